/*
 * Exercises MainActivity once a login is saved. It covers the splash routing, the three bottom
 * tabs and the exit prompt, the workbench menu built from the stub server's menu list, and the
 * version check's optional and forced update dialogs. It also covers the Me tab's counts and
 * organisation switch. main() reaches the main screen and returns after a fixed pause, and shown()
 * reports which tab fragment is visible. Several tests edit StubServer.store before opening the
 * screen, so the app's requests see the changed data.
 */
package com.velveno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.velveno.AppTest;
import com.velveno.MainActivity;
import com.velveno.activity.login.LoginActivity;
import com.velveno.fragment.MeFragment;
import com.velveno.fragment.NewHomeFragment;
import com.velveno.home.TaskFragment;
import com.velveno.stubs.StubServer;
import org.junit.Test;

/** The main screen after login (tabs, workbench, version check, Me tab, a start with a saved login). */
public class MainScreenTest extends AppTest {

    /**
     * Seeds a saved login, passes the splash and asserts it landed on MainActivity. It then always
     * waits the full 1.5 seconds, because the condition never holds, before returning.
     */
    private Activity main() throws Exception {
        loggedIn();
        Activity main = afterSplash();
        assertTrue(main instanceof MainActivity);
        waitFor(() -> false, 1500);
        return main;
    }

    /**
     * Returns the first visible fragment in the support fragment manager's list, or null when none
     * is visible. With one tab shown, that is the tab's fragment.
     */
    private static Fragment shown(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void aStartWithASavedLoginGoesFromTheSplashToTheMainScreen() throws Exception {
        loggedIn();
        // launch() starts the app at its entry point. The splash then starts MainActivity itself,
        // which is checked here only as the next started intent.
        launch();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedMenuRequestDoesNotOfferToLogOut() throws Exception {
        loggedIn();
        launch();
        Intent main = nextStarted();
        // Stopping the stub before the activity is created makes the workbench's menu request
        // fail.
        StubServer.stop(); // the server is out of reach when the workbench asks for its menu
        Activity a = start(main);
        // The log-out prompt's text must not show within 3 seconds, so a network failure is not
        // handled like an empty menu.
        assertFalse(waitFor(() -> withText(a, "暂无菜单，请联系管理员?") != null, 3_000));
    }

    @Test
    public void theThreeTabsOpenTheirFragmentsAndBackAsksToExit() throws Exception {
        Activity main = main();
        assertTrue(shown(main) instanceof NewHomeFragment);
        tap(main, "任务");
        assertTrue(shown(main) instanceof TaskFragment);
        tap(main, "我的");
        assertTrue(shown(main) instanceof MeFragment);
        tap(main, "工作台");
        assertTrue(shown(main) instanceof NewHomeFragment);
        // Back on the main screen opens a confirmation with this text instead of finishing the
        // activity.
        main.onBackPressed();
        idle();
        assertEquals("您确定退出应用吗?", text(main, "tv_content"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theWorkbenchGreetsTheUserAndShowsTheServersMenu() throws Exception {
        Activity main = main();
        assertTrue(waitFor(() -> text(main, "tvNowTips").contains("张伟"), 10_000));
        RecyclerView first = view(main, "layer_one"), third = view(main, "layer_two");
        // The first grid fills asynchronously to 5 items, and the second grid is checked only once
        // the first is in.
        assertTrue(waitFor(() -> first.getAdapter().getItemCount() == 5, 10_000));
        assertEquals(4, third.getAdapter().getItemCount());
        assertNotNull(withText(main, "拜访管理"));
        // an item opens its route
        tap(main, "客户");
        Intent next = nextStarted();
        assertEquals("com.velveno.activity.customer.CustomerHomeActivity", next.getComponent().getClassName());
    }

    @Test
    public void aMenuItemWithAnUnusablePathShowsTheCodesMessage() throws Exception {
        // Appends a menu entry whose androidComponent holds no slash; tapping it must show the
        // path-configuration toast.
        JsonObject bad = new JsonObject();
        bad.addProperty("menuName", "坏链接");
        bad.addProperty("androidComponent", "no-slash");
        bad.addProperty("type", 0);
        bad.addProperty("error", 0);
        StubServer.store.list("menu").add(bad);
        Activity main = main();
        assertTrue(waitFor(() -> withText(main, "坏链接") != null, 10_000));
        tap(main, "坏链接");
        assertEquals("后台路径配置错误", toast());
    }

    @Test
    public void anOptionalUpdateIsOfferedOnceAndAForcedOneCannotBeDismissed() throws Exception {
        // Edits the stub's seeded version object in place, so the app's version check sees 2.6.0
        // with versionCode 230 and forceUpdate 2. This test expects that combination to give a
        // dismissible offer.
        JsonObject v = StubServer.store.seed.getAsJsonObject("version");
        v.addProperty("version", "2.6.0");
        v.addProperty("versionCode", 230);
        v.addProperty("forceUpdate", 2);
        Activity main = main();
        // Either the version text or the update button is taken as a sign that the dialog is up.
        assertTrue(waitFor(() -> withText(main, "2.6.0") != null || main.getWindow().getDecorView().findViewById(id("btn_update_sure")) != null, 10_000));
        click(main, "tv_cancel");
        assertNull(main.getWindow().getDecorView().findViewById(id("btn_update_sure")));
        // A second MainActivity started after the dismissal must not offer 2.6.0 again.
        Activity again = start(new Intent(app, MainActivity.class));
        waitFor(() -> false, 1500);
        assertNull("not offered again for 2.6.0", again.getWindow().getDecorView().findViewById(id("btn_update_sure")));

        v.addProperty("version", "2.7.0");
        v.addProperty("versionCode", 231);
        // With forceUpdate 1 and a higher code, 231, the offer is made again, and its dialog must
        // survive Back.
        v.addProperty("forceUpdate", 1);
        Activity forced = start(new Intent(app, MainActivity.class));
        assertTrue(waitFor(() -> forced.getWindow().getDecorView().findViewById(id("btn_update_sure")) != null, 10_000));
        forced.onBackPressed();
        idle();
        assertNotNull("Back does not close a forced update", forced.getWindow().getDecorView().findViewById(id("btn_update_sure")));
    }

    @Test
    public void theMeTabShowsTheUserAndCountsAndSwitchesOrganisation() throws Exception {
        Activity main = main();
        tap(main, "我的");
        assertTrue(waitFor(() -> "张伟".equals(text(main, "tv_username")), 10_000));
        assertEquals("华东推广部", text(main, "tv_companyName"));
        assertTrue(waitFor(() -> "2".equals(text(main, "tv_fz_qu")), 10_000));
        assertEquals("4", text(main, "tv_pro_area"));
        // Records the token before the switch; choosing another organisation must replace it and
        // move the server user's orgId to 2.
        String before = app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
        click(main, "ll_companyName");
        tap(main, "华南推广部");
        assertTrue(waitFor(() -> "华南推广部".equals(text(main, "tv_companyName"))
                && !before.equals(app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "")), 10_000));
        assertEquals(2, StubServer.store.user("zhangwei").get("orgId").getAsInt());
    }
}
