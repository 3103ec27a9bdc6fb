/*
 * Drives the academic meeting screens through the stub server. It checks what the list, edit,
 * details and add screens show, and what the stored meeting records become. Each test opens the
 * list route and moves to a page or screen, where page 0 is pending, 1 is finished and 2 is
 * cancelled. It acts on views by their id names, then polls the "meetings" list in
 * StubServer.store until the change lands. The tests rely on the seeded store: three meetings,
 * conferenceId 1 pending with theme 流感疫苗新进展, and conferenceId 2 finished. A created meeting is
 * therefore expected at index 3.
 */
package com.velveno.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velveno.base.widget.LinesEditView;
import com.velveno.education.ListScreens;
import com.velveno.stubs.StubServer;
import org.junit.Test;

/** Academic meetings (workbench → 学术会议). */
public class MeetingTest extends ListScreens {

    @Test
    public void listsFilterRefreshAndPage() throws Exception {
        // Ten copies with ids 100 to 109 give the pending list 11 rows, one more than the first
        // page of 10. The self-created filter is expected to keep exactly these ten, since each
        // has conferenceSource 0.
        for (int i = 0; i < 10; i++) {
            // record hands back the stored object itself, as the cancel test reads changes from
            // it. Without deepCopy, addProperty would rewrite meeting 1, and the same object would
            // be added ten times.
            JsonObject m = record("meetings", "conferenceId", 1).deepCopy();
            m.addProperty("conferenceId", 100 + i);
            m.addProperty("conferenceSource", 0);
            StubServer.store.list("meetings").add(m);
        }
        Activity a = open("/meeting/activity");
        View pending = page(a, 0);
        assertTrue("first page of 10", rowsBecome(pending, 10));
        // Passing false loads the next page rather than refreshing, so the count grows from 10 to
        // 11.
        pull(pending, false);
        assertTrue("second page appended", rowsBecome(pending, 11));
        // Opens the filter from tv_select_all, then picks its second option.
        pending.findViewById(id("tv_select_all")).performClick();
        click(a, "llSelect2");
        assertTrue("only self-created", rowsBecome(pending, 10));
        // The finished and cancelled pages still hold their single seeded row each.
        assertTrue(rowsBecome(page(a, 1), 1));
        assertTrue(rowsBecome(page(a, 2), 1));
    }

    @Test
    public void cancelPendingMeeting() throws Exception {
        Activity a = open("/meeting/activity");
        View pending = page(a, 0);
        assertTrue(rowsBecome(pending, 1));
        page(a, 1); // 已取消 is made beside it
        // Takes the cancelled list from the adapter's item 2 without selecting that tab. Its
        // reload after the cancel is then checked without any tap on it; it starts with one row.
        View cancelled = ((FragmentStatePagerAdapter) ((ViewPager) view(a, "viewpager")).getAdapter()).getItem(2).requireView();
        assertTrue(rowsBecome(cancelled, 1));
        // Cancels the only pending row, entering a reason in the dialog before confirming.
        row(pending, "recyclerView", 0).findViewById(id("tv_cancel")).performClick();
        ((LinesEditView) view(a, "content")).setContentText("专家无法到场");
        click(a, "tv_confirm");

        JsonObject m = record("meetings", "conferenceId", 1);
        // A cancel is expected to set completionState to 2 and to store the reason as remark.
        assertTrue(waitFor(() -> m.get("completionState").getAsInt() == 2, 5000));
        assertEquals("专家无法到场", m.get("remark").getAsString());
        // The cancelled list grows from 1 to 2 rows without being pulled or selected.
        assertTrue("已取消 reloads by itself", rowsBecome(cancelled, 2));
    }

    /** The pending meeting's edit screen, opened from the list and loaded. */
    private Activity editPendingMeeting() throws Exception {
        Activity list = open("/meeting/activity");
        View pending = page(list, 0);
        assertTrue(rowsBecome(pending, 1));
        row(pending, "recyclerView", 0).performClick();
        Activity a = next();
        // Polls until the loaded theme appears in etTheme, so later typing goes into a filled
        // form.
        assertTrue("loaded", waitFor(() -> "流感疫苗新进展".equals(text(a, "etTheme")), 5000));
        return a;
    }

