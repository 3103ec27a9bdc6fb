/*
 * Drives the Me tab and each screen it reaches against the stub server. The screens covered are
 * profile and phone edits, the business card, products and their regions, product documents,
 * settings with the version check and logout, password change, the push switch and
 * account-cancellation feedback. Tests start through me() or meTab() and reach screens with
 * open(). They check results both on screen and in the stub's user record returned by user().
 * row(), list() and dialog() poll until asynchronous loading has produced the view they return,
 * and picture() with pick() simulates choosing device photos in the Matisse picker.
 */
package com.velveno.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velveno.AppTest;
import com.velveno.activity.login.LoginActivity;
import com.velveno.stubs.FileApi;
import com.velveno.stubs.StubServer;
import cn.jpush.android.api.JPushInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab (我的) and the screens it opens. */
public class MeTest extends AppTest {

    /**
     * Returns the stub's live record for the seeded user, so tests read what the server holds
     * after each request.
     */
    private JsonObject user() {
        return StubServer.store.user("zhangwei");
    }

    /** The app started with the saved login, on the Me tab, the user shown. */
    private Activity me() throws Exception {
        loggedIn();
        // loggedIn() must come first, because meTab() goes through the splash, which reaches the
        // main screen only with a saved login.
        return meTab();
    }

    /**
     * Opens the Me tab and waits until both the region count and the user's mobile are shown, so
     * callers start on a loaded tab. It does no login of its own, which lets the cancellation test
     * seed a different account first.
     */
    private Activity meTab() throws Exception {
        Activity main = afterSplash();
        tap(main, "我的");
        assertTrue(waitFor(() -> "2".equals(text(main, "tv_fz_qu")), 10_000));
        assertTrue("the user's details are in", waitFor(() -> !text(main, "tv_mobile").isEmpty(), 10_000));
        return main;
    }

    /** Taps the view and starts the screen it opens. */
    private Activity open(Activity a, String id) throws Exception {
        // Chained calls such as open(open(main, a), b) walk through nested screens, one started
        // activity at a time.
        click(a, id);
        return next();
    }

    private static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    private static RecyclerView list(View root, String id) throws InterruptedException {
        // Polls up to 5 seconds for the view, then looks it up once more; if it never appeared,
        // the result is null.
        waitFor(() -> root.findViewById(id(id)) != null, 5000);
        return root.findViewById(id(id));
    }

