package com.velveno.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.velveno.base.BaseApp;
import com.velveno.stubs.StubServer;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (./run-app.sh): starts the stand-in server, points the app at it, and runs the manifest's
 * MAIN/LAUNCHER activity under Robolectric, the host. It walks the way a first-time user goes (agreement, login
 * with the seeded user, the main screen) and prints, for each screen shown, the activity and its visible texts,
 * and saves a screenshot under target/screenshots. Not a test: surefire leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private int shot;

    @Test
    public void launch() throws Exception {
        BaseApp.Companion.setHTTP_URL(System.getProperty("app.baseUrl"));
        // the providers the manifest declares, as Android creates them at the app's start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("application: " + app.getClass().getName() + ", server: " + BaseApp.Companion.getHTTP_URL());
        Activity splash = start(launch);
        show(splash);
        // first start: the agreement popup; tick the box and confirm
        click(splash, "rb_agree");
        click(splash, "tv_confirm");
        Activity login = next();
        if (login == null) return;
        show(login);
        // log in with the seeded user
        ((TextView) find(login, "et_mobile")).setText(System.getProperty("app.user", "zhangwei"));
        ((TextView) find(login, "et_password")).setText(System.getProperty("app.password", "Abc12345"));
        ((android.widget.CheckBox) find(login, "rb_agree")).setChecked(true);
        click(login, "tv_login");
        Activity main = next();
        if (main == null) return;
        waitFor(() -> false, 3000);   // let the main screen load its data
        show(main);
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, started in turn; null when none comes within 10 s. */
    private Activity next() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent[] found = {null};
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, 10_000);
        if (found[0] == null) {
            System.out.println("(no further screen)");
            return null;
        }
        return start(found[0]);
    }

    private static View find(Activity a, String id) {
        View v = a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        if (v == null) throw new AssertionError(a.getClass().getSimpleName() + " shows no view " + id);
        return v;
    }

    private static void click(Activity a, String id) throws Exception {
        find(a, id).performClick();
        waitFor(() -> false, 200);
    }

    private static void waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void show(Activity a) throws Exception {
        waitFor(() -> false, 500);
        System.out.println("screen: " + a.getClass().getName());
        for (String s : Screens.visibleTexts(a)) System.out.println("  " + s);
        File png = new File(System.getProperty("screenshots", "target/screenshots"),
                String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        int colours = Screens.screenshot(a, png);
        System.out.println("  screenshot: " + png.getPath() + " (" + colours + " colours)");
    }

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        String url = StubServer.start();
        System.setProperty("app.baseUrl", url);
        System.out.println("stand-in server: " + url);
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) { System.out.println(f.getTestHeader()); System.out.println(f.getTrace()); }
        StubServer.stop();
        System.out.println("LaunchApp " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + (System.currentTimeMillis() - t0) + " ms");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
