package com.velveno.jurisdiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velveno.AppTest;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.jurisdiction.bean.JurisdictionListData;
import com.velveno.stubs.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The jurisdiction, reached from the workbench item "/jurisdiction/activity" after a login. */
public class JurisdictionTest extends AppTest {

    Activity open() throws Exception {
        app.getSharedPreferences("token", 0).edit().putString("token", StubServer.store.login(StubServer.store.user("zhangwei"))).commit();
        BaseAppUtils.INSTANCE.initThread(); // what the start does once the agreement is accepted
        ARouter.getInstance().build("/jurisdiction/activity").navigation(app);
        return next();
    }

    /** Taps the row or item that shows this text, on the window and its popups. */
    static void tap(Activity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        assertTrue("shows " + text, waitFor(() -> find(root, text) != null, 10_000));
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static List<String> cdcs(HomeJurisdictionActivity a) {
        List<String> out = new ArrayList<>();
        for (JurisdictionListData d : a.getAdapter().getData()) out.add(d.getCdcName());
        return out;
    }

    @Test
    public void cdcListFiltersAndSorts() throws Exception {
        HomeJurisdictionActivity a = (HomeJurisdictionActivity) open();
        assertEquals("辖区管理", text(a, "tv_title"));
        assertTrue(waitFor(() -> cdcs(a).equals(List.of("上海市疾控中心", "南京市疾控中心", "苏州市疾控中心")), 10_000));
        assertEquals("按开户SKU数量降序  (共 3 所疾控）", text(a, "tvSout"));

        click(a, "llSort");
        click(a, "tvSort4");
        assertEquals(List.of("苏州市疾控中心", "上海市疾控中心", "南京市疾控中心"), cdcs(a));

        click(a, "tvArea");
        click(a, "tvProvince");
        tap(a, "江苏省");
        click(a, "tvSbmit");
        assertTrue("the chosen sort holds after the reload",
                waitFor(() -> cdcs(a).equals(List.of("苏州市疾控中心", "南京市疾控中心")), 10_000));
        assertEquals("按注册门诊数量升序  (共 2 所疾控）", text(a, "tvSout"));

        click(a, "tvSku");
        tap(a, "选择SKU");
        tap(a, "带状疱疹疫苗");
        click(a, "tvSbmit");
        assertTrue(waitFor(() -> cdcs(a).equals(List.of("南京市疾控中心")), 10_000));
    }

    @Test
    public void cdcDetailsTabs() throws Exception {
        Activity list = open();
        tap(list, "上海市疾控中心");
        Activity a = next();
        assertEquals("上海市疾控中心", text(a, "tv_title"));
        assertEquals("3/4", text(a, "tvBic1"));
        assertEquals("1/2", text(a, "tvBic2"));
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "徐汇区预防接种门诊") != null, 10_000));
        ViewPager pager = view(a, "viewpager");
        pager.setCurrentItem(1);
        idle();
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "带状疱疹疫苗") != null, 10_000));
        pager.setCurrentItem(2);
        assertTrue(waitFor(() -> text(a, "tvcount").equals("3次"), 10_000));
        assertEquals("2025-11-03", text(a, "tvData"));
        assertEquals("24870000人", text(a, "tv_rk_count"));
    }

    @Test
    public void clinicDetails() throws Exception {
        Activity list = open();
        tap(list, "上海市疾控中心");
        Activity cdc = next();
        tap(cdc, "黄浦区社区卫生服务中心");
        Activity a = next();
        assertEquals("黄浦区社区卫生服务中心", text(a, "tv_title"));
        assertEquals("1/2", text(a, "tvBic1"));
        assertEquals("已注册", text(a, "tvisRegister"));
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "狂犬病疫苗") != null, 10_000));
        ((ViewPager) view(a, "viewpager")).setCurrentItem(1);
        assertTrue(waitFor(() -> text(a, "tvcount").equals("2次"), 10_000));
        assertEquals("社区卫生服务中心", text(a, "tvTypeName"));
    }
}
