/*
 * Shows that a 401 answer from the stub, set off here by the stored token "expired", makes a
 * screen offer a fresh login. Confirming that offer opens LoginActivity with the saved token and
 * user name emptied.
 */
package com.velveno.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.velveno.AppTest;
import com.velveno.activity.login.LoginActivity;
import com.velveno.activity.product.ProductListActivity;
import org.junit.Test;

/** An answer with code 401 asks to log in again; confirming clears the login. */
public class SessionExpiryTest extends AppTest {

    @Test
    public void anExpiredLoginAsksToLogInAgainAndConfirmingClearsIt() throws Exception {
        loggedIn();
        // commit() writes synchronously, so both values are in place before ProductListActivity
        // sends its first request.
        app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit().putString("loginUser", "zhangwei").commit();
        Activity products = start(new Intent(app, ProductListActivity.class));
        assertTrue("the re-login popup", waitFor(() -> {
            android.view.View v = products.getWindow().getDecorView().findViewById(id("tv_content"));
            return v != null && "您的账号过期请重新登录".contentEquals(((android.widget.TextView) v).getText());
        }, 10_000));
        click(products, "tv_confirm");
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Reading with the default "x" tells a key set to the empty string, which these asserts
        // require, apart from a removed key.
        assertEquals("", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", "x"));
        assertEquals("", app.getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("loginUser", "x"));
    }
}
