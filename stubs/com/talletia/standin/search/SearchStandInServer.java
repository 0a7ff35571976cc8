/*
 * Stand-in for the company's search server and the space calls of the search screens (a server that
 * can't be had): a plain HTTP server on this machine. It keeps the records it is given per result type
 * ("contact", "space", "document", "service", "webPage", ...), answers "zte-km-icenter-search/search"
 * with the records of each asked type that hold the keyword (in any text field, ignoring case) and
 * match the request's filters in the fields they have, and the filter's space (organization) in any case (a filter of several values takes any of them), a page at a time (its start an offset, but the
 * page number for spaces, as the space search sends it); it keeps the contacts set on top, the
 * spaces followed, and answers the spaces' member and page counts from their records. As the address
 * search of the person picker and the general search ("user/docs/search", "spacegroup/docs/search") it
 * answers the "contact" and "group" records that hold the keyword, or without one those that the
 * asker set on top. One server stands behind what the app writes and what it searches: a search of
 * spaces or pages also finds those that the space stand-in holds (by name and title), a search of a
 * space's contacts (its organization) the members that it holds there, and the follow and count calls
 * for its spaces are handed to it.
 * start() points the app at it: the search module's BASE_URL, with its Retrofit made anew, and the
 * system property "search.server", which the picker's and the general search's address search read.
 */
package com.talletia.standin.search;

