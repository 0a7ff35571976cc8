/*
 * Stand-in for the company's SSO sign-in server (a sign-in service that can't be had): a plain HTTP
 * server on this machine that answers the SSO API of LoginMsgCodeApi. It signs in any account
 * (it can't read the RSA-encrypted etoken), issues random tokens and secret keys with a time to live,
 * checks the secret keys it issued (the app sends its secret key as "token") and renews sessions, answers a WeChat login with "no account bound" (102005),
 * and signs up a new account for a WeChat user who binds a phone (signup/thirdparty).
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SSOStandInServer {
    private static final String ROOT = "/zte-icenter-open-saaslogin/";
    private static final long TTL_SECONDS = 3600;

    private final HttpServer server;
    /** secret key -> employee number of the sessions issued */
    private final Map<String, String> secretKeys = new HashMap<>();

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

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String empNo = exchange.getRequestHeaders().getFirst("X-Emp-No");
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Object bo = null;
        String code = "0000";
        switch (path) {
            case "login/validcode/send":
                bo = "";
                break;
            case "login/validcode/verify":
            case "login/basic":
            case "login/etoken":
                bo = session(empNo);
                break;
            case "token/client":
                String token = body == null || !body.has("token") ? null : body.get("token").getAsString();
                if (token != null && empNo != null && empNo.equals(secretKeys.get(token))) {
                    Map<String, Object> user = new HashMap<>();
                    user.put("user_id", empNo);
                    user.put("user_name", empNo);
                    user.put("user_name_en", empNo);
                    bo = user;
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
        Map<String, Object> user = new HashMap<>();
        user.put("user_id", empNo);
        user.put("employee_id", empNo);
        user.put("user_name", empNo);
        user.put("user_type", "1");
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
}
