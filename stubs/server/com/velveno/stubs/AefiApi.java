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

/**
 * AEFI reports: clinics by county, CDCs and SKUs (the user's areas and the dictionaries, seed keys "dict_" + type,
 * are VisitApi's), and the reports themselves (seed "aefiReports"): drafts (state 0) are created, saved, submitted (1) or cancelled (2).
 */
final class AefiApi {
    private AefiApi() {}

    private static final String[][] NAMES = {
        {"inoculationSite", "aefi_inoculation_part"}, {"inoculationRoute", "aefi_inoculation_way"},
        {"inoculationOrganization", "aefi_inoculation_organization"}, {"vaccineType", "aefi_inoculation_skuType"}};

    static void register() {
        Store s = StubServer.store;
        route("POST", "/tgsAPI/aefi/getAefiSku", false, c -> ok(s.list("aefiSkus")));
        route("POST", "/tgsAPI/aefi/getUserClinic", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("aefiClinics")) {
                JsonObject cl = e.getAsJsonObject();
                if (cl.get("countyId").getAsInt() != c.pi("countyId", -1)) continue;
                JsonArray skus = new JsonArray();
                for (JsonElement id : cl.getAsJsonArray("skuIds")) {
                    JsonObject sku = sku(s, id.getAsInt());
                    skus.add(clinicRow(cl, sku.get("skuId").getAsLong(), sku.get("sku").getAsString(), new JsonArray()));
                }
                out.add(clinicRow(cl, 0, "", skus));
            }
            return ok(out);
        });
        route("POST", "/tgsAPI/aefi/getCdcByClinic", false, c -> {
            JsonObject r = report(s, c);
            if (r == null) return fail(500, "AEFI报告不存在");
            JsonArray out = new JsonArray();
            for (JsonElement id : clinic(s, r.get("clinicId").getAsLong()).getAsJsonArray("cdcIds")) out.add(cdc(s, id.getAsInt()));
            return ok(out);
        });
        route("POST", "/tgsAPI/aefi/saveAefi", false, c -> {
            JsonObject in = c.json().getAsJsonObject();
            JsonObject cl = clinic(s, in.get("clinicId").getAsLong());
            if (cl == null || !cl.getAsJsonArray("skuIds").contains(in.get("skuId"))) return fail(500, "门诊或SKU不存在");
            long id = 1001;
            for (JsonElement e : s.list("aefiReports")) id = Math.max(id, e.getAsJsonObject().get("aefiId").getAsLong() + 1);
            JsonObject r = new JsonObject();
            r.addProperty("aefiId", id);
            r.addProperty("userId", c.user.get("userId").getAsInt());
            r.addProperty("state", 0);
            r.add("clinicId", in.get("clinicId"));
            r.add("skuId", in.get("skuId"));
            r.addProperty("area", areaName(s.list("areas"), in.get("provinceId"), in.get("cityId"), in.get("countyId")));
            JsonObject vaccine = new JsonObject();
            vaccine.addProperty("aefiId", id);
            JsonArray vaccines = new JsonArray();
            vaccines.add(vaccine);
            r.add("aefiInoculation", vaccines);
            JsonObject unit = new JsonObject();
            unit.addProperty("aefiId", id);
            unit.add("clinicPhone", cl.get("clinicPhone"));
            unit.add("clinicLinkman", cl.get("clinicLinkman"));
            r.add("aefiUnit", unit);
            s.list("aefiReports").add(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("aefiId", id);
            return ok(data);
        });
        route("POST", "/tgsAPI/aefi/info", false, c -> {
            JsonObject r = report(s, c);
            return r == null ? fail(500, "AEFI报告不存在") : ok(info(s, r));
        });
        route("POST", "/tgsAPI/aefi/saveAefiInfo", false, c -> save(s, c, 0));
        route("POST", "/tgsAPI/aefi/submitAefi", false, c -> save(s, c, 1));
        route("POST", "/tgsAPI/aefi/cancelAEFI", false, c -> {
            JsonObject r = report(s, c);
            if (r == null || r.get("state").getAsInt() != 0) return fail(500, "只能取消草稿");
            r.addProperty("state", 2);
            r.addProperty("remark", c.p("remark"));
            return ok("操作成功");
        });
        // Not in the Entity envelope: {code, msg, data} with the page of the user's reports in this state, newest first.
        route("POST", "/tgsAPI/aefi/selectList", false, c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.list("aefiReports")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("userId").getAsInt() == c.user.get("userId").getAsInt() && r.get("state").getAsInt() == c.pi("state", 0)) mine.add(0, r);
            }
            int size = c.pi("size", 10), from = (c.pi("current", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + size); i++) {
                JsonObject r = mine.get(i), row = new JsonObject();
                row.add("aefiId", r.get("aefiId"));
                row.add("sku", sku(s, r.get("skuId").getAsInt()).get("sku"));
                row.addProperty("picUrl", "");
                row.add("state", r.get("state"));
                row.add("nickName", c.user.get("nickName"));
                row.add("clinicName", clinic(s, r.get("clinicId").getAsLong()).get("clinicName"));
                page.add(row);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 200);
            out.put("msg", "查询成功");
            out.put("data", page);
            return out;
        });
    }

    /** Saves the posted sections into the user's draft; state 1 submits it. */
    private static Object save(Store s, StubServer.Call c, int state) {
        JsonObject in = c.json().getAsJsonObject();
        // The bean has no id of its own: each section carries the report's aefiId.
        long id = -1;
        for (String k : new String[] {"aefiUnit", "aefiRecipient", "aefiSituation", "aefiDiagnosis", "aefiOther"}) {
            if (in.has(k) && in.getAsJsonObject(k).has("aefiId")) id = in.getAsJsonObject(k).get("aefiId").getAsLong();
        }
        JsonObject r = find(s, "aefiReports", "aefiId", id);
        if (r == null || r.get("userId").getAsInt() != c.user.get("userId").getAsInt()) return fail(500, "AEFI报告不存在");
        if (r.get("state").getAsInt() != 0) return fail(500, "该AEFI报告已提交或已取消");
        for (String k : new String[] {"aefiInoculation", "aefiUnit", "aefiRecipient", "aefiSituation", "aefiDiagnosis", "aefiOther"}) {
            if (in.has(k)) r.add(k, in.get(k));
        }
        r.addProperty("state", state);
        return ok(state == 1 ? "提交成功" : "保存成功");
    }

    /** The stored report as the app's AefiInfoBean: product of the report's SKU, and the names of every code. */
    private static JsonObject info(Store s, JsonObject r) {
        JsonObject o = r.deepCopy();
        JsonObject sku = sku(s, r.get("skuId").getAsInt());
        for (String k : new String[] {"mfrsId", "mfrsName", "sku", "specs", "commonName"}) o.add(k, sku.get(k));
        for (JsonElement e : o.getAsJsonArray("aefiInoculation")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("skuId") && !v.get("skuId").isJsonNull()) {
                JsonObject vs = sku(s, v.get("skuId").getAsInt());
                for (String k : new String[] {"mfrsId", "mfrsName", "sku", "specs", "commonName"}) v.add(k, vs.get(k));
            }
            for (String[] n : NAMES) v.addProperty(n[0] + "Name", label(s, n[1], v.get(n[0])));
        }
        JsonObject cl = clinic(s, r.get("clinicId").getAsLong());
        JsonObject unit = o.getAsJsonObject("aefiUnit");
        unit.addProperty("area", r.get("area").getAsString());
        unit.add("clinicName", cl.get("clinicName"));
        if (unit.has("cdcId") && !unit.get("cdcId").isJsonNull()) unit.add("cdcName", cdc(s, unit.get("cdcId").getAsInt()).get("cdcName"));
        if (o.has("aefiRecipient")) {
            JsonObject p = o.getAsJsonObject("aefiRecipient");
            p.addProperty("relationshipName", label(s, "aefi_inoculation_relationship", p.get("relationship")));
        }
        if (o.has("aefiDiagnosis")) {
            JsonObject d = o.getAsJsonObject("aefiDiagnosis");
            d.addProperty("reversionName", label(s, "aefi_inoculation_reversion", d.get("reversion")));
        }
        return o;
    }

    private static String label(Store s, String type, JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        for (JsonElement e : s.list("dict_" + type)) {
            if (e.getAsJsonObject().get("dictValue").getAsString().equals(value.getAsString())) return e.getAsJsonObject().get("dictLabel").getAsString();
        }
        return null;
    }

    private static JsonObject report(Store s, StubServer.Call c) {
        for (JsonElement e : s.list("aefiReports")) {
            JsonObject r = e.getAsJsonObject();
            if (String.valueOf(r.get("aefiId").getAsLong()).equals(c.p("aefiId")) && r.get("userId").getAsInt() == c.user.get("userId").getAsInt()) return r;
        }
        return null;
    }

    private static JsonObject find(Store s, String list, String key, long id) {
        for (JsonElement e : s.list(list)) if (e.getAsJsonObject().get(key).getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    static JsonObject clinic(Store s, long id) { return find(s, "aefiClinics", "clinicId", id); }

    private static JsonObject cdc(Store s, int id) { return find(s, "aefiCdcs", "cdcId", id); }

    static JsonObject sku(Store s, int id) {
        for (JsonElement m : s.list("aefiSkus")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("skuSpecsVO")) if (e.getAsJsonObject().get("skuId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject clinicRow(JsonObject cl, long skuId, String sku, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("clinicId", cl.get("clinicId"));
        o.add("clinicName", cl.get("clinicName"));
        o.addProperty("skuId", skuId);
        o.addProperty("sku", sku);
        o.add("userClinicList", list);
        return o;
    }

    /** "省-市-区" of the picked ids. */
    private static String areaName(JsonArray level, JsonElement... ids) {
        StringBuilder b = new StringBuilder();
        for (JsonElement id : ids) {
            for (JsonElement e : level) {
                JsonObject a = e.getAsJsonObject();
                if (!id.isJsonNull() && a.get("areaId").getAsInt() == id.getAsInt()) {
                    b.append(b.length() == 0 ? "" : "-").append(a.get("name").getAsString());
                    level = a.getAsJsonArray("subArr");
                    break;
                }
            }
        }
        return b.toString();
    }
}
