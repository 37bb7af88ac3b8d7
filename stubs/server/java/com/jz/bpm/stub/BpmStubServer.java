// Stand-in for the BPM server the app talks to (the real one can't be had here).
package com.jz.bpm.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class BpmStubServer {
    static final String COOKIE = "ASP.NET_SessionId";
    static final List<String> OPEN = Arrays.asList("logOn", "getForExperienceTenants", "checkVersion", "getServerConfigs", "UploadFormAttachment");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Store store;
    final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
    final Map<String, Action> actions = new HashMap<String, Action>();
    final Random random = new Random();
    /** The actions asked, in order, so tests can see what the app sent. */
    public final List<String> asked = new CopyOnWriteArrayList<String>();
    private volatile String lastCheckCode;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BpmStubServer(int port) throws IOException {
        store = new Store(Paths.get(System.getProperty("bpm.stub.data", "stubs/server/data.json")));
        CoreActions.register(actions);
        FormActions.register(actions);
        WorkflowActions.register(actions);
        ReportActions.register(actions);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BpmStubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new BpmStubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String lastCheckCode() {
        return lastCheckCode;
    }

    /** The live data the actions read and change. */
    public JsonObject data() {
        return store.root;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BpmStubServer s = start(Integer.getInteger("bpm.stub.port", 8089));
        System.out.println("BPM stub server listening on port " + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(this, ex);
            if (path.endsWith("/checkCode.ashx")) {
                if (r.s == null) r.s = newSession(ex);
                StringBuilder code = new StringBuilder();
                for (int n = 0; n < 4; n++) code.append(random.nextInt(10));
                r.s.code = lastCheckCode = code.toString();
                send(ex, 200, "image/png", codeImage(r.s.code));
            } else if (path.startsWith("/pages/")) {
                String page = Store.s(Store.obj(store.root, "pages"), path.substring(7));
                if (page == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/BPMServiceHandler.ashx")) {
                if ("showImage".equals(r.p("action"))) {
                    showImage(ex, r);
                    return;
                }
                Res res;
                synchronized (store) {
                    res = dispatch(ex, r);
                }
                JsonObject dto = Store.o("success", res.ok, "message", res.msg, "total", res.total != null ? res.total
                        : res.data != null && res.data.isJsonArray() ? res.data.getAsJsonArray().size() : 0, "data", res.data);
                if (res.role != null) dto.add("RoleAction", res.role);
                if (res.extra != null) for (String k : res.extra.keySet()) dto.add(k, res.extra.get(k));
                JsonObject env = Store.o("sessionId", r.s == null ? "" : r.s.id, "dto", dto);
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Res dispatch(HttpExchange ex, Req r) {
        String name = r.p("action");
        asked.add(name);
        Action a = actions.get(name);
        if (a == null) return Res.fail("未知的操作: " + name);
        if ("logOn".equals(name) && r.s == null) r.s = newSession(ex);
        if (!OPEN.contains(name)) {
            if (r.s == null || r.s.userId == null) return Res.fail("请登录");
            r.bind();
        }
        try {
            return a.run(r);
        } catch (Fail f) {
            return Res.fail(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Res.fail("服务器错误: " + e);
        }
    }

    private Session newSession(HttpExchange ex) {
        Session s = new Session(Store.id().replace("-", ""));
        sessions.put(s.id, s);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + s.id + "; path=/; HttpOnly");
        return s;
    }

    private void showImage(HttpExchange ex, Req r) throws IOException {
        String fileId = r.p("fileId");
        JsonObject file = null;
        byte[] data = null;
        synchronized (store) {
            for (JsonObject t : Store.objs(store.root, "tenants")) {
                file = FormActions.file(t, fileId);
                if (file != null) {
                    data = store.blobs.get(file);
                    break;
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = mime(Store.s(file, "FileName"));
        if ("p200".equals(r.p("p")) && type.startsWith("image/")) {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img != null && Math.max(img.getWidth(), img.getHeight()) > 200) {
                double f = 200.0 / Math.max(img.getWidth(), img.getHeight());
                int w = Math.max(1, (int) (img.getWidth() * f)), h = Math.max(1, (int) (img.getHeight() * f));
                BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = small.createGraphics();
                g.drawImage(img.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
                g.dispose();
                data = Store.png(small);
                type = "image/png";
            }
        }
        send(ex, 200, type, data);
    }

    static String mime(String name) {
        String n = String.valueOf(name).toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".txt")) return "text/plain; charset=UTF-8";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    static byte[] codeImage(String code) {
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int w = 14, h = 28, t = 3;
        int[][] seg = {{0, 0, w, t}, {w - t, 0, t, h / 2}, {w - t, h / 2, t, h / 2}, {0, h - t, w, t},
                {0, h / 2, t, h / 2}, {0, 0, t, h / 2}, {0, h / 2 - 1, w, t}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF3F8));
        g.fillRect(0, 0, 100, 40);
        Random rnd = new Random();
        for (int n = 0; n < 6; n++) {
            g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
            g.drawLine(rnd.nextInt(100), rnd.nextInt(40), rnd.nextInt(100), rnd.nextInt(40));
        }
        g.setColor(new Color(0x1F3A93));
        for (int c = 0; c < code.length(); c++) {
            int mask = digits[code.charAt(c) - '0'], x0 = 10 + c * 22, y0 = 6 + rnd.nextInt(4);
            for (int k = 0; k < 7; k++) if ((mask >> k & 1) != 0) g.fillRect(x0 + seg[k][0], y0 + seg[k][1], seg[k][2], seg[k][3]);
        }
        g.dispose();
        return Store.png(img);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    interface Action {
        Res run(Req r);
    }

    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final class Session {
        final String id;
        String tenantId, userId, positionId, code;
        int fails;
        boolean wantCode;

        Session(String id) {
            this.id = id;
        }
    }

    static final class Res {
        boolean ok = true;
        String msg = "";
        Integer total;
        JsonElement data;
        JsonObject role, extra;

        static Res ok(JsonElement data) {
            Res r = new Res();
            r.data = data;
            return r;
        }

        static Res ok() {
            return ok(null);
        }

        static Res fail(String msg) {
            Res r = new Res();
            r.ok = false;
            r.msg = msg;
            return r;
        }

        Res role(JsonObject role) {
            this.role = role;
            return this;
        }
    }

    static final class Req {
        final BpmStubServer server;
        final Store store;
        final Map<String, String> params = new HashMap<String, String>();
        final String host;
        byte[] file;
        String fileName;
        Session s;
        JsonObject t, u, pos;

        Req(BpmStubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.store = server.store;
            host = ex.getRequestHeaders().getFirst("Host");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1));
            else form(new String(body, StandardCharsets.UTF_8));
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            Matcher c = Pattern.compile(Pattern.quote(BpmStubServer.COOKIE) + "=([^;\\s]+)").matcher(String.valueOf(cookies));
            if (c.find()) s = server.sessions.get(c.group(1));
        }

        void bind() {
            t = store.tenantById(s.tenantId);
            u = Store.find(Store.arr(t, "users"), "Id", s.userId);
            pos = Store.find(Store.arr(t, "positions"), "Id", s.positionId);
        }

        String p(String k) {
            return params.get(k);
        }

        String p(String k, String def) {
            String v = params.get(k);
            return v == null ? def : v;
        }

        boolean empty(String k) {
            return p(k, "").isEmpty();
        }

        int n(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        boolean bool(String k) {
            return "true".equalsIgnoreCase(p(k));
        }

        String userId() {
            return Store.s(u, "Id");
        }

        String posId() {
            return Store.s(pos, "Id");
        }

        Res page(List<JsonObject> rows) {
            int limit = n("limit", n("pageSize", 0));
            int page = n("page", n("pageIndex", 1));
            int start = n("start", limit > 0 ? (page - 1) * limit : 0);
            int end = limit > 0 ? Math.min(rows.size(), start + limit) : rows.size();
            JsonArray a = new JsonArray();
            for (int k = Math.max(0, start); k < end; k++) a.add(Store.strip(rows.get(k)));
            Res r = Res.ok(a);
            r.total = rows.size();
            return r;
        }

        static JsonObject rights(JsonObject o) {
            return Store.o("C", !o.has("C") || Store.b(o, "C"), "R", !o.has("R") || Store.b(o, "R"), "U", !o.has("U") || Store.b(o, "U"),
                    "D", !o.has("D") || Store.b(o, "D"), "SU", Store.b(o, "SU"), "Block", Store.b(o, "Block"),
                    "Veto", Store.b(o, "Veto"), "Export", !o.has("Export") || Store.b(o, "Export"), "Control", Store.b(o, "Control"));
        }

        private void form(String text) throws IOException {
            if (text == null) return;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, d, 0);
            while (pos >= 0) {
                int start = pos + d.length + 2;
                int next = indexOf(body, d, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    if (fn.find()) {
                        file = content;
                        fileName = fn.group(1);
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int k = Math.max(0, from); k <= a.length - b.length; k++) {
                for (int j = 0; j < b.length; j++) if (a[k + j] != b[j]) continue outer;
                return k;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
