/*
 * Shows a two-level linked picker over MaterialType items, where each top-level item's getSubArr
 * holds its second-level items. AddressProvider flattens that tree into display names taken from
 * getServiceStatusName: one list for the first column, and one list per first-level item for the
 * second column. makeCenterView builds two columns, as WheelView or WheelListView, and the first
 * column's listener swaps the second column's items whenever the first selection changes. The
 * selected indexes shared with LinkagePicker are then mapped back to MaterialType objects by
 * getSelectedProvince and getSelectedCity when onSubmit runs.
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

import com.velveno.base.bean.MaterialType;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级联动选择器
 */

public class TwoPicker extends LinkagePicker {
    /**
     * Kept so that selected indexes can be turned back into MaterialType objects. AddressProvider
     * builds its names from this same list in the same order.
     */
    private ArrayList<MaterialType> provinces = new ArrayList<>();
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private OnMoreWheelListener onMoreWheelListener;
    private OnLinkageListener onLinkageListener;

    public TwoPicker(Activity activity, ArrayList<MaterialType> provinces) {
        super(activity, new AddressProvider(provinces));
        this.provinces = provinces;
    }

    @Override
    public void setSelectedItem(String province, String city, String county) {
        super.setSelectedItem(province, city, county);
    }

    /**
     * The first-column index picks the top-level item directly, because parseData adds exactly one
     * name per item, in list order.
     */
    public MaterialType getSelectedProvince() {
        return provinces.get(selectedFirstIndex);
    }

