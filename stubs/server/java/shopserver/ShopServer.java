// The shop server the app talks to in tests and at the README's start: a small working replacement for the
// shop's two backends (the new one under /api/<Controller>/<action>, the old one under
// /AppShop/AppShopHandler.ashx?action=... and /AppShop/<Page>.aspx) and its image host (/pic/...), on
// loopback only. Its port is the system property shop.port (default 18765, as res/xml/appconfig.xml's LOCAL
// environment says). State lives in memory, seeded from shop-data.json.
package shopserver;

import com.google.gson.Gson;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ShopServer {

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static ShopServer instance;
    static final Gson gson = new Gson();

    private final Map<String, Handler> routes = new HashMap<>();
    final State state = new State();
    private final HttpServer http;

    public static synchronized ShopServer start() {
        // While another test run on this machine holds the port, wait for it (up to ten minutes).
        for (int tries = 0; instance == null; tries++) {
            try {
                instance = new ShopServer(Integer.getInteger("shop.port", 18765));
            } catch (java.net.BindException e) {
                if (tries >= 600) throw new IllegalStateException("shop server port busy", e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (IOException e) {
                throw new IllegalStateException("shop server could not start", e);
            }
        }
        return instance;
    }

    public static ShopServer get() {
        return start();
    }

    public State state() {
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("shop server on http://127.0.0.1:" + Integer.getInteger("shop.port", 18765));
        Thread.currentThread().join();
    }

    private ShopServer(int port) throws IOException {
        HomeApi.register(this);
        CategoryApi.register(this);
        AccountApi.register(this);
        MemberApi.register(this);
        CartApi.register(this);
        AddressApi.register(this);
        WalletApi.register(this);
        ShopApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Answers `key` with `handler`; returns the handler it had, which a test that swaps one puts back. */
    public Handler route(String key, Handler handler) {
        return routes.put(key.toLowerCase(), handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            // Every /pic/ path answers 200 with a generated square, even for a picture that was
            // never uploaded, where a real image host serves the stored file.
            if (path.startsWith("/pic/")) {
                send(ex, 200, "image/png", placeholderPng(path));
                return;
            }
            String key;
            if (path.startsWith("/api/")) {
                key = "api/" + path.substring(5).replaceAll("/+$", "");
            } else if (path.toLowerCase().endsWith("/appshophandler.ashx")) {
                key = "old/" + params.getOrDefault("action", "");
            } else if (path.toLowerCase().startsWith("/appshop/") && path.endsWith(".aspx")) {
                key = "page/" + path.substring(9, path.length() - 5);
            } else if (path.startsWith("/index.php/web/news/show/id/")) {
                key = "/index.php/web/news/show";
                params.put("id", path.substring(key.length() + 4));
            } else {
                key = path;
            }
            Handler h = routes.get(key.toLowerCase());
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + key).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result = h.handle(new Req(this, ex.getRequestMethod(), params, body, type,
                    "http://" + ex.getRequestHeaders().getFirst("Host")));
            String text = result instanceof String ? (String) result : gson.toJson(result);
            boolean page = text.startsWith("<");
            send(ex, 200, (page ? "text/html" : "application/json") + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** An image for any picture path: a 64x64 square in a colour taken from the path. */
    static byte[] placeholderPng(String path) throws IOException {
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }

    /** The new backend's reply: {"code":200,"msg":"...","data":...}. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "成功");
        m.put("data", data);
        return m;
    }

    /** The new backend's reply without data, {"code":...,"msg":"..."}: a refusal, or a success that only says so. */
    public static Map<String, Object> status(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** The old backend's reply: {"Status":true,"ErrorCode":0,"Message":"","Data":...}. */
    public static Map<String, Object> oldOk(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", true);
        m.put("ErrorCode", 0);
        m.put("Message", "");
        m.put("Data", data);
        return m;
    }

    public static Map<String, Object> oldFail(int errorCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", false);
        m.put("ErrorCode", errorCode);
        m.put("Message", message);
        return m;
    }
}
