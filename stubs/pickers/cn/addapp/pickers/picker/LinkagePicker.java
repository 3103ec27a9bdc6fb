// Stand-in for the android-pickers fork (cn.addapp.pickers): a picker of up to three linked
// columns fed by a DataProvider. The app's subclasses build the wheels (makeCenterView) and read
// the selection kept here.
package cn.addapp.pickers.picker;

import android.app.Activity;

import java.util.List;

import cn.addapp.pickers.listeners.OnMoreWheelListener;

public abstract class LinkagePicker extends WheelPicker {
    protected DataProvider provider;
    protected String selectedFirstItem = "", selectedSecondItem = "", selectedThirdItem = "";
    protected int selectedFirstIndex = 0, selectedSecondIndex = 0, selectedThirdIndex = 0;
    protected OnMoreWheelListener onMoreWheelListener;
    protected String firstLabel = "", secondLabel = "", thirdLabel = "";
    private float[] columnWeights;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
    }

    /**
     * Selects the rows holding these texts; a text not found leaves its column's row as it was.
     */
    public void setSelectedItem(String firstText, String secondText, String thirdText) {
        int first = indexOf(provider.provideFirstData(), firstText);
        if (first < 0) {
            return;
        }
        selectedFirstIndex = first;
        selectedFirstItem = firstText;
        int second = indexOf(provider.provideSecondData(first), secondText);
        if (second < 0) {
            return;
        }
        selectedSecondIndex = second;
        selectedSecondItem = secondText;
        if (provider.isOnlyTwo()) {
            return;
        }
        int third = indexOf(provider.provideThirdData(first, second), thirdText);
        if (third >= 0) {
            selectedThirdIndex = third;
            selectedThirdItem = thirdText;
        }
    }

    private static int indexOf(List<String> list, String text) {
        return list == null || text == null ? -1 : list.indexOf(text);
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        selectedFirstIndex = firstIndex;
        selectedSecondIndex = secondIndex;
    }

    public void setLabel(String firstLabel, String secondLabel) {
        setLabel(firstLabel, secondLabel, "");
    }

    public void setLabel(String firstLabel, String secondLabel, String thirdLabel) {
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    public void setOnMoreWheelListener(OnMoreWheelListener onMoreWheelListener) {
        this.onMoreWheelListener = onMoreWheelListener;
    }

    /**
     * Share of the screen width of each column, in column order.
     */
    public void setColumnWeight(float... weights) {
        columnWeights = weights;
    }

    /**
     * Widths in pixels of the three columns (the third is 0 when only two show): the column
     * weights' shares of the screen width, else equal shares.
     */
    protected int[] getColumnWidths(boolean onlyTwoColumn) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int columns = onlyTwoColumn || provider.isOnlyTwo() ? 2 : 3;
        int[] widths = new int[3];
        for (int i = 0; i < columns; i++) {
            float weight = columnWeights != null && i < columnWeights.length ? columnWeights[i] : 1f / columns;
            widths[i] = (int) (screenWidth * weight);
        }
        return widths;
    }

    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }
}