    public MaterialType getSelectedCity() {
        // getSubArr is in the same order as the second wheel's names, so selectedSecondIndex picks
        // the matching MaterialType. An empty sub list gives null.
        List<MaterialType> cities = getSelectedProvince().getSubArr();
        return cities.isEmpty() ? null : cities.get(selectedSecondIndex);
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
        // When the province column is hidden, its width becomes 0 and the second column takes the
        // first width from getColumnWidths; a result of {a, b} gives widths 0 and a.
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

        if (wheelModeEnable) {
            // 第一级
            final WheelView wvFirst = new WheelView(activity);
            wvFirst.setCanLoop(canLoop);
            wvFirst.setLayoutParams(new LinearLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            wvFirst.setTextSize(textSize);
            wvFirst.setSelectedTextColor(textColorFocus);
            wvFirst.setUnSelectedTextColor(textColorNormal);
            wvFirst.setLineConfig(lineConfig);
            ArrayWheelAdapter<String> firstAdapter = new ArrayWheelAdapter<>(provider.provideFirstData());
            wvFirst.setAdapter(firstAdapter);
            wvFirst.setCurrentItem(selectedFirstIndex);
            if (hideProvince) {
                wvFirst.setVisibility(View.GONE);
            }
            ll.addView(wvFirst);
            // 第二级
            final WheelView wvSecond = new WheelView(activity);
            wvSecond.setCanLoop(canLoop);
            wvSecond.setTextSize(textSize);
            wvSecond.setSelectedTextColor(textColorFocus);
            wvSecond.setUnSelectedTextColor(textColorNormal);
            wvSecond.setLineConfig(lineConfig);
            // The second column starts with the sub names of the currently selected first item, at
            // selectedSecondIndex.
            ArrayWheelAdapter<String> secondAdapter = new ArrayWheelAdapter<>(provider.provideSecondData(selectedFirstIndex));
            wvSecond.setAdapter(secondAdapter);
            wvSecond.setCurrentItem(selectedSecondIndex);
            wvSecond.setLayoutParams(new LinearLayout.LayoutParams(secondWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.addView(wvSecond);

            wvFirst.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    selectedFirstItem = item;
                    selectedFirstIndex = index;
                    if (onMoreWheelListener != null) {
                        onMoreWheelListener.onFirstWheeled(selectedFirstIndex, selectedFirstItem);
                    }
                    LogUtils.verbose(this, "change cities after province wheeled");
                    // Both lower indexes reset to 0 because the second column is refilled from its
                    // top for the new first item, so getSelectedCity then reads item 0 of the new
                    // sub list.
                    selectedSecondIndex = 0;
                    selectedThirdIndex = 0;
                    List<String> cityList = provider.provideSecondData(selectedFirstIndex);
                    // When there are no sub items, the second column gets an empty adapter so it
                    // stops showing the previous item's names.
                    if (cityList.size() > 0) {
                        wvSecond.setAdapter(new ArrayWheelAdapter<>(cityList));
                        wvSecond.setCurrentItem(selectedSecondIndex);
                    } else {
                        wvSecond.setAdapter(new ArrayWheelAdapter<String>(new ArrayList<String>()));
                    }
                    // This guard is needed because the third level holds one list per second-level
                    // item. With no sub items, get(0) on that first item's third-level list would
                    // throw IndexOutOfBoundsException.
                    if (cityList.size() > 0) {
                        provider.provideThirdData(selectedFirstIndex, selectedSecondIndex);
                    }
                }
            });
            // A pick in the second column only updates the second index and clears the third; the
            // first column and its data stay as they are.
            wvSecond.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    selectedSecondItem = item;
                    selectedSecondIndex = index;
                    if (onMoreWheelListener != null) {
                        onMoreWheelListener.onSecondWheeled(selectedSecondIndex, selectedSecondItem);
                    }
                    LogUtils.verbose(this, "change counties after city wheeled");
                    selectedThirdIndex = 0;
                    provider.provideThirdData(selectedFirstIndex, selectedSecondIndex);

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
            ll.addView(wlvSecond);
            // Items for the first list column are set after both columns are added. The second
            // column is filled only after the first column's listener is attached.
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
                    List<String> cityList = provider.provideSecondData(selectedFirstIndex);
                    if (cityList.size() > 0) {
                        // As in wheel mode, setItems with index 0 moves the second column back to
                        // its first row for the new first item.
                        wlvSecond.setItems(cityList, selectedSecondIndex);
                    } else {
                        wlvSecond.setItems(new ArrayList<String>());
                    }
                    if (cityList.size() > 0) {
                        provider.provideThirdData(selectedFirstIndex, selectedSecondIndex);
                    }
                }
            });
            // This is the initial fill of the second column, taken from the current first
            // selection. The first-column listener replaces these items on each later change.
            wlvSecond.setItems(provider.provideSecondData(selectedFirstIndex), selectedSecondIndex);
            wlvSecond.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
                @Override
                public void onItemSelected(int index, String item) {
                    selectedSecondItem = item;
                    selectedSecondIndex = index;
                    if (onMoreWheelListener != null) {
                        onMoreWheelListener.onSecondWheeled(selectedSecondIndex, selectedSecondItem);
                    }
                    LogUtils.verbose(this, "change counties after city wheeled");
                    selectedThirdIndex = 0;

                }
            });
        }
        return ll;
    }

    @Override
    public void onSubmit() {
        if (onLinkageListener != null) {
            MaterialType province = getSelectedProvince();
            MaterialType city = getSelectedCity();
            onLinkageListener.onAddressPicked(province, city);
        }
    }

    /**
     * Flattens the MaterialType tree into name lists that the LinkagePicker columns can show.
     * Index i in firstList lines up with index i in secondList and in thirdList.
     */
    public static class AddressProvider implements LinkagePicker.DataProvider {
        private List<String> firstList = new ArrayList<>();
        private List<List<String>> secondList = new ArrayList<>();
        private List<List<List<String>>> thirdList = new ArrayList<>();

        public AddressProvider(List<MaterialType> data) {
            parseData(data);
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
            // Every innermost list is empty, so any existing index pair returns an empty list. Any
            // other index pair throws IndexOutOfBoundsException.
            return thirdList.get(firstIndex).get(secondIndex);
        }

        /**
         * Walks the tree two levels deep. For example, item A with subs [A1, A2] and item B with
         * no subs give firstList [A, B], secondList [[A1, A2], []] and thirdList [[[], []], []].
         */
        private void parseData(List<MaterialType> data) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                MaterialType firstItem = data.get(i);
                firstList.add(firstItem.getServiceStatusName());

                List<MaterialType> secondAreas = firstItem.getSubArr();
                List<String> ss = new ArrayList<>();
                List<List<String>> third = new ArrayList<>();
                int size2 = secondAreas.size();
                for (int j = 0; j < size2; j++) {
                    MaterialType secondItem = secondAreas.get(j);
                    ss.add(secondItem.getServiceStatusName());
                    // One empty third-level list is added per second-level item, which keeps the
                    // index shape that provideThirdData expects.
                    third.add(new ArrayList<String>());
                }
                secondList.add(ss);
                thirdList.add(third);
            }
        }

    }

    /**
     * Callback used by onSubmit. city is null when the chosen first item has no sub items.
     */
    public interface OnLinkageListener {
        void onAddressPicked(MaterialType province, MaterialType city);
    }

}
