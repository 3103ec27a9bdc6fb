/*
 * Checks the 任务 tab of the main screen, whose pending and done lists mix visits, educations,
 * meetings and AEFI reports from the stub store. openTasks adds a draft AEFI report, logs in,
 * launches and taps the 任务 item of the bottom bar. It then searches the fragment tree until both
 * lists have loaded, 5 pending rows and 4 done. names and row force a tall layout so every row
 * exists as a child view. task(type, id) finds the live store record behind a row, and the tests
 * poll it after acting.
 */
package com.velveno.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velveno.AppTest;
import com.velveno.MainActivity;
import com.velveno.base.widget.LinesEditView;
import com.velveno.home.dialog.CancelVisitDialog;
import com.velveno.home.TaskFragment;
import com.velveno.home.tasknew.TaskFinishNewFragment;
import com.velveno.home.tasknew.TaskIngNewFragment;
import com.velveno.stubs.StubServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Tasks tab (任务) of the main screen. */
public class TaskTabTest extends AppTest {
    /**
     * Set by openTasks and shared by the test steps that follow it.
     */
    private Activity main;
    private Fragment pending, done;

    /** Logged in, the app started: the main screen, tab 任务, both lists loaded. */
    private void openTasks() throws Exception {
        // an AEFI report the user saved as a draft
        JsonObject draft = StubServer.store.list("aefiReports").get(0).getAsJsonObject().deepCopy();
        // The copy is a new report with id 1002, state 0 and clinicId 503. It shows as the pending
        // row 浦东新区陆家嘴社区卫生服务中心, and deepCopy leaves the seeded report untouched.
        draft.addProperty("aefiId", 1002);
        draft.addProperty("state", 0);
        draft.addProperty("clinicId", 503);
        StubServer.store.list("aefiReports").add(draft);
        loggedIn();
        launch();
        main = next();
        assertTrue(main instanceof MainActivity);
        ViewGroup bar = view(main, "bottom_bar");
        ((View) withText(bar.getChildAt(bar.getChildCount() - 1), "任务").getParent()).performClick();
        // The child fragments are created asynchronously, so the search is repeated inside the
        // poll until both are found.
        assertTrue(waitFor(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (!(f instanceof TaskFragment)) continue;
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof TaskIngNewFragment) pending = c;
                    if (c instanceof TaskFinishNewFragment) done = c;
                }
            }
            // done.getView() is checked before names, because names calls requireView.
            return pending != null && done != null && done.getView() != null
                    && names(pending).size() == 5 && names(done).size() == 4;
        }, 10_000));

    }

    private static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(id("recyclerView"));
    }

    /** The task names the list shows. */
    private static List<String> names(Fragment f) {
        RecyclerView rv = list(f);
        // A 20000 pixel tall layout makes the list lay out every row, so none is left out of the
        // children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id("tvVisitName"))).getText().toString());
        }
        return out;
    }

    private static View row(Fragment f, String name) {
        // Called only for its layout pass, so the rows exist before the search. A missing name
        // fails the test.
        names(f);
        RecyclerView rv = list(f);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            if (name.equals(((TextView) r.findViewById(id("tvVisitName"))).getText().toString())) return r;
        }
        throw new AssertionError("no row " + name);
    }

    private static void tap(View row, String idName) {
        row.findViewById(id(idName)).performClick();
        idle();
    }

    private static TextView withText(View v, String text) {
        // Depth first, with no check that the view is shown.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Parallel arrays indexed by task type: 0 visits, 1 educations, 2 meetings, 3 AEFI reports.
     * Each gives the store list and its id field.
     */
    private static final String[] LISTS = {"visits", "educations", "meetings", "aefiReports"}, IDS = {"visitId", "educationId", "conferenceId", "aefiId"};

    /** The area's own record behind a task of this type. */
    private static JsonObject task(int type, int id) {
        for (JsonElement e : StubServer.store.list(LISTS[type])) {
            // Returns the stored object itself, so later reads see server-side changes, or null if
            // no record has that id.
            if (e.getAsJsonObject().get(IDS[type]).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void pendingAndDoneListsShowTheUsersTasksAndPageOnRefreshAndLoadMore() throws Exception {
        openTasks();
        assertEquals(Arrays.asList("徐汇区疾病预防控制中心", "徐汇区枫林社区卫生服务中心", "冬季流感预防", "流感疫苗新进展", "浦东新区陆家嘴社区卫生服务中心"), names(pending));
        View visit = row(pending, "徐汇区疾病预防控制中心");
        assertEquals("计划拜访", ((TextView) visit.findViewById(id("tvType"))).getText().toString());
        // The seeded visit is planned three days from today, shown in the ISO yyyy-MM-dd form of
        // LocalDate.toString.
        assertEquals("in three days", java.time.LocalDate.now().plusDays(3).toString(), ((TextView) visit.findViewById(id("tvVisitTime"))).getText().toString());
        assertEquals("相关SKU(1)", ((TextView) visit.findViewById(id("tvSku"))).getText().toString());

        // 9 more done events: a refresh shows the first page of 10, loading more the other 3
        for (int i = 0; i < 9; i++) {
            // The copies take ids 900 to 908 and themes 补充宣教0 to 补充宣教8, giving 4 + 9 = 13 done
            // tasks.
            JsonObject t = task(1, 2).deepCopy();
            t.addProperty("educationId", 900 + i);
            t.addProperty("theme", "补充宣教" + i);
            StubServer.store.list("educations").add(t);
        }
        SmartRefreshLayout refresh = done.requireView().findViewById(id("refreshLayout"));
        // true refreshes to the first page of 10; false then appends the remaining 3.
        pull(refresh, true);
        assertTrue(waitFor(() -> names(done).size() == 10, 10_000));
        pull(refresh, false);
        assertTrue(waitFor(() -> names(done).size() == 13, 10_000));
        // The last copy added is expected as the first row of the second page.
        assertEquals("补充宣教8", names(done).get(10));
    }

    @Test
    public void theCategoryFilterNarrowsBothLists() throws Exception {
        openTasks();
        click(main, "tv_select_all");
        // The third option of the category filter is 公众教育, which leaves one task in each list.
        click(main, "llSelect3");
        assertEquals("公众教育", text(main, "tv_select_all"));
        assertTrue(waitFor(() -> names(pending).equals(List.of("冬季流感预防"))
                && names(done).equals(List.of("肺炎预防")), 10_000));
        // a category with no done task empties the done list
        StubServer.store.list("meetings").remove(task(2, 2));
        click(main, "tv_select_all");
        click(main, "llSelect4");
        assertTrue(waitFor(() -> names(pending).equals(List.of("流感疫苗新进展")) && names(done).isEmpty(), 10_000));
    }

    @Test
    public void cancellingAPendingTaskWithAReasonTakesItOffTheList() throws Exception {
        openTasks();
        String[] rows = {"徐汇区疾病预防控制中心", "冬季流感预防", "流感疫苗新进展", "浦东新区陆家嘴社区卫生服务中心"};
        // Each pair gives the task type and record id behind the row at the same index.
        int[][] keys = {{0, 1}, {1, 1}, {2, 1}, {3, 1002}};
        for (int i = 0; i < rows.length; i++) {
            tap(row(pending, rows[i]), "tv_cancel");
            View dialog = view(main, "content");
            while (!(dialog instanceof CancelVisitDialog)) dialog = (View) dialog.getParent();
            ((LinesEditView) dialog.findViewById(id("content"))).setContentText("客户改约 " + i);
            tap(dialog, "tv_confirm");
            JsonObject t = task(keys[i][0], keys[i][1]);
            // Records with a state field are checked there, the others on completionState. Either
            // way a cancel sets it to 2.
            assertTrue(rows[i], waitFor(() -> t.get(t.has("state") ? "state" : "completionState").getAsInt() == 2, 10_000));
            assertEquals("客户改约 " + i, t.get("remark").getAsString());
            String gone = rows[i];
            assertTrue(waitFor(() -> !names(pending).contains(gone), 10_000));
        }
        // The last pending row is left, because its tv_cancel is never tapped.
        assertEquals(List.of("徐汇区枫林社区卫生服务中心"), names(pending));
    }

    @Test
    public void reschedulingAPlannedVisitSendsTheNewDateToTheServer() throws Exception {
        openTasks();
        // The AEFI row hides tvModifyTime, while the planned visit shows it.
        assertEquals(View.GONE, row(pending, "浦东新区陆家嘴社区卫生服务中心").findViewById(id("tvModifyTime")).getVisibility());
        tap(row(pending, "徐汇区疾病预防控制中心"), "tvModifyTime");
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker at its default stores today as planDate in yyyy-MM-dd form, and
        // the row then shows the same date.
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(waitFor(() -> today.equals(task(0, 1).get("planDate").getAsString()), 10_000));
        assertTrue(waitFor(() -> today.equals(((TextView) row(pending, "徐汇区疾病预防控制中心").findViewById(id("tvVisitTime"))).getText().toString()), 10_000));
    }

    @Test
    public void aTasksRelatedSkusAreListed() throws Exception {
        openTasks();
        // The SKU list opened from the done AEFI row is titled 相关疫苗SKU and lists its vaccine.
        tap(row(done, "黄浦区外滩街道社区卫生服务中心"), "tvSku");
        assertEquals("相关疫苗SKU", text(main, "tvtitle"));
        assertTrue(withText(main.getWindow().getDecorView(), "四价流感病毒裂解疫苗") != null);
    }

    @Test
    public void aPendingTaskOpensItsEditScreenAndADoneOneItsDetails() throws Exception {
        openTasks();
        // Each entry holds a row name, the screen it should open and the extra carrying the id.
        // The first four come from the pending list, the rest from done. The same visit name
        // appears in both lists with ids 1 and 3.
        String[][] open = {
            {"徐汇区疾病预防控制中心", "EditNewVisitActivity", "visitId"}, {"冬季流感预防", "EditEducationActivity", "educationId"},
            {"流感疫苗新进展", "EditMeetingActivity", "meetingId"}, {"浦东新区陆家嘴社区卫生服务中心", "AddAEFIActivity", "id"},
            {"徐汇区疾病预防控制中心", "DetailsNewVisitActivity", "visitId"}, {"肺炎预防", "DetailsEducationActivity", "educationId"},
            {"肺炎球菌疾病负担", "DetailsMeetingActivity", "meetingId"}, {"黄浦区外滩街道社区卫生服务中心", "AEFIDetailsActivity", "id"}};
        long[] ids = {1, 1, 1, 1002, 3, 2, 2, 1001};
        for (int i = 0; i < open.length; i++) {
            row(i < 4 ? pending : done, open[i][0]).performClick();
            android.content.Intent next = nextStarted();
            assertTrue(open[i][1], next.getComponent().getClassName().endsWith("." + open[i][1]));
            // The id extra is read as a Number, so it passes whether it was put as an int or a
            // long.
            assertEquals(open[i][1], ids[i], ((Number) next.getExtras().get(open[i][2])).longValue());
            Activity screen = start(next);
            String shown = open[i][0];
            assertTrue(open[i][1] + " shows " + shown, waitFor(() -> withText(screen, shown) != null, 10_000));
        }
    }
}
