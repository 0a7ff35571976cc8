/*
 * Stand-in for the company's account server (AccountImplConstants.baseUrl: registration under
 * zte-icenter-mp-saasmgmt, and the account check, verification codes and passwords under
 * zte-icenter-open-saaslogin; a server that can't be had): a plain HTTP server on this machine.
 * It keeps the accounts registered with it or added to it (user name, mobile, e-mail, password;
 * the mobile is told to the SSO stand-in, which signs them in),
 * sends each verification code to an inbox that codeSentTo reads in place of a phone or mailbox,
 * sends a bind code (business type 2) to a phone that no account holds, checks the registration codes and tokens it gave, refuses a name or mobile that is taken, and
 * resets the password of an account that has verified a code. The saaslogin calls carry their
 * secrets RSA-encrypted with the app's public key, which it can't read: there a code sent to the
 * account in the last ten minutes stands for a right one, and a password passes its rules.
 * The same saaslogin service holds each account's tenants (enterprises): it lists those added to it
 * and switches the account's current tenant to one of them.
 * The app reaches it through the system properties "account.server" (AccountImplConstants) and
 * "tenant.server" (EnterpriseApiConstant).
 */
package com.talletia.standin.account;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;
import com.talletia.standin.sso.SSOStandInServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountStandInServer {
    private static final long CODE_TTL_MILLIS = 10 * 60 * 1000;

    /** One account. */
    private static class Account {
        String userName, mobile, email, password;
    }

    /** A code sent to an account or a mobile, with the time it was sent. */
    private static class SentCode {
        String code;
        long sentAt;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    /** mobile or account name -> the last code sent to it */
    private final Map<String, SentCode> codes = new HashMap<>();
    /** registration token -> the mobile whose code it confirms */
    private final Map<String, String> registrationTokens = new HashMap<>();
    /** reset token -> the account name that verified its code */
    private final Map<String, String> resetTokens = new HashMap<>();
    /** account -> its tenants (bizId -> Chinese and English names), and its current tenant */
    private final Map<String, Map<String, String[]>> tenants = new HashMap<>();
    private final Map<String, String> currentTenants = new HashMap<>();

    /** Starts on a free port of the loopback address and sets "account.server" to it. */
    public static AccountStandInServer start() throws IOException {
        AccountStandInServer standIn = new AccountStandInServer();
        System.setProperty("account.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        System.setProperty("tenant.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private AccountStandInServer() throws IOException {
        server = StandInHttp.start("/", this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an account, as the company's user center would hold it. */
    public synchronized void addAccount(String userName, String mobile, String email, String password) {
        Account account = new Account();
        account.userName = userName;
        account.mobile = mobile;
        account.email = email;
        account.password = password;
        accounts.add(account);
        SSOStandInServer.knowMobile(userName, mobile);
        SSOStandInServer.knowMobile(email, mobile);
    }

    /** Adds a tenant (enterprise) that an account belongs to. */
    public synchronized void addTenant(String account, String bizId, String nameCn, String nameEn) {
        tenants.computeIfAbsent(account, k -> new java.util.LinkedHashMap<>()).put(bizId, new String[] {nameCn, nameEn});
    }

    /** The tenant that an account switched to last, or null. */
    public synchronized String currentTenantOf(String account) {
        return currentTenants.get(account);
    }

    /** The last code sent to a mobile or an account name (the phone's or the mailbox's inbox), or null. */
    public synchronized String codeSentTo(String mobileOrAccount) {
        SentCode sent = codes.get(mobileOrAccount);
        return sent == null ? null : sent.code;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String empNo = exchange.getRequestHeaders().getFirst("X-Emp-No");
        JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Object bo = null;
        String code = "0000";
        switch (path) {
            case "/zte-icenter-mp-saasmgmt/register/accountUserNameExist":
                bo = find(text(body, "userName")) != null;
                break;
            case "/zte-icenter-mp-saasmgmt/register/sendVerifCode":
                String mobile = text(body, "mobile");
                if (mobile.isEmpty()) code = "4206";
                else send(mobile);
                break;
            case "/zte-icenter-mp-saasmgmt/register/checkVerifCode":
                SentCode sent = codes.get(text(body, "mobile"));
                if (sent == null || !sent.code.equals(text(body, "code")) || expired(sent)) {
                    code = "1101";
                    break;
                }
                codes.remove(text(body, "mobile"));
                String token = UUID.randomUUID().toString();
                registrationTokens.put(token, text(body, "mobile"));
                bo = token;
                break;
            case "/zte-icenter-mp-saasmgmt/register/signup":
                String userName = text(body, "userName"), phone = text(body, "mobile");
                if (!phone.equals(registrationTokens.get(text(body, "token")))) {
                    code = "4200";
                } else if (find(userName) != null || find(phone) != null) {
                    code = "4010";
                } else if (text(body, "passwd").isEmpty()) {
                    code = "4007";
                } else {
                    registrationTokens.remove(text(body, "token"));
                    addAccount(userName, phone, null, text(body, "passwd"));
                }
                break;
            case "/zte-icenter-open-saaslogin/pwd/checkpwd":
            case "/zte-icenter-open-saaslogin/pwd/changepwd":
                break;
            case "/zte-icenter-open-saaslogin/auth/checkloginname":
                bo = find(empNo) != null;
                break;
            case "/zte-icenter-open-saaslogin/auth/validcode/send":
                // business type 2 binds a phone to a new account (WeChat's bind-phone): no account holds it yet
                boolean bind = "2".equals(text(body, "businessType"));
                if (bind ? empNo == null || empNo.isEmpty() : find(empNo) == null) code = "4206";
                else send(empNo);
                break;
            case "/zte-icenter-open-saaslogin/auth/validcode/verify":
                SentCode toAccount = empNo == null ? null : codes.get(empNo);
                if (toAccount == null || expired(toAccount)) {
                    code = "1101";
                    break;
                }
                codes.remove(empNo);
                String resetToken = UUID.randomUUID().toString();
                resetTokens.put(resetToken, empNo);
                bo = resetToken;
                break;
            case "/zte-icenter-open-saaslogin/pwd/resetpwd":
                // the token comes back encrypted: the account must hold one that it verified
                if (empNo == null || !resetTokens.containsValue(empNo)) {
                    code = "4200";
                    break;
                }
                resetTokens.values().remove(empNo);
                break;
            case "/zte-icenter-open-saaslogin/tenant/gettenantlist":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, String[]> tenant : tenants.getOrDefault(empNo, new HashMap<>()).entrySet()) {
                    Map<String, Object> entry = new HashMap<>();
                    entry.put("bizId", tenant.getKey());
                    entry.put("schemaName", tenant.getKey());
                    entry.put("bizNameCn", tenant.getValue()[0]);
                    entry.put("bizNameEn", tenant.getValue()[1]);
                    list.add(entry);
                }
                bo = list;
                break;
            case "/zte-icenter-open-saaslogin/tenant/setcurrenttenant":
                String[] names = tenants.getOrDefault(empNo, new HashMap<>()).get(text(body, "tenant_id"));
                if (names == null) {
                    code = "0404";
                    break;
                }
                currentTenants.put(empNo, text(body, "tenant_id"));
                Account known = find(empNo);
                Map<String, Object> user = new HashMap<>();
                user.put("mobile", known == null ? "" : known.mobile);
                user.put("user_id", empNo);
                user.put("user_name", known == null ? empNo : known.userName);
                user.put("user_name_en", known == null ? empNo : known.userName);
                user.put("employee_id", empNo);
                user.put("dept_name", "");
                user.put("dept_name_en", "");
                user.put("user_type", 1);
                user.put("tenant_id", text(body, "tenant_id"));
                user.put("tenant_name", names[0]);
                user.put("tenant_name_en", names[1]);
                bo = user;
                break;
            default:
                code = "0404";
        }
        StandInHttp.replyStatus(exchange, code, bo);
    }

    private void send(String to) {
        SentCode sent = new SentCode();
        sent.code = String.format("%06d", random.nextInt(1_000_000));
        sent.sentAt = System.currentTimeMillis();
        codes.put(to, sent);
    }

    private static boolean expired(SentCode sent) {
        return System.currentTimeMillis() - sent.sentAt > CODE_TTL_MILLIS;
    }

    private Account find(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account account : accounts) {
            if (name.equals(account.userName) || name.equals(account.mobile) || name.equals(account.email)) return account;
        }
        return null;
    }

    private static String text(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }
}