    @Test
    public void editPendingMeetingAndComplete() throws Exception {
        Activity a = editPendingMeeting();
        // Typing 80 and submitting completes the meeting: completionState 1, personCount 80, and
        // the screen finishes.
        type(view(a, "etPeopleNum"), "80");
        click(a, "tvSubmit");
        click(a, "tv_confirm");

        JsonObject m = record("meetings", "conferenceId", 1);
        assertTrue("completed", waitFor(() -> m.get("completionState").getAsInt() == 1, 5000));
        assertEquals(80, m.get("personCount").getAsInt());
        assertTrue("closed", waitFor(a::isFinishing, 5000));
    }

    @Test
    public void anAttendeeCountPastAnIntIsRefusedWithoutACrash() throws Exception {
        Activity a = editPendingMeeting();
        // The value 12345678901 is above Integer.MAX_VALUE, which is 2147483647. The test passes
        // only if saving throws nothing and the screen stays open.
        type(view(a, "etPeopleNum"), "12345678901");
        click(a, "tvSave");
        assertTrue("refused by the 1000 limit", !a.isFinishing());
    }

    @Test
    public void detailsWithAttachments() throws Exception {
        // Adds two file modules to meeting 2. The first, 会议照片, holds one image a.jpg under the
        // stub's upload path. The second, 签到表, is empty.
        String store = StubServer.url() + "/app-files/upload/33/";
        record("meetings", "conferenceId", 2).add("fileVos", JsonParser.parseString(
                "[{\"moduleFileId\":121,\"name\":\"会议照片\",\"whetherRequire\":1,\"whetherCustom\":0,\"fileVos\":[{\"picId\":1,\"name\":\"a.jpg\",\"picPath\":\""
                        + store + "a.jpg\"}]},{\"moduleFileId\":122,\"name\":\"签到表\",\"whetherRequire\":0,\"fileVos\":[]}]"));
        Activity list = open("/meeting/activity");
        View finished = page(list, 1);
        assertTrue(rowsBecome(finished, 1));
        row(finished, "recyclerView", 0).performClick();
        Activity a = next();
        // Details load asynchronously, so the test waits for tvSku to exist before reading texts.
        assertTrue(waitFor(() -> a.findViewById(id("tvSku")) != null, 5000));
        assertEquals("23价肺炎球菌多糖疫苗", text(a, "tvSku"));
        assertEquals("线上会议", text(a, "tvType"));

        View files = a.findViewById(android.R.id.content);
        // The 会议照片 module is expected at row 1 of fileRecycler, not at row 0.
        View module = row(files, "fileRecycler", 1);
        assertEquals("会议照片", ((android.widget.TextView) module.findViewById(id("tvName"))).getText().toString());
        // Tapping the module's first image must start some activity.
        row(module, "imageRecycler", 0).performClick();
        Intent preview = nextStarted();
        assertNotNull("image preview", preview);
    }

