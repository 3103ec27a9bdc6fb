/*
 * Drives the forgotten-password flow end to end against the stub server. It goes from the login
 * screen's link into ForgetPassActivity, through the phone's organisation lookup and an SMS code
 * read back from the stub's store, to a new password, then proves the change with real logins. The
 * private login helper fills and submits the login form. Each test calls
 * SharePreUtil.saveFirst(false) before passing the splash, so the splash leads to the login
 * screen.
 */
package com.velveno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import com.velveno.AppTest;
import com.velveno.MainActivity;
import com.velveno.activity.login.LoginActivity;
import com.velveno.base.utils.SharePreUtil;
import com.velveno.home.ForgetPassActivity;
import com.velveno.stubs.StubServer;
import org.junit.Test;

/** The forgotten password, from the login screen to a login with the new password. */
public class ForgetPasswordTest extends AppTest {

    /**
     * Fills the login form with the fixed user and the given password, ticks the agreement box the
     * form insists on, and submits. Callers read the outcome from the toast or from the next
     * started intent.
     */
    private Activity login(String password) throws Exception {
        Activity login = afterSplash();
        ((EditText) view(login, "et_mobile")).setText("zhangwei");
        ((EditText) view(login, "et_password")).setText(password);
        ((CheckBox) view(login, "rb_agree")).setChecked(true);
        click(login, "tv_login");
        return login;
    }

    @Test
    public void phoneOrganisationSmsCodeAndANewPasswordThatLogsIn() throws Exception {
        SharePreUtil.saveFirst(false);
        Activity login = afterSplash();
        click(login, "tv_forget_pass");
        Intent forget = nextStarted();
        assertEquals(ForgetPassActivity.class.getName(), forget.getComponent().getClassName());
        Activity a = start(forget);

        ((EditText) view(a, "etmobile")).setText("13800000001");
        // The field reformats input as it is typed, grouping the eleven digits as 3, 4 and 4 with
        // spaces.
        assertEquals("138 0000 0001", text(a, "etmobile"));
        assertTrue("the phone's organisations", waitFor(() -> "华东推广部".equals(text(a, "tvCompan")), 10_000));
        click(a, "tvGetCode");
        // The stub files each sent code under the phone number plus a suffix, so the key appearing
        // shows the send request reached the server.
        assertTrue("the code is sent", waitFor(() -> StubServer.store.sms.containsKey("13800000001/2"), 10_000));
        // A bare pause: the condition never holds, so this always waits the full 300 ms before the
        // code is typed.
        waitFor(() -> false, 300);
        ((EditText) view(a, "etCode")).setText(StubServer.store.sms.get("13800000001/2"));
        click(a, "tvNext");
        // The new-password fields appear inside the same activity, so the test polls for the view
        // rather than for a started intent.
        assertTrue("the new-password page", waitFor(() -> a.getWindow().getDecorView().findViewById(id("etPass1")) != null, 10_000));
        ((EditText) view(a, "etPass1")).setText("New_2345");
        ((EditText) view(a, "etPass2")).setText("New_2345");
        click(a, "tvSure");
        assertTrue(waitFor(a::isFinishing, 10_000));

        // The old password must now be refused with the server's credential-error toast, and the
        // new one must lead to MainActivity.
        login("Abc12345");
        assertTrue(waitFor(() -> "用户名或密码错误".equals(toast()), 10_000));
        login("New_2345");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWrongSmsCodeIsRefusedByTheServer() throws Exception {
        SharePreUtil.saveFirst(false);
        click(afterSplash(), "tv_forget_pass");
        Activity a = next();
        ((EditText) view(a, "etmobile")).setText("13800000001");
        assertTrue(waitFor(() -> "华东推广部".equals(text(a, "tvCompan")), 10_000));
        click(a, "tvGetCode");
        assertTrue(waitFor(() -> StubServer.store.sms.containsKey("13800000001/2"), 10_000));
        waitFor(() -> false, 300);
        ((EditText) view(a, "etCode")).setText("000000".equals(StubServer.store.sms.get("13800000001/2")) ? "111111" : "000000");
        click(a, "tvNext");
        // Waits 3 seconds for a page that must not appear; a true result would fail the test.
        assertFalse("no new-password page", waitFor(() -> a.getWindow().getDecorView().findViewById(id("etPass1")) != null, 3_000));
    }
}
