/*
 * Builds, styles and shows wheel picker dialogs for one list, a two-level material list,
 * year-month, year-month-day and date-plus-time choices. Each entry point creates a new picker,
 * applies the same shared look (line colour and alpha, cancel, submit, top-line and selected-text
 * colours, a cancel text size of 13), then sets the range, initial selection and listeners. It
 * calls `shows()` last. Date pickers clamp empty bounds to 2016-01-01 and 2040-12-31, and most
 * attach a wheel listener that rebuilds the title from the wheel that moved plus the other wheels'
 * current values. Results reach the caller either through a passed-in listener or by writing
 * "year-month-day" into a given `TextView`.
 */
package com.velveno.base.utils

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.addapp.pickers.EducationDateTimePicker
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.picker.data.LayoutDatePicker

import com.velveno.base.R
import com.velveno.base.bean.DataBean
import com.velveno.base.bean.MaterialType
import com.velveno.base.widget.OnePicker
import com.velveno.base.widget.TwoPicker

import java.util.ArrayList
import java.util.Calendar

/**
 * Holds no fields, so nothing carries over between calls; every method builds and configures its
 * own picker instance.
 */
object PickerUtils {
    /**
     * 打开OnePicker 不带索引值
     */
    fun openOnePicker(activity: Activity, title: String, list: ArrayList<String>, listener: OnePicker.OnLinkageListener) {
        // Delegates with an empty first title, so no label is set, and with a fixed selected index
        // of 6.
        openOnePicker(activity, title, list, "", 6, listener)
    }

