/*
 * Stand-in for the mail system's calendar server (the company's server, which can't be had): a plain
 * HTTP server on the loopback address that answers the calendar requests of CalendarHttpUtil and the
 * calendar's server proxy, by the command (C), data (D), filters (F) and page (P) of the posted JSON.
 * It keeps in memory the events (CALEventAllInfo, by the server ID, BID, that it gives them), busy
 * times (takeups) and memos that it is given, stamps each change with a last-update time (LUD) and a
 * sync number (SYNNO), marks deletions with EF "N", and lists them by date range, last-update time
 * and page. An added or edited event is answered with its local ID, server ID and sync number, and
 * the server IDs of its reminders (RI) and mail links (EM), as CALAddEventCallbackInfo.
 * The app reaches it through the system property "calendar.server" (CalendarServerInfoProvider).
 */
package com.talletia.standin.calendar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarStandInServer {
    private static final String ROOT = "/Calendar/";

    private final HttpServer server;
    /** server ID (BID) -> CALEventAllInfo (EI, EM, RI) */
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> takeups = new LinkedHashMap<>();
    private final Map<String, JsonObject> memos = new LinkedHashMap<>();
    private int lastId;
    private int lastSyncNo;
    private long lastStamp;

    /** Starts on a free port of the loopback address and sets "calendar.server" to it. */
    public static CalendarStandInServer start() throws IOException {
        CalendarStandInServer standIn = new CalendarStandInServer();
        System.setProperty("calendar.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private CalendarStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("calendar.server");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String command = text(request, "C");
        JsonElement data = request.has("D") && request.get("D").isJsonPrimitive()
                ? JsonParser.parseString(request.get("D").getAsString()) : null;
        Map<String, String> filters = new HashMap<>();
        if (request.has("F") && request.get("F").isJsonArray()) {
            for (JsonElement filter : request.getAsJsonArray("F")) {
                filters.put(text(filter.getAsJsonObject(), "K"), text(filter.getAsJsonObject(), "V"));
            }
        }
        JsonObject page = request.has("P") && request.get("P").isJsonObject() ? request.getAsJsonObject("P") : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.addProperty("S", "true");
        JsonElement result = null;
        switch (command == null ? "" : command) {
            case "AddEvent":
                result = putEvent(data.getAsJsonObject());
                break;
            case "EditEvent":
                if (!events.containsKey(text(data.getAsJsonObject().getAsJsonObject("EI"), "BID"))) {
                    fail(reply, "1300040", "no such event");
                } else {
                    JsonArray edited = new JsonArray();
                    edited.add(putEvent(data.getAsJsonObject()));
                    result = edited;
                }
                break;
            case "MAEDEvent":
                JsonArray changed = new JsonArray();
                for (JsonElement item : data.getAsJsonArray()) {
                    JsonObject info = item.getAsJsonObject().getAsJsonObject("EI");
                    if ("N".equals(text(info, "EF"))) {
                        deleteEvent(text(info, "BID"));
                    } else {
                        changed.add(putEvent(item.getAsJsonObject()));
                    }
                }
                result = changed;
                break;
            case "DelEvent":
                for (JsonElement id : data.getAsJsonArray()) {
                    deleteEvent(id.getAsString());
                }
                break;
            case "GetEDetail":
                JsonObject event = events.get(filters.get("ID"));
                if (event == null) {
                    event = events.get(filters.get("A"));
                }
                if (event == null) {
                    fail(reply, "1300040", "no such event");
                } else {
                    result = event;
                }
                break;
            case "GetESimpleList":
                List<JsonObject> inRange = new ArrayList<>();
                for (JsonObject each : events.values()) {
                    JsonObject info = each.getAsJsonObject("EI");
                    if (!"N".equals(text(info, "EF")) && overlaps(info, text(page, "S"), text(page, "E"))) {
                        inRange.add(info);
                    }
                }
                result = page(inRange, page);
                break;
            case "GetEList":
            case "GetNewEIList":
                List<JsonObject> updated = new ArrayList<>();
                for (JsonObject each : events.values()) {
                    if (after(each.getAsJsonObject("EI"), filters.containsKey("LUD") ? filters.get("LUD") : text(page, "L"))) {
                        updated.add(each.getAsJsonObject("EI"));
                    }
                }
                result = page(updated, page);
                break;
            case "GetRemindList":
                List<JsonObject> reminds = new ArrayList<>();
                for (JsonObject each : events.values()) {
                    if (each.has("RI") && each.get("RI").isJsonArray()) {
                        each.getAsJsonArray("RI").forEach(r -> reminds.add(r.getAsJsonObject()));
                    }
                }
                result = page(reminds, page);
                break;
            case "ManagerTakeup":
                JsonObject takeup = stamp(data.getAsJsonObject(), takeups);
                JsonObject id = new JsonObject();
                id.addProperty("ID", text(takeup, "ID"));
                result = id;
                break;
            case "DeleteTakeup":
                for (JsonElement each : data.getAsJsonArray()) {
                    JsonObject kept = takeups.get(each.getAsString());
                    if (kept != null) {
                        kept.addProperty("EF", "N");
                        kept.addProperty("LUD", now());
                    }
                }
                break;
            case "QueryTakeupList":
                JsonObject query = data.getAsJsonObject();
                List<JsonObject> busy = new ArrayList<>();
                for (JsonObject each : takeups.values()) {
                    if (!"N".equals(text(each, "EF")) && overlaps(each, text(query, "SD"), text(query, "ED"))) {
                        busy.add(each);
                    }
                }
                result = new Gson().toJsonTree(busy);
                break;
            case "AddMemo":
                for (JsonElement memo : data.getAsJsonArray()) {
                    stamp(memo.getAsJsonObject(), memos);
                }
                break;
            case "DelMemo":
                for (JsonElement each : data.getAsJsonArray()) {
                    memos.remove(each.getAsString());
                }
                break;
            case "GetMemoList":
                result = page(new ArrayList<>(memos.values()), page);
                break;
            default:
                fail(reply, "1000", "unknown command " + command);
        }
        if (result != null) {
            reply.add("D", result);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Keeps the event under its server ID (a new one when it has none), enabled and stamped, gives its
     * reminders and mail links server IDs, and answers with the IDs as CALAddEventCallbackInfo.
     */
    private JsonObject putEvent(JsonObject allInfo) {
        JsonObject info = allInfo.getAsJsonObject("EI");
        if (text(info, "BID") == null || text(info, "BID").isEmpty()) {
            info.addProperty("BID", String.valueOf(++lastId));
        }
        info.addProperty("EF", "Y");
        info.addProperty("LUD", now());
        info.addProperty("SYNNO", String.valueOf(++lastSyncNo));
        events.put(text(info, "BID"), allInfo);
        JsonObject callback = new JsonObject();
        callback.addProperty("ID", text(info, "ID"));
        callback.addProperty("BID", text(info, "BID"));
        callback.addProperty("SYNNO", text(info, "SYNNO"));
        for (String part : new String[]{"EM", "RI"}) {
            JsonArray pairs = new JsonArray();
            if (allInfo.has(part) && allInfo.get(part).isJsonArray()) {
                for (JsonElement each : allInfo.getAsJsonArray(part)) {
                    JsonObject item = each.getAsJsonObject();
                    if (text(item, "BID") == null || text(item, "BID").isEmpty()) {
                        item.addProperty("BID", String.valueOf(++lastId));
                    }
                    JsonObject pair = new JsonObject();
                    pair.addProperty("K", text(item, "ID"));
                    pair.addProperty("V", text(item, "BID"));
                    pairs.add(pair);
                }
            }
            callback.add(part, pairs);
        }
        return callback;
    }

    private void deleteEvent(String id) {
        JsonObject kept = events.get(id);
        if (kept != null) {
            kept.getAsJsonObject("EI").addProperty("EF", "N");
            kept.getAsJsonObject("EI").addProperty("LUD", now());
            kept.getAsJsonObject("EI").addProperty("SYNNO", String.valueOf(++lastSyncNo));
        }
    }

    private JsonObject stamp(JsonObject item, Map<String, JsonObject> store) {
        if (text(item, "ID") == null || text(item, "ID").isEmpty()) {
            item.addProperty("ID", String.valueOf(++lastId));
        }
        if (text(item, "EF") == null) {
            item.addProperty("EF", "Y");
        }
        item.addProperty("LUD", now());
        store.put(text(item, "ID"), item);
        return item;
    }

    /** Times are "yyyy-MM-dd HH:mm:ss" text, which sorts as the times do; an open end matches all. */
    private static boolean overlaps(JsonObject item, String start, String end) {
        String from = text(item, "SD");
        String to = text(item, "ED") != null ? text(item, "ED") : from;
        return (end == null || end.isEmpty() || from == null || from.compareTo(end) <= 0)
                && (start == null || start.isEmpty() || to == null || to.compareTo(start) >= 0);
    }

    private static boolean after(JsonObject item, String since) {
        return since == null || since.isEmpty() || text(item, "LUD").compareTo(since) > 0;
    }

    /** PNO counts from 1; without a size every item is one page. */
    private static JsonArray page(List<JsonObject> items, JsonObject page) {
        int size = parse(text(page, "PSIZE"), items.size());
        int number = Math.max(1, parse(text(page, "PNO"), 1));
        JsonArray out = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(items.size(), number * size); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Each change gets a later time than the one before, to the second. */
    private String now() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1000);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastStamp));
    }

    private static void fail(JsonObject reply, String code, String message) {
        reply.addProperty("S", "false");
        reply.addProperty("C", code);
        reply.addProperty("M", message);
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }
}
