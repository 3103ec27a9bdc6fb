/*
 * Robolectric tests that drive the AEFI report screens against StubServer, whose "aefiReports"
 * list the screens read and write. Each test seeds or edits that list through draft and report,
 * opens the list screen by its route, drives views by resource name, and then checks both the
 * screen and the stored JSON. The helpers list, pick, clickText and assertToast poll with waitFor
 * rather than sleeping, so each step that starts a request is followed by a wait before its result
 * is read. login runs before every test so the network client and utilcode are set up before any
 * screen starts.
 */
package com.velveno.aefi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velveno.AppTest;
import com.velveno.aefi.ui.AddAEFIActivity;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.stubs.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** AEFI reports from the workbench item: lists, start, fill in and submit, cancel, details. */
public class AefiTest extends AppTest {

    /**
     * Logged in, and the start's set-up done: the splash screen's BaseAppUtils.initThread (the Net client), and
     * utilcode's start on this test's application (its provider does it in the app; it keeps the first one).
     */
    @Before
    public void login() {
        loggedIn();
        com.blankj.utilcode.util.Utils.init(app);
        BaseAppUtils.INSTANCE.initThread();
    }

    /**
     * The tests add to and change the elements this returns before opening a screen, and they
     * expect the screens to show those changes.
     */
    private static JsonArray reports() {
        return StubServer.store.list("aefiReports");
    }

    /**
     * Linear scan that compares aefiId as a long and returns the first match, or null when no
     * report carries the id.
     */
    private static JsonObject report(long id) {
        for (JsonElement e : reports()) if (e.getAsJsonObject().get("aefiId").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** A draft of the user's, as saveAefi stores it. */
    private static long draft(long id) {
        // Gson's parseString reads leniently, so unquoted keys and single-quoted strings are
        // accepted. The record is stored with state 0, the given id repeated in its one
        // inoculation entry and its unit object, and the clinic, sku and area that the form tests
        // later expect to see.
        reports().add(JsonParser.parseString("{aefiId:" + id + ",userId:1,state:0,clinicId:501,skuId:901,area:'上海市-上海市-黄浦区',"
            + "aefiInoculation:[{aefiId:" + id + "}],aefiUnit:{aefiId:" + id + "}}"));
        // Returning the id lets a test seed and keep it in one step, as in long id = draft(3000).
        return id;
    }

    /** The workbench item "AEFI": its route. */
    private Activity aefi() throws Exception {
        // next() then hands back the activity this navigation started.
        ARouter.getInstance().build("/aefi/activity").navigation();
        return next();
    }

    /** The list of the tab's fragment, once it shows n rows. */
    private RecyclerView list(Activity a, int tab, int n) throws Exception {
        ((com.google.android.material.tabs.TabLayout) view(a, "tablayout")).getTabAt(tab).select();
        // idle runs the work the tab selection posts before the search for the tab's fragment
        // begins.
        idle();
        // The tab index picks the fragment class: 0 for drafts, 1 for finished and 2 for cancelled
        // reports. Any other index throws ArrayIndexOutOfBoundsException.
        Class<?> cls = new Class<?>[] {com.velveno.aefi.ui.fragment.NotFinishedAefiFragment.class,
            com.velveno.aefi.ui.fragment.FinishedAefiFragment.class, com.velveno.aefi.ui.fragment.CancelAefiFragment.class}[tab];
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the RecyclerView it finds.
        RecyclerView[] rv = {null};
        // Each poll searches the fragments again and skips any whose view is not created yet,
        // because the tab's fragment may appear only after later idles. The check fails after 10
        // 000 ms if the count never reaches n. For example, list(a, 0, 12) after a pull waits
        // until the second page brings the rows to 12.
        assertTrue("tab " + tab + " shows " + n + " rows", waitFor(() -> {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) rv[0] = f.getView().findViewById(id("recyclerView"));
            }
            // The adapter's count is compared, not the laid-out children, so rows need not be
            // bound yet; row() forces a layout when a row view is needed.
            return rv[0] != null && rv[0].getAdapter().getItemCount() == n;
        }, 10_000));
        return rv[0];
    }

