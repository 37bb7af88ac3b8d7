// Stand-in for the BPM server the app talks to (the real one can't be had here): login, menus, focus, messages.
package com.jz.bpm.stub;

import com.jz.bpm.stub.BpmStubServer.Action;
import com.jz.bpm.stub.BpmStubServer.Req;
import com.jz.bpm.stub.BpmStubServer.Res;
import com.jz.bpm.stub.BpmStubServer.Session;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.jz.bpm.stub.Store.arr;
import static com.jz.bpm.stub.Store.b;
import static com.jz.bpm.stub.Store.find;
import static com.jz.bpm.stub.Store.o;
import static com.jz.bpm.stub.Store.objs;
import static com.jz.bpm.stub.Store.s;

final class CoreActions {
    static void register(Map<String, Action> m) {
        m.put("logOn", CoreActions::logOn);
        m.put("logOff", r -> {
            r.s.userId = null;
            r.s.tenantId = null;
            r.s.positionId = null;
            return Res.ok();
        });
        m.put("getForExperienceTenants", CoreActions::experience);
        m.put("checkVersion", r -> {
            JsonObject v = Store.obj(Store.obj(r.store.root, "version"), r.p("platform", "android")).deepCopy();
            String url = s(v, "Url");
            if (url != null && url.startsWith("/")) v.addProperty("Url", "http://" + r.host + url);
            return v.size() == 0 ? Res.fail("没有版本信息") : Res.ok(v);
        });
        m.put("getServerConfigs", r -> Res.ok(Store.strip(Store.obj(r.store.root, "serverConfigs"))));
        m.put("changePosition", r -> {
            if (!arr(r.u, "Positions").contains(new JsonPrimitive(r.p("positionId", "")))) return Res.fail("岗位不存在");
            r.s.positionId = r.p("positionId");
            r.bind();
            return Res.ok(positionInfo(r));
        });
        m.put("getSystemMenus", r -> Res.ok(menus(arr(r.t, "menus"), r.posId())));
        m.put("getMenuRoot", r -> Res.ok(menus(arr(r.t, "menus"), r.posId())));
        m.put("getCurrentPositionLeafMenus", r -> {
            JsonObject d = o("forms", new JsonArray(), "workflows", new JsonArray(), "reports", new JsonArray());
            leaves(menus(arr(r.t, "menus"), r.posId()), d);
            return Res.ok(d);
        });
        m.put("getAllPositions", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : objs(r.t, "positions")) {
                a.add(o("id", s(p, "Id"), "text", posText(p), "leaf", true, "OUName", s(p, "OUName"), "PositionName", s(p, "Name")));
            }
            return Res.ok(a);
        });
        m.put("getAllRoles", r -> Res.ok(Store.strip(arr(r.t, "roles"))));
        m.put("checkIsFocus", r -> focus(r) != null ? Res.ok() : Res.fail(""));
        m.put("addPositionFocus", r -> {
            if (focus(r) == null) {
                arr(r.t, "focus").add(o("Id", Store.id(), "TplType", r.n("tplType", 0), "TplId", r.p("tplId"), "InstanceId", r.p("instanceId"),
                        "GraphId", r.p("graphId"), "PositionId", r.posId(), "CreateTime", Store.now(),
                        "OrderIndex", arr(r.t, "focus").size() + 1, "ImportantLevel", 0));
            }
            return Res.ok();
        });
        m.put("cancelPositionFocus", r -> {
            JsonObject f = focus(r);
            if (f == null) return Res.fail("没有关注");
            Store.removeIf(arr(r.t, "focus"), x -> x == f);
            return Res.ok();
        });
        m.put("getPositionFocus", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : objs(r.t, "focus")) if (r.posId().equals(s(f, "PositionId"))) rows.add(showFocus(r, f));
            Store.sort(rows, x -> s(x, "OrderIndex"), "ASC");
            return r.page(rows);
        });
        m.put("getMyMessage", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject x : objs(r.t, "messages")) {
                if (r.userId().equals(s(x, "UserId")) && Store.i(x, "Status", 0) == r.n("status", 0)) rows.add(x);
            }
            Store.sort(rows, x -> s(x, "CreateTime"), "DESC");
            return r.page(rows);
        });
        m.put("updateMessageStatus", r -> {
            List<String> ids = Arrays.asList(r.p("ids", "").split(","));
            for (JsonObject x : objs(r.t, "messages")) {
                if (r.userId().equals(s(x, "UserId")) && ids.contains(s(x, "Id"))) x.addProperty("Status", 1);
            }
            return Res.ok();
        });
        m.put("getListArticle", CoreActions::articles);
        m.put("getArticle", r -> {
            JsonObject a = find(arr(r.t, "articles"), "Id", r.p("Id"));
            if (a == null) return Res.fail("公告不存在");
            if (!arr(a, "_readBy").contains(new JsonPrimitive(r.userId()))) arr(a, "_readBy").add(r.userId());
            JsonObject c = (JsonObject) Store.strip(a);
            c.addProperty("IsReaded", true);
            return Res.ok(o("article", c));
        });
        m.put("terminalRegister", r -> {
            Store.removeIf(arr(r.store.root, "terminals"), x -> r.p("terminalToken", "").equals(s(x, "terminalToken")));
            arr(r.store.root, "terminals").add(o("terminalType", r.p("terminalType"), "terminalToken", r.p("terminalToken"),
                    "terminalUserId", r.p("terminalUserId"), "tenantId", r.p("tenantId"), "tenantName", r.p("tenantName"),
                    "userId", r.p("userId"), "userName", r.p("userName"), "time", Store.now()));
            return Res.ok();
        });
        m.put("terminalUnRegister", r -> {
            Store.removeIf(arr(r.store.root, "terminals"), x -> r.p("terminalToken", "").equals(s(x, "terminalToken")));
            return Res.ok();
        });
    }

    private static Res logOn(Req r) {
        Session s = r.s;
        JsonObject t = r.store.tenantByName(r.p("tenantName"));
        JsonObject u = null;
        for (JsonObject x : objs(t, "users")) if (s(x, "LoginName").equalsIgnoreCase(r.p("userName", ""))) u = x;
        String code = r.p("checkCode", "");
        if (s.wantCode || b(u, "CheckCode") || !code.isEmpty()) {
            if (s.code == null || !code.equalsIgnoreCase(s.code)) {
                s.wantCode = true;
                return Res.fail("验证码不正确！");
            }
        }
        String password = r.p("password");
        if (u == null || (password == null ? !b(u, "Experience") : !password.equals(s(u, "Password")))) {
            if (++s.fails >= 3) s.wantCode = true;
            return Res.fail("用户名或密码错误");
        }
        if (s(u, "SecretProtectCode") != null && !s(u, "SecretProtectCode").equals(r.p("secretProtectCode"))) return Res.fail("密保码不正确");
        s.fails = 0;
        s.wantCode = false;
        s.tenantId = s(t, "Id");
        s.userId = s(u, "Id");
        s.positionId = arr(u, "Positions").size() > 0 ? arr(u, "Positions").get(0).getAsString() : null;
        r.bind();
        return Res.ok(o("user", o("Id", s(u, "Id"), "Name", s(u, "Name"), "LoginName", s(u, "LoginName")),
                "tenant", o("Id", s(t, "Id"), "Name", s(t, "Name"), "DisplayName", s(t, "DisplayName")),
                "positionInfo", positionInfo(r)));
    }

    private static Res experience(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : objs(r.store.root, "tenants")) {
            if (!b(t, "Experience") || !String.valueOf(s(t, "APPNames")).contains(r.p("appName", ""))) continue;
            JsonArray ps = new JsonArray();
            for (JsonObject u : objs(t, "users")) {
                if (!b(u, "Experience") || arr(u, "Positions").size() == 0) continue;
                JsonObject p = find(arr(t, "positions"), "Id", arr(u, "Positions").get(0).getAsString());
                ps.add(o("Name", posText(p), "TenantId", s(t, "Id"), "TenantName", s(t, "Name"), "LoginName", s(u, "LoginName"), "UserId", s(u, "Id")));
            }
            a.add(o("DisplayName", s(t, "DisplayName"), "Name", s(t, "Name"), "APPNames", s(t, "APPNames"), "ImageUrl", s(t, "ImageUrl"), "Positions", ps));
        }
        return Res.ok(a);
    }

    static String posText(JsonObject p) {
        return p == null ? "" : s(p, "OUName") + "-" + s(p, "Name");
    }

    static JsonObject positionInfo(Req r) {
        JsonArray ups = new JsonArray();
        for (JsonElement e : arr(r.u, "Positions")) {
            ups.add(o("PositionId", e.getAsString(), "PositionName", posText(find(arr(r.t, "positions"), "Id", e.getAsString()))));
        }
        return o("PositionId", r.posId(), "PositionName", s(r.pos, "Name"), "OUName", s(r.pos, "OUName"),
                "RankName", s(r.pos, "RankName"), "UserPositions", ups);
    }

    static JsonArray menus(JsonArray items, String pos) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("_positions") && !arr(m, "_positions").contains(new JsonPrimitive(String.valueOf(pos)))) continue;
            JsonObject c = (JsonObject) Store.strip(m);
            if (m.has("children")) c.add("children", menus(arr(m, "children"), pos));
            out.add(c);
        }
        return out;
    }

    private static void leaves(JsonArray items, JsonObject d) {
        for (JsonElement e : items) {
            JsonObject m = e.getAsJsonObject();
            int type = Store.i(m, "objType", 0);
            String k = type == 1 ? "forms" : type == 4 ? "workflows" : type == 3 ? "reports" : null;
            // A report is named by its template id, without the menu tree's "Q" (template report) mark.
            if (type == 3 && String.valueOf(s(m, "url")).startsWith("Q")) m.addProperty("url", s(m, "url").substring(1));
            if (b(m, "leaf") && k != null) d.getAsJsonArray(k).add(m);
            leaves(arr(m, "children"), d);
        }
    }

    private static JsonObject focus(Req r) {
        for (JsonObject f : objs(r.t, "focus")) {
            if (r.posId().equals(s(f, "PositionId")) && same(s(f, "TplType"), r.p("tplType")) && same(s(f, "TplId"), r.p("tplId"))
                    && same(s(f, "InstanceId"), r.p("instanceId")) && same(s(f, "GraphId"), r.p("graphId"))) return f;
        }
        return null;
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    private static JsonObject showFocus(Req r, JsonObject f) {
        JsonObject c = f.deepCopy();
        String tpl = s(f, "TplId"), inst = s(f, "InstanceId");
        JsonObject t = null, x = null;
        JsonElement data = JsonNull.INSTANCE;
        switch (Store.i(f, "TplType", 0)) {
            case 1:
                t = FormActions.template(r.t, tpl);
                x = FormActions.instance(r.t, inst);
                if (x != null) data = FormActions.summary(x);
                break;
            case 2:
                t = find(arr(r.t, "workflows"), "Id", tpl);
                x = find(arr(r.t, "wfInstances"), "Id", inst);
                if (x != null) data = WorkflowActions.bean(r, x);
                break;
            case 3:
                t = find(arr(r.t, "reports"), "Id", tpl);
                x = find(arr(r.t, "reportInstances"), "Id", inst);
                if (x != null) data = ReportActions.item(r, x);
                break;
            case 4:
                t = find(arr(r.t, "reports"), "Id", tpl);
                x = find(arr(t, "GraphConfigurations"), "Id", s(f, "GraphId"));
                if (x != null) data = Store.strip(x);
                break;
            default:
        }
        String sub = s(t, "Name");
        String title = x == null ? null : s(x, x.has("Title") ? "Title" : "Name");
        Store.def(c, "Title", title != null ? title : sub);
        Store.def(c, "SubTitle", sub);
        c.add("Data", data);
        return c;
    }

    private static Res articles(Req r) {
        String q = r.p("queryKey", "");
        int type = r.n("type", 0);
        boolean approve = r.bool("toBeApproved");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : objs(r.t, "articles")) {
            if (!q.isEmpty() && !(String.valueOf(s(a, "Title")).contains(q) || String.valueOf(s(a, "Content")).contains(q))) continue;
            if (type != 0 && Store.i(a, "Type", 0) != type) continue;
            if (approve ? b(a, "IsApproved") : !(b(a, "IsApproved") && b(a, "IsPost"))) continue;
            JsonArray to = arr(a, "_to");
            if (r.bool("onlyToMe") && to.size() > 0 && !to.contains(new JsonPrimitive(r.posId()))) continue;
            JsonObject c = a.deepCopy();
            c.addProperty("IsReaded", arr(a, "_readBy").contains(new JsonPrimitive(r.userId())));
            rows.add(c);
        }
        Store.sort(rows, x -> s(x, "CreateTime"), "DESC");
        return r.page(rows).role(Req.rights(Store.obj(r.t, "articleRights")));
    }
}
