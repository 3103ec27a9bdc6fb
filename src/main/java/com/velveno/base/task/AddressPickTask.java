/*
 * Loads province, city and county data from the area.json asset on a background thread and shows
 * an AddressPicker over it on the UI thread. The caller sets the level flags and the Callback,
 * then calls execute with up to three names for the initial selection. doInBackground records
 * those names, then reads and parses the asset. onPostExecute then styles and shows the picker, or
 * calls onAddressInitFailed on the Callback when nothing was loaded.
 */
package com.velveno.base.task;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.util.ConvertUtils;

import com.velveno.base.R;
import com.velveno.base.bean.ProvinceCityCountyBean;
import com.velveno.base.utils.GsonUtils;
import com.velveno.base.view.AddressPicker;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 从assets读取地址数据并显示地址选择器
 * </pre>
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<ProvinceCityCountyBean>> {
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";// 初始选中的省市县
    private boolean hideProvince = false;// 是否隐藏“省”级别
    private boolean hideCounty = false;// 是否隐藏“县”级别
    private boolean isAll = false;
    private Callback callback;
    private Activity activity;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<ProvinceCityCountyBean> doInBackground(String... params) {
        // One argument preselects the province, two add the city and three add the county; any
        // other count leaves all three as empty strings.
        if (params != null) {
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
            }
        }
        // 解析json
        ArrayList<ProvinceCityCountyBean> localList = new ArrayList<>();
        try {
            // Reading the asset and mapping it through GsonUtils both happen off the UI thread.
            String jsonData = ConvertUtils.toString(activity.getAssets().open("area.json"));
            localList.addAll(GsonUtils.INSTANCE.getList(jsonData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localList;

    }

    @Override
    protected void onPostExecute(ArrayList<ProvinceCityCountyBean> localList) {
        if (localList.size() > 0) {
            // isAll is passed straight to the AddressPicker constructor.
            AddressPicker picker = new AddressPicker(activity, localList,isAll);
            picker.setCanLoop(false);//禁用循环
            picker.setHideProvince(hideProvince);//是否隐藏“省”级别
            picker.setHideCounty(hideCounty);//是否隐藏“县”级别
            LineConfig lineConfig=new LineConfig();
            lineConfig.setColor(ContextCompat.getColor(activity, R.color.line));
            lineConfig.setVisible(true);
            picker.setLineConfig(lineConfig);
            picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.txt_color_9));
            picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            picker.setTopLineColor(ContextCompat.getColor(activity, R.color.edit_bg_line));
            picker.setSelectedTextColor(ContextCompat.getColor(activity, R.color.txt_color_6));
            picker.setWeightEnable(true);
            picker.setWheelModeEnable(true);
            // With the county hidden, two columns are weighted 2/6 and 4/6; otherwise three
            // columns take 1/4, 3/8 and 3/8, and each set sums to one.
            if (hideCounty){
                picker.setColumnWeight(2 / 6f, 4 / 6f);// 调整每一列的宽度
            }else {
                picker.setColumnWeight(1 / 4f, 3 / 8f, 3 / 8f);// 调整每一列的宽度
            }
            // The names from execute are applied last, after the columns and styling are
            // configured and just before the picker is shown.
            picker.setSelectedItem(selectedProvince,selectedCity, selectedCounty);
            picker.setOnLinkageListener(callback);
            picker.shows();
        } else {
            callback.onAddressInitFailed();
        }
    }

    @Override
    protected void onPreExecute() {
    }

    public interface Callback extends AddressPicker.OnLinkageListener {

        public void onAddressInitFailed();

    }

}
