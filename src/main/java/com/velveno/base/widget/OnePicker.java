/*
 * Shows a one-column picker over a list of strings by reusing the three-level LinkagePicker. The
 * constructor wraps the list in an AddressProvider that fills only the first level, and
 * makeCenterView builds one visible column from it, either a WheelView or a WheelListView. Both
 * column listeners store the picked index in selectedFirstIndex, and onSubmit uses that index to
 * read the chosen string back from the same list for the OnLinkageListener. The hide flags are
 * read only in makeCenterView, so they must be set before the view is built.
 */
package com.velveno.base.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnMoreWheelListener;
import cn.addapp.pickers.picker.LinkagePicker;
import cn.addapp.pickers.util.LogUtils;
import cn.addapp.pickers.widget.WheelListView;
import cn.addapp.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OnePicker extends LinkagePicker {
    /**
     * This is the same list object handed to AddressProvider, so an index from the first column
     * maps straight back to its string here.
     */
    private ArrayList<String> provinces = new ArrayList<>();
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private OnMoreWheelListener onMoreWheelListener;
    private OnLinkageListener onLinkageListener;

    public OnePicker(Activity activity, ArrayList<String> provinces) {
        super(activity, new AddressProvider(provinces));
        this.provinces = provinces;
    }

    @Override
    public void setSelectedItem(String province, String city, String county) {
        super.setSelectedItem(province, city, county);
    }

    /**
     * Reads the string at the current first-column index, which the column listeners in
     * makeCenterView keep up to date.
     */
    public String getSelectedProvince() {
        return provinces.get(selectedFirstIndex);
    }


    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    @Override
    public void setOnMoreWheelListener(OnMoreWheelListener onMoreWheelListener) {
        this.onMoreWheelListener = onMoreWheelListener;
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    @Override
    protected View makeCenterView() {
        if (provider == null) {
            throw new IllegalArgumentException("please set address provider before make view");
        }
        // hideProvice can't hide when hideCounty be true
        if (hideCounty) {
            hideProvince = false;
        }
        // Either hide flag asks getColumnWidths for its narrower layout. When the province column
        // is hidden, its width drops to 0 and the second column takes the width meant for the
        // first, so a result of {a, b} gives widths 0 and a.
        int[] columnWidthArray = getColumnWidths(hideProvince || hideCounty);
        int firstWidth = columnWidthArray[0];
        int secondWidth = columnWidthArray[1];
        if (hideProvince) {
            firstWidth = 0;
            secondWidth = columnWidthArray[0];
        }
        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);

        // Wheel mode builds a single WheelView column. List mode builds WheelListView columns and
        // adds a hidden, empty second one next to the first.
        if (wheelModeEnable) {
            // 第一级
            final WheelView wvFirst = new WheelView(activity);
            wvFirst.setCanLoop(canLoop);
            wvFirst.setLayoutParams(new LinearLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            wvFirst.setTextSize(textSize);
            wvFirst.setSelectedTextColor(textColorFocus);
            wvFirst.setUnSelectedTextColor(textColorNormal);
            wvFirst.setLineConfig(lineConfig);
            // The first column shows the constructor's list as it is, and selectedFirstIndex picks
            // the starting row.
            ArrayWheelAdapter<String> firstAdapter = new ArrayWheelAdapter<>(provider.provideFirstData());
            wvFirst.setAdapter(firstAdapter);
            wvFirst.setCurrentItem(selectedFirstIndex);
            if (hideProvince) {
                wvFirst.setVisibility(View.GONE);
            }
            ll.addView(wvFirst);

            wvFirst.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    selectedFirstItem = item;
                    selectedFirstIndex = index;
                    if (onMoreWheelListener != null) {
                        onMoreWheelListener.onFirstWheeled(selectedFirstIndex, selectedFirstItem);
                    }
                    LogUtils.verbose(this, "change cities after province wheeled");
                    // The lower-level indexes go back to 0 on each pick, because a new first item
                    // starts its sub-levels at the top.
                    selectedSecondIndex = 0;
                    selectedThirdIndex = 0;
                }
            });
        } else {
            // 第一级
            final WheelListView wlvFirst = new WheelListView(activity);
            wlvFirst.setCanLoop(canLoop);
            wlvFirst.setLayoutParams(new LinearLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            wlvFirst.setTextSize(textSize);
            wlvFirst.setSelectedTextColor(textColorFocus);
            wlvFirst.setUnSelectedTextColor(textColorNormal);
            wlvFirst.setLineConfig(lineConfig);
            wlvFirst.setOffset(offset);
            ll.addView(wlvFirst);

            if (hideProvince) {
                wlvFirst.setVisibility(View.GONE);
            }
            // 第二级
            final WheelListView wlvSecond = new WheelListView(activity);
            wlvSecond.setCanLoop(canLoop);
            wlvSecond.setLayoutParams(new LinearLayout.LayoutParams(secondWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            wlvSecond.setTextSize(textSize);
            wlvSecond.setSelectedTextColor(textColorFocus);
            wlvSecond.setUnSelectedTextColor(textColorNormal);
            wlvSecond.setLineConfig(lineConfig);
            wlvSecond.setOffset(offset);
            wlvSecond.setVisibility(View.GONE);
            ll.addView(wlvSecond);
            // Items are set only after both list columns are added, starting at
            // selectedFirstIndex.
            wlvFirst.setItems(provider.provideFirstData(), selectedFirstIndex);
            wlvFirst.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    selectedFirstItem = item;
                    selectedFirstIndex = index;
                    if (onMoreWheelListener != null) {
                        onMoreWheelListener.onFirstWheeled(selectedFirstIndex, selectedFirstItem);
                    }
                    LogUtils.verbose(this, "change cities after province wheeled");
                    selectedSecondIndex = 0;
                    selectedThirdIndex = 0;
                }
            });
        }
        return ll;
    }

    @Override
    public void onSubmit() {
        if (onLinkageListener != null) {
            String province = getSelectedProvince();
            onLinkageListener.onAddressPicked(province);
        }
    }

    /**
     * Data source for LinkagePicker that holds only the first level. secondList and thirdList
     * start empty and nothing fills them, so isOnlyTwo returns true.
     */
    public static class AddressProvider implements LinkagePicker.DataProvider {
        private List<String> firstList = new ArrayList<>();
        private List<List<String>> secondList = new ArrayList<>();
        private List<List<List<String>>> thirdList = new ArrayList<>();

        /**
         * The caller's list is kept as the first level itself, so later changes to that list show
         * up in the first column.
         */
        public AddressProvider(List<String> data) {
            firstList = data;
        }

        @Override
        public boolean isOnlyTwo() {
            return thirdList.size() == 0;
        }

        @Override
        public List<String> provideFirstData() {
            return firstList;
        }

        @Override
        public List<String> provideSecondData(int firstIndex) {
            return secondList.get(firstIndex);
        }

        @Override
        public List<String> provideThirdData(int firstIndex, int secondIndex) {
            return thirdList.get(firstIndex).get(secondIndex);
        }
    }

    /**
     * Callback used by onSubmit, which passes it the picked string.
     */
    public interface OnLinkageListener {
        void onAddressPicked(String province);
    }

}
