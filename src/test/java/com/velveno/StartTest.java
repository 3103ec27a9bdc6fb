/*
 * Drives the splash screen from the manifest's launcher. Confirming the agreement works only once
 * its box is ticked. Declining ends the process, and each link opens a web page. A start after the
 * agreement was accepted goes to login after a delay.
 */
package com.velveno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import com.velveno.activity.guid.SplashActivity;
import com.velveno.activity.login.LoginActivity;
import com.velveno.base.activity.WebActivity;
import com.velveno.base.utils.SharePreUtil;
import org.junit.Test;

/** The app's start, from the manifest's launcher. */
public class StartTest extends AppTest {

    @Test
    public void firstStartConfirmsTheAgreementOnlyWithTheBoxTickedThenShowsLogin() throws Exception {
        // A saved last-login name, which the login screen is expected to place in its mobile
        // field.
        app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit().putString("loginUser", "zhangwei").commit();
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        click(splash, "tv_confirm");
        assertEquals("请同意用户协议", toast());
        // Peeking leaves the started-activity queue unchanged and shows that no screen was opened
        // while the box was unticked.
        assertNull(shadowOf(app).peekNextStartedActivity());

        ((CheckBox) view(splash, "rb_agree")).setChecked(true);
        click(splash, "tv_confirm");
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        assertEquals("zhangwei", text(login, "et_mobile"));
        assertFalse("the agreement is not asked again", SharePreUtil.getFirst());
    }

    @Test
    public void decliningTheAgreementEndsTheApp() throws Exception {
        Activity splash = launch();
        // Turns System.exit into an exception so the test JVM survives and the exit status can be
        // checked. The allow-all checkPermission lets the rest of the test run under it.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            click(splash, "tv_cancel");
            fail("declining ends the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored even on failure so later tests run without the exit trap.
            System.setSecurityManager(before);
        }
        // The first-start flag stays set, so the agreement is shown again.
        assertTrue("asked again at the next start", SharePreUtil.getFirst());
    }

    @Test
    public void theAgreementLinksOpenTheirPages() throws Exception {
        Activity splash = launch();
        click(splash, "tv_user_agreement");
        Activity web = next();
        assertTrue(web instanceof WebActivity);
        assertEquals("用户协议", text(web, "tv_title"));
        // The second page is checked only by its intent's title extra, without being started.
        click(splash, "tv_privacy_agreement");
        Intent privacy = nextStarted();
        assertEquals("隐私协议", privacy.getStringExtra("title"));
    }

    @Test
    public void aLaterStartWithoutLoginOpensLoginAfterTheSplash() throws Exception {
        // Marks the agreement as already accepted, so the splash skips the popup.
        SharePreUtil.saveFirst(false);
        Activity splash = launch();
        // The jump comes later, so nextStarted then waits for it for up to 10 s of real time.
        assertNull("no popup and no jump at once", shadowOf(app).peekNextStartedActivity());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(waitFor(splash::isFinishing, 5_000));
    }
}
