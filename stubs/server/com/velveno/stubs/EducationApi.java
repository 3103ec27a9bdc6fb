package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Public education events (宣教): the online/offline activity types, the attachment modules of a type, the user list
 * (executors), and the events themselves: list by state and source with paging, create (save or submit), edit,
 * submit, cancel, details. Events are kept in the seed's "educations" list in the shape the details screen reads
 * (ResultEductionData); the list answers in the list row's shape (ResultEducationListData).
 */
final class EducationApi {
    private EducationApi() {}

    static void register() {
        Store s = StubServer.store;
        // type 1 = education, 2 = meeting; isOnline 0 = online types, 1 = offline types
        route("GET", "/tgsAPI/education/selectOnlineType", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("onlineTypes")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("type").getAsString().equals(c.p("type")) && t.get("isOnline").getAsString().equals(c.p("isOnline"))) out.add(t);
            }
            return ok(out);
        });
        // the attachment modules of one activity type: module 1 = education, 2 = meeting; moduleType = onlineTypeId
        route("GET", "/tgsAPI/file/list", false, c -> page(filter(s.list("fileModules"), m ->
                m.get("module").getAsString().equals(c.p("module")) && m.get("moduleType").getAsString().equals(c.p("moduleType"))), 1, 1000));
        route("GET", "/tgsAPI/user/list", false, c -> {
            JsonArray out = new JsonArray();
            // the team: the users who log in, then the rest of the staff (seed/visit.json)
            for (JsonElement e : s.list("users")) out.add(AuthApi.info(e.getAsJsonObject()));
            for (JsonElement e : s.list("staff")) out.add(e);
            return page(out, 1, 1000);
        });
        route("GET", "/tgsAPI/education/list", false, c -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : list(s, "educations", "educationSource", c)) rows.add(listRow(e.getAsJsonObject()));
            return page(rows, c.pi("current", 1), c.pi("pageSize", 10));
        });
        route("POST", "/tgsAPI/education", false, c -> save(s, c, null));
        route("POST", "/tgsAPI/education/save", false, c -> save(s, c, null));
        route("PUT", "/tgsAPI/education/submit", false, c -> save(s, c, 1));
        route("PUT", "/tgsAPI/education/cancel", false, c -> cancel(s, "educations", "educationId", c));
        route("GET", "/tgsAPI/education/view/*", false, c -> details(s, "educations", "educationId", c));
        route("GET", "/tgsAPI/education/*", false, c -> details(s, "educations", "educationId", c));
    }

    /** Creates (no id yet) or updates the posted event; state = null keeps the posted completionState (0 = saved). */
    private static Object save(Store s, StubServer.Call c, Integer state) {
        JsonObject in = c.json().getAsJsonObject();
        for (String k : new String[] {"educationSource", "educationType", "onlineTypeId", "provinceId", "cityId", "countyId", "skuId", "completionState"}) {
            number(in, k);
        }
        if (in.get("educationType").isJsonNull()) in.add("educationType", in.get("onlineTypeId"));
        if (in.get("educationType") == null || in.get("educationType").isJsonNull()) return fail(500, "请选择活动类型");
        JsonObject type = find(s.list("onlineTypes"), "onlineTypeId", in.get("educationType").getAsInt());
        if (type == null) return fail(500, "活动类型不存在");
        in.addProperty("educationTypeName", type.get("name").getAsString());
        if (in.get("isOnline") == null || in.get("isOnline").isJsonPrimitive() && in.getAsJsonPrimitive("isOnline").isNumber()) {
            in.addProperty("isOnline", type.get("isOnline").getAsInt() == 0 ? "线上" : "线下");
        }
        for (String k : new String[] {"playbackNumber", "readNumber"}) {
            if (in.has(k) && !in.get(k).isJsonNull()) in.addProperty(k, in.get(k).getAsString());
        }
        if (!in.has("fileVos") || in.get("fileVos").isJsonNull()) in.add("fileVos", new JsonArray());
        for (JsonElement e : in.getAsJsonArray("fileVos")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.has("fileList") || v.get("fileList").isJsonNull()) v.add("fileList", new JsonArray());
        }
        if (state != null) in.addProperty("completionState", state);
        if (!in.has("completionState") || in.get("completionState").isJsonNull()) in.addProperty("completionState", 0);
        return store(s, "educations", "educationId", in, c) == null ? fail(500, "活动不存在或已结束") : ok(null);
    }

    /** The list row of one event: the list screen reads the play and read counts as numbers. */
    private static JsonObject listRow(JsonObject e) {
        JsonObject row = e.deepCopy();
        row.remove("fileVos");
        row.remove("publicityDirectors");
        row.remove("isOnline");
        for (String k : new String[] {"playbackNumber", "readNumber"}) {
            if (row.has(k) && !row.get(k).isJsonNull()) {
                try { row.addProperty(k, Integer.parseInt(row.get(k).getAsString())); } catch (NumberFormatException x) { row.add(k, null); }
            }
        }
        return row;
    }

    // ---- shared by the meeting endpoints ----

    /** The user's records of one list in the asked state, source and time range (yyyy-MM-dd, both ends included), newest first. */
    static JsonArray list(Store s, String listName, String sourceKey, StubServer.Call c) {
        String begin = c.p("beginTime"), end = c.p("endTime");
        JsonArray out = new JsonArray();
        JsonArray all = s.list(listName);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (!mine(r, c)) continue;
            if (c.p("completionState") != null && r.get("completionState").getAsInt() != c.pi("completionState", -1)) continue;
            if (c.p(sourceKey) != null && r.get(sourceKey).getAsInt() != c.pi(sourceKey, -1)) continue;
            String day = day(first(r, "beginTime", "releaseTime", "createTime"));
            if (begin != null && !begin.isEmpty() && (day == null || day.compareTo(day(begin)) < 0)) continue;
            if (end != null && !end.isEmpty() && (day == null || day.compareTo(day(end)) > 0)) continue;
            out.add(r);
        }
        return out;
    }

    /** Stores a new record (no id) or replaces the pending one with that id; returns it, or null when there is no pending record. */
    static JsonObject store(Store s, String listName, String idKey, JsonObject in, StubServer.Call c) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject old = in.has(idKey) && !in.get(idKey).isJsonNull() ? find(s.list(listName), idKey, in.get(idKey).getAsInt()) : null;
        if (old != null) {
            if (old.get("completionState").getAsInt() != 0 || !mine(old, c)) return null;
            in.add("createTime", old.get("createTime"));
            in.add("tgsUserId", old.get("tgsUserId"));
            in.add(idKey, old.get(idKey));
            // The test threads read the record while it is replaced: the state changes last.
            for (String k : new ArrayList<>(old.keySet())) if (!in.has(k)) old.remove(k);
            for (String k : in.keySet()) if (!k.equals("completionState")) old.add(k, in.get(k));
            if (in.has("completionState")) old.add("completionState", in.get("completionState"));
            in = old;
        } else if (in.has(idKey) && !in.get(idKey).isJsonNull()) {
            return null;
        } else {
            int id = 1;
            for (JsonElement e : s.list(listName)) id = Math.max(id, e.getAsJsonObject().get(idKey).getAsInt() + 1);
            in.addProperty(idKey, id);
            in.addProperty("createTime", now);
            in.addProperty("tgsUserId", c.user.get("userId").getAsInt());
            s.list(listName).add(in);
        }
        in.addProperty("updateTime", now);
        return in;
    }

    /** Cancels a pending record with the posted remark. */
    static Object cancel(Store s, String listName, String idKey, StubServer.Call c) {
        JsonObject in = c.json().getAsJsonObject();
        JsonObject r = in.has(idKey) && !in.get(idKey).isJsonNull() ? find(s.list(listName), idKey, in.get(idKey).getAsInt()) : null;
        if (r == null || !mine(r, c)) return fail(500, "记录不存在");
        if (r.get("completionState").getAsInt() != 0) return fail(500, "只能取消待完成的记录");
        r.addProperty("completionState", 2);
        r.add("remark", in.get("remark"));
        return ok(null);
    }

    static Object details(Store s, String listName, String idKey, StubServer.Call c) {
        JsonObject r;
        try { r = find(s.list(listName), idKey, Integer.parseInt(c.last())); } catch (NumberFormatException e) { r = null; }
        return r == null || !mine(r, c) ? fail(500, "记录不存在") : ok(r);
    }

    /** One page of rows in the list envelope {code, msg, success, current, pageSize, total, data}. */
    static Map<String, Object> page(JsonArray rows, int current, int pageSize) {
        JsonArray data = new JsonArray();
        for (int i = (current - 1) * pageSize; i < Math.min(rows.size(), current * pageSize); i++) data.add(rows.get(i));
        Map<String, Object> m = ok(data);
        m.put("current", current);
        m.put("pageSize", pageSize);
        m.put("total", rows.size());
        return m;
    }

    static JsonArray filter(JsonArray all, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    static JsonObject find(JsonArray all, String key, int value) {
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsInt() == value) return o;
        }
        return null;
    }

    /** The app sends ids as strings ("12", or "null" when unset); they are kept as numbers. */
    static void number(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) { o.add(key, null); return; }
        try { o.addProperty(key, Long.parseLong(o.get(key).getAsString().trim())); } catch (NumberFormatException e) { o.add(key, null); }
    }

    private static boolean mine(JsonObject r, StubServer.Call c) {
        return !r.has("tgsUserId") || r.get("tgsUserId").isJsonNull() || r.get("tgsUserId").getAsInt() == c.user.get("userId").getAsInt();
    }

    private static String first(JsonObject r, String... keys) {
        for (String k : keys) if (r.has(k) && !r.get(k).isJsonNull() && !r.get(k).getAsString().isEmpty()) return r.get(k).getAsString();
        return null;
    }

    private static final Pattern DAY = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    /** "2026-3-5 9:30" -> "2026-03-05" */
    static String day(String time) {
        if (time == null) return null;
        Matcher m = DAY.matcher(time);
        return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
    }
}
