/*
 * Stand-in for the area server and the areas' cloud platforms of the area picker (ui/fttrnode; company
 * servers that can't be had): a plain HTTP server on this machine. It keeps the areas added to it, each
 * served by this server as its cloud platform, and answers SectionedListUpdate: "fttr/domain" with the
 * areas, "fttr/serverinfo" with the addresses of an area's user agreement and privacy policy (404 for
 * an area it doesn't know), and those two pages. The app reaches it through the system property
 * "area.server".
 */
package com.talletia.standin.area;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AreaStandInServer {
    private final HttpServer server;
    private final String address;
    /** area code -> area name, in the order they were added */
    private final Map<String, String> areas = new LinkedHashMap<>();

    /** Starts on a free port of the loopback address and sets "area.server" to it. */
    public static AreaStandInServer start() throws IOException {
        AreaStandInServer standIn = new AreaStandInServer();
        System.setProperty("area.server", standIn.address + "/");
        return standIn;
    }

    private AreaStandInServer() throws IOException {
        server = StandInHttp.start("/", this::handle);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address of this server, which each area names as its cloud platform. */
    public String address() {
        return address;
    }

    public synchronized void addArea(String areaCode, String areaName) {
        areas.put(areaCode, areaName);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String areaCode = query != null && query.startsWith("areaCode=") ? query.substring("areaCode=".length()) : "";
        String body = null;
        String type = "application/json";
        if (path.equals("/fttr/domain")) {
            List<Map<String, String>> domainInfo = new ArrayList<>();
            for (Map.Entry<String, String> area : areas.entrySet()) {
                Map<String, String> info = new HashMap<>();
                info.put("scpDomain", address);
                info.put("areaCode", area.getKey());
                info.put("areaName", area.getValue());
                info.put("certificateType", "0");
                domainInfo.add(info);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("version", "V" + areas.size());
            result.put("domainInfo", domainInfo);
            body = new Gson().toJson(Map.of("result", result));
        } else if (path.equals("/fttr/serverinfo") && areas.containsKey(areaCode)) {
            Map<String, Object> info = new HashMap<>();
            info.put("code", 0);
            info.put("agreementurl", address + "/fttr/agreement.html?areaCode=" + areaCode);
            info.put("privacyUrl", address + "/fttr/privacy.html?areaCode=" + areaCode);
            body = new Gson().toJson(Map.of("id", 1, "jsonrpc", "2.0", "status", "0", "result", info));
        } else if ((path.equals("/fttr/agreement.html") || path.equals("/fttr/privacy.html")) && areas.containsKey(areaCode)) {
            type = "text/html; charset=utf-8";
            body = "<html><body><h1>" + (path.contains("agreement") ? "User Agreement" : "Privacy Policy")
                    + "</h1><p>" + areas.get(areaCode) + "</p></body></html>";
        }
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        StandInHttp.reply(exchange, body == null ? 404 : 200, type, bytes);
    }
}
