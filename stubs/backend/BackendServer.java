/*
 * Backend stand-in: a small working replacement for the app's server (JDK HttpServer + Gson,
 * data in memory). It answers POST /api as HttpDataHelper calls it (model, method, the request's
 * params and time in the form body, "sign" = MD5 of "k-v-...-" + salt, with files a multipart
 * body), stores uploaded files and serves them under /res/<name>, and serves /push.html.
 * SMS codes are printed to stdout (stand-in for the SMS gateway).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The salt HttpDataHelper.getParam appends before hashing. */
    public static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /**
     * Billing stand-in: every pay/* answer is "unpaid". Nothing in the server, its admin page or
     * its start command sets this; only test code does (AppTest.setBillingPaid).
     */
    static volatile boolean paid = false;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final UserApi userApi;
    private final TradeApi tradeApi;
    private final File resDir;
    private final boolean tempResDir;
    private final Gson gson = new Gson();

    private BackendServer(int port) throws IOException {
        String dir = System.getProperty("backend.resDir");
        tempResDir = dir == null;
        resDir = dir != null ? new File(dir) : Files.createTempDirectory("backend-res").toFile();
        resDir.mkdirs();
        store = new Store();
        userApi = new UserApi(store);
        tradeApi = new TradeApi(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", "Internal Server Error".getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        userApi.pushUrl = "http://127.0.0.1:" + getPort() + "/push.html";
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (tempResDir) {
            File[] files = resDir.listFiles();
            if (files != null) for (File f : files) f.delete();
            resDir.delete();
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public File getResDir() {
        return resDir;
    }

    // ---- test hooks -------------------------------------------------------------------------

    /**
     * Runs a method in-process (no HTTP, no sign) and returns its JSON reply, so tests can read
     * the server's state, e.g. query("employer", "GetWorkerList", "uid", "10002", "boss_offer_id", "1").
     */
    public String query(String model, String method, String... kv) {
        Req req = new Req();
        req.params.put("model", model);
        req.params.put("method", method);
        for (int i = 0; i + 1 < kv.length; i += 2) req.params.put(kv[i], kv[i + 1]);
        return gson.toJson(dispatch(model, method, req));
    }

    /** RegUser answers flag "1" with the url of /push.html (also -Dbackend.regPushPage=true). */
    public static void setRegisterPushPage(boolean value) {
        UserApi.regPushPage = value;
    }

    /** The last SMS code made for a mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            Store.SmsCode c = store.sms.get(mobile);
            return c == null ? null : c.code;
        }
    }

    /** Makes the mobile's SMS code older than its lifetime. */
    public void expireSmsCode(String mobile) {
        synchronized (store) {
            Store.SmsCode c = store.sms.get(mobile);
            if (c != null) c.time -= Store.SMS_TTL_MS + 1000;
        }
    }

    /** Adds a registered user; returns the uid. */
    public int addUser(String mobile, String pwd, String name) {
        synchronized (store) {
            return store.addUser(mobile, pwd, name).uid;
        }
    }

    public int uidOf(String mobile) {
        synchronized (store) {
            Integer uid = store.mobiles.get(mobile);
            return uid == null ? -1 : uid;
        }
    }

    /** The reviewer step: part is base, edu, language, driver or company. */
    public void review(int uid, String part, boolean pass) {
        synchronized (store) {
            store.review(uid, part, pass);
        }
    }

    /** Adds an employer's evaluation of a worker (the app has no request that makes one). */
    public void addJudge(int uid, String name, String content) {
        synchronized (store) {
            store.user(uid).judges.add(Store.obj("name", name, "judge_content", content));
        }
    }

    /**
     * Publishes a worker's free time: dates "yyyy-MM-dd", ranges "HH:mm-HH:mm". Returns the
     * labor_offer_id.
     */
    public int addWorkerOffer(int uid, String position, float lon, float lat, float price, String[] dates, String[] ranges) {
        synchronized (store) {
            return store.addOffer(uid, position, lon, lat, Store.orderTime(dates, ranges), price, 1).id;
        }
    }

    /** Posts an employer order (person, boss_type 1); returns the boss_offer_id. */
    public int addEmployOrder(int uid, String position, float lon, float lat, long label, int num, float price, float total, String[] dates, String[] ranges) {
        synchronized (store) {
            Store.Order o = store.addOrder(uid, 0, 1, position, lon, lat, label, num, price, total, "", Store.orderTime(dates, ranges), new JsonObject());
            store.matchOrder(o);
            return o.id;
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/api") || path.equals("/api/")) {
            JsonObject reply = api(ex);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/res/")) {
            String name = path.substring(5);
            File f = new File(resDir, name);
            if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
                send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
            }
        } else if (path.equals("/push.html")) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>云谷</title></head>"
                    + "<body><h2>欢迎加入云谷</h2><p>注册成功。发布你的空闲时间，或购买别人的时间。</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/admin/review")) {
            Map<String, String> q = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            String msg;
            try {
                int uid = q.containsKey("mobile") ? uidOf(q.get("mobile")) : Integer.parseInt(q.get("uid"));
                review(uid, q.get("part"), "pass".equals(q.get("result")));
                msg = "reviewed uid " + uid + " " + q.get("part") + ": " + q.get("result") + "\n";
            } catch (RuntimeException e) {
                msg = "usage: /admin/review?uid=N|mobile=M&part=base|edu|language|driver|company&result=pass|fail (" + e.getMessage() + ")\n";
            }
            System.out.print("[backend] " + msg);
            send(ex, 200, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(HttpExchange ex) throws IOException {
        Req req = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("multipart/")) {
            parseMultipart(ctype, body, req);
        } else if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        String model = req.params.get("model");
        String method = req.params.get("method");
        JsonObject reply = checkSign(req.params) ? dispatch(model, method, req) : Store.fail("sign_error", "签名错误");
        System.out.println("[backend] " + model + "/" + method + " " + req.params.keySet() + " -> "
                + reply.get("code").getAsString() + (reply.has("msg") ? " " + reply.get("msg").getAsString() : ""));
        return reply;
    }

    private JsonObject dispatch(String model, String method, Req req) {
        JsonObject reply;
        try {
            synchronized (store) {
                if ("user".equals(model) || "system".equals(model)) {
                    reply = userApi.handle(model, method, req);
                } else {
                    reply = tradeApi.handle(model, method, req);
                }
            }
            if (reply == null) reply = Store.fail("fail", "未知接口 " + model + "/" + method);
        } catch (Store.Fail f) {
            reply = Store.fail("fail", f.getMessage());
        } catch (RuntimeException e) {
            if (!(e instanceof NumberFormatException) && !(e instanceof com.google.gson.JsonParseException)) e.printStackTrace();
            reply = Store.fail("fail", "参数错误: " + e);
        }
        return reply;
    }

    /**
     * sign = lowercase hex MD5 of "k1-v1-...-kn-vn-" + salt over the params in the order sent.
     * A null value is hashed as "null" (Java's string concatenation) but arrives as an empty value.
     */
    static boolean checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) return false;
        return sign.equalsIgnoreCase(signOf(params, false)) || sign.equalsIgnoreCase(signOf(params, true));
    }

    private static String signOf(Map<String, String> params, boolean emptyIsNull) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            String v = e.getValue();
            sb.append(e.getKey()).append('-').append(emptyIsNull && "".equals(v) ? null : v).append('-');
        }
        sb.append(SIGN_SALT);
        return md5(sb.toString());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? null : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), v);
        }
    }

    /** Splits a multipart body: its fields join the params, its file parts are stored in resDir. */
    private void parseMultipart(String ctype, byte[] body, Req req) throws IOException {
        int b = ctype.indexOf("boundary=");
        if (b < 0) return;
        String boundary = ctype.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2; // CRLF before the next delimiter
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null && filename != null) {
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                req.files.put(name, saveFile(req.params.get("uid"), name, filename, data));
            } else if (name != null) {
                req.params.put(name, new String(body, headEnd + 4, Math.max(0, dataEnd - (headEnd + 4)), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private synchronized String saveFile(String uid, String field, String filename, byte[] data) throws IOException {
        String ext = "";
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && filename.length() - dot <= 6) ext = filename.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
        String name = "u" + (uid == null ? "0" : uid.replaceAll("[^0-9-]", "")) + "_" + field.replaceAll("[^A-Za-z0-9_]", "")
                + "_" + System.currentTimeMillis() + "_" + (++fileSeq) + ext;
        Files.write(new File(resDir, name).toPath(), data);
        return name;
    }

    private int fileSeq;

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                    return v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    /**
     * One request: its params in the order sent and its stored files (part name -> res name).
     */
    public static class Req {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, String> files = new LinkedHashMap<String, String>();

        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty() || "null".equals(v)) return 0;
            return (int) Double.parseDouble(v);
        }

        long l(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty() || "null".equals(v)) return 0;
            return v.contains(".") ? (long) Double.parseDouble(v) : Long.parseLong(v);
        }

        float f(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty() || "null".equals(v)) return 0;
            return Float.parseFloat(v);
        }

        String file(String key) {
            return files.get(key);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("backend.port", "18080"));
        final BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
            }
        });
        System.out.println("[backend] stand-in listening on http://127.0.0.1:" + s.getPort() + "/api (files in " + s.resDir + ")");
        System.out.println("[backend] reviewer step: curl 'http://127.0.0.1:" + s.getPort() + "/admin/review?mobile=MOBILE&part=base&result=pass'");
        Thread.currentThread().join();
    }
}
