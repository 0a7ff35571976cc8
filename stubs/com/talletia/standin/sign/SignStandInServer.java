/*
 * Stand-in for the company's agreement-signing server (uaccommonmng/treaty, a server that can't be had):
 * a plain HTTP server on this machine that answers the calls of SignApi. It keeps the agreements
 * published to it (per system and area, each version with its texts) and the signatures that accounts
 * submit; a submit is refused unless its verify code is the MD5 of its fields, as the app builds it.
 * Its history lists answer each version's text in treatyNameCn and treatyNameEn, where the app reads it.
 * The app reaches it through the system property "sign.server" (HttpManager).
 * The same UAC server answers the privacy page (getSysInfoBySys.serv) and the UAC client: it gives each
 * account a seed for its dynamic code (a time-based one-time password, HMAC-SHA1, 6 digits, one per
 * refresh period), accepts a scanned QR code with the account's current dynamic code, and lists the
 * deployments (domains) added to it. The app reaches these through the system property "uac.server"
 * (PrivacyConstant, UacApiImpl, DomainSource).
 */
package com.talletia.standin.sign;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignStandInServer {
    private static final String ROOT = "/uaccommonmng/treaty/";

    /** One published version of an agreement. */
    private static class Treaty {
        String id = UUID.randomUUID().toString(), version, nameCn, nameEn, contentCn, contentEn, publicDate;
    }

    /** One signature (status 1 = accepted, 0 = refused or revoked). */
    private static class Signature {
        String version, date;
        int status;
    }

    private final HttpServer server;
    /** system|area -> versions, oldest first */
    private final Map<String, List<Treaty>> treaties = new HashMap<>();
    /** account|system|area -> signatures, oldest first */
    private final Map<String, List<Signature>> signatures = new HashMap<>();
    /** account -> the seed of its dynamic code */
    private final Map<String, String> seeds = new HashMap<>();
    /** the deployments' addresses with their area names (Chinese, English) */
    private final Map<String, String[]> deploys = new java.util.LinkedHashMap<>();
    /** seconds that one dynamic code lasts, and hours that a seed lasts */
    private static final int REFRESH_SECONDS = 30, SEED_HOURS = 24;

    /** Starts on a free port of the loopback address and sets "sign.server" to it. */
    public static SignStandInServer start() throws IOException {
        SignStandInServer standIn = new SignStandInServer();
        System.setProperty("sign.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        System.setProperty("uac.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private SignStandInServer() throws IOException {
        server = StandInHttp.start(ROOT, this::handle);
        server.createContext("/uacmobile/", this::handleUac);
        server.createContext("/uacqr/", this::handleUac);
        server.createContext("/commonmng/", this::handleUac);
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a new version of the agreement of a system in an area. */
    public synchronized void publish(String systemNo, String fromArea, String version, String nameCn, String nameEn,
                                     String contentCn, String contentEn) {
        Treaty treaty = new Treaty();
        treaty.version = version;
        treaty.nameCn = nameCn;
        treaty.nameEn = nameEn;
        treaty.contentCn = contentCn;
        treaty.contentEn = contentEn;
        treaty.publicDate = now();
        treaties.computeIfAbsent(systemNo + "|" + fromArea, k -> new ArrayList<>()).add(treaty);
    }

    /** Adds a deployment that the domain list offers. */
    public synchronized void addDeploy(String address, String areaCnName, String areaEnName) {
        deploys.put(address, new String[] {areaCnName, areaEnName});
    }

    private synchronized void handleUac(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String account = text(body, "account");
        Map<String, Object> other = new HashMap<>();
        String code = "0000";
        switch (path) {
            case "/uacmobile/auth/credents/encryptverify.serv":
                if (account.isEmpty()) {
                    code = "0401";
                    break;
                }
                String seed = UUID.randomUUID().toString().replace("-", "");
                seeds.put(account, seed);
                other.put("seedID", seed);
                other.put("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
                other.put("dynRefreshFreq", String.valueOf(REFRESH_SECONDS));
                other.put("cycleTime", String.valueOf(SEED_HOURS));
                break;
            case "/uacqr/auth/qrcode/input.serv":
                String seedOf = seeds.get(account);
                if (seedOf == null || !dynamicCode(seedOf).equals(text(body, "dynamicCode"))) code = "0401";
                break;
            case "/commonmng/config/getGlobalDeploy.serv":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, String[]> deploy : deploys.entrySet()) {
                    Map<String, Object> entry = new HashMap<>();
                    entry.put("address", deploy.getKey());
                    entry.put("areaCnName", deploy.getValue()[0]);
                    entry.put("areaEnName", deploy.getValue()[1]);
                    list.add(entry);
                }
                other.put("globalDeployList", list);
                break;
            default:
                code = "0405";
        }
        respond(exchange, code, other);
    }

    /** The dynamic code of this moment for a seed. */
    private static String dynamicCode(String seed) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(seed.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 1000 / REFRESH_SECONDS).array());
            int offset = hash[hash.length - 1] & 0xf;
            return String.format("%06d", (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1_000_000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String account = text(body, "account"), systemNo = text(body, "systemNo"), fromArea = text(body, "fromArea");
        List<Treaty> versions = treaties.getOrDefault(systemNo + "|" + fromArea, new ArrayList<>());
        List<Signature> signed = signatures.computeIfAbsent(account + "|" + systemNo + "|" + fromArea, k -> new ArrayList<>());
        Treaty latest = versions.isEmpty() ? null : versions.get(versions.size() - 1);
        Object other = null;
        String code = "0000";
        switch (path) {
            case "getTreatyStatus.serv":
                if (latest == null) {
                    code = "0404";
                    break;
                }
                Map<String, Object> status = details(latest);
                Signature last = lastSignature(signed, latest.version);
                status.put("isSign", last != null && last.status == 1 ? 1 : 0);
                status.put("treatyFrom", 1);
                status.put("treatyType", 0);
                status.put("fromArea", fromArea);
                other = status;
                break;
            case "addInfo.serv":
                String version = text(body, "treatyVersion");
                int flag = body.get("treatyStatus").getAsInt();
                String expected = md5(account + systemNo + version + text(body, "signSourceTerminal") + flag + fromArea
                        + body.get("treatyFrom").getAsInt());
                if (!expected.equals(text(body, "verifyCode"))) {
                    code = "0401";
                    break;
                }
                if (version.isEmpty() && latest != null) version = latest.version;
                Signature signature = new Signature();
                signature.version = version;
                signature.status = flag;
                signature.date = now();
                signed.add(signature);
                Map<String, Object> submitted = new HashMap<>();
                submitted.put("UUID", UUID.randomUUID().toString());
                other = submitted;
                break;
            case "getSysInfo.serv":
            case "getSysInfoBySys.serv":
                if (latest == null) code = "0404";
                else other = details(latest);
                break;
            case "getUserLastSignTreatyList.serv":
            case "getLastTreatyHisList.serv":
                boolean history = path.startsWith("getLastTreatyHisList");
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = versions.size() - 1; i >= 0; i--) {
                    Treaty treaty = versions.get(i);
                    Signature s = lastSignature(signed, treaty.version);
                    boolean accepted = s != null && s.status == 1;
                    if (!accepted && !history) continue;
                    Map<String, Object> entry = new HashMap<>();
                    entry.put("isLastest", treaty == latest);
                    entry.put("treatyVersion", treaty.version);
                    entry.put("customVersion", treaty.version);
                    entry.put("businessTreatyVersion", treaty.version);
                    entry.put("id", treaty.id);
                    entry.put("treatyFrom", "1");
                    // the history's detail and the signed copy read each version's text under its names
                    entry.put("treatyNameCn", treaty.contentCn);
                    entry.put("treatyNameEn", treaty.contentEn);
                    entry.put("treatyContent", body.has("showContent") && body.get("showContent").getAsBoolean() ? treaty.contentCn : "");
                    entry.put("createDate", accepted ? s.date : "");
                    entry.put("publicDate", treaty.publicDate);
                    entry.put("systemName", systemNo);
                    list.add(entry);
                }
                Map<String, Object> lists = new HashMap<>();
                lists.put("userSignList", list);
                other = lists;
                break;
            default:
                code = "0405";
        }
        respond(exchange, code, other);
    }

    /** The UAC answer: the status in "code" and again in "bo" (which the UAC clients read), the data in "other". */
    private static void respond(HttpExchange exchange, String code, Object other) throws IOException {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", "0000".equals(code) ? "Success" : "Failure " + code);
        Map<String, Object> response = new HashMap<>();
        response.put("code", result);
        response.put("bo", result);
        response.put("other", other);
        StandInHttp.replyJson(exchange, response);
    }

    private static Map<String, Object> details(Treaty treaty) {
        Map<String, Object> details = new HashMap<>();
        details.put("treatyVersion", treaty.version);
        details.put("customVersion", treaty.version);
        details.put("treatyContentCn", treaty.contentCn);
        details.put("treatyContentEn", treaty.contentEn);
        return details;
    }

    private static Signature lastSignature(List<Signature> signed, String version) {
        for (int i = signed.size() - 1; i >= 0; i--) {
            if (signed.get(i).version.equals(version)) return signed.get(i);
        }
        return null;
    }

    private static String text(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
