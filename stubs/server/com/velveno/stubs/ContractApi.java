package com.velveno.stubs;

import static com.velveno.stubs.StubServer.fail;
import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Contracts (orders): the list with its filters, sort and paging, statistics by manufacturer / CDC / SKU, details,
 * and the pickers' province / city / CDC / manufacturer / SKU lists. Orders are in seed/contract.json; the provinces,
 * cities, CDCs, SKUs and manufacturers are the shared ones (seed "areas", "orgCdcs" and "skus"). The order rows name their
 * CDC, manufacturer and SKU by id; names, province and city come from those lists.
 */
final class ContractApi {
    private ContractApi() {}

    static final String[] TYPE_KEYS = {"mfrsId", "cdcId", "vaccineSkuId"};

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/order/order/getProvinceList", false, c -> ok(picker(areas(s, 1))));
        route("GET", "/tgsAPI/order/order/getCityList", false, c -> ok(picker(areas(s, 2))));
        route("GET", "/tgsAPI/order/order/cdc", false, c -> ok(picker(s.list("orgCdcs"))));
        route("GET", "/tgsAPI/order/order/mfrs", false, c -> ok(picker(mfrs(s))));
        route("GET", "/tgsAPI/order/order/sku", false, c -> ok(picker(skus(s))));
        route("GET", "/tgsAPI/order/order/list", false, c -> {
            List<JsonObject> rows = filtered(s, c);
            sort(rows, c.p("sorter"));
            int current = c.pi("current", 1), size = c.pi("pageSize", 10);
            JsonArray page = new JsonArray();
            for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) page.add(rows.get(i));
            Map<String, Object> out = ok(page);
            out.put("total", rows.size());
            out.put("current", current);
            out.put("pageSize", size);
            return out;
        });
        route("GET", "/tgsAPI/order/order/statisticsByType", false, c -> ok(statistics(s, c)));
        route("GET", "/tgsAPI/order/order/getInfo", false, c -> {
            for (JsonObject o : orders(s)) {
                if (o.get("orderId").getAsString().equals(c.p("orderId"))) {
                    JsonObject data = new JsonObject();
                    data.add("order", o);
                    for (String k : new String[] {"flow", "validity", "bills"}) data.add(k, o.has(k) ? o.get(k) : new JsonArray());
                    return ok(data);
                }
            }
            return fail(500, "合同不存在");
        });
    }

    /** The seeded orders, each with the names of its CDC, manufacturer and SKU and the CDC's province and city. */
    static List<JsonObject> orders(Store s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject cdc = byId(s.list("orgCdcs"), "cdcId", o.get("cdcId").getAsInt());
            o.addProperty("cdcName", cdc.get("cdcName").getAsString());
            o.addProperty("provinceId", cdc.get("provinceId").getAsInt());
            o.addProperty("cityId", cdc.get("cityId").getAsInt());
            o.addProperty("mfrsName", byId(mfrs(s), "mfrsId", o.get("mfrsId").getAsInt()).get("mfrsName").getAsString());
            o.addProperty("vaccineSkuName", byId(skus(s), "skuId", o.get("vaccineSkuId").getAsInt()).get("skuName").getAsString());
            o.addProperty("totalAmount", o.get("unitPrice").getAsDouble() * o.get("applyCount").getAsInt());
            // dates are kept as days before today, so the app's default range (the past year) always holds them
            LocalDate signed = LocalDate.now().minusDays(o.get("daysAgo").getAsInt());
            o.addProperty("contractDate", signed.toString());
            for (JsonElement f : o.has("flow") ? o.getAsJsonArray("flow") : new JsonArray()) {
                JsonObject flow = f.getAsJsonObject();
                flow.addProperty("invoiceDate", signed.plusDays(7).toString());
                flow.addProperty("arrivalDate", o.get("arrivalCount").getAsInt() > 0 ? signed.plusDays(14).toString() : "");
                flow.addProperty("backDate", flow.get("backState").getAsInt() == 3 ? signed.plusDays(30).toString() : "");
                flow.addProperty("periodDate", signed.plusDays(60).toString());
                if (flow.get("backList").isJsonArray()) flow.getAsJsonArray("backList").get(0).getAsJsonObject().addProperty("backDate", signed.plusDays(30).toString());
            }
            for (JsonElement b : o.has("bills") ? o.getAsJsonArray("bills") : new JsonArray()) {
                JsonObject bill = b.getAsJsonObject();
                bill.addProperty("billDate", signed.plusDays(7).toString());
                // the invoice's image lies in the stand-in object store (FileApi), as an uploaded file would
                String key = bill.get("billUrl").getAsString();
                if (!key.startsWith("http")) {
                    FileApi.objects.computeIfAbsent(key, k -> invoiceImage());
                    bill.addProperty("billUrl", StubServer.url() + "/" + FileApi.BUCKET + "/" + key);
                }
            }
            out.add(o);
        }
        return out;
    }

    /** A small picture of an invoice (a plain PNG). */
    static byte[] invoiceImage() {
        try {
            BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xF4E3C1));
            g.fillRect(0, 0, 64, 40);
            g.setColor(new Color(0xC0392B));
            g.drawRect(2, 2, 59, 35);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A picker's list: its items with an empty sortLetters, which the app's beans must have and fill in themselves. */
    static JsonArray picker(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("sortLetters", "");
            out.add(o);
        }
        return out;
    }

    /** The provinces (level 1) or cities (level 2) of the shared "areas" seed, as the pickers list them. */
    static JsonArray areas(Store s, int level) {
        JsonArray out = new JsonArray();
        for (JsonElement p : s.list("areas")) {
            for (JsonElement e : level == 1 ? List.of(p) : p.getAsJsonObject().getAsJsonArray("subArr")) {
                JsonObject a = new JsonObject();
                a.add("areaId", e.getAsJsonObject().get("areaId"));
                a.addProperty("areaCode", e.getAsJsonObject().get("areaId").getAsString());
                a.add("name", e.getAsJsonObject().get("name"));
                out.add(a);
            }
        }
        return out;
    }

    /** The shared "skus" seed as the pickers list it. */
    static JsonArray skus(Store s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("skus")) {
            JsonObject sku = new JsonObject();
            sku.add("skuId", e.getAsJsonObject().get("vaccineSkuId"));
            sku.add("skuName", e.getAsJsonObject().get("vaccineSkuName"));
            sku.addProperty("mfrsId", e.getAsJsonObject().get("mfrsId").getAsInt());
            out.add(sku);
        }
        return out;
    }

    /** The manufacturers of the shared SKUs, each once. */
    static JsonArray mfrs(Store s) {
        Map<Integer, JsonObject> out = new LinkedHashMap<>();
        for (JsonElement e : s.list("skus")) {
            JsonObject m = new JsonObject();
            m.addProperty("mfrsId", e.getAsJsonObject().get("mfrsId").getAsInt());
            m.add("mfrsName", e.getAsJsonObject().get("mfrsName"));
            out.putIfAbsent(m.get("mfrsId").getAsInt(), m);
        }
        JsonArray list = new JsonArray();
        out.values().forEach(list::add);
        return list;
    }

    static JsonObject byId(JsonArray list, String key, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        throw new IllegalArgumentException("no " + key + " " + id);
    }

    /** The orders that pass every filter the app sent: id lists ("1, 2"), contract date range, state. */
    static List<JsonObject> filtered(Store s, StubServer.Call c) {
        String[][] idFilters = {{"provinceIds", "provinceId"}, {"cityIds", "cityId"}, {"cdcIds", "cdcId"},
                {"mfrsIds", "mfrsId"}, {"skuIds", "vaccineSkuId"}};
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders(s)) {
            boolean keep = true;
            for (String[] f : idFilters) {
                String ids = c.p(f[0]);
                if (ids != null && !ids.isEmpty() && !Arrays.asList(ids.split(",\\s*")).contains(o.get(f[1]).getAsString())) keep = false;
            }
            String date = o.get("contractDate").getAsString();
            if (c.p("beginTime") != null && !c.p("beginTime").isEmpty() && date.compareTo(c.p("beginTime")) < 0) keep = false;
            if (c.p("endTime") != null && !c.p("endTime").isEmpty() && date.compareTo(c.p("endTime")) > 0) keep = false;
            if (c.p("state") != null && !c.p("state").equals(o.get("state").getAsString())) keep = false;
            if (keep) rows.add(o);
        }
        return rows;
    }

    /** sorter is JSON such as {"totalAmount":"descend"}; numbers compare as numbers, other values as text. */
    static void sort(List<JsonObject> rows, String sorter) {
        if (sorter == null || sorter.isEmpty()) return;
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(sorter).getAsJsonObject().entrySet()) {
            String key = e.getKey();
            Comparator<JsonObject> cmp = (a, b) -> a.get(key).getAsJsonPrimitive().isNumber()
                    ? Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble())
                    : a.get(key).getAsString().compareTo(b.get(key).getAsString());
            rows.sort("descend".equals(e.getValue().getAsString()) ? cmp.reversed() : cmp);
        }
    }

    /**
     * Totals of the filtered orders, their counts per contract month (lineList), and one row per manufacturer (type 0),
     * CDC (1) or SKU (2): completed contracts (state 6) are orderCount, those still running (1-5) noOrderCount.
     */
    static JsonObject statistics(Store s, StubServer.Call c) {
        int type = c.pi("type", 0);
        List<JsonObject> rows = filtered(s, c);
        String[] counts = {"applyCount", "invoiceCount", "arrivalCount", "backCount"};
        JsonObject data = new JsonObject();
        Map<Integer, JsonObject> byOrg = new LinkedHashMap<>();
        Map<String, JsonObject> byMonth = new TreeMap<>();
        for (String k : counts) data.addProperty(k, 0);
        for (JsonObject o : rows) {
            int orgId = o.get(TYPE_KEYS[type]).getAsInt();
            JsonObject org = byOrg.computeIfAbsent(orgId, id -> {
                JsonObject r = new JsonObject();
                r.addProperty("orgId", id);
                r.addProperty("orgName", o.get(new String[] {"mfrsName", "cdcName", "vaccineSkuName"}[type]).getAsString());
                r.addProperty("orgType", type);
                r.addProperty("orderCount", 0);
                r.addProperty("noOrderCount", 0);
                for (String k : counts) r.addProperty(k, 0);
                return r;
            });
            String month = o.get("contractDate").getAsString().substring(0, 7);
            JsonObject line = byMonth.computeIfAbsent(month, m -> {
                JsonObject r = new JsonObject();
                r.addProperty("mon", Integer.parseInt(m.substring(5)));
                r.addProperty("day", m);
                for (String k : counts) r.addProperty(k, 0);
                return r;
            });
            int state = o.get("state").getAsInt();
            if (state == 6) add(org, "orderCount", 1);
            else if (state < 6) add(org, "noOrderCount", 1);
            for (String k : counts) {
                int n = o.has(k) ? o.get(k).getAsInt() : o.get("totalCount").getAsInt();
                add(org, k, n);
                add(line, k, n);
                add(data, k, n);
            }
        }
        List<JsonObject> orgs = new ArrayList<>(byOrg.values());
        sort(orgs, c.p("sorter"));
        int current = c.pi("current", 1), size = c.pi("pageSize", 20);
        JsonArray page = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(orgs.size(), current * size); i++) page.add(orgs.get(i));
        JsonArray lines = new JsonArray();
        byMonth.values().forEach(lines::add);
        data.add("statistics", page);
        data.add("lineList", lines);
        data.addProperty("total", orgs.size());
        data.addProperty("current", current);
        data.addProperty("pageSize", size);
        return data;
    }

    static void add(JsonObject o, String key, int n) {
        o.addProperty(key, o.get(key).getAsInt() + n);
    }
}
