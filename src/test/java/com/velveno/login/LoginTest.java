/*
 * Checks LoginActivity's form against the stub server. A valid login saves the server's token and
 * the user name and starts MainActivity, and a bad password shows the server's message.
 * Client-side checks stop an incomplete form before any request is sent. fill() submits the form
 * on a fresh activity, and token() reads back what the app saved.
 */
package com.velveno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import com.velveno.AppTest;
import com.velveno.MainActivity;
import com.velveno.activity.login.LoginActivity;
import com.velveno.base.utils.SharePreUtil;
import com.velveno.stubs.StubServer;
import org.junit.Test;

/** Logging in from LoginActivity. */
public class LoginTest extends AppTest {

    /**
     * Calls SharePreUtil.saveFirst(false) and starts LoginActivity directly rather than through
     * the splash. Each call builds a new activity, so repeated calls in one test share no field
     * state.
     */
    private Activity fill(String user, String password, boolean agree) throws Exception {
        SharePreUtil.saveFirst(false);
        Activity login = start(new Intent(app, LoginActivity.class));
        ((EditText) view(login, "et_mobile")).setText(user);
        ((EditText) view(login, "et_password")).setText(password);
        ((CheckBox) view(login, "rb_agree")).setChecked(agree);
        click(login, "tv_login");
        return login;
    }

    private String token() {
        // An absent token reads as the empty string, which these tests treat as no saved login.
        return app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "");
    }

    @Test
    public void theSeededUserLogsInTheTokenIsSavedAndTheMainScreenOpens() throws Exception {
        fill("zhangwei", "Abc12345", true);
        Intent main = nextStarted();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // userOf resolves the token in the stub's store, so a non-null result means the saved
        // token is one the server issued.
        assertNotNull("the saved token is the server's", StubServer.store.userOf(token()));
        assertEquals("zhangwei", app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("loginUser", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndSavesNoToken() throws Exception {
        fill("zhangwei", "wrong", true);
        // The wait's result is ignored; the assertEquals that follows reports the actual toast if
        // the expected one never arrived.
        waitFor(() -> "用户名或密码错误".equals(toast()), 10_000);
        assertEquals("用户名或密码错误", toast());
        assertEquals("", token());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void theFormIsRefusedWithoutAgreementOrWithAnEmptyField() throws Exception {
        fill("zhangwei", "Abc12345", false);
        // These toasts are asserted without waiting, so each refusal happens on the click itself,
        // with no server round trip.
        assertEquals("请同意用户协议和隐私协议", toast());
        fill("", "Abc12345", true);
        assertEquals("请输入用户名或手机号", toast());
        fill("zhangwei", "", true);
        assertEquals("请输入密码", toast());
        // None of the three refused submissions started an activity.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
