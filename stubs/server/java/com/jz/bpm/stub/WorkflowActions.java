// Stand-in for the BPM server the app talks to (the real one can't be had here): workflows and the to-do list.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jz.bpm.stub.Store.arr;
import static com.jz.bpm.stub.Store.b;
import static com.jz.bpm.stub.Store.find;
import static com.jz.bpm.stub.Store.i;
import static com.jz.bpm.stub.Store.o;
import static com.jz.bpm.stub.Store.objs;
import static com.jz.bpm.stub.Store.s;

/**
 * Registers named actions that answer workflow requests from the JSON store reached through r.t.
 * They cover the to-do counts per category, instance lists, templates, data instances, saving,
 * status changes, run history and deletion. An instance counts as the caller's task only when its
 * Status is 5 and the caller's position is among the current node's actors; an actor with
 * ActorType 0 stands for the creator's position. save creates a new instance with Status 4 at the
 * template's start node and stores its forms through FormActions.save. When isSubmit is set, save
 * then calls move. status checks the action code against the current Status and the caller's
 * rights. It then either calls move, which follows a matching transition or falls back to the
 * start node, or sets Status directly. Both save and status append a RunResults entry through
 * record, and notifyActors adds rows to messages.
 */
final class WorkflowActions {
    static void register(Map<String, Action> m) {
        m.put("getToDoList", r -> {
            Map<String, JsonObject> cats = new LinkedHashMap<String, JsonObject>();
            int sum = 0;
            for (JsonObject wi : objs(r.t, "wfInstances")) {
                if (!task(r, wi)) continue;
                String cat = s(wi, "CategoryId");
                JsonObject c = cats.get(cat);
                if (c == null) {
                    JsonObject named = find(arr(r.t, "wfCategories"), "Id", cat);
                    cats.put(cat, c = o("CategoryId", cat, "CategoryName", named == null ? cat : s(named, "Name"), "TaskCount", 0, "TasjCount", 0));
                }
                c.addProperty("TaskCount", i(c, "TaskCount", 0) + 1);
                c.addProperty("TasjCount", i(c, "TaskCount", 0));
                sum++;
            }
            Res res = Res.ok(Store.list(new ArrayList<JsonObject>(cats.values())));
            res.total = sum;
            return res;
        });
        m.put("getListWorkflowData", WorkflowActions::list);
        m.put("getWFTemplate", r -> {
            JsonObject tpl = tpl(r, r.p("wfTplId"));
            if (tpl == null) return Res.fail("流程模板不存在");
            JsonObject out = (JsonObject) Store.strip(tpl), wi = inst(r, r.p("wfInstanceId"));
            if (wi != null) {
                JsonArray passed = new JsonArray();
                for (JsonObject rr : objs(wi, "RunResults")) passed.add(s(rr, "NodeId"));
                out.addProperty("CurrentNodeId", s(wi, "CurrentNodeId"));
                out.addProperty("InstanceStatus", i(wi, "Status", 4));
                out.add("PassedNodeIds", passed);
            }
            return Res.ok(out);
        });
        m.put("getWFDataInstances", r -> {
            JsonObject tpl = tpl(r, r.p("wfTplId")), wi = inst(r, r.p("wfInstanceId"));
            if (tpl == null) return Res.fail("流程模板不存在");
            if (wi == null && !r.empty("wfInstanceId")) return Res.fail("流程实例不存在");
            JsonArray out = new JsonArray();
            for (JsonObject d : wi == null ? blank(tpl) : objs(wi, "DataInstances")) {
                boolean u = wi == null || canEdit(r, wi, s(d, "ObjTplId"));
                JsonObject c = d.deepCopy();
                Store.def(c, "Action", "");
                Store.def(c, "ReportData", "");
                for (String k : new String[]{"FormU", "C", "U", "D"}) c.addProperty(k, u);
                for (String k : new String[]{"R", "Export"}) c.addProperty(k, true);
                for (String k : new String[]{"SU", "Control", "Veto"}) c.addProperty(k, false);
                out.add(c);
            }
            return Res.ok(out);
        });
        m.put("saveWorkflowInstance", WorkflowActions::save);
        m.put("saveAndUpdateWFStatus", WorkflowActions::status);
        m.put("getWFRunResult", r -> {
            JsonObject wi = inst(r, r.p("wfInstanceId"));
            if (wi == null) return r.empty("wfInstanceId") ? Res.ok(new JsonArray()) : Res.fail("没有内容");
            return Res.ok(Store.strip(arr(wi, "RunResults")));
        });
        m.put("deleteWFInstance", r -> {
            for (String id : r.p("ids", "").split("\\|")) {
                if (id.isEmpty() || inst(r, id) == null) continue;
                Store.removeIf(arr(r.t, "formInstances"), x -> id.equals(s(x, "WFInstanceId")));
                Store.removeIf(arr(r.t, "wfInstances"), x -> id.equals(s(x, "Id")));
            }
            return Res.ok();
        });
    }

