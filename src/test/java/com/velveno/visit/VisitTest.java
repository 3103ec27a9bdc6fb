/*
 * Exercises the institution-visit screens under Robolectric: the pending, finished and cancelled
 * lists, cancelling, rescheduling, details, a new on-site visit, continuing a task and adding a
 * plan. Before each test the user is logged in, the location and storage permissions are granted,
 * and the location client is shadowed by DeviceLocation, so every fix is the same point. Tests
 * seed and read the stub server's "visits" list directly to check what the app sent. Helpers reach
 * into the list screen's nested fragments, force RecyclerViews to lay out so their view holders
 * exist, and drive wheel dialogs and popups by id or button text.
 */
package com.velveno.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velveno.AppTest;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.base.widget.LinesEditView;
import com.velveno.stubs.StubServer;
import java.time.LocalDate;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Institution visits, from the workbench item "机构拜访" (its route); the device stands where DeviceLocation says. */
@Config(shadows = DeviceLocation.class, instrumentedPackages = "com.amap.api.location")
public class VisitTest extends AppTest {

    @Before
    public void login() throws Exception {
        BaseAppUtils.INSTANCE.initThread(); // what the start does once the agreement is accepted
        // Granting the permissions up front lets the location, camera and album flows pass their
        // permission checks without a request dialog.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        com.velveno.home.visit.institut.viewmodel.VMInjectKt.getVMStores().clear(); // screens of earlier tests are never destroyed
        loggedIn();
    }

    /** The visit lists; waits until the pending list holds its first page. */
    private Activity lists(int pending) throws Exception {
        ARouter.getInstance().build("/institution/activity").navigation();
        Activity a = next();
        // The caller passes the expected first-page count. The seeded data holds two pending
        // visits; a test that adds more passes 10, the page size.
        assertTrue(waitFor(() -> rows(a, 0) == pending, 10_000));
        return a;
    }

    /** The page fragment of tab 0 (待完成), 1 (已完成) or 2 (已取消). */
    private static Fragment page(Activity a, int tab) {
        // Walks three levels to reach the tab pages: host_fragment in the activity, then its
        // primary navigation fragment, then that fragment's children. Pages are matched by simple
        // class name, and the method returns null while the ViewPager has not created the
        // requested page.
        Fragment host = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(id("host_fragment"));
        Fragment main = host.getChildFragmentManager().getPrimaryNavigationFragment();
        List<Fragment> pages = main.getChildFragmentManager().getFragments();
        String[] names = {"InstitutionIngFragment", "InstitutionFinishFragment", "InstitutionCancelFragment"};
        for (Fragment f : pages) if (f.getClass().getSimpleName().equals(names[tab])) return f;
        return null;
    }

    private static int rows(Activity a, int tab) {
        // If the tab's page does not exist yet, switching the ViewPager to it and idling makes it
        // create the page.
        if (page(a, tab) == null) {
            ((androidx.viewpager.widget.ViewPager) view(a, "viewpager")).setCurrentItem(tab);
            idle();
        }
        Fragment f = page(a, tab);
        // Returns -1 while the fragment or its view is missing, so a waitFor on an expected count
        // keeps polling instead of failing.
        if (f == null || f.getView() == null) return -1;
        RecyclerView list = f.requireView().findViewById(id("recyclerView"));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.getAdapter().getItemCount();
    }

    /** The user pulls up at the end of the list: the layout loads the next page. */
    private static void loadMore(View refresh) throws Exception {
        pull((com.scwang.smart.refresh.layout.SmartRefreshLayout) refresh, false);
    }

    private static View row(Activity a, int tab, int position) {
        RecyclerView list = page(a, tab).requireView().findViewById(id("recyclerView"));
        // Exact specs of 1080 by 10000 px give a short list room to bind every row.
        // findViewHolderForAdapterPosition returns null for an unbound position, and this helper
        // then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, String name) {
        return ((TextView) v.findViewById(id(name))).getText().toString();
    }

