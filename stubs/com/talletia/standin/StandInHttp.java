/*
 * The shared part of the stand-in servers under stubs/com/talletia/standin/ (no stand-in itself): starts a
 * plain HTTP server on a free port of the loopback address and sends their replies, JSON or other.
 */
package com.talletia.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class StandInHttp {
    private StandInHttp() {
    }

    /** A server started on a free port of the loopback address, with the handler under the path. */
    public static HttpServer start(String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    /** The decoded names and values of a raw query (none when it is null). */
    public static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Sends the status and the bytes of the type (none when empty) and ends the exchange. */
    public static void reply(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    /** Sends the response as JSON. */
    public static void replyJson(HttpExchange exchange, Object response) throws IOException {
        reply(exchange, 200, "application/json", new Gson().toJson(response).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the answer of the company's servers: the code with its message ("Success" for "0000") and the bo. */
    public static void replyStatus(HttpExchange exchange, String code, Object bo) throws IOException {
        Map<String, Object> status = new HashMap<>();
        status.put("code", code);
        status.put("msg", "0000".equals(code) ? "Success" : "Failure " + code);
        Map<String, Object> response = new HashMap<>();
        response.put("code", status);
        response.put("bo", bo);
        replyJson(exchange, response);
    }
}
