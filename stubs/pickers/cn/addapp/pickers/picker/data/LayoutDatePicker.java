// Stand-in for the android-pickers fork (cn.addapp.pickers): a date picker of year, month and day
// wheels (mode YEAR_MONTH_DAY) or year and month wheels (mode YEAR_MONTH) within a range. With
// linkage on, the months of the range's first and last year and the days of its first and last
// month stop at the range; the days of a month always stop at its length. Months and days are
// reported with two digits.
package cn.addapp.pickers.picker.data;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.picker.WheelPicker;
import cn.addapp.pickers.widget.WheelView;

public class LayoutDatePicker extends WheelPicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    protected final int mode;
    private int startYear = 2010, startMonth = 1, startDay = 1;
    private int endYear = 2030, endMonth = 12, endDay = 31;
    private int year = -1, month = 1, day = 1;
    private String yearLabel = "年", monthLabel = "月", dayLabel = "日";
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private WheelView monthView, dayView;
    private final List<Integer> months = new ArrayList<>(), days = new ArrayList<>();

    public LayoutDatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public LayoutDatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeStart(int year, int month) {
        setRangeStart(year, month, 1);
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setRangeEnd(int year, int month) {
        setRangeEnd(year, month, 31);
    }

    /**
     * Without a selection the picker opens on the start of the range; a date outside the range
     * opens on its nearest end.
     */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    public void setLinkage(boolean linkage) {
        setCanLinkage(linkage);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    protected static String twoDigits(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Fills list with first..last and returns the index of the value, clamped into the list.
     */
    private static int fill(List<Integer> list, int first, int last, int value) {
        list.clear();
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return Math.max(0, Math.min(value, last) - first);
    }

    private static List<String> texts(List<Integer> values, boolean twoDigits) {
        List<String> texts = new ArrayList<>();
        for (int value : values) {
            texts.add(twoDigits ? twoDigits(value) : String.valueOf(value));
        }
        return texts;
    }

    private void refillMonths() {
        int first = canLinkage && year == startYear ? startMonth : 1;
        int last = canLinkage && year == endYear ? endMonth : 12;
        int index = fill(months, first, Math.max(first, last), month);
        month = months.get(index);
        if (monthView != null) {
            monthView.setAdapter(new ArrayWheelAdapter<>(texts(months, true)));
            monthView.setCurrentItem(index);
        }
        refillDays();
    }

    private void refillDays() {
        int first = canLinkage && year == startYear && month == startMonth ? startDay : 1;
        int last = Math.min(daysOf(year, month), canLinkage && year == endYear && month == endMonth ? endDay : 31);
        int index = fill(days, first, Math.max(first, last), day);
        day = days.get(index);
        if (dayView != null) {
            dayView.setAdapter(new ArrayWheelAdapter<>(texts(days, true)));
            dayView.setCurrentItem(index);
        }
    }

    protected WheelView addWheel(LinearLayout layout, String label) {
        WheelView wheel = new WheelView(activity);
        wheel.setCanLoop(canLoop);
        wheel.setTextSize(textSize);
        wheel.setSelectedTextColor(textColorFocus);
        wheel.setUnSelectedTextColor(textColorNormal);
        wheel.setLineConfig(lineConfig);
        wheel.setOffset(offset);
        LinearLayout column = new LinearLayout(activity);
        column.setGravity(Gravity.CENTER);
        column.addView(wheel);
        if (label != null && !label.isEmpty()) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            labelView.setTextColor(textColorFocus);
            labelView.setTextSize(textSize);
            column.addView(labelView);
        }
        layout.addView(column, columnParams());
        return wheel;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        addDateWheels(layout);
        return layout;
    }

    protected void addDateWheels(LinearLayout layout) {
        // The selection is put into the range first, the year wheel holding the whole range.
        long start = startYear * 10000L + startMonth * 100 + startDay;
        long end = endYear * 10000L + endMonth * 100 + endDay;
        long selected = year * 10000L + month * 100 + day;
        if (year < 0 || selected < start) {
            year = startYear;
            month = startMonth;
            day = startDay;
        } else if (selected > end) {
            year = endYear;
            month = endMonth;
            day = endDay;
        }
        List<Integer> years = new ArrayList<>();
        int yearIndex = fill(years, startYear, Math.max(startYear, endYear), year);
        WheelView yearView = addWheel(layout, yearLabel);
        yearView.setAdapter(new ArrayWheelAdapter<>(texts(years, false)));
        yearView.setCurrentItem(yearIndex);
        monthView = addWheel(layout, monthLabel);
        dayView = mode == YEAR_MONTH ? null : addWheel(layout, dayLabel);
        refillMonths();
        yearView.setOnItemPickListener((index, item) -> {
            year = years.get(index);
            refillMonths();
            if (onWheelListener != null) {
                onWheelListener.onYearWheeled(index, item);
            }
        });
        monthView.setOnItemPickListener((index, item) -> {
            month = months.get(index);
            refillDays();
            if (onWheelListener != null) {
                onWheelListener.onMonthWheeled(index, item);
            }
        });
        if (dayView != null) {
            dayView.setOnItemPickListener((index, item) -> {
                day = days.get(index);
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(index, item);
                }
            });
        }
    }

    @Override
    public void onSubmit() {
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        } else if (onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(getSelectedYear(), getSelectedMonth());
        }
    }

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