    @Test
    public void createOnlineMeetingAndSave() throws Exception {
        Activity list = open("/meeting/activity");
        click(list, "iv_visit_plan");
        Activity a = next();
        // With the online radio chosen, the first meeting type offered is 线上会议.
        click(a, "rb_online");
        click(a, "ll_meeting_type");
        pickFirst();
        assertEquals("线上会议", text(a, "tv_meeting_type"));
        // Saving without a SKU is refused, and the store keeps its three seeded meetings.
        click(a, "tvSave");
        assertEquals("refused without a SKU", 3, StubServer.store.list("meetings").size());

        click(a, "ll_meeting_sku");
        // The SKU list comes from the server, so the test waits for its dialog to show before
        // picking.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        pickFirst();
        // Both time pickers are confirmed at their default positions.
        click(a, "ll_meeting_begin_time");
        submitPicker();
        click(a, "ll_meeting_end_time");
        submitPicker();
        type(view(a, "etOnlineChannel"), "腾讯会议");
        type(view(a, "etOnlineLink"), "http://meet.example.com/1");
        type(view(a, "etTheme"), "流感季防控");
        // A count of 1200 is over the 1000 limit and is refused; 120 is then typed in its place.
        type(view(a, "etPeopleNum"), "1200");
        click(a, "tvSave");
        assertEquals("refused above 1000 attendees", 3, StubServer.store.list("meetings").size());
        type(view(a, "etPeopleNum"), "120");

        // Picks the first entry of the list that ll_select_other shows, then closes it. The final
        // check expects this to add the 活动照片 module.
        click(a, "ll_select_other");
        row(a.getWindow().getDecorView(), "recyclerView", 0).performClick();
        click(a, "ivClose");
        // tvAddFile asks for a file module name. Its own tvSubmit is found through the parent of
        // et_content, because the screen has a tvSubmit of its own.
        click(a, "tvAddFile");
        View name = view(a, "et_content");
        type(name, "会议纪要");
        ((View) name.getParent()).findViewById(id("tvSubmit")).performClick();
        idle();
        click(a, "tvSave");

        // Saving, not submitting, stores the new meeting at index 3 with completionState 0. For an
        // online meeting, isOnline is the string "0".
        assertTrue("saved", waitFor(() -> StubServer.store.list("meetings").size() == 4, 5000));
        JsonObject m = StubServer.store.list("meetings").get(3).getAsJsonObject();
        assertEquals(0, m.get("completionState").getAsInt());
        assertEquals("0", m.get("isOnline").getAsString());
        assertEquals("http://meet.example.com/1", m.get("onlineLink").getAsString());
        assertEquals(120, m.get("personCount").getAsInt());
        String files = m.get("fileVos").toString();
        assertTrue(files, files.contains("活动照片") && files.contains("会议纪要"));
    }

    @Test
    public void createOfflineMeetingWithItsRequiredPhotoAndSubmit() throws Exception {
        Activity list = open("/meeting/activity");
        click(list, "iv_visit_plan");
        Activity a = next();
        // Chooses offline, where the first meeting type is 学术沙龙 and an area and address are
        // needed.
        click(a, "rb_online_down");
        click(a, "ll_meeting_type");
        pickFirst();
        assertEquals("学术沙龙", text(a, "tv_meeting_type"));
        // The area picker is confirmed at its default, which must still give a positive cityId.
        click(a, "ll_meeting_area");
        submitPicker();
        click(a, "ll_meeting_sku");
        pickFirst();
        type(view(a, "etAddress"), "徐汇区中心医院报告厅");
        type(view(a, "etTheme"), "流感疫苗接种实践");
        type(view(a, "etPeopleNum"), "60");
        // Attaches a photo to row 0 of fileRecycler, the module that must be filled before
        // submitting.
        attachPhoto(a, row(a.findViewById(android.R.id.content), "fileRecycler", 0));
        // Submitting asks for confirmation with 确定是否提交完成. After it, the new record has
        // completionState 1 and isOnline "1".
        click(a, "tvSubmit");
        confirm(a, "确定是否提交完成");

        assertTrue("submitted", waitFor(() -> StubServer.store.list("meetings").size() == 4, 5000));
        JsonObject m = StubServer.store.list("meetings").get(3).getAsJsonObject();
        assertEquals(1, m.get("completionState").getAsInt());
        assertEquals("1", m.get("isOnline").getAsString());
        assertEquals(60, m.get("personCount").getAsInt());
        assertTrue(m.get("cityId").getAsInt() > 0);
        String files = m.get("fileVos").toString();
        // The uploaded photo's path must point at the stub server's /app-files/ store.
        assertTrue(files, files.contains(StubServer.url() + "/app-files/"));
    }
}
