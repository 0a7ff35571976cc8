/*
 * Stand-in for the company's app configuration server (a company server that can't be had): a plain
 * HTTP server on this machine that answers ConfigApi's "getConfig" with the module configuration it
 * holds for the terminal type asked for. It starts with one configuration: the home tabs that the code
 * names (message, address book, workbench, space, my settings) and the other modules that it looks up
 * (schedule, projTeam, msgSearch), all shown; setModules replaces them.
 * As the frame console (frame-console/chat/shareMessage) it shares a page that the workbench forwards: the
 * card of its subject, summary and view (a message card of kind 20, as a share to a chat is sent) goes from
 * the asker (X-Emp-No) into his chat with each person or group of "to", through the engine's stand-in (JniNative.share).
 * The app reaches it through the system property "config.server" (AppConfigDataRemoteSource,
 * ServiceDetailPresenterImpl).
 */
package com.talletia.standin.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.util.SystemUtil;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppConfigStandInServer {
    private static final String PATH = "/zte-icenter-frame-console/appversionconfig/getConfig";
    private static final String MOBILE_TERMINAL = "1";

    private final HttpServer server;
    /** module code -> shown (1) or hidden (0), in the order the configuration lists them */
    private final Map<String, Integer> modules = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Starts on a free port of the loopback address and sets "config.server" to it. */
    public static AppConfigStandInServer start() throws IOException {
        AppConfigStandInServer standIn = new AppConfigStandInServer();
        System.setProperty("config.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private AppConfigStandInServer() throws IOException {
        for (String code : new String[] {"message", "addressBook", "workbench", "space", "mySetting", "schedule", "projTeam", "msgSearch"}) {
            modules.put(code, 1);
        }
        server = StandInHttp.start(PATH, this::handle);
        server.createContext("/frame-console/chat/shareMessage", this::share);
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces the modules of the configuration: code -> 1 shown, 0 hidden. */
    public void setModules(Map<String, Integer> shown) {
        synchronized (modules) {
            modules.clear();
            modules.putAll(shown);
        }
    }

    /** chat/shareMessage: the card shared by the asker (X-Emp-No) into each chat of "to". */
    private void share(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject subject = request.getAsJsonObject("subject");
        JsonObject summary = request.has("summary") ? request.getAsJsonObject("summary") : new JsonObject();
        JsonObject view = request.getAsJsonObject("view");
        JsonObject shareParam = new JsonObject();
        shareParam.add("originData", view.get("originData"));
        JsonObject srcParam = new JsonObject();
        srcParam.add("share_param", shareParam);
        JsonObject body = new JsonObject();
        body.add("msg_type", view.get("customMsgType"));
        body.add("service_id", request.get("serviceId"));
        body.add("title", subject.get("zh"));
        body.add("titleEn", subject.get("en"));
        body.add("summary", summary.get("zh"));
        body.add("summaryEn", summary.get("en"));
        body.add("link", view.get("url"));
        body.addProperty("forward", 1);
        body.add("src_param", srcParam);
        String fromUri = SystemUtil.constructSipAccountIfNeed(exchange.getRequestHeaders().getFirst("X-Emp-No"));
        boolean single = request.get("toType").getAsInt() == 1;
        for (JsonElement to : request.getAsJsonArray("to")) {
            String toUri = SystemUtil.constructSipAccountIfNeed(to.getAsString());
            JsonObject card = new JsonObject();
            card.addProperty("version", 1);
            card.addProperty("forward", 1);
            card.addProperty("msg_type", "1");
            card.addProperty("target_type", single ? "single" : "group");
            card.addProperty("target_id", toUri);
            card.addProperty("session_id", String.valueOf(System.nanoTime()));
            card.addProperty("from_id", fromUri);
            card.add("msg_body", body);
            // its content in subContent too, as a sent card (kind 20) carries it, where the card's readers look for it
            JniNative.share(fromUri, null, toUri, 20, card.toString(), card.toString());
        }
        StandInHttp.replyStatus(exchange, "0000", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
        Map<String, Object> status = new HashMap<>();
        Object bo;
        if (MOBILE_TERMINAL.equals(query.get("terminalType"))) {
            status.put("code", "0000");
            status.put("msg", "Success");
            bo = Collections.singletonList(configuration());
        } else {
            // only the mobile terminal has a configuration here
            status.put("code", "0001");
            status.put("msg", "No configuration for terminal " + query.get("terminalType"));
            bo = Collections.emptyList();
        }
        Map<String, Object> response = new HashMap<>();
        response.put("code", status);
        response.put("bo", bo);
        StandInHttp.replyJson(exchange, response);
    }

    private Map<String, Object> configuration() {
        Map<String, Object> basicInfo = new HashMap<>();
        basicInfo.put("id", "1");
        basicInfo.put("versionName", "stand-in");
        basicInfo.put("suitTerminal", MOBILE_TERMINAL);
        basicInfo.put("enabledFlag", "Y");
        List<Map<String, Object>> details = new ArrayList<>();
        synchronized (modules) {
            for (Map.Entry<String, Integer> module : modules.entrySet()) {
                Map<String, Object> detail = new HashMap<>();
                detail.put("id", String.valueOf(details.size() + 1));
                detail.put("versionId", "1");
                detail.put("modelCode", module.getKey());
                detail.put("modelName", module.getKey());
                detail.put("isShow", module.getValue());
                detail.put("enabledFlag", "Y");
                details.add(detail);
            }
        }
        Map<String, Object> config = new HashMap<>();
        config.put("basicInfo", basicInfo);
        config.put("details", details);
        return config;
    }
}
