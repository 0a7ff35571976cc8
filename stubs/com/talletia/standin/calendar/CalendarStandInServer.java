/*
 * Stand-in for the mail system's calendar server (the company's server, which can't be had): a plain
 * HTTP server on the loopback address that answers the calendar requests of CalendarHttpUtil and the
 * calendar's server proxy, by the command (C), data (D), filters (F) and page (P) of the posted JSON.
 * It keeps in memory the events (CALEventAllInfo, by the server ID, BID, that it gives them), busy
 * times (takeups) and memos that it is given (its IDs are of one fixed width, so that none holds another), stamps each change with a last-update time (LUD) and a
 * sync number (SYNNO), marks deletions with EF "N", and lists them by date range, last-update time
 * and page. An event's times (SD, ED, RED), which the app sends in the event's zone (TZCODE), are
 * kept and answered as server time (Asia/Shanghai), as the app reads them. An added or edited event is answered with its local ID, server ID and sync number, and
 * the server IDs of its reminders (RI) and mail links (EM), as CALAddEventCallbackInfo.
 * It also signs the app's user in to the mail system (MobileOutTokenLogin: the user number LT with any
 * token TK that is not empty, answered with a session token of its own), keeps the mail links of the
 * events (GetERMList), event types, calendar authorisations (each with its grantor, FA, and the person authorised, TA;
 * listed as the requester's grants, T "1", or those to him, T "2", of every type for the AT "3" that each caller sends), replies to invitations (each
 * invitee's last, which the event list, GetESimpleList, and the event detail carry to him as IH and HS, and the invitation
 * sync, GetNewEIList, hands him as his invitation records), and each event's
 * modification records (GetEModRcd), and lists them by last-update time and page. It keeps the user's notice switches of each
 * colleague who authorised him (ManagCalNotify) and answers them (GetCNotifyList). Its mail directory
 * holds the users signed in and those put to it (putUser), which SearchUser finds by number, name or mail. Of the mail system's
 * base data it answers the system dictionary's time zone entry and the time zones (GetTimeZoneData).
 * It keeps each user's configuration (EditBC) and answers it by the keys asked (QueryBC) and, for the
 * calendar, by user and type (QueryCBC, CalUserConfigHolder); the base data and user dictionary syncs
 * (GetUDBaseData, GetUDUDicData) get empty pages, as nothing gives it any, and GetDomainList its mail domain.
 * The app reaches it through the system property "calendar.server" (CalendarServerInfoProvider, and
 * ZMailServerInfo for the mail server's address of the mail server list).
 */
