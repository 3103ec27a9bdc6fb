package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Me tab: the user's products (SKUs promoted, from seed "extension") and their areas, product documents,
 * profile changes, phone change, password change, logout.
 */
final class MeApi {
    private MeApi() {}

    static void register() {
        Store s = StubServer.store;
        // documents are objects of the store, downloadable at their URL
        for (JsonElement e : s.list("documents")) {
            JsonObject d = e.getAsJsonObject();
            String key = d.get("picFilepath").getAsString();
            FileApi.objects.put(key, ("document " + d.get("name").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
        route("GET", "/tgsAPI/extension/selectAreaAndSkuCount", false, c -> {
            Set<Integer> counties = new LinkedHashSet<>();
            for (JsonElement e : s.list("extension")) {
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("countyIds")) counties.add(id.getAsInt());
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("countArea", counties.isEmpty() ? "暂无数据" : String.valueOf(counties.size()));
            d.put("countSku", s.list("extension").size());
            return ok(d);
        });
        route("GET", "/tgsAPI/extension/selectSkuByUserId", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("extension")) out.add(sku(s, e.getAsJsonObject().get("vaccineSkuId").getAsLong()));
            return ok(out);
        });
        // for the business card: the SKUs promoted in the given area (all when none is given)
        Handler cardSkus = c -> {
            String area = c.p("countyId") != null && !c.p("countyId").isEmpty() ? c.p("countyId")
                    : c.p("cityId") != null && !c.p("cityId").isEmpty() ? c.p("cityId") : c.p("provinceId");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("extension")) {
                JsonObject x = e.getAsJsonObject();
                boolean in = area == null || area.isEmpty();
                for (JsonElement id : x.getAsJsonArray("countyIds")) in |= String.valueOf(id.getAsInt()).startsWith(prefix(area));
                if (!in) continue;
                JsonObject k = sku(s, x.get("vaccineSkuId").getAsLong());
                JsonObject o = new JsonObject();
                o.addProperty("skuId", k.get("vaccineSkuId").getAsLong());
                o.add("sku", k.get("vaccineSkuName"));
                o.add("mfrsId", k.get("mfrsId"));
                o.add("mfrsName", k.get("mfrsName"));
                o.add("unitName", k.get("specUnit"));
                for (String f : new String[] {"createBy", "createTime", "updateBy", "updateTime", "delFlag"}) o.addProperty(f, "");
                out.add(o);
            }
            return ok(out);
        };
        route("POST", "/tgsAPI/extension/getExtensionSku", false, cardSkus::handle);
        route("POST", "/api/user/getExtensionSku", false, cardSkus::handle);
        // the provinces, cities and counties where the user promotes something
        route("POST", "/tgsAPI/extension/getExtensionSkuArea", false, c -> ok(areaTree(s, null)));
        route("GET", "/tgsAPI/extension/selectTgsExtensionArea", false, c -> {
            Long sku = c.p("vaccineSkuId") == null || c.p("vaccineSkuId").isEmpty() ? null : Long.valueOf(c.p("vaccineSkuId"));
            Set<Integer> mine = counties(s, sku);
            JsonArray provinces = new JsonArray();
            int count = 0;
            for (JsonElement pe : s.list("areas")) {
                JsonObject p = pe.getAsJsonObject();
                JsonArray cities = new JsonArray();
                int pAll = 0, pMine = 0;
                for (JsonElement ce : p.getAsJsonArray("subArr")) {
                    JsonObject city = ce.getAsJsonObject();
                    JsonArray list = new JsonArray();
                    int all = 0;
                    for (JsonElement ke : city.getAsJsonArray("subArr")) {
                        all++;
                        JsonObject k = ke.getAsJsonObject();
                        if (!mine.contains(k.get("areaId").getAsInt())) continue;
                        list.add(node(k, 0, 0, null));
                    }
                    pAll++;
                    if (list.size() == 0) continue;
                    pMine++;
                    count += list.size();
                    cities.add(node(city, all, list.size(), list));
                }
                if (cities.size() > 0) provinces.add(node(p, pAll, pMine, cities));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("count", String.valueOf(count));
            d.put("tgsExtensionAreas", provinces);
            return ok(d);
        });
        route("GET", "/tgsAPI/extension/selectDocumentBySkuId", false, c -> {
            Map<String, JsonArray> d = new LinkedHashMap<>();
            for (String k : new String[] {"kejian", "picture", "shuomignshu"}) d.put(k, new JsonArray());
            for (JsonElement e : s.list("documents")) {
                JsonObject doc = e.getAsJsonObject();
                if (!String.valueOf(doc.get("vaccineSkuId").getAsLong()).equals(c.p("vaccineSkuId"))) continue;
                JsonObject o = doc.deepCopy();
                o.addProperty("picFilepath", StubServer.url() + "/" + FileApi.BUCKET + "/" + doc.get("picFilepath").getAsString());
                for (String f : new String[] {"createBy", "createTime", "updateBy", "updateTime", "delFlag", "orgType", "picName"}) o.addProperty(f, "");
                d.get(doc.get("kind").getAsString()).add(o);
            }
            return ok(d);
        });

        route("GET", "/tgsAPI/user/modifyUser", false, c -> {
            for (String f : new String[] {"avatar", "email", "position"}) if (c.p(f) != null) c.user.addProperty(f, c.p(f));
            return ok(1);
        });
        route("GET", "/tgsAPI/user/setMobile", false, c -> {
            String code = s.sms.remove(c.p("phonenumber") + "/3");
            if (code == null || !code.equals(c.p("code"))) return fail(500, "验证码错误");
            c.user.addProperty("phonenumber", c.p("phonenumber"));
            return ok(true);
        });
        route("PUT", "/tgsAPI/user/profile/updatePwd", false, c -> {
            JsonObject in = c.json().getAsJsonObject();
            if (!c.user.get("password").getAsString().equals(in.get("oldPassword").getAsString())) return fail(500, "修改密码失败，旧密码错误");
            c.user.addProperty("password", in.get("newPassword").getAsString());
            return ok(null);
        });
        route("GET", "/api/user/loginOut", false, c -> {
            s.logout(c.user);
            return ok(new JsonObject());
        });
    }

    interface Handler extends StubServer.Handler {}

    static JsonObject sku(Store s, long id) {
        for (JsonElement e : s.list("skus")) if (e.getAsJsonObject().get("vaccineSkuId").getAsLong() == id) return e.getAsJsonObject();
        throw new IllegalStateException("no sku " + id);
    }

    /** The counties where the user promotes sku (any sku when null). */
    static Set<Integer> counties(Store s, Long sku) {
        Set<Integer> out = new LinkedHashSet<>();
        for (JsonElement e : s.list("extension")) {
            JsonObject x = e.getAsJsonObject();
            if (sku != null && x.get("vaccineSkuId").getAsLong() != sku) continue;
            for (JsonElement id : x.getAsJsonArray("countyIds")) out.add(id.getAsInt());
        }
        return out;
    }

    /** The area tree cut down to the counties where the user promotes sku. */
    static JsonArray areaTree(Store s, Long sku) {
        Set<Integer> mine = counties(s, sku);
        JsonArray out = new JsonArray();
        for (JsonElement pe : s.list("areas")) {
            JsonObject p = pe.getAsJsonObject().deepCopy();
            List<JsonElement> keepCities = new ArrayList<>();
            for (JsonElement ce : p.getAsJsonArray("subArr")) {
                JsonObject city = ce.getAsJsonObject();
                JsonArray keep = new JsonArray();
                for (JsonElement k : city.getAsJsonArray("subArr")) if (mine.contains(k.getAsJsonObject().get("areaId").getAsInt())) keep.add(k);
                city.add("subArr", keep);
                if (keep.size() > 0) keepCities.add(city);
            }
            JsonArray cities = new JsonArray();
            keepCities.forEach(cities::add);
            p.add("subArr", cities);
            if (cities.size() > 0) out.add(p);
        }
        return out;
    }

    private static String prefix(String areaId) {
        if (areaId == null || areaId.isEmpty()) return "";
        return areaId.endsWith("0000") ? areaId.substring(0, 2) : areaId.endsWith("00") ? areaId.substring(0, 4) : areaId;
    }

    private static JsonObject node(JsonObject area, int all, int mine, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("nodeId", area.get("areaId"));
        o.add("nodeName", area.get("name"));
        o.addProperty("allAreaCount", all);
        o.addProperty("nodeCount", mine);
        if (list != null) o.add("list", list);
        return o;
    }
}
