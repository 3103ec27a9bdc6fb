package com.velveno.stubs;

import static com.velveno.stubs.StubServer.ok;
import static com.velveno.stubs.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The team ranking board (seed/ranking.json): CDCs ranked by what was signed (kind 1), shipped (2), arrived (3), paid
 * (4) or is past its payment date (5), for a year and a period of it (selectId, or a week startWeek..endWeek), an
 * area (province, city or CDC ids) and SKUs. A record's year is y years from this one, so the board always has data.
 */
final class RankingApi {
    private RankingApi() {}

    static void register() {
        Store s = StubServer.store;
        route("GET", "/tgsAPI/team/ranking/queryAutYear", false, c -> {
            TreeSet<Integer> years = new TreeSet<>();
            for (JsonElement e : s.list("rankingRecords")) years.add(date(e.getAsJsonObject()).getYear());
            List<String> out = new ArrayList<>();
            for (int y : years.descendingSet()) out.add(String.valueOf(y));
            return ok(out);
        });
        // the Monday-to-Sunday weeks that touch the year, labelled as the app labels the current week
        route("GET", "/tgsAPI/team/ranking/queryAutWeek", false, c -> {
            int year = c.pi("year", LocalDate.now().getYear());
            DateTimeFormatter label = DateTimeFormatter.ofPattern("MM月dd日");
            List<Map<String, String>> weeks = new ArrayList<>();
            for (LocalDate mon = LocalDate.of(year, 1, 1).with(DayOfWeek.MONDAY); mon.getYear() <= year; mon = mon.plusWeeks(1)) {
                LocalDate sun = mon.plusDays(6);
                Map<String, String> w = new LinkedHashMap<>();
                w.put("startWeek", mon.toString());
                w.put("week", label.format(mon) + "-" + label.format(sun));
                w.put("endWeek", sun.toString());
                weeks.add(w);
            }
            return ok(weeks);
        });
        route("GET", "/tgsAPI/team/ranking/list", false, c -> ok(ranking(s, c)));
    }

    /** The date of a seeded record: y years from now, month m, day d. */
    static LocalDate date(JsonObject r) {
        return LocalDate.of(LocalDate.now().getYear() + r.get("y").getAsInt(), r.get("m").getAsInt(), r.get("d").getAsInt());
    }

    /** The ids of a "1, 2" list parameter, or null when it is absent. */
    static List<String> ids(StubServer.Call c, String name) {
        String v = c.p(name);
        if (v == null || v.trim().isEmpty()) return null;
        List<String> out = new ArrayList<>();
        for (String id : v.split(",")) out.add(id.trim());
        return out;
    }

    static JsonObject cdc(Store s, int cdcId) {
        for (JsonElement e : s.list("orgCdcs")) if (e.getAsJsonObject().get("cdcId").getAsInt() == cdcId) return e.getAsJsonObject();
        throw new IllegalStateException("no CDC " + cdcId);
    }

    /** Whether the CDC lies in the area the request names (provinceIds, cityIds or cdcIds; none = everywhere). */
    static boolean inArea(StubServer.Call c, JsonObject cdc) {
        List<String> p = ids(c, "provinceIds"), ci = ids(c, "cityIds"), cd = ids(c, "cdcIds");
        return (p == null || p.contains(cdc.get("provinceId").getAsString()))
                && (ci == null || ci.contains(cdc.get("cityId").getAsString()))
                && (cd == null || cd.contains(cdc.get("cdcId").getAsString()));
    }

    /** Whether the date lies in the period: startWeek..endWeek, else the year's selectId (1 year, 2/3 halves, 4-7 quarters, 8-19 months). */
    static boolean inPeriod(StubServer.Call c, LocalDate d) {
        String start = c.p("startWeek"), end = c.p("endWeek");
        if (start != null && !start.isEmpty()) return !d.isBefore(LocalDate.parse(start)) && !d.isAfter(LocalDate.parse(end));
        if (d.getYear() != c.pi("year", LocalDate.now().getYear())) return false;
        int sel = c.pi("selectId", 1), m = d.getMonthValue();
        if (sel == 2) return m <= 6;
        if (sel == 3) return m > 6;
        if (sel >= 4 && sel <= 7) return (m - 1) / 3 == sel - 4;
        if (sel >= 8) return m == sel - 7;
        return true;
    }

    static String num(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }

    static Map<String, Object> ranking(Store s, StubServer.Call c) {
        int kind = c.pi("type", 1);
        boolean second = c.pi("sortType", 0) == 1; // amount (kinds 1-4) or orders (5); else quantity or days
        List<String> skus = ids(c, "skuIds");
        Map<Integer, List<JsonObject>> byCdc = new LinkedHashMap<>();
        for (JsonElement e : s.list("rankingRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("kind").getAsInt() != kind || !inPeriod(c, date(r)) || !inArea(c, cdc(s, r.get("cdcId").getAsInt()))) continue;
            if (skus != null && !skus.contains(r.get("skuId").getAsString())) continue;
            byCdc.computeIfAbsent(r.get("cdcId").getAsInt(), k -> new ArrayList<>()).add(r);
        }
        BigDecimal amount = BigDecimal.ZERO, grand = BigDecimal.ZERO;
        int count = 0;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, List<JsonObject>> g : byCdc.entrySet()) {
            BigDecimal value = BigDecimal.ZERO;
            List<Map<String, Object>> orders = new ArrayList<>();
            for (JsonObject r : g.getValue()) {
                if (kind == 5) {
                    int days = r.get("days").getAsInt();
                    value = value.add(BigDecimal.valueOf(second ? days : 1));
                    amount = amount.add(BigDecimal.ONE);
                    count += days;
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("orderNo", r.get("orderNo").getAsString());
                    o.put("total", String.valueOf(days));
                    o.put("unit", "天");
                    o.put("vaccineSkuId", r.get("skuId").getAsInt());
                    orders.add(o);
                } else {
                    value = value.add(second ? r.get("count").getAsBigDecimal() : r.get("amount").getAsBigDecimal());
                    amount = amount.add(r.get("amount").getAsBigDecimal());
                    count += r.get("count").getAsInt();
                }
            }
            grand = grand.add(value);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cdcId", g.getKey());
            row.put("cdcName", cdc(s, g.getKey()).get("cdcName").getAsString());
            row.put("type", kind);
            row.put("value", value);
            row.put("unit", kind == 5 ? (second ? "天" : "单") : (second ? "支" : "元"));
            if (kind == 5) row.put("teamRankings", orders);
            rows.add(row);
        }
        rows.sort((a, b) -> ((BigDecimal) b.get("value")).compareTo((BigDecimal) a.get("value")));
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> row = rows.get(i);
            BigDecimal v = (BigDecimal) row.remove("value");
            row.put("total", num(v));
            if (kind != 5) row.put("rate", grand.signum() == 0 ? "0%" : num(v.multiply(BigDecimal.valueOf(100)).divide(grand, 1, java.math.RoundingMode.HALF_UP)) + "%");
            if (kind == 5) row.put("order", i + 1);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("total", num(amount));
        total.put("vaccineSkuId", skus == null ? "" : String.join(",", skus));
        total.put("number", count);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("teamRankingList", rows);
        data.put("teamRankingTotal", total);
        return data;
    }
}
