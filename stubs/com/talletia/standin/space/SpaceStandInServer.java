/*
 * Stand-in for the company's space server (the shared-space service behind SpaceApi, which can't be
 * had): a plain HTTP server on this machine that keeps spaces, their members and each person's
 * followed ("on top") spaces in memory. It creates spaces (the creator becomes their admin), follows
 * and unfollows them, lists a person's followed spaces in order, the spaces he does not follow as
 * recommendations, the spaces he manages or is a member of by page, and their member and page
 * counts. Each space has a root team of its members; teams are created under it or under each other
 * and deleted with the teams under them, list their members by page, take members moved or copied
 * into them, are offered as targets for a member they do not hold, and are searched by name with
 * the space's members (by number or name); members are added to or taken out of a team (the root team where none is named;
 * chat groups are not imported, as it does not know their members); a member added to a team joins the space. It loads a space by id as the asker
 * sees it, tells whether he is a member, lists the admins, the members by page and the team hierarchy
 * (each team with the teams under it), searches the asker's spaces by name (all spaces where no asker
 * is named), renames
 * a space or changes its description or logo for its admins, and dissolves it for them. A space gets the services of its
 * category (scCode) when it is created; at first category 30101, the one the app creates spaces in,
 * offers the document service ("document"). It keeps the spaces' pages (content): its members create
 * them under a parent or at the top, edit (each edit a new version) and delete them (with the pages
 * under them); it answers a page (with or without its body, or as the HTML that the page screen
 * shows, with the page's script: it tells the app the page is loaded, and its addComment posts a comment
 * as the app's comment API does and shows it), the page tree and a page's children, the latest changed
 * pages, the space's first page as its home page (a new space gets one, named after it), a member's rights on pages, comments on a page (shown under it in its HTML), and each person's default save path (the
 * space and parent page that the editor saves to). Page counts count the space's pages. The people
 * named in a page's "employees" when it is created or saved, and in a comment's mention callback, find
 * the mention on their @me page (the message service's atMsg/list, newest first; reading one marks it
 * read); the dynamic page (dynamicState/onTopSpace) lists the pages created and edited in the spaces
 * that the asker follows, newest first. It names people as the users it knows (those put to it and
 * those that the app names in mentions), others by number. An admin changes a member's role (updateRole:
 * 1 admin, 0 member) and removes members (updateMembers' "delete"); a member leaves a space (exitSpace);
 * teams are renamed, and each team under the root has admins of its own (the root's role is the space's).
 * It serves pictures: three default logos (plain squares) and those uploaded, by address; keeps the order
 * of a person's followed spaces (sortTopSpace), each page's flowers (likes: count and whether the asker
 * gave one), each person's favourites (favorite/add), and forwards a page to chats (msgForward) as a text
 * of its title and link from the asker, through the messaging engine's stand-in (JniNative.send). The
 * search stand-in finds the spaces and pages that it holds (found) and a space's members (members), and
 * hands it the space calls of the search screens (forward). Any other call
 * is answered with a failure code. The asker is the X-Emp-No header where a call names no employee.
 * The app reaches it through the system property "space.server" (DataConstant.SPACE_BASE_URL).
 */