    /**
     * 打开OnePicker 带索引值
     */
    fun openOnePicker(activity: Activity, title: String, list: ArrayList<String>, fristTitle: String, selectedIndex: Int, listener: OnePicker.OnLinkageListener) {
        val picker = OnePicker(activity, list)
        picker.setCanLoop(true)//不禁用循环
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15);
        // -1 is the caller's way of saying "no selection"; it is mapped to index 0, and any other
        // value is passed through unchanged with 0 as the second argument.
        if (selectedIndex == -1) {
            picker.setSelectedIndex(0, 0);
        } else {
            picker.setSelectedIndex(selectedIndex, 0);
        }
        picker.setCancelTextSize(13);
        picker.setCanLoop(false)
        // The label is applied only for a non-empty `fristTitle`, and the same text is passed for
        // both label arguments.
        if (!TextUtils.isEmpty(fristTitle)) {
            picker.setLabel(fristTitle, fristTitle)
        }
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(activity, R.color.line))//线颜色
        lineConfig.setVisible(true)
        picker.setLineConfig(lineConfig)
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(activity, R.color.txt_color_6))
        picker.setWeightEnable(true)
        picker.setTitleText(title)
        picker.setOnLinkageListener(listener)
        // Called only after every setter, so the dialog opens with the configuration built above.
        picker.shows()
    }

    /**
     * Shows a two-level picker over `MaterialType` items with linkage on, so the second column can
     * follow the first. Looping, weights and wheel mode are all off, unlike `openOnePicker`.
     */
    fun openTwoPicker(activity: Activity, title: String, list: ArrayList<MaterialType>, listener: TwoPicker.OnLinkageListener) {
        val picker = TwoPicker(activity, list)
        picker.setCancelTextSize(13)
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(activity, R.color.txt_color_6))
        picker.setCanLoop(false)
        picker.setCanLinkage(true)
        picker.setTitleText(title)
        picker.setWeightEnable(false)
        picker.setWheelModeEnable(false)
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(activity, R.color.line))//线颜色  
        lineConfig.setVisible(true)
        picker.setLineConfig(lineConfig)
        picker.setOnLinkageListener(listener)
        picker.shows()
    }

    /**
     * 年月选择器
     */
    fun openPicker(activity: Activity, listener: LayoutDatePicker.OnYearMonthPickListener) {
        // Year-month picker limited to January 2016 through December 2040. The second constructor
        // argument differs from the other date pickers in this object.
        val picker = LayoutDatePicker(activity, 1)
        picker.setCanLoop(true)//不禁用循环
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15);
        picker.setCancelTextSize(13);
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(activity, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig);
        picker.setCancelTextColor(ContextCompat.getColor(activity, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(activity, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(activity, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(activity, R.color.txt_color_6))


        picker.setRangeStart(2016, 1)//起始日期
        picker.setRangeEnd(2040, 12)//终止日期
        // Today's year and month are both the initial selection and the initial title, so the
        // title matches the wheels before the user scrolls.
        val nowTime = TimeUtils.getToday()
        picker.setSelectedItem(nowTime.year, nowTime.month)
        picker.setLabel("", "", "")
        picker.setWeightEnable(true)
        picker.setTitleText(nowTime.year.toString() + "-" + nowTime.month)

        picker.setOnDatePickListener(listener)
        // Each callback receives only the wheel that changed, so the other part is read back from
        // the picker to rebuild the "year-month" title. The day callback is left empty because
        // this picker handles only year and month.
        picker.setOnWheelListener(object : LayoutDatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                val monthItem = picker.selectedMonth;
                picker.setTitleText(year + "-" + monthItem)
            }

            override fun onMonthWheeled(index: Int, month: String) {
                val yearItem = picker.selectedYear;
                picker.setTitleText(yearItem + "-" + month)
            }

            override fun onDayWheeled(index: Int, day: String) {

            }
        })

        picker.shows()

    }

    /**
     * 年月日选择器
     */
    fun openNYRPicker(context: Activity, tvText: TextView?, beginTime: String, listener: LayoutDatePicker.OnYearMonthDayPickListener) {
        // Delegates with an empty `endTime`, so the range runs from `beginTime`, or 2016-01-01
        // when that is empty too, up to 2040-12-31.
        openNYRPicker(context, tvText, beginTime, "", listener)
    }

    /**
     * 年月日选择器
     */
    fun openNYRPicker(context: Activity, tvText: TextView?, beginTime: String, endTime: String, listener: LayoutDatePicker.OnYearMonthDayPickListener) {
        val picker = LayoutDatePicker(context)
        picker.setCanLoop(false)//禁用循环
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15);
        picker.setCancelTextSize(13);
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        // Picks one of four cases from which bounds are empty. With both empty, the range is
        // 2016-01-01..2040-12-31 and today is selected. With only `endTime`, the range ends there
        // and `endTime` is selected. With only `beginTime`, the range starts there and `beginTime`
        // is selected. With both, they form the range and today is selected.
        if (TextUtils.isEmpty(beginTime) && TextUtils.isEmpty(endTime)) {
            picker.setRangeStart(2016, 1, 1)//起始日期
            picker.setRangeEnd(2040, 12, 31)//终止日期
            val nowTime = TimeUtils.getToday()
            picker.setSelectedItem(nowTime.year, nowTime.month, nowTime.day);//当前日期
        } else if (TextUtils.isEmpty(beginTime)) {
            // `TimeUtils.getToday(String)` parses the bound into an object with year, month and
            // day fields, which feed both the range end and the initial selection.
            val endTimeString = TimeUtils.getToday(endTime)
            picker.setRangeStart(2016, 1, 1)//起始日期
            picker.setRangeEnd(endTimeString.year, endTimeString.month, endTimeString.day)//终止日期
            picker.setSelectedItem(endTimeString.year, endTimeString.month, endTimeString.day);//endTime

        } else if (TextUtils.isEmpty(endTime)) {
            val startTimeString = TimeUtils.getToday(beginTime)
            picker.setRangeStart(startTimeString.year, startTimeString.month, startTimeString.day)//起始日期
            picker.setRangeEnd(2040, 12, 31)//终止日期
            picker.setSelectedItem(startTimeString.year, startTimeString.month, startTimeString.day);//起始日期
        } else {
            val startTimeString = TimeUtils.getToday(beginTime)
            val endTimeString = TimeUtils.getToday(endTime)
            picker.setRangeStart(startTimeString.year, startTimeString.month, startTimeString.day)//起始日期
            picker.setRangeEnd(endTimeString.year, endTimeString.month, endTimeString.day)//终止日期
            val nowTime = TimeUtils.getToday()
            picker.setSelectedItem(nowTime.year, nowTime.month, nowTime.day);//当前日期
        }
        picker.setLabel("", "", "")
        picker.setWeightEnable(true)
        picker.setCanLinkage(true)
        picker.setOnDatePickListener(listener)
        picker.setOnWheelListener(object : LayoutDatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                // On a year change the title shows the first possible date of that year. That is
                // January 1, unless the year equals `beginTime`'s year, where the range starts at
                // the begin month and day. For example, wheeling to any year other than the begin
                // year gives "year-1-1".
                if (TextUtils.isEmpty(beginTime)) {
                    picker.setTitleText(year + "-" + 1 + "-" + 1)
                } else {
                    // `beginTime` is parsed again on every year scroll rather than reused from the
                    // range setup.
                    val timeString = TimeUtils.getToday(beginTime)
                    // This compares strings, so the wheel's year text must match the parsed year's
                    // `toString()` exactly for the begin-date branch to be taken.
                    if (year == timeString.year.toString()) {
                        picker.setTitleText(year + "-" + timeString.month + "-" + timeString.day)
                    } else {
                        picker.setTitleText(year + "-" + 1 + "-" + 1)
                    }
                }

            }

            override fun onMonthWheeled(index: Int, month: String) {
                // Month and day are combined with the currently selected year and day (or year and
                // month) read from the picker, since the callback supplies only the changed value.
                val yearItem = picker.selectedYear;
                val day = picker.selectedDay;
                picker.setTitleText(yearItem + "-" + month + "-" + day)
            }

            override fun onDayWheeled(index: Int, day: String) {
                val year = picker.selectedYear;
                val month = picker.selectedMonth;
                picker.setTitleText(year + "-" + month + "-" + day)
            }
        })
        picker.shows();
    }

    /**
     * 年月日选择器
     */
    fun openNYRPicker(context: Activity, tvText: TextView?, beginTime: String) {
        // Same range logic as the listener version, but the picked date is written straight into
        // `tvText` instead of a caller listener.
        val picker = LayoutDatePicker(context)
        picker.setCanLoop(false)//禁用循环
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15);
        picker.setCancelTextSize(13);
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        if (TextUtils.isEmpty(beginTime)) {
            picker.setRangeStart(2016, 1, 1)//起始日期
            picker.setRangeEnd(2040, 12, 31)//终止日期
            val nowTime = TimeUtils.getToday()
            picker.setSelectedItem(nowTime.year, nowTime.month, nowTime.day);//当前日期
        } else {
            // When `beginTime` is given, no `setSelectedItem` call is made here, unlike the empty
            // branch, which selects today.
            val startTimeString = TimeUtils.getToday(beginTime)
            picker.setRangeStart(startTimeString.year, startTimeString.month, startTimeString.day)//起始日期
            picker.setRangeEnd(2040, 12, 31)//终止日期
        }
        picker.setLabel("", "", "")
        picker.setWeightEnable(true)
        picker.setCanLinkage(true)
        picker.setOnDatePickListener(object : LayoutDatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // `tvText` must be non-null by the time a date is confirmed, because `!!` throws
                // on null.
                tvText!!.text = (year + "-" + month + "-" + day)

            }
        })
        picker.setOnWheelListener(object : LayoutDatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                if (TextUtils.isEmpty(beginTime)) {
                    picker.setTitleText(year + "-" + 1 + "-" + 1)
                } else {
                    val timeString = TimeUtils.getToday(beginTime)
                    if (year == timeString.year.toString()) {
                        picker.setTitleText(year + "-" + timeString.month + "-" + timeString.day)
                    } else {
                        picker.setTitleText(year + "-" + 1 + "-" + 1)
                    }
                }

            }

            override fun onMonthWheeled(index: Int, month: String) {
                val yearItem = picker.selectedYear;
                val day = picker.selectedDay;
                picker.setTitleText(yearItem + "-" + month + "-" + day)
            }

            override fun onDayWheeled(index: Int, day: String) {
                val year = picker.selectedYear;
                val month = picker.selectedMonth;
                picker.setTitleText(year + "-" + month + "-" + day)
            }
        })
        picker.shows();
    }

    /**
     * 年月日选择器
     */
    fun openNYRPicker(context: Activity, tvText: TextView?, beginTime: String, endTime: String, dataBean: DataBean?) {
        // Start and end bounds are handled independently: each empty bound falls back to
        // 2016-01-01 or 2040-12-31, and each non-empty one is parsed with `TimeUtils.getToday`.
        val picker = LayoutDatePicker(context)
        picker.setCanLoop(false)//禁用循环
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15);
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig);
        picker.setCancelTextSize(13);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        if (TextUtils.isEmpty(beginTime)) {
            picker.setRangeStart(2016, 1, 1)//起始日期
            if (TextUtils.isEmpty(endTime)) {
                picker.setRangeEnd(2040, 12, 31)//终止日期
            } else {
                val endTimeString = TimeUtils.getToday(endTime)
                picker.setRangeEnd(endTimeString.year, endTimeString.month, endTimeString.day)//终止日期
            }
        } else {
            val startTimeString = TimeUtils.getToday(beginTime)
            picker.setRangeStart(startTimeString.year, startTimeString.month, startTimeString.day)//起始日期
            if (TextUtils.isEmpty(endTime)) {
                picker.setRangeEnd(2040, 12, 31)//终止日期
            } else {
                val endTimeString = TimeUtils.getToday(endTime)
                picker.setRangeEnd(endTimeString.year, endTimeString.month, endTimeString.day)//终止日期
            }
        }
        // The initial selection comes from `dataBean` when one is given; otherwise it is today,
        // whatever range was set above.
        if (dataBean == null) {
            val nowTime = TimeUtils.getToday()
            picker.setSelectedItem(nowTime.year, nowTime.month, nowTime.day);//当前日期
        } else {
            picker.setSelectedItem(dataBean.year, dataBean.month, dataBean.day);
        }
        picker.setLabel("", "", "")
        picker.setWeightEnable(true)
        picker.setOnDatePickListener(object : LayoutDatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // Writes "year-month-day" into `tvText` and then changes its colour, so `tvText`
                // must be non-null when a date is picked.
                tvText!!.text = (year + "-" + month + "-" + day)
                tvText.setTextColor(ContextCompat.getColor(context, R.color.color_blackd9))

            }
        })
        picker.setOnWheelListener(object : LayoutDatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                val monthItem = picker.selectedMonth;
                val day = picker.selectedDay;
                picker.setTitleText(year + "-" + monthItem + "-" + day)
            }

            override fun onMonthWheeled(index: Int, month: String) {
                val yearItem = picker.selectedYear;
                val day = picker.selectedDay;
                picker.setTitleText(yearItem + "-" + month + "-" + day)
            }

            override fun onDayWheeled(index: Int, day: String) {
                val year = picker.selectedYear;
                val month = picker.selectedMonth;
                picker.setTitleText(year + "-" + month + "-" + day)
            }
        })
        picker.shows();
    }

    /**
     * 年月日选择器
     */
    fun openNYRPicker(context: Activity, tvText: TextView?, beginTime: String, endTime: String) {
        // Passes a null `dataBean`, so the wheels start on today's date.
        openNYRPicker(context, tvText, beginTime, endTime, null)
    }

    /**
     * 年月日选择器
     */
    fun openNYRPicker(context: Activity, tvText: TextView?) {
        // Fixed range 2016-01-01..2040-12-31 with today selected. Unlike the bounded variants,
        // looping stays on. The title follows every wheel.
        val picker = LayoutDatePicker(context)
        picker.setCanLoop(true)//不禁用循环
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15);
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig);
        picker.setCancelTextSize(13);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        picker.setRangeStart(2016, 1, 1)//起始日期
        picker.setRangeEnd(2040, 12, 31)//终止日期
        val nowTime = TimeUtils.getToday()
        picker.setSelectedItem(nowTime.year, nowTime.month, nowTime.day);//当前日期
        picker.setLabel("", "", "")
        picker.setWeightEnable(true)
        picker.setOnDatePickListener(object : LayoutDatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                tvText!!.text = (year + "-" + month + "-" + day)
            }
        })
        picker.setOnWheelListener(object : LayoutDatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                val monthItem = picker.selectedMonth;
                val day = picker.selectedDay;
                picker.setTitleText(year + "-" + monthItem + "-" + day)
            }

            override fun onMonthWheeled(index: Int, month: String) {
                val yearItem = picker.selectedYear;
                val day = picker.selectedDay;
                picker.setTitleText(yearItem + "-" + month + "-" + day)
            }

            override fun onDayWheeled(index: Int, day: String) {
                val year = picker.selectedYear;
                val month = picker.selectedMonth;
                picker.setTitleText(year + "-" + month + "-" + day)
            }
        })
        picker.shows();
    }

    /**
     * Every bound goes through the same parser: an empty `beginTime` or `endTime` is first
     * replaced by the string "2016-01-01" or "2040-12-31". `selectTime` is parsed as given, with
     * no empty fallback, and becomes the initial selection.
     */
    fun openNewNYRPickerVisity(context: Activity, beginTime: String, endTime: String, selectTime: String, title: String, listener: LayoutDatePicker.OnYearMonthDayPickListener) {
        val picker = LayoutDatePicker(context)
        picker.setCanLoop(true)//不禁用循环
        picker.setWheelModeEnable(true)
        picker.setTopPadding(15);
        picker.setCancelTextSize(13);
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        picker.setWeightEnable(true)
        picker.setCanLinkage(true)
        picker.setOnDatePickListener(listener)
        picker.setLinkage(true)
        // Unlike the other date pickers, which clear the labels, this one labels the three wheels
        // with year, month and day characters.
        picker.setLabel("年", "月", "日")
        val nowTime = TimeUtils.getToday(selectTime)
        val startTimeString = TimeUtils.getToday(if (TextUtils.isEmpty(beginTime)) "2016-01-01" else beginTime)
        val endTimeString = TimeUtils.getToday(if (TextUtils.isEmpty(endTime)) "2040-12-31" else endTime)

        picker.setRangeStart(startTimeString.year, startTimeString.month, startTimeString.day);//起始日期
        picker.setRangeEnd(endTimeString.year, endTimeString.month, endTimeString.day);//终止日期

        picker.setSelectedItem(nowTime.year, nowTime.month, nowTime.day);//选中日期
        // No wheel listener is attached, so the title stays the caller's `title` while scrolling.
        picker.setTitleText(title)
        picker.shows()
    }

    /**
     * 选择时间 开始时间  yyyy-MM-dd HH:mm
     */
    fun selectBeginTime(context: Activity, title: String? = "请选择开始时间", beginTime: String = "", pickListener: EducationDateTimePicker.OnYearMonthDayTimePickListener) {

        // Reads the current date and time from the default `Calendar`. `Calendar.MONTH` is
        // zero-based, hence the +1 below.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val picker = EducationDateTimePicker(context, 3)
        // The date range covers seven calendar years, from January 1 three years back to December
        // 31 three years ahead, and the time range covers the whole day, 00:00 to 23:59.
        picker.setDateRangeStart(year - 3, 1, 1)
        picker.setDateRangeEnd(year + 3, 12, 31)
        picker.setTimeRangeStart(0, 0)
        picker.setTimeRangeEnd(23, 59)
        // An empty `beginTime` selects the current date and time. Otherwise the selection comes
        // from `beginTime`.
        if (TextUtils.isEmpty(beginTime)) {
            picker.setSelectedItem(year, month, day, hour, minute)
        } else {
            val startCalendar = Calendar.getInstance()
            // The string must match "yyyy-MM-dd HH:mm" for the parsed date to carry the intended
            // fields. The month is again shifted from zero-based to 1-12.
            val date = com.blankj.utilcode.util.TimeUtils.string2Date(beginTime, "yyyy-MM-dd HH:mm")
            startCalendar.time = date
            picker.setSelectedItem(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1, startCalendar.get(Calendar.DAY_OF_MONTH), startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE))
        }
        // Linkage is turned off and looping on for this picker, the reverse of `selectEndTime`,
        // which enables linkage.
        picker.setCanLinkage(false)
        picker.setCanLoop(true)
        picker.setTitleText(title)
        picker.setWeightEnable(false)
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig);
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        picker.setOnDateTimePickListener(pickListener)
        picker.shows();
    }

    /**
     * 选择时间 结束时间
     */
    fun selectEndTime(context: Activity, beginTime: String, endTime: String = "", title: String? = "请选择结束时间", pickListener: EducationDateTimePicker.OnYearMonthDayTimePickListener) {

        // Builds the end-time picker around the given start: the start date and time becomes both
        // the lower date bound and the initial selection.
        val picker = EducationDateTimePicker(context, 3)
        val lineConfig = LineConfig()
        lineConfig.setColor(ContextCompat.getColor(context, R.color.line))//线颜色 
        lineConfig.setAlpha(140);//线透明度
        picker.setLineConfig(lineConfig)
        picker.setCancelTextColor(ContextCompat.getColor(context, R.color.txt_color_9))
        picker.setSubmitTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        picker.setTopLineColor(ContextCompat.getColor(context, R.color.edit_bg_line))
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.txt_color_6))
        // `beginTime` is parsed with the project's `TimeUtils.getDateString1`, then split through
        // a `Calendar` with the month shifted from zero-based.
        val date = TimeUtils.getDateString1(beginTime)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val startYear = calendar.get(Calendar.YEAR)
        val startMonth = calendar.get(Calendar.MONTH) + 1
        val startDay = calendar.get(Calendar.DAY_OF_MONTH)
        val startHour = calendar.get(Calendar.HOUR_OF_DAY)
        val startMinute = calendar.get(Calendar.MINUTE)
        // The range runs from the start day up to December 31 three years after the start year.
        // The day's time range covers 00:00 to 23:59.
        picker.setDateRangeStart(startYear, startMonth, startDay)
        picker.setDateRangeEnd(startYear + 3, 12, 31)
        picker.setTimeRangeStart(0, 0)
        picker.setTimeRangeEnd(23, 59)
        picker.setCanLinkage(true)
        picker.setTitleText(title)
        picker.setWeightEnable(false)
        // The minute wheel moves in 10-minute steps, while the initial minute below is taken
        // unchanged from `beginTime`.
        picker.setStepMinute(10)
        picker.setSelectedItem(startYear, startMonth, startDay, startHour, startMinute);
        picker.setOnDateTimePickListener(pickListener)
        picker.shows();
    }


}
