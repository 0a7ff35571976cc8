/*
 * Stand-in for the company's user-info server (frame-user and the frame-bff's user calls, on
 * api.example and api-center.example, the partner BFF's person lists and the user-api's office
 * location), with the division service (servers that can't be had): a plain HTTP server on this
 * machine. It keeps the users put to it (each a record of the user center's fields: id,
 * employeeShortId, name, nameEn, email, deptName, duty, signature, ...) and answers a user by id
 * (user/queryUserById), a user's person info (user/getUserInfo, user/v2/getUserInfo: main info with
 * his account, the extended rows of his department, mobile, email and signature, and office location), person cards by ids (rest/user/queryUserCardList2), saves a new signature
 * (user/updateSignature), takes a user's new head picture (user/uploadHeadIcon: the multipart part
 * "filename", refused without it or a user id), serves it under headIcons/ and makes it his headIcon,
 * and keeps the asker's (X-Emp-No) work status and business-trip sync switch (userStatus/updateUserStatus,
 * getSyncSetting, updateSyncSetting: the fields userStatus and businessTrip of his record) and answers a
 * user's status (userStatus/getUserStatus) and his large head picture (user/getLargeHeadIcon: his headIcon).
 * It keeps the medals put to a user, each with its read state (status 0 unread, 1 read), and answers his
 * decorations (medal/getMedalList), his safe and honour medals (medal/getUserMedallist, the honours grouped
 * by their name and level), whether he has one unread (medal/hasNotRead) and marks one read (medal/readDone).
 * It lists the service areas put to it (area/getAll: the countries with their provinces and cities, and
 * the internal lines' areas) and keeps a user's numbers (user/saveUserContacts: each with the names and dialling alias
 * of its known areas, refused for an area it doesn't know), which his person info then answers, his first
 * mobile as his mobilePhone. As the partner BFF
 * (crm-channel-bff) it answers the persons (queryZtePersons) and the new colleagues (queryNewMycolleagues,
 * the users put with "newColleague": true) as display records grouped by their names' first letters.
 * It keeps the divisions added to it (countries, provinces, cities and areas under their parent codes),
 * answers the divisions under a parent, paged (queryPatchGJDQ), and a division with those above it
 * (queryMenutreeGJDQ), and saves an employee's office location into his user's officeLocationInfo
 * (user-api user/saveOfficeLocation; refused without an employee id or with a division code it
 * doesn't know). As the address service it answers a person's card (rest/user/queryUserCard: his record
 * with his numbers as its contactList). As the URL transit service (zte-km-icenter-urltranslate) it lists
 * the partner domains added to it (listTranslateDomain) and answers a partner link with the link that opens
 * it for the asker (geturl: the link with his empNo and token). The app reaches it through the system
 * properties "user.server" (the settings' user presenters and SettingViewBigPicActivity, HttpConstant's medal
 * server, AccountService, AccountDisplayApiProvider, PositionEditPresenter, ContactInfoDialog,
 * UrlTransitServices) and "location.server" (the division service, HttpConstants).
 */
