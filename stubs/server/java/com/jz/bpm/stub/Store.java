// Stand-in for the BPM server the app talks to (the real one can't be had here): the data it serves.
package com.jz.bpm.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

final class Store {
    static final String ZERO = "00000000-0000-0000-0000-000000000000";
    static final String UPLOADED = "00000000-0000-0000-0000-000000000001";
    final JsonObject root;
    final Map<JsonObject, byte[]> blobs = new IdentityHashMap<JsonObject, byte[]>();

    Store(Path file) throws IOException {
        root = new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject t : objs(root, "tenants")) if (!t.has("copyOf")) normalize(t);
        for (JsonObject t : objs(root, "tenants")) {
            JsonObject src = tenantByName(s(t, "copyOf"));
            if (src == null) continue;
            for (String k : src.keySet()) if (!t.has(k) && Character.isLowerCase(k.charAt(0))) t.add(k, src.get(k).deepCopy());
            normalize(t);
        }
    }

    private void normalize(JsonObject t) {
        for (JsonObject f : objs(t, "formInstances")) {
            JsonObject v = obj(f, "Values");
            def(f, "Title", s(v, "Title") != null ? s(v, "Title") : "");
            def(f, "CreatorName", userName(t, s(f, "Creator")));
            def(f, "ModifyByName", s(f, "CreatorName"));
            def(f, "ModifyTime", s(f, "CreateTime"));
            def(f, "FormType", 0); def(f, "Status", 0); def(f, "IsBlock", false);
            def(f, "IsValid", i(f, "Status", 0) != 0); def(f, "DataEnable", true); def(f, "WFInstanceId", "");
        }
        for (JsonObject w : objs(t, "wfInstances")) {
            def(w, "CreatorName", userName(t, s(w, "CreatorId")));
            JsonObject tpl = find(arr(t, "workflows"), "Id", s(w, "WFTplId"));
            def(w, "CategoryId", s(tpl, "CategoryId"));
            for (JsonObject d : objs(w, "DataInstances")) {
                def(d, "Id", id()); def(d, "WFInstanceId", s(w, "Id"));
                def(d, "ObjDataInstanceId", s(d, "DataInstanceId"));
            }
            for (JsonObject rr : objs(w, "RunResults")) {
                def(rr, "Id", id()); def(rr, "WFInstanceId", s(w, "Id"));
                def(rr, "ActorName", userName(t, s(rr, "Actionor")));
                def(rr, "NodeName", s(find(arr(tpl, "WFNodes"), "Id", s(rr, "NodeId")), "Name"));
            }
        }
        for (JsonObject f : objs(t, "files")) {
            byte[] b = s(f, "_text") != null ? s(f, "_text").getBytes(StandardCharsets.UTF_8) : picture(s(f, "FileName"));
            blobs.put(f, b);
            f.addProperty("FileLength", String.valueOf(b.length));
            def(f, "RemoteFileName", "");
        }
    }

    JsonObject tenantByName(String name) {
        for (JsonObject t : objs(root, "tenants")) if (s(t, "Name").equalsIgnoreCase(String.valueOf(name))) return t;
        return null;
    }

    JsonObject tenantById(String id) {
        return find(arr(root, "tenants"), "Id", id);
    }

    static String userName(JsonObject t, String userId) {
        JsonObject u = find(arr(t, "users"), "Id", userId);
        return u == null ? "" : s(u, "Name");
    }

    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = String.valueOf(name).hashCode();
        g.setColor(new Color(h & 0xffffff));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.fillOval(60 + (h >>> 3 & 63), 40 + (h >>> 9 & 31), 140, 140);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String id() {
        return UUID.randomUUID().toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonArray arr(JsonObject o, String k) {
        if (o == null) return new JsonArray();
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(k, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonObject()) {
            JsonObject n = new JsonObject();
            o.add(k, n);
            return n;
        }
        return e.getAsJsonObject();
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : arr(o, k)) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v != null && v.equalsIgnoreCase("true");
    }

    static int i(JsonObject o, String k, int def) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (Exception e) {
            return def;
        }
    }

    static void def(JsonObject o, String k, Object v) {
        if (!o.has(k) || o.get(k).isJsonNull()) o.add(k, json(v));
    }

    static JsonObject find(JsonArray a, String k, String v) {
        if (a == null || v == null) return null;
        for (JsonElement e : a) if (e.isJsonObject() && v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    static void removeIf(JsonArray a, java.util.function.Predicate<JsonObject> p) {
        for (int n = a.size() - 1; n >= 0; n--) if (a.get(n).isJsonObject() && p.test(a.get(n).getAsJsonObject())) a.remove(n);
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) o.add((String) kv[n], json(kv[n + 1]));
        return o;
    }

    static JsonArray list(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) a.add(e);
        return a;
    }

    static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(strip(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            if (!m.getKey().startsWith("_")) o.add(m.getKey(), strip(m.getValue()));
        }
        return o;
    }

    static JsonElement parse(String text) {
        try {
            return text == null || text.trim().isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text);
        } catch (Exception e) {
            return JsonNull.INSTANCE;
        }
    }

    static int compare(String a, String b) {
        if (a == null) a = "";
        if (b == null) b = "";
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    static void sort(List<JsonObject> rows, final java.util.function.Function<JsonObject, String> key, String dir) {
        final int sign = "DESC".equalsIgnoreCase(dir) ? -1 : 1;
        Collections.sort(rows, (x, y) -> sign * compare(key.apply(x), key.apply(y)));
    }
}
