/*
 * Tests for the contract screens: the filtered and paged list, statistics per organisation, one
 * organisation's contracts, and contract details. open logs in, runs the network set-up and routes
 * with string extras. The tests then poll adapters with waitFor and drive filter popups through
 * tapTop and find. tapTop, frame, pullUp and find are public static so other test classes, such as
 * the visit tests, can reuse them.
 */
package com.velveno.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velveno.AppTest;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.contract.bean.OrderListData;
import com.velveno.contract.bean.Statistic;
import com.velveno.contract.fragment.ContractDataFragment;
import com.velveno.contract.fragment.ContractListFragment;
import com.velveno.stubs.StubServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Contracts, reached from the workbench item "/main_contract/activity" after a login. */
public class ContractTest extends AppTest {

    /** What the workbench item (or a message, with the order's id) does, with the user logged in (the token the app keeps). */
    Activity open(String path, String... extra) throws Exception {
        loggedIn();
        BaseAppUtils.INSTANCE.initThread(); // what the start does once the agreement is accepted
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(path);
        // Extras are read as key/value pairs, so open(path, "orderId", "1005") adds one string
        // extra.
        for (int i = 0; i < extra.length; i += 2) card.withString(extra[i], extra[i + 1]);
        card.navigation();
        return next();
    }

