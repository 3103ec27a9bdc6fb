package com.velveno.stubs;

import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Visit management and visit statistics: the team's visits (VisitApi's "visits", the one store of visits) listed
 * with the filters and paged, counted per person, and the user's own visits counted by source, visit type and
 * organisation type; the team ("team"), the user's areas and the SKUs the user promotes in an area.
 */
final class CensusApi {
    private CensusApi() {}

    /** Filters of the list and of the counts: query parameter, visit field. */
    private static final String[][] FILTERS = {{"provinceId", "provinceId"}, {"cityId", "cityId"}, {"countyId", "countyId"},
        {"orgType", "orgType"}, {"tgsUserId", "tgsUserId"}, {"visitSource", "visitSource"}, {"completionState", "completionState"}};

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/user/jobList", false, c -> {
            Map<String, Object> m = ok(s.list("team"));
            m.put("total", s.list("team").size());
            return m;
        });
        route("POST", "/tgsAPI/aefi/getUserArea", false, c -> ok(s.list("areas")));
        route("GET", "/tgsAPI/visit/allList", false, c -> {
            List<JsonObject> found = visits(s, c, null);
            found.sort(Comparator.comparing(VisitApi::day, Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
            int size = c.pi("pageSize", 10), current = c.pi("current", 1);
            JsonArray page = new JsonArray();
            for (int i = (current - 1) * size; i < Math.min(found.size(), current * size); i++) {
                JsonObject v = found.get(i).deepCopy();
                v.addProperty("visitTypeName", VisitApi.typeName(s, v));
                v.addProperty("nickName", person(s, v.get("tgsUserId").getAsInt()).get("nickName").getAsString());
                page.add(v);
            }
            Map<String, Object> m = ok(page);
            m.put("total", found.size());
            m.put("current", current);
            m.put("pageSize", size);
            return m;
        });
        // per person of the team (or the one asked for): all, to do, done, cancelled
        route("GET", "/tgsAPI/visit/visitStatistics", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("team")) {
                JsonObject p = e.getAsJsonObject();
                if (c.p("tgsUserId") != null && !c.p("tgsUserId").equals(p.get("userId").getAsString())) continue;
                List<JsonObject> his = new ArrayList<>();
                for (JsonObject v : visits(s, c, null)) if (v.get("tgsUserId").getAsInt() == p.get("userId").getAsInt()) his.add(v);
                out.add(row(p.get("nickName").getAsString(), p.get("userId").getAsInt(), 0, his));
            }
            return ok(out);
        });
        route("GET", "/tgsAPI/visit/getExtensionSku", false, c -> {
            String area = c.p("countyId") != null ? c.p("countyId") : c.p("cityId") != null ? c.p("cityId") : c.p("provinceId");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("extension")) {
                boolean in = area == null;
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("countyIds")) in = in || within(id.getAsInt(), area);
                if (!in) continue;
                JsonObject k = MeApi.sku(s, e.getAsJsonObject().get("vaccineSkuId").getAsLong());
                JsonObject o = new JsonObject();
                o.add("skuId", k.get("vaccineSkuId"));
                o.add("sku", k.get("vaccineSkuName"));
                o.add("mfrsId", k.get("mfrsId"));
                o.add("mfrsName", k.get("mfrsName"));
                out.add(o);
            }
            return ok(out);
        });
        // the user's own visits, counted by source (0), visit type (1) and organisation type (2)
        route("GET", "/tgsAPI/visit/myselfVisitStatistics", false, c -> {
            List<JsonObject> mine = visits(s, c, c.user.get("userId").getAsString());
            JsonArray out = new JsonArray();
            String[] sources = {"计划拜访", "现场拜访", "下达拜访"};
            for (int i = 0; i < sources.length; i++) out.add(row(sources[i], i, 0, having(mine, "visitSource", i)));
            for (String[] k : new String[][] {{"visit_type", "visitType", "1"}, {"visit_org_type", "orgType", "2"}}) {
                for (JsonElement e : s.seed.getAsJsonObject("dicts").getAsJsonArray(k[0])) {
                    int value = e.getAsJsonObject().get("dictValue").getAsInt();
                    out.add(row(e.getAsJsonObject().get("dictLabel").getAsString(), value, Integer.parseInt(k[2]), having(mine, k[1], value)));
                }
            }
            return ok(out);
        });
    }

    /** The team's visits (of one user when given) that pass the request's filters: area, date range, SKU, and the rest. */
    static List<JsonObject> visits(Store s, StubServer.Call c, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("visits")) {
            JsonObject v = e.getAsJsonObject();
            String day = VisitApi.day(v);
            boolean keep = user == null || user.equals(VisitApi.str(v, "tgsUserId"));
            for (String[] f : FILTERS) if (c.p(f[0]) != null && !c.p(f[0]).equals(VisitApi.str(v, f[1]))) keep = false;
            if (c.p("beginTime") != null && (day == null || day.compareTo(c.p("beginTime")) < 0)) keep = false;
            if (c.p("endTime") != null && (day == null || day.compareTo(c.p("endTime")) > 0)) keep = false;
            if (c.p("skuId") != null) {
                boolean has = false;
                for (JsonElement d : v.getAsJsonArray("tgsVisitDetails")) has |= c.p("skuId").equals(d.getAsJsonObject().get("skuId").getAsString());
                keep &= has;
            }
            if (keep) out.add(v);
        }
        return out;
    }

    static List<JsonObject> having(List<JsonObject> visits, String field, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : visits) if (String.valueOf(value).equals(VisitApi.str(v, field))) out.add(v);
        return out;
    }

    /** One row of counts: all, to do (0), done (1), cancelled (2). */
    static JsonObject row(String name, int type, int classification, List<JsonObject> visits) {
        int[] n = new int[3];
        for (JsonObject v : visits) n[v.get("completionState").getAsInt()]++;
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("total", visits.size());
        o.addProperty("incomplete", n[0]);
        o.addProperty("completed", n[1]);
        o.addProperty("cancelled", n[2]);
        o.addProperty("type", type);
        o.addProperty("statisticalClassification", classification);
        o.addProperty("itemType", 0);
        return o;
    }

    static JsonObject person(Store s, int userId) {
        for (JsonElement e : s.list("team")) if (e.getAsJsonObject().get("userId").getAsInt() == userId) return e.getAsJsonObject();
        throw new IllegalStateException("no team member " + userId);
    }

    /** Whether the county lies in the area (a province xx0000, a city xxxx00 or the county itself). */
    static boolean within(int county, String area) {
        int a = Integer.parseInt(area);
        return a % 10000 == 0 ? county / 10000 == a / 10000 : a % 100 == 0 ? county / 100 == a / 100 : county == a;
    }
}
