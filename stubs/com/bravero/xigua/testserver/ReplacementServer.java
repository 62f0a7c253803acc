/*
 * start binds to the loopback address, where port 0 picks a free port, and routes API_PATH to
 * handleApi and /files/ to handleFile on a four-thread pool. handleApi merges query-string and
 * body parameters into one map, with later values overwriting earlier ones, and passes it with the
 * uploads to ServerState.handle. It always answers HTTP 200 with JSON, errors included, and turns
 * a RuntimeException into error_code 500.
 */
package com.bravero.xigua.testserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the commands the app sends (POST of "command" plus params, form-encoded or multipart)
 * in the JSON form the app's DTOs read: {"error_code": 0, "command": ..., "msg": ..., payload}.
 * Every reply is computed from the request and the in-memory state ({@link ServerState}): users
 * and tokens, posts with their images and videos, comments, likes, favourites, follows, tags,
 * places, notifications, direct messages and settings. Uploaded files are kept in memory and
 * served back under /files/.
 */
public class ReplacementServer {

    /** Path of the API; the root address the app uses is http://127.0.0.1:PORT + API_PATH + "?". */
    public static final String API_PATH = "/api/mobileapiv2";

    private final HttpServer http;
    private final ServerState state;
    private final Gson gson = new Gson();

    private ReplacementServer(HttpServer http, ServerState state) {
        this.http = http;
        this.state = state;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    public static ReplacementServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ServerState state = new ServerState();
        final ReplacementServer server = new ReplacementServer(http, state);
        // Set only after create, because with port 0 the real port is known only then.
        state.setFileBase("http://127.0.0.1:" + http.getAddress().getPort() + "/files/");
        http.createContext(API_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handleApi(exchange);
            }
        });
        http.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handleFile(exchange);
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return server;
    }

    /** The root address to give the app (the "xigua.api.root" setting). */
    public String rootAddress() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API_PATH + "?";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public ServerState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<String, String>();
        List<ServerState.Upload> files = new ArrayList<ServerState.Upload>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
            // Multipart fields are added after the query ones and files go to the list; any other
            // non-empty body is read as a url-encoded form.
            parseMultipart(body, type, params, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonObject reply;
        try {
            reply = state.handle(params, files);
        } catch (RuntimeException e) {
            reply = ServerState.error(params.get("command"), 500, "server error: " + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        ServerState.Upload file = state.file(name);
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type",
                file.contentType != null ? file.contentType : "application/octet-stream");
        exchange.sendResponseHeaders(200, file.data.length);
        OutputStream os = exchange.getResponseBody();
        os.write(file.data);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Splits a multipart/form-data body into string fields and files. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                               List<ServerState.Upload> files) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" right after a delimiter marks the closing one (--B-- ends the body); parts are
            // expected to use CRLF line ends.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(dataEnd - (headerEnd + 4), 0)];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            String type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (fileName != null) {
                files.add(new ServerState.Upload(name, fileName, type, data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = key + "=\"";
        // '; name="' is tried before ';name="', so in 'form-data; name="f"; filename="a"' the key
        // name finds f, not the tail of filename.
        int i = headers.indexOf("; " + marker);
        if (i < 0) {
            i = headers.indexOf(";" + marker);
            if (i < 0) {
                return null;
            }
            i += 1;
        } else {
            i += 2;
        }
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Reads a JSON parameter the app sends as text ({"friends":[...]}), null if absent or bad. */
    static JsonElement json(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs a server from the command line (port as the first argument, 0 for any). */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("replacement server at " + server.rootAddress());
        Thread.currentThread().join();
    }

    static JsonArray array() {
        return new JsonArray();
    }

    static Map<String, String> copy(Map<String, String> params) {
        return new HashMap<String, String>(params);
    }
}
