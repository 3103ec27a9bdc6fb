// Stand-in for the android-pickers fork (cn.addapp.pickers): a date picker with hour and minute
// wheels after the date. The minutes step by setStepMinute; a selected hour or minute is reported
// as given until its wheel is turned.
package cn.addapp.pickers;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.picker.data.LayoutDatePicker;
import cn.addapp.pickers.widget.WheelView;

public class EducationDateTimePicker extends LayoutDatePicker {
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    private int stepMinute = 1;
    private String hour = "00", minute = "00";
    private OnYearMonthDayTimePickListener onDateTimePickListener;

    /**
     * @param timeMode the hour format of the upstream picker; hours here always run 0-23
     */
    public EducationDateTimePicker(Activity activity, int timeMode) {
        super(activity, YEAR_MONTH_DAY);
        setLabel("", "", "");
    }

    public void setDateRangeStart(int year, int month, int day) {
        setRangeStart(year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        setRangeEnd(year, month, day);
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setStepMinute(int stepMinute) {
        this.stepMinute = Math.max(1, stepMinute);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day);
        this.hour = twoDigits(hour);
        this.minute = twoDigits(minute);
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    private WheelView timeWheel(LinearLayout layout, int first, int last, int step, String selected) {
        List<String> values = new ArrayList<>();
        for (int value = first; value <= last; value += step) {
            values.add(twoDigits(value));
        }
        WheelView wheel = addWheel(layout, null);
        wheel.setAdapter(new ArrayWheelAdapter<>(values));
        wheel.setCurrentItem(Math.max(0, values.indexOf(selected)));
        return wheel;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        addDateWheels(layout);
        timeWheel(layout, startHour, endHour, 1, hour).setOnItemPickListener((index, item) -> hour = item);
        timeWheel(layout, startMinute, endMinute, stepMinute, minute).setOnItemPickListener((index, item) -> minute = item);
        return layout;
    }

    @Override
    public void onSubmit() {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay(), hour, minute);
        }
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
