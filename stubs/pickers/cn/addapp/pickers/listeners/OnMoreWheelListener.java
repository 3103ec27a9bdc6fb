// Stand-in for the android-pickers fork (cn.addapp.pickers): the wheels of a LinkagePicker turned.
package cn.addapp.pickers.listeners;

public interface OnMoreWheelListener {
    void onFirstWheeled(int index, String item);

    void onSecondWheeled(int index, String item);

    void onThirdWheeled(int index, String item);
}
