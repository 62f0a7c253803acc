package app.cloudserver;

import com.sun.net.httpserver.HttpExchange;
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
import java.util.Map;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the video editor's music and theme cloud (the service app/ downloads from, which
 * can't be had). A small HTTP server on 127.0.0.1 that answers the app's form POSTs
 * (command=check_video_version, video_theme_list, video_music_list, video_graffito_list, and their
 * _test names) with JSON lists, and serves the listed files under /files/ (with "Range: bytes=N-"
 * for resumed downloads). It starts empty: the lists and versions are computed from what the run
 * puts on it (addMusic); the music list's version counts the tracks added. Themes and graffiti answer
 * empty lists: the themes are the engine's template packages (the maker's content), and nothing in
 * this version draws graffiti.
 * silentMp3 and png make plain data for a run: silent MPEG audio frames, one-colour PNGs (the
 * server's own thumbnails are such PNGs).
 *
 * Start it, then point the app at it with the setting videoeditor.cloud.url (a system property),
 * e.g. System.setProperty("videoeditor.cloud.url", server.getApiUrl()).
 */
public class VideoCloudServer {

    public static final String API_PATH = "/api/mobileapiv2";

    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<Item> music = new ArrayList<>();
    private HttpServer server;
    private String base;
    private int requestCount = 0;

    /** Starts on 127.0.0.1 at port (0 picks a free one). */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext(API_PATH, this::handleApi);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The address to put into the setting videoeditor.cloud.url. */
    public String getApiUrl() {
        return base + API_PATH;
    }

    public String fileUrl(String name) {
        return base + "/files/" + name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized int getRequestCount() {
        return requestCount;
    }

    /** One track a run put on the cloud: its id, name, served file and thumbnail, and its themes. */
    private static final class Item {
        int id;
        String name;
        String file;
        String thumbnail;
        int[] themeIds = new int[0];
    }

    private Item add(List<Item> list, String name, String file, byte[] data, String thumbnail, byte[] picture) {
        Item item = new Item();
        item.id = list.size() + 1;
        item.name = name;
        item.thumbnail = thumbnail.replace("N", String.valueOf(item.id));
        files.put(item.thumbnail, picture);
        item.file = file.replace("N", String.valueOf(item.id));
        files.put(item.file, data);
        list.add(item);
        return item;
    }

    /** Puts a music track on the cloud (musicN.mp3, thumbnail musicN.png) for these themes; returns its id N. */
    public synchronized int addMusic(String name, byte[] mp3, int... themeIds) {
        add(music, name, "musicN.mp3", mp3, "musicN.png", png(0xFF3366CC)).themeIds = themeIds;
        return music.size();
    }

    private String music(Item m) {
        StringBuilder ids = new StringBuilder();
        for (int t : m.themeIds) {
            ids.append(ids.length() > 0 ? "," : "").append(t);
        }
        return "{\"id\":" + m.id + ",\"name\":" + quote(m.name) + ",\"thumbnail\":\"" + fileUrl(m.thumbnail)
                + "\",\"download_url\":\"" + fileUrl(m.file) + "\",\"file_size\":" + files.get(m.file).length
                + ",\"match_theme_id\":[" + ids + "],\"compatibility\":true}";
    }

    /** The items rendered by kind, joined as a JSON array's content. */
    private String join(List<Item> items, Function<Item, String> render) {
        StringBuilder out = new StringBuilder();
        for (Item item : items) {
            out.append(out.length() > 0 ? "," : "").append(render.apply(item));
        }
        return out.toString();
    }

    private void handleApi(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String command = form.get("command");
        if (command != null && command.endsWith("_test")) {
            command = command.substring(0, command.length() - "_test".length());
        }
        String body;
        int status = 200;
        synchronized (this) {
            requestCount++;
            if ("check_video_version".equals(command)) {
                body = "{\"theme_version\":\"0\",\"music_version\":\"" + music.size()
                        + "\",\"graffito_version\":\"0\"}";
            } else if ("video_music_list".equals(command)) {
                body = "{\"music_list\":[" + join(music, this::music) + "]}";
            } else if ("video_theme_list".equals(command)) {
                body = "{\"theme_list\":[]}";
            } else if ("video_graffito_list".equals(command)) {
                body = "{\"graffito_list\":[]}";
            } else {
                status = 400;
                body = "{\"error_code\":40001,\"error\":\"unknown command\"}";
            }
        }
        send(ex, status, "application/json", body.getBytes(StandardCharsets.UTF_8), 0);
    }

    /** text as a JSON string. */
    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data;
        synchronized (this) {
            requestCount++;
            data = files.get(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), 0);
            return;
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            try {
                from = Integer.parseInt(range.substring(6, range.length() - 1));
            } catch (NumberFormatException e) {
                from = 0;
            }
            if (from > data.length) {
                from = data.length;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        send(ex, from > 0 ? 206 : 200, "application/octet-stream", data, from);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, int from) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        int length = data.length - from;
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data, from, length);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** count MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) with empty side info: silence. */
    public static byte[] silentMp3(int count) {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4; // mono
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    /** A 16x16 PNG of one colour (ARGB). */
    public static byte[] png(int argb) {
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write((argb >> 16) & 0xFF);
                raw.write((argb >> 8) & 0xFF);
                raw.write(argb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[4096];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] header = new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header, header.length);
        chunk(out, "IDAT", buf, n);
        chunk(out, "IEND", new byte[0], 0);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data, int len) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(len >>> 24);
        out.write(len >>> 16);
        out.write(len >>> 8);
        out.write(len);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data, 0, len);
        long c = crc.getValue();
        out.write((int) (c >>> 24));
        out.write((int) (c >>> 16));
        out.write((int) (c >>> 8));
        out.write((int) c);
    }

    /** Runs the server alone: port from the first argument (default 8090). */
    public static void main(String[] args) throws IOException {
        VideoCloudServer s = new VideoCloudServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("video cloud at " + s.getApiUrl());
    }
}
