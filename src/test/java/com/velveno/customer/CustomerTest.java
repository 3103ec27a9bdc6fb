/*
 * Tests for the customer screens: the A–Z list with its index bar, search, adding and editing a
 * customer across the info, work, car and family pages, the details screen, and an expired login.
 * Each test starts from a login that reaches the main screen, then edits or reads StubServer's
 * "customers", "cars" and "families" lists. Changes are checked by polling those lists with
 * waitForStored. The private find and clickText helpers skip views that are not VISIBLE and walk
 * up to a clickable ancestor, so tapped text need not carry its own listener.
 */
package com.velveno.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velveno.AppTest;
import com.velveno.MainActivity;
import com.velveno.activity.customer.AddCusPeoActivity;
import com.velveno.activity.customer.AddCustHoNewActivity;
import com.velveno.activity.customer.LookCustomerInfoActivity;
import com.velveno.activity.customer.adapter.CustomersHomeAdapter;
import com.velveno.adapter.LookCustomerInfoAdapter;
import com.velveno.base.bean.LookCustomerInfo;
import com.velveno.base.view.sidebar.QuickSideBarView;
import com.velveno.stubs.StubServer;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customers: the list from the workbench item, search, add and edit (info, work, car, family), details. */
public class CustomerTest extends AppTest {

