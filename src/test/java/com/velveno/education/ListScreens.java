package com.velveno.education;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velveno.AppTest;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.stubs.StubServer;
import org.robolectric.shadows.ShadowDialog;

/** The education and meeting screens as a user reaches them: the workbench item's route, tabs, rows, pickers. */
public abstract class ListScreens extends AppTest {

    /** Started as the launcher starts the app (SplashActivity's initThread), logged in (the saved token), the
     *  workbench item's route opened as the workbench opens it. */
    protected Activity open(String path) throws Exception {
        BaseAppUtils.INSTANCE.initThread();
        // ARouter is initialised once per JVM and keeps that first test's application, through which the app's
        // own navigation() starts screens: point it at this test's application.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        loggedIn();
        ARouter.getInstance().build(path).navigation(app);
        return next();
    }

    /** The page of the list tabs (0 待完成, 1 已完成, 2 已取消), shown. */
    protected static View page(Activity a, int tab) {
        ViewPager pager = view(a, "viewpager");
        pager.setCurrentItem(tab);
        idle();
        Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        return f.requireView();
    }

    protected static boolean rowsBecome(View page, int n) throws InterruptedException {
        RecyclerView list = page.findViewById(id("recyclerView"));
        return waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n, 5000);
    }

    /** Row i of a list, laid out. */
    protected static View row(View page, String listId, int i) throws InterruptedException {
        waitFor(() -> page.findViewById(id(listId)) != null, 5000);
        RecyclerView list = page.findViewById(id(listId));
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i, 5000);
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Pulls the page's list down (refresh) or up (next page), the pull's animation played out. */
    protected static void pull(View page, boolean refresh) {
        pull((SmartRefreshLayout) page.findViewById(id("refreshLayout")), refresh);
    }

    /** Confirms the wheel picker (ButtomDialog) that is showing, with its first item. */
    protected static void pickFirst() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id("tv_confirm")).performClick();
        d.dismiss();
        idle();
    }

    /** Submits the wheel picker (cn.addapp pickers, AddressPicker) that is showing: its "确定". */
    protected static void submitPicker() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        clickText(d.getWindow().getDecorView(), "确定");
        idle();
    }

    /** Clicks the first view under root whose text is this. */
    protected static boolean clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    protected static void type(View field, String text) {
        ((android.widget.TextView) field).setText(text);
        idle();
    }

    /** Adds a square photo to an attachment item: its "+" tile, the album, the picker's answer; waits for the upload. */
    protected void attachPhoto(Activity a, View item) throws Exception {
        RecyclerView tiles = item.findViewById(id("imageRecycler"));
        int before = tiles.getAdapter().getItemCount();
        row(item, "imageRecycler", before - 1).performClick();
        click(a, "tvAlbum");
        answerAlbum(a, nextStarted(), "photo" + before + ".png");
        org.junit.Assert.assertTrue("uploaded and shown", waitFor(() -> tiles.getAdapter().getItemCount() == before + 1, 10_000));
    }

    /** Answers the confirmation popup that asks this question with its confirm button. */
    protected static void confirm(Activity a, String question) throws InterruptedException {
        org.junit.Assert.assertTrue(question, waitFor(() -> withText(a, question) != null, 5000));
        View popup = withText(a, question);
        while (popup.findViewById(id("tv_confirm")) == null) popup = (View) popup.getParent();
        popup.findViewById(id("tv_confirm")).performClick();
        idle();
    }

    protected static JsonObject record(String list, String idKey, int id) {
        for (com.google.gson.JsonElement e : StubServer.store.list(list)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
