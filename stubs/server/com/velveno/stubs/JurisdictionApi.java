package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's jurisdiction (seed/jurisdiction.json): its CDCs with their clinics and the SKUs each has opened, the
 * provinces and cities they lie in, the visits to each CDC or clinic; its dictionaries (seed keys "dict_" + type) are
 * served by VisitApi's GET /tgsAPI/dict/data/type/*. CDC names, provinces and cities come from the contract seed's CDCs, SKU names from the shared "skus".
 */
final class JurisdictionApi {
    private JurisdictionApi() {}

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/jurisdictionCdc/getProvinceList", false, c -> ok(ContractApi.picker(within(s, ContractApi.areas(s, 1), "provinceId"))));
        route("GET", "/tgsAPI/jurisdictionCdc/getCityList", false, c -> ok(ContractApi.picker(within(s, ContractApi.areas(s, 2), "cityId"))));
        route("GET", "/tgsAPI/jurisdictionCdc/sku", false, c -> ok(ContractApi.picker(ContractApi.skus(s))));
        route("GET", "/tgsAPI/jurisdictionCdc/list", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cdc : cdcs(s)) {
                boolean keep = true;
                for (String[] f : new String[][] {{"provinceIds", "provinceId"}, {"cityIds", "cityId"}, {"cdcIds", "cdcId"}}) {
                    if (!ids(c.p(f[0])).isEmpty() && !ids(c.p(f[0])).contains(cdc.get(f[1]).getAsString())) keep = false;
                }
                // a SKU filter keeps the CDCs that have opened one of those SKUs
                Set<String> skus = ids(c.p("skuIds"));
                if (!skus.isEmpty()) {
                    boolean opened = false;
                    for (JsonElement e : cdc.getAsJsonArray("tgsJurisdictionCdcOpenVos")) {
                        JsonObject vo = e.getAsJsonObject();
                        if (vo.get("isOpen").getAsInt() == 1 && skus.contains(vo.get("skuId").getAsString())) opened = true;
                    }
                    keep &= opened;
                }
                if (keep) out.add(cdc);
            }
            return ok(out);
        });
        route("GET", "/tgsAPI/jurisdictionCdc/selectVisitByCdcId", false, c -> visits(s, "cdc", c));
        route("GET", "/tgsAPI/jurisdictionCdc/selectVisitByClinicId", false, c -> visits(s, "clinic", c));
        // the same dictionary endpoint as the AEFI area's: seed key "dict_" + type
    }

    static Set<String> ids(String list) {
        return list == null || list.isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(list.split(",\\s*")));
    }

    /** The CDCs of the jurisdiction with names, province, city, SKU names and their open / registered counts. */
    static List<JsonObject> cdcs(Store s) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : s.list("jurisdictionCdcs")) {
            JsonObject cdc = e.getAsJsonObject();
            JsonObject org = ContractApi.byId(s.list("orgCdcs"), "cdcId", cdc.get("cdcId").getAsInt());
            for (String k : new String[] {"cdcName", "provinceId", "cityId"}) cdc.add(k, org.get(k));
            JsonArray vos = cdc.getAsJsonArray("tgsJurisdictionCdcOpenVos");
            cdc.addProperty("skuNumber", vos.size());
            cdc.addProperty("openSkuNumber", opened(s, vos));
            JsonArray clinics = cdc.getAsJsonArray("tgsJurisdictionCdcClinics");
            int registered = 0;
            for (JsonElement ce : clinics) {
                JsonObject clinic = ce.getAsJsonObject();
                JsonArray cvos = clinic.getAsJsonArray("tgsJurisdictionClinicSkuOpenVos");
                clinic.addProperty("skuNumber", cvos.size());
                clinic.addProperty("openSkuNumber", opened(s, cvos));
                registered += clinic.get("isRegister").getAsInt() == 1 ? 1 : 0;
            }
            cdc.addProperty("clinicNumber", clinics.size());
            cdc.addProperty("openClinicNumber", registered);
            out.add(cdc);
        }
        return out;
    }

    /** Names each SKU of the list and counts the open ones. */
    static int opened(Store s, JsonArray vos) {
        int n = 0;
        for (JsonElement e : vos) {
            JsonObject vo = e.getAsJsonObject();
            vo.addProperty("vaccineName", ContractApi.byId(ContractApi.skus(s), "skuId", vo.get("skuId").getAsInt()).get("skuName").getAsString());
            n += vo.get("isOpen").getAsInt() == 1 ? 1 : 0;
        }
        return n;
    }

    /** The areas of the list (provinces, cities) in which a CDC of the jurisdiction lies. */
    static JsonArray within(Store s, JsonArray areas, String key) {
        Set<String> used = new HashSet<>();
        for (JsonObject cdc : cdcs(s)) used.add(cdc.get(key).getAsString());
        JsonArray out = new JsonArray();
        for (JsonElement e : areas) if (used.contains(e.getAsJsonObject().get("areaId").getAsString())) out.add(e);
        return out;
    }

    /** Visits to one CDC or clinic in a year: how many, the last date, and how many a week (count / 52). */
    static Object visits(Store s, String orgType, StubServer.Call c) {
        if (c.p("orgId") == null || c.p("year") == null) return fail(500, "缺少参数");
        int count = 0;
        String last = null;
        for (JsonElement e : s.list("jurisdictionVisits")) {
            JsonObject v = e.getAsJsonObject();
            String date = v.get("date").getAsString();
            if (v.get("orgType").getAsString().equals(orgType) && v.get("orgId").getAsString().equals(c.p("orgId"))
                    && date.startsWith(c.p("year") + "-")) {
                count++;
                if (last == null || date.compareTo(last) > 0) last = date;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        data.addProperty("date", last);
        data.addProperty("frequency", String.format("%.2f", count / 52.0));
        return ok(data);
    }
}
