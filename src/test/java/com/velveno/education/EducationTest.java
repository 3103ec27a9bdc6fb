/*
 * Drives the public-education screens end to end against the stub server, the way a user would.
 * Each test opens the list route through ListScreens.open, moves through tabs, rows, pickers and
 * the edit or detail screen, and then checks either the rows shown or the record held in the stub
 * server's store. The store's educations list is the shared state, and tests read and change its
 * records in place through record(). The assertions treat completionState 0 as saved, 1 as
 * completed and 2 as cancelled. Loading is asynchronous, so every expectation is polled with
 * waitFor rather than checked once.
 */
package com.velveno.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velveno.base.widget.LinesEditView;
import com.velveno.stubs.StubServer;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Public education events (workbench → 公众教育). */
public class EducationTest extends ListScreens {

    /**
     * Seeds eleven copies of record 1 (ids 100 to 110), so the pending tab holds 12 events: paging
     * shows 10, and pulling up appends the other 2 for 12. The copies differ from record 1 only in
     * id and educationSource, so either all of them pass a filter or none do. The llSelect3 filter
     * leaving a single row therefore shows that only record 1 passes it.
     */
    @Test
    public void listsFilterRefreshAndPage() throws Exception {
        for (int i = 0; i < 11; i++) {
            // deepCopy is needed because record() returns the live object in the store; adding it
            // unchanged would put the same JsonObject in the list eleven times, and each id change
            // would rewrite record 1 as well.
            JsonObject e = record("educations", "educationId", 1).deepCopy();
            e.addProperty("educationId", 100 + i);
            e.addProperty("educationSource", 0);
            StubServer.store.list("educations").add(e);
        }
        Activity a = open("/education/activity");
        View pending = page(a, 0);
        assertTrue("first page of 10", rowsBecome(pending, 10));
        pull(pending, false);
        assertTrue("second page appended", rowsBecome(pending, 12));

        pending.findViewById(id("tv_select_all")).performClick();
        click(a, "llSelect3");
        assertTrue("only assigned tasks", rowsBecome(pending, 1));
        // After a filter is chosen, the header button shows that filter's label.
        assertEquals("下达任务", ((TextView) pending.findViewById(id("tv_select_all"))).getText().toString());

        // the last page's footer has played out, as it has by the time a user taps
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Switching back to llSelect1 restarts the list at page 1 with 10 rows, and the next pull
        // must still page on to 12 even though the previous filtered load returned one short page.
        pending.findViewById(id("tv_select_all")).performClick();
        click(a, "llSelect1");
        assertTrue(rowsBecome(pending, 10));
        pull(pending, false);
        assertTrue("a full first page after a short one pages on", rowsBecome(pending, 12));
        // Pulling down reloads from page 1, so the 2 appended rows are dropped and the count falls
        // back to 10.
        pull(pending, true);
        assertTrue("refreshed to page 1 of all", rowsBecome(pending, 10));

        // The done tab starts with one seeded event, and llSelect3 empties it. The cancelled tab
        // keeps its single row.
        View done = page(a, 1);
        assertTrue(rowsBecome(done, 1));
        done.findViewById(id("tv_select_all")).performClick();
        click(a, "llSelect3");
        assertTrue("no assigned event is done: the done list empties", rowsBecome(done, 0));
        assertTrue(rowsBecome(page(a, 2), 1));
    }

    /**
     * Cancelling a pending event writes completionState 2 and the typed reason into remark on the
     * stub record, and the cancelled tab grows from its seeded 1 row to 2.
     */
    @Test
    public void cancelPendingEventWithReason() throws Exception {
        Activity a = open("/education/activity");
        View pending = page(a, 0);
        assertTrue(rowsBecome(pending, 1));
        row(pending, "recyclerView", 0).findViewById(id("tv_cancel")).performClick();
        LinesEditView reason = view(a, "content");
        reason.setContentText("场地临时关闭");
        click(a, "tv_confirm");

        JsonObject e = record("educations", "educationId", 1);
        // The lambda re-reads e's fields on every poll until the state turns to 2 or 5 seconds
        // pass.
        assertTrue(waitFor(() -> e.get("completionState").getAsInt() == 2, 5000));
        assertEquals("场地临时关闭", e.get("remark").getAsString());
        assertTrue("moves to 已取消", rowsBecome(page(a, 2), 2));
    }

