/*
 * Drives the promotion-task screens end to end under Robolectric against the stub server. open
 * logs a user in by storing the token the app reads, then routes to the task list. The list tests
 * change area, sort and year and check the SKU names and counts that come back, reading rows
 * through the adapter or the column helpers. The detail test opens one SKU and walks the month,
 * quarter and year pages of its ViewPager, checking each leaderboard. Loads are asynchronous, so
 * every check on fresh data polls with waitFor rather than asserting at once.
 */
package com.velveno.task;

import static com.velveno.ranking.RankingTest.column;
import static com.velveno.ranking.RankingTest.pick;
import static com.velveno.ranking.RankingTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velveno.AppTest;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.stubs.StubServer;
import com.velveno.task.fragment.DetailsMonthFragment;
import com.velveno.task.fragment.DetailsQuarterFragment;
import com.velveno.task.fragment.DetailsSummaryFragment;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import org.junit.Test;

/** Promotion tasks per SKU, reached from the workbench item "/task/activity" after a login. */
public class TaskTest extends AppTest {

    /** What the workbench item does, with the user logged in (the token the app keeps). */
    Activity open(String path) throws Exception {
        // The token is stored before navigation so the screen's first requests carry it. commit
        // writes it synchronously, so it is already readable when the activity starts.
        app.getSharedPreferences("token", 0).edit().putString("token", StubServer.store.login(StubServer.store.user("zhangwei"))).commit();
        BaseAppUtils.INSTANCE.initThread(); // what the start does once the agreement is accepted
        ARouter.getInstance().build(path).navigation(app);
        return next();
    }

    /**
     * Reads names from the adapter's data, not from drawn rows, so it counts every loaded item,
     * including rows off screen. For example, after a load-more it reports 12 even if only a few
     * rows are laid out.
     */
    static List<String> skus(TaskActivity a) {
        List<String> out = new java.util.ArrayList<>();
        a.getAdapter().getData().forEach(t -> out.add(t.getSkuName()));
        return out;
    }