    private static View row(RecyclerView rv, int i) {
        // A fixed 1080×1920 measure and layout makes the RecyclerView create view holders. Without
        // a layout pass, findViewHolderForAdapterPosition gives null for any row that was never
        // laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks the view of the dialog (or view tree) that shows this text. */
    private static boolean clickText(View root, String text) {
        // contentEquals compares against whatever CharSequence the view holds, such as a Spanned,
        // where String.equals would fail.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            // idle lets the click's posted work run before the caller checks its effect.
            idle();
            return true;
        }
        // Depth-first search that stops at the first match, so the earliest view in tree order
        // showing the text is clicked. It returns false when nothing matches, and callers wrap the
        // call in assertTrue.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the row and confirms the first choice of the picker it opens. */
    private static void pick(Activity a, String row) throws Exception {
        // The dialog shown before the tap is kept so the wait below recognises a newly opened
        // picker rather than one left by an earlier pick. On a screen's first pick it may be null.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, row);
        assertTrue(row + " opens a picker", waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        // Confirming without moving the wheel accepts the picker's default first entry, which the
        // tests then read back, for example the area string stored by draft().
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    /** Pulls the list up (more) or down (refresh) through its refresh layout. */
    private static RecyclerView pull(RecyclerView rv, boolean more) throws Exception {
        // The list's parent must be a SmartRefreshLayout or the cast throws. The flag is inverted
        // because a false flag to AppTest's pull loads the next page, as ContractTest.pullUp also
        // uses it.
        pull((com.scwang.smart.refresh.layout.SmartRefreshLayout) rv.getParent(), !more);
        return rv;
    }

    @Test
    public void listsShowDraftsSubmittedAndCancelledPageByPage() throws Exception {
        // Twelve drafts, ids 2000 to 2011, are two more than the first load of ten, so the pull
        // must bring the count to 12.
        for (int i = 0; i < 12; i++) draft(2000 + i);
        Activity a = aefi();
        RecyclerView drafts = list(a, 0, 10);
        assertEquals("newest first", "四价流感病毒裂解疫苗", ((TextView) row(drafts, 0).findViewById(id("tv_sku_name"))).getText().toString());
        // list(a, 0, 12) then waits for the second page to be appended to the first ten rows, not
        // for a reload.
        pull(drafts, true);
        list(a, 0, 12);
        RecyclerView submitted = list(a, 1, 1);
        assertEquals("黄浦区外滩街道社区卫生服务中心", ((TextView) row(submitted, 0).findViewById(id("tvsku_area"))).getText().toString());
        // A submitted row hides its cancel action, while draft rows expose tv_cancel as
        // cancelADraftWithAReason uses it.
        assertEquals(View.GONE, row(submitted, 0).findViewById(id("tv_cancel")).getVisibility());
        list(a, 2, 0);
    }

    @Test
    public void startAReportByAreaClinicAndSku() throws Exception {
        Activity a = aefi();
        // The list's right icon opens a pre-screen where area, clinic and sku are chosen before
        // tv_aefi_next moves on.
        click(a, "iv_right_icon");
        Activity pre = next();
        // Before anything is picked, next is expected only to toast the request to choose an area.
        click(pre, "tv_aefi_next");
        assertToast("请先选择地区");
        pick(pre, "ll_select_area");
        assertEquals("上海市-上海市-黄浦区", text(pre, "tv_select_area"));
        pick(pre, "ll_select_mechanism");
        assertEquals("黄浦区外滩街道社区卫生服务中心", text(pre, "tv_select_mechanism"));
        pick(pre, "ll_select_product");
        assertEquals("四价流感病毒裂解疫苗", text(pre, "tv_select_product"));
        click(pre, "tv_aefi_next");
        Activity form = next();
        assertEquals(AddAEFIActivity.class, form.getClass());
        // The report created by next is expected under id 1002, stored as a draft (state 0) with
        // the picked clinic.
        JsonObject r = report(1002);
        assertEquals(0, r.get("state").getAsInt());
        assertEquals(501, r.get("clinicId").getAsInt());
        // The form fills its sku name asynchronously, so that text is polled, while the area is
        // already in place for the direct read below.
        assertTrue(waitFor(() -> "四价流感病毒裂解疫苗".equals(((TextView) form.findViewById(id("tv_ky_sku_name"))).getText().toString()), 10_000));
        assertEquals("上海市-上海市-黄浦区", text(form, "tv_area"));
    }

    private static void assertToast(String text) throws Exception {
        // The failure message includes the toast actually shown, so a wrong toast is visible in
        // the output.
        assertTrue("toast " + text + ", not " + toast(), waitFor(() -> text.equals(toast()), 10_000));
    }

    private static void type(Activity a, String name, String text) {
        ((TextView) view(a, name)).setText(text);
    }

    /** The draft opened from the drafts tab, once its record has loaded. */
    private Activity openDraft(Activity list) throws Exception {
        // Requires exactly one row on the drafts tab; each caller seeds one draft.
        row(list(list, 0, 1), 0).performClick();
        Activity form = next();
        // Seeing the area from draft() in tv_area signals that the record has loaded into the
        // form.
        assertTrue(waitFor(() -> "上海市-上海市-黄浦区".equals(text(form, "tv_area")), 10_000));
        return form;
    }

    @Test
    public void aDraftWithTwoVaccinesTakesAThird() throws Exception {
        long id = draft(3100);
        // Adding a second inoculation entry to the stored draft makes the form open with two
        // vaccine blocks, so the add button should reveal a third.
        report(id).getAsJsonArray("aefiInoculation").add(JsonParser.parseString("{aefiId:" + id + "}"));
        Activity form = openDraft(aefi());
        assertEquals(View.VISIBLE, view(form, "aefi_add_vaccine_1").getVisibility());
        click(form, "iv_add_vaccine");
        assertEquals(View.VISIBLE, view(form, "aefi_add_vaccine_2").getVisibility());
    }

    @Test
    public void fillInSaveReopenAndSubmitADraft() throws Exception {
        long id = draft(3000);
        Activity a = aefi();
        Activity form = openDraft(a);
        type(form, "et_ym_ph", "B2026A");
        pick(form, "ll_jz_bw");
        type(form, "et_br_name", "王小二");
        click(form, "et_info_sex_nv");
        RecyclerView grid = (RecyclerView) view(form, "IncludeSideAddSymptom").findViewById(id("recyclerView"));
        // Grid index 4 is the symptom whose stored value is checked below as 头痛; the details test
        // checks the same index.
        row(grid, 4).findViewById(id("ch_txt")).performClick();
        click(form, "rb_dai_is");
        RecyclerView cards = view(form, "recyclerview_card");
        row(cards, 0).performClick();
        idle();
        // The first card cell starts an album picker for a result; answerAlbum replies with
        // card.png. The adapter grows from one cell to two once the upload finishes.
        answerAlbum(form, shadowOf(form).getNextStartedActivityForResult().intent, "card.png");
        assertTrue("the photo is uploaded", waitFor(() -> cards.getAdapter().getItemCount() == 2, 10_000));
        // tvSbmit only saves, so state stays 0 until the confirm step further down.
        click(form, "tvSbmit");
        assertToast("保存成功");
        JsonObject r = report(id);
        assertEquals(0, r.get("state").getAsInt());
        assertEquals("B2026A", r.getAsJsonArray("aefiInoculation").get(0).getAsJsonObject().get("batchNumber").getAsString());
        assertEquals("1", r.getAsJsonArray("aefiInoculation").get(0).getAsJsonObject().get("inoculationSite").getAsString());
        assertEquals("1", r.getAsJsonObject("aefiRecipient").get("sex").getAsString());
        assertEquals("头痛", r.getAsJsonObject("aefiSituation").get("symptom").getAsString());
        assertEquals("0", r.getAsJsonObject("aefiDiagnosis").get("classification").getAsString());
        String url = r.getAsJsonObject("aefiOther").getAsJsonArray("picArrTwo").get(0).getAsJsonObject().get("picPath").getAsString();
        // The stored URL must point at the stub server and end with a key FileApi holds, meaning
        // the uploaded file.
        assertTrue("the photo is stored: " + url, url.startsWith(StubServer.url()) && com.velveno.stubs.FileApi.objects.keySet().stream().anyMatch(url::endsWith));

        // Reopening from the still-open list activity checks that the saved values load back into
        // a new form.
        Activity again = openDraft(a);
        assertEquals("王小二", text(again, "et_br_name"));
        assertEquals("左上臂", text(again, "tv_jz_bw"));
        // An empty added vaccine block makes submit fail with the producer toast and leaves the
        // state at 0.
        click(again, "iv_add_vaccine");
        click(again, "iv_right_add");
        click(again, "tv_confirm");
        assertToast("请选择生产企业");
        assertEquals(0, report(id).get("state").getAsInt());
        // Removing that block with its own minus button lets the next submit go through.
        view(again, "aefi_add_vaccine_2").findViewById(id("iv_minue_vaccine")).performClick();
        click(again, "iv_right_add");
        click(again, "tv_confirm");
        assertTrue(waitFor(() -> report(id).get("state").getAsInt() == 1, 10_000));
        assertToast("提交成功");
        list(a, 0, 0); // both lists reload by themselves
        // Two submitted rows: the one the stub store already held and this draft.
        list(a, 1, 2);
    }

    @Test
    public void cancelADraftWithAReason() throws Exception {
        long id = draft(4000);
        Activity a = aefi();
        // The draft row's cancel action opens a reason prompt inside the list activity.
        row(list(a, 0, 1), 0).findViewById(id("tv_cancel")).performClick();
        idle();
        // Confirming with no reason is expected to leave the report a draft.
        click(a, "tv_confirm");
        assertEquals("no reason, no cancel", 0, report(id).get("state").getAsInt());
        ((com.velveno.base.widget.LinesEditView) view(a, "lin_content")).setContentText("重复上报 & 已合并");
        click(a, "tv_confirm");
        assertToast("操作成功");
        // State 2 marks the cancel, so the draft moves from tab 0 to tab 2.
        assertEquals(2, report(id).get("state").getAsInt());
        assertEquals("重复上报 & 已合并", report(id).get("remark").getAsString());
        list(a, 0, 0);
        list(a, 2, 1);
    }

    @Test
    public void detailsShowEachSectionAndTheCancelReason() throws Exception {
        JsonObject r = report(1001);
        // Stored report 1001 is turned into a cancelled report with a remark and one symptom, so
        // it shows on the cancelled tab with its reason.
        r.addProperty("state", 2);
        r.addProperty("remark", "家属撤回");
        r.getAsJsonObject("aefiSituation").addProperty("symptom", "头痛");
        Activity a = aefi();
        row(list(a, 2, 1), 0).performClick();
        Activity d = next();
        assertTrue(waitFor(() -> "家属撤回".equals(text(d, "tv_cancel")), 10_000));
        assertEquals(View.VISIBLE, view(d, "ll_all_cancel").getVisibility());
        assertEquals("202405A01", text(d, "et_ym_ph"));
        assertEquals("左上臂", text(d, "tv_jz_bw"));
        assertEquals("黄浦区疾病预防控制中心", text(d, "tv_ji_kong"));
        assertEquals("李小明", text(d, "et_br_name"));
        assertEquals("父母", text(d, "tv_lin_people"));
        assertEquals("否", text(d, "tv_type"));
        assertEquals("痊愈", text(d, "tv_zg_select"));
        RecyclerView grid = (RecyclerView) view(d, "IncludeSideAddSymptom").findViewById(id("recyclerView"));
        // Index 4 is the grid entry for 头痛, the only symptom set above.
        assertTrue("a single symptom is checked", ((android.widget.CheckBox) row(grid, 4).findViewById(id("ch_txt"))).isChecked());
        // Tapping a section header collapses that section's body.
        click(d, "ll_IncludeSideAddPeople");
        assertEquals(View.GONE, view(d, "IncludeSideAddPeople").getVisibility());
        click(d, "ll_cancel");
        assertEquals(View.GONE, view(d, "tv_cancel").getVisibility());
    }
}
