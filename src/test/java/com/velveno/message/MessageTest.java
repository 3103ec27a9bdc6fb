/*
 * Follows pushed messages from delivery to logout. A notification delivered through
 * JPushInterface.deliverNotification is counted on the workbench badge and listed in the inbox's
 * company tab. It opens into a details screen that marks it read and links to a contract or a
 * customer. Logging out is expected to close the user's MegeRepository and drop its instance.
 * home() puts the login and user name in place before launch and then turns push on; push()
 * delivers and idles. After each test, closeStore destroys the repository's database.
 */
package com.velveno.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.velveno.AppTest;
import com.velveno.MainActivity;
import com.velveno.activity.customer.LookCustomerInfoActivity;
import com.velveno.activity.login.LoginActivity;
import com.velveno.activity.me.SettingActivity;
import com.velveno.base.utils.push.JPushUtil;
import com.velveno.contract.ContractDetailsActivity;
import com.velveno.message.dao.MegeRepository;
import com.velveno.stubs.StubServer;
import cn.jpush.android.api.JPushInterface;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** Pushed messages, the inbox, message details, and the store at logout. */
public class MessageTest extends AppTest {

    /** The workbench after the start, logged in as zhangwei with push switched on. */
    private Activity home() throws Exception {
        // Login state and the loginUser preference are written before launch, as next() is then
        // expected to give MainActivity.
        loggedIn();
        put("loginUser", "zhangwei");
        launch();
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        JPushUtil.removePush(app, true); // the push switch of Account & security, turned on
        return main;
    }

    private void put(String name, String value) {
        // The preferences file and its key share the same name. commit writes synchronously, so
        // the value exists before the app starts.
        app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    private void push(String title, String alert, String extras) {
        // deliverNotification must report success. idle then runs the work it posted, so the badge
        // and store can update.
        assertTrue(JPushInterface.deliverNotification(app, title, alert, extras));
        idle();
    }

    /** The rows of the inbox's tab (0 公司发布, 1 平台发布), once it holds n of them. */
    private static List<RecyclerView> tabs(Activity inbox, int n) throws Exception {
        // Gathers every RecyclerView under the decor view in tree order. Exactly two are expected,
        // the company tab first and the platform tab second.
        List<RecyclerView> lists = new ArrayList<>();
        collect(inbox.getWindow().getDecorView(), lists);
        assertEquals(2, lists.size());
        // Only tab 0 is polled for n rows.
        assertTrue(waitFor(() -> lists.get(0).getAdapter().getItemCount() == n, 5000));
        View root = inbox.getWindow().getDecorView();
        // A fixed 480 by 800 layout pass makes the lists create row views, which callers then read
        // through getChildAt.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return lists;
    }

    /**
     * Collects depth first and does not search inside a RecyclerView it has already collected.
     */
    private static void collect(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @After
    public void closeStore() {
        MegeRepository.getInstance(app).deStroyDB();
    }

    @Test
    public void aPushedMessageIsCountedOnTheWorkbenchAndListedUnderItsTab() throws Exception {
        Activity main = home();
        // The extras carry type "1" and orderId "7". The badge must then read 1 and be visible.
        push("合同到货", "合同(HT-001)已到货", "{\"type\":\"1\",\"orderId\":\"7\"}");
        assertTrue(waitFor(() -> "1".equals(text(main, "tv_message_count")), 5000));
        assertEquals(View.VISIBLE, view(main, "tv_message_count").getVisibility());

        click(main, "home_message");
        Activity inbox = next();
        assertTrue(inbox instanceof MsgeActivity);
        List<RecyclerView> tabs = tabs(inbox, 1);
        View row = tabs.get(0).getChildAt(0);
        assertEquals("合同到货", ((android.widget.TextView) row.findViewById(id("tv_title"))).getText().toString());
        // A message pushed during the test falls under the 今天 header.
        assertEquals("今天", ((android.widget.TextView) row.findViewById(id("tv_time_title"))).getText().toString());
        String time = MegeRepository.getInstance(app).getTaskById(1).getTime(); // yyyy-MM-dd HH:mm
        // substring(11) skips the ten date characters and the space, leaving the HH:mm part that
        // the row shows.
        assertEquals(time.substring(11), ((android.widget.TextView) row.findViewById(id("tv_time"))).getText().toString());
        // Every pushed message here goes to the company tab, so the platform tab stays empty.
        assertEquals("the platform tab stays empty", 0, tabs.get(1).getAdapter().getItemCount());
    }

    @Test
    public void openingAMessageMarksItReadAndItsTextOpensTheContractOrTheCustomer() throws Exception {
        Activity main = home();
        // Two messages are pushed, one carrying orderId 7 and one customerId 12. The inbox then
        // lists them in push order.
        push("合同到货", "合同(HT-001)已到货", "{\"type\":\"1\",\"orderId\":\"7\"}");
        push("客户更新", "客户(李明)资料已更新", "{\"type\":\"1\",\"customerId\":\"12\"}");
        click(main, "home_message");
        RecyclerView company = tabs(next(), 2).get(0);

        // Tapping the row only records an intent, so the details screen is started by hand from
        // it.
        company.getChildAt(0).performClick();
        Intent open = nextStarted();
        Activity details = start(open);
        assertTrue(details instanceof NativeActivity);
        assertEquals("合同到货", text(details, "tv_title_msg"));
        assertEquals("合同(HT-001)已到货", text(details, "tv_content"));
        // The id extra names the stored message, which must become read once details are shown.
        int id = open.getIntExtra("id", -1);
        assertTrue("marked read", waitFor(() -> MegeRepository.getInstance(app).getTaskById(id).isRead(), 5000));
        // Tapping the text of a message with an orderId opens ContractDetailsActivity, passing
        // orderId as the string "7".
        click(details, "tv_content");
        Intent contract = nextStarted();
        assertEquals(ContractDetailsActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("7", contract.getStringExtra("orderId"));

        company.getChildAt(1).performClick();
        // For the customer message, the details screen is expected to be started already, so
        // next() takes it.
        details = next();
        click(details, "tv_content");
        Intent customer = nextStarted();
        assertEquals(LookCustomerInfoActivity.class.getName(), customer.getComponent().getClassName());
        // The customerId travels on as the "id" extra of LookCustomerInfoActivity.
        assertEquals("12", customer.getStringExtra("id"));
    }

    @Test
    public void loggingOutClosesTheUsersMessageStore() throws Exception {
        Activity main = home();
        push("合同到货", "合同(HT-001)已到货", "{\"type\":\"1\",\"orderId\":\"7\"}");
        assertTrue(waitFor(() -> "1".equals(text(main, "tv_message_count")), 5000));

        // The instance is kept from before logout, so it can be checked after logout.
        MegeRepository store = MegeRepository.getInstance(app);
        SettingActivity.Companion.startActivity(main);
        Activity settings = next();
        click(settings, "ll_login_out");
        click(settings, "tv_confirm");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After logout that old instance has no DAO, and getInstance returns a new one.
        assertNull("closed", store.getMessageDao());
        assertNotSame("the next login opens its own", store, MegeRepository.getInstance(app));
    }

    @Test
    public void aTappedNotificationOpensTheInbox() throws Exception {
        // The app is not launched here, only logged in with push on. Sending the notification's
        // contentIntent must start MsgeActivity.
        loggedIn();
        JPushUtil.removePush(app, true);
        push("合同到货", "合同(HT-001)已到货", "{\"type\":\"1\",\"orderId\":\"7\"}");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        idle();
        assertEquals("com.velveno.message.MsgeActivity", nextStarted().getComponent().getClassName());
    }
}