    private static JsonObject visit(int id) {
        // Linear scan of the store's "visits" array by visitId. It returns null when the id is
        // absent, which the save tests poll for.
        for (JsonElement e : StubServer.store.list("visits")) {
            if (e.getAsJsonObject().get("visitId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static void addVisit(int id, int source, int state, String day) {
        // Copying seeded visit 1 gives the new entry every field the list rows read. deepCopy
        // keeps the overrides below from changing visit 1.
        JsonObject v = visit(1).deepCopy();
        v.addProperty("visitId", id);
        v.addProperty("visitSource", source);
        v.addProperty("completionState", state);
        v.addProperty("planDate", day);
        StubServer.store.list("visits").add(v);
    }

    @Test
    public void listsFilterBySourceAndPeriodAndPage() throws Exception {
        // Eleven pending visits with source 2, spread over January days 1 to 9. i % 9 keeps the
        // day one digit so the zero-padded date stays valid; for example, i = 9 gives day 1 again.
        for (int i = 0; i < 11; i++) addVisit(100 + i, 2, 0, "2025-01-0" + (1 + i % 9));
        // One visit with state 1, the same state a submission sets later, so it shows on the
        // finished tab, not the pending one.
        addVisit(200, 0, 1, "2025-01-01");
        // With 13 pending visits, the first page holds 10 and loading more appends the last 3.
        Activity a = lists(10);
        assertEquals("2 seeded + 11 tasks, 10 a page", 10, rows(a, 0));
        loadMore(page(a, 0).requireView().findViewById(id("refreshLayout")));
        assertTrue("the next page is appended", waitFor(() -> rows(a, 0) == 13, 10_000));

        click(a, "tv_select_all");
        // The second filter option re-queries the pending list. Of the thirteen, a single visit of
        // that kind is left.
        click(a, "llSelect2");
        assertTrue("计划拜访 only", waitFor(() -> rows(a, 0) == 1, 10_000));
        assertEquals("徐汇区疾病预防控制中心", text(row(a, 0, 0), "tvVisitName"));
        assertEquals("计划拜访", text(row(a, 0, 0), "tvType"));
        click(a, "tv_select_all");
        click(a, "llSelect3");
        assertTrue("no pending 现场拜访: the rows of 计划拜访 go", waitFor(() -> rows(a, 0) == 0, 10_000));
        assertTrue(page(a, 0).requireView().findViewById(id("empty_view")).isShown());

        // Finished tab: the seeded finished visit plus the one added with state 1 gives two rows.
        View finished = page(a, 1).requireView();
        assertTrue(waitFor(() -> rows(a, 1) == 2, 10_000));
        // The month filter keeps only visits dated in the current month, so the January 2025 visit
        // drops out.
        finished.findViewById(id("tv_month_day")).performClick();
        assertTrue("this month: only today's visit", waitFor(() -> rows(a, 1) == 1, 10_000));
        finished.findViewById(id("tv_all_day")).performClick();
        assertTrue(waitFor(() -> rows(a, 1) == 2, 10_000));
    }

    @Test
    public void cancelAPendingVisitWithAReason() throws Exception {
        Activity a = lists(2);
        View plan = row(a, 0, 1);
        assertEquals("徐汇区疾病预防控制中心", text(plan, "tvVisitName"));
        plan.findViewById(id("tv_cancel")).performClick();
        idle();
        // Confirming with the reason still empty must neither close the dialog nor send anything.
        click(a, "tv_confirm");
        assertTrue("an empty reason is refused: the dialog stays", view(a, "tv_confirm").isShown());
        assertEquals(0, visit(1).get("completionState").getAsInt());

        LinesEditView reason = view(a, "content");
        reason.setContentText("机构临时停诊");
        click(a, "tv_confirm");
        // State 2 marks the visit cancelled, and the typed reason is stored as its remark.
        assertTrue(waitFor(() -> visit(1).get("completionState").getAsInt() == 2, 10_000));
        assertEquals("机构临时停诊", visit(1).get("remark").getAsString());
        assertTrue("the lists reload: one pending left", waitFor(() -> rows(a, 0) == 1, 10_000));
        assertTrue("and it shows as cancelled", waitFor(() -> rows(a, 2) == 2, 10_000));
    }

    @Test
    public void cancellingWhileOfflineDoesNotCrash() throws Exception {
        Activity a = lists(2);
        row(a, 0, 1).findViewById(id("tv_cancel")).performClick();
        idle();
        ((LinesEditView) view(a, "content")).setContentText("机构临时停诊");
        // With the server stopped the cancel request fails. Uncaught exceptions on this thread are
        // collected instead of ending the run.
        StubServer.stop();
        List<Throwable> crashes = new java.util.ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            click(a, "tv_confirm");
            // waitFor returns early if a crash arrives, otherwise after 5 s. Its result is
            // ignored, because the assertion below checks the list.
            waitFor(() -> !crashes.isEmpty(), 5_000);
        } finally {
            // The previous handler is restored even if the click throws, so later tests keep
            // normal crash reporting.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void changeAPlannedVisitsDate() throws Exception {
        Activity a = lists(2);
        View plan = row(a, 0, 1);
        assertEquals("改期 is offered while the plan has no visit time", View.VISIBLE, plan.findViewById(id("tvModifyTime")).getVisibility());
        plan.findViewById(id("tvModifyTime")).performClick();
        idle();
        // The date picker just opened is the latest dialog. Confirming without scrolling takes its
        // first offered day.
        Dialog picker = ShadowDialog.getLatestDialog();
        clickText(picker.getWindow().getDecorView(), "确定");
        String today = LocalDate.now().toString();
        assertTrue("the row shows the new date", waitFor(() -> today.equals(text(plan, "tvVisitTime")), 10_000));
        assertEquals("the first day offered is today", today, visit(1).get("planDate").getAsString());
    }

    @Test
    public void relatedSkusOfAVisit() throws Exception {
        Activity a = lists(2);
        View task = row(a, 0, 0);
        assertEquals("相关SKU(2)", text(task, "tvSku"));
        task.findViewById(id("tvSku")).performClick();
        idle();
        // The popup root is two parents above its title view, and its list holds one row per
        // related SKU, matching the count in the label.
        View popup = (View) view(a, "tvtitle").getParent().getParent();
        RecyclerView skus = popup.findViewById(id("recyclerView"));
        assertEquals(2, skus.getAdapter().getItemCount());
    }

    @Test
    public void detailsOfAFinishedVisitWithItsSkuPages() throws Exception {
        Activity a = lists(2);
        assertTrue(waitFor(() -> rows(a, 1) == 1, 10_000));
        row(a, 1, 0).performClick();
        Activity d = next();
        // tvPager shows the first of the visit's two SKU pages once the details load. ivRight
        // below moves to the second.
        assertTrue(waitFor(() -> "1/2".equals(text(d, "tvPager")), 10_000));
        assertEquals("现场拜访详情", text(d, "tvTitle"));
        assertEquals("徐汇区疾病预防控制中心", text(d, "tvTypeName"));
        assertEquals("李娜", text(d, "tvteamwork"));
        assertEquals("疾控拜访", text(d, "tvorgType"));
        assertEquals(View.GONE, view(d, "llcancel").getVisibility());
        View page = view(d, "viewpager");
        assertEquals("流感病毒裂解疫苗", text(page, "tvSkuName"));
        assertEquals("产品介绍", text(page, "tvvisitObjective"));
        RecyclerView competitors = page.findViewById(id("recyclerView_sku"));
        assertEquals(1, competitors.getAdapter().getItemCount());
        RecyclerView photos = page.findViewById(id("imageRecycler"));
        assertEquals(1, photos.getAdapter().getItemCount());
        click(d, "ivRight");
        assertEquals("2/2", text(d, "tvPager"));
    }

    @Test
    public void detailsOfACancelledVisitShowTheReason() throws Exception {
        Activity a = lists(2);
        assertTrue(waitFor(() -> rows(a, 2) == 1, 10_000));
        row(a, 2, 0).performClick();
        Activity d = next();
        // The cancel reason shows only on a cancelled visit; the finished visit above keeps
        // llcancel gone.
        assertTrue(waitFor(() -> "机构临时闭馆".equals(text(d, "tvcancel")), 10_000));
        assertEquals(View.VISIBLE, view(d, "llcancel").getVisibility());
        assertEquals("计划拜访详情", text(d, "tvTitle"));
    }

    @Test
    public void theFloatingBubbleOpensANewVisit() throws Exception {
        Activity a = lists(2);
        click(a, "tv_vi");
        // Only the component of the started intent is checked.
        assertEquals("com.velveno.home.visit.institut.AddNewVisitActivity", nextStarted().getComponent().getClassName());
    }

    /** The list of the popup (or dialog) that holds the view with this id. */
    private static RecyclerView popupList(Activity a, String inPopup) {
        // Climbs from the view with this id through its ancestors and returns the first
        // RecyclerView found under any of them, laid out. findViewById searches descendants, so a
        // list in the same popup is found before lists further out. Returns null when no ancestor
        // holds one.
        View v = view(a, inPopup);
        while (v.getParent() instanceof View) {
            v = (View) v.getParent();
            RecyclerView list = v.findViewById(id("recyclerView"));
            if (list != null) return laidOut(list);
        }
        return null;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1080 by 4000 px layout binds holders for the first rows. The same list is
        // returned so calls can chain.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void clickRow(RecyclerView list, int position) {
        // idle afterwards runs any work the row's click posted, such as closing its popup or
        // updating the form.
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A new on-site visit, filled in up to its SKUs: type 经理协访, 疾控, the nearby CDC, a teacher, 李娜 along. */
    private Activity newVisit(Activity lists) throws Exception {
        click(lists, "tv_vi_new");
        Activity v = next();
        // The SKU counter reads 0/1 once the fix from DeviceLocation has resolved the county's
        // single SKU, so this wait also waits for the location.
        assertTrue("the location gives the county's SKUs", waitFor(() -> "疫苗SKU(0/1)".equals(text(v, "tvSku_num")), 10_000));
        assertEquals("上海市徐汇区宛平南路100号", text(v, "tvAddress"));
        assertEquals("请选择", ((TextView) view(v, "tvTypeName")).getHint().toString());
        click(v, "llVisitType");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        // Wheel position 1 is the second visit type and position 0 below is the first institution
        // type.
        pickWheel(1);
        assertEquals("经理协访", text(v, "tvTypeName"));
        assertTrue("the choice shows", view(v, "tvTypeName").isShown() && view(v, "tvJGName").isShown());
        click(v, "llJgType");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 10_000));
        pickWheel(0);
        assertEquals("疾控", text(v, "tvJGName"));
        click(v, "tvOrgName");
        assertTrue(waitFor(() -> v.getWindow().getDecorView().findViewById(id("et_search_txt")) != null, 10_000));
        RecyclerView orgs = popupList(v, "et_search_txt");
        // The organisation search lists one institution near the fix.
        assertTrue(waitFor(() -> laidOut(orgs).getAdapter().getItemCount() == 1, 10_000));
        clickRow(orgs, 0);
        assertEquals("徐汇区疾病预防控制中心", text(v, "tvOrgName"));
        ((android.widget.EditText) view(v, "etVisitTeacher")).setText("陈主任");
        click(v, "tvTeamwork");
        assertTrue(waitFor(() -> v.getWindow().getDecorView().findViewById(id("tv_avatar")) != null, 10_000));
        RecyclerView people = popupList(v, "tv_avatar");
        // Picks the first colleague, then confirms with the tvSbmit found from that popup's root
        // view.
        clickRow(people, 0);
        ((View) view(v, "tv_avatar").getRootView()).findViewById(id("tvSbmit")).performClick();
        idle();
        assertEquals("李娜", text(v, "tvTeamwork"));
        click(v, "tv_select_sku");
        RecyclerView skus = popupList(v, "tvSelectAll");
        clickRow(skus, 0);
        ((View) view(v, "tvSelectAll").getParent().getParent()).findViewById(id("tvSbmit")).performClick();
        idle();
        assertEquals("疫苗SKU(1/1)", text(v, "tvSku_num"));
        return v;
    }

    /** Page i of the SKU pager (AddVisitDataActivity). */
    private static View skuPage(Activity d, int i) {
        // The pager's first child is the RecyclerView holding its pages. Laying it out binds the
        // holder for page i.
        RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) view(d, "viewpager")).getChildAt(0);
        return laidOut(pages).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Fills SKU page i: a purpose preset, the result, two competitors (a third is refused), one square photo. */
    private void fillSku(Activity d, int i, int purpose) throws Exception {
        // The page view is looked up again after each dialog rather than reused, so later steps
        // act on the view currently bound to page i.
        View page = skuPage(d, i);
        page.findViewById(id("llPurpose")).performClick();
        idle();
        RecyclerView purposes = popupList(d, "tvTitle");
        // Three preset purposes are offered; fillSkus passes the page index as the purpose, so it
        // can fill at most three pages.
        assertTrue(waitFor(() -> laidOut(purposes).getAdapter().getItemCount() == 3, 10_000));
        clickRow(purposes, purpose);
        ((android.widget.EditText) skuPage(d, i).findViewById(id("etResult"))).setText("同意进货");
        ((android.widget.Switch) skuPage(d, i).findViewById(id("switchKh"))).setChecked(true);
        skuPage(d, i).findViewById(id("llCompetit")).performClick();
        idle();
        RecyclerView competitors = popupList(d, "tvSbmit");
        assertTrue(waitFor(() -> laidOut(competitors).getAdapter().getItemCount() > 0, 10_000));
        // Every offered competitor is clicked, including any beyond the two the form accepts; the
        // saved visit later holds two.
        for (int c = 0; c < competitors.getAdapter().getItemCount(); c++) clickRow(competitors, c);
        ((View) competitors.getParent().getParent()).findViewById(id("tvSbmit")).performClick();
        idle();
        // Position 0 of the photo grid leads to the chooser whose album entry is tvAlbum.
        clickRow(skuPage(d, i).findViewById(id("imageRecycler")), 0);
        click(d, "tvAlbum");
        android.content.Intent album = nextStarted();
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", album.getComponent().getClassName());
        // After the album result the grid holds two items, the photo and one other cell. The
        // upload may take longer, hence the 15 s wait.
        answerAlbum(d, album, "sku" + i + ".png");
        assertTrue("the photo of SKU page " + i + " is uploaded and shown", waitFor(() ->
                ((RecyclerView) skuPage(d, i).findViewById(id("imageRecycler"))).getAdapter().getItemCount() == 2, 15_000));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the upload's spinner closes
    }

    /** Opens the SKU pager from the visit's SKU list, fills every page, and confirms. */
    private void fillSkus(Activity visit, int count) throws Exception {
        // The first row of the visit's SKU list opens the SKU pager.
        clickRow(view(visit, "recyclerView"), 0);
        Activity d = next();
        for (int i = 0; i < count; i++) fillSku(d, i, i);
        skuPage(d, 0).findViewById(id("tvSave")).performClick();
        idle();
        // Saving the pager finishes it and returns to the visit form.
        assertTrue(d.isFinishing());
    }

    @Test
    public void newOnSiteVisitSavedThenSubmitted() throws Exception {
        Activity a = lists(2);
        Activity v = newVisit(a);
        fillSkus(v, 1);
        click(v, "tvSave");
        // Saving adds a visit with id 13 to the store; the fields below check what the form sent.
        assertTrue("saved as pending", waitFor(() -> visit(13) != null, 10_000));
        JsonObject saved = visit(13);
        assertEquals(0, saved.get("completionState").getAsInt());
        // Source 1 and state 0: an on-site visit saved as pending, not yet submitted.
        assertEquals(1, saved.get("visitSource").getAsInt());
        assertEquals(101, saved.get("orgId").getAsInt());
        assertEquals(1, saved.get("visitType").getAsInt());
        assertEquals("陈主任", saved.get("visitTeacher").getAsString());
        assertEquals(2, saved.getAsJsonArray("tgsAPIUsers").get(0).getAsJsonObject().get("tgsUserId").getAsInt());
        JsonObject sku = saved.getAsJsonArray("tgsVisitDetails").get(0).getAsJsonObject();
        assertEquals("产品介绍", sku.get("visitObjective").getAsString());
        assertEquals("同意进货", sku.get("visitResult").getAsString());
        assertEquals(1, sku.get("isOpen").getAsInt());
        assertEquals(2, sku.getAsJsonArray("tgsVisitCompetitors").size());
        assertEquals(1, sku.getAsJsonArray("tgsVisitPics").size());
        assertTrue("the pending list shows it", waitFor(() -> rows(a, 0) == 3, 10_000));

        // The new visit is the first pending row. Opening it and submitting through the confirm
        // dialog sets state 1.
        row(a, 0, 0).performClick();
        Activity e = next();
        assertTrue(waitFor(() -> "徐汇区疾病预防控制中心".equals(text(e, "tvVisitOrgName1")), 10_000));
        click(e, "tvSubmit");
        click(e, "tv_confirm");
        assertTrue("submitted", waitFor(() -> visit(13).get("completionState").getAsInt() == 1, 10_000));
        // Selecting the all-period filter on the finished tab lists the two finished visits.
        page(a, 1).requireView().findViewById(id("tv_all_day")).performClick();
        assertTrue("the finished list shows it", waitFor(() -> rows(a, 1) == 2, 10_000));
    }

    @Test
    public void anOrgBeyondItsCheckInDistanceIsRefused() throws Exception {
        Activity a = lists(2);
        click(a, "tv_vi_new");
        Activity v = next();
        assertTrue(waitFor(() -> "疫苗SKU(0/1)".equals(text(v, "tvSku_num")), 10_000));
        click(v, "llJgType");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        // Institution type 1 yields an institution more than 1000 m from the fix. The choice is
        // cleared and the distance message is shown.
        pickWheel(1);
        click(v, "tvOrgName");
        assertTrue(waitFor(() -> v.getWindow().getDecorView().findViewById(id("et_search_txt")) != null, 10_000));
        RecyclerView orgs = popupList(v, "et_search_txt");
        assertTrue(waitFor(() -> laidOut(orgs).getAdapter().getItemCount() == 1, 10_000));
        clickRow(orgs, 0);
        assertEquals("当前位置距该机构超过1000米，请重新选择", text(v, "tv_content"));
        assertEquals("", text(v, "tvOrgName"));
    }

    @Test
    public void pickAPointOnTheMapForAVisit() throws Exception {
        Activity a = lists(2);
        click(a, "tv_vi_new");
        Activity v = next();
        assertTrue(waitFor(() -> text(v, "tvAddress").length() > 0, 10_000));
        click(v, "ll_local");
        Activity map = next();
        RecyclerView places = view(map, "recyclerView");
        assertEquals("the pin itself (AMap's POI search has no server here)", 1, laidOut(places).getAdapter().getItemCount());
        clickRow(places, 0);
        click(map, "tvSure");
        assertTrue(map.isFinishing());
        // The picked pin's label replaces the address taken from the fix.
        assertEquals("上海市地图选点", text(v, "tvAddress"));
    }

    @Test
    public void continueAPendingTaskAndCompleteIt() throws Exception {
        Activity a = lists(2);
        row(a, 0, 0).performClick();
        Activity e = next();
        assertTrue(waitFor(() -> "学术拜访".equals(text(e, "tvTypeName2")), 10_000));
        // The check-in address equals the fix from DeviceLocation.
        assertTrue("checked in where the device is", waitFor(() -> "上海市徐汇区宛平南路100号".equals(text(e, "tvVisitAddress")), 10_000));
        click(e, "llJgType2");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        pickWheel(0);
        assertEquals("疾控", text(e, "tvJGName2"));
        click(e, "llJgName2");
        assertTrue(waitFor(() -> e.getWindow().getDecorView().findViewById(id("et_search_txt")) != null, 10_000));
        RecyclerView orgs = popupList(e, "et_search_txt");
        assertTrue(waitFor(() -> laidOut(orgs).getAdapter().getItemCount() == 1, 10_000));
        clickRow(orgs, 0);
        assertEquals("徐汇区疾病预防控制中心", text(e, "tvOrgName2"));
        click(e, "tvSubmit");
        // Submitting before every SKU page is filled shows no confirmation dialog.
        assertEquals("each SKU needs its content first: no confirmation", null, e.getWindow().getDecorView().findViewById(id("tv_confirm")));
        assertEquals("nothing is sent", 0, visit(2).get("completionState").getAsInt());
        // Fills as many SKU pages as the stored task has details.
        fillSkus(e, visit(2).getAsJsonArray("tgsVisitDetails").size());
        click(e, "tvSubmit");
        click(e, "tv_confirm");
        assertTrue("completed", waitFor(() -> visit(2).get("completionState").getAsInt() == 1, 10_000));
        // Completion removes it from the pending list without a pull, leaving one row.
        assertTrue("and off the pending list without a pull", waitFor(() -> rows(a, 0) == 1, 10_000));
        assertEquals(1, visit(2).getAsJsonArray("tgsVisitDetails").get(0).getAsJsonObject().getAsJsonArray("tgsVisitPics").size());
    }

    /** Picks the item at this position on the latest wheel dialog (ButtomDialog) and confirms it. */
    private static void pickWheel(int position) {
        // Assumes the latest dialog has a wheelview. The position is set directly, then confirmed,
        // and idle runs the dialog's callbacks.
        Dialog d = ShadowDialog.getLatestDialog();
        ((com.velveno.base.view.WheelView) d.findViewById(id("wheelview"))).setSelectedItemPosition(position);
        d.findViewById(id("tv_confirm")).performClick();
        idle();
    }

    @Test
    public void addAVisitPlanThatShowsAsPending() throws Exception {
        Activity a = lists(2);
        click(a, "iv_visit_plan");
        Activity p = next();
        click(p, "llSelect1");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Month and day carry no leading zero; for example, month 3 and day 7 end in -3-7.
        assertEquals(LocalDate.now().getYear() + "-" + LocalDate.now().getMonthValue() + "-" + LocalDate.now().getDayOfMonth(), text(p, "tv_plan_time"));
        click(p, "llSelect2");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("wheelview")) != null, 10_000));
        pickWheel(1);
        assertEquals("经理协访", text(p, "tvTypeName"));
        click(p, "llSelect3");
        // The wait both polls for the area text and, once the area picker shows, confirms it.
        // clickedAreaPicker returns false until then, and the next poll sees the filled text.
        assertTrue("the user's areas load, then the picker", waitFor(() -> text(p, "tvArea").length() > 0 || clickedAreaPicker(), 10_000));
        // The picker's default is its first province, city and county.
        assertEquals("上海市-上海市-黄浦区", text(p, "tvArea"));
        click(p, "llSelect4");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(id("wheelview")) != null, 10_000));
        pickWheel(2);
        assertEquals("其他", text(p, "tvJGName"));
        ((android.widget.EditText) view(p, "tvOrgName")).setText("黄浦区社区卫生服务中心");
        click(p, "llSelect6");
        View popup = (View) view(p, "tv_sunber").getParent().getParent();
        RecyclerView skus = popup.findViewById(id("recyclerView"));
        assertTrue(waitFor(() -> skus.getAdapter().getItemCount() == 1, 10_000));
        // Laying the list out binds the holder for row 0 so it can be clicked.
        skus.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        skus.layout(0, 0, 1080, 2000);
        skus.findViewHolderForAdapterPosition(0).itemView.performClick();
        popup.findViewById(id("tvSbmit")).performClick();
        idle();
        assertEquals("疫苗SKU(1)", text(p, "tvSkuName"));

        click(p, "tvSbmit");
        assertTrue(waitFor(() -> visit(13) != null, 10_000));
        JsonObject plan = visit(13);
        // Source 0 marks a plan. It is saved pending for today with the one chosen SKU.
        assertEquals(0, plan.get("visitSource").getAsInt());
        assertEquals(0, plan.get("completionState").getAsInt());
        assertEquals("黄浦区社区卫生服务中心", plan.get("visitOrgName").getAsString());
        assertEquals(1, plan.get("visitType").getAsInt());
        assertEquals(LocalDate.now().toString(), plan.get("planDate").getAsString());
        assertEquals(101, plan.getAsJsonArray("tgsVisitDetails").get(0).getAsJsonObject().get("skuId").getAsInt());
        assertTrue("the pending list shows it", waitFor(() -> rows(a, 0) == 3, 10_000));
    }

    /** Confirms the area picker once it shows (its default: the first province, city and county). */
    private static boolean clickedAreaPicker() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns false when no dialog shows or when the dialog has a wheelview. Type pickers are
        // skipped, so only the area picker is confirmed.
        if (d == null || !d.isShowing() || d.findViewById(id("wheelview")) != null) return false;
        clickText(d.getWindow().getDecorView(), "确定");
        return true;
    }

    /**
     * Depth-first search that clicks every TextView whose text equals the label, not just the
     * first, with idle after each click.
     */
    private static void clickText(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
            idle();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), label);
        }
    }
}
