// Stand-in for the android-pickers fork (cn.addapp.pickers): the list-mode wheel, filled with
// strings and reporting turns to an OnWheelChangeListener.
package cn.addapp.pickers.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;

public class WheelListView extends WheelView {
    private OnWheelChangeListener onWheelChangeListener;

    public WheelListView(Context context) {
        super(context);
    }

    public void setItems(List<String> items, int selectedIndex) {
        setAdapter(new ArrayWheelAdapter<>(items == null ? new ArrayList<String>() : items));
        setCurrentItem(selectedIndex);
    }

    public void setItems(List<String> items) {
        setItems(items, 0);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    @Override
    protected void onItemSelected(int index, String item) {
        super.onItemSelected(index, item);
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onItemSelected(index, item);
        }
    }

    public interface OnWheelChangeListener {
        void onItemSelected(int index, String item);
    }
}
