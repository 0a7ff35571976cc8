/*
 * Stand-in for the company's holiday-topic server (km-console "activity/getAppTopics", a server that
 * can't be had): a plain HTTP server on this machine that keeps the topics published to it per topic
 * area, and answers a request with those of the area that it asks for, in the order they were
 * published. The app reaches it through the system property "holiday.server" (ChristHolidaySrv).
 */
package com.talletia.standin.holiday;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayStandInServer {
    private static final String PATH = "/km-console/activity/getAppTopics";

    private final HttpServer server;
    /** topic area -> topics (the fields of TopicEntity), oldest first */
    private final Map<String, List<Map<String, Object>>> topics = new HashMap<>();

    /** Starts on a free port of the loopback address and sets "holiday.server" to it. */
    public static HolidayStandInServer start() throws IOException {
        HolidayStandInServer standIn = new HolidayStandInServer();
        System.setProperty("holiday.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/km-console/");
        return standIn;
    }

    private HolidayStandInServer() throws IOException {
        server = StandInHttp.start(PATH, this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a topic (id, name, type, url, enUrl, start, end, data) in a topic area. */
    public synchronized void publish(String topicArea, Map<String, Object> topic) {
        topics.computeIfAbsent(topicArea, area -> new ArrayList<>()).add(topic);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInHttp.query(exchange.getRequestURI().getRawQuery());
        List<Map<String, Object>> bo;
        synchronized (this) {
            bo = new ArrayList<>(topics.getOrDefault(query.get("topicArea"), new ArrayList<>()));
        }
        StandInHttp.replyStatus(exchange, "0000", bo);
    }
}
