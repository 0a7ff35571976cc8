/*
 * Stand-in for the company's short-link server (itp-emp-config "transferUrl/transfer/get", a server
 * that can't be had): a plain HTTP server on this machine that keeps the short links registered with
 * it and answers a lookup with the long link behind the short one, or an empty link for one it
 * doesn't know. The app reaches it through the system property "scan.server" (ScanManager).
 */
package com.talletia.standin.shortlink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ShortLinkStandInServer {
    private static final String PATH = "/emp/itp-emp-config/transferUrl/transfer/get";

    private final HttpServer server;
    /** short link -> long link */
    private final Map<String, String> links = new HashMap<>();

    /** Starts on a free port of the loopback address and sets "scan.server" to it. */
    public static ShortLinkStandInServer start() throws IOException {
        ShortLinkStandInServer standIn = new ShortLinkStandInServer();
        System.setProperty("scan.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/emp/itp-emp-config/");
        return standIn;
    }

    private ShortLinkStandInServer() throws IOException {
        server = StandInHttp.start(PATH, this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a short link for a long one. */
    public synchronized void register(String shortLink, String longLink) {
        links.put(shortLink, longLink);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String shortLink = null;
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("shortUrl=")) {
                shortLink = URLDecoder.decode(pair.substring("shortUrl=".length()), "UTF-8");
            }
        }
        String longLink;
        synchronized (this) {
            longLink = links.getOrDefault(shortLink, "");
        }
        Map<String, Object> status = new HashMap<>();
        status.put("code", "0000");
        status.put("msg", "success");
        Map<String, Object> bo = new HashMap<>();
        bo.put("url", longLink);
        bo.put("code", longLink.isEmpty() ? "404" : "200");
        bo.put("msg", longLink.isEmpty() ? "unknown short link" : "success");
        Map<String, Object> response = new HashMap<>();
        response.put("code", status);
        response.put("bo", bo);
        StandInHttp.replyJson(exchange, response);
    }
}