package com.talletia.standin.calendar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarStandInServer {
    private static final String ROOT = "/";
    /** the mail domain of the mail server list (res/xml/libzm_mailserver.xml, MailAddress) */
    private static final String MAIL_DOMAIN = "@mail.standin";
    /** the zone of the times that the app reads from the server */
    private static final String SERVER_ZONE = "Asia/Shanghai";

    private final HttpServer server;
    /** server ID (BID) -> CALEventAllInfo (EI, EM, RI) */
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> takeups = new LinkedHashMap<>();
    private final Map<String, JsonObject> memos = new LinkedHashMap<>();
    private final Map<String, JsonObject> eventTypes = new LinkedHashMap<>();
    /** the grantor's UNO, ">", the UNO of the authorised person -> AuthMemberInfo (FA the grantor, TA the authorised person) */
    private final Map<String, JsonObject> authorisations = new LinkedHashMap<>();
    /** authorisation ID -> the user number of who granted it */
    private final Map<String, String> grantors = new HashMap<>();
    /** event server ID -> the replies to its invitation (InviteInfo) */
    private final Map<String, List<JsonObject>> invitations = new HashMap<>();
    /** event server ID -> its modification records (CalModRecInfo) */
    private final Map<String, List<JsonObject>> modifications = new HashMap<>();
    /** the user number (UNO) of the request being answered: whose configuration, and who a modification record names */
    private String requester;
    /** the mail system's directory: user number (UNO) -> name, of the users signed in and those put to it */
    private final Map<String, String> directory = new LinkedHashMap<>();
    /** the user's UNO, ">", the UNO of the colleague who authorised him -> his notice switches of that colleague, type (NT) -> state (NS) */
    private final Map<String, Map<String, String>> notices = new HashMap<>();
    /** user number (UNO) -> the user's configuration, key (K) -> value (V) */
    private final Map<String, Map<String, String>> userConfigs = new HashMap<>();
    private int lastId;
    private int lastSyncNo;
    private long lastStamp;
    private final String started = now();

    /** Starts on a free port of the loopback address and sets "calendar.server" to it. */
    public static CalendarStandInServer start() throws IOException {
        CalendarStandInServer standIn = new CalendarStandInServer();
        System.setProperty("calendar.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private CalendarStandInServer() throws IOException {
        server = StandInHttp.start(ROOT, this::handle);
    }

    /** Puts a colleague into the mail system's directory, which the contact search looks in. */
    public synchronized void putUser(String userNo, String name) {
        directory.put(userNo, name);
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
        requester = text(request, "UNO");
        JsonObject reply = new JsonObject();
        reply.addProperty("S", "true");
        JsonElement result = null;
        switch (command == null ? "" : command) {
            case "MobileOutTokenLogin":
                if (filters.get("TK") == null || filters.get("TK").isEmpty() || filters.get("LT") == null || filters.get("LT").isEmpty()) {
                    fail(reply, "1100005", "token check failed");
                } else {
                    result = login(filters.get("LT"));
                }
                break;
            case "SearchUser":
                // the directory's users whose number, name or mail holds the key (ContactInfo)
                String searched = filters.getOrDefault("K", "").toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                directory.forEach((number, name) -> {
                    if ((number + " " + name + " " + number + MAIL_DOMAIN).toLowerCase().contains(searched)) {
                        JsonObject contact = new JsonObject();
                        // a user has his number (UNO) and no ID: the app reads ID as a group's (T_ZM_ContactInfo.GroupID)
                        contact.addProperty("UNO", number);
                        contact.addProperty("N", name);
                        contact.addProperty("Y", name);
                        contact.addProperty("E", number + MAIL_DOMAIN);
                        contact.addProperty("EF", "Y");
                        found.add(contact);
                    }
                });
                result = page(found, page);
                break;
            case "GetUDDicData":
                // the system dictionary: its time zone entry, changed when this server started
                JsonObject timeZones = new JsonObject();
                timeZones.addProperty("ID", "timeZone");
                timeZones.addProperty("C", "timeZone");
                timeZones.addProperty("V", "");
                timeZones.addProperty("VR", "1");
                timeZones.addProperty("EF", "Y");
                timeZones.addProperty("LUD", started);
                List<JsonObject> dictionary = new ArrayList<>();
                if (after(timeZones, text(page, "L"))) {
                    dictionary.add(timeZones);
                }
                result = page(dictionary, page);
                break;
            case "GetUDBaseData":
            case "GetUDUDicData":
                // nothing gives this server base data or user dictionary entries (nothing sends SetUDicData)
                result = page(new ArrayList<>(), page);
                break;
            case "GetDomainList":
                // the one enterprise's mail domain, that of the mail server list (CID "0" asks for all)
                JsonObject domain = new JsonObject();
                domain.addProperty("ID", "1");
                domain.addProperty("DM", MAIL_DOMAIN.substring(1));
                domain.addProperty("CID", "1");
                domain.addProperty("ISD", "1");
                JsonArray domains = new JsonArray();
                domains.add(domain);
                result = domains;
                break;
            case "EditBC":
                Map<String, String> userConfig = userConfigs.computeIfAbsent(requester, k -> new HashMap<>());
                filters.forEach((key, value) -> {
                    if (!"SUBS".equals(key)) {
                        userConfig.put(key, value);
                    }
                });
                break;
            case "QueryBC":
                List<String> keys = new ArrayList<>();
                data.getAsJsonArray().forEach(key -> keys.add(key.getAsString()));
                result = userConfig(requester, keys);
                break;
            case "QueryCBC":
                JsonArray holders = new JsonArray();
                for (String user : filters.get("EMP").split(",")) {
                    if (!user.isEmpty()) {
                        JsonObject holder = new JsonObject();
                        holder.addProperty("EMPNO", user);
                        holder.add("CIS", userConfig(user, java.util.Arrays.asList(filters.get("CI").split(","))));
                        holders.add(holder);
                    }
                }
                result = holders;
                break;
            case "GetTimeZoneData":
                result = timeZones();
                break;
            case "GetERMList":
                List<JsonObject> links = new ArrayList<>();
                for (JsonObject each : events.values()) {
                    if (each.has("EM") && each.get("EM").isJsonArray()) {
                        for (JsonElement link : each.getAsJsonArray("EM")) {
                            if (after(link.getAsJsonObject(), text(page, "L"))) {
                                links.add(link.getAsJsonObject());
                            }
                        }
                    }
                }
                result = page(links, page);
                break;
            case "AddEType":
            case "EditEType":
                JsonArray type = new JsonArray();
                type.add(data);
                data = type;
                // fall through: one type is a batch of one
            case "MAEDEType":
                JsonArray types = new JsonArray();
                for (JsonElement item : data.getAsJsonArray()) {
                    JsonObject kept = item.getAsJsonObject();
                    if (text(kept, "BID") == null || text(kept, "BID").isEmpty()) {
                        kept.addProperty("BID", nextId());
                    }
                    kept.addProperty("EF", "N".equals(text(kept, "EF")) ? "N" : "Y");
                    kept.addProperty("LUD", now());
                    eventTypes.put(text(kept, "BID"), kept);
                    types.add(kept);
                }
                result = types;
                break;
            case "GetETypeList":
                List<JsonObject> typeList = new ArrayList<>();
                for (JsonObject each : eventTypes.values()) {
                    if (after(each, text(page, "L"))) {
                        typeList.add(each);
                    }
                }
                result = page(typeList, page);
                break;
            case "AddCAuth":
                JsonArray added = new JsonArray();
                for (JsonElement item : data.getAsJsonArray()) {
                    JsonObject contact = item.getAsJsonObject();
                    JsonObject member = new JsonObject();
                    member.addProperty("ID", nextId());
                    member.addProperty("AT", text(contact, "AT"));
                    member.addProperty("AKA", text(contact, "AKA"));
                    member.addProperty("EF", "Y");
                    member.addProperty("LUD", now());
                    member.add("TA", contact);
                    // the grantor (FA), whom the grantee's list of grants to him names
                    JsonObject grantor = new JsonObject();
                    grantor.addProperty("UNO", requester);
                    grantor.addProperty("N", directory.getOrDefault(requester, requester));
                    grantor.addProperty("Y", directory.getOrDefault(requester, requester));
                    grantor.addProperty("E", requester + MAIL_DOMAIN);
                    member.add("FA", grantor);
                    authorisations.put(requester + ">" + text(contact, "UNO"), member);
                    grantors.put(text(member, "ID"), requester);
                    added.add(member);
                }
                result = added;
                break;
            case "DeleteCAuth":
                for (JsonElement each : data.getAsJsonArray()) {
                    authorisations.values().removeIf(member -> each.getAsString().equals(text(member, "ID")));
                }
                break;
            case "GetCAuthList":
                List<JsonObject> members = new ArrayList<>();
                for (JsonObject member : authorisations.values()) {
                    // T "1": the requester's grants, "2": those to the requester; AT "3", which every caller sends, is each type
                    boolean mine = requester.equals(grantors.get(text(member, "ID")));
                    boolean toMe = requester.equals(text(member.getAsJsonObject("TA"), "UNO"));
                    String at = filters.get("AT");
                    if (("2".equals(filters.get("T")) ? toMe : mine)
                            && (at == null || at.isEmpty() || "3".equals(at) || at.equals(text(member, "AT")))) {
                        members.add(member);
                    }
                }
                result = page(members, page);
                break;
            case "ReplyEI":
                JsonObject answer = data.getAsJsonObject();
                if (!events.containsKey(text(answer, "EID"))) {
                    fail(reply, "1300040", "no such event");
                } else {
                    List<JsonObject> answers = invitations.computeIfAbsent(text(answer, "EID"), k -> new ArrayList<>());
                    // the invitee's record: a later reply of his changes it, under its ID
                    JsonObject invite = null;
                    for (JsonObject earlier : answers) {
                        if (requester.equals(text(earlier.getAsJsonObject("IC"), "UNO"))) {
                            invite = earlier;
                        }
                    }
                    if (invite == null) {
                        invite = new JsonObject();
                        invite.addProperty("ID", nextId());
                        invite.addProperty("BID", text(invite, "ID"));
                        answers.add(invite);
                    }
                    invite.addProperty("IEID", text(answer, "EID"));
                    // the reply (V "1" accepts, "0" declines) as the invitation's status: 1 accepted, 2 declined
                    invite.addProperty("S", "1".equals(text(answer, "V")) ? "1" : "2");
                    invite.addProperty("RF", "Y");
                    invite.addProperty("EF", "Y");
                    invite.addProperty("LUD", now());
                    invite.addProperty("M", "1".equals(text(answer, "V")) ? "" : text(answer, "M"));
                    // the invitee who replied (IC)
                    JsonObject invitee = new JsonObject();
                    invitee.addProperty("UNO", requester);
                    invitee.addProperty("N", directory.getOrDefault(requester, requester));
                    invitee.addProperty("E", requester + MAIL_DOMAIN);
                    invite.add("IC", invitee);
                }
                break;
            case "GetEIListByEID":
            case "GetEIInfoByEID":
                List<JsonObject> replies = new ArrayList<>();
                for (JsonObject invite : invitations.getOrDefault(filters.get("EID"), new ArrayList<>())) {
                    if (after(invite, filters.get("LUD"))) {
                        replies.add(invite);
                    }
                }
                result = new Gson().toJsonTree(replies);
                break;
            case "GetEModRcd":
                result = page(modifications.getOrDefault(filters.get("ID"), new ArrayList<>()), page);
                break;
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
                    result = event.deepCopy();
                    withReply(((JsonObject) result).getAsJsonObject("EI"));
                }
                break;
            case "GetESimpleList":
                List<JsonObject> inRange = new ArrayList<>();
                for (JsonObject each : events.values()) {
                    JsonObject info = each.getAsJsonObject("EI");
                    if (!"N".equals(text(info, "EF")) && overlaps(info, text(page, "S"), text(page, "E"))) {
                        inRange.add(withReply(info.deepCopy()));
                    }
                }
                result = page(inRange, page);
                break;
            case "GetNewEIList":
                // the requester's replies to invitations changed since the time, as the invitation sync stores them
                // (T_CAL_EventInviteRefInfo): the record's BID, the invitee (IUNO) and his event (IEID), the
                // organiser (SUNO) and his event (SEID, the same event here), its status (S) and reply flag (RF)
                List<JsonObject> records = new ArrayList<>();
                invitations.forEach((eventId, answers) -> {
                    for (JsonObject invite : answers) {
                        if (requester != null && requester.equals(text(invite.getAsJsonObject("IC"), "UNO")) && after(invite, text(page, "L"))) {
                            JsonObject row = new JsonObject();
                            for (String key : new String[]{"BID", "IEID", "S", "RF", "EF", "LUD", "M"}) {
                                row.addProperty(key, text(invite, key));
                            }
                            row.addProperty("IUNO", requester);
                            row.addProperty("SEID", eventId);
                            try {
                                row.addProperty("SUNO", text(JsonParser.parseString(text(events.get(eventId).getAsJsonObject("EI"), "SU")).getAsJsonObject(), "UNO"));
                            } catch (RuntimeException noOrganiser) {
                                // an event without its organiser: the record names none
                            }
                            records.add(row);
                        }
                    }
                });
                result = page(records, page);
                break;
            case "GetEList":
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
                // a sync's paged query (PN, PS) asks for the changes since its last-update time, deletions included
                boolean sync = text(query, "PN") != null;
                List<JsonObject> busy = new ArrayList<>();
                for (JsonObject each : takeups.values()) {
                    if ((sync ? after(each, text(query, "LUD")) : !"N".equals(text(each, "EF"))) && overlaps(each, text(query, "SD"), text(query, "ED"))) {
                        busy.add(each);
                    }
                }
                JsonObject paging = new JsonObject();
                paging.addProperty("PNO", text(query, "PN"));
                paging.addProperty("PSIZE", text(query, "PS"));
                result = page(busy, paging);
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
            case "ManagCalNotify":
                // the switches (CNSS: type NT, state NS) of the mail and notices from a colleague who authorised the user (AUTHA)
                for (JsonElement each : data.getAsJsonArray()) {
                    JsonObject manage = each.getAsJsonObject();
                    Map<String, String> switches = notices.computeIfAbsent(
                            filters.getOrDefault("A", requester) + ">" + text(manage.getAsJsonObject("AUTHA"), "UNO"), k -> new LinkedHashMap<>());
                    for (JsonElement state : manage.getAsJsonArray("CNSS")) {
                        switches.put(text(state.getAsJsonObject(), "NT"), text(state.getAsJsonObject(), "NS"));
                    }
                }
                break;
            case "GetCNotifyList":
                // the switches kept for the colleague (AUUNO), as CalNotifQueryInfo
                JsonArray states = new JsonArray();
                JsonObject colleague = new JsonObject();
                colleague.addProperty("UNO", filters.get("AUUNO"));
                notices.getOrDefault(filters.getOrDefault("A", requester) + ">" + filters.get("AUUNO"), new HashMap<>()).forEach((kind, state) -> {
                    JsonObject notice = new JsonObject();
                    notice.add("AUTHA", colleague);
                    notice.addProperty("NT", kind);
                    notice.addProperty("NS", state);
                    notice.addProperty("EF", "Y");
                    states.add(notice);
                });
                result = states;
                break;
            default:
                fail(reply, "1000", "unknown command " + command);
        }
        if (result != null) {
            reply.add("D", result);
        }
        StandInHttp.reply(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Keeps the event under its server ID (a new one when it has none), enabled and stamped, gives its
     * reminders and mail links server IDs, and answers with the IDs as CALAddEventCallbackInfo.
     */
    private JsonObject putEvent(JsonObject allInfo) {
        JsonObject info = allInfo.getAsJsonObject("EI");
        // the app sends the times in the event's zone (TZCODE) and reads them as server time
        for (String time : new String[]{"SD", "ED", "RED"}) {
            info.addProperty(time, toServerTime(text(info, time), text(info, "TZCODE")));
        }
        if (text(info, "BID") == null || text(info, "BID").isEmpty()) {
            info.addProperty("BID", nextId());
        }
        info.addProperty("EF", "Y");
        info.addProperty("LUD", now());
        info.addProperty("SYNNO", String.valueOf(++lastSyncNo));
        boolean edited = events.containsKey(text(info, "BID"));
        events.put(text(info, "BID"), allInfo);
        if (edited) {
            record(text(info, "BID"));
        }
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
                        item.addProperty("BID", nextId());
                    }
                    item.addProperty("EID", text(info, "BID"));
                    item.addProperty("EF", "Y");
                    item.addProperty("LUD", text(info, "LUD"));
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

    /**
     * An invitation to the requester (one of its participants, P) carries his reply, as the app reads
     * it (SimpleEventInfo): IH "Y" once he has replied, with HS his answer (1 accepted, 2 declined), else
     * IH "N" and HS "0".
     */
    private JsonObject withReply(JsonObject info) {
        boolean invited = false;
        try {
            for (JsonElement participant : JsonParser.parseString(text(info, "P")).getAsJsonArray()) {
                invited |= requester != null && requester.equals(text(participant.getAsJsonObject(), "UNO"));
            }
        } catch (RuntimeException noParticipants) {
            // no list of participants: no invitation
        }
        if (invited) {
            info.addProperty("IH", "N");
            info.addProperty("HS", "0");
            for (JsonObject answer : invitations.getOrDefault(text(info, "BID"), new ArrayList<>())) {
                if (requester.equals(text(answer.getAsJsonObject("IC"), "UNO"))) {
                    info.addProperty("IH", "Y");
                    info.addProperty("HS", text(answer, "S"));
                }
            }
        }
        return info;
    }

    /** The next server ID, of one fixed width as a server's are, so that no ID holds another. */
    private String nextId() {
        return String.format("%016d", ++lastId);
    }

    private void deleteEvent(String id) {
        JsonObject kept = events.get(id);
        if (kept != null) {
            kept.getAsJsonObject("EI").addProperty("EF", "N");
            kept.getAsJsonObject("EI").addProperty("LUD", now());
            kept.getAsJsonObject("EI").addProperty("SYNNO", String.valueOf(++lastSyncNo));
            if (kept.has("EM") && kept.get("EM").isJsonArray()) {
                for (JsonElement link : kept.getAsJsonArray("EM")) {
                    link.getAsJsonObject().addProperty("EF", "N");
                    link.getAsJsonObject().addProperty("LUD", text(kept.getAsJsonObject("EI"), "LUD"));
                }
            }
            record(id);
        }
    }

    /** Keeps a modification record of the event (CalModRecInfo): its editor, the requester (P), at the time of its last change. */
    private void record(String eventId) {
        JsonObject record = new JsonObject();
        record.addProperty("ID", nextId());
        record.addProperty("MID", eventId);
        record.addProperty("MDT", text(events.get(eventId).getAsJsonObject("EI"), "LUD"));
        JsonObject contact = new JsonObject();
        for (String name : new String[]{"UNO", "N", "Y"}) {
            contact.addProperty(name, requester);
        }
        contact.addProperty("E", requester + MAIL_DOMAIN);
        record.add("P", contact);
        modifications.computeIfAbsent(eventId, k -> new ArrayList<>()).add(0, record);
    }

    /**
     * The time zones of the time zone list (T_ZM_TimeZone): each region's zones that this machine
     * knows, by their offset now, with the zone's ID as its ID and code.
     */
    private static JsonArray timeZones() {
        List<java.util.TimeZone> zones = new ArrayList<>();
        for (String id : java.util.TimeZone.getAvailableIDs()) {
            if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_]+")) {
                zones.add(java.util.TimeZone.getTimeZone(id));
            }
        }
        long now = System.currentTimeMillis();
        zones.sort(java.util.Comparator.comparingInt((java.util.TimeZone zone) -> zone.getOffset(now)).thenComparing(java.util.TimeZone::getID));
        JsonArray list = new JsonArray();
        for (java.util.TimeZone zone : zones) {
            int minutes = zone.getOffset(now) / 60000;
            JsonObject item = new JsonObject();
            item.addProperty("id", list.size() + 1);
            item.addProperty("tzId", zone.getID());
            item.addProperty("code", zone.getID());
            item.addProperty("utcTime", String.format("UTC%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
            item.addProperty("cnValue", zone.getID().replace('_', ' '));
            item.addProperty("enValue", zone.getID().replace('_', ' '));
            list.add(item);
        }
        return list;
    }

    /**
     * The mail system's sign-in of a user number (LoginReturnInfo): a session token (T) and the user
     * (F), with the number as the mail account's name at this server's mail domain.
     */
    private JsonObject login(String userNo) {
        directory.putIfAbsent(userNo, userNo);
        JsonObject user = new JsonObject();
        user.addProperty("UID", userNo);
        user.addProperty("UNO", userNo);
        user.addProperty("UN", userNo);
        user.addProperty("UEN", userNo);
        user.addProperty("EM", userNo + MAIL_DOMAIN);
        user.addProperty("UA", "CN");
        user.addProperty("ENCS", "0");
        JsonObject login = new JsonObject();
        login.addProperty("K", userNo);
        login.addProperty("T", java.util.UUID.randomUUID().toString());
        login.add("F", user);
        return login;
    }

    /** The keys of the list that the user has set, with their values, as UserConfigInfo (K, V). */
    private JsonArray userConfig(String userNo, List<String> keys) {
        JsonArray settings = new JsonArray();
        Map<String, String> kept = userConfigs.getOrDefault(userNo, new HashMap<>());
        for (String key : keys) {
            if (kept.containsKey(key)) {
                JsonObject setting = new JsonObject();
                setting.addProperty("K", key);
                setting.addProperty("V", kept.get(key));
                settings.add(setting);
            }
        }
        return settings;
    }

    private JsonObject stamp(JsonObject item, Map<String, JsonObject> store) {
        if (text(item, "ID") == null || text(item, "ID").isEmpty()) {
            item.addProperty("ID", nextId());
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

    /** Whether the item changed at or after the time: the app asks from the second after the last change it holds. */
    private static boolean after(JsonObject item, String since) {
        return since == null || since.isEmpty() || text(item, "LUD").compareTo(since) >= 0;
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

    /** The time of the zone as server time (Asia/Shanghai, TimeZoneUtil's server zone); text that is no time stays. */
    private static String toServerTime(String time, String zone) {
        SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat to = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        to.setTimeZone(java.util.TimeZone.getTimeZone(SERVER_ZONE));
        try {
            from.setTimeZone(java.util.TimeZone.getTimeZone(zone == null || zone.isEmpty() ? SERVER_ZONE : zone));
            return time == null ? null : to.format(from.parse(time));
        } catch (java.text.ParseException e) {
            return time;
        }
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
