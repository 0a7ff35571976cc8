/*
 * Stand-in for the company's SSO sign-in server (a sign-in service that can't be had): a plain HTTP
 * server on this machine that answers the SSO API of LoginMsgCodeApi. It signs in any account
 * (it can't read the RSA-encrypted etoken), issues random tokens and secret keys with a time to live,
 * checks the secret keys it issued (the app sends its secret key as "token") and renews sessions, answers a WeChat login with "no account bound" (102005),
 * and signs up a new account for a WeChat user who binds a phone (signup/thirdparty).
 * A code login's code goes to an inbox (codeSentTo) in place of the phone. The verify call carries
 * the code RSA-encrypted in its etoken, as the password login does the password, which it can't read:
 * there the code sent to that phone in the last ten minutes, once, stands for the right one, and a
 * phone without one is refused (101003). The session's user carries the mobile it knows: the phone
 * of a code login, or the mobile of an account that the account server holds (knowMobile), and the
 * person's Chinese and English names and departments that the user center holds (knowUser); an account
 * that it holds none of is named by its number, in no department.
 * The app reaches it through the system property "sso.server" (MsgCodeRetrofitFactory).
 */
package com.talletia.standin.sso;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SSOStandInServer {
    private static final String ROOT = "/zte-icenter-open-saaslogin/";
    private static final long TTL_SECONDS = 3600;
    private static final long CODE_TTL_MILLIS = 10 * 60 * 1000;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** secret key -> employee number of the sessions issued */
    private final Map<String, String> secretKeys = new HashMap<>();
    /** phone -> the code login's code sent to it, and when */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codesSentAt = new HashMap<>();
    /** account name or mobile -> the account's mobile, shared with the account server of this machine */
    private static final Map<String, String> MOBILES = new ConcurrentHashMap<>();
    /** account -> the person's Chinese and English names and departments, as the user center holds them */
    private static final Map<String, String[]> PEOPLE = new ConcurrentHashMap<>();

    /** Starts on a free port of the loopback address and sets "sso.server" to it. */
    public static SSOStandInServer start() throws IOException {
        SSOStandInServer standIn = new SSOStandInServer();
        System.setProperty("sso.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private SSOStandInServer() throws IOException {
        server = StandInHttp.start(ROOT, this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Tells the SSO server an account's mobile (the user center that both servers share). */
    public static void knowMobile(String account, String mobile) {
        if (account != null && mobile != null && !mobile.isEmpty()) MOBILES.put(account, mobile);
    }

    /** Tells the SSO server the person behind an account: his names and his department, in Chinese and English. */
    public static void knowUser(String account, String nameZh, String nameEn, String deptZh, String deptEn) {
        PEOPLE.put(account, new String[] {nameZh, nameEn, deptZh, deptEn});
    }

    /** The last code login's code sent to a phone (the phone's inbox), or null. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String empNo = exchange.getRequestHeaders().getFirst("X-Emp-No");
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Object bo = null;
        String code = "0000";
        switch (path) {
            case "login/validcode/send":
                if (empNo == null || empNo.isEmpty()) {
                    code = "101003";
                    break;
                }
                codes.put(empNo, String.format("%06d", random.nextInt(1_000_000)));
                codesSentAt.put(empNo, System.currentTimeMillis());
                bo = "";
                break;
            case "login/validcode/verify":
                Long sentAt = codesSentAt.remove(empNo);
                if (sentAt == null || System.currentTimeMillis() - sentAt > CODE_TTL_MILLIS) {
                    code = "101003";
                    break;
                }
                knowMobile(empNo, empNo);
                bo = session(empNo);
                break;
            case "login/basic":
            case "login/etoken":
                bo = session(empNo);
                break;
            case "token/client":
                String token = body == null || !body.has("token") ? null : body.get("token").getAsString();
                if (token != null && empNo != null && empNo.equals(secretKeys.get(token))) {
                    bo = person(empNo);
                } else {
                    code = "101002";
                }
                break;
            case "login/thirdparty":
                code = "102005";
                Map<String, Object> unbound = new HashMap<>();
                unbound.put("secret_key", UUID.randomUUID().toString());
                bo = unbound;
                break;
            case "signup/thirdparty":
                // a new account bound to the third party's user (the phone and code in the etoken can't be read)
                bo = session("wx" + (secretKeys.size() + 1));
                break;
            default:
                code = "100404";
        }
        StandInHttp.replyStatus(exchange, code, bo);
    }

    /** A new session of the account: token, secret key, time to live and the user. */
    private Map<String, Object> session(String empNo) {
        String secretKey = UUID.randomUUID().toString();
        secretKeys.put(secretKey, empNo);
        Map<String, Object> user = person(empNo);
        user.put("employee_id", empNo);
        user.put("user_type", "1");
        user.put("mobile", MOBILES.get(empNo));
        user.put("tenant_id", "2");
        Map<String, Object> session = new HashMap<>();
        session.put("token", UUID.randomUUID().toString());
        session.put("secret_key", secretKey);
        session.put("ttl", TTL_SECONDS);
        session.put("grace_period", 60);
        session.put("sequence", "1");
        session.put("user", user);
        return session;
    }

    /** The account's user as the user center holds him: his number, names and department. */
    private static Map<String, Object> person(String empNo) {
        String[] person = empNo == null ? null : PEOPLE.get(empNo);
        if (person == null) person = new String[] {empNo, empNo, "", ""};
        Map<String, Object> user = new HashMap<>();
        user.put("user_id", empNo);
        user.put("user_name", person[0]);
        user.put("user_name_en", person[1]);
        user.put("dept_name", person[2]);
        user.put("dept_name_en", person[3]);
        return user;
    }
}
