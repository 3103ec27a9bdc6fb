package com.velveno.census;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velveno.AppTest;
import com.velveno.base.view.WheelView;
import com.velveno.census.bean.ResultCensusPeopleData;
import com.velveno.census.bean.ResultManageListData;
import com.velveno.contract.ContractTest;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Visit management (the workbench's visit card) and the visit statistics ("/visit_census/activity"). */
public class CensusTest extends AppTest {

    /** Picks the row of the wheel in the bottom dialog that is open, and confirms. */
    static void choose(int row) throws Exception {
        assertTrue(toast(), waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(id("wheelview"))).setSelectedItemPosition(row);
        d.findViewById(id("tv_confirm")).performClick();
        idle();
    }

    /** A start with a saved login (the splash sets the app's network layer up), then what the workbench's visit
     *  card or the visit lists' statistics button does: the screen's route. */
    Activity open(String route) throws Exception {
        loggedIn();
        launch();
        assertTrue(nextStarted() != null);
        ARouter.getInstance().build(route).navigation();
        return next();
    }

    static List<String> visits(VisitManageActivity a) {
        List<String> out = new ArrayList<>();
        for (ResultManageListData v : a.getAdapter().getList()) out.add(v.getVisitOrgName());
        return out;
    }

    /** The table's rows as "name total/to do/done/cancelled" (headers as their name). */
    static List<String> table(List<ResultCensusPeopleData> rows) {
        List<String> out = new ArrayList<>();
        for (ResultCensusPeopleData r : rows) {
            out.add(r.getItemType() == 1 ? r.getName()
                    : r.getName() + " " + r.getTotal() + "/" + r.getIncomplete() + "/" + r.getCompleted() + "/" + r.getCancelled());
        }
        return out;
    }

    @Test
    public void teamVisitsFilteredPagedAndOpened() throws Exception {
        VisitManageActivity a = (VisitManageActivity) open("/visit_manage/activity");
        assertEquals("拜访管理", text(a, "tv_title"));
        assertTrue("a month back to today", text(a, "tv_time_count").matches("共(28|29|30|31)天"));
        // the month's visits of the team (the user's own among them), counted per person, and listed newest first, ten a page
        assertTrue(waitFor(() -> a.getCensusAdapter().getData().size() == 4, 10_000));
        assertEquals(List.of("张伟 3/1/1/1", "李娜 4/2/1/1", "王强 3/1/2/0", "赵敏 1/0/1/0"), table(a.getCensusAdapter().getData()));
        assertTrue(waitFor(() -> visits(a).size() == 10, 10_000));
        assertEquals("the user's visit of today", "徐汇区疾病预防控制中心", visits(a).get(0));
        ContractTest.pullUp(view(a, "refreshLayout"));
        assertTrue(waitFor(() -> visits(a).size() == 11, 10_000));
        assertTrue(text(a, "tvMoreTxt"), view(a, "tvMoreTxt").isShown());

        // state: done; then organisation type: clinic (the list narrows, the counts follow the type only)
        click(a, "tvtSate");
        choose(2);
        assertEquals("已完成", text(a, "tvtSate"));
        assertTrue(waitFor(() -> visits(a).size() == 5, 10_000));
        click(a, "llOrg");
        choose(2);
        assertEquals("门诊", text(a, "tvOrg"));
        assertTrue(waitFor(() -> visits(a).equals(List.of("吴中区社区卫生服务中心")), 10_000));
        assertTrue(waitFor(() -> table(a.getCensusAdapter().getData()).get(1).equals("李娜 2/2/0/0"), 10_000));

        // a done visit of another team member opens its details
        ContractTest.tapTop(a, "吴中区社区卫生服务中心");
        Activity d = next();
        assertTrue(waitFor(() -> "1/1".equals(text(d, "tvPager")), 10_000));
        assertEquals("吴中区社区卫生服务中心", text(d, "tvTypeName"));
        assertEquals("现场拜访详情", text(d, "tvTitle"));
    }

    @Test
    public void ownVisitStatisticsFollowTheSku() throws Exception {
        VisitCensusActivity a = (VisitCensusActivity) open("/visit_census/activity");
        assertEquals("数据统计", text(a, "tv_title"));
        assertTrue(waitFor(() -> a.getAdapter().getData().size() == 12, 10_000));
        assertEquals(List.of("拜访类型", "日常拜访 2/0/1/1", "经理协访 0/0/0/0", "学术拜访 1/1/0/0", "机构类型", "疾控 2/0/1/1", "门诊 1/1/0/0",
                "其他 0/0/0/0", "拜访来源", "计划拜访 1/0/0/1", "现场拜访 1/0/1/0", "下达拜访 1/1/0/0"), table(a.getAdapter().getData()));

        click(a, "tvAllSku");
        choose(2);
        assertEquals("23价肺炎球菌多糖疫苗", text(a, "tvAllSku"));
        assertTrue(waitFor(() -> table(a.getAdapter().getData()).get(1).equals("日常拜访 1/0/0/1")
                && table(a.getAdapter().getData()).get(3).equals("学术拜访 0/0/0/0"), 10_000));
    }
}
