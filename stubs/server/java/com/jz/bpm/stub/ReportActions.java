// Stand-in for the BPM server the app talks to (the real one can't be had here): reports computed from form data.
package com.jz.bpm.stub;

import com.jz.bpm.stub.BpmStubServer.Action;
import com.jz.bpm.stub.BpmStubServer.Fail;
import com.jz.bpm.stub.BpmStubServer.Req;
import com.jz.bpm.stub.BpmStubServer.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.jz.bpm.stub.Store.arr;
import static com.jz.bpm.stub.Store.find;
import static com.jz.bpm.stub.Store.o;
import static com.jz.bpm.stub.Store.objs;
import static com.jz.bpm.stub.Store.s;

final class ReportActions {
    static final Map<String, String> OPS = new HashMap<String, String>();

    static {
        String table = "=:等于,eq,==;<>:不等于,ne,!=;>:大于,gt;<:小于,lt;>=:大于等于,ge;<=:小于等于,le;like:包含,contains,select,input;"
                + "notlike:不包含;between:数值范围,时间段,range,period;all:全部;thisyear:本年;thisquarter:本季度;thismonth:本月;thisweek:本周;"
                + "lastyear:上一年;lastquarter:上一季度;lastmonth:上月;lastweek:上周";
        for (String group : table.split(";")) {
            String[] kv = group.split(":");
            OPS.put(kv[0], kv[0]);
            for (String alias : kv[1].split(",")) OPS.put(alias, kv[0]);
        }
    }

