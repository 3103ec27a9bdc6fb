package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Customers (basic info, work unit), their cars and family members, and the CDC and clinic lists the work unit is picked from. */
final class CustomerApi {
    private CustomerApi() {}

    /** Keys the app's customer list reads as non-null. */
    private static final String[] LIST_KEYS = {"name", "provinceName", "cityName", "countyName", "sortLetters"};

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/customer/list", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("customers")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.get("tgsUserId").equals(c.user.get("userId"))) continue;
                JsonObject row = o.deepCopy();
                for (String k : LIST_KEYS) if (!row.has(k) || row.get(k).isJsonNull()) row.addProperty(k, "");
                out.add(row);
            }
            return ok(out);
        });
        route("GET", "/tgsAPI/customer/*", false, c -> {
            JsonObject o = find(s.list("customers"), "customerId", c.last());
            return o == null ? fail(500, "客户不存在") : ok(o);
        });
        route("POST", "/tgsAPI/customer", false, c -> {
            JsonObject o = c.json().getAsJsonObject();
            o.addProperty("customerId", nextId(s.list("customers"), "customerId"));
            o.add("tgsUserId", c.user.get("userId"));
            s.list("customers").add(o);
            return ok(o);
        });
        // The basic info (PUT /tgsAPI/customer) and the work unit (PUT .../editWork) each change the fields they send.
        route("PUT", "/tgsAPI/customer", false, c -> update(s.list("customers"), "customerId", c));
        route("PUT", "/tgsAPI/customer/editWork", false, c -> update(s.list("customers"), "customerId", c));

        route("GET", "/tgsAPI/car/*", false, c -> ok(find(s.list("cars"), "customerId", c.last())));
        route("POST", "/tgsAPI/car", false, c -> create(s.list("cars"), "customerCarId", c));
        route("PUT", "/tgsAPI/car", false, c -> update(s.list("cars"), "customerCarId", c));

        route("GET", "/tgsAPI/family/list", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("families")) {
                if (e.getAsJsonObject().get("customerId").getAsString().equals(c.p("customerId"))) out.add(e);
            }
            return ok(out);
        });
        route("POST", "/tgsAPI/family", false, c -> create(s.list("families"), "customerFamilyId", c));
        route("PUT", "/tgsAPI/family", false, c -> update(s.list("families"), "customerFamilyId", c));

        route("GET", "/tgsAPI/cdc/list", false, c -> page(s.list("cdcs"), "cdcName", c.p("cdcName"), c));
        route("GET", "/tgsAPI/clinic/list", false, c -> page(s.list("clinics"), "name", c.p("name"), c));
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(id)) return o;
        }
        return null;
    }

    private static long nextId(JsonArray list, String key) {
        long max = 0;
        for (JsonElement e : list) max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        return max + 1;
    }

    /** Stores the posted object under a new id; answers it as the app's SaveBean. */
    private static Object create(JsonArray list, String key, StubServer.Call c) {
        JsonObject o = c.json().getAsJsonObject();
        o.addProperty(key, nextId(list, key));
        list.add(o);
        return ok(o);
    }

    /** Changes the stored object with the posted id to the posted fields. */
    private static Object update(JsonArray list, String key, StubServer.Call c) {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject o = in.has(key) ? find(list, key, in.get(key).getAsString()) : null;
        if (o == null) return fail(500, "记录不存在");
        for (String k : in.keySet()) o.add(k, in.get(k));
        return ok(o);
    }

    /** One page (pageSize, current from 1) of the entries whose nameKey contains the search text, with the total. */
    private static Object page(JsonArray list, String nameKey, String search, StubServer.Call c) {
        List<JsonElement> hits = new ArrayList<>();
        for (JsonElement e : list) {
            if (search == null || e.getAsJsonObject().get(nameKey).getAsString().contains(search)) hits.add(e);
        }
        int size = c.pi("pageSize", 10), from = (c.pi("current", 1) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i >= 0 && i < hits.size() && i < from + size; i++) data.add(hits.get(i));
        Map<String, Object> m = new LinkedHashMap<>(ok(data));
        m.put("total", hits.size());
        return m;
    }
}
