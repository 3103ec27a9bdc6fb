package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Institution visits: the lists (state, source, period, paging), plan dates (cancel, change), new visits saved or
 * submitted, continued visits, details, plans, and what the forms pick from (dictionaries, areas, SKUs and their
 * competitors, orgs with coordinates, remark presets, co-visitors), plus the workbench's counts of today.
 * All visits, the user's and the team's, are kept in the seed's "visits" list (stubs/server/seed/visit.json), dated in
 * days from today ("daysAgo", negative ahead: a done visit's visit time, else its plan date); CensusApi reads them too.
 */
final class VisitApi {
    private VisitApi() {}

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static void register() {
        Store s = StubServer.store;
        for (JsonElement e : s.list("visits")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.has("daysAgo")) continue;
            String d = LocalDate.now().minusDays(v.remove("daysAgo").getAsInt()).format(DAY);
            if (v.get("completionState").getAsInt() == 1) v.addProperty("visitTime", d + " 10:30:00");
            else v.addProperty("planDate", d);
        }
        route("GET", "/tgsAPI/visit/list", false, c -> list(s, c));
        route("PUT", "/tgsAPI/visit/cancelVisitPlanDate", false, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject v = visit(s, c, in.get("visitId").getAsInt());
            if (v == null) return fail(500, "拜访不存在");
            if (v.get("completionState").getAsInt() != 0) return fail(500, "只能取消待完成的拜访");
            String remark = str(in, "remark");
            if (remark == null || remark.trim().isEmpty()) return fail(500, "请填写取消原因");
            v.addProperty("completionState", 2);
            v.addProperty("remark", remark);
            return ok(null);
        });
        route("PUT", "/tgsAPI/visit/updateVisitPlanDate", false, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject v = visit(s, c, in.get("visitId").getAsInt());
            if (v == null) return fail(500, "拜访不存在");
            if (v.get("completionState").getAsInt() != 0) return fail(500, "只能改期待完成的拜访");
            String[] ymd = in.get("planDate").getAsString().split("-");
            LocalDate d = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            v.addProperty("planDate", d.format(DAY));
            return ok(null);
        });
        route("GET", "/tgsAPI/visit/selectTodayVisitCount", false, c -> {
            String today = LocalDate.now().format(DAY);
            int plans = 0, visits = 0, tasks = 0;
            for (JsonObject v : mine(s, c)) {
                int state = v.get("completionState").getAsInt(), source = v.get("visitSource").getAsInt();
                if (state == 0 && source == 0 && today.equals(day(str(v, "planDate")))) plans++;
                if (state == 0 && source == 2) tasks++;
                if (state == 1 && today.equals(day(str(v, "visitTime")))) visits++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("planCount", plans);
            m.put("visitCount", visits);
            m.put("taskCount", tasks);
            return ok(m);
        });
        // The dictionaries the forms pick from (visit_type, visit_org_type, ...).
        route("GET", "/tgsAPI/dict/data/type/*", false, c -> {
            JsonElement d = s.seed.getAsJsonObject("dicts").get(c.last());
            if (d == null) d = s.seed.get("dict_" + c.last());   // the jurisdiction seed's dictionaries
            return ok(d == null ? new JsonArray() : d);
        });
        route("GET", "/tgsAPI/place/first-level", false, c -> {
            JsonObject a = area(s, c.p("areaCode"));
            if (a == null) return fail(500, "未找到该地区");
            JsonObject o = new JsonObject();
            o.add("id", a.get("countyId"));
            return ok(o);
        });
        route("GET", "/tgsAPI/visit/getAreaByAreaCode", false, c -> {
            JsonObject a = area(s, c.p("areaCode"));
            return a == null ? fail(500, "未找到该地区") : ok(a);
        });
        // The user's areas: the shared seed's province > city > county tree (subArr).
        route("POST", "/tgsAPI/aefi/getUserArea", false, c -> ok(s.list("areas")));
        route("GET", "/tgsAPI/extension/selectSkuByUserIdAndCountyId", false, c -> {
            // The user's SKUs in a county: the shared seed's "extension" (SKU -> counties).
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("extension")) {
                if (!e.getAsJsonObject().getAsJsonArray("countyIds").contains(new JsonPrimitive(c.pi("countyId", -1)))) continue;
                JsonObject k = sku(s, e.getAsJsonObject().get("vaccineSkuId").getAsInt());
                JsonObject d = new JsonObject();
                d.add("skuId", k.get("vaccineSkuId"));
                d.add("vaccineName", k.get("vaccineSkuName"));
                d.addProperty("isOpen", 0);
                d.add("tgsVisitCompetitors", new JsonArray());
                out.add(d);
            }
            return ok(out);
        });
        route("GET", "/tgsAPI/extension/selectCompetitorBySkuId", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("competitors")) {
                JsonObject k = e.getAsJsonObject();
                if (k.get("skuId").getAsInt() != c.pi("skuId", -1)) continue;
                JsonObject d = new JsonObject();
                d.add("skuId", k.get("competitorSkuId"));
                d.add("skuName", k.get("skuName"));
                out.add(d);
            }
            return ok(out);
        });
        route("GET", "/tgsAPI/visit/selectOrgName", false, c -> {
            List<JsonObject> out = new ArrayList<>();
            String lat = c.p("latitude"), lng = c.p("longitude");
            boolean here = lat != null && lng != null && !lat.equals("null") && !lng.equals("null");
            for (JsonElement e : s.list("orgs")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("countyId").getAsInt() != c.pi("countyId", -1) || o.get("orgType").getAsInt() != c.pi("orgType", -1)) continue;
                JsonObject d = o.deepCopy();
                d.remove("openSkuIds");
                if (here) {
                    d.addProperty("distance", metres(Double.parseDouble(lat), Double.parseDouble(lng),
                            o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()));
                }
                out.add(d);
            }
            if (here) out.sort(Comparator.comparingDouble(d -> d.get("distance").getAsDouble()));
            return ok(out);
        });
        route("GET", "/tgsAPI/visit/selectSkuOpenList", false, c -> {
            JsonObject org = find(s.list("orgs"), "orgId", c.pi("orgId", -1));
            if (org == null) return fail(500, "机构不存在");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("skus")) {
                JsonObject k = e.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.add("skuId", k.get("vaccineSkuId"));
                d.add("vaccineName", k.get("vaccineSkuName"));
                d.addProperty("isOpen", org.getAsJsonArray("openSkuIds").contains(k.get("vaccineSkuId")) ? 1 : 0);
                out.add(d);
            }
            return ok(out);
        });
        route("GET", "/tgsAPI/visit/selectVisitRemark", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("visitRemarks")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(c.p("type"))) out.add(e);
            }
            return ok(out);
        });
        // Colleagues who can go along on a visit: the seeded staff, without the user asking.
        // A new on-site visit: saved (completionState 0) or submitted (1).
        route("POST", "/tgsAPI/visit", false, c -> {
            JsonObject in = c.json().getAsJsonObject();
            String err = check(in);
            if (err != null) return fail(500, err);
            in.addProperty("visitId", nextId(s));
            in.addProperty("tgsUserId", c.user.get("userId").getAsInt());
            if (!in.has("visitSource") || in.get("visitSource").isJsonNull()) in.addProperty("visitSource", 1);
            in.remove("remark");
            s.list("visits").add(in);
            return ok(null);
        });
        // Continuing a pending visit (plan, task or a saved on-site visit): the edited details, saved or submitted.
        route("POST", "/tgsAPI/visit/rw/add", false, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject v = visit(s, c, in.get("visitId").getAsInt());
            if (v == null) return fail(500, "拜访不存在");
            if (v.get("completionState").getAsInt() != 0) return fail(500, "该拜访已完成或已取消");
            String err = check(in);
            if (err != null) return fail(500, err);
            for (String k : new String[] {"completionState", "visitAddress", "visitTime", "latitude", "longitude", "visitTeacher",
                    "teamwork", "orgType", "orgId", "visitOrgName", "tgsAPIUsers", "tgsVisitDetails"}) {
                if (in.has(k)) v.add(k, in.get(k));
            }
            return ok(null);
        });
        route("GET", "/tgsAPI/visit/*", false, c -> {
            if (!c.last().matches("\\d+")) return fail(404, "no such endpoint: " + c.path);
            JsonObject v = find(s.list("visits"), "visitId", Integer.parseInt(c.last())); // the team's too (visit management)
            if (v == null) return fail(500, "拜访不存在");
            JsonObject d = v.deepCopy();
            d.addProperty("visitTypeName", typeName(s, v));
            if (d.has("orgType") && !d.get("orgType").isJsonNull()) d.addProperty("orgType", d.get("orgType").getAsString());
            JsonObject org = v.has("orgId") && !v.get("orgId").isJsonNull() ? find(s.list("orgs"), "orgId", v.get("orgId").getAsInt()) : null;
            d.addProperty("checkDistance", org == null ? 0 : org.get("checkDistance").getAsLong());
            return ok(d);
        });
        // A plan: one pending visit (source 0) on the first day of the planned month unless a day is given.
        route("POST", "/tgsAPI/visit/insertVisitPlan", false, c -> {
            JsonObject in = c.json().getAsJsonObject();
            if (in.get("visitType") == null || in.get("visitType").isJsonNull()) return fail(500, "请选择拜访类型");
            if (str(in, "visitOrgName") == null && (in.get("orgId") == null || in.get("orgId").isJsonNull())) return fail(500, "请选择机构");
            JsonArray skus = in.has("tgsVisitDetails") ? in.getAsJsonArray("tgsVisitDetails") : new JsonArray();
            if (skus.size() == 0) return fail(500, "请选择产品");
            JsonObject v = new JsonObject();
            for (String k : new String[] {"provinceId", "cityId", "countyId", "orgId", "orgType", "visitType", "latitude", "longitude"}) {
                v.add(k, in.has(k) ? in.get(k) : JsonNull.INSTANCE);
            }
            v.addProperty("visitId", nextId(s));
            v.addProperty("tgsUserId", c.user.get("userId").getAsInt());
            v.addProperty("visitSource", 0);
            v.addProperty("completionState", 0);
            String plan = str(in, "planDate");
            v.addProperty("planDate", plan == null ? null : plan.length() == 7 ? plan + "-01" : day(plan));
            JsonObject org = v.get("orgId").isJsonNull() ? null : find(s.list("orgs"), "orgId", v.get("orgId").getAsInt());
            v.addProperty("visitOrgName", org != null ? org.get("visitOrgName").getAsString() : str(in, "visitOrgName"));
            JsonArray details = new JsonArray();
            for (JsonElement e : skus) {
                int id = e.getAsJsonObject().get("skuId").getAsInt();
                JsonObject k = sku(s, id);
                JsonObject d = new JsonObject();
                d.addProperty("skuId", id);
                d.addProperty("vaccineName", k == null ? "" : k.get("vaccineSkuName").getAsString());
                d.addProperty("isOpen", org != null && org.getAsJsonArray("openSkuIds").contains(new JsonPrimitive(id)) ? 1 : 0);
                d.add("tgsVisitPics", new JsonArray());
                d.add("tgsVisitCompetitors", new JsonArray());
                details.add(d);
            }
            v.add("tgsVisitDetails", details);
            v.add("tgsAPIUsers", new JsonArray());
            s.list("visits").add(v);
            return ok(null);
        });
    }

    /** The user's visits in a state, filtered by source and by period (visit time, else plan date), newest first, paged. */
    private static Object list(Store s, StubServer.Call c) {
        int state = c.pi("completionState", 0), source = c.pi("visitSource", -1);
        int current = c.pi("current", 1), size = c.pi("pageSize", 10);
        String begin = c.p("beginTime"), end = c.p("endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : mine(s, c)) {
            if (v.get("completionState").getAsInt() != state) continue;
            if (source != -1 && v.get("visitSource").getAsInt() != source) continue;
            String when = day(v);
            if (begin != null && !begin.isEmpty() && (when == null || when.compareTo(day(begin)) < 0)) continue;
            if (end != null && !end.isEmpty() && (when == null || when.compareTo(day(end)) > 0)) continue;
            JsonObject row = v.deepCopy();
            row.addProperty("visitTypeName", typeName(s, v));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject v) -> v.get("visitId").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) page.add(rows.get(i));
        Map<String, Object> m = ok(page);
        m.put("current", current);
        m.put("pageSize", size);
        m.put("total", rows.size());
        return m;
    }

    /** What a saved or submitted visit must hold; a submitted one needs each SKU's purpose, result and photos. */
    private static String check(JsonObject in) {
        JsonElement d = in.get("tgsVisitDetails");
        if (d == null || !d.isJsonArray() || d.getAsJsonArray().size() == 0) return "请选择sku";
        if (str(in, "visitOrgName") == null && (in.get("orgId") == null || in.get("orgId").isJsonNull())) return "请选择机构名称";
        if (in.get("completionState").getAsInt() != 1) return null;
        for (JsonElement e : d.getAsJsonArray()) {
            JsonObject k = e.getAsJsonObject();
            if (str(k, "visitObjective") == null || str(k, "visitResult") == null) return "请完善SKU的拜访目的和结果";
            if (!k.has("tgsVisitPics") || !k.get("tgsVisitPics").isJsonArray() || k.getAsJsonArray("tgsVisitPics").size() == 0) {
                return "请上传SKU的拜访图片";
            }
        }
        return null;
    }

    private static List<JsonObject> mine(Store s, StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        int me = c.user.get("userId").getAsInt();
        for (JsonElement e : s.list("visits")) {
            if (e.getAsJsonObject().get("tgsUserId").getAsInt() == me) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject visit(Store s, StubServer.Call c, int id) {
        for (JsonObject v : mine(s, c)) if (v.get("visitId").getAsInt() == id) return v;
        return null;
    }

    private static int nextId(Store s) {
        int max = 0;
        for (JsonElement e : s.list("visits")) max = Math.max(max, e.getAsJsonObject().get("visitId").getAsInt());
        return max + 1;
    }

    static String typeName(Store s, JsonObject v) {
        JsonElement t = v.get("visitType");
        if (t == null || t.isJsonNull()) return "";
        for (JsonElement e : s.seed.getAsJsonObject("dicts").getAsJsonArray("visit_type")) {
            if (e.getAsJsonObject().get("dictValue").getAsInt() == t.getAsInt()) return e.getAsJsonObject().get("dictLabel").getAsString();
        }
        return "";
    }

    /** The county of an area code with its city and province, from the shared "areas" tree. */
    private static JsonObject area(Store s, String code) {
        if (code == null) return null;
        for (JsonElement p : s.list("areas")) {
            for (JsonElement ci : p.getAsJsonObject().getAsJsonArray("subArr")) {
                for (JsonElement co : ci.getAsJsonObject().getAsJsonArray("subArr")) {
                    JsonObject province = p.getAsJsonObject(), city = ci.getAsJsonObject(), county = co.getAsJsonObject();
                    if (!county.get("areaId").getAsString().equals(code)) continue;
                    JsonObject a = new JsonObject();
                    a.add("provinceId", province.get("areaId"));
                    a.add("provinceName", province.get("name"));
                    a.add("cityId", city.get("areaId"));
                    a.add("cityName", city.get("name"));
                    a.add("countyId", county.get("areaId"));
                    a.add("countyName", county.get("name"));
                    a.addProperty("cityCountName", city.get("name").getAsString() + county.get("name").getAsString());
                    return a;
                }
            }
        }
        return null;
    }

    private static JsonObject sku(Store s, int id) {
        return find(s.list("skus"), "vaccineSkuId", id);
    }

    private static JsonObject find(JsonArray a, String key, int id) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    /** The day a visit counts on: when it was made, else when it is planned (null: neither). */
    static String day(JsonObject v) {
        return day(str(v, "visitTime") != null ? str(v, "visitTime") : str(v, "planDate"));
    }

    /** "2026-12-05 10:30[:00]" or "2026-12-5" as "2026-12-05"; null stays null. */
    private static String day(String t) {
        if (t == null) return null;
        String[] ymd = t.trim().split(" ")[0].split("-");
        if (ymd.length < 3) return null;
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).format(DAY);
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
