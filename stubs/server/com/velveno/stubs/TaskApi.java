package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Tasks tab: the user's tasks (type 0 the visits of VisitApi's "visits"; seed "tasks": education events 1,
 * meetings 2, AEFI reports 3; completionState 0 pending, 1 done, 2 cancelled), listed by state and type a page at a
 * time, and the education, meeting and AEFI ones cancelled with a reason (VisitApi cancels and moves visits).
 */
final class TaskApi {
    private TaskApi() {}

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/task/list", false, c -> {
            int current = c.pi("current", 1), size = c.pi("pageSize", 10);
            String type = c.p("type");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : rows(s)) {
                if (t.get("tgsUserId").getAsInt() != c.user.get("userId").getAsInt()) continue;
                if (t.get("completionState").getAsInt() != c.pi("completionState", 0)) continue;
                if (type != null && !type.isEmpty() && t.get("type").getAsInt() != Integer.parseInt(type)) continue;
                mine.add(t);
            }
            JsonArray page = new JsonArray();
            for (int i = (current - 1) * size; i >= 0 && i < Math.min(mine.size(), current * size); i++) page.add(mine.get(i));
            Map<String, Object> out = ok(page);
            out.put("current", current);
            out.put("pageSize", size);
            out.put("total", mine.size());
            return out;
        });
        route("PUT", "/tgsAPI/education/cancel", false, c -> cancel(s, c, 1, "educationId"));
        route("PUT", "/tgsAPI/conference/cancel", false, c -> cancel(s, c, 2, "conferenceId"));
        route("POST", "/tgsAPI/aefi/cancelAEFI", false, c -> cancel(s, c, 3, "aefiId"));
    }

    /** The visits as task rows, then the other tasks. */
    private static List<JsonObject> rows(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("visits")) {
            JsonObject v = e.getAsJsonObject(), t = new JsonObject();
            for (String k : new String[] {"visitId", "tgsUserId", "completionState", "visitSource", "visitType", "visitOrgName", "provinceId", "cityId", "countyId"}) t.add(k, v.get(k));
            t.addProperty("type", 0);
            boolean visited = v.has("visitTime") && !v.get("visitTime").isJsonNull();
            t.add("secondTitle", visited ? v.get("visitTime") : v.get("planDate"));
            t.addProperty("changeFlag", !visited && v.get("completionState").getAsInt() == 0 ? "1" : "0");
            String type = "";
            for (JsonElement d : s.seed.getAsJsonObject("dicts").getAsJsonArray("visit_type")) {
                if (!v.get("visitType").isJsonNull() && d.getAsJsonObject().get("dictValue").getAsInt() == v.get("visitType").getAsInt()) type = d.getAsJsonObject().get("dictLabel").getAsString();
            }
            t.addProperty("typeName", type);
            JsonArray skus = new JsonArray();
            for (JsonElement k : v.getAsJsonArray("tgsVisitDetails")) {
                JsonObject sku = new JsonObject();
                sku.add("vaccineName", k.getAsJsonObject().get("vaccineName"));
                sku.add("skuName", k.getAsJsonObject().get("vaccineName"));
                skus.add(sku);
            }
            t.add("taskSkus", skus);
            out.add(t);
        }
        for (JsonElement e : s.list("tasks")) out.add(e.getAsJsonObject());
        return out;
    }

    /** Cancels the user's pending task of this type whose id is in the JSON body (or, for AEFI, the query). */
    private static Object cancel(Store s, StubServer.Call c, int type, String idKey) {
        JsonObject in = type == 3 ? new JsonObject() : c.json().getAsJsonObject();
        String id = type == 3 ? c.p(idKey) : in.has(idKey) && !in.get(idKey).isJsonNull() ? in.get(idKey).getAsString() : null;
        JsonObject t = id == null ? null : pending(s, c, type, Integer.parseInt(id));
        if (t == null) return fail(500, "任务不存在或已结束");
        t.addProperty("completionState", 2);
        t.addProperty("remark", type == 3 ? c.p("remark") : in.get("remark").getAsString());
        return ok(null);
    }

    private static JsonObject pending(Store s, StubServer.Call c, int type, int id) {
        for (JsonElement e : s.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsInt() == type && t.get("visitId").getAsInt() == id
                    && t.get("tgsUserId").getAsInt() == c.user.get("userId").getAsInt()
                    && t.get("completionState").getAsInt() == 0) return t;
        }
        return null;
    }
}