    /**
     * Searches only the fragments the activity's manager holds directly, returns the first of the
     * type, and throws AssertionError when none is found.
     */
    static <F extends Fragment> F fragment(Activity a, Class<F> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the row or item that shows this text on the topmost popup, or on the screen when none is open. */
    public static void tapTop(Activity a, String text) throws Exception {
        // The last child of android.R.id.content is drawn on top, so a popup view added there is
        // searched in place of the screen below it.
        ViewGroup content = a.findViewById(android.R.id.content);
        tapTop(content.getChildAt(content.getChildCount() - 1), text);
    }

    static void tapTop(View root, String text) throws Exception {
        // Each poll first advances the clock with frame() so pending layout runs, then searches.
        // Because find skips views not shown, this also waits for text that exists but is hidden.
        assertTrue("shows " + text, waitFor(() -> { frame(); return find(root, text) != null; }, 10_000));
        // The matching text view often has no listener, so the loop below walks up to the nearest
        // ancestor that takes the tap.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Lets the next frame be drawn (the clock moves on, so layout passes run). */
    public static void frame() {
        // idleFor moves the paused main looper's clock on by 20 ms and runs everything falling due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Pulls the list up: the layout loads the next page. */
    public static void pullUp(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) throws Exception {
        // A false flag to AppTest's pull means load more rather than refresh.
        pull(layout, false);
    }

    public static View find(View v, String text) {
        // isShown needs the view and every ancestor visible and attached, so text on hidden pages
        // or closed popups is ignored. The first match in depth-first order wins.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static List<String> orderNos(ContractListFragment f) {
        List<String> out = new ArrayList<>();
        for (OrderListData o : f.getAdapter().getData()) out.add(o.getOrderNo());
        return out;
    }

    @Test
    public void listFiltersAndPages() throws Exception {
        Activity a = open("/main_contract/activity");
        ContractListFragment f = fragment(a, ContractListFragment.class);
        // The first page holds 10 of the 14 contracts the stub serves.
        assertTrue(waitFor(() -> f.getAdapter().getData().size() == 10, 10_000));
        // The header already states the full total of 14 before the second page loads.
        assertEquals("按总金额降序  (共  14  单合同)", text(a, "tvSort"));
        assertEquals("HT20261003", orderNos(f).get(0));
        // The pull loads the remaining four, giving 14 rows with HT20261005 last.
        pullUp(f.requireView().findViewById(R.id.refreshLayout));
        assertTrue(waitFor(() -> f.getAdapter().getData().size() == 14, 10_000));
        assertEquals("HT20261005", orderNos(f).get(13));

        click(a, "dialog_select_state");
        click(a, "state2");
        // The state2 filter narrows the list to two orders, and the sort below reverses their
        // order.
        assertTrue(waitFor(() -> orderNos(f).equals(List.of("HT20261001", "HT20261010")), 10_000));

        click(a, "ll_sort_dialog");
        click(a, "tvSort6");
        assertTrue(waitFor(() -> orderNos(f).equals(List.of("HT20261010", "HT20261001")), 10_000));

        click(a, "ll_province_dialog");
        click(a, "tvCity");
        // The city choices appear on a popup, so they are tapped through tapTop rather than by
        // view id.
        tapTop(a, "南京市");
        tapTop(a, "完成选择（1）");
        assertTrue(waitFor(() -> orderNos(f).equals(List.of("HT20261010")), 10_000));
        assertEquals("南京市", text(a, "ll_province_dialog"));

        click(a, "dialog_select_state");
        click(a, "state1");
        click(a, "ll_sku_dialog");
        click(a, "tvSku");
        tapTop(a, "23价肺炎球菌多糖疫苗");
        tapTop(a, "完成选择（1）");
        // The state goes back to state1 and an sku filter is added, which leaves two orders.
        assertTrue(waitFor(() -> orderNos(f).equals(List.of("HT20261012", "HT20261007")), 10_000));
    }

    @Test
    public void statisticsAndOneOrganisation() throws Exception {
        Activity a = open("/main_contract/activity");
        click(a, "tv_change_data");
        androidx.viewpager2.widget.ViewPager2 pages = view(a, "viewpager2");
        // Because the switch is not smooth, the data fragment exists immediately for the lookup
        // below.
        pages.setCurrentItem(1, false); // the page the tap chose, without waiting for the slide
        ContractDataFragment f = fragment(a, ContractDataFragment.class);
        RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10_000)); // 2 rows and the footer
        assertEquals("按已完成合同降序  (共 2 所生产企业)", ((TextView) f.requireView().findViewById(R.id.tvSort)).getText().toString());
        assertEquals("5820 支", ((TextView) f.requireView().findViewById(R.id.applyCount)).getText().toString());

        // tvDisease regroups the statistics by CDC, which gives six adapter items.
        f.requireView().findViewById(R.id.tvDisease).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6, 10_000));
        // getItem is reached through the raw BaseQuickAdapter type because the adapter's element
        // type is not known here.
        Statistic top = (Statistic) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0);
        assertEquals("上海市疾控中心", top.getOrgName());
        assertEquals(1, top.getOrderCount());
        assertEquals(3, top.getNoOrderCount());

        tapTop(f.requireView(), "上海市疾控中心");
        Intent monomer = nextStarted();
        // Tapping an organisation starts the single-organisation screen with its id as the only
        // cdcIds entry.
        assertEquals(List.of("11"), monomer.getStringArrayListExtra("cdcIds"));
        assertTrue("the screen's own filter stays", f.getCdcIds().isEmpty());
        // start launches the captured intent so the new screen's own header can be checked.
        Activity m = start(monomer);
        assertEquals("上海市疾控中心", text(m, "tvskuName"));
        assertTrue(waitFor(() -> text(m, "tvSort").equals("按总金额降序  (共 4 单合同)"), 10_000));
    }

    @Test
    public void oneOrganisationsContractsPageOnAfterANarrowState() throws Exception {
        loggedIn();
        BaseAppUtils.INSTANCE.initThread();
        // Built directly with a wide date range and an empty list under each filter key, so all 14
        // contracts match.
        Intent i = new Intent(app, com.velveno.contract.activity.ContractMonomerActivity.class)
                .putExtra("beginTime", "2000-01-01").putExtra("endTime", "2099-12-31");
        for (String k : new String[] {"cdcIds", "cityIds", "provinceIds", "mfrsIds", "skuIds"}) i.putStringArrayListExtra(k, new ArrayList<>());
        com.velveno.contract.activity.ContractMonomerActivity m = (com.velveno.contract.activity.ContractMonomerActivity) start(i);
        assertTrue(waitFor(() -> m.getAdapter().getData().size() == 10, 10_000));
        click(m, "dialog_select_state");
        click(m, "state2"); // two contracts: one short page
        assertTrue(waitFor(() -> m.getAdapter().getData().size() == 2, 10_000));
        click(m, "dialog_select_state");
        click(m, "state1"); // all 14 again: a full first page, then the next
        assertTrue(waitFor(() -> m.getAdapter().getData().size() == 10, 10_000));
        pullUp(view(m, "refreshLayout"));
        assertTrue(waitFor(() -> m.getAdapter().getData().size() == 14, 10_000));
    }

    @Test
    public void detailsTabsAndInvoicePreview() throws Exception {
        Activity a = open("/contractdetail/activity", "orderId", "1005");
        assertEquals("合同详情", text(a, "tv_title"));
        // The organisation name appears only once the record has loaded, so it is polled.
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "玄武区疾控中心") != null, 10_000));
        assertEquals("13275元", text(a, "tv_je"));
        assertEquals("回款未完成", text(a, "tv_lz_count"));
        androidx.viewpager.widget.ViewPager pager = view(a, "viewpager");
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        // Tab 1 shows the quantity, which the assertion reads after idle lets the page bind.
        assertEquals("150支", text(a, "tvNum"));
        pager.setCurrentItem(3);
        idle();
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "FP100501") != null, 10_000));
        tapTop(a, "查看");
        Intent preview = nextStarted();
        // 查看 starts the image preview activity. The images themselves are set on the ImagePreview
        // singleton, which is checked below for the bill URL.
        assertEquals("cc.shinichi.library.view.ImagePreviewActivity", preview.getComponent().getClassName());
        assertEquals(StubServer.url() + "/app-files/bills/bill-1005.png",
                cc.shinichi.library.ImagePreview.getInstance().getImageInfoList().get(0).getOriginUrl());
    }

    @Test
    public void detailsOnTheInvoiceTabSurviveARotation() throws Exception {
        // Only the intent is kept, and the activity is rebuilt with a controller because
        // recreate() needs one.
        Intent details = open("/contractdetail/activity", "orderId", "1005").getIntent();
        org.robolectric.android.controller.ActivityController<? extends Activity> c = org.robolectric.Robolectric
                .buildActivity(Class.forName(details.getComponent().getClassName()).asSubclass(Activity.class), details).setup();
        androidx.viewpager.widget.ViewPager pager = view(c.get(), "viewpager");
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4, 10_000));
        pager.setCurrentItem(3);
        idle();
        // recreate destroys and rebuilds the activity while tab 3 is current. The title check
        // afterwards shows that the rebuilt screen came up.
        c.recreate();
        idle();
        assertEquals("合同详情", text(c.get(), "tv_title"));
    }

    @Test
    public void detailsOfAnUnknownContractShowEmptyTabs() throws Exception {
        // An id the stub does not know still gives a pager of four tabs, and the fee text is
        // expected empty.
        Activity a = open("/contractdetail/activity", "orderId", "9999");
        androidx.viewpager.widget.ViewPager pager = view(a, "viewpager");
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4, 10_000));
        idle();
        assertEquals("", text(a, "tv_jf"));
    }
}
