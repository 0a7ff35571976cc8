/*
 * Stand-in for the company's crash-log server (frame-logs/crashLog on crashlog.example, where the bug
 * report's and the crash logs' zip files go: a server that can't be had): a plain HTTP server on this
 * machine. It takes an uploadCrashLog request (the file as the multipart part "multipartFile", the
 * uploader's fields on the query string), refuses one without a file or an employee, and keeps each
 * log file with its fields, which uploads() lists. The app reaches it through the system property
 * "logupload.server" (BASE_URL of ztelogupload).
 */
package com.talletia.standin.logupload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LogUploadStandInServer {
    private static final String ROOT = "/frame-logs/crashLog/";

    /** One uploaded log: the file's name and bytes and the uploader's fields. */
    public static class Upload {
        public String fileName;
        public byte[] content;
        public Map<String, String> fields;
    }

    private final HttpServer server;
    private final List<Upload> uploads = new ArrayList<>();

    /** Starts on a free port of the loopback address and sets "logupload.server" to it. */
    public static LogUploadStandInServer start() throws IOException {
        LogUploadStandInServer standIn = new LogUploadStandInServer();
        System.setProperty("logupload.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + "/");
        return standIn;
    }

    private LogUploadStandInServer() throws IOException {
        server = StandInHttp.start(ROOT, this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    /** The logs uploaded so far. */
    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> fields = StandInHttp.query(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = exchange.getRequestBody().readAllBytes();
        String code = "0000";
        String url = null;
        Upload upload = "uploadCrashLog".equals(path) && contentType != null && contentType.contains("boundary=")
                ? filePart(body, contentType.substring(contentType.indexOf("boundary=") + 9)) : null;
        if (!"uploadCrashLog".equals(path)) {
            code = "0404";
        } else if (upload == null || fields.getOrDefault("employeeShortId", "").isEmpty()) {
            code = "0400";
        } else {
            upload.fields = fields;
            uploads.add(upload);
            url = ROOT + "files/" + UUID.randomUUID() + "/" + upload.fileName;
        }
        StandInHttp.replyStatus(exchange, code, url);
    }

    /** The part "multipartFile" of a multipart body, or null. */
    private static Upload filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"multipartFile\"")) continue;
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("filename=\"");
            Upload upload = new Upload();
            upload.fileName = nameAt < 0 ? "" : headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            upload.content = content.getBytes(StandardCharsets.ISO_8859_1);
            return upload;
        }
        return null;
    }
}