    /** Logged in before (a saved token, the terms accepted): the launcher goes on to the main screen. */
    @Before
    public void login() throws Exception {
        loggedIn();
        launch();
        // The launcher must go straight on to MainActivity; any other screen fails the set-up
        // before the test runs.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The workbench item "客户" (the route it opens), once the list has loaded. */
    private Activity customers(int rows) throws Exception {
        // customers(rows) routes to the list and returns only once the adapter holds that many
        // rows.
        ARouter.getInstance().build("/customer/activity").navigation();
        Activity a = next();
        RecyclerView list = view(a, "recyclerView_contact");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == rows, 10_000));
        return a;
    }

    @Test
    public void listIsGroupedAToZWithTheIndexBarFollowing() throws Exception {
        Activity a = customers(4);
        QuickSideBarView bar = view(a, "quick_sidrbar");
        // One letter per initial among the stub's four customers, in alphabetical order.
        assertEquals(Arrays.asList("C", "L", "W", "Z"), bar.getLetters());
        RecyclerView list = view(a, "recyclerView_contact");
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("C", ((TextView) first.findViewById(id("tv_people_tag"))).getText().toString());
        assertEquals("陈立", ((TextView) first.findViewById(id("tv_people_name"))).getText().toString());
        // chosen reads the bar's private choose field; 0 means the first letter, the one for the
        // top row.
        assertEquals("the bar shows the letter of the first row shown", 0, chosen(bar));
    }

    @Test
    public void aNameNotStartingWithALetterIsIndexedUnderHash() throws Exception {
        // deepCopy keeps the new entry's nested objects apart from the original. The new entry
        // gets an unused id and a name starting with a digit.
        JsonObject other = StubServer.store.list("customers").get(0).getAsJsonObject().deepCopy();
        other.addProperty("customerId", 99);
        other.addProperty("name", "1号客户");
        StubServer.store.list("customers").add(other);
        Activity a = customers(5);
        // The digit-led name is filed under "#", which comes before the letters.
        assertEquals(Arrays.asList("#", "C", "L", "W", "Z"), ((QuickSideBarView) view(a, "quick_sidrbar")).getLetters());
    }

    @Test
    public void anEmptyListShowsTheEmptyViewWhoseButtonAdds() throws Exception {
        // Elements are removed from the front until the store's array is empty, so the list route
        // returns no customers.
        JsonArray all = StubServer.store.list("customers");
        while (all.size() > 0) all.remove(0);
        Activity a = customers(0);
        assertTrue(waitFor(() -> view(a, "item_empty").getVisibility() == View.VISIBLE, 10_000));
        click(a, "tv_replay");
        Intent add = nextStarted();
        assertEquals(AddCustHoNewActivity.class.getName(), add.getComponent().getClassName());
        // The empty view's button opens the add screen with id 0. The -1 default would show up if
        // the extra were missing.
        assertEquals(0L, add.getLongExtra("id", -1));
    }

    @Test
    public void searchByNameAndOpenOne() throws Exception {
        Activity a = customers(4);
        click(a, "ll_search_bar");
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(id("et_search_txt"))).setText("李");
        RecyclerView found = search.findViewById(id("recyclerView"));
        // Both the adapter count and the child count are required, so the matching row view exists
        // before it is kept.
        assertTrue(waitFor(() -> found.getAdapter().getItemCount() == 1 && found.getChildCount() == 1, 5_000));
        View row = found.getChildAt(0);
        EditText word = search.findViewById(id("et_search_txt"));
        // A name with no match shows the dialog's empty view.
        word.setText("无此人");
        assertEquals(View.VISIBLE, search.findViewById(id("item_empty")).getVisibility());
        // Typing the same letter again restores the single match before the kept row is tapped.
        word.setText("李");
        idle();
        row.performClick();
        Activity details = next();
        assertTrue(waitFor(() -> find(details.getWindow().getDecorView(), "李娜") != null, 10_000));
    }

    @Test
    public void addACustomerWithWorkAndCar() throws Exception {
        Activity list = customers(4);
        click(list, "iv_right_icon");
        Activity a = next();
        click(a, "tv_info_save");
        // Saving with no name is refused with a toast asking for the name.
        assertEquals("请输入姓名", toastText());
        ((EditText) view(a, "et_info_name")).setText("赵云");
        click(a, "et_info_sex_na");
        click(a, "tv_info_sex_area");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        // The picker is confirmed at its default, and the area text joins its parts with dashes,
        // which the check below relies on.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(text(a, "tv_info_sex_area").contains("-"));
        click(a, "et_info_daty");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The date picker's default is accepted and shown as yyyy-MM-dd.
        assertTrue(text(a, "et_info_daty").matches("\\d{4}-\\d{2}-\\d{2}"));
        ((EditText) view(a, "et_info_tel")).setText("13911112222");
        click(a, "tv_info_save");
        JsonObject saved = waitForStored("customers", "name", "赵云");
        // The et_info_sex_na choice is stored as "0".
        assertEquals("0", saved.get("sex").getAsString());
        assertEquals("13911112222", saved.get("mobile").getAsString());

        // work: the unit is picked from the CDC list, through its search
        assertTrue(waitFor(() -> ((androidx.viewpager.widget.ViewPager) view(a, "view_pager")).getCurrentItem() == 1, 5_000));
        click(a, "et_danwei");
        // Several dialogs can be showing at once, so the CDC list is picked by a view id that only
        // it holds.
        Dialog all = dialogWith("llSearchBar");
        RecyclerView cdcs = all.findViewById(id("recyclerView"));
        assertTrue(waitFor(() -> cdcs.getAdapter().getItemCount() == 10, 10_000));
        all.findViewById(id("llSearchBar")).performClick();
        idle();
        // The search dialog opened from the list dialog is found by its own tvShuoming view.
        Dialog search = dialogWith("tvShuoming");
        EditText word = search.findViewById(id("et_search_txt"));
        word.setText("南京");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView hits = search.findViewById(id("recyclerView"));
        assertTrue(waitFor(() -> hits.getAdapter().getItemCount() == 3 && hits.getChildCount() == 3, 10_000));
        // Taking the first of the three hits fills et_danwei, and the save below stores orgId 9.
        hits.getChildAt(0).findViewById(id("tvName")).performClick();
        idle();
        assertEquals("南京市疾病预防控制中心", text(a, "et_danwei"));
        ((EditText) view(a, "et_work_zhiwu")).setText("主任");
        ((EditText) view(a, "et_work_address")).setText("玄武大道1号");
        click(a, "tv_save");
        // The same stored object is polled again, so the test expects the work save to update the
        // saved customer in place.
        assertTrue(waitFor(() -> saved.has("orgName"), 10_000));
        assertEquals("南京市疾病预防控制中心", saved.get("orgName").getAsString());
        assertEquals(9, saved.get("orgId").getAsInt());

        // car
        assertTrue(waitFor(() -> ((androidx.viewpager.widget.ViewPager) view(a, "view_pager")).getCurrentItem() == 2, 5_000));
        // Several pager pages hold a tv_save, so the car page's own button is found through the
        // plate field's parent.
        View car = ((ViewGroup) view(a, "view_pager")).findViewById(id("et_car_pai_hao"));
        ((EditText) car).setText("苏A00001");
        ((View) car.getParent()).findViewById(id("tv_save")).performClick();
        JsonObject stored = waitForStored("cars", "carNo", "苏A00001");
        // The car is stored against the id the customer got on its first save.
        assertEquals(saved.get("customerId").getAsLong(), stored.get("customerId").getAsLong());

        // Opening the list route again gives five rows, with the new customer at index 4.
        Activity again = customers(5);
        CustomersHomeAdapter rows = (CustomersHomeAdapter) ((RecyclerView) view(again, "recyclerView_contact")).getAdapter();
        assertEquals("赵云", rows.getItem(4).getName());
    }

    @Test
    public void editInfoAndWorkAndTheDetailsShowThem() throws Exception {
        Activity list = customers(4);
        ActivityController<Activity> details = open(list, "王强");
        click(details.get(), "iv_right_icon");
        Activity a = next();
        // The edit form loads the customer asynchronously, so the name is polled before any field
        // is changed.
        assertTrue(waitFor(() -> text(a, "et_info_name").equals("王强"), 10_000));
        ((EditText) view(a, "et_info_wx")).setText("wq888");
        click(a, "tv_info_save");
        // The third stored customer is the one opened by name above.
        JsonObject customer = StubServer.store.list("customers").get(2).getAsJsonObject();
        assertTrue(waitFor(() -> customer.has("weChat"), 10_000));
        assertEquals("wq888", customer.get("weChat").getAsString());

        assertTrue(waitFor(() -> ((androidx.viewpager.widget.ViewPager) view(a, "view_pager")).getCurrentItem() == 1, 5_000));
        // tvOther lets the unit be typed freely instead of picked from the CDC list, and it is
        // stored with orgType "3".
        click(a, "tvOther");
        ((EditText) view(a, "et_danwei")).setText("玄武诊所");
        ((EditText) view(a, "et_work_zhiwu")).setText("院长");
        ((EditText) view(a, "et_work_address")).setText("中山路1号");
        click(a, "tv_save");
        assertTrue(waitFor(() -> customer.has("orgName"), 10_000));
        assertEquals("3", customer.get("orgType").getAsString());

        // Pausing and resuming the details controller brings it back to the foreground, after
        // which it is expected to show the edited unit and WeChat rows.
        details.pause().resume();
        LookCustomerInfoAdapter rows = (LookCustomerInfoAdapter) ((RecyclerView) view(details.get(), "recyclerView_info")).getAdapter();
        assertTrue(waitFor(() -> rows.getList().contains(new LookCustomerInfo("单位:", "玄武诊所")), 10_000));
        assertTrue(rows.getList().contains(new LookCustomerInfo("微信:", "wq888")));
    }

    @Test
    public void addAndEditAFamilyMember() throws Exception {
        Activity list = customers(4);
        ActivityController<Activity> details = open(list, "张敏");
        click(details.get(), "iv_right_icon");
        Activity a = next();
        ((ViewGroup) view(a, "ll_tabs")).getChildAt(3).performClick();
        idle();
        RecyclerView people = view(a, "recyclerView_people");
        assertTrue(waitFor(() -> people.getAdapter().getItemCount() == 1, 10_000));
        ((View) people.getParent()).findViewById(id("tv_save")).performClick();
        Activity add = next();
        ((EditText) view(add, "et_people_name")).setText("张小");
        click(add, "tv_people_guanxi");
        // The pickers show their choices in the activity's own window, so clickText searches
        // there.
        clickText(add.getWindow().getDecorView(), "子女");
        click(add, "tv_people_hun");
        clickText(add.getWindow().getDecorView(), "未婚");
        click(add, "tv_work_states");
        clickText(add.getWindow().getDecorView(), "退休");
        click(add, "tv_save_people_info");
        JsonObject member = waitForStored("families", "name", "张小");
        assertEquals("2", member.get("relation").getAsString());
        assertEquals("1", member.get("marry").getAsString());
        assertEquals("2", member.get("status").getAsString());
        // After the save, the list is expected to grow to two rows, both laid out.
        assertTrue(waitFor(() -> people.getAdapter().getItemCount() == 2 && people.getChildCount() == 2, 10_000));

        // The second row is the new member. Tapping it starts the edit screen, which is launched
        // from the captured intent.
        people.getChildAt(1).performClick();
        Intent edit = nextStarted();
        assertEquals(AddCusPeoActivity.class.getName(), edit.getComponent().getClassName());
        Activity e = start(edit);
        assertEquals("张小", text(e, "et_people_name"));
        ((EditText) view(e, "et_people_age")).setText("12");
        click(e, "tv_save_people_info");
        // Only the age is changed; marry keeps its earlier value, so the edit must not clear the
        // other fields.
        assertTrue(waitFor(() -> member.has("age") && "12".equals(member.get("age").getAsString()), 10_000));
        assertEquals("1", member.get("marry").getAsString());
    }

    @Test
    public void detailsShowTheFieldsAndThePhoneRowDials() throws Exception {
        ARouter.getInstance().build("/lookCustomer/activity").withString("id", "1").navigation();
        Activity a = next();
        assertEquals(LookCustomerInfoActivity.class, a.getClass());
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "张敏") != null, 10_000));
        assertNotNull(find(a.getWindow().getDecorView(), "广州市天河区疾病预防控制中心"));
        // Tapping the phone number opens a confirm prompt, and tv_confirm then starts a dial
        // intent with a tel: URI.
        clickText(a.getWindow().getDecorView(), "13900000011");
        click(a, "tv_confirm");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        // Replacing the saved token means the list's request is expected to be refused, and the
        // screen should ask the user to log in again.
        app.getSharedPreferences("token", 0).edit().putString("token", "expired").commit();
        ARouter.getInstance().build("/customer/activity").navigation();
        Activity a = next();
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "您的账号过期请重新登录") != null, 10_000));
    }

    /** Taps the list row with this name; the details it opens, as a controller to resume later. */
    private ActivityController<Activity> open(Activity list, String name) throws Exception {
        RecyclerView rows = view(list, "recyclerView_contact");
        // Searches adapter items by name from the top, then scrolls and idles so the row has a
        // view holder to tap.
        int at = 0;
        while (!((CustomersHomeAdapter) rows.getAdapter()).getItem(at).getName().equals(name)) at++;
        rows.scrollToPosition(at);
        idle();
        rows.findViewHolderForAdapterPosition(at).itemView.performClick();
        Intent i = nextStarted();
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(i.getComponent().getClassName());
        // The details are built through a controller rather than next(), so a test can pause and
        // resume them later.
        ActivityController<Activity> c = Robolectric.buildActivity(cls, i).setup();
        idle();
        return c;
    }

    private static JsonObject waitForStored(String list, String key, String value) throws Exception {
        JsonObject[] found = {null};
        // The scan keeps going, so the last stored match wins. A timeout is not asserted here;
        // assertNotNull below reports it with the list name.
        waitFor(() -> {
            for (int i = 0; i < StubServer.store.list(list).size(); i++) {
                JsonObject o = StubServer.store.list(list).get(i).getAsJsonObject();
                if (o.has(key) && value.equals(o.get(key).getAsString())) found[0] = o;
            }
            return found[0] != null;
        }, 10_000);
        assertNotNull(list + " holds " + value, found[0]);
        return found[0];
    }

    /** The last dialog shown that holds a view with this id. */
    private static Dialog dialogWith(String idName) {
        Dialog found = null;
        // Every showing dialog is checked, and the last one holding the id is returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id(idName)) != null) found = d;
        assertNotNull("a dialog with " + idName, found);
        return found;
    }

    /** The text of the latest toast, whether set as its text or on its own view. */
    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // When ShadowToast has text for the toast, that text is returned, or null when no toast
        // was shown. Otherwise the toast used a custom view, and its android.R.id.message text is
        // read.
        if (t == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static int chosen(QuickSideBarView bar) {
        try {
            // choose is private, so it is read by reflection, and a failed lookup is turned into
            // an AssertionError.
            java.lang.reflect.Field f = QuickSideBarView.class.getDeclaredField("choose");
            f.setAccessible(true);
            return f.getInt(bar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown TextView with exactly this text, or null. */
    private static View find(View root, String text) {
        // Any view not VISIBLE ends the search of its subtree, so text in hidden pages is never
        // matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the text, or the row that holds it when the text itself takes no taps. */
    private static void clickText(View root, String text) {
        // idle first lets pending UI updates land before the search.
        idle();
        View v = find(root, text);
        assertNotNull("shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The tap goes to the text or to its nearest ancestor with a listener, and the walk stops
        // at the root view.
        v.performClick();
        idle();
    }
}
