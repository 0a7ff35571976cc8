/*
 * Stand-in for the company's user-info server (frame-user and the frame-bff's user calls, on
 * api.example and api-center.example: a server that can't be had): a plain HTTP server on this
 * machine. It keeps the users put to it (each a record of the user center's fields: id,
 * employeeShortId, name, nameEn, email, deptName, duty, signature, ...) and answers a user by id
 * (user/queryUserById), a user's person info (user/getUserInfo, user/v2/getUserInfo: main info and
 * office location), person cards by ids (rest/user/queryUserCardList2), saves a new signature
 * (user/updateSignature). Areas are not held: area/getAll lists none. The app reaches it through the system property "user.server"
 * (the settings' user presenters, AccountService, AccountDisplayApiProvider).
 */
package com.talletia.standin.userinfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UserInfoStandInServer {
    private final HttpServer server;
    /** id or employeeShortId -> the user's record */
    private final Map<String, JsonObject> users = new HashMap<>();

    /** Starts on a free port of the loopback address and sets "user.server" to it. */
    public static UserInfoStandInServer start() throws IOException {
        UserInfoStandInServer standIn = new UserInfoStandInServer();
        System.setProperty("user.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private UserInfoStandInServer() throws IOException {
        server = StandInHttp.start("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts a user's record (a JSON object of the user center's fields, with "id" or "employeeShortId"). */
    public synchronized void putUser(String json) {
        JsonObject user = new Gson().fromJson(json, JsonObject.class);
        if (!user.has("id")) user.add("id", user.get("employeeShortId"));
        if (!user.has("employeeShortId")) user.add("employeeShortId", user.get("id"));
        users.put(user.get("id").getAsString(), user);
        users.put(user.get("employeeShortId").getAsString(), user);
    }

    /** The field of a user's record as the server holds it, or null. */
    public synchronized String field(String id, String name) {
        JsonObject user = users.get(id);
        return user == null || !user.has(name) || user.get(name).isJsonNull() ? null : user.get(name).getAsString();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
        JsonElement body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
        Object bo = null;
        String code = "0000";
        if (path.endsWith("/user/queryUserById")) {
            bo = users.get(query.get("id"));
        } else if (path.endsWith("/user/getUserInfo") || path.endsWith("/user/v2/getUserInfo")) {
            JsonObject user = users.get(query.get("accountId"));
            if (user != null) {
                JsonObject main = new JsonObject();
                main.add("name", user.get("name"));
                main.add("accountName", user.get("name"));
                main.add("accountId", user.get("id"));
                main.add("headIcon", user.get("headIcon"));
                main.add("deptNo", user.get("deptNoHr"));
                JsonObject info = new JsonObject();
                info.add("mainInfo", main);
                info.add("extendInfo", new JsonArray());
                info.add("officeLocationInfo", user.get("officeLocationInfo"));
                bo = info;
            }
        } else if (path.endsWith("/rest/user/queryUserCardList2")) {
            JsonArray cards = new JsonArray();
            if (body != null && body.isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray()) {
                    if (users.containsKey(id.getAsString())) cards.add(users.get(id.getAsString()));
                }
            }
            bo = cards;
        } else if (path.endsWith("/area/getAll")) {
            JsonObject areas = new JsonObject();
            areas.add("areaNum", new JsonArray());
            areas.add("internalNum", new JsonArray());
            bo = areas;
        } else if (path.endsWith("/user/updateSignature")) {
            JsonObject info = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonObject user = info.has("employeeShortId") ? users.get(info.get("employeeShortId").getAsString()) : null;
            if (user != null) {
                user.add("signature", info.get("signature"));
                bo = info;
            }
        } else {
            code = "0404";
        }
        if (bo == null && "0000".equals(code)) code = "0404";
        StandInHttp.replyStatus(exchange, code, bo);
    }
}
