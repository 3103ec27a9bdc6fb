package com.velveno.stubs;

import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Tasks tab: the user's tasks, made from the areas' own records (type 0 VisitApi's "visits", 1 EducationApi's
 * "educations", 2 MeetingApi's "meetings", 3 AefiApi's "aefiReports"; completionState 0 pending, 1 done,
 * 2 cancelled), listed by state and type a page at a time. Cancels and plan dates go to the areas' own endpoints.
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
            for (JsonElement k : v.getAsJsonArray("tgsVisitDetails")) skus.add(sku(k.getAsJsonObject().get("vaccineName"), k.getAsJsonObject().get("vaccineName")));
            t.add("taskSkus", skus);
            out.add(t);
        }
        for (JsonElement e : s.list("educations")) {
            JsonObject v = e.getAsJsonObject();
            out.add(row(v, 1, "educationId", "educationSource", v.has("beginTime") ? "beginTime" : "releaseTime", "educationTypeName"));
        }
        for (JsonElement e : s.list("meetings")) out.add(row(e.getAsJsonObject(), 2, "conferenceId", "conferenceSource", "beginTime", "conferenceTypeName"));
        for (JsonElement e : s.list("aefiReports")) {
            JsonObject r = e.getAsJsonObject(), t = new JsonObject();
            t.add("visitId", r.get("aefiId"));
            t.add("tgsUserId", r.get("userId"));
            t.add("completionState", r.get("state"));
            t.addProperty("type", 3);
            t.add("visitOrgName", AefiApi.clinic(s, r.get("clinicId").getAsLong()).get("clinicName"));
            JsonArray doses = r.getAsJsonArray("aefiInoculation");
            t.add("secondTitle", doses == null || doses.size() == 0 ? null : doses.get(0).getAsJsonObject().get("inoculationDate"));
            t.addProperty("typeName", "AEFI上报");
            t.addProperty("changeFlag", "0");
            JsonObject k = AefiApi.sku(s, r.get("skuId").getAsInt());
            JsonArray skus = new JsonArray();
            if (k != null) skus.add(sku(k.get("commonName"), k.get("sku")));
            t.add("taskSkus", skus);
            out.add(t);
        }
        return out;
    }

    /** An education event or a meeting as a task row: its theme, time, type and product. */
    private static JsonObject row(JsonObject v, int type, String idKey, String sourceKey, String timeKey, String typeKey) {
        JsonObject t = new JsonObject();
        t.add("visitId", v.get(idKey));
        for (String k : new String[] {"tgsUserId", "completionState", "provinceId", "cityId", "countyId"}) t.add(k, v.get(k));
        t.add("visitSource", v.get(sourceKey));
        t.addProperty("type", type);
        t.add("visitOrgName", v.get("theme"));
        t.add("secondTitle", v.get(timeKey));
        t.add("typeName", v.get(typeKey));
        t.addProperty("changeFlag", "0");
        JsonArray skus = new JsonArray();
        if (v.has("skuName") && !v.get("skuName").isJsonNull()) skus.add(sku(v.get("skuName"), v.get("skuName")));
        t.add("taskSkus", skus);
        return t;
    }

    /** One entry of a row's related SKUs. */
    private static JsonObject sku(JsonElement vaccineName, JsonElement skuName) {
        JsonObject sku = new JsonObject();
        sku.add("vaccineName", vaccineName);
        sku.add("skuName", skuName);
        return sku;
    }
}
