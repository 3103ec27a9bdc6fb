// Stand-in for the android-pickers fork (cn.addapp.pickers): called when the user turns a WheelView.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
