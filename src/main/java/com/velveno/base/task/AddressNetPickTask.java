/*
 * Shows an AddressPicker over an address list that the caller supplies through setData, without
 * loading any data itself. The caller sets the list, the level flags, the title and the Callback,
 * then calls execute with up to three names for the initial province, city and county.
 * doInBackground only records those names and returns the stored list. onPostExecute then runs on
 * the UI thread and either styles and shows the picker or, for an empty list, reports to the
 * Callback.
 */
package com.velveno.base.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.addapp.pickers.common.LineConfig;

import com.velveno.base.R;
import com.velveno.base.bean.ProvinceCityCountyBean;
import com.velveno.base.view.AddressPicker;
import com.velveno.base.widget.dialog.SweetAlertDialog;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 使用外部传入的地址数据显示地址选择器
 * </pre>
 */
public class AddressNetPickTask extends AsyncTask<String, Void, ArrayList<ProvinceCityCountyBean>> {
    /**
     * Any level not given to execute keeps an empty string as its initial selection.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";// 初始选中的省市县
    private boolean hideProvince = false;// 是否隐藏“省”级别
    private boolean hideCounty = false;// 是否隐藏“县”级别
    private boolean isAll = false;
    private Callback callback;
    private Activity activity;
    private ArrayList<ProvinceCityCountyBean> data;
    private SweetAlertDialog dialog;
    private String title;

    public AddressNetPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setData(ArrayList<ProvinceCityCountyBean> data) {
        this.data = data;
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

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onPreExecute(){
    }

    @Override
    protected ArrayList<ProvinceCityCountyBean> doInBackground(String... params) {
        // The argument count decides how many levels are preselected: execute("A", "B") sets
        // province and city and leaves county empty, while zero or more than three arguments match
        // no case and change nothing.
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
        // No background work happens here; the result is just the list given to setData, so it has
        // to be set before execute.
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<ProvinceCityCountyBean> localList) {
        // An empty list skips the picker entirely and calls onAddressInitFailed instead.
        if (localList.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, localList,isAll);
            picker.setCanLoop(false);//禁用循环
            picker.setHideProvince(hideProvince);//是否隐藏“省”级别
            picker.setHideCounty(hideCounty);//是否隐藏“县”级别
            picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.txt_color_9));
            picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            picker.setTopLineColor(ContextCompat.getColor(activity, R.color.edit_bg_line));
            picker.setSelectedTextColor(ContextCompat.getColor(activity, R.color.txt_color_6));
            picker.setWeightEnable(true);
            LineConfig lineConfig=new LineConfig();
            lineConfig.setColor(ContextCompat.getColor(activity, R.color.line));
            lineConfig.setVisible(true);
            picker.setLineConfig(lineConfig);
            picker.setWheelModeEnable(true);
            // setTitleText is only called for a non-empty title, so null or an empty string leaves
            // the picker's title untouched.
            if (!TextUtils.isEmpty(title)){
                picker.setTitleText(title);
            }
            // The weights sum to one in both layouts: when the county level is hidden, two columns
            // split 2/6 and 4/6; otherwise three columns take 1/4, 3/8 and 3/8.
            if (hideCounty){
                picker.setColumnWeight(2 / 6f, 4 / 6f);// 调整每一列的宽度
            }else {
                picker.setColumnWeight(1 / 4f, 3 / 8f, 3 / 8f);// 调整每一列的宽度
            }

            picker.setSelectedItem(selectedProvince,selectedCity, selectedCounty);
            // Registering the Callback as the linkage listener means the same object receives the
            // picked address and the empty-data failure.
            picker.setOnLinkageListener(callback);
            picker.shows();
        } else {
            callback.onAddressInitFailed();
        }
    }

    public interface Callback extends AddressPicker.OnLinkageListener {

        public void onAddressInitFailed();

    }

}