    static JsonObject tpl(Req r, String id) {
        return find(arr(r.t, "workflows"), "Id", id);
    }

    static JsonObject inst(Req r, String id) {
        return find(arr(r.t, "wfInstances"), "Id", id);
    }

    static JsonObject node(JsonObject tpl, String id) {
        return find(arr(tpl, "WFNodes"), "Id", id);
    }

    static JsonObject start(JsonObject tpl) {
        for (JsonObject n : objs(tpl, "WFNodes")) if (b(n, "isStartNode")) return n;
        return objs(tpl, "WFNodes").get(0);
    }

    static List<String> actors(JsonObject tpl, JsonObject wi) {
        List<String> l = new ArrayList<String>();
        for (JsonObject a : objs(node(tpl, s(wi, "CurrentNodeId")), "WFNodeActors")) {
            l.add(i(a, "ActorType", 1) == 0 ? s(wi, "CreatorPositionId") : s(a, "CompositeId"));
        }
        return l;
    }

    static boolean task(Req r, JsonObject wi) {
        JsonObject tpl = tpl(r, s(wi, "WFTplId"));
        return i(wi, "Status", 4) == 5 && tpl != null && actors(tpl, wi).contains(r.posId());
    }

    static boolean mine(Req r, JsonObject wi) {
        return r.userId().equals(s(wi, "CreatorId"));
    }

    static boolean canEdit(Req r, JsonObject wi, String objTplId) {
        int st = i(wi, "Status", 4);
        JsonObject tpl = tpl(r, s(wi, "WFTplId")), n = node(tpl, s(wi, "CurrentNodeId"));
        if (st == 1 || st == 3 || tpl == null) return false;
        if (st == 4 || b(n, "isStartNode")) return mine(r, wi);
        JsonObject obj = find(arr(tpl, "WFDataObjects"), "ObjId", objTplId);
        JsonObject nl = find(arr(obj, "NodeList"), "NodeId", s(n, "Id"));
        return task(r, wi) && b(nl, "U");
    }

    static JsonObject bean(Req r, JsonObject wi) {
        JsonObject tpl = tpl(r, s(wi, "WFTplId")), n = node(tpl, s(wi, "CurrentNodeId"));
        StringBuilder names = new StringBuilder();
        for (String p : tpl == null ? new ArrayList<String>() : actors(tpl, wi)) {
            for (JsonObject u : objs(r.t, "users")) {
                if (arr(u, "Positions").contains(new JsonPrimitive(String.valueOf(p)))) names.append(names.length() > 0 ? "," : "").append(s(u, "Name"));
            }
        }
        return o("Id", s(wi, "Id"), "Title", s(wi, "Title"), "WFTplId", s(wi, "WFTplId"), "CreateTime", s(wi, "CreateTime"),
                "CreatorName", s(wi, "CreatorName"), "CreatorPositionId", s(wi, "CreatorPositionId"), "Status", i(wi, "Status", 4),
                "CurrentNodeId", s(wi, "CurrentNodeId"), "CurrentNodeName", s(n, "Name"), "CurrentActors", names.toString(),
                "IsImportant", b(wi, "IsImportant"), "IsUrgent", b(wi, "IsUrgent"), "IsTask", task(r, wi),
                "IsStartNode", b(n, "isStartNode"), "CreatedByMyself", mine(r, wi), "Control", b(r.pos, "Control"),
                "Veto", b(r.pos, "Veto") || b(n, "Veto"), "ChooseNextNodeActors", false, "CanSplitFormData", false,
                "ActionType", i(n, "ActionType", 0), "ApproveText", s(n, "ApproveText") == null ? "" : s(n, "ApproveText"),
                "RejectText", s(n, "RejectText") == null ? "" : s(n, "RejectText"), "ChooseBtnText", "", "CategoryId", s(wi, "CategoryId"));
    }