package com.talletia.standin.userinfo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;
import com.github.promeg.pinyinhelper.Pinyin;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class UserInfoStandInServer {
    private final HttpServer server;
    /** id or employeeShortId -> the user's record */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** code -> division (DESC3, DESC5, CODEID, CODE, DESC3WORD and its parent) */
    private final Map<String, Map<String, String>> divisions = new LinkedHashMap<>();
    /** name -> an uploaded head picture */
    private final Map<String, byte[]> pictures = new HashMap<>();
    /** user id -> his medals by kind ("decoration", "safe", "honor") */
    private final Map<String, Map<String, List<JsonObject>>> medals = new HashMap<>();
    /** the service areas: areaNum (countries), internalNum (the internal lines' areas) */
    private final JsonObject areas = new Gson().fromJson("{\"areaNum\":[],\"internalNum\":[]}", JsonObject.class);
    /** the URL transit's partner domains (id, domainName, systemName) */
    private final JsonArray domains = new JsonArray();

    /** Starts on a free port of the loopback address and sets "user.server" and "location.server" to it. */
    public static UserInfoStandInServer start() throws IOException {
        UserInfoStandInServer standIn = new UserInfoStandInServer();
        System.setProperty("user.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        System.setProperty("location.server", System.getProperty("user.server"));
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

    /**
     * Adds a service area (a JSON object of its fields: id, areaNum, areaNumAlias, cnName, enName,
     * firstPinyin, and its items below it), a country or, when internal, an internal line's area.
     */
    public synchronized void addArea(boolean internal, String json) {
        areas.getAsJsonArray(internal ? "internalNum" : "areaNum").add(new Gson().fromJson(json, JsonObject.class));
    }

    /**
     * Puts a medal to a user, unread: of the kind "decoration" (medal/getMedalList), "safe" or "honor"
     * (medal/getUserMedallist; an honour carries its group's hrHonorMedalName and hrHonorLevelId), a JSON
     * object of its fields (id, medalIcon, medalName, remarkCn, remarkEn, openView).
     */
    public synchronized void putMedal(String userId, String kind, String json) {
        JsonObject medal = new Gson().fromJson(json, JsonObject.class);
        medal.addProperty("empId", userId);
        medal.addProperty("status", 0);
        medals.computeIfAbsent(userId, id -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>()).add(medal);
    }

    /** Adds a partner domain (its address, as "https://partner.example/") whose links the URL transit opens. */
    public synchronized void addTranslateDomain(String domainName, String systemName) {
        JsonObject domain = new JsonObject();
        domain.addProperty("id", domains.size() + 1);
        domain.addProperty("domainName", domainName);
        domain.addProperty("systemName", systemName);
        domains.add(domain);
    }

    /** The user's record, made with only his id when the server holds none. */
    private JsonObject user(String id) {
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        if (!users.containsKey(id)) putUser(record.toString());
        return users.get(id);
    }

    /** The field of a user's record as the server holds it, or null. */
    public synchronized String field(String id, String name) {
        JsonObject user = users.get(id);
        return user == null || !user.has(name) || user.get(name).isJsonNull() ? null : user.get(name).getAsString();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonElement body = type.startsWith("multipart/") ? null : new Gson().fromJson(new String(raw, StandardCharsets.UTF_8), JsonElement.class);
        if (path.contains("/headIcons/") && pictures.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
            StandInHttp.reply(exchange, 200, "image/jpeg", pictures.get(path.substring(path.lastIndexOf('/') + 1)));
            return;
        }
        Object bo = null;
        String code = "0000";
        if (path.endsWith("/user/queryUserById")) {
            bo = users.get(query.get("id"));
        } else if (path.endsWith("/user/getUserInfo") || path.endsWith("/user/v2/getUserInfo")) {
            JsonObject user = users.get(query.get("accountId"));
            if (user != null) {
                JsonObject main = new JsonObject();
                main.add("name", user.get("name"));
                main.add("accountName", user.get("employeeShortId"));
                main.add("accountId", user.get("id"));
                main.add("headIcon", user.get("headIcon"));
                main.add("deptNo", user.get("deptNoHr"));
                JsonObject info = new JsonObject();
                info.add("mainInfo", main);
                info.add("extendInfo", extendInfo(user));
                info.add("officeLocationInfo", user.get("officeLocationInfo"));
                bo = info;
            }
        } else if (path.endsWith("/userStatus/getUserStatus")) {
            JsonObject user = users.get(query.get("userId"));
            if (user != null) {
                JsonObject status = new JsonObject();
                status.add("userId", user.get("id"));
                status.addProperty("userStatus", user.has("userStatus") ? user.get("userStatus").getAsInt() : 0);
                bo = status;
            }
        } else if (path.endsWith("/user/getLargeHeadIcon")) {
            JsonObject user = body != null && body.isJsonObject() ? users.get(text(body.getAsJsonObject(), "employeeShortId")) : null;
            if (user != null && user.has("headIcon")) {
                JsonObject icon = new JsonObject();
                icon.add("url", user.get("headIcon"));
                bo = icon;
            }
        } else if (path.endsWith("/medal/getMedalList")) {
            bo = medals.getOrDefault(query.get("userId"), Map.of()).getOrDefault("decoration", List.of());
        } else if (path.endsWith("/medal/getUserMedallist")) {
            Map<String, List<JsonObject>> his = medals.getOrDefault(query.get("empId"), Map.of());
            // the honours in groups of one name and level
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject honour : his.getOrDefault("honor", List.of())) {
                groups.computeIfAbsent(text(honour, "hrHonorMedalName") + "|" + text(honour, "hrHonorLevelId"), key -> {
                    JsonObject group = new JsonObject();
                    group.add("hrHonorMedalName", honour.get("hrHonorMedalName"));
                    group.add("hrHonorLevelId", honour.get("hrHonorLevelId"));
                    group.add("medalList", new JsonArray());
                    return group;
                }).getAsJsonArray("medalList").add(honour);
            }
            Map<String, Object> list = new HashMap<>();
            list.put("safeMedalList", his.getOrDefault("safe", List.of()));
            list.put("hrPersonMedalList", new ArrayList<>(groups.values()));
            bo = list;
        } else if (path.endsWith("/medal/hasNotRead") || path.endsWith("/medal/readDone")) {
            boolean unread = false, read = false;
            for (List<JsonObject> kind : medals.getOrDefault(query.get("empId"), Map.of()).values()) {
                for (JsonObject medal : kind) {
                    if (path.endsWith("/readDone") && text(medal, "id").equals(query.get("id"))) {
                        medal.addProperty("status", 1);
                        read = true;
                    }
                    unread |= medal.get("status").getAsInt() == 0;
                }
            }
            if (path.endsWith("/hasNotRead")) {
                bo = unread;
            } else {
                code = read ? "0000" : "0404";
                bo = read;
            }
        } else if (path.endsWith("/rest/user/queryUserCardList2")) {
            JsonArray cards = new JsonArray();
            if (body != null && body.isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray()) {
                    if (users.containsKey(id.getAsString())) cards.add(users.get(id.getAsString()));
                }
            }
            bo = cards;
        } else if (path.endsWith("/rest/user/queryUserCard")) {
            JsonObject user = users.get(String.valueOf(query.get("employeeShortId")));
            JsonArray cards = new JsonArray();
            if (user != null) {
                JsonObject card = user.deepCopy();
                JsonArray numbers = numbers(user, true);
                numbers.addAll(numbers(user, false));
                card.add("contactList", numbers);
                cards.add(card);
            }
            bo = cards;
        } else if (path.endsWith("/zte-km-icenter-urltranslate/listTranslateDomain")) {
            bo = domains;
        } else if (path.endsWith("/zte-km-icenter-urltranslate/geturl")) {
            // the app sends the link encoded (StringUtils.getURL), as its query value
            String url = URLDecoder.decode(query.getOrDefault("url", ""), StandardCharsets.UTF_8);
            bo = url + (url.contains("?") ? "&" : "?") + "empNo=" + URLEncoder.encode(query.getOrDefault("empNo", ""), StandardCharsets.UTF_8)
                    + "&token=" + URLEncoder.encode(query.getOrDefault("token", ""), StandardCharsets.UTF_8);
        } else if (path.endsWith("/area/getAll")) {
            bo = areas;
        } else if (path.endsWith("/user/saveUserContacts")) {
            JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonArray numbers = request.has("contactsInfos") ? request.getAsJsonArray("contactsInfos") : new JsonArray();
            String mobile = null;
            boolean known = !text(request, "userId").isEmpty();
            JsonArray allAreas = new JsonArray();
            allAreas.addAll(areas.getAsJsonArray("areaNum"));
            allAreas.addAll(areas.getAsJsonArray("internalNum"));
            for (JsonElement element : numbers) {
                JsonObject number = element.getAsJsonObject();
                // the names and dialling alias of its areas, as the person info gives them
                for (String part : new String[]{"country", "province", "city"}) {
                    String areaId = text(number, part + "MdmCode");
                    JsonObject area = areaId.isEmpty() ? null : area(allAreas, areaId);
                    if (area == null) {
                        known &= areaId.isEmpty();
                        continue;
                    }
                    number.add(part + "Name", area.get("cnName"));
                    number.add(part + "NameEn", area.get("enName"));
                    if ("country".equals(part)) number.add("countryCodeAlias", area.get("areaNumAlias"));
                }
                if (mobile == null && "2".equals(text(number, "infoType"))) mobile = text(number, "mainNumber");
            }
            if (!known) {
                code = "0400";
                bo = false;
            } else {
                JsonObject user = user(text(request, "userId"));
                user.add("contacts", numbers);
                user.addProperty("mobilePhone", mobile);
                bo = true;
            }
        } else if (path.endsWith("/user/updateSignature")) {
            JsonObject info = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            JsonObject user = info.has("employeeShortId") ? users.get(info.get("employeeShortId").getAsString()) : null;
            if (user != null) {
                user.add("signature", info.get("signature"));
                bo = info;
            }
        } else if (path.endsWith("/user/uploadHeadIcon")) {
            // the picture (the multipart part "filename") becomes the user's head icon, served from this server
            byte[] picture = type.contains("boundary=") ? part(raw, type.substring(type.indexOf("boundary=") + 9), "filename") : null;
            String id = query.getOrDefault("id", "");
            if (picture == null || picture.length == 0 || id.isEmpty()) {
                code = "0400";
            } else {
                String name = id + "-" + (pictures.size() + 1) + ".jpg";
                pictures.put(name, picture);
                String url = System.getProperty("user.server") + "headIcons/" + name;
                user(id).addProperty("headIcon", url);
                JsonObject avatar = new JsonObject();
                avatar.addProperty("url", url);
                bo = avatar;
            }
        } else if (path.endsWith("/userStatus/updateUserStatus") || path.endsWith("/userStatus/updateSyncSetting")) {
            // the asker's work status (0 none, 1 to 6 busy ... studying) or his business-trip sync switch
            String field = path.endsWith("/updateUserStatus") ? "userStatus" : "businessTrip";
            String asker = exchange.getRequestHeaders().getFirst("X-Emp-No");
            JsonElement value = body != null && body.isJsonObject() ? body.getAsJsonObject().get(field) : null;
            if (asker == null || value == null || value.isJsonNull()
                    || "userStatus".equals(field) && (value.getAsInt() < 0 || value.getAsInt() > 6)) {
                code = "0400";
                bo = false;
            } else {
                user(asker).add(field, value);
                bo = true;
            }
        } else if (path.endsWith("/userStatus/getSyncSetting")) {
            JsonObject user = users.get(String.valueOf(exchange.getRequestHeaders().getFirst("X-Emp-No")));
            JsonObject setting = new JsonObject();
            setting.addProperty("businessTrip", user != null && user.has("businessTrip") && user.get("businessTrip").getAsBoolean());
            bo = setting;
        } else if (path.endsWith("/external/app/queryZtePersons") || path.endsWith("/external/app/queryNewMycolleagues")) {
            boolean newOnes = path.endsWith("/queryNewMycolleagues");
            Map<String, JsonArray> byLetter = new TreeMap<>();
            for (JsonObject user : new LinkedHashSet<>(users.values())) {
                if (newOnes != (user.has("newColleague") && user.get("newColleague").getAsBoolean())) continue;
                JsonObject person = new JsonObject();
                person.add("personalId", user.get("id"));
                person.add("personName", user.get("name"));
                person.add("avatar", user.get("headIcon"));
                for (String field : new String[]{"userName", "phone", "email", "customerName", "employeeShortId", "roleName"}) {
                    person.add(field, user.get(field));
                }
                String name = (user.has("name") ? Pinyin.toPinyin(user.get("name").getAsString(), "") : "") + "#";
                byLetter.computeIfAbsent(name.substring(0, 1).toUpperCase(), letter -> new JsonArray()).add(person);
            }
            JsonArray items = new JsonArray();
            for (Map.Entry<String, JsonArray> letter : byLetter.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("pinyinFirst", letter.getKey());
                item.add("data", letter.getValue());
                items.add(item);
            }
            bo = items;
        } else if (path.endsWith("/esbmule/services/custom/queryPatchGJDQ") || path.endsWith("/esbmule/services/custom/queryMenutreeGJDQ")) {
            JsonObject asked = body.getAsJsonObject().getAsJsonObject("bo").getAsJsonArray("rows").get(0).getAsJsonObject();
            List<Map<String, String>> rows = new ArrayList<>();
            if (path.endsWith("/queryPatchGJDQ")) {
                String parent = text(asked, "PARENTCODE");
                for (Map<String, String> division : divisions.values()) {
                    if (parent.equals(division.get("PARENTCODE"))) rows.add(division);
                }
            } else {
                // the division and those above it, up to its country
                for (Map<String, String> division = divisions.get(text(asked, "CODE")); division != null;
                     division = divisions.get(division.get("PARENTCODE"))) {
                    rows.add(0, division);
                }
            }
            int page = body.getAsJsonObject().get("page").getAsInt(), size = body.getAsJsonObject().get("rows").getAsInt();
            int from = Math.min(rows.size(), (page - 1) * size);
            Map<String, Object> data = new HashMap<>();
            data.put("current", String.valueOf(page));
            data.put("rows", rows.subList(from, Math.min(rows.size(), from + size)));
            data.put("total", rows.size());
            bo = data;
        } else if (path.endsWith("/user-api/user/saveOfficeLocation")) {
            JsonObject location = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String employee = text(location, "employeeShortId");
            boolean known = true;
            for (String field : new String[]{"countryCode", "provinceCode", "cityCode"}) {
                String division = text(location, field);
                if (!division.isEmpty() && !divisions.containsKey(division)) known = false;
            }
            if (employee.isEmpty() || text(location, "countryCode").isEmpty() || !known) {
                code = "0400";
                bo = false;
            } else {
                user(employee).add("officeLocationInfo", location);
                bo = true;
            }
        } else {
            code = "0404";
        }
        if (bo == null && "0000".equals(code)) code = "0404";
        StandInHttp.replyStatus(exchange, code, bo);
    }

    /**
     * The user's fields as the person info's extended rows (code, value; shown with isShow "Y"): his
     * department in either language, mobile (with his mobile numbers as the row's detail), email,
     * signature and the other numbers that he saved.
     */
    private static JsonArray extendInfo(JsonObject user) {
        JsonArray rows = new JsonArray();
        String[][] fields = {{"deptFullName", "deptFullName", "deptName"}, {"deptFullNameEn", "deptFullNameEn", "deptNameEn"},
                {"mobile", "mobilePhone", "mobilePhone"}, {"email", "email", "email"}, {"signature", "signature", "signature"}};
        for (String[] field : fields) {
            String value = text(user, field[1]).isEmpty() ? text(user, field[2]) : text(user, field[1]);
            if (value.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("code", field[0]);
            row.addProperty("value", value);
            row.addProperty("isShow", "Y");
            if ("mobile".equals(field[0])) {
                row.addProperty("dataType", "phone");
                row.add("detail", numbers(user, true));
            }
            rows.add(row);
        }
        JsonArray calls = numbers(user, false);
        if (calls.size() > 0) {
            JsonObject row = new JsonObject();
            row.addProperty("code", "telephone");
            row.add("value", calls.get(0).getAsJsonObject().get("mainNumber"));
            row.addProperty("isShow", "Y");
            row.addProperty("dataType", "phone");
            row.add("detail", calls);
            rows.add(row);
        }
        return rows;
    }

    /** The user's saved numbers, his mobiles (info type 2) or the others; before he saves any, his mobilePhone. */
    private static JsonArray numbers(JsonObject user, boolean mobiles) {
        JsonArray numbers = new JsonArray();
        if (!user.has("contacts")) {
            JsonObject number = new JsonObject();
            number.add("mainNumber", user.get("mobilePhone"));
            number.addProperty("infoType", 2);
            if (mobiles) numbers.add(number);
            return numbers;
        }
        for (JsonElement number : user.getAsJsonArray("contacts")) {
            if (mobiles == "2".equals(text(number.getAsJsonObject(), "infoType"))) numbers.add(number);
        }
        return numbers;
    }

    /** The area of that id among the areas and the items below them, or null. */
    private static JsonObject area(JsonArray areas, String id) {
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            JsonObject found = id.equals(text(area, "id")) ? area : area.has("items") ? area(area.getAsJsonArray("items"), id) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The content of the multipart body's part of that name, or null. */
    private static byte[] part(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headerEnd + 4);
            return (content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content).getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private static String text(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }
}