    static void register(Map<String, Action> m) {
        m.put("getReportTemplate", r -> Res.ok(Store.strip(tpl(r))));
        m.put("getReportData", r -> {
            JsonObject tpl = tpl(r);
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject fi : rows(r, tpl)) {
                JsonObject row = o("Id", s(fi, "Id"));
                for (JsonObject c : objs(tpl, "Columns")) {
                    JsonElement v = FormActions.raw(fi, s(c, "FieldMap"));
                    row.add(s(c, "FieldMap"), v == null ? new JsonPrimitive("") : v.deepCopy());
                }
                rows.add(row);
            }
            String sort = r.p("sort", ""), dir = r.p("dir", ""), group = column(tpl, r.p("groupBy", ""));
            if (sort.isEmpty()) {
                sort = String.valueOf(s(tpl, "SortField"));
                dir = s(tpl, "SortDirection");
            }
            String key = column(tpl, sort);
            Store.sort(rows, x -> Store.s(x.get(key)), dir);
            if (!group.isEmpty()) Store.sort(rows, x -> Store.s(x.get(group)), r.p("groupDir", "DESC"));
            Res res = r.page(rows);
            if (!group.isEmpty()) {
                Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
                for (JsonObject x : rows) counts.merge(Store.s(x.get(group)), 1, Integer::sum);
                JsonArray groups = new JsonArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) groups.add(o("Value", e.getKey(), "Count", e.getValue()));
                res.extra = o("groups", groups);
            }
            return res;
        });
        m.put("getGraphData", r -> graphs(r, ""));
        m.put("getChart", r -> graphs(r, r.p("id", "")));
        m.put("getListReportData", r -> {
            JsonObject tpl = find(arr(r.t, "reports"), "Id", r.p("reportTplId"));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject ri : objs(r.t, "reportInstances")) {
                if ((r.empty("reportTplId") || r.p("reportTplId").equals(s(ri, "ReportTplId"))) && s(ri, "Name").contains(r.p("queryKey", ""))) rows.add(item(r, ri));
            }
            Store.sort(rows, x -> s(x, "CreateTime"), "DESC");
            return r.page(rows).role(Req.rights(tpl != null ? tpl : o()));
        });
        m.put("saveReportInstance", r -> {
            tpl(r);
            if (r.empty("name")) return Res.fail("请输入查询名称");
            JsonObject ri = find(arr(r.t, "reportInstances"), "Id", r.p("id"));
            if (ri == null) {
                ri = o("Id", Store.id(), "ReportTplId", r.p("reportTplId"), "CreatorId", r.userId(), "CreatorName", s(r.u, "Name"), "CreateTime", Store.now());
                arr(r.t, "reportInstances").add(ri);
            }
            ri.addProperty("Name", r.p("name"));
            ri.addProperty("Data", r.p("data", ""));
            return Res.ok(new JsonPrimitive(s(ri, "Id")));
        });
        m.put("deleteReportInstance", r -> {
            List<String> ids = Arrays.asList(r.p("ids", "").split("\\|"));
            Store.removeIf(arr(r.t, "reportInstances"), x -> ids.contains(s(x, "Id")));
            return Res.ok();
        });
    }

    static JsonObject item(Req r, JsonObject ri) {
        return o("Id", s(ri, "Id"), "Name", s(ri, "Name"), "Data", s(ri, "Data"), "ReportTplId", s(ri, "ReportTplId"),
                "CreatorName", s(ri, "CreatorName"), "CreateTime", s(ri, "CreateTime"), "D", r.userId().equals(s(ri, "CreatorId")));
    }

    private static JsonObject tpl(Req r) {
        JsonObject tpl = find(arr(r.t, "reports"), "Id", r.p("reportTplId"));
        if (tpl == null) throw new Fail("报表模板不存在");
        return tpl;
    }

    private static String column(JsonObject tpl, String idOrField) {
        JsonObject c = find(arr(tpl, "Columns"), "Id", idOrField);
        return c != null ? s(c, "FieldMap") : idOrField;
    }

    private static List<JsonObject> rows(Req r, JsonObject tpl) {
        JsonElement conds = Store.parse(r.p("queryString"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject fi : FormActions.instances(r.t, s(tpl, "MainDataSource"))) {
            boolean hit = true;
            if (conds.isJsonArray()) for (JsonElement e : conds.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject(), q = find(arr(tpl, "QueryColumns"), "Id", s(c, "Id"));
                if (q == null) q = find(arr(tpl, "QueryColumns"), "FieldMap", s(c, "Id"));
                if (q != null) hit &= test(FormActions.value(fi, s(q, "FieldMap")), c);
            }
            if (hit) out.add(fi);
        }
        return out;
    }

    static boolean test(String v, JsonObject c) {
        String op = OPS.get(String.valueOf(s(c, "Operator")).trim().toLowerCase());
        String d = clean(s(c, "DestValue")), a = clean(s(c, "StartValue")), b = clean(s(c, "EndValue"));
        v = v.replace('/', '-');
        if (d.isEmpty()) d = a;
        if (op == null) return d.isEmpty() || v.contains(d);
        LocalDate now = LocalDate.now(), from = null;
        int months = 0;
        switch (op) {
            case "=": return Store.compare(cut(v, d), d) == 0;
            case "<>": return Store.compare(cut(v, d), d) != 0;
            case ">": return Store.compare(cut(v, d), d) > 0;
            case "<": return Store.compare(cut(v, d), d) < 0;
            case ">=": return Store.compare(cut(v, d), d) >= 0;
            case "<=": return Store.compare(cut(v, d), d) <= 0;
            case "like": return v.contains(d);
            case "notlike": return !v.contains(d);
            case "between": return (a.isEmpty() || Store.compare(cut(v, a), a) >= 0) && (b.isEmpty() || Store.compare(cut(v, b), b) <= 0);
            case "thisyear": case "lastyear": from = now.withDayOfYear(1).minusYears(op.startsWith("last") ? 1 : 0); months = 12; break;
            case "thisquarter": case "lastquarter":
                from = now.withDayOfMonth(1).withMonth((now.getMonthValue() - 1) / 3 * 3 + 1).minusMonths(op.startsWith("last") ? 3 : 0);
                months = 3;
                break;
            case "thismonth": case "lastmonth": from = now.withDayOfMonth(1).minusMonths(op.startsWith("last") ? 1 : 0); months = 1; break;
            case "thisweek": case "lastweek":
                from = now.minusDays(now.getDayOfWeek().getValue() - 1).minusWeeks(op.startsWith("last") ? 1 : 0);
                String end = from.plusWeeks(1).toString();
                return v.compareTo(from.toString()) >= 0 && v.compareTo(end) < 0;
            default: return true;
        }
        return v.compareTo(from.toString()) >= 0 && v.compareTo(from.plusMonths(months).toString()) < 0;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String clean(String x) {
        return x == null ? "" : x.trim().replace('/', '-');
    }

    private static String cut(String v, String bound) {
        return bound.matches("\\d{4}-\\d{2}-\\d{2}") && v.length() > bound.length() && v.matches("\\d{4}-\\d{2}-\\d{2}.*") ? v.substring(0, bound.length()) : v;
    }

    private static Res graphs(Req r, String id) {
        JsonObject tpl = tpl(r);
        List<JsonObject> rows = rows(r, tpl);
        JsonArray out = new JsonArray();
        for (JsonObject g : objs(tpl, "GraphConfigurations")) {
            if (!id.isEmpty() && !id.equals(s(g, "Id"))) continue;
            String cat = s(g, "CategoryField");
            List<String> measures = Arrays.asList(String.valueOf(s(g, "ChartDatas")).split(","));
            Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
            for (JsonObject fi : rows) {
                double[] acc = sums.computeIfAbsent(FormActions.value(fi, cat), k -> new double[measures.size()]);
                for (int k = 0; k < measures.size(); k++) acc[k] += num(FormActions.value(fi, measures.get(k).trim()));
            }
            JsonArray cats = new JsonArray(), series = new JsonArray();
            for (String c : sums.keySet()) cats.add(c);
            for (int k = 0; k < measures.size(); k++) {
                JsonArray data = new JsonArray();
                for (double[] acc : sums.values()) data.add(acc[k]);
                JsonObject col = find(arr(tpl, "Columns"), "FieldMap", measures.get(k).trim());
                series.add(o("Name", col == null ? measures.get(k).trim() : s(col, "Header"), "Field", measures.get(k).trim(), "Data", data));
            }
            JsonObject c = (JsonObject) Store.strip(g);
            c.add("Categories", cats);
            c.add("Series", series);
            out.add(c);
        }
        Res res = Res.ok(out);
        res.total = rows.size();
        return res;
    }
}
