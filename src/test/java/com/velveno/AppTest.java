package com.velveno;

import static org.junit.Assert.assertNotNull;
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
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the stand-in server, and the app started and driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        BaseApp.Companion.setHTTP_URL(StubServer.start());
        // the providers the manifest declares, as Android creates them at the app's start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // ARouter is initialised once per JVM and keeps its first Application: give it this test's
        java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        f.setAccessible(true);
        f.set(null, app);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Logs the seeded user in as the app keeps a login: the server's token saved under "token". */
    protected void loggedIn() {
        String token = StubServer.store.login(StubServer.store.user("zhangwei"));
        app.getSharedPreferences("token", android.content.Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // objects (the uploader, the home requests) keep the preferences of the JVM's first application: give them this login too
        com.velveno.base.utils.PicUtils.INSTANCE.setVariable(token);
        com.velveno.home.net.UtilsNet.INSTANCE.setVariable(token);
        com.velveno.base.utils.SharePreUtil.saveFirst(false);
        // granted at an earlier start, so the main screen does not ask again
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** What the album picker answers: a square photo of the user's, handed back to the screen that asked. */
    protected void answerAlbum(Activity screen, Intent album, String name) throws Exception {
        java.io.File photo = new java.io.File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent();
        picked.putStringArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION_PATH, new java.util.ArrayList<>(java.util.List.of(photo.getPath())));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, picked);
    }

    /** The launcher activity of the manifest, started. */
    protected Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("MAIN/LAUNCHER activity in the manifest", launch);
        return start(launch);
    }

    /** The screen the launcher leads to after the splash (login or main screen, by the saved login). */
    protected Activity afterSplash() throws Exception {
        launch();
        return next();
    }

    protected static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** The intent of the next activity the app started (within 10 s), or null. */
    protected Intent nextStarted() throws Exception {
        Intent[] found = {null};
        waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, 10_000);
        return found[0];
    }

    /** The next activity the app started, started in turn. */
    protected Activity next() throws Exception {
        Intent i = nextStarted();
        assertNotNull("a next screen", i);
        return start(i);
    }

    protected static int id(String name) {
        Application a = ApplicationProvider.getApplicationContext();
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** The view with this id on the activity's window (popups included). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Activity a, String name) {
        View v = a.getWindow().getDecorView().findViewById(id(name));
        assertNotNull(a.getClass().getSimpleName() + " shows " + name, v);
        return (V) v;
    }

    protected static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    protected static void click(Activity a, String name) {
        view(a, name).performClick();
        idle();
    }

    /** The shown TextView with exactly this text on the activity's window, or null. */
    protected static TextView withText(Activity a, String text) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (!v.isShown()) continue;
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) todo.add(g.getChildAt(i));
            }
        }
        return null;
    }

    /** Taps the text: the nearest clickable view that holds it. */
    protected static void tap(Activity a, String text) {
        View v = withText(a, text);
        assertNotNull(a.getClass().getSimpleName() + " shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a list down (refresh) or up (the next page) through its refresh layout once it is at rest, the pull played out. */
    protected static void pull(com.scwang.smart.refresh.layout.SmartRefreshLayout layout, boolean refresh) {
        for (int i = 0; i < 20 && layout.getState() != com.scwang.smart.refresh.layout.constant.RefreshState.None; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        if (refresh) layout.autoRefresh(); else layout.autoLoadMore();
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Runs the main looper, its clock following real time, until cond holds; false when it does not within ms. */
    protected static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (cond.getAsBoolean()) return true;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
