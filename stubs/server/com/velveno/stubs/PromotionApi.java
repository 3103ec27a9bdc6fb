package com.velveno.stubs;

import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Promotion tasks (seed/promotion.json): each row is one CDC's monthly target ("number") and what it achieved
 * ("done") for one SKU in the year y years from this one. The task list sums them per SKU, the details per month,
 * quarter or year, and the leaderboard per CDC; all for the year and the area (RankingApi.inArea) the app asks.
 */
final class PromotionApi {
    private PromotionApi() {}

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/orderTask/getYear", false, c -> {
            TreeSet<Integer> years = new TreeSet<>();
            for (JsonElement e : s.list("taskTargets")) years.add(year(e.getAsJsonObject()));
            List<Map<String, String>> out = new ArrayList<>();
            for (int y : years.descendingSet()) out.add(Map.of("value", String.valueOf(y)));
            return ok(out);
        });
        route("GET", "/tgsAPI/orderTask/list", false, c -> {
            Map<Integer, int[]> bySku = new LinkedHashMap<>();
            for (JsonObject r : rows(s, c)) add(bySku.computeIfAbsent(r.get("skuId").getAsInt(), k -> new int[2]), r, 1, 12);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : bySku.entrySet()) {
                Map<String, Object> row = figures(e.getValue(), sku(s, e.getKey()));
                row.put("skuId", e.getKey());
                row.put("skuName", sku(s, e.getKey()).get("skuName").getAsString());
                list.add(row);
            }
            String sorter = c.p("sorter");
            if (sorter != null && !sorter.isEmpty()) {
                Map.Entry<String, JsonElement> by = JsonParser.parseString(sorter).getAsJsonObject().entrySet().iterator().next();
                Comparator<Map<String, Object>> cmp = Comparator.comparingDouble(r -> value(r, by.getKey()));
                list.sort("descend".equals(by.getValue().getAsString()) ? cmp.reversed() : cmp);
            }
            return page(c, list);
        });
        route("GET", "/tgsAPI/orderTask/detail", false, c -> {
            int type = c.pi("type", 1), n = type == 1 ? 12 : type == 2 ? 4 : 1;
            int[][] sums = new int[n][2];
            JsonObject sku = sku(s, c.pi("skuId", 0));
            for (JsonObject r : rows(s, c)) {
                if (r.get("skuId").getAsInt() != sku.get("skuId").getAsInt()) continue;
                for (int b = 0; b < n; b++) add(sums[b], r, 1 + b * 12 / n, (b + 1) * 12 / n);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (int b = 0; b < n; b++) {
                Map<String, Object> row = figures(sums[b], sku);
                row.put("sort", b + 1);
                out.add(row);
            }
            return ok(out);
        });
        // the CDCs' figures for one SKU in one month (type 1), quarter (type 2) or the year (type 3), best ratio first
        route("GET", "/tgsAPI/orderTask/leaderboard", false, c -> {
            int type = c.pi("type", 3), n = type == 1 ? 12 : type == 2 ? 4 : 1, b = type == 3 ? 0 : c.pi("sort", 1) - 1;
            JsonObject sku = sku(s, c.pi("skuId", 0));
            Map<Integer, int[]> byCdc = new LinkedHashMap<>();
            for (JsonObject r : rows(s, c)) {
                if (r.get("skuId").getAsInt() == sku.get("skuId").getAsInt()) {
                    add(byCdc.computeIfAbsent(r.get("cdcId").getAsInt(), k -> new int[2]), r, 1 + b * 12 / n, (b + 1) * 12 / n);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : byCdc.entrySet()) {
                Map<String, Object> row = figures(e.getValue(), sku);
                row.put("cdcId", e.getKey());
                row.put("cdcName", RankingApi.cdc(s, e.getKey()).get("cdcName").getAsString());
                list.add(row);
            }
            list.sort(Comparator.<Map<String, Object>>comparingDouble(r -> value(r, "completedRatio"))
                    .thenComparingDouble(r -> value(r, "completedAmount")).reversed());
            return page(c, list);
        });
    }

    static int year(JsonObject r) {
        return LocalDate.now().getYear() + r.get("y").getAsInt();
    }

    static JsonObject sku(Store s, int skuId) {
        for (JsonElement e : s.list("taskSkus")) if (e.getAsJsonObject().get("skuId").getAsInt() == skuId) return e.getAsJsonObject();
        throw new IllegalStateException("no SKU " + skuId);
    }

    /** The rows of the year asked for (this one if none), in the area asked for. */
    static List<JsonObject> rows(Store s, StubServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("taskTargets")) {
            JsonObject r = e.getAsJsonObject();
            if (year(r) == c.pi("year", LocalDate.now().getYear()) && RankingApi.inArea(c, RankingApi.cdc(s, r.get("cdcId").getAsInt()))) out.add(r);
        }
        return out;
    }

    /** Adds the row's target and achievement of months from..to (1-based, inclusive) to sum. */
    static void add(int[] sum, JsonObject r, int from, int to) {
        for (int m = from; m <= to; m++) {
            sum[0] += r.getAsJsonArray("number").get(m - 1).getAsInt();
            sum[1] += r.getAsJsonArray("done").get(m - 1).getAsInt();
        }
    }

    /** number, completedAmount, completedRatio ("62.5%", none without a target) and the SKU's unit. */
    static Map<String, Object> figures(int[] sum, JsonObject sku) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("number", sum[0]);
        row.put("completedAmount", sum[1]);
        row.put("completedRatio", sum[0] == 0 ? null : BigDecimal.valueOf(sum[1] * 100L).divide(BigDecimal.valueOf(sum[0]), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%");
        row.put("unit", sku.get("unit").getAsString());
        return row;
    }

    static double value(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? -1 : Double.parseDouble(v.toString().replace("%", ""));
    }

    static Map<String, Object> page(StubServer.Call c, List<Map<String, Object>> list) {
        int current = c.pi("current", 1), size = c.pi("pageSize", 10);
        Map<String, Object> out = ok(new ArrayList<>(list.subList(Math.min(list.size(), (current - 1) * size), Math.min(list.size(), current * size))));
        out.put("total", list.size());
        out.put("current", current);
        out.put("pageSize", size);
        return out;
    }
}