package com.talletia.standin.space;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.util.SystemUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class SpaceStandInServer {
    private static final int ROLE_MEMBER = 1;
    private static final int ROLE_ADMIN = 2;
    private static SpaceStandInServer instance;
    /**
     * The page screen's script, as the page's own: it tells the app (the "icenter" interface) that the
     * page is loaded with its comment count, and its functions are those that the app calls.
     * addComment(comment) posts the comment as the app's comment API does, with the mentions' callback,
     * shows it under the page and answers "comment.reply".
     */
    private static final String PAGE_SCRIPT = """
            <script>
            var page = $PAGE, commentCount = $COMMENTS;
            function tell(name, data) { if (window.icenter) window.icenter[name](JSON.stringify(data)); }
            function asker() { var m = document.cookie.match(/ICENTERSSOLoginName=([^;]*)/); return m ? decodeURIComponent(m[1]) : ''; }
            function post(path, body, done) {
                var request = new XMLHttpRequest();
                request.open('POST', '../../' + path + '?spaceId=' + encodeURIComponent(page.spaceId));
                request.setRequestHeader('Content-Type', 'application/json');
                request.setRequestHeader('X-Emp-No', asker());
                request.onload = function () { done(JSON.parse(request.responseText)); };
                request.onerror = function () { done({code: {code: '0001'}}); };
                request.send(JSON.stringify(body));
            }
            function addComment(comment) {
                var parentId = comment.commentId || comment.parentId || null;
                post('zte-rd-icenter-extend/comments/businessTypes/content/businesses/' + page.id + '/',
                        {parentId: parentId, contentId: page.id, commentDetail: comment.commentDetail, spaceId: page.spaceId}, function (answer) {
                    var code = answer.code ? answer.code.code : '0001';
                    if (code === '0000') {
                        var shown = document.createElement('div');
                        shown.className = 'comment';
                        shown.innerHTML = comment.commentDetail || '';
                        document.querySelector('.comment-container').appendChild(shown);
                        tell('setCommentNum', {commentLength: String(++commentCount)});
                        if ((comment.employees && comment.employees.length) || (comment.groups && comment.groups.length)) {
                            comment.commentId = answer.bo.id;
                            comment.parentId = parentId;
                            post('zte-rd-icenter-extend/callback/at/content/' + page.id + '/comment/' + answer.bo.id, comment, function () {});
                        }
                    }
                    tell('onResult', {action: 'comment.reply', response: {code: code}});
                });
            }
            function scrollIntoView(target) {
                var element = document.querySelector(target.selector);
                if (element) element.scrollIntoView(target.options);
            }
            tell('onResult', {action: 'sync.content', response: {code: '0000', bo: page}});
            tell('setCommentNum', {commentLength: String(commentCount)});
            tell('onRenderComplete', {});
            </script>
            """;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** space id -> space, in creation order */
    private final Map<String, JsonObject> spaces = new LinkedHashMap<>();
    /** space id -> (employee number -> role) */
    private final Map<String, Map<String, Integer>> members = new HashMap<>();
    /** employee number -> followed space ids, in order */
    private final Map<String, List<String>> follows = new HashMap<>();
    /** team id -> team (id, chName, fid, spaceId, teamType), in creation order */
    private final Map<String, JsonObject> teams = new LinkedHashMap<>();
    /** team id -> its members' employee numbers, in the order they joined */
    private final Map<String, List<String>> teamMembers = new HashMap<>();
    /** team id -> the admins of a team under the root (the root's are the space's) */
    private final Map<String, Set<String>> teamAdmins = new HashMap<>();
    private int teamCount;
    /** category code (scCode) -> the services that its spaces get */
    private final Map<String, JsonArray> categoryServices = new HashMap<>();
    /** space id -> its services */
    private final Map<String, JsonArray> services = new HashMap<>();
    /** page id -> page, in creation order; "updated" orders the latest changes */
    private final Map<String, JsonObject> contents = new LinkedHashMap<>();
    /** page id -> its comments */
    private final Map<String, JsonArray> comments = new HashMap<>();
    /** employee number -> his default save path */
    private final Map<String, JsonObject> savePaths = new HashMap<>();
    /** employee number -> his name and English name: the users put to it and those that the app names in mentions */
    private final Map<String, String[]> users = new HashMap<>();
    /** the mentions, in the order they were made (each for one person, "targetShortEmpNo") */
    private final List<JsonObject> mentions = new ArrayList<>();
    /** the pages' changes (created or edited), in the order they were made */
    private final List<JsonObject> changes = new ArrayList<>();
    /** page id -> the people who gave it a flower (a like) */
    private final Map<String, Set<String>> flowers = new HashMap<>();
    /** employee number -> the pages he added to his favourites (收藏), as the app sent them */
    private final Map<String, List<JsonObject>> favorites = new HashMap<>();
    /** image name -> its PNG: the default logos ("logo1" to "logo3") and the pictures uploaded */
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    /** whether the request being answered asks for English (X-Lang-Id "en") */
    private boolean english;
    private int contentCount;
    private int commentCount;
    private int changeCount;

    /** Starts once per process on a free port of the loopback address and sets "space.server" to it. */
    public static synchronized SpaceStandInServer start() throws IOException {
        if (instance == null) {
            instance = new SpaceStandInServer();
            System.setProperty("space.server", "http://127.0.0.1:" + instance.server.getAddress().getPort() + "/");
        }
        return instance;
    }

    private SpaceStandInServer() throws IOException {
        server = StandInHttp.start("/", this::handle);
        JsonObject document = new JsonObject();
        document.addProperty("id", "document");
        document.addProperty("serviceId", "document");
        document.addProperty("sysCode", "document");
        document.addProperty("chName", "文档");
        document.addProperty("enName", "Document");
        document.addProperty("available", 1);
        categoryServices.put("30101", new JsonArray());
        categoryServices.get("30101").add(document);
        // the default logos: plain squares of blue, green and orange
        int[] colours = {0x2F6FDE, 0x2E9E5B, 0xE8862A};
        for (int i = 0; i < colours.length; i++) {
            BufferedImage logo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64 * 64; x++) logo.setRGB(x % 64, x / 64, colours[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(logo, "png", png);
            images.put("logo" + (i + 1), png.toByteArray());
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        JsonElement body = "POST".equals(exchange.getRequestMethod()) && !path.endsWith("/space/uploadImage")
                ? gson.fromJson(new String(raw, StandardCharsets.UTF_8), JsonElement.class) : null;
        String asker = exchange.getRequestHeaders().getFirst("X-Emp-No");
        english = "en".equals(exchange.getRequestHeaders().getFirst("X-Lang-Id"));
        if (path.contains("/zte-rd-icenter-ssr/content/")) {
            JsonObject page = contents.get(path.substring(path.lastIndexOf('/') + 1));
            byte[] html = (page == null ? "<html><body></body></html>" : "<html><head><title>" + page.get("title").getAsString()
                    + "</title></head><body><h1>" + page.get("title").getAsString() + "</h1>" + page.get("contentBody").getAsString()
                    + "<div class=\"comment-container\">" + commentsHtml(page.get("id").getAsString()) + "</div>"
                    + PAGE_SCRIPT.replace("$PAGE", gson.toJson(node(page, false))).replace("$COMMENTS", String.valueOf(comments.getOrDefault(page.get("id").getAsString(), new JsonArray()).size()))
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
            StandInHttp.reply(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", html);
            return;
        }
        if (path.contains("/space/image/")) {
            byte[] image = images.get(path.substring(path.lastIndexOf('/') + 1));
            StandInHttp.reply(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
            return;
        }
        Object bo = path.endsWith("/space/uploadImage") ? upload(raw) : answer(exchange.getRequestMethod(), path, query, body, asker);
        JsonObject code = new JsonObject();
        code.addProperty("code", bo == null ? "0001" : "0000");
        code.addProperty("msg", bo == null ? "not done" : "success");
        JsonObject answer = new JsonObject();
        answer.add("code", code);
        answer.add("bo", gson.toJsonTree(bo));
        StandInHttp.reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The bo of the call, or null for a call that fails. */
    private synchronized Object answer(String method, String path, Map<String, String> query, JsonElement body, String asker) {
        Object bo;
        if (path.contains("/zte-rd-icenter-contents/content/")) {
            bo = content(method, path.substring(path.indexOf("/content/") + 9), query, body, asker);
        } else if (path.contains("/comments/businessTypes/") && contents.containsKey(path.split("/businesses/")[1].replace("/", ""))) {
            JsonObject comment = body.getAsJsonObject().deepCopy();
            comment.addProperty("id", "m" + (++commentCount));
            comments.computeIfAbsent(path.split("/businesses/")[1].replace("/", ""), k -> new JsonArray()).add(comment);
            bo = comment;
        } else if (path.contains("/callback/at/content/") && contents.containsKey(path.split("/content/")[1].split("/")[0])) {
            // the people mentioned in a comment find it on their @me page
            mention(contents.get(path.split("/content/")[1].split("/")[0]), body.getAsJsonObject(), asker, "COMMENT", path.substring(path.lastIndexOf('/') + 1));
            bo = "";
        } else if (path.endsWith("/atMsg/list") && asker != null) {
            bo = atMe(asker, Integer.parseInt(query.getOrDefault("offset", "0")), Integer.parseInt(query.getOrDefault("limit", "20")));
        } else if (path.contains("/atMsg/") && "POST".equals(method)) {
            bo = null;
            for (JsonObject mention : mentions) {
                if (mention.get("id").getAsString().equals(path.substring(path.lastIndexOf('/') + 1)) && mention.get("targetShortEmpNo").getAsString().equals(asker)) {
                    mention.addProperty("isRead", true);
                    bo = "";
                }
            }
        } else if (path.endsWith("/dynamicState/onTopSpace")) {
            bo = dynamic(followed(asker), Integer.parseInt(query.getOrDefault("startIndex", "0")), Integer.parseInt(query.getOrDefault("pageSize", "20")));
        } else if (path.contains("/authority/businessType/") && spaces.containsKey(query.get("spaceId"))) {
            Integer role = members.get(query.get("spaceId")).get(asker);
            JsonObject rights = new JsonObject();
            for (String right : new String[] {"spaceAllView", "spaceMobileView", "spaceCommentAdd", "spacePageAdd", "singlePageView", "singlePageEdit", "singlePageForward"}) {
                rights.addProperty(right, role != null);
            }
            rights.addProperty("spacePageDelete", role != null && role == ROLE_ADMIN);
            rights.addProperty("spaceAllDeleteself", role != null);
            bo = rights;
        } else if (path.endsWith("/savePath")) {
            bo = savePaths.get(query.get("empNo"));
        } else if (path.contains("/savePath/space/") && asker != null) {
            bo = savePath(body.getAsJsonObject(), asker);
        } else if (path.endsWith("/space/createSpace")) {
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
                count.addProperty(memberCount ? "count" : "pageCount", String.valueOf(memberCount ? of.size() : pages(id.getAsString()).size()));
                counts.add(count);
            }
            bo = counts;
        } else if (path.endsWith("/team/create")) {
            bo = createTeam(body.getAsJsonObject());
        } else if (path.endsWith("/team/delete")) {
            bo = teams.containsKey(query.get("teamId")) ? deleteTeam(query.get("teamId")) : null;
        } else if (path.endsWith("/team/loadMembersWithPageByTeamId")) {
            List<String> of = teamMembers.get(query.get("teamId"));
            bo = of == null ? null : memberPage(of, spaceOf(query.get("teamId")),
                    Integer.parseInt(query.get("startIndex")), Integer.parseInt(query.get("pageSize")));
            // a team under the root has admins of its own
            for (JsonElement row : of != null && teamAdmins.containsKey(query.get("teamId")) ? ((JsonObject) bo).getAsJsonArray("rows") : new JsonArray()) {
                row.getAsJsonObject().addProperty("isAdmin", teamAdmins.get(query.get("teamId")).contains(row.getAsJsonObject().get("employeeShortId").getAsString()) ? 1 : 0);
            }
        } else if (path.endsWith("/team/search") && members.containsKey(query.get("spaceId"))) {
            String spaceId = query.get("spaceId"), keyword = query.getOrDefault("keyword", "");
            JsonObject found = new JsonObject();
            JsonArray foundTeams = new JsonArray(), foundMembers = new JsonArray();
            for (JsonObject team : spaceTeams(spaceId)) {
                if (team.get("chName").getAsString().contains(keyword)) foundTeams.add(teamView(team));
            }
            for (String empNo : members.get(spaceId).keySet()) {
                if (empNo.contains(keyword) || name(empNo, false).contains(keyword) || name(empNo, true).contains(keyword)) foundMembers.add(member(empNo, spaceId));
            }
            found.add("teams", foundTeams);
            found.add("members", foundMembers);
            bo = found;
        } else if (path.endsWith("/team/loadMyMoveTeamInfos")) {
            JsonArray targets = new JsonArray();
            for (JsonObject team : spaceTeams(query.get("spaceId"))) {
                if (!teamMembers.get(team.get("id").getAsString()).contains(query.get("moveEmployeeShortId"))) targets.add(teamView(team));
            }
            bo = targets;
        } else if (path.endsWith("/teammember/moveMember")) {
            bo = moveMember(body.getAsJsonObject());
        } else if (path.endsWith("/team/member/update") && spaces.containsKey(body.getAsJsonObject().get("spaceId").getAsString())) {
            bo = updateTeamMembers(body.getAsJsonObject());
        } else if (path.endsWith("/space/loadSpaceById")) {
            bo = spaces.containsKey(query.get("spaceId")) ? view(query.get("spaceId"), query.get("employeeShortId")) : null;
        } else if (path.endsWith("/spacemember/isSpaceMember") && spaces.containsKey(query.get("spaceId"))) {
            bo = members.get(query.get("spaceId")).containsKey(query.get("employeeShortId"));
        } else if (path.endsWith("/spacemember/loadSpaceAdmins") && spaces.containsKey(query.get("spaceId"))) {
            JsonArray admins = new JsonArray();
            for (Map.Entry<String, Integer> member : members.get(query.get("spaceId")).entrySet()) {
                if (member.getValue() == ROLE_ADMIN) admins.add(member(member.getKey(), query.get("spaceId")));
            }
            bo = admins;
        } else if (path.endsWith("/spacemember/loadMemberInfosWithPageBySpaceId") && spaces.containsKey(query.get("spaceId"))) {
            bo = memberPage(new ArrayList<>(members.get(query.get("spaceId")).keySet()), query.get("spaceId"),
                    Integer.parseInt(query.get("startIndex")), Integer.parseInt(query.get("pageSize")));
        } else if (path.endsWith("/team/loadTeamHierarchy") && spaces.containsKey(query.get("spaceId"))) {
            String teamId = teams.containsKey(query.get("teamId")) ? query.get("teamId")
                    : spaces.get(query.get("spaceId")).get("rootTeamId").getAsString();
            JsonArray hierarchy = new JsonArray();
            hierarchy.add(hierarchy(teamId, query.get("employeeShortId")));
            bo = hierarchy;
        } else if (path.endsWith("/spaceLog/updateSpaceLog/") && spaces.containsKey(query.get("spaceId"))) {
            bo = "";
        } else if (path.endsWith("/space/servs/getMobileServListInfo") && spaces.containsKey(query.get("spaceId"))) {
            JsonObject list = new JsonObject();
            list.add("services", services.get(query.get("spaceId")));
            bo = list;
        } else if (path.endsWith("/spaceCategoryServ/loadServInfosByScCode")) {
            bo = categoryServices.getOrDefault(query.get("scCode"), new JsonArray());
        } else if (path.endsWith("/space/searchMySpace")) {
            JsonObject request = body.getAsJsonObject();
            String empNo = request.has("employeeShortId") ? request.get("employeeShortId").getAsString() : null;
            JsonArray found = new JsonArray();
            for (String id : named(request.get("keyword").getAsString())) {
                if (members.get(id).containsKey(empNo)) found.add(view(id, empNo));
            }
            bo = found;
        } else if (path.endsWith("/space/filterSpacePermission")) {
            List<String> found = named(query.getOrDefault("keyword", ""));
            if (asker != null) found.removeIf(id -> !members.get(id).containsKey(asker));
            bo = page(found, asker, 0, found.size());
        } else if (path.endsWith("/space/updateSpace")) {
            bo = update(body.getAsJsonObject());
        } else if (path.endsWith("/space/deleteSpace")) {
            bo = dissolve(body.getAsJsonObject());
        } else if (path.endsWith("/space/loadDefaultLogos")) {
            JsonArray logos = new JsonArray();
            for (String name : images.keySet()) {
                JsonObject logo = new JsonObject();
                logo.addProperty("logo", imageUrl(name));
                if (name.startsWith("logo")) logos.add(logo);
            }
            bo = logos;
        } else if (path.endsWith("/spacemember/updateRole") && isAdmin(body.getAsJsonObject(), "updateBy")) {
            JsonObject request = body.getAsJsonObject();
            // role 1 makes the member an admin, 0 a member again
            bo = members.get(request.get("spaceId").getAsString()).replace(request.get("employeeShortId").getAsString(),
                    request.get("role").getAsInt() == 1 ? ROLE_ADMIN : ROLE_MEMBER) == null ? null : "";
        } else if (path.endsWith("/spacemember/updateMembers") && isAdmin(body.getAsJsonObject(), "employeeShortId")) {
            // the people of "delete" leave the space
            for (JsonElement empNo : body.getAsJsonObject().has("delete") ? body.getAsJsonObject().getAsJsonArray("delete") : new JsonArray()) {
                leave(body.getAsJsonObject().get("spaceId").getAsString(), empNo.getAsString());
            }
            bo = "";
        } else if (path.endsWith("/spacemember/exitSpace") && spaces.containsKey(body.getAsJsonObject().get("spaceId").getAsString())) {
            bo = leave(body.getAsJsonObject().get("spaceId").getAsString(), body.getAsJsonObject().get("userNo").getAsString());
        } else if (path.endsWith("/team/update") && teams.containsKey(body.getAsJsonObject().get("teamId").getAsString())
                && !body.getAsJsonObject().get("name").getAsString().isEmpty()) {
            JsonObject team = teams.get(body.getAsJsonObject().get("teamId").getAsString());
            team.add("chName", body.getAsJsonObject().get("name"));
            bo = teamView(team);
        } else if (path.endsWith("/team/member/updateRole") && teams.containsKey(body.getAsJsonObject().get("teamId").getAsString())) {
            bo = teamRoles(body.getAsJsonObject());
        } else if (path.endsWith("/space/sortTopSpace") && asker != null) {
            // the followed spaces in the order given, then those it does not name
            List<String> sorted = new ArrayList<>(), followed = new ArrayList<>(followed(asker));
            for (JsonElement id : body.getAsJsonArray()) {
                if (followed.remove(id.getAsString())) sorted.add(id.getAsString());
            }
            sorted.addAll(followed);
            follows.put(asker, sorted);
            bo = "";
        } else if (path.contains("/zte-rd-icenter-extend/content/") && path.endsWith("/flower") && asker != null
                && contents.containsKey(path.split("/content/")[1].split("/")[0])) {
            Set<String> of = flowers.computeIfAbsent(path.split("/content/")[1].split("/")[0], k -> new HashSet<>());
            if ("POST".equals(method)) of.add(asker);
            if ("PUT".equals(method)) of.remove(asker);
            JsonObject flower = new JsonObject();
            flower.addProperty("count", of.size());
            flower.addProperty("isFlower", of.contains(asker));
            bo = "GET".equals(method) ? flower : "";
        } else if (path.endsWith("/favorite/add") && asker != null) {
            favorites.computeIfAbsent(asker, k -> new ArrayList<>()).add(body.getAsJsonObject());
            bo = "";
        } else {
            bo = null;
        }
        return bo;
    }

    /** Answers a call that the search server hands on for the spaces that this server holds (null when it is not started). */
    public static synchronized Object forward(String method, String path, Map<String, String> query, JsonElement body, String asker) {
        return instance == null ? null : instance.answer(method, path, query, body, asker);
    }

    /**
     * What the search server finds of what this server holds, as its records: the spaces whose name
     * ("space") and the pages whose title ("webPage", of the "content" source) hold the keyword,
     * ignoring case; on_top tells whether the asker follows the space.
     */
    public static synchronized List<JsonObject> found(String type, String keyword, String asker) {
        return instance == null ? new ArrayList<>() : instance.records(type, keyword, asker);
    }

    private synchronized List<JsonObject> records(String type, String keyword, String asker) {
        List<JsonObject> found = new ArrayList<>();
        if ("space".equals(type)) {
            for (String id : named(keyword)) {
                JsonObject record = new JsonObject();
                record.addProperty("id", id);
                record.add("ch_name", spaces.get(id).get("chName"));
                record.add("logo_icon", spaces.get(id).get("logoIcon"));
                record.addProperty("on_top", followed(asker).contains(id) ? 1 : 0);
                found.add(record);
            }
        } else if ("webPage".equals(type)) {
            for (JsonObject page : contents.values()) {
                if (!page.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) continue;
                JsonObject record = new JsonObject();
                record.add("id", page.get("id"));
                record.add("title", page.get("title"));
                record.add("space_id", page.get("spaceId"));
                record.add("space_name", spaces.get(page.get("spaceId").getAsString()).get("chName"));
                record.addProperty("author", name(page.get("createBy").getAsString(), false));
                // the author filter's value, as the app names an author: his name, then his number
                record.addProperty("author.raw", name(page.get("createBy").getAsString(), false) + page.get("createBy").getAsString());
                record.add("current_version", page.get("currentVersion"));
                record.addProperty("_data_source", "content");
                found.add(record);
            }
        }
        return found;
    }

    /** Puts a user whom the server names by his name (and English name) in place of his number. */
    public synchronized void putUser(String empNo, String name, String nameEn) {
        users.put(empNo, new String[] {name, nameEn});
    }

    /** The user's name (or English name), or his number for a user it doesn't know. */
    private String name(String empNo, boolean english) {
        String[] user = users.get(empNo);
        return user == null ? empNo : user[english ? 1 : 0];
    }

    /**
     * Each person of the request's "employees" (named as the app names him, where the server doesn't
     * know him yet) finds the mention on his @me page; the people of a page are mentioned once a page.
     * The members of "groups" (chat groups) are not known here.
     */
    private void mention(JsonObject page, JsonObject request, String asker, String sourceType, String businessId) {
        for (JsonElement employee : request.has("employees") && request.get("employees").isJsonArray() ? request.getAsJsonArray("employees") : new JsonArray()) {
            String empNo = employee.getAsJsonObject().get("employeeNo").getAsString();
            JsonElement name = employee.getAsJsonObject().get("employeeName");
            if (name != null && !name.getAsString().isEmpty()) users.putIfAbsent(empNo, new String[] {name.getAsString(), name.getAsString()});
            boolean known = false;
            for (JsonObject had : mentions) {
                known |= "CONTENT".equals(sourceType) && had.get("businessId").getAsString().equals(businessId) && had.get("targetShortEmpNo").getAsString().equals(empNo);
            }
            if (known) continue;
            JsonObject mention = new JsonObject();
            mention.addProperty("id", "a" + (mentions.size() + 1));
            mention.addProperty("targetShortEmpNo", empNo);
            mention.add("spaceId", page.get("spaceId"));
            mention.add("contentId", page.get("id"));
            mention.add("title", page.get("title"));
            mention.addProperty("fromEmp", name(asker, false));
            mention.addProperty("sourceType", sourceType);
            mention.addProperty("businessId", businessId);
            mention.addProperty("atDateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
            mention.addProperty("createDate", now());
            mention.addProperty("isRead", false);
            mentions.add(mention);
        }
    }

    /** The asker's mentions, newest first, by page. */
    private JsonObject atMe(String asker, int offset, int limit) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject mention : mentions) {
            if (mention.get("targetShortEmpNo").getAsString().equals(asker) && contents.containsKey(mention.get("contentId").getAsString())) mine.add(0, mention);
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < mine.size() && i - offset < limit; i++) list.add(mine.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", mine.size());
        page.add("list", list);
        return page;
    }

    /** The pages created and edited in the given spaces, newest first, by page, each change with its page's title. */
    private JsonArray dynamic(List<String> spaceIds, int start, int count) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject change : changes) {
            if (spaceIds.contains(change.get("spaceId").getAsString()) && contents.containsKey(change.get("contentId").getAsString())) of.add(0, change);
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < of.size() && i - start < count; i++) {
            JsonObject entry = of.get(i).deepCopy();
            entry.add("title", contents.get(entry.get("contentId").getAsString()).get("title"));
            entry.addProperty("operateType", word(entry.get("operateType").getAsString()));
            list.add(entry);
        }
        return list;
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
        Map<String, Integer> of = new LinkedHashMap<>();
        of.put(empNo, ROLE_ADMIN);
        members.put(id, of);
        String root = addTeam(id, null, name, 0);
        teamMembers.get(root).add(empNo);
        space.addProperty("rootTeamId", root);
        services.put(id, categoryServices.getOrDefault(request.get("scCode").getAsString(), new JsonArray()).deepCopy());
        // its home page: the first top page, named after the space, under which its pages are saved
        JsonObject home = new JsonObject();
        home.addProperty("title", name);
        createPage(id, home, empNo);
        return view(id, empNo);
    }

    /** The content calls: "" creates, "tree", "subtree", "mainPage", "latestSpaceItems", "{id}" and "{id}/edit". */
    private Object content(String method, String rest, Map<String, String> query, JsonElement body, String asker) {
        String spaceId = query.get("spaceId");
        boolean member = spaceId != null && members.containsKey(spaceId) && members.get(spaceId).containsKey(asker);
        if (rest.isEmpty() && "POST".equals(method)) {
            return member ? createPage(spaceId, body.getAsJsonObject(), asker) : null;
        } else if (rest.equals("tree") && member) {
            // the top pages with the pages under them (the tree opens its top level), and the pages beside
            // each page on the way down to the given one
            List<String> open = new ArrayList<>();
            for (JsonObject at = contents.get(query.get("contentId")); at != null; at = contents.get(parentOf(at))) {
                open.add(parentOf(at));
            }
            for (JsonObject page : pages(spaceId)) {
                if (parentOf(page) == null) open.add(page.get("id").getAsString());
            }
            JsonArray tree = new JsonArray();
            for (JsonObject page : pages(spaceId)) {
                if (parentOf(page) == null || open.contains(parentOf(page))) tree.add(node(page, false));
            }
            return tree;
        } else if (rest.equals("subtree") && member) {
            JsonArray children = new JsonArray();
            for (JsonObject page : pages(spaceId)) {
                if (query.get("contentId").equals(parentOf(page))) children.add(node(page, false));
            }
            return children;
        } else if (rest.equals("mainPage") && member) {
            for (JsonObject page : pages(spaceId)) {
                if (parentOf(page) == null) return node(page, false);
            }
            return new JsonObject();
        } else if (rest.equals("latestSpaceItems") && member) {
            List<JsonObject> latest = pages(spaceId);
            latest.sort((a, b) -> b.get("updated").getAsInt() - a.get("updated").getAsInt());
            JsonArray items = new JsonArray();
            int from = Integer.parseInt(query.getOrDefault("offset1", "0")), limit = Integer.parseInt(query.getOrDefault("limit", "20"));
            for (int i = from; i < latest.size() && i - from < limit; i++) {
                JsonObject page = latest.get(i), item = new JsonObject();
                for (String field : new String[] {"id", "title", "parentPath", "currentVersion", "updateDate"}) item.add(field, page.get(field));
                item.addProperty("level", page.get("parentPath").getAsString().split("-").length - 1);
                item.addProperty("operatorName", name(page.get("updateBy").getAsString(), false));
                item.addProperty("operateType", word("1".equals(page.get("currentVersion").getAsString()) ? "create" : "edit"));
                item.addProperty("type", "CONTENT");
                items.add(item);
            }
            return items;
        }
        if (rest.endsWith("/msgForward") && "POST".equals(method)) {
            return forward(contents.get(rest.split("/")[0]), body.getAsJsonObject(), asker);
        }
        String id = rest.endsWith("/edit") ? rest.substring(0, rest.length() - 5) : rest;
        JsonObject page = contents.get(id);
        if (page == null || !members.get(page.get("spaceId").getAsString()).containsKey(asker)) return null;
        if ("DELETE".equals(method)) {
            for (JsonObject child : new ArrayList<>(contents.values())) {
                if (id.equals(parentOf(child))) content("DELETE", child.get("id").getAsString(), query, null, asker);
            }
            return node(contents.remove(id), false);
        } else if ("POST".equals(method)) {
            JsonObject request = body.getAsJsonObject();
            if (request.has("title")) page.add("title", request.get("title"));
            if (request.has("contentBody")) page.add("contentBody", request.get("contentBody"));
            page.addProperty("currentVersion", String.valueOf(page.get("currentVersion").getAsInt() + 1));
            changed(page, asker);
            mention(page, request, asker, "CONTENT", id);
        }
        return node(page, "true".equals(query.get("withoutBody")));
    }

    private JsonObject createPage(String spaceId, JsonObject request, String asker) {
        String parentId = request.has("parentId") && contents.containsKey(request.get("parentId").getAsString()) ? request.get("parentId").getAsString() : null;
        if (!request.has("title") || request.get("title").getAsString().isEmpty()) return null;
        JsonObject page = new JsonObject();
        page.addProperty("id", "c" + (++contentCount));
        page.add("title", request.get("title"));
        page.addProperty("contentBody", request.has("contentBody") ? request.get("contentBody").getAsString() : "");
        page.addProperty("contentType", "CONTENT");
        page.addProperty("spaceId", spaceId);
        page.addProperty("spaceName", spaces.get(spaceId).get("chName").getAsString());
        if (parentId != null) page.addProperty("parentId", parentId);
        JsonObject parent = contents.get(parentId);
        // "0" for a top page, else its parent's path and the parent's id ("0-c1-c2"), as the app reads and extends it
        page.addProperty("parentPath", parent == null ? "0" : parent.get("parentPath").getAsString() + "-" + parentId);
        page.addProperty("currentVersion", "1");
        page.addProperty("createBy", asker);
        page.addProperty("createNo", asker);
        page.addProperty("createDate", now());
        page.addProperty("sortNo", contentCount);
        changed(page, asker);
        contents.put(page.get("id").getAsString(), page);
        mention(page, request, asker, "CONTENT", page.get("id").getAsString());
        return node(page, false);
    }

    private String commentsHtml(String pageId) {
        StringBuilder html = new StringBuilder();
        for (JsonElement comment : comments.getOrDefault(pageId, new JsonArray())) {
            JsonElement detail = comment.getAsJsonObject().get("commentDetail");
            html.append("<div class=\"comment\">").append(detail == null || detail.isJsonNull() ? "" : detail.getAsString()).append("</div>");
        }
        return html.toString();
    }

    private void changed(JsonObject page, String asker) {
        JsonObject change = new JsonObject();
        change.add("spaceId", page.get("spaceId"));
        change.add("contentId", page.get("id"));
        change.addProperty("operator", name(asker, false));
        change.addProperty("operateType", "1".equals(page.get("currentVersion").getAsString()) ? "create" : "edit");
        change.addProperty("operateTime", now());
        changes.add(change);
        page.addProperty("updateBy", asker);
        page.addProperty("updateNo", asker);
        page.addProperty("updateDate", now());
        page.addProperty("updated", ++changeCount);
    }

    /** The word that a row shows for a change ("create" or "edit"), in the asker's language (X-Lang-Id). */
    private String word(String operation) {
        boolean created = "create".equals(operation);
        return english ? (created ? "created" : "edited") : (created ? "创建了" : "编辑了");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static String parentOf(JsonObject page) {
        return page.has("parentId") ? page.get("parentId").getAsString() : null;
    }

    /** The space's pages, in creation order. */
    private List<JsonObject> pages(String spaceId) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject page : contents.values()) {
            if (page.get("spaceId").getAsString().equals(spaceId)) of.add(page);
        }
        return of;
    }

    /** The page as the content calls give it: whether it is a leaf, and its body unless left out. */
    private JsonObject node(JsonObject page, boolean withoutBody) {
        JsonObject node = page.deepCopy();
        node.remove("updated");
        boolean leaf = true;
        for (JsonObject other : contents.values()) {
            if (page.get("id").getAsString().equals(parentOf(other))) leaf = false;
        }
        node.addProperty("isLeaf", leaf);
        if (withoutBody) node.remove("contentBody");
        return node;
    }

    /** Sets the asker's default save path to a space he is a member of, under one of its pages or at the top. */
    private Object savePath(JsonObject request, String asker) {
        String spaceId = request.get("spaceId").getAsString();
        JsonObject parent = contents.get(request.has("parentId") ? request.get("parentId").getAsString() : "");
        if (!members.containsKey(spaceId) || !members.get(spaceId).containsKey(asker) || parent != null && !spaceId.equals(parent.get("spaceId").getAsString())) return null;
        JsonObject path = new JsonObject();
        path.addProperty("spaceId", spaceId);
        path.addProperty("isDefault", request.has("isDefault") && request.get("isDefault").getAsBoolean());
        path.addProperty("parentId", parent == null ? "" : parent.get("id").getAsString());
        path.addProperty("parentPath", parent == null ? "0" : parent.get("parentPath").getAsString());
        path.addProperty("parentTitle", parent == null ? spaces.get(spaceId).get("chName").getAsString() : parent.get("title").getAsString());
        savePaths.put(asker, path);
        return "";
    }

    /** Changes the fields that the request holds (name, description, logo), for an admin of the space. */
    private Object update(JsonObject request) {
        String spaceId = request.get("spaceId").getAsString();
        Integer role = spaces.containsKey(spaceId) && request.has("userNo") ? members.get(spaceId).get(request.get("userNo").getAsString()) : null;
        if (role == null || role != ROLE_ADMIN || request.has("name") && request.get("name").getAsString().isEmpty()) return null;
        JsonObject space = spaces.get(spaceId);
        if (request.has("name")) space.addProperty("chName", request.get("name").getAsString());
        if (request.has("desc")) space.addProperty("chDesc", request.get("desc").getAsString());
        if (request.has("logo")) space.addProperty("logoIcon", request.get("logo").getAsString());
        return "";
    }

    /** Dissolves the space for one of its admins: it goes with its members, teams, services, pages and followers. */
    private Object dissolve(JsonObject request) {
        String spaceId = request.get("spaceId").getAsString();
        Integer role = spaces.containsKey(spaceId) && request.has("userNo") ? members.get(spaceId).get(request.get("userNo").getAsString()) : null;
        if (role == null || role != ROLE_ADMIN) return null;
        spaces.remove(spaceId);
        members.remove(spaceId);
        services.remove(spaceId);
        for (JsonObject team : new ArrayList<>(teams.values())) {
            if (!team.get("spaceId").getAsString().equals(spaceId)) continue;
            teams.remove(team.get("id").getAsString());
            teamMembers.remove(team.get("id").getAsString());
        }
        for (JsonObject page : pages(spaceId)) {
            contents.remove(page.get("id").getAsString());
            comments.remove(page.get("id").getAsString());
        }
        for (List<String> followed : follows.values()) followed.remove(spaceId);
        return "";
    }

    /** Whether the person that the request names in the field is an admin of its space. */
    private boolean isAdmin(JsonObject request, String field) {
        String spaceId = request.get("spaceId").getAsString();
        return spaces.containsKey(spaceId) && request.has(field) && Integer.valueOf(ROLE_ADMIN).equals(members.get(spaceId).get(request.get(field).getAsString()));
    }

    /** The member leaves the space and its teams. */
    private Object leave(String spaceId, String empNo) {
        if (members.get(spaceId).remove(empNo) == null) return null;
        for (JsonObject team : teams.values()) {
            if (!team.get("spaceId").getAsString().equals(spaceId)) continue;
            teamMembers.get(team.get("id").getAsString()).remove(empNo);
            if (teamAdmins.containsKey(team.get("id").getAsString())) teamAdmins.get(team.get("id").getAsString()).remove(empNo);
        }
        return "";
    }

    /** Makes each member of "roles" an admin of the team (role 1) or not (0); the root team's admins are the space's. */
    private Object teamRoles(JsonObject request) {
        String teamId = request.get("teamId").getAsString();
        boolean root = teams.get(teamId).get("teamType").getAsInt() == 0;
        for (JsonElement role : request.getAsJsonArray("roles")) {
            String empNo = role.getAsJsonObject().get("employeeShortId").getAsString();
            boolean admin = role.getAsJsonObject().get("role").getAsInt() == 1;
            if (!teamMembers.get(teamId).contains(empNo)) return null;
            if (root) members.get(spaceOf(teamId)).put(empNo, admin ? ROLE_ADMIN : ROLE_MEMBER);
            else if (admin) teamAdmins.computeIfAbsent(teamId, k -> new HashSet<>()).add(empNo);
            else teamAdmins.computeIfAbsent(teamId, k -> new HashSet<>()).remove(empNo);
        }
        return "";
    }

    /** Keeps an uploaded picture (the file of the multipart body) and answers its address. */
    private synchronized Object upload(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4, end = text.lastIndexOf("\r\n--");
        if (start < 4 || end < start) return null;
        String name = "u" + images.size();
        images.put(name, Arrays.copyOfRange(raw, start, end));
        JsonObject image = new JsonObject();
        image.addProperty("url", imageUrl(name));
        return image;
    }

    private String imageUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/zte-km-icenter-space/space/image/" + name;
    }

    /**
     * Forwards the page to the chats of the people and groups that the request names, from the asker (a member of its
     * space), through the messaging engine's stand-in: a text of its title and its link.
     */
    private Object forward(JsonObject page, JsonObject request, String asker) {
        if (page == null || !members.get(page.get("spaceId").getAsString()).containsKey(asker)) return null;
        String text = page.get("title").getAsString() + " " + request.get("jumpUrl").getAsString();
        for (JsonElement employee : request.has("employees") ? request.getAsJsonArray("employees") : new JsonArray()) {
            JniNative.send("sip:" + asker + SystemUtil.DOMAIN, name(asker, false), "sip:" + employee.getAsJsonObject().get("employeeNo").getAsString() + SystemUtil.DOMAIN, text);
        }
        for (JsonElement group : request.has("groups") ? request.getAsJsonArray("groups") : new JsonArray()) {
            JniNative.send("sip:" + asker + SystemUtil.DOMAIN, name(asker, false), group.getAsJsonObject().get("groupId").getAsString(), text);
        }
        return "";
    }

    /** The pages that the person added to his favourites, as the app sent them (title, summary, openParam, ...). */
    public synchronized List<JsonObject> favoritesOf(String empNo) {
        return favorites.getOrDefault(empNo, new ArrayList<>());
    }

    /** The space's members whose number or name holds the keyword (ignoring case), as contact records of that space ("organization"). */
    public static synchronized List<JsonObject> members(String spaceId, String keyword) {
        List<JsonObject> found = new ArrayList<>();
        for (String empNo : instance == null || !instance.members.containsKey(spaceId) ? new ArrayList<String>() : instance.members.get(spaceId).keySet()) {
            JsonObject record = instance.member(empNo, spaceId);
            record.addProperty("organization", spaceId);
            if ((empNo + " " + record.get("name").getAsString() + " " + record.get("nameEn").getAsString()).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) found.add(record);
        }
        return found;
    }

    /** The ids of the spaces whose name holds the keyword, ignoring case. */
    private List<String> named(String keyword) {
        List<String> found = new ArrayList<>();
        for (JsonObject space : spaces.values()) {
            if (space.get("chName").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                found.add(space.get("id").getAsString());
            }
        }
        return found;
    }

    /** The team with the teams under it, each with its member count; the root counts the space's members, and isAdmin tells the asker's role. */
    private JsonObject hierarchy(String teamId, String empNo) {
        JsonObject team = teamView(teams.get(teamId));
        String spaceId = spaceOf(teamId);
        if (team.get("teamType").getAsInt() == 0) team.addProperty("memberCount", members.get(spaceId).size());
        Integer role = members.get(spaceId).get(empNo);
        team.addProperty("isAdmin", role != null && role == ROLE_ADMIN ? 1 : 0);
        JsonArray under = new JsonArray();
        for (JsonObject child : teams.values()) {
            if (child.has("fid") && teamId.equals(child.get("fid").getAsString())) under.add(hierarchy(child.get("id").getAsString(), empNo));
        }
        team.add("teams", under);
        return team;
    }

    private JsonObject createTeam(JsonObject request) {
        String spaceId = request.get("spaceId").getAsString();
        String name = request.get("name").getAsString();
        if (!spaces.containsKey(spaceId) || name.isEmpty()) return null;
        String fid = request.has("fid") ? request.get("fid").getAsString() : spaces.get(spaceId).get("rootTeamId").getAsString();
        if (!teams.containsKey(fid)) return null;
        return teamView(teams.get(addTeam(spaceId, fid, name, request.get("teamType").getAsInt())));
    }

    private String addTeam(String spaceId, String fid, String name, int teamType) {
        String id = "t" + (++teamCount);
        JsonObject team = new JsonObject();
        team.addProperty("id", id);
        team.addProperty("chName", name);
        if (fid != null) team.addProperty("fid", fid);
        team.addProperty("spaceId", spaceId);
        team.addProperty("teamType", teamType);
        teams.put(id, team);
        teamMembers.put(id, new ArrayList<>());
        return id;
    }

    /** Deletes the team and the teams under it. */
    private String deleteTeam(String id) {
        for (JsonObject team : new ArrayList<>(teams.values())) {
            if (team.has("fid") && id.equals(team.get("fid").getAsString()) && teams.containsKey(team.get("id").getAsString())) {
                deleteTeam(team.get("id").getAsString());
            }
        }
        teams.remove(id);
        teamMembers.remove(id);
        return "";
    }

    /** Adds the member to each target team; a move also takes him out of the team he came from. */
    private Object moveMember(JsonObject request) {
        String empNo = request.get("employeeShortId").getAsString();
        for (JsonElement to : request.getAsJsonArray("toTeamIds")) {
            if (!teams.containsKey(to.getAsString())) return null;
        }
        for (JsonElement to : request.getAsJsonArray("toTeamIds")) {
            List<String> of = teamMembers.get(to.getAsString());
            if (!of.contains(empNo)) of.add(empNo);
            members.get(spaceOf(to.getAsString())).putIfAbsent(empNo, ROLE_MEMBER);
        }
        if (request.get("isMove").getAsBoolean() && teamMembers.containsKey(request.get("fromTeamId").getAsString())) {
            teamMembers.get(request.get("fromTeamId").getAsString()).remove(empNo);
        }
        return "";
    }

    /**
     * Adds the people of "add" to the team (the root team where none is named; they join the space) and
     * takes those of "delete" out of it; answers who was added and who was there already. Chat groups
     * ("zmGroupIds") are not imported: this server does not know their members.
     */
    private Object updateTeamMembers(JsonObject request) {
        String spaceId = request.get("spaceId").getAsString();
        String teamId = request.has("teamId") && teams.containsKey(request.get("teamId").getAsString())
                ? request.get("teamId").getAsString() : spaces.get(spaceId).get("rootTeamId").getAsString();
        if (!spaceId.equals(spaceOf(teamId))) return null;
        List<String> of = teamMembers.get(teamId);
        JsonArray added = new JsonArray(), existing = new JsonArray();
        for (JsonElement empNo : request.has("add") ? request.getAsJsonArray("add") : new JsonArray()) {
            (of.contains(empNo.getAsString()) ? existing : added).add(empNo);
            if (!of.contains(empNo.getAsString())) of.add(empNo.getAsString());
            members.get(spaceId).putIfAbsent(empNo.getAsString(), ROLE_MEMBER);
        }
        for (JsonElement empNo : request.has("delete") ? request.getAsJsonArray("delete") : new JsonArray()) {
            of.remove(empNo.getAsString());
        }
        JsonObject result = new JsonObject();
        result.add("add", added);
        result.add("exist", existing);
        return result;
    }

    /** The space's teams other than its root. */
    private List<JsonObject> spaceTeams(String spaceId) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonObject team : teams.values()) {
            if (team.get("spaceId").getAsString().equals(spaceId) && team.get("teamType").getAsInt() != 0) of.add(team);
        }
        return of;
    }

    private String spaceOf(String teamId) {
        return teams.get(teamId).get("spaceId").getAsString();
    }

    private JsonObject teamView(JsonObject team) {
        JsonObject view = team.deepCopy();
        view.addProperty("memberCount", teamMembers.get(team.get("id").getAsString()).size());
        return view;
    }

    private JsonObject member(String empNo, String spaceId) {
        JsonObject member = new JsonObject();
        member.addProperty("employeeShortId", empNo);
        member.addProperty("name", name(empNo, false));
        member.addProperty("nameEn", name(empNo, true));
        member.addProperty("headIcon", "");
        Integer role = members.get(spaceId).get(empNo);
        member.addProperty("isAdmin", role != null && role == ROLE_ADMIN ? 1 : 0);
        return member;
    }

    private JsonObject memberPage(List<String> empNos, String spaceId, int start, int count) {
        JsonArray rows = new JsonArray();
        for (int i = start; i < empNos.size() && i - start < count; i++) {
            rows.add(member(empNos.get(i), spaceId));
        }
        JsonObject list = new JsonObject();
        list.addProperty("total", empNos.size());
        list.add("rows", rows);
        return list;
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
        // a member may see the space on the phone and add pages to it, as the authority answer has it
        space.addProperty("mobileView", role != null);
        space.addProperty("spacePageAdd", role != null);
        return space;
    }
}
