/*
 * Stand-in for the company's space server (the shared-space service behind SpaceApi, which can't be
 * had): a plain HTTP server on this machine that keeps spaces, their members and each person's
 * followed ("on top") spaces in memory. It creates spaces (the creator becomes their admin), follows
 * and unfollows them, lists a person's followed spaces in order, the spaces he does not follow as
 * recommendations, the spaces he manages or is a member of by page, and their member and page
 * counts. Any other call is answered with a failure code. Holds no content, so page counts are 0.
 * The app reaches it through the system property "space.server" (DataConstant.SPACE_BASE_URL).
 */
package com.talletia.standin.space;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpaceStandInServer {
    private static final int ROLE_MEMBER = 1;
    private static final int ROLE_ADMIN = 2;
    private static SpaceStandInServer instance;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** space id -> space, in creation order */
    private final Map<String, JsonObject> spaces = new LinkedHashMap<>();
    /** space id -> (employee number -> role) */
    private final Map<String, Map<String, Integer>> members = new HashMap<>();
    /** employee number -> followed space ids, in order */
    private final Map<String, List<String>> follows = new HashMap<>();

    /** Starts once per process on a free port of the loopback address and sets "space.server" to it. */
    public static synchronized SpaceStandInServer start() throws IOException {
        if (instance == null) {
            instance = new SpaceStandInServer();
            System.setProperty("space.server", "http://127.0.0.1:" + instance.server.getAddress().getPort() + "/");
        }
        return instance;
    }

    private SpaceStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement body = "POST".equals(exchange.getRequestMethod())
                ? gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class) : null;
        Object bo;
        if (path.endsWith("/space/createSpace")) {
            bo = create(body.getAsJsonObject());
        } else if (path.endsWith("/spacemember/onTop") || path.endsWith("/spacemember/cancelOnTop")) {
            bo = follow(body.getAsJsonObject(), path.endsWith("/onTop"));
        } else if (path.endsWith("/space/loadMyTopSpacesWithPage")) {
            bo = page(followed(query.get("employeeShortId")), query.get("employeeShortId"), 0, Integer.MAX_VALUE);
        } else if (path.endsWith("/statistics/recommendSpaces")) {
            String empNo = query.get("employeeShortId");
            List<String> others = new ArrayList<>(spaces.keySet());
            others.removeAll(followed(empNo));
            bo = page(others, empNo, 0, Integer.MAX_VALUE);
        } else if (path.endsWith("/space/searchMySpaceWithPage")) {
            String empNo = query.get("employeeShortId");
            int role = "1".equals(query.get("role")) ? ROLE_ADMIN : ROLE_MEMBER;
            List<String> mine = new ArrayList<>();
            for (String id : spaces.keySet()) {
                Integer had = members.get(id).get(empNo);
                if (had != null && had == role) mine.add(id);
            }
            bo = page(mine, empNo, Integer.parseInt(query.get("start")), Integer.parseInt(query.get("count")));
        } else if (path.endsWith("/getSpaceMemberCount") || path.endsWith("/getSpacePageCount")) {
            boolean memberCount = path.endsWith("/getSpaceMemberCount");
            JsonArray counts = new JsonArray();
            for (JsonElement id : body.getAsJsonArray()) {
                Map<String, Integer> of = members.get(id.getAsString());
                if (of == null) continue;
                JsonObject count = new JsonObject();
                count.addProperty("spaceId", id.getAsString());
                count.addProperty(memberCount ? "count" : "pageCount", String.valueOf(memberCount ? of.size() : 0));
                counts.add(count);
            }
            bo = counts;
        } else {
            bo = null;
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", bo == null ? "0001" : "0000");
        code.addProperty("msg", bo == null ? "not done" : "success");
        JsonObject answer = new JsonObject();
        answer.add("code", code);
        answer.add("bo", gson.toJsonTree(bo));
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject create(JsonObject request) {
        String empNo = request.get("employeeShortId").getAsString();
        String name = request.get("name").getAsString();
        if (name.isEmpty()) return null;
        String id = String.valueOf(spaces.size() + 1);
        JsonObject space = new JsonObject();
        space.addProperty("id", id);
        space.addProperty("chName", name);
        space.addProperty("chDesc", request.get("desc").getAsString());
        space.addProperty("logoIcon", request.get("logo").getAsString());
        space.addProperty("scCode", request.get("scCode").getAsString());
        space.addProperty("owner", empNo);
        space.addProperty("createBy", empNo);
        spaces.put(id, space);
        Map<String, Integer> of = new HashMap<>();
        of.put(empNo, ROLE_ADMIN);
        members.put(id, of);
        return view(id, empNo);
    }

    private Object follow(JsonObject request, boolean follow) {
        String spaceId = request.get("spaceId").getAsString();
        if (!spaces.containsKey(spaceId) || !request.has("employeeShortId")) return null;
        List<String> followed = follows.computeIfAbsent(request.get("employeeShortId").getAsString(), k -> new ArrayList<>());
        followed.remove(spaceId);
        if (follow) followed.add(spaceId);
        return "";
    }

    private List<String> followed(String empNo) {
        return empNo == null ? new ArrayList<>() : follows.getOrDefault(empNo, new ArrayList<>());
    }

    private JsonObject page(List<String> ids, String empNo, int start, int count) {
        JsonArray rows = new JsonArray();
        for (int i = start; i < ids.size() && i - start < count; i++) {
            rows.add(view(ids.get(i), empNo));
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", ids.size());
        list.add("rows", rows);
        return list;
    }

    /** The space as the given person sees it: his role in it and whether he follows it. */
    private JsonObject view(String id, String empNo) {
        JsonObject space = spaces.get(id).deepCopy();
        Integer role = members.get(id).get(empNo);
        space.addProperty("role", role == null ? 0 : role);
        space.addProperty("onTop", followed(empNo).contains(id) ? 1 : 0);
        space.addProperty("memberCount", String.valueOf(members.get(id).size()));
        return space;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