    @Test
    public void tasksPerSkuWithYearAreaSortAndPaging() throws Exception {
        TaskActivity a = (TaskActivity) open("/task/activity");
        assertEquals("推广任务", text(a, "tv_title"));
        // The label holds the server's total of 12 while the first page holds 10, so waiting on
        // the label text confirms the first response was applied.
        assertTrue(waitFor(() -> text(a, "tvSort").equals("按完成比降序  (共 12 项SKU任务)"), 10_000));
        assertEquals(LocalDate.now().getYear() + "年", text(a, "tvYear"));
        assertEquals(List.of("狂犬病疫苗", "HPV疫苗(二价)"), column(view(a, "recyclerView"), "tvSKuName").subList(0, 2));
        assertEquals("100%", column(view(a, "recyclerView"), "completedRatio").get(0));
        // Ten of twelve: the list is paged, so the last two arrive only through a load-more.
        assertEquals(10, skus(a).size());
        ((SmartRefreshLayout) view(a, "refreshLayout")).autoLoadMore();
        // Each poll advances the main looper's clock by 300 ms, so the refresh layout's delayed
        // load-more work runs. Without it, looper time stands still and the count never reaches
        // 12.
        assertTrue(waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); return skus(a).size() == 12; }, 10_000));
        assertEquals("肺炎球菌疫苗", skus(a).get(11));

        // Area filter by city: open the area panel, switch to the city tab, tap a shown city and
        // submit. The list is replaced by that city's three SKUs.
        click(a, "tvArea");
        click(a, "tvCity");
        tapShown(a.getWindow().getDecorView(), "杭州市");
        click(a, "tvSbmit");
        assertTrue("杭州's own SKUs", waitFor(() -> skus(a).equals(List.of("水痘疫苗", "脑膜炎球菌疫苗", "带状疱疹疫苗")), 10_000));

        // Switching to a province filter: the area label takes the province name and the list
        // shrinks to seven.
        click(a, "tvArea");
        click(a, "tvProvince");
        tapShown(a.getWindow().getDecorView(), "江苏省");
        click(a, "tvSbmit");
        assertTrue(waitFor(() -> skus(a).size() == 7, 10_000));
        assertEquals("江苏省", text(a, "tvArea"));
        assertEquals("Hib疫苗", skus(a).get(0));

        // Sort option three orders by task volume. The label keeps the total of seven, so the
        // province filter survives the re-sort.
        click(a, "llSelectSort");
        click(a, "tvSort3");
        assertTrue(waitFor(() -> text(a, "tvSort").equals("按任务量降序  (共 7 项SKU任务)"), 10_000));
        assertEquals(List.of("流感疫苗(四价)", "轮状病毒疫苗", "甲肝疫苗"), skus(a).subList(0, 3));

        // Year picker: position 1 is the previous year. With the area and sort still applied, that
        // year holds a single task.
        click(a, "tvYear");
        pick(1); // the year before this one
        assertTrue(waitFor(() -> skus(a).equals(List.of("流感疫苗(四价)")), 10_000));
        assertEquals((LocalDate.now().getYear() - 1) + "年", text(a, "tvYear"));
    }

    @Test
    public void aLongListAfterAShortOneStillLoadsItsNextPage() throws Exception {
        // A one-item list reaches the end of its data. Going back to the current year and loading
        // more must still fetch the second page of the longer list.
        TaskActivity a = (TaskActivity) open("/task/activity");
        assertTrue(waitFor(() -> skus(a).size() == 10, 10_000));
        click(a, "tvYear");
        pick(1); // the year before this one: one task, the end of its list
        assertTrue(waitFor(() -> skus(a).size() == 1, 10_000));
        click(a, "tvYear");
        // Position 0 is the current year again.
        pick(0);
        assertTrue(waitFor(() -> skus(a).size() == 10, 10_000));
        ((SmartRefreshLayout) view(a, "refreshLayout")).autoLoadMore();
        assertTrue(waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); return skus(a).size() == 12; }, 10_000));
    }

    /**
     * Returns the root view of the first attached fragment of the given class. requireView throws
     * if that fragment has no view yet, and an AssertionError names the class when none is
     * attached.
     */
    static <F extends Fragment> View page(Activity a, Class<F> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.requireView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The CDCs of the page's leaderboard, once they are these. */
    static void leaders(View page, String... names) throws Exception {
        View list = page.findViewById(id("recyclerView"));
        // Polls until the name column equals exactly this order. On failure the message shows both
        // the expected names and the last ones seen.
        assertTrue(List.of(names) + ", not " + column(list, "tvName"), waitFor(() -> column(list, "tvName").equals(List.of(names)), 10_000));
    }

    @Test
    public void oneSkuMonthQuarterYearAndLeaderboard() throws Exception {
        Activity a = open("/task/activity");
        assertTrue("the first page is shown", waitFor(() -> skus((TaskActivity) a).size() == 10, 10_000));
        click(a, "llSelectSort");
        click(a, "tvSort3"); // the biggest task first
        // tapShown finds the SKU by its visible text, so it must be on a drawn row; sorting by
        // task volume puts it first.
        tapShown(a.getWindow().getDecorView(), "流感疫苗(四价)");
        Activity d = next();
        assertEquals("任务详情", text(d, "tv_title"));
        assertEquals("流感疫苗(四价)", text(d, "tvSKuName"));
        assertEquals(LocalDate.now().getYear() + "年", text(d, "tvYear"));

        View month = page(d, DetailsMonthFragment.class);
        RecyclerView bars = month.findViewById(id("recyclerView_month"));
        // Waits for laid-out children and twelve items, one bar per month, before reading the
        // first bar.
        assertTrue(waitFor(() -> bars.getChildCount() > 0 && bars.getAdapter().getItemCount() == 12, 10_000));
        assertEquals("1月", column(bars, "mon").get(0));
        assertTrue("January's target bar is drawn", ((ViewGroup) bars.getChildAt(0)).findViewById(id("view1")).getLayoutParams().height > 0);
        // Clicking January's bar selects that month and reloads the leaderboard under the chart.
        // The selected label becomes the year followed by 1月.
        bars.getChildAt(0).performClick();
        leaders(month, "上海市疾控中心", "苏州市疾控中心", "南京市疾控中心");
        assertEquals(LocalDate.now().getYear() + "年1月", ((android.widget.TextView) month.findViewById(id("tvSelectName"))).getText().toString());
        assertEquals("120%", column(month.findViewById(id("recyclerView")), "tvCount3").get(0));

        ((ViewPager) view(d, "viewPager")).setCurrentItem(1);
        // idle lets the ViewPager create the quarter fragment before page() looks it up; otherwise
        // page() throws its AssertionError.
        idle();
        View quarter = page(d, DetailsQuarterFragment.class);
        // The quarter chart's maximum label is empty until its data arrives, so non-empty text
        // marks the load.
        assertTrue(waitFor(() -> !((android.widget.TextView) quarter.findViewById(id("tv_max_num"))).getText().toString().isEmpty(), 10_000));
        // ll_two selects the second quarter, whose ranking order differs from January's.
        quarter.findViewById(id("ll_two")).performClick();
        leaders(quarter, "南京市疾控中心", "上海市疾控中心", "苏州市疾控中心");

        ((ViewPager) view(d, "viewPager")).setCurrentItem(2);
        idle();
        View year = page(d, DetailsSummaryFragment.class);
        leaders(year, "上海市疾控中心", "苏州市疾控中心", "南京市疾控中心");
        assertEquals("27.4%", ((android.widget.TextView) year.findViewById(id("tvCount3"))).getText().toString());
    }
}
