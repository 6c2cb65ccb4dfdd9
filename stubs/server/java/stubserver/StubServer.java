/*
 * Stand-in for the app's backend server: the API host that the app's setting qifei.api.host names.
 * It answers every path the app calls (GET query, POST form, multipart upload) with the envelope
 * {"status":1,"msg":...}, errors as {"status":0,"msg":{"errorCode":..,"errorMsg":..}}, and serves the
 * URLs its answers hand out: the remote config JSON, placeholder PNGs, the apk of a newer version,
 * ant animations and simple web pages. Every such URL is built from the Host the request came to.
 * State lives in memory (Store, Game), seeded from stubs/server/data; each start() is fresh.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Each request is parsed into a Req (query and body params, plus multipart file parts) and then
 * handled while holding the Store's lock, so only one request at a time touches the shared state.
 * Paths under v1/ go to api, which looks up the route table filled in the constructor and calls
 * Store.auth, telling it whether the path needs a user (non-public paths plus two public ones).
 * api then wraps the route's answer, or an ApiError, in the status envelope. Other paths go to
 * page. In every JSON answer, each {base} placeholder is replaced with the request's base URL, and
 * any other exception becomes a 500 carrying the exception text.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One API path's answer: the value that goes under "msg". */
    interface Route {
        JsonElement answer(Req r);
    }

    /** Thrown by a route to answer with status 0 and msg.errorCode / msg.errorMsg. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A file part of a multipart upload. */
    public static class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One request: its path without the leading slash, its params (query and form) and file parts. */
    static class Req {
        final String path, base;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        Store.User user;

        Req(HttpExchange ex, String base) throws IOException {
            this.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            this.base = base;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String p(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
        }

        List<String> all(String key) {
            List<String> v = params.get(key);
            return v == null ? new ArrayList<String>() : v;
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        int i(String key, int def) {
            try {
                return has(key) ? (int) Double.parseDouble(p(key)) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String key) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private void add(String key, String value) {
            List<String> v = params.get(key);
            if (v == null) params.put(key, v = new ArrayList<>());
            v.add(value);
        }

        private void form(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void multipart(byte[] b, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!bm.find()) return;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2, next = indexOf(b, delim, start), headEnd = indexOf(b, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2);
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (fileName != null) files.put(name, new Part(fileName, data));
                else if (name != null) add(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] pat, int from) {
            outer:
            for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    /** Starts a fresh server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        store = new Store(dataDir());
        Store s = store;
        Game g = store.game;
        routes.put("v1/public/version/new", s::version);
        routes.put("v1/public/users/login/wx", s::loginWx);
        routes.put("v1/public/users/reg/wx", s::register);
        routes.put("v1/public/users/reg/tel/auth", s::sendSms);
        routes.put("v1/public/user/invite/referer/get", s::refererGet);
        routes.put("v1/public/index", s::index);
        routes.put("v1/public/index/shopTypes", s::shopTypes);
        routes.put("v1/public/shop/search/hot", s::hotKeys);
        routes.put("v1/public/shop/search/keys", s::searchKeys);
        routes.put("v1/public/shop/search", s::search);
        routes.put("v1/public/shop/coupon/index", s::couponIndex);
        routes.put("v1/public/shop/coupon/activity/index/new", s::couponIndex);
        routes.put("v1/public/shop/coupon/search/home", s::clipSearch);
        routes.put("v1/public/shop/detail", s::detail);
        routes.put("v1/shop/share", s::share);
        routes.put("v1/shop/click", s::click);
        routes.put("v1/shopOrder/sync", s::orderSync);
        routes.put("v1/shop/activity/convert", s::convert);
        routes.put("v1/shop/favorites/srcs", s::favSrcs);
        routes.put("v1/shop/favorites/list", s::favList);
        routes.put("v1/shop/favorites/add", s::favAdd);
        routes.put("v1/shop/favorites/cancel", s::favCancel);
        routes.put("v1/shop/favorites/cancel/batch", s::favCancelBatch);
        routes.put("v1/users/auth/state/thirdparty", s::authState);
        routes.put("v1/share/url/short", s::shortUrl);
        routes.put("v1/users/info/sync", s::infoSync);
        routes.put("v1/users/referer/info", s::refererInfo);
        routes.put("v1/user/invite/list", s::inviteList);
        routes.put("v1/users/exclusive/ivtCode", s::exclusiveCode);
        routes.put("v1/users/profit/info", s::profitInfo);
        routes.put("v1/shopOrder/list", s::orders);
        routes.put("v1/shopOrder/findback", s::findback);
        routes.put("v1/userOrder/amountList", s::amountList);
        routes.put("v1/userOrder/withdraws", s::withdraw);
        routes.put("v1/users/rvnExpd/list", s::records);
        routes.put("v1/users/msg/sys", s::sysMessages);
        routes.put("v1/users/msg/shopOrder/profit", s::profitMessages);
        routes.put("v1/feedback", s::feedback);
        routes.put("v1/users/setting/sex", s::setSex);
        routes.put("v1/users/setting/birthday", s::setBirthday);
        routes.put("v1/users/account/bindAlipay", s::bindAlipay);
        routes.put("v1/users/privacy/bind", s::bindSocial);
        routes.put("v1/userOrder/amountList/fragment", g::fragmentTiers);
        routes.put("v1/userOrder/withdraws/fragment", g::fragmentExchange);
        routes.put("v1/public/users/login/game", g::init);
        routes.put("v1/users/game/homeState/sync", g::homeStateSync);
        routes.put("v1/game/ant/receive/free", g::receiveFree);
        routes.put("v1/game/ant/feeding", g::feed);
        routes.put("v1/game/ant/rcnt", g::rebirth);
        routes.put("v1/game/ant/recycle", g::breakDown);
        routes.put("v1/game/ant/synthesis", g::combine);
        routes.put("v1/game/awards/bubble/biscuit", g::biscuitBubble);
        routes.put("v1/game/awards/bubble/lv", g::fragmentBubble);
        routes.put("v1/game/awards/sync/boxState", g::syncBox);
        routes.put("v1/game/awards/box", g::box);
        routes.put("v1/game/awards/share", g::shareAward);
        routes.put("v1/ad/stat", g::adView);
        routes.put("v1/ad/stat/click", g::adClick);
        routes.put("v1/game/tasks/list", g::tasks);
        routes.put("v1/game/tasks/start", g::taskStart);
        routes.put("v1/game/tasks/finish", g::taskFinish);
        routes.put("v1/game/tasks/awards", g::taskAwards);
        routes.put("v1/game/ant/bullion/progress", g::bullionProgress);
        routes.put("v1/game/ant/bullion/profit", g::bullionProfit);
        routes.put("v1/game/ant/bullion/logs", g::bullionLogs);
        routes.put("v1/public/test/game/addBiscuit", g::addBiscuit);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** e.g. "http://127.0.0.1:8787/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The state the server answers from; tests read and change it (hold its lock while the server runs). */
    public Store state() {
        return store;
    }

    /** -Dstubserver.data, else stubs/server/data found from the working directory up. */
    private static File dataDir() {
        String set = System.getProperty("stubserver.data");
        if (set != null) return new File(set);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }

    private static boolean needsUser(String path) {
        return !path.startsWith("v1/public/") || path.equals("v1/public/users/login/game")
                || path.equals("v1/public/test/game/addBiscuit");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(ex, host == null ? baseUrl() : "http://" + host + "/");
            synchronized (store) {
                if (r.path.startsWith("v1/")) api(ex, r);
                else page(ex, r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req r) throws IOException {
        JsonObject env = new JsonObject();
        try {
            Route route = routes.get(r.path);
            if (route == null) throw new ApiError(404, "no such path: " + r.path);
            r.user = store.auth(r, needsUser(r.path));
            JsonElement msg = route.answer(r);
            env.addProperty("status", 1);
            env.add("msg", msg == null ? new JsonObject() : msg);
        } catch (ApiError e) {
            env.addProperty("status", 0);
            env.add("msg", obj("errorCode", e.code, "errorMsg", e.getMessage()));
        }
        send(ex, 200, "application/json; charset=utf-8", json(env, r.base).getBytes(StandardCharsets.UTF_8));
    }

    /** The non-API URLs that answers hand out. */
    private void page(HttpExchange ex, Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("img/")) {
            int w = Math.max(1, Math.min(1080, r.i("w", 200))), h = Math.max(1, Math.min(1920, r.i("h", 200)));
            int rgb = (int) (r.has("c") ? Long.parseLong(r.p("c").replaceAll("[^0-9a-fA-F]", "0"), 16) : p.hashCode()) & 0xffffff;
            send(ex, 200, "image/png", png(w, h, rgb));
        } else if (p.startsWith("apk/")) {
            // the smallest valid zip: an empty archive
            send(ex, 200, "application/vnd.android.package-archive", new byte[]{0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        } else if (p.equals("config/app.json")) {
            send(ex, 200, "application/json; charset=utf-8", json(store.remoteConfig(), r.base).getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("anim/")) {
            String lottie = "{\"v\":\"5.5.2\",\"fr\":25,\"ip\":0,\"op\":25,\"w\":100,\"h\":100,\"layers\":[]}";
            send(ex, 200, "application/json", lottie.getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("mtop/")) {
            send(ex, 200, "application/json; charset=utf-8", json(store.mtop(p, r), r.base).getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("h5/") || p.startsWith("doc/") || p.startsWith("appInnerHtml/")) {
            String[] page = store.webPage(p, r);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(page[0]) + "</title></head>"
                    + "<body><h3>" + esc(page[0]) + "</h3><p>" + esc(page[1]) + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String json(JsonElement e, String base) {
        return GSON.toJson(e).replace("{base}", base);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object v : items) a.add(v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        return a;
    }
}
