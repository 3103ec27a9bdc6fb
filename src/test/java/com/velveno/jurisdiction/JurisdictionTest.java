/*
 * Checks the jurisdiction screens against the stub server's data: the CDC list with its sort and
 * its area and SKU filters, a CDC's detail tabs, and a clinic reached from that detail. Every test
 * starts with open(), which logs in and runs the startup initialisation before navigating. next()
 * then returns each screen that is started. cdcs reads the list adapter's data in order, so the
 * assertions check the sort order as well as which CDCs are listed.
 */
package com.velveno.jurisdiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velveno.contract.ContractTest.find;
import static com.velveno.contract.ContractTest.tapTop;

import android.app.Activity;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velveno.AppTest;
import com.velveno.base.utils.BaseAppUtils;
import com.velveno.jurisdiction.bean.JurisdictionListData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The jurisdiction, reached from the workbench item "/jurisdiction/activity" after a login. */
public class JurisdictionTest extends AppTest {

    /**
     * Returns the activity that the route starts.
     */
    Activity open() throws Exception {
        loggedIn();
        BaseAppUtils.INSTANCE.initThread(); // what the start does once the agreement is accepted
        ARouter.getInstance().build("/jurisdiction/activity").navigation();
        return next();
    }

    /**
     * CDC names in adapter order, which is the order on screen.
     */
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

        // tvSort4 is the ascending sort by registered clinics, as the header confirms after the
        // reload.
        click(a, "llSort");
        click(a, "tvSort4");
        assertEquals(List.of("苏州市疾控中心", "上海市疾控中心", "南京市疾控中心"), cdcs(a));

        // Limiting the area to 江苏省 reloads the list. The sort picked earlier must carry over to
        // the new data, putting 苏州 before 南京.
        click(a, "tvArea");
        click(a, "tvProvince");
        tapTop(a, "江苏省");
        tapTop(a, "完成选择（1）");
        assertTrue("the chosen sort holds after the reload",
                waitFor(() -> cdcs(a).equals(List.of("苏州市疾控中心", "南京市疾控中心")), 10_000));
        assertEquals("按注册门诊数量升序  (共 2 所疾控）", text(a, "tvSout"));

        click(a, "tvSku");
        tapTop(a, "选择SKU");
        tapTop(a, "23价肺炎球菌多糖疫苗");
        tapTop(a, "完成选择（1）");
        assertTrue(waitFor(() -> cdcs(a).equals(List.of("南京市疾控中心")), 10_000));

        // The reopened picker's title counts one chosen SKU. Tapping 23价 again and then 狂犬 still
        // leaves one chosen, and the list, still limited to 江苏省, ends up empty.
        click(a, "tvSku");
        tapTop(a, "选择SKU（已选 1 SKU）");
        tapTop(a, "23价肺炎球菌多糖疫苗");
        tapTop(a, "冻干人用狂犬病疫苗");
        tapTop(a, "完成选择（1）");
        assertTrue("no CDC is left", waitFor(() -> view(a, "ll_empty_view").getVisibility() == android.view.View.VISIBLE, 10_000));
        assertEquals("按注册门诊数量升序  (共 0 所疾控）", text(a, "tvSout"));
    }

    /**
     * Opens a CDC's detail. Tab 0 lists its clinics, tab 1 its SKUs and tab 2 its visit figures,
     * and each is awaited because its data arrives asynchronously.
     */
    @Test
    public void cdcDetailsTabs() throws Exception {
        Activity list = open();
        tapTop(list, "上海市疾控中心");
        Activity a = next();
        assertEquals("上海市疾控中心", text(a, "tv_title"));
        assertEquals("2/3", text(a, "tvBic1"));
        assertEquals("1/2", text(a, "tvBic2"));
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "徐汇区预防接种门诊") != null, 10_000));
        ViewPager pager = view(a, "viewpager");
        pager.setCurrentItem(1);
        idle();
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "23价肺炎球菌多糖疫苗") != null, 10_000));
        pager.setCurrentItem(2);
        assertTrue(waitFor(() -> text(a, "tvcount").equals("3次"), 10_000));
        assertEquals("2025-11-03", text(a, "tvData"));
        assertEquals("24870000人", text(a, "tv_rk_count"));
    }

    /**
     * Opens a clinic from the CDC detail; its visit figures sit on tab index 1.
     */
    @Test
    public void clinicDetails() throws Exception {
        Activity list = open();
        tapTop(list, "上海市疾控中心");
        Activity cdc = next();
        tapTop(cdc, "黄浦区社区卫生服务中心");
        Activity a = next();
        assertEquals("黄浦区社区卫生服务中心", text(a, "tv_title"));
        assertEquals("1/2", text(a, "tvBic1"));
        assertEquals("已注册", text(a, "tvisRegister"));
        assertTrue(waitFor(() -> find(a.getWindow().getDecorView(), "冻干人用狂犬病疫苗") != null, 10_000));
        ((ViewPager) view(a, "viewpager")).setCurrentItem(1);
        assertTrue(waitFor(() -> text(a, "tvcount").equals("2次"), 10_000));
        assertEquals("社区卫生服务中心", text(a, "tvTypeName"));
    }
}
