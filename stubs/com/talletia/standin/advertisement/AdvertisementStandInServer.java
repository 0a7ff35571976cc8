/*
 * Stand-in for the company's home-advertisement server (frame-bff
 * "zte-icenter-frame-management/advertisement/getlist", a server that can't be had): a plain HTTP
 * server on this machine that keeps the advertisements published to it (the fields of
 * HomeAdvertiseInfo) and their pictures, answers the list request with the advertisements of the
 * app version that it names, and serves each picture at the address that it gives out for it. The
 * app reaches it through the system property "frame.server" (AccountService).
 */
package com.talletia.standin.advertisement;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertisementStandInServer {
    private static final String LIST_PATH = "/frame-bff/zte-icenter-frame-management/advertisement/getlist";
    private static final String PICTURE_PATH = "/pictures/";

    private final HttpServer server;
    private final List<Map<String, Object>> advertisements = new ArrayList<>();
    /** picture name -> its bytes */
    private final Map<String, byte[]> pictures = new HashMap<>();

    /** Starts on a free port of the loopback address and sets "frame.server" to it. */
    public static AdvertisementStandInServer start() throws IOException {
        AdvertisementStandInServer standIn = new AdvertisementStandInServer();
        System.setProperty("frame.server", standIn.address() + "/frame-bff/");
        return standIn;
    }

    private AdvertisementStandInServer() throws IOException {
        server = StandInHttp.start(LIST_PATH, this::list);
        server.createContext(PICTURE_PATH, this::picture);
    }

    private String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Keeps a picture under a name and gives the address at which it is served. */
    public synchronized String putPicture(String name, byte[] bytes) {
        pictures.put(name, bytes);
        return address() + PICTURE_PATH + name;
    }

    /**
     * Publishes an advertisement: id, name, picCn, picEn, startTime, endTime, urlCh, urlEn,
     * versionName, versionId, status, enabledFlag and the others of HomeAdvertiseInfo.
     */
    public synchronized void publish(Map<String, Object> advertisement) {
        advertisements.add(advertisement);
    }

    private void list(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String versionId = request != null && request.has("versionId") ? request.get("versionId").getAsString() : "";
        List<Map<String, Object>> bo = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> advertisement : advertisements) {
                if (versionId.equals(advertisement.get("versionId"))) {
                    bo.add(advertisement);
                }
            }
        }
        StandInHttp.replyStatus(exchange, "0000", bo);
    }

    private void picture(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = pictures.get(exchange.getRequestURI().getPath().substring(PICTURE_PATH.length()));
        }
        if (bytes == null) {
            StandInHttp.reply(exchange, 404, "text/plain", new byte[0]);
        } else {
            StandInHttp.reply(exchange, 200, "image/png", bytes);
        }
    }
}
