// Stand-in for the BPM server the app talks to (the real one can't be had here): forms, data sources, attachments.
package com.jz.bpm.stub;

import com.jz.bpm.stub.BpmStubServer.Action;
import com.jz.bpm.stub.BpmStubServer.Fail;
import com.jz.bpm.stub.BpmStubServer.Req;
import com.jz.bpm.stub.BpmStubServer.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jz.bpm.stub.Store.arr;
import static com.jz.bpm.stub.Store.b;
import static com.jz.bpm.stub.Store.find;
import static com.jz.bpm.stub.Store.i;
import static com.jz.bpm.stub.Store.o;
import static com.jz.bpm.stub.Store.objs;
import static com.jz.bpm.stub.Store.s;

final class FormActions {
    static final String[] HASHES = {"ControlNameHash", "AutoFillHash", "DataSourceHash", "AppearanceHash"};

    static void register(Map<String, Action> m) {
        m.put("getFormTemplate", r -> {
            JsonObject tpl = template(r.t, r.p("formTplId"));
            if (tpl == null) return Res.fail("表单模板不存在");
            JsonObject out = (JsonObject) Store.strip(tpl);
            for (JsonObject f : all(out)) Store.def(f, "Nullable", true);
            hashes(out);
            return Res.ok(out);
        });
        m.put("getFormData", FormActions::formData);
        m.put("getListFormData", FormActions::listFormData);
        m.put("saveFormData", r -> Res.ok(new JsonPrimitive(s(save(r, r.p("formTplId"), r.p("formInstanceId"), r.p("JsonFormData"),
                r.bool("isSubmit"), r.p("wfInstanceId", "")), "Id"))));
        m.put("deleteFormDatas", r -> {
            List<String> ids = Arrays.asList(r.p("ids", "").split("\\|"));
            Store.removeIf(arr(r.t, "formInstances"), x -> ids.contains(s(x, "Id")));
            Store.removeIf(arr(r.t, "files"), x -> ids.contains(s(x, "InstanceId")));
            return Res.ok();
        });
        m.put("getDictionaryDatas", r -> r.page(objs(Store.obj(r.t, "dictionaries"), r.p("typeId", ""))));
        m.put("getListDataSource", r -> {
            JsonObject rule = rule(r.t, "listSources", r.p("data"));
            String q = r.p("query", ""), cond = r.p("conditionValue", ""), filter = s(rule, "filter");
            List<JsonObject> rows = new ArrayList<JsonObject>();
            Set<String> names = new HashSet<String>();
            for (JsonObject fi : instances(r.t, s(rule, "form"))) {
                String name = value(fi, s(rule, "name"));
                if (!name.contains(q) || filter != null && !cond.isEmpty() && !cond.equals(value(fi, filter)) || !names.add(name)) continue;
                rows.add(o("Id", s(fi, "Id"), "Name", name, "Value", value(fi, rule.has("value") ? s(rule, "value") : s(rule, "name"))));
            }
            return r.page(rows);
        });
        m.put("getPositionsByRoleId", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject p : objs(r.t, "positions")) {
                if (arr(p, "Roles").contains(new JsonPrimitive(r.p("roleId", "")))) rows.add(o("Id", s(p, "Id"), "Name", CoreActions.posText(p), "Value", s(p, "Id")));
            }
            return r.page(rows);
        });
        m.put("getWareHouses", r -> r.page(objs(r.t, "wareHouses")));
        m.put("getActiveFormTpls", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : objs(r.t, "forms")) if (i(f, "Status", 1) != 0) rows.add(o("Id", s(f, "Id"), "Name", s(f, "Name"), "Value", s(f, "Id")));
            return r.page(rows);
        });
        m.put("getReportActiveTemplates", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject t : objs(r.t, "reports")) rows.add(o("Id", s(t, "Id"), "Name", s(t, "Name"), "Value", s(t, "Id")));
            return r.page(rows);
        });
        m.put("getGraphConfigurationsByReportTemplateId", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            JsonObject t = find(arr(r.t, "reports"), "Id", r.p("reportTemplateId"));
            if (t != null) for (JsonObject g : objs(t, "GraphConfigurations")) rows.add(o("Id", s(g, "Id"), "Name", s(g, "Title"), "Value", s(g, "Id")));
            return r.page(rows);
        });
        m.put("getRoles", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            roles(arr(r.t, "roles"), rows);
            Store.sort(rows, x -> s(x, r.empty("sort") ? "Name" : r.p("sort")), r.p("dir", "ASC"));
            return r.page(rows);
        });
        m.put("getListEntityField", r -> {
            JsonObject tpl = template(r.t, r.p("entityId"));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : objs(tpl, "Fields")) rows.add(o("Id", s(f, "Id"), "Name", s(f, "Caption"), "Value", s(f, "FieldName")));
            return r.page(rows);
        });
        m.put("getNameByValue", r -> {
            JsonObject rule = rule(r.t, "rules", r.p("data"));
            JsonObject fi = lookup(r.t, rule, r.p("conditionValue", ""));
            return Res.ok(new JsonPrimitive(fi == null ? "" : value(fi, s(rule, "result"))));
        });
        m.put("getRefListData", r -> {
            JsonObject rule = rule(r.t, "rules", r.p("rule"));
            JsonObject fi = lookup(r.t, rule, r.p("conditionValue", ""));
            JsonArray rows = new JsonArray();
            if (fi != null) for (JsonObject row : objs(Store.obj(fi, "Values"), s(rule, "list"))) {
                JsonObject c = row.deepCopy();
                c.remove("Id");
                c.remove("OrderIndex");
                rows.add(c);
            }
            return Res.ok(rows);
        });
        m.put("getProductFields", r -> arr(r.t, "products").size() == 0
                ? Res.fail("系统尚未定义产品信息表，无法获取产品信息表基础字段信息") : Res.ok(Store.strip(arr(r.t, "products"))));
        m.put("getProductPropertiesByProductNumber", r -> {
            JsonObject cfg = find(arr(r.t, "products"), "ProductFormId", r.p("productFormId"));
            JsonObject tpl = template(r.t, r.p("productFormId")), out = new JsonObject();
            for (JsonObject fi : instances(r.t, r.p("productFormId"))) {
                if (!value(fi, fieldName(tpl, r.p("productNumberFieldId"))).equals(r.p("productNumber"))) continue;
                for (JsonElement id : arr(cfg, "ProductPropertieFieldIds")) out.addProperty(id.getAsString(), value(fi, fieldName(tpl, id.getAsString())));
            }
            return Res.ok(out);
        });
        m.put("getProductNumberByProductProperties", r -> {
            JsonObject tpl = template(r.t, r.p("productFormId"));
            JsonElement props = Store.parse(r.p("productProperties"));
            JsonArray out = new JsonArray();
            for (JsonObject fi : instances(r.t, r.p("productFormId"))) {
                boolean hit = true;
                if (props.isJsonArray()) for (JsonElement e : props.getAsJsonArray()) {
                    hit &= value(fi, fieldName(tpl, s(e.getAsJsonObject(), "FieldId"))).equals(s(e.getAsJsonObject(), "Value"));
                }
                JsonPrimitive no = new JsonPrimitive(value(fi, fieldName(tpl, r.p("productNumberFieldId"))));
                if (hit && !out.contains(no)) out.add(no);
            }
            return Res.ok(out);
        });
        m.put("getFileAttachments", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject f : objs(r.t, "files")) {
                if (r.p("instanceId", "").equals(s(f, "InstanceId")) && (r.empty("conditionField") || r.p("conditionField").equals(s(f, "FieldName")))
                        && (r.empty("formTplId") || r.p("formTplId").equals(s(f, "FormId")))) rows.add(f);
            }
            return r.page(rows);
        });
        m.put("getFileUploadRequest", r -> {
            JsonArray tokens = new JsonArray();
            for (int k = 0; k < Math.max(1, r.n("count", 1)); k++) {
                String token = Store.id();
                r.server.tokens.put(token, o("key", r.p("key", "form/${filename}"), "tenantId", s(r.t, "Id")));
                tokens.add(token);
            }
            return Res.ok(o("uploadBaseUrl", "http://" + r.host + "/BPMService/BPMServiceHandler.ashx", "token", tokens));
        });
        m.put("UploadFormAttachment", r -> {
            JsonObject token = r.server.tokens.remove(r.p("token", ""));
            if (token == null) return Res.fail("上传凭证无效");
            if (r.file == null) return Res.fail("没有上传文件");
            JsonObject t = r.store.tenantById(s(token, "tenantId"));
            String remote = s(token, "key").replace("${filename}", Store.id().substring(0, 8) + "_" + r.fileName);
            JsonObject f = o("Id", Store.UPLOADED, "FileName", r.fileName, "FieldName", r.p("conditionField"), "InstanceId", r.p("instanceId"),
                    "FileLength", String.valueOf(r.file.length), "RemoteFileName", remote, "FormId", r.p("formId"), "GroupName", "", "Description", "");
            arr(t, "files").add(f);
            r.store.blobs.put(f, r.file);
            return Res.ok(new JsonPrimitive(remote));
        });
        m.put("deleteFileAttatchments", r -> {
            for (String id : r.p("ids", "").split(";")) {
                JsonObject f = file(r.t, id);
                if (f == null) continue;
                Store.removeIf(arr(r.t, "files"), x -> x == f);
                r.store.blobs.remove(f);
            }
            return Res.ok();
        });
    }

    static JsonObject template(JsonObject t, String id) {
        for (JsonObject f : objs(t, "forms")) {
            if (s(f, "Id").equals(id)) return f;
            JsonObject sub = find(arr(f, "SubEntityForm"), "Id", id);
            if (sub != null) return sub;
        }
        return null;
    }

    static JsonObject instance(JsonObject t, String id) {
        return find(arr(t, "formInstances"), "Id", id);
    }

    static List<JsonObject> instances(JsonObject t, String tplId) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject fi : objs(t, "formInstances")) if (s(fi, "EntityFormId").equals(tplId)) l.add(fi);
        return l;
    }

    static JsonObject file(JsonObject t, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject f : objs(t, "files")) if (id.equals(s(f, "RemoteFileName")) || !Store.UPLOADED.equals(id) && id.equals(s(f, "Id"))) return f;
        return null;
    }

    static List<JsonObject> all(JsonObject tpl) {
        List<JsonObject> l = objs(tpl, "Fields");
        for (JsonObject sub : objs(tpl, "SubEntityForm")) l.addAll(objs(sub, "Fields"));
        return l;
    }

    static String fieldName(JsonObject tpl, String fieldId) {
        for (JsonObject f : all(tpl)) if (s(f, "Id").equals(fieldId)) return s(f, "FieldName");
        return fieldId;
    }

    static JsonElement raw(JsonObject fi, String name) {
        JsonObject v = Store.obj(fi, "Values");
        for (String k : v.keySet()) if (k.equalsIgnoreCase(name)) return v.get(k);
        for (String k : fi.keySet()) if (k.equalsIgnoreCase(name)) return fi.get(k);
        return null;
    }

    static String value(JsonObject fi, String name) {
        return Store.s(raw(fi, name));
    }

    static JsonObject summary(JsonObject fi) {
        JsonObject c = (JsonObject) Store.strip(fi);
        c.remove("Values");
        return c;
    }

    private static JsonObject rule(JsonObject t, String kind, String name) {
        JsonElement e = Store.obj(t, kind).get(String.valueOf(name));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject lookup(JsonObject t, JsonObject rule, String cond) {
        String[] values = cond.split(";", -1);
        JsonArray match = arr(rule, "match");
        for (JsonObject fi : instances(t, s(rule, "form"))) {
            boolean hit = match.size() > 0;
            for (int k = 0; k < match.size(); k++) hit &= k < values.length && value(fi, match.get(k).getAsString()).equals(values[k]);
            if (hit) return fi;
        }
        return null;
    }

    private static void roles(JsonArray roles, List<JsonObject> out) {
        for (JsonElement e : roles) {
            JsonObject x = e.getAsJsonObject();
            out.add(o("Id", s(x, "Id"), "Name", s(x, "Name"), "Value", s(x, "Id")));
            roles(arr(x, "children"), out);
        }
    }

    private static void hashes(JsonObject tpl) {
        JsonObject[] h = {new JsonObject(), new JsonObject(), new JsonObject(), new JsonObject()};
        for (JsonObject f : all(tpl)) {
            String id = s(f, "Id");
            h[0].addProperty(s(f, "FieldName"), id);
            if (s(f, "Caption") != null) h[0].addProperty(s(f, "Caption"), id);
            if (s(f, "PassiveValueRule") != null && !s(f, "PassiveValueRule").isEmpty()) {
                hashAdd(h[1], s(f, "PassiveValueController"), o("Id", id, "mode", s(f, "Formulation") != null ? 2 : 1, "rule", s(f, "PassiveValueRule")));
            }
            hashAdd(h[2], s(f, "PassiveDataSourceController"), o("Id", id, "mode", 1, "rule", s(f, "DataSource")));
            hashAdd(h[3], s(f, "PassiveAppearanceController"), o("Id", id, "mode", i(f, "PassiveAppearanceMode", 0), "rule", s(f, "PassiveAppearanceRule")));
        }
        for (int k = 0; k < 4; k++) {
            JsonElement given = tpl.get(HASHES[k]);
            tpl.addProperty(HASHES[k], given == null || given.isJsonNull() ? h[k].toString() : given.isJsonPrimitive() ? given.getAsString() : given.toString());
        }
    }

    private static void hashAdd(JsonObject h, String controllers, JsonObject entry) {
        if (controllers == null) return;
        for (String c : controllers.split(";")) if (!c.isEmpty()) arr(h, c).add(entry);
    }

    private static Res formData(Req r) {
        JsonObject tpl = template(r.t, r.p("formTplId"));
        if (tpl == null) return Res.fail("表单模板不存在");
        JsonObject fi = r.empty("formInstanceId") ? null : instance(r.t, r.p("formInstanceId"));
        if (fi == null && !r.empty("formInstanceId")) return Res.fail("数据不存在");
        boolean u = fi == null || editable(r, fi);
        JsonArray out = new JsonArray();
        for (JsonObject f : objs(tpl, "Fields")) {
            boolean list = i(f, "ControlTypes", 0) == 10;
            JsonElement v = fi == null ? null : raw(fi, s(f, "FieldName"));
            if (v == null || v.isJsonNull()) v = list ? new JsonArray() : new JsonPrimitive(fi == null && s(f, "DefaultValue") != null ? s(f, "DefaultValue") : "");
            JsonObject item = o("Id", s(f, "Id"), "FieldName", s(f, "FieldName"), "Value", v.deepCopy(), "C", u, "R", true, "U", u && (!f.has("U") || b(f, "U")), "D", u);
            if (list) {
                for (JsonElement row : item.getAsJsonArray("Value")) {
                    JsonObject x = row.getAsJsonObject();
                    if (x.has("OrderIndex")) x.addProperty("OrderIndex", String.valueOf(x.get("OrderIndex").getAsInt()));
                }
                JsonArray ra = new JsonArray();
                ra.add(o("C", u, "R", true, "U", u, "D", u));
                item.add("RoleAction", ra);
            }
            out.add(item);
        }
        return Res.ok(out);
    }

    static boolean locked(JsonObject fi) {
        return b(fi, "IsBlock") || i(fi, "Status", 0) == 1 && s(fi, "WFInstanceId").isEmpty();
    }

    static boolean editable(Req r, JsonObject fi) {
        if (locked(fi)) return false;
        JsonObject wi = find(arr(r.t, "wfInstances"), "Id", s(fi, "WFInstanceId"));
        return wi == null || WorkflowActions.canEdit(r, wi, s(fi, "EntityFormId"));
    }

    private static Res listFormData(Req r) {
        JsonObject tpl = template(r.t, r.p("formTplId"));
        if (tpl == null) return Res.fail("表单模板不存在");
        String q = r.p("querykey", r.p("queryKey", ""));
        JsonElement conds = Store.parse(q);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject fi : instances(r.t, s(tpl, "Id"))) if (conds.isJsonArray() ? matches(fi, conds.getAsJsonArray()) : value(fi, "Title").contains(q)) rows.add(fi);
        Store.sort(rows, x -> value(x, r.empty("sort") ? "CreateTime" : r.p("sort")), r.p("dir", "DESC"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject fi : rows) out.add(summary(fi));
        return r.page(out).role(Req.rights(tpl));
    }

    static boolean matches(JsonObject x, JsonArray conds) {
        for (JsonElement e : conds) {
            if (!e.isJsonObject()) continue;
            JsonObject c = e.getAsJsonObject();
            String v = value(x, s(c, "id")), v1 = String.valueOf(s(c, "value1")), v2 = s(c, "value2");
            if (v2 != null && !v2.isEmpty() ? (!v1.isEmpty() && Store.compare(v, v1) < 0 || Store.compare(v, v2) > 0) : !v.contains(v1)) return false;
        }
        return true;
    }

    static JsonObject save(Req r, String tplId, String iid, String json, boolean submit, String wfId) {
        JsonObject tpl = template(r.t, tplId);
        if (tpl == null) throw new Fail("表单模板不存在");
        JsonObject fi = iid == null || iid.isEmpty() ? null : instance(r.t, iid);
        if (fi == null && iid != null && !iid.isEmpty()) throw new Fail("数据不存在");
        if (fi != null && locked(fi)) throw new Fail("数据已提交，不能修改");
        JsonElement in = Store.parse(json);
        JsonObject values = fi == null ? new JsonObject() : Store.obj(fi, "Values").deepCopy();
        List<JsonObject> fields = objs(tpl, "Fields");
        if (in.isJsonObject()) for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
            for (JsonObject f : fields) {
                boolean list = i(f, "ControlTypes", 0) == 10;
                if (!e.getKey().equals(s(f, "FieldName")) && !(list && e.getKey().equals(s(f, "DataSource")))) continue;
                JsonElement v = e.getValue();
                if (i(f, "DataType", 0) == 1 && v.isJsonPrimitive() && v.getAsString().matches("-?[0-9.]+")) v = new JsonPrimitive(new java.math.BigDecimal(v.getAsString()));
                values.add(s(f, "FieldName"), list ? rows(values.get(s(f, "FieldName")), v) : v);
            }
        }
        for (JsonObject f : fields) {
            String name = s(f, "FieldName"), v = Store.s(values.get(name)).trim();
            if (fi == null && s(f, "AutoCode") != null && v.isEmpty()) {
                values.addProperty(name, s(f, "AutoCode") + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("-%03d", instances(r.t, tplId).size() + 1));
            } else if (submit && f.has("Nullable") && !b(f, "Nullable") && (v.isEmpty() || v.equals("[]"))) {
                throw new Fail(s(f, "Caption") + "不能为空");
            }
        }
        if (fi == null) {
            fi = o("Id", Store.id(), "EntityFormId", tplId, "FormType", 0, "Creator", r.userId(), "CreatorName", s(r.u, "Name"),
                    "CreateTime", Store.now(), "IsBlock", false, "IsValid", false, "DataEnable", true, "Status", 0, "WFInstanceId", "");
            arr(r.t, "formInstances").add(fi);
        }
        fi.add("Values", values);
        String title = Store.s(values.get("Title"));
        fi.addProperty("Title", !title.isEmpty() ? title : s(fi, "Title") != null ? s(fi, "Title") : s(tpl, "Name"));
        fi.addProperty("ModifyByName", s(r.u, "Name"));
        fi.addProperty("ModifyTime", Store.now());
        if (wfId != null && !wfId.isEmpty()) fi.addProperty("WFInstanceId", wfId);
        if (submit && s(fi, "WFInstanceId").isEmpty()) {
            fi.addProperty("Status", 1);
            fi.addProperty("IsValid", true);
        }
        return fi;
    }

    private static JsonArray rows(JsonElement old, JsonElement in) {
        JsonArray out = old != null && old.isJsonArray() ? old.getAsJsonArray().deepCopy() : new JsonArray();
        if (in.isJsonPrimitive()) in = Store.parse(in.getAsString());
        if (!in.isJsonArray()) return out;
        for (JsonElement e : in.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) if (!m.getKey().startsWith("#@JZ@#")) row.add(m.getKey(), m.getValue());
            String action = s(row, "Action");
            row.remove("Action");
            Store.def(row, "Id", Store.id());
            JsonObject cur = find(out, "Id", s(row, "Id"));
            if ("delete".equals(action)) {
                Store.removeIf(out, x -> x == cur);
            } else if (cur != null) {
                for (Map.Entry<String, JsonElement> m : row.entrySet()) cur.add(m.getKey(), m.getValue());
            } else {
                out.add(row);
            }
        }
        return out;
    }
}
