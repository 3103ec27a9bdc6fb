/*
 * Checks the team ranking board against figures seeded in the stub server. open() stores a login
 * token, runs the start-up thread setup, and navigates with ARouter. The helpers read row texts by
 * id, tap the shown view holding a text, and turn wheel dialogs. expect() finds the fragment of
 * the current pager page and polls until its names match, then compares figures. The tests switch
 * the five tabs and toggle count and amount figures. They also narrow the board by province, SKU,
 * year and period.
 */
package com.velveno.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.velveno.AppTest;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.base.view.WheelView;
import com.velveno.stubs.StubServer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The team ranking board, reached from the workbench item "/ranking/activity" after a login. */
public class RankingTest extends AppTest {

    /** What the workbench item does, with the user logged in (the token the app keeps). */
    Activity open(String path) throws Exception {
        // The token comes from the stub store's login of zhangwei and is committed synchronously
        // before navigation.
        app.getSharedPreferences("token", 0).edit().putString("token", StubServer.store.login(StubServer.store.user("zhangwei"))).commit();
        BaseAppUtils.INSTANCE.initThread(); // what the start does once the agreement is accepted
        // Navigating from the application context starts the board, which next() then takes.
        ARouter.getInstance().build(path).navigation(app);
        return next();
    }

    /** The texts of the views with this id in the list's rows, in order. */
    public static List<String> column(View list, String id) {
        // Reads only direct children of the list, one per row. Rows without a view of that id are
        // skipped.
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) list;
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView v = g.getChildAt(i).findViewById(id(id));
            if (v != null) out.add(v.getText().toString());
        }
        return out;
    }

    /** Taps the shown row or item with this text (its nearest clickable parent). */
    public static void tapShown(View root, String text) throws Exception {
        // A one-element array lets the polling lambda hand out the view it found.
        View[] v = {null};
        assertTrue("shows " + text, waitFor(() -> (v[0] = find(root, text)) != null, 10_000));
        View at = v[0];
        while (!at.hasOnClickListeners()) at = (View) at.getParent();
        at.performClick();
        idle();
    }

    static View find(View v, String text) {
        // Searches depth first and returns the first match. Only shown TextViews count, so texts
        // on hidden pages are passed over.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The wheel dialog now shown: turns its wheels to these positions and confirms. */
    public static void pick(int... positions) throws Exception {
        Dialog[] d = {null};
        assertTrue("a wheel dialog", waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing(), 10_000));
        // One position turns the single "wheelview", and two positions turn "wheelview1" and
        // "wheelview2" in that order.
        String[] wheels = positions.length == 1 ? new String[] {"wheelview"} : new String[] {"wheelview1", "wheelview2"};
        for (int i = 0; i < positions.length; i++) ((WheelView) d[0].findViewById(id(wheels[i]))).setSelectedItemPosition(positions[i]);
        d[0].findViewById(id("tv_confirm")).performClick();
        idle();
    }

    /**
     * Each test sets this before calling expect.
     */
    Activity board;

    /** The names and figures of the page on show, once they are these names. */
    void expect(String... namesThenFigures) throws Exception {
        androidx.viewpager.widget.ViewPager pager = view(board, "rank_viewPager");
        int page = pager.getCurrentItem();
        // The list is taken from the fragment of the page now selected, not from a fixed page.
        View root = ((RankHomeActivity) board).getAdapter().getItem(page).requireView();
        View list = root.findViewById(id("recyclerView"));
        // The arguments split in half: the first n are names, the next n are figures. For example,
        // ("A","B","1","2") gives n 2. An odd last argument is ignored.
        int n = namesThenFigures.length / 2;
        List<String> names = List.of(namesThenFigures).subList(0, n), figures = List.of(namesThenFigures).subList(n, 2 * n);
        assertTrue(names + " on page " + page + ", not " + column(list, "tv_cpname"),
                waitFor(() -> list.isShown() && column(list, "tv_cpname").equals(names), 10_000));
        List<String> shown = new ArrayList<>();
        // Page 4 shows its figure in tv_dancount, the others in tv_dhl_money. Only the text before
        // the first space is compared.
        for (String f : column(list, page == 4 ? "tv_dancount" : "tv_dhl_money")) shown.add(f.split(" ")[0]);
        assertEquals(figures, shown);
    }

    @Test
    public void fiveTabsEachWithItsRanking() throws Exception {
        board = open("/ranking/activity");
        TabLayout tabs = view(board, "rank_tablayout");
        expect("南京市疾控中心", "上海市疾控中心", "苏州市疾控中心", "杭州市疾控中心", "80000", "50000", "30000", "20000");
        assertEquals("签订", tabs.getTabAt(0).getText().toString());
        // Each entry holds the tab label, two names, then their two figures, which is why
        // subList(1, 5) is passed to expect.
        String[][] pages = {
            {"发货", "南京市疾控中心", "上海市疾控中心", "60000", "45000"},
            {"到货", "南京市疾控中心", "苏州市疾控中心", "55000", "25000"},
            {"回款", "上海市疾控中心", "杭州市疾控中心", "40000", "15000"},
            {"超账期", "上海市疾控中心", "南京市疾控中心", "2", "1"}};
        for (int i = 1; i <= 4; i++) {
            tabs.getTabAt(i).select();
            idle();
            assertEquals(pages[i - 1][0], tabs.getTabAt(i).getText().toString());
            expect(List.of(pages[i - 1]).subList(1, 5).toArray(new String[0]));
        }
        View overdue = ((RankHomeActivity) board).getAdapter().getItem(4).requireView();
        // On the overdue page, tvChange switches to days past due; a second tap brings back the
        // counts.
        overdue.findViewById(id("tvChange")).performClick();
        expect("南京市疾控中心", "上海市疾控中心", "45", "42"); // days past due
        overdue.findViewById(id("tvChange")).performClick();
        expect("上海市疾控中心", "南京市疾控中心", "2", "1");
        assertEquals("超账期单数", ((TextView) overdue.findViewById(id("tv_list_title"))).getText().toString());
    }

    @Test
    public void filtersChangeTheRankingAndTheToggleItsFigures() throws Exception {
        board = open("/ranking/activity");
        expect("南京市疾控中心", "上海市疾控中心", "苏州市疾控中心", "杭州市疾控中心", "80000", "50000", "30000", "20000");
        // On the first tab, tvChange switches to counts titled 签订数量, and the order of the names
        // changes.
        click(board, "tvChange");
        assertEquals("签订数量", text(board, "tv_list_title"));
        expect("苏州市疾控中心", "上海市疾控中心", "南京市疾控中心", "杭州市疾控中心", "150", "100", "40", "10");

        click(board, "ll_province_dialog");
        click(board, "tvProvince");
        // Choosing 江苏省 keeps only its two centres. The SKU filter then narrows the list to one,
        // and tvAll resets it.
        tapShown(board.getWindow().getDecorView(), "江苏省");
        click(board, "tvSbmit");
        assertEquals("江苏省", text(board, "ll_province_dialog"));
        expect("苏州市疾控中心", "南京市疾控中心", "150", "40");

        click(board, "ll_sku_dialog");
        click(board, "tvSku");
        tapShown(board.getWindow().getDecorView(), "冻干人用狂犬病疫苗");
        click(board, "tvSbmit");
        expect("南京市疾控中心", "40");
        click(board, "ll_sku_dialog");
        click(board, "tvAll");

        click(board, "ll_month_dialog");
        pick(0, 0); // 全年, with this year's weeks loaded
        // Position 1 on the year wheel gives last year, which shows as that year followed by 年.
        int last = LocalDate.now().getYear() - 1;
        click(board, "ll_year_dialog");
        pick(1);
        assertEquals(last + "年", text(board, "ll_year_dialog"));
        expect("玄武区疾控中心", "300");

        click(board, "ll_month_dialog");
        LocalDate june = LocalDate.of(last, 6, 1), monday = june.with(DayOfWeek.MONDAY);
        // Counts whole weeks from the Monday of the week holding 1 January to the Monday of the
        // week holding 1 June. with(DayOfWeek.MONDAY) stays inside the ISO week, so if 1 January
        // is a Wednesday the count starts two days earlier.
        pick(3, (int) ChronoUnit.WEEKS.between(LocalDate.of(last, 1, 1).with(DayOfWeek.MONDAY), monday)); // last year's weeks
        // The label runs from that Monday to 1 June, both written as MM月dd日.
        assertEquals(monday.format(DateTimeFormatter.ofPattern("MM月dd日")) + "-" + june.format(DateTimeFormatter.ofPattern("MM月dd日")), text(board, "ll_month_dialog"));
        expect("玄武区疾控中心", "300");

        click(board, "ll_month_dialog");
        pick(0, 2); // 下半年
        assertEquals("下半年", text(board, "ll_month_dialog"));
        // The second half of last year has no seeded figures, so the empty view shows.
        assertTrue(waitFor(() -> view(board, "ll_empty_view").isShown(), 10_000));
    }
}