    /**
     * Opens the pending row's editor and waits for the saved theme to fill etTheme1 before typing,
     * so the arriving load does not replace the typed text. It then submits, confirms, and expects
     * state 1 and the new theme on the record.
     */
    @Test
    public void editPendingEventAndComplete() throws Exception {
        Activity list = open("/education/activity");
        View pending = page(list, 0);
        assertTrue(rowsBecome(pending, 1));
        row(pending, "recyclerView", 0).performClick();
        Activity a = next();
        assertTrue("loaded", waitFor(() -> "冬季流感预防".equals(text(a, "etTheme1")), 5000));
        assertEquals("线下", text(a, "tv_education_line"));
        type(view(a, "etTheme1"), "冬季流感与肺炎预防");
        click(a, "tvSubmit");
        click(a, "tv_confirm");

        JsonObject e = record("educations", "educationId", 1);
        assertTrue("completed", waitFor(() -> e.get("completionState").getAsInt() == 1, 5000));
        assertEquals("冬季流感与肺炎预防", e.get("theme").getAsString());
        // A completed submit finishes the editor.
        assertTrue("closed", waitFor(a::isFinishing, 5000));
    }

    /**
     * The list is opened first only for its setup, which sets ARouter's context and logs in. The
     * editor is then reached directly with educationId 999, a load the test expects to fail.
     */
    @Test
    public void saveAfterTheEventFailedToLoadKeepsTheScreen() throws Exception {
        open("/education/activity");
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/edit_education/activity").withInt("educationId", 999).navigation(app);
        Activity a = next();
        // tv_education_line reading 线下 marks the end of the load attempt. Tapping save after that
        // must leave the activity running.
        assertTrue("the failed load is done", waitFor(() -> "线下".equals(text(a, "tv_education_line")), 10_000));
        click(a, "tvSave");
        assertTrue("the form stays open", !a.isFinishing());
    }

