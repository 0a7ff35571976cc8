/*
 * Stand-in for the company's location servers (servers that can't be had): the division service
 * (esbmule queryPatchGJDQ: the countries, provinces, cities and areas under a parent code, paged) and
 * the user-info service (user-api user/saveOfficeLocation), as a plain HTTP server on this machine.
 * It keeps the divisions added to it and the office location saved for each employee; a location is
 * refused without an employee id or with a division code it doesn't know.
 * The app reaches it through the system properties "location.server" (HttpConstants) and
 * "userinfo.server" (PositionEditPresenter).
 */
package com.talletia.standin.officelocation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfficeLocationStandInServer {
    private final HttpServer server;
    /** code -> division (DESC3, DESC5, CODEID, CODE, DESC3WORD and its parent) */
    private final Map<String, Map<String, String>> divisions = new LinkedHashMap<>();
    /** employee id -> saved office location */
    private final Map<String, JsonObject> locations = new HashMap<>();

    /** Starts on a free port of the loopback address and sets "location.server" and "userinfo.server" to it. */
    public static OfficeLocationStandInServer start() throws IOException {
        OfficeLocationStandInServer standIn = new OfficeLocationStandInServer();
        String root = "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/";
        System.setProperty("location.server", root);
        System.setProperty("userinfo.server", root + "user-api/");
        return standIn;
    }

    private OfficeLocationStandInServer() throws IOException {
        server = StandInHttp.start("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a division under a parent code ("0" for a country). */
    public synchronized void addDivision(String code, String parentCode, String name, String nameEn, String letter) {
        Map<String, String> division = new LinkedHashMap<>();
        division.put("DESC3", name);
        division.put("DESC5", nameEn);
        division.put("CODEID", String.valueOf(divisions.size() + 1));
        division.put("CODE", code);
        division.put("DESC3WORD", letter);
        division.put("PARENTCODE", parentCode);
        divisions.put(code, division);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String code = "0000";
        Object bo = null;
        if (path.endsWith("/esbmule/services/custom/queryPatchGJDQ")) {
            JsonArray rows = body.getAsJsonObject("bo").getAsJsonArray("rows");
            String parent = rows.get(0).getAsJsonObject().get("PARENTCODE").getAsString();
            List<Map<String, String>> children = new ArrayList<>();
            for (Map<String, String> division : divisions.values()) {
                if (parent.equals(division.get("PARENTCODE"))) children.add(division);
            }
            int page = body.get("page").getAsInt(), size = body.get("rows").getAsInt();
            int from = Math.min(children.size(), (page - 1) * size);
            Map<String, Object> data = new HashMap<>();
            data.put("current", String.valueOf(page));
            data.put("rows", children.subList(from, Math.min(children.size(), from + size)));
            data.put("total", children.size());
            bo = data;
        } else if (path.endsWith("/user-api/user/saveOfficeLocation")) {
            String employee = text(body, "employeeShortId");
            boolean known = true;
            for (String field : new String[]{"countryCode", "provinceCode", "cityCode"}) {
                String division = text(body, field);
                if (!division.isEmpty() && !divisions.containsKey(division)) known = false;
            }
            if (employee.isEmpty() || text(body, "countryCode").isEmpty() || !known) {
                code = "0400";
                bo = false;
            } else {
                locations.put(employee, body);
                bo = true;
            }
        } else {
            code = "0404";
        }
        StandInHttp.replyStatus(exchange, code, bo);
    }

    private static String text(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }
}