    private static List<JsonObject> blank(JsonObject tpl) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject d : objs(tpl, "WFDataObjects")) {
            l.add(o("Id", "", "WFInstanceId", "", "WFDataTplId", s(d, "Id"), "DataInstanceId", "", "ObjType", i(d, "ObjType", 1),
                    "ObjTplId", s(d, "ObjId"), "ObjDataInstanceId", "", "ObjName", s(d, "ObjName"), "MustBeNew", b(d, "MustBeNew")));
        }
        return l;
    }

    private static Res list(Req r) {
        String tplId = r.p("wfTplId", ""), cat = r.p("wfCategory", ""), q = r.p("queryKey", "");
        boolean todo = tplId.isEmpty() || Store.ZERO.equals(tplId);
        JsonElement conds = Store.parse(q);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject wi : objs(r.t, "wfInstances")) {
            boolean acted = find(arr(wi, "RunResults"), "Actionor", r.userId()) != null;
            if (todo ? !task(r, wi) || !cat.isEmpty() && !cat.equals(s(wi, "CategoryId"))
                    : !tplId.equals(s(wi, "WFTplId")) || !(mine(r, wi) || task(r, wi) || acted || b(r.pos, "Control"))) continue;
            JsonObject bean = bean(r, wi);
            if (conds.isJsonArray() ? !FormActions.matches(bean, conds.getAsJsonArray()) : !s(bean, "Title").contains(q)) continue;
            rows.add(bean);
        }
        Store.sort(rows, x -> s(x, r.empty("sort") ? "CreateTime" : r.p("sort")), r.p("dir", "DESC"));
        JsonObject tpl = tpl(r, tplId);
        return r.page(rows).role(Req.rights(tpl != null ? tpl : o("C", false)));
    }

    private static JsonArray saveForms(Req r, JsonObject wi, String text) {
        JsonArray out = new JsonArray();
        JsonElement forms = Store.parse(text);
        if (!forms.isJsonArray()) return out;
        for (JsonElement e : forms.getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            JsonObject fi = FormActions.save(r, s(f, "formTplId"), s(f, "formInstanceId"), s(f, "JsonFormData"), false, s(wi, "Id"));
            out.add(o("formTplId", s(f, "formTplId"), "formInstanceId", s(fi, "Id"), "wfInstanceId", s(wi, "Id")));
        }
        JsonArray cur = arr(wi, "DataInstances");
        for (JsonElement e : out) {
            JsonObject d = find(cur, "ObjTplId", s(e.getAsJsonObject(), "formTplId"));
            if (d == null) continue;
            d.addProperty("DataInstanceId", s(e.getAsJsonObject(), "formInstanceId"));
            d.addProperty("ObjDataInstanceId", s(e.getAsJsonObject(), "formInstanceId"));
        }
        return out;
    }

    private static Res save(Req r) {
        JsonObject tpl = tpl(r, r.p("wfTplId"));
        if (tpl == null) return Res.fail("流程模板不存在");
        JsonObject wi = inst(r, r.p("wfInstanceId"));
        if (wi == null && !r.empty("wfInstanceId")) return Res.fail("流程实例不存在");
        JsonObject main = main(tpl);
        if (wi != null && !canEdit(r, wi, s(main, "ObjId"))) return Res.fail("当前状态不能保存");
        if (wi == null) {
            wi = o("Id", Store.id(), "WFTplId", s(tpl, "Id"), "CategoryId", s(tpl, "CategoryId"), "Title", "", "CreatorId", r.userId(),
                    "CreatorName", s(r.u, "Name"), "CreatorPositionId", r.posId(), "CreateTime", Store.now(), "Status", 4,
                    "CurrentNodeId", s(start(tpl), "Id"), "DataInstances", new JsonArray(), "RunResults", new JsonArray());
            JsonElement given = Store.parse(r.p("wfDataObjectInstance"));
            for (JsonObject d : blank(tpl)) {
                JsonObject g = given.isJsonArray() ? find(given.getAsJsonArray(), "ObjTplId", s(d, "ObjTplId")) : null;
                if (g != null) for (String k : new String[]{"DataInstanceId", "ReportData"}) if (s(g, k) != null) d.addProperty(k, s(g, k));
                d.addProperty("Id", Store.id());
                d.addProperty("WFInstanceId", s(wi, "Id"));
                d.addProperty("ObjDataInstanceId", s(d, "DataInstanceId"));
                arr(wi, "DataInstances").add(d);
            }
            arr(r.t, "wfInstances").add(wi);
        }
        wi.addProperty("IsImportant", r.bool("isImportant"));
        wi.addProperty("IsUrgent", r.bool("isUrgent"));
        JsonArray forms = saveForms(r, wi, r.p("jsonForms"));
        JsonObject d = find(arr(wi, "DataInstances"), "ObjTplId", s(main, "ObjId"));
        JsonObject mainForm = d == null ? null : FormActions.instance(r.t, s(d, "DataInstanceId"));
        String title = mainForm != null ? FormActions.value(mainForm, "Title") : "";
        wi.addProperty("Title", !title.isEmpty() ? title : !r.empty("title") ? r.p("title") : s(tpl, "Name"));
        if (r.bool("isSubmit")) {
            if (i(wi, "Status", 4) != 4 && !b(node(tpl, s(wi, "CurrentNodeId")), "isStartNode")) return Res.fail("流程已提交");
            if (mainForm == null) return Res.fail("请先填写" + s(main, "ObjName"));
            move(r, tpl, wi, "agree", 1, "提交", "");
        }
        return Res.ok(o("wfInstanceId", s(wi, "Id"), "jsonForms", forms));
    }

    private static JsonObject main(JsonObject tpl) {
        for (JsonObject d : objs(tpl, "WFDataObjects")) if (b(d, "MustBeNew") && i(d, "ObjType", 1) == 1) return d;
        return null;
    }

    private static Res status(Req r) {
        JsonObject wi = inst(r, r.p("wfInstanceId"));
        if (wi == null) return Res.fail("流程实例不存在");
        JsonObject tpl = tpl(r, s(wi, "WFTplId")), n = node(tpl, s(wi, "CurrentNodeId"));
        if (!r.empty("nodeId") && !r.p("nodeId").equals(s(wi, "CurrentNodeId"))) return Res.fail("流程已流转，请刷新后再试");
        int st = i(wi, "Status", 4), code = r.n("actionResult", 0);
        boolean task = task(r, wi), mine = mine(r, wi), control = b(r.pos, "Control") || mine, first = b(n, "isStartNode");
        String go = null, err = null, label;
        int next = st;
        switch (code) {
            case 1:
            case 2:
                if (!task || first) err = "您不是当前节点的处理人";
                go = code == 1 ? "agree" : "disagree";
                label = code == 1 ? text(n, "ApproveText", "同意") : text(n, "RejectText", "不同意");
                break;
            case 3:
                if (st != 5 || !(b(r.pos, "Veto") || b(n, "Veto"))) err = "没有否决权限";
                next = 3;
                label = "否决";
                break;
            case 4:
                if (st != 5 || !mine || first) err = "当前不能撤回";
                go = "start";
                label = "撤回";
                break;
            case 10:
                if (st != 2 || !control) err = "当前不能继续";
                next = 5;
                label = "继续";
                break;
            case 11:
                if (st != 5 || !control) err = "当前不能暂停";
                next = 2;
                label = "暂停";
                break;
            case 12:
                if (st == 1 || st == 3) err = "流程已结束";
                next = 3;
                label = "终止";
                break;
            case 41:
            case 42:
                if (st != 5) err = "流程未在运行";
                label = code == 41 ? "知会同意" : "知会不同意";
                break;
            default:
                err = "未知的操作";
                label = "";
        }
        if (err != null) return Res.fail(err);
        if (canEdit(r, wi, s(main(tpl), "ObjId"))) saveForms(r, wi, r.p("jsonForms"));
        if (go != null) move(r, tpl, wi, go, code, label, r.p("actionMemo", ""));
        else {
            wi.addProperty("Status", next);
            record(r, wi, n, code, label, r.p("actionMemo", ""));
            if (next != st) notifyActors(r, tpl, wi);
        }
        return Res.ok(bean(r, wi));
    }

    private static String text(JsonObject n, String k, String def) {
        String v = s(n, k);
        return v == null || v.isEmpty() ? def : v;
    }

    private static void move(Req r, JsonObject tpl, JsonObject wi, String go, int code, String label, String memo) {
        JsonObject from = node(tpl, s(wi, "CurrentNodeId")), to = null;
        for (JsonObject t : objs(tpl, "WFTransitions")) {
            if (s(t, "FromNodeId").equals(s(from, "Id")) && go.equals(s(t, "Condition"))) to = node(tpl, s(t, "ToNodeId"));
        }
        if (to == null && !go.equals("agree")) to = start(tpl);
        if (to == null) throw new Fail("流程没有下一个节点");
        wi.addProperty("CurrentNodeId", s(to, "Id"));
        wi.addProperty("Status", b(to, "isEndNode") ? 1 : 5);
        record(r, wi, from, code, label, memo);
        notifyActors(r, tpl, wi);
    }

    private static void record(Req r, JsonObject wi, JsonObject from, int code, String label, String memo) {
        JsonArray rr = arr(wi, "RunResults");
        String before = rr.size() == 0 ? "" : s(rr.get(rr.size() - 1).getAsJsonObject(), "NodeId");
        rr.add(o("Id", Store.id(), "WFInstanceId", s(wi, "Id"), "NodeId", s(from, "Id"), "NodeName", s(from, "Name"), "ComefromNode", before,
                "Actionor", r.userId(), "ActorName", s(r.u, "Name"), "ActionorPositionId", r.posId(),
                "ActionTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()), "Action", label, "ActionResult", code,
                "ActionMemo", memo, "Status", i(wi, "Status", 5)));
    }

    private static void notifyActors(Req r, JsonObject tpl, JsonObject wi) {
        int st = i(wi, "Status", 5);
        List<String> to = new ArrayList<String>();
        if (st == 5) {
            for (String p : actors(tpl, wi)) {
                for (JsonObject u : objs(r.t, "users")) if (arr(u, "Positions").contains(new JsonPrimitive(String.valueOf(p)))) to.add(s(u, "Id"));
            }
        } else {
            to.add(s(wi, "CreatorId"));
        }
        String what = st == 5 ? "待您处理：" + s(node(tpl, s(wi, "CurrentNodeId")), "Name") : st == 1 ? "已完成" : st == 2 ? "已暂停" : "已终止";
        for (String u : to) {
            arr(r.t, "messages").add(o("Id", Store.id(), "UserId", u, "Content", "流程「" + s(wi, "Title") + "」" + what, "CreateTime", Store.now(), "Status", 0));
        }
    }
}