    /**
     * Gives record 2, a done event, one attachment module holding an image, a video and a PDF
     * served from the stub server's file store. The test then checks that each tile opens its own
     * viewer.
     */
    @Test
    public void detailsOpenImageVideoAndDocument() throws Exception {
        String store = StubServer.url() + "/app-files/upload/33/";
        JsonArray files = JsonParser.parseString("[{\"moduleFileId\":102,\"name\":\"活动照片\",\"moduleFile\":{\"moduleFileId\":102,\"name\":\"活动照片\",\"whetherRequire\":1,\"whetherCustom\":0},"
                + "\"fileList\":[{\"picId\":1,\"name\":\"a.jpg\",\"picPath\":\"" + store + "a.jpg\"},{\"picId\":2,\"name\":\"v.mp4\",\"picPath\":\"" + store + "v.mp4\"},"
                + "{\"picId\":3,\"name\":\"plan\",\"picPath\":\"" + store + "plan.pdf\"}]}]").getAsJsonArray();
        record("educations", "educationId", 2).add("fileVos", files);

        Activity list = open("/education/activity");
        View finished = page(list, 1);
        assertTrue(rowsBecome(finished, 1));
        row(finished, "recyclerView", 0).performClick();
        Activity a = next();
        // Waiting for tvSku lets the detail layout load before the text checks run.
        assertTrue(waitFor(() -> a.findViewById(id("tvSku")) != null, 5000));
        assertEquals("23价肺炎球菌多糖疫苗", text(a, "tvSku"));
        assertEquals("线上", text(a, "tvLine"));
        assertEquals("新媒体宣传", text(a, "tvType"));

        // The module sits at row 1 of fileRecycler, and its tiles follow the fileList order: image
        // at 0, video at 1, document at 2.
        View module = row(a.findViewById(android.R.id.content), "fileRecycler", 1);
        row(module, "imageRecycler", 0).performClick();
        Intent preview = nextStarted();
        assertNotNull("image preview", preview);
        assertTrue(preview.getComponent().getClassName(), preview.getComponent().getClassName().contains("ImagePreview"));

        row(module, "imageRecycler", 1).performClick();
        assertNotNull("video player", view(a, "exoview"));

        // The PDF's bytes are put under the key that matches its upload path before the tap, so
        // the download has content to fetch.
        com.velveno.stubs.FileApi.objects.put("upload/33/plan.pdf", "活动方案".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        row(module, "imageRecycler", 2).performClick();
        // the downloader's service, started as Android starts a service
        assertTrue(waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedService() != null, 5000));
        // Robolectric only records a started service, so the test builds the FileDownloadService
        // from that intent and runs its start command itself. Without this step nothing is
        // downloaded and no viewer starts.
        org.robolectric.Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Intent viewer = nextStarted();
        assertEquals("com.weltalix.library.fileviewer.tbs.TBSFileViewActivity", viewer.getComponent().getClassName());
        // The viewer receives the downloaded file's path, and that file must contain exactly the
        // bytes stored above.
        assertEquals("活动方案", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(viewer.getStringExtra("path"))), java.nio.charset.StandardCharsets.UTF_8));

    }

    /**
     * Tries offline first: saving without an area, and then without the required 活动照片, both leave
     * the store at its 3 seeded events. It then switches to online, fills the media fields, people
     * and attachments, and expects the save to add a fourth record.
     */
    @Test
    public void createEventRefusedUntilCompleteThenSaved() throws Exception {
        Activity list = open("/education/activity");
        click(list, "iv_visit_plan");
        Activity a = next();
        click(a, "rb_online_down");
        click(a, "ll_education_type");
        pickFirst();
        assertEquals("社区义诊", text(a, "tv_education_type"));
        click(a, "tvSave");
        assertEquals("refused without an area", 3, StubServer.store.list("educations").size());
        click(a, "ll_education_area");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        submitPicker();
        click(a, "ll_education_sku");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
        pickFirst();
        click(a, "tvSave");
        assertEquals("refused without the required 活动照片", 3, StubServer.store.list("educations").size());

        // Switching to online rebuilds the choices, so type, area and SKU are picked again, and
        // the first type is now 传统媒体宣传.
        click(a, "rb_online");
        click(a, "ll_education_type");
        pickFirst();
        click(a, "ll_education_area");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
        submitPicker();
        click(a, "ll_education_sku");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
        pickFirst();
        type(view(a, "etMedia2"), "健康上海");
        type(view(a, "etTitle2"), "流感疫苗问答");
        type(view(a, "etReadNumber2"), "300");
        click(a, "ll_people2");
        // Index 2 picks 张伟, the name checked as publicityDirector below.
        row(a.getWindow().getDecorView(), "recyclerView", 2).performClick();   // the team by pinyin: 李娜, 王强, 张伟, 赵敏
        click(a, "tvSbmit");
        // Opens the list of other attachment items, adds the one at row 1, then closes the list
        // with ivClose.
        click(a, "ll_select_other");
        row(a.getWindow().getDecorView(), "recyclerView", 1).performClick();
        click(a, "ivClose");
        click(a, "tvAddFile");
        View name = view(a, "et_content");
        type(name, "媒体截图");
        ((View) name.getParent()).findViewById(id("tvSubmit")).performClick();
        idle();
        click(a, "tvSave");

        // Saving is asynchronous, so the test waits for the store to reach 4 entries; the new
        // record is the last one, at index 3.
        assertTrue("saved", waitFor(() -> StubServer.store.list("educations").size() == 4, 5000));
        JsonObject e = StubServer.store.list("educations").get(3).getAsJsonObject();
        assertEquals(0, e.get("completionState").getAsInt());
        assertEquals("线上", e.get("isOnline").getAsString());
        assertEquals("传统媒体宣传", e.get("educationTypeName").getAsString());
        assertEquals("流感疫苗问答", e.get("title").getAsString());
        assertEquals("张伟", e.get("publicityDirector").getAsString());
        String files = e.get("fileVos").toString();
        // The saved fileVos must name both 签到表 and the custom 媒体截图.
        assertTrue(files, files.contains("签到表") && files.contains("媒体截图"));
    }

    /**
     * Fills an offline event, including its required 活动照片 photo, and submits it. A single submit
     * stores the event as completed, state 1.
     */
    @Test
    public void createOfflineEventWithItsRequiredPhotoAndSubmit() throws Exception {
        Activity list = open("/education/activity");
        click(list, "iv_visit_plan");
        Activity a = next();
        click(a, "rb_online_down");
        click(a, "ll_education_type");
        pickFirst();
        click(a, "ll_education_area");
        submitPicker();
        click(a, "ll_education_sku");
        pickFirst();
        type(view(a, "etTheme1"), "社区流感疫苗咨询");
        type(view(a, "etAddress1"), "徐汇区社区服务中心");
        // Row 0 of fileRecycler is the 活动照片 item whose absence caused the earlier refusal.
        View photos = row(a.findViewById(android.R.id.content), "fileRecycler", 0);
        assertEquals("活动照片", ((TextView) photos.findViewById(id("tvName"))).getText().toString());
        attachPhoto(a, photos);
        click(a, "tvSubmit");
        // Submitting shows a confirmation, and the event is written only after it is answered.
        confirm(a, "确定是否提交完成");

        assertTrue("submitted", waitFor(() -> StubServer.store.list("educations").size() == 4, 5000));
        JsonObject e = StubServer.store.list("educations").get(3).getAsJsonObject();
        assertEquals(1, e.get("completionState").getAsInt());
        assertEquals("社区义诊", e.get("educationTypeName").getAsString());
        JsonObject file = e.getAsJsonArray("fileVos").get(0).getAsJsonObject().getAsJsonArray("fileList").get(0).getAsJsonObject();
        // A picPath under the stub's /app-files/ store shows the photo was uploaded, not kept as a
        // local file.
        assertTrue(file.toString(), file.get("picPath").getAsString().startsWith(StubServer.url() + "/app-files/"));
    }
}
