/*
 * Stand-in for the company's app update server (zte-icenter-open-appmc on update-api.example, with the
 * terminal's version records of zte-icenter-frame-management; a server that can't be had): a plain HTTP
 * server on this machine. It keeps the versions published to it (app id, package, version code and
 * name, summary, download address, publish time) and answers a check for updates with the newest
 * version of the asked app above the asked version code (or "0404", no newer version), and the
 * version records with the versions published up to the asked time, newest first, a page at a time,
 * or one record by its id. The app reaches it through the system property "update.server"
 * (AppUpdateService, VersionRecordPresenter).
 */
package com.talletia.standin.appupdate;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUpdateStandInServer {
    private static final String RECORDS = "/zte-icenter-frame-management/terminal/version/";

    /** One published version. */
    private static class Version {
        int id, versionCode;
        String appId, packageName, versionName, summary, summaryEn, url;
        long publishTime;
    }

    private final HttpServer server;
    private final List<Version> versions = new ArrayList<>();

    /** Starts on a free port of the loopback address and sets "update.server" to it. */
    public static AppUpdateStandInServer start() throws IOException {
        AppUpdateStandInServer standIn = new AppUpdateStandInServer();
        System.setProperty("update.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private AppUpdateStandInServer() throws IOException {
        server = StandInHttp.start("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a version of an app. */
    public synchronized void publish(String appId, String packageName, int versionCode, String versionName,
                                     String summary, String summaryEn, String url, long publishTime) {
        Version version = new Version();
        version.id = versions.size() + 1;
        version.appId = appId;
        version.packageName = packageName;
        version.versionCode = versionCode;
        version.versionName = versionName;
        version.summary = summary;
        version.summaryEn = summaryEn;
        version.url = url;
        version.publishTime = publishTime;
        versions.add(version);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Object bo = null;
        String code = "0000";
        if (path.startsWith("/zte-icenter-open-appmc/app/")) {
            JsonObject app = body != null && body.has("app") ? body.getAsJsonObject("app") : new JsonObject();
            String appId = app.has("app_id") ? app.get("app_id").getAsString() : "";
            int current = app.has("version_code") ? app.get("version_code").getAsInt() : 0;
            Version newest = null;
            for (Version version : versions) {
                if (version.appId.equals(appId) && version.versionCode > current
                        && (newest == null || version.versionCode > newest.versionCode)) newest = version;
            }
            if (newest != null) bo = update(newest);
            else code = "0404";
        } else if (path.equals(RECORDS + "getList")) {
            JsonObject filter = body != null && body.has("bo") && body.get("bo").isJsonObject() ? body.getAsJsonObject("bo") : new JsonObject();
            long until = filter.has("publishTimestamp") && !filter.get("publishTimestamp").getAsString().isEmpty()
                    ? Long.parseLong(filter.get("publishTimestamp").getAsString()) : Long.MAX_VALUE;
            int page = body != null && body.has("page") ? body.get("page").getAsInt() : 1;
            int rows = body != null && body.has("rows") ? body.get("rows").getAsInt() : 10;
            List<Map<String, Object>> published = new ArrayList<>();
            for (int i = versions.size() - 1; i >= 0; i--) {
                if (versions.get(i).publishTime <= until) published.add(record(versions.get(i)));
            }
            Map<String, Object> list = new HashMap<>();
            list.put("current", page);
            list.put("total", published.size());
            list.put("rows", published.subList(Math.min((page - 1) * rows, published.size()), Math.min(page * rows, published.size())));
            bo = list;
        } else if (path.startsWith(RECORDS)) {
            String id = path.substring(RECORDS.length());
            for (Version version : versions) {
                if (String.valueOf(version.id).equals(id)) bo = record(version);
            }
            if (bo == null) code = "0404";
        } else {
            code = "0404";
        }
        StandInHttp.replyStatus(exchange, code, bo);
    }

    private static Map<String, Object> update(Version version) {
        Map<String, Object> update = new HashMap<>();
        update.put("id", String.valueOf(version.id));
        update.put("app_id", version.appId);
        update.put("package_name", version.packageName);
        update.put("version_code", version.versionCode);
        update.put("version_name", version.versionName);
        update.put("summary", version.summary);
        update.put("summary_en", version.summaryEn);
        update.put("url", version.url);
        update.put("publish_time", version.publishTime);
        return update;
    }

    private static Map<String, Object> record(Version version) {
        Map<String, Object> record = new HashMap<>();
        record.put("id", version.id);
        record.put("name", version.versionName);
        record.put("code", version.appId);
        record.put("versionCode", String.valueOf(version.versionCode));
        record.put("publishTime", String.valueOf(version.publishTime));
        record.put("titleCn", version.versionName);
        record.put("titleEn", version.versionName);
        record.put("detailCn", version.summary);
        record.put("detailEn", version.summaryEn);
        return record;
    }
}