import cn.com.talletia.app.ztesearch.URLConstantsKt;
import cn.com.talletia.app.ztesearch.utils.ZTESearchUtilsKt;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;
import com.talletia.standin.space.SpaceStandInServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SearchStandInServer {
    private final HttpServer server;
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    /** employee -> the contacts that employee set on top */
    private final Map<String, Set<String>> topContacts = new HashMap<>();
    /** employee -> the groups that employee set on top */
    private final Map<String, Set<String>> topGroups = new HashMap<>();

    /** Starts on a free port of the loopback address and points the search module at it. */
    public static SearchStandInServer start() throws IOException {
        SearchStandInServer standIn = new SearchStandInServer();
        URLConstantsKt.setBASE_URL("http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        System.setProperty("search.server", URLConstantsKt.getBASE_URL());
        ZTESearchUtilsKt.setMRetrofit(null);
        return standIn;
    }

    private SearchStandInServer() throws IOException {
        server = StandInHttp.start("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a record (the JSON of a result item) under a result type. */
    public synchronized void add(String type, String json) {
        records.computeIfAbsent(type, k -> new ArrayList<>()).add(new Gson().fromJson(json, JsonObject.class));
    }

    public synchronized Set<String> topContactsOf(String employeeShortId) {
        return topContacts.getOrDefault(employeeShortId, new LinkedHashSet<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonElement.class);
        String asker = exchange.getRequestHeaders().getFirst("X-Emp-No");
        JsonObject response = new JsonObject();
        String code = "0000";
        if (path.endsWith("zte-km-icenter-search/search")) {
            JsonObject request = body.getAsJsonObject();
            String keyword = request.has("keyword") && !request.get("keyword").isJsonNull() ? request.get("keyword").getAsString() : "";
            JsonElement apps = request.get("apps");
            for (JsonElement app : apps.isJsonArray() ? apps.getAsJsonArray() : single(apps)) {
                JsonObject asked = app.getAsJsonObject();
                String type = asked.get("name").getAsString();
                response.add(type, search(type, keyword, asked.getAsJsonObject("queryParams"), request.get("trans_id"), asker));
            }
        } else if (path.endsWith("user/docs/search") || path.endsWith("spacegroup/docs/search")) {
            boolean contacts = path.endsWith("user/docs/search");
            Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
            String keyword = query.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
            Set<String> tops = (contacts ? topContacts : topGroups).getOrDefault(query.get("employeeShortId"), new LinkedHashSet<>());
            JsonArray found = new JsonArray();
            for (JsonObject record : records.getOrDefault(contacts ? "contact" : "group", new ArrayList<>())) {
                JsonElement id = record.get(contacts ? "employeeShortId" : "groupId");
                if (keyword.isEmpty() ? id != null && tops.contains(id.getAsString()) : holds(record, keyword)) {
                    found.add(record);
                }
            }
            response.add("bo", found);
        } else if (path.endsWith("user/setContactsTop") || path.endsWith("spacegroup/setContactsTop")) {
            JsonObject request = body.getAsJsonObject();
            boolean contacts = path.endsWith("user/setContactsTop");
            Set<String> tops = (contacts ? topContacts : topGroups).computeIfAbsent(request.get("employeeShortId").getAsString(), k -> new LinkedHashSet<>());
            for (JsonElement id : request.getAsJsonArray(contacts ? "contactsShortId" : "groupIds")) {
                tops.add(id.getAsString());
            }
            response.addProperty("bo", "");
        } else if (path.endsWith("spacemember/onTop") || path.endsWith("spacemember/cancelOnTop")) {
            JsonObject space = find("space", body.getAsJsonObject().get("spaceId").getAsString());
            if (space == null) {
                // a space of the space server follows there
                code = SpaceStandInServer.forward("POST", path, new HashMap<>(), body, asker) == null ? "100404" : "0000";
            } else {
                space.addProperty("on_top", path.endsWith("onTop") && !path.endsWith("cancelOnTop") ? 1 : 0);
            }
        } else if (path.endsWith("getSpaceMemberCount") || path.endsWith("getSpacePageCount")) {
            boolean members = path.endsWith("getSpaceMemberCount");
            JsonArray counts = new JsonArray(), others = new JsonArray();
            for (JsonElement id : body.getAsJsonArray()) {
                JsonObject space = find("space", id.getAsString());
                if (space == null) others.add(id);
                String field = members ? "memberCount" : "pageCount";
                if (space != null && space.has(field)) {
                    JsonObject count = new JsonObject();
                    count.addProperty("spaceId", id.getAsString());
                    count.addProperty(members ? "count" : "pageCount", space.get(field).getAsString());
                    counts.add(count);
                }
            }
            // those of the space server's spaces are its counts
            Object held = SpaceStandInServer.forward("POST", path, new HashMap<>(), others, asker);
            if (held != null) counts.addAll((JsonArray) held);
            response.add("bo", counts);
        } else {
            code = "100404";
        }
        if (!response.has("code")) {
            response.add("code", status(code));
        }
        StandInHttp.replyJson(exchange, response);
    }

    private JsonObject search(String type, String keyword, JsonObject params, JsonElement transId, String asker) {
        int start = params != null && params.has("start") ? params.get("start").getAsInt() : 0;
        int count = params != null && params.has("count") ? params.get("count").getAsInt() : 10;
        if ("space".equals(type)) {
            // the space search sends the page number (from 1; 0 is the first page too) as its start
            start = Math.max(start - 1, 0) * count;
        }
        JsonArray filters = params != null && params.has("filters") ? params.getAsJsonArray("filters") : new JsonArray();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject record : records.getOrDefault(type, new ArrayList<>())) {
            if (holds(record, keyword.toLowerCase(Locale.ROOT)) && matches(record, filters)) {
                hits.add(record);
            }
        }
        // then the spaces and pages that the space server holds
        for (JsonObject record : SpaceStandInServer.found(type, keyword, asker)) {
            if (matches(record, filters)) {
                hits.add(record);
            }
        }
        // and, in a search of a space's contacts (the filter's organization), its members
        for (JsonElement filter : "contact".equals(type) ? filters : new JsonArray()) {
            JsonElement space = filter.isJsonObject() ? filter.getAsJsonObject().get("organization") : null;
            if (space != null && space.isJsonPrimitive()) {
                hits.addAll(SpaceStandInServer.members(space.getAsString(), keyword));
            }
        }
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(hits.size(), start + count); i++) {
            items.add(hits.get(i));
        }
        JsonObject bo = new JsonObject();
        bo.add("items", items);
        bo.addProperty("pageNo", count == 0 ? 0 : start / count + 1);
        bo.addProperty("pageSize", count);
        bo.addProperty("totalRow", hits.size());
        JsonObject result = new JsonObject();
        result.add("bo", bo);
        result.add("code", status("0000"));
        if (transId != null) {
            result.add("trans_id", transId);
        }
        return result;
    }

    /** Whether a text field of the record (at any depth) holds the keyword. */
    private static boolean holds(JsonElement element, String keyword) {
        if (element.isJsonPrimitive()) {
            return element.getAsJsonPrimitive().isString() && element.getAsString().toLowerCase(Locale.ROOT).contains(keyword);
        }
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                if (holds(child, keyword)) {
                    return true;
                }
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : element.getAsJsonObject().entrySet()) {
                if (holds(child.getValue(), keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Each filter is a set of fields; a record that has such a field must have it with that value, or with one of its values where it gives several; a filter's space (organization) takes only the records in it. */
    private static boolean matches(JsonObject record, JsonArray filters) {
        for (JsonElement filter : filters) {
            if (!filter.isJsonObject()) {
                continue;
            }
            for (Map.Entry<String, JsonElement> field : filter.getAsJsonObject().entrySet()) {
                JsonElement value = record.get(field.getKey());
                if ((value != null || "organization".equals(field.getKey())) && !field.getValue().isJsonNull() && !field.getValue().equals(value)
                        && !(field.getValue().isJsonArray() && field.getValue().getAsJsonArray().contains(value))) {
                    return false;
                }
            }
        }
        return true;
    }

    private JsonObject find(String type, String id) {
        for (JsonObject record : records.getOrDefault(type, new ArrayList<>())) {
            if (record.has("id") && id.equals(record.get("id").getAsString())) {
                return record;
            }
        }
        return null;
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject status(String code) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", "0000".equals(code) ? "Success" : "Failure " + code);
        return status;
    }
}