    private static boolean rowsBecome(RecyclerView list, int n) throws InterruptedException {
        // True once the adapter exists and holds exactly n items; a count that overshoots n keeps
        // waiting until the 10-second timeout.
        return waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n, 10_000);
    }

    /** Row i of the list, laid out. */
    private static View row(RecyclerView list, int i) throws InterruptedException {
        // Waits for at least i+1 items and scrolls row i into view so the RecyclerView binds it,
        // then waits for its view holder. A holder still missing after 5 seconds ends in a
        // NullPointerException.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i, 10_000);
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static Dialog dialog() throws InterruptedException {
        // Only the most recently created dialog is considered, and it must be showing; an older
        // open dialog does not satisfy the wait.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the shown view under root whose text is this. */
    private static void tapIn(View root, String text) {
        // Clicks every shown TextView under root with exactly this text, not only the first,
        // because the loop keeps visiting siblings after a match.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            idle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapIn(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** A picture the user has on the device, in the public Pictures folder. */
    private static File picture(String name) throws Exception {
        // Writes a blank 40 by 40 ARGB PNG into the public Pictures directory, creating the
        // directory when needed, so the photo picker has a real image to list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** In the photo picker the screen opened: chooses the first count pictures, confirms, and hands the choice back. */
    private void pick(Activity screen, int count) throws Exception {
        // The screen's click must have started Matisse's picker activity; the test then starts it
        // by hand and searches it for its grid.
        Intent album = nextStarted();
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", album.getComponent().getClassName());
        Activity picker = start(album);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Picking starts at position 1, so the grid must hold more than count items: two picks
        // need at least 3.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > count, 5000));
        for (int i = 1; i <= count; i++) grid.performItemClick(null, i, i);   // 0 is the camera tile
        // The confirm button's label carries the count, for example 确定(2) after two picks.
        tap(picker, "确定(" + count + ")");
        // Delivers the picker's result code and intent back to the screen as a result for the
        // album intent, since the test started the picker itself.
        shadowOf(screen).receiveResult(album, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static int uploads(int type) {
        // Counts the uploads in FileApi's store whose type field equals the given number.
        int n = 0;
        for (JsonObject f : FileApi.files.values()) if (f.get("type").getAsInt() == type) n++;
        return n;
    }

    // 1. profile

    @Test
    public void editProfileWithANewAvatarAndTheMeTabShowsIt() throws Exception {
        // The picture must exist before the picker lists the device's images.
        picture("portrait.png");
        Activity main = me();
        Activity edit = open(main, "ll_edit_infonation");
        assertEquals("zhangwei@example.com", text(edit, "et_email"));
        type(edit, "et_email", "zw@example.com");
        type(edit, "et_position", "大区经理");
        click(edit, "iv_avatar");
        pick(edit, 1);
        // The avatar is uploaded on picking, before save, so the test waits for the single type-13
        // upload first.
        assertTrue("the avatar is uploaded", waitFor(() -> uploads(13) == 1, 15_000));
        click(edit, "tv_save");
        assertTrue(waitFor(edit::isFinishing, 10_000));
        assertEquals("zw@example.com", user().get("email").getAsString());
        assertEquals("大区经理", user().get("position").getAsString());
        String avatar = user().get("avatar").getAsString();
        // The saved avatar is the stub's upload address for type 13, so the server stored the
        // uploaded file's URL rather than a local path.
        assertTrue(avatar, avatar.startsWith(StubServer.url() + "/app-files/upload/13/"));

        // Opening the profile again from the header shows the server's new values, so the Me tab
        // reloaded the user.
        Activity again = open(main, "ll_header");
        assertTrue("the Me tab reloaded the user", waitFor(() -> "zw@example.com".equals(text(again, "et_email")), 10_000));
        assertEquals("大区经理", text(again, "et_position"));
    }

    // 2. phone

    @Test
    public void changePhoneWithTheServersCode() throws Exception {
        Activity main = me();
        Activity edit = open(main, "ll_edit_infonation");
        assertEquals("13800000001", text(edit, "tv_phone"));
        Activity phone = open(edit, "ll_phone");
        type(phone, "et_phone", "13900000002");
        // Records the button's label before sending; a change in it marks the start of the
        // countdown.
        String getCode = text(phone, "tv_get_code");
        click(phone, "tv_get_code");
        // The code is filed under the new number with suffix /3, unlike the /2 key of the
        // forgotten-password flow.
        assertTrue("code sent", waitFor(() -> StubServer.store.sms.containsKey("13900000002/3"), 10_000));
        assertTrue("the screen counts down once the send is answered", waitFor(() -> !getCode.equals(text(phone, "tv_get_code")), 10_000));
        // The code is typed only after the countdown has started, that is, once the send request
        // has been answered.
        type(phone, "et_code", StubServer.store.sms.get("13900000002/3"));
        click(phone, "tv_tj");
        assertTrue(waitFor(phone::isFinishing, 10_000));
        assertEquals("13900000002", user().get("phonenumber").getAsString());
        // The Me tab, still alive behind the closed screens, must pick up the new number.
        assertTrue("the Me tab shows it", waitFor(() -> "13900000002".equals(text(main, "tv_mobile")), 10_000));
    }

    // 3. business card

    @Test
    public void businessCardFiltersSkusByRegionAndSavesAPng() throws Exception {
        Activity card = open(me(), "ll_my_card");
        assertEquals("邮箱：zhangwei@example.com", text(card, "tv_card_email"));
        RecyclerView skus = view(card, "recyclerView");
        // Before any region is chosen, the list holds both SKUs.
        assertTrue("every SKU", rowsBecome(skus, 2));

        click(card, "tv_title_positName");
        Dialog picker = dialog();
        cn.addapp.pickers.widget.WheelView province = find(picker.getWindow().getDecorView(), cn.addapp.pickers.widget.WheelView.class);
        // A down and an up at the same point and time make a tap, placed at 70 percent of the
        // wheel's height, below its centre.
        float x = province.getWidth() / 2f, y = province.getHeight() * 0.7f;   // the row under the chosen one
        long t = SystemClock.uptimeMillis();
        province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        tapIn(picker.getWindow().getDecorView(), "确定");
        // Both the title and the list must change: the chosen province, and only its single SKU.
        assertTrue("江苏's SKUs only", waitFor(() -> "江苏省".equals(text(card, "tv_title_positName")) && skus.getAdapter().getItemCount() == 1, 10_000));

        // The saved card is expected on external storage under DCIM/Camera. Only DCIM is created
        // here, and exactly one PNG must be found there afterwards.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.getParentFile().mkdirs();   // the device's camera folder
        click(card, "tv_save_image");
        assertTrue(waitFor(() -> "保存成功".equals(toast()), 10_000));
        File[] saved = camera.listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        // Decoding the file proves it is a readable image, not just a file with a .png name.
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(png);
        assertTrue(png.getWidth() > 0 && png.getHeight() > 0);
    }

    // 4. products and their areas

    @Test
    public void productsAndTheirAreasBySku() throws Exception {
        Activity main = me();
        Activity products = open(main, "ll_product");
        RecyclerView rows = view(products, "recycler_Product_List");
        assertTrue(rowsBecome(rows, 2));
        // The Me tab's product-area count is read while the products screen is open over it.
        assertEquals("4", text(main, "tv_pro_area"));

        Activity areas = open(main, "ll_product_area");
        RecyclerView provinces = view(areas, "recyclerView");
        assertTrue("上海 and 江苏", rowsBecome(provinces, 2));
        click(areas, "ll_top_bar");
        Dialog skus = dialog();
        com.velveno.base.view.WheelView wheel = skus.findViewById(id("wheelview"));
        // Sets position 2 directly, without scrolling the wheel.
        wheel.setSelectedItemPosition(2);   // 全部sku, 流感…, 23价肺炎…
        skus.findViewById(id("tv_confirm")).performClick();
        idle();
        assertTrue("the 23-valent SKU is promoted in 上海 alone", waitFor(() -> "23价肺炎球菌多糖疫苗".equals(text(areas, "tv_skuname"))
                && provinces.getAdapter().getItemCount() == 1, 10_000));
        View shanghai = row(provinces, 0);
        // The label reads the province, then covered cities over total cities, here 1 of 1.
        assertEquals("上海市(1/1市)", ((TextView) shanghai.findViewById(id("tv_repeat_txt"))).getText().toString());
        row(list(shanghai, "region_recycler_item"), 0).performClick();
        idle();
        assertNotNull("the city's popup lists its county", withText(areas, "浦东新区"));
    }

    // 5. product details

    @Test
    public void productDetailsDownloadAndOpenADocument() throws Exception {
        Activity products = open(me(), "ll_product");
        row(view(products, "recycler_Product_List"), 0).performClick();
        Activity details = next();
        assertEquals("流感疫苗", text(details, "tv_sku_name"));
        androidx.viewpager.widget.ViewPager pager = view(details, "viewpager");
        // Each page is made current and idled before its view is read, since requireView throws
        // while a page's fragment has no view. Each of the three pages must show exactly one row.
        for (int page = 2; page >= 0; page--) {   // instructions, images, courseware
            pager.setCurrentItem(page);
            idle();
            assertTrue("page " + page, rowsBecome(list(pagerPage(pager, page), "recyclerView"), 1));
        }
        // Clicking the first courseware document starts a download through FileDownloader's
        // service.
        row(list(pagerPage(pager, 0), "recyclerView"), 0).performClick();
        // the downloader's service, started as Android starts a service
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedService() != null, 5000));
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric does not run started services, so the test builds this one from the captured
        // intent and runs its create and start-command steps itself.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
        Intent viewer = nextStarted();
        assertNotNull("the file viewer opens", viewer);
        assertEquals("com.weltalix.library.fileviewer.tbs.TBSFileViewActivity", viewer.getComponent().getClassName());
        // The viewer receives the downloaded file's path, and the file holds the stub's document
        // text.
        File file = new File(viewer.getStringExtra("path"));
        assertEquals("document 流感疫苗推广课件.pdf", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Activity shown = start(viewer);
        assertNotNull(withText(shown, "文件已下载到本地"));
    }

    private static View pagerPage(androidx.viewpager.widget.ViewPager pager, int page) {
        // Takes the page's fragment from the adapter's getItem and returns its view; requireView
        // throws if that fragment has no view yet.
        androidx.fragment.app.FragmentPagerAdapter a = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
        return a.getItem(page).requireView();
    }

    // 6. settings and password

    @Test
    public void settingsShowTheVersionCheckForUpdatesAndLogOut() throws Exception {
        Activity settings = open(me(), "ll_setting");
        // tv_version_name holds the version code, 229, not a dotted name.
        assertEquals("the version code", "229", text(settings, "tv_version_name"));
        assertTrue(waitFor(() -> "已是最新版本".equals(text(settings, "tv_update_message")), 10_000));
        click(settings, "ll_updata");
        assertTrue(waitFor(() -> withText(settings, "已是最新版本了") != null, 10_000));
        click(settings, "tv_cancel");
        // Raising the stub's versionCode to 230, one above the app's 229, turns the next check
        // into an offer.
        StubServer.store.seed.getAsJsonObject("version").addProperty("versionCode", 230);
        click(settings, "ll_updata");
        assertTrue("a greater version code is offered", waitFor(() -> "有新版本".equals(text(settings, "tv_update_message")), 10_000));

        // Keeps the token so that, after logout, the stub can be asked whether it still knows it.
        String token = app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        click(settings, "ll_login_out");
        click(settings, "tv_confirm");
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
        // The stub may forget the login after the app has already cleared its own copy, hence the
        // wait.
        assertTrue("the server forgot the login", waitFor(() -> StubServer.store.userOf(token) == null, 5000));
    }

    @Test
    public void changePasswordWrongOldOneRefusedNewOneWorksAtNextLogin() throws Exception {
        Activity settings = open(me(), "ll_setting");
        Activity pass = open(settings, "ll_edit_pass");
        type(pass, "et_old_pass", "Wrong1234");
        type(pass, "et_password", "Newpass99");
        type(pass, "et_confrim_password", "Newpass99");
        click(pass, "tv_save");
        assertTrue(waitFor(() -> "修改密码失败，旧密码错误".equals(toast()), 10_000));
        // The refused attempt left the server's password unchanged.
        assertEquals("Abc12345", user().get("password").getAsString());

        // Only the old password is corrected; the new and confirm fields keep their earlier
        // values.
        type(pass, "et_old_pass", "Abc12345");
        click(pass, "tv_save");
        assertTrue(waitFor(pass::isFinishing, 10_000));
        assertEquals("修改成功", toast());

        // Clearing the saved token and starting LoginActivity directly tests the new password with
        // a real login request.
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", "").commit();
        Activity login = start(new Intent(app, LoginActivity.class));
        type(login, "et_mobile", "zhangwei");
        type(login, "et_password", "Newpass99");
        ((android.widget.CheckBox) view(login, "rb_agree")).setChecked(true);
        click(login, "tv_login");
        Intent main = nextStarted();
        assertEquals("com.velveno.MainActivity", main.getComponent().getClassName());
    }

    // 7. push switch

    @Test
    public void pushSwitchTurnsPushOnAndOffAndKeepsItsState() throws Exception {
        Activity security = open(open(me(), "ll_setting"), "tv_account_security");
        assertEquals("账号与安全", text(security, "tv_title"));
        // The state is read from ivSelect's background resource together with JPush's stopped
        // flag, and both must agree at every step.
        assertTrue("off at first, and so is push", shown(security, com.velveno.R.mipmap.iv_select_sku_un) && JPushInterface.isPushStopped(app));
        click(security, "ivSelect");
        assertTrue(shown(security, com.velveno.R.mipmap.iv_select_sku) && !JPushInterface.isPushStopped(app));

        // A new activity instance must read the saved state back and show the switch on.
        Activity again = start(new Intent(app, com.velveno.activity.me.AccountSecurityActivity.class));
        assertTrue("still on", shown(again, com.velveno.R.mipmap.iv_select_sku));
        click(again, "ivSelect");
        assertTrue(shown(again, com.velveno.R.mipmap.iv_select_sku_un) && JPushInterface.isPushStopped(app));
    }

    private static boolean shown(Activity a, int mipmap) {
        // Compares the resource id that ivSelect's background drawable was created from, through
        // Robolectric's drawable shadow.
        return shadowOf(view(a, "ivSelect").getBackground()).getCreatedFromResId() == mipmap;
    }

    // 8. account cancellation -> feedback with pictures

    @Test
    public void accountCancellationFeedbackUploadsPicturesAndSubmits() throws Exception {
        picture("a.png");
        picture("b.png");
        // the account that may ask for its cancellation
        JsonObject jk = user().deepCopy();
        jk.addProperty("userName", "JK005");
        jk.addProperty("phonenumber", "13800000005");
        StubServer.store.list("users").add(jk);
        loggedIn();
        // loggedIn() runs first, then its token and user name are overwritten with the stub's
        // login for the copied account, so meTab() opens as that user.
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", StubServer.store.login(jk)).commit();
        app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit().putString("loginUser", "JK005").commit();
        Activity main = meTab();

        Activity security = open(open(main, "ll_setting"), "tv_account_security");
        Activity cancel = open(security, "tv_account_cancellation");
        // The cancellation screen's right-hand action must be visible for this account, since it
        // leads to the feedback form.
        assertEquals(View.VISIBLE, view(cancel, "tv_right").getVisibility());
        Activity feedback = open(cancel, "tv_right");
        assertEquals("注销账号", text(feedback, "tv_title"));
        RecyclerView pictures = view(feedback, "recyclerView");
        // Row 0 of the picture list is the tile that opens the picker.
        row(pictures, 0).performClick();
        pick(feedback, 2);
        // Two type-10 uploads and three rows: the two pictures plus the picker tile.
        assertTrue("both uploaded and shown", waitFor(() -> uploads(10) == 2 && pictures.getAdapter().getItemCount() == 3, 15_000));
        click(feedback, "tv_tj");
        // The success toast is checked right after submit, with no wait.
        assertEquals("提交成功，我们会在3-7天内处理，处理结果已短信的方式告知", toast());
        assertTrue(feedback.isFinishing());
    }

    // rules the jobs rest on

    @Test
    public void formsRefuseWhatTheServerWouldNotTake() throws Exception {
        Activity main = me();
        // an empty e-mail is not sent: the server keeps the old one
        Activity edit = open(main, "ll_edit_infonation");
        // An empty e-mail still saves and closes the screen, but the server keeps the old address
        // while the position changes.
        type(edit, "et_email", "");
        type(edit, "et_position", "经理");
        click(edit, "tv_save");
        assertTrue(waitFor(edit::isFinishing, 10_000));
        assertEquals("zhangwei@example.com", user().get("email").getAsString());
        assertEquals("经理", user().get("position").getAsString());

        // the phone: no submit before a code was sent, and a wrong code changes nothing
        Activity phone = open(open(main, "ll_edit_infonation"), "ll_phone");
        type(phone, "et_phone", "13900000003");
        // A code typed before any was sent is refused by the screen itself.
        type(phone, "et_code", "000000");
        click(phone, "tv_tj");
        assertEquals("请先获取验证码", toast());
        String getCode = text(phone, "tv_get_code");
        click(phone, "tv_get_code");
        assertTrue(waitFor(() -> StubServer.store.sms.containsKey("13900000003/3"), 10_000));
        assertTrue(waitFor(() -> !getCode.equals(text(phone, "tv_get_code")), 10_000));
        // Makes the typed code wrong: it stays 000000 unless the stub happened to send exactly
        // that, in which case 000001 is typed.
        if ("000000".equals(StubServer.store.sms.get("13900000003/3"))) type(phone, "et_code", "000001");
        click(phone, "tv_tj");
        // The latest dialog right after submit is taken as the request's progress dialog, and its
        // closing marks the server's answer.
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue("the server answered", waitFor(() -> !checking.isShowing(), 10_000));
        assertFalse(phone.isFinishing());
        // The screen stays open and the server's phone number is unchanged.
        assertEquals("13800000001", user().get("phonenumber").getAsString());

        // the new password: typed twice alike, letters and digits
        Activity pass = open(open(main, "ll_setting"), "ll_edit_pass");
        type(pass, "et_old_pass", "Abc12345");
        type(pass, "et_password", "Newpass99");
        type(pass, "et_confrim_password", "Newpass98");
        click(pass, "tv_save");
        // A mismatch between the two new-password fields is refused before sending.
        assertEquals("两次密码不一致", toast());
        type(pass, "et_password", "12345678");
        type(pass, "et_confrim_password", "12345678");
        click(pass, "tv_save");
        // Eight digits alone fail the letters-and-digits rule, whose message also asks for 8 to 18
        // characters.
        assertEquals("请输入密码8-18位字母及数字组合", toast());
        // Neither refused attempt changed the server's password.
        assertEquals("Abc12345", user().get("password").getAsString());
    }
}
