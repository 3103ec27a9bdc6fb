/*
 * Stateless date helpers built on Calendar, SimpleDateFormat, Joda LocalDate and blankj's
 * TimeUtils. Each call makes its own Calendar and formatter, so the object shares only the
 * read-only parsePatterns array. Weeks are treated as Monday to Sunday: getThisWeekMonday is the
 * base for the last and next week helpers, and getTimeInterval and getTimeIntervalBean repeat its
 * steps. getToday feeds several methods that build strings from unpadded numbers. The day count
 * goes from the String overload through getDateString to the private Date overload, and the
 * Boolean range check goes through strToDate.
 */
package com.velveno.base.utils

import android.text.TextUtils
import com.velveno.base.bean.AutWeekBean
import com.velveno.base.bean.DataBean
import java.sql.Date
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import org.joda.time.LocalDate

object TimeUtils {

    /**
     * Patterns that parseDate tries in this order. The first pattern that string2Date accepts
     * decides the result, so putting another pattern earlier can change how the same text is read.
     */
    private val parsePatterns = arrayOf("yyyy-MM-dd", "yyyy年MM月dd日",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyyMMdd")

    fun getToday(): DataBean {
        val c = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so one is added to give 1 to 12, for example 3 for
        // March.
        return DataBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun getTodayDayStr(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val c = Calendar.getInstance()
        return sdf.format(c.time)
    }

    fun geLastWeekMonday(date: Date): Date {
        val cal = Calendar.getInstance()
        // The week is found from the Monday, so the result lands on a Monday seven days back,
        // keeping the input's time of day.
        cal.time = getThisWeekMonday(date)
        cal.add(Calendar.DATE, -7)
        return Date(cal.timeInMillis)
    }

    fun getThisWeekMonday(date: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        // DAY_OF_WEEK 1 is Sunday. Stepping back to Saturday keeps a Sunday in the week that began
        // the Monday before. For Sunday 2024-03-10: Saturday gives day 7, then 2 − 7 = −5 days
        // gives 2024-03-04.
        if (1 == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        cal.firstDayOfWeek = Calendar.MONDAY
        val day = cal.get(Calendar.DAY_OF_WEEK)
        cal.add(Calendar.DATE, cal.firstDayOfWeek - day)
        return Date(cal.timeInMillis)
    }

    fun getNextWeekMonday(date: Date): Date {
        val cal = Calendar.getInstance()
        cal.time = getThisWeekMonday(date)
        // Same Monday as getThisWeekMonday, moved seven days forward.
        cal.add(Calendar.DATE, 7)
        return Date(cal.timeInMillis)
    }

    fun getWeekDate(): Map<String, String> {
        val weekdDate = HashMap<String, String>()
        val format = SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        var day = cal.get(Calendar.DAY_OF_WEEK)
        // Here Sunday becomes 8 so that 2 − 8 = −6 reaches the Monday before. For Wednesday
        // 2024-03-06, day 4 moves −2 to 2024-03-04.
        if (day == 1) {
            day = 8
        }
        cal.add(Calendar.DATE, cal.firstDayOfWeek - day)
        weekdDate["1"] = format.format(cal.time)
        // firstDayOfWeek + 4 is 6 days, which moves from Monday to Sunday. In the example, key "7"
        // gets 2024-03-10.
        cal.add(Calendar.DATE, cal.firstDayOfWeek + 4)
        weekdDate["7"] = format.format(cal.time)
        return weekdDate
    }

    fun getTodayWeekDate(): String {
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val cal = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes the Sunday-first
        // array.
        val w = cal.get(Calendar.DAY_OF_WEEK) - 1
        return weekDays[w]
    }

    fun getTodayWeekDate(data: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // Text that is not yyyy-MM-dd makes parse throw ParseException.
        val date = sdf.parse(data)
        val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val cal = Calendar.getInstance()
        cal.time = date
        val w = cal.get(Calendar.DAY_OF_WEEK) - 1
        return weekDays[w]
    }

    /**
     * 获取两个日期之间的所有日期
     *
     * @param begin 起始时间
     * @param end 终止时间
     * @return 时间集合
     */
    fun getBetweenDate(begin: String, end: String): List<String> {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val list = mutableListOf<String>()
        try {
            val cal = Calendar.getInstance()
            cal.time = sdf.parse(begin)
            // The walk starts one day before begin because each pass adds a day before it records
            // one, so begin itself is the first entry. Begin 2024-03-01 and end 2024-03-03 give
            // three entries.
            cal.add(Calendar.DATE, -1)
            val endDate = sdf.parse(end)
            // The loop runs up to end's date, compared as a date, so an end without zero padding
            // stops it too and an end before begin gives an empty list. If begin or end does not
            // parse, the exception leaves the list empty.
            while (cal.time.before(endDate)) {
                cal.add(Calendar.DATE, 1)
                val currdate = sdf.format(cal.time)
                list.add(currdate)
                if (end == currdate) {
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    fun getStringTodayShif(): String {
        val date = java.util.Date()
        // The current device time to the minute.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sdf.format(date)
    }

    fun getTodayString(): String {
        val date = java.util.Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(date)
    }

    fun getTodayStrings(): String {
        val date = java.util.Date()
        // Digits only with no separators, such as 20240301083015.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
        return sdf.format(date)
    }

    fun getString2yyss(data: String): String {
        if (TextUtils.isEmpty(data)) {
            return ""
        }
        // Text that string2Date cannot read with the seconds pattern is returned unchanged.
        // Otherwise the seconds are dropped, so 2024-03-01 08:30:15 becomes 2024-03-01 08:30.
        if (com.blankj.utilcode.util.TimeUtils.string2Date(data, "yyyy-MM-dd HH:mm:ss") == null) {
            return data
        }
        val date = com.blankj.utilcode.util.TimeUtils.string2Date(data, "yyyy-MM-dd HH:mm:ss")
        date?.let {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return sdf.format(date)
        } ?: return data
    }

    fun getString2yyss3(data: String): String {
        if (TextUtils.isEmpty(data)) {
            return ""
        }
        // parseDate tries every pattern in parsePatterns. Any match is cut down to the date alone,
        // and text that no pattern reads comes back as it was.
        val da = parseDate(data)
        da?.let {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(da)
        } ?: return data
    }

    fun getString2yyss2(data: String): String {
        if (TextUtils.isEmpty(data)) {
            return ""
        }
        // Text of ten or fewer characters, such as 2024-03-01, is taken to be a date already and
        // returned as is.
        if (data.length < 11) {
            return data
        }
        // parse reads from the start and ignores what follows the minutes, so 2024-03-01 08:30:15
        // gives 2024-03-01. Text that does not match throws ParseException.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(data)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }

    fun getServerToday(): DataBean {
        val c = Calendar.getInstance()
        // Six days back, so together with today the range covers seven days.
        c.add(Calendar.DATE, -6)
        return DataBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun getMouthToday(): DataBean {
        val c = Calendar.getInstance()
        // Calendar clamps the day to the month's length, so 2024-03-31 gives 2024-02-29.
        c.add(Calendar.MONTH, -1)
        return DataBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun getLastMouthToday(): DataBean {
        val c = Calendar.getInstance()
        // One month forward, clamped the same way, so 2024-01-31 gives 2024-02-29.
        c.add(Calendar.MONTH, 1)
        return DataBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * 当前日期
     */
    fun getStringTodays(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val c = java.util.Date()
        return sdf.format(c)
    }


    fun getStringTodaysYY(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val c = java.util.Date()
        return sdf.format(c)
    }

    /**
     * 当前日期
     */
    fun getStringTodays1(): String {
        val sdf = SimpleDateFormat("MM-dd")
        val c = java.util.Date()
        return sdf.format(c)
    }

    /**
     * 将 yyyy-MM-dd 格式的日期转换成 MM-dd
     */
    fun getStringTodays1(data: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = sdf.parse(data)
        // Only the month and day are kept, so 2024-03-05 becomes 03-05.
        return SimpleDateFormat("MM-dd").format(date)
    }

    /**
     * 将日期字符串转换成 MM-dd 格式的字符串
     */
    fun dataStringToString(date: String): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        // Parsing with a ParsePosition reads only from index 0, so trailing time text is ignored:
        // 2024-03-01 08:30 gives 03-01.
        val strToDate = formatter.parse(date, ParsePosition(0))
        return SimpleDateFormat("MM-dd").format(strToDate)
    }

    fun getStringToday(): String {
        val c = getToday()
        // The parts are not zero-padded, so 5 March 2024 gives 2024-3-5.
        return c.year.toString() + "-" + c.month + "-" + c.day
    }

    fun getLastMonthDate(): String {
        val localDate = LocalDate.parse(getStringToday())
        // minusMonths(-1) adds one month. LocalDate.toString gives padded ISO text such as
        // 2024-04-05.
        return localDate.minusMonths(-1).toString()
    }

    fun getLastYearDate(): String {
        val localDate = LocalDate.parse(getStringToday())
        return localDate.plusYears(1).toString()
    }

    fun getStringTodayMY(): String {
        val c = getToday()
        val year = c.year
        // Month and day only, unpadded, as in 3-5.
        return c.month.toString() + "-" + c.day
    }

    fun getLong2StringDay(txt: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        // The fixed time 00:01:30.500 is parsed in UTC, so the result is 90,500 ms after UTC
        // midnight of that day. For 1970-01-01 it is 90500.
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date = simpleDateFormat.parse("$txt 00:01:30.500")

        println("in milliseconds: " + date.time)
        return date.time
    }


    fun getDateToString(time: Long): String {
        var sdf = SimpleDateFormat("yyyy-MM-dd")
        // The millis are shown as a date in the device's default time zone.
        return sdf.format(java.util.Date(time))
    }

    fun getLongToday(): Long {
        val c = getToday()
        // The unpadded string from getToday still parses, because SimpleDateFormat reads number
        // fields split by dashes even when they have fewer digits.
        return getLong2StringDay(c.year.toString() + "-" + c.month + "-" + c.day)
    }

    fun getTopOneToday(): String {
        val c = getToday()
        // Same unpadded form as getStringToday, with one year taken off the year.
        return (c.year - 1).toString() + "-" + c.month + "-" + c.day
    }

    fun getToday(time: String): DataBean {
        val c = Calendar.getInstance()
        if (!TextUtils.isEmpty(time)) {
            // java.sql.Date.valueOf needs yyyy-m-d text and throws IllegalArgumentException
            // otherwise. Empty text keeps today.
            c.time = Date.valueOf(time)
        }
        return DataBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun getDateString(time: String): java.util.Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.parse(time)
    }

    fun getDateString1(time: String): java.util.Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return sdf.parse(time)
    }


    /**
     * 两个日期相差的天数（首尾两天都计入）
     *
     * @param startTime 日期 1 格式：yyyy-MM-dd
     * @param endTime 日期 2 格式：yyyy-MM-dd
     * @return 相差天数加一
     */
    fun getDistanceTime(startTime: String, endTime: String): Int {
        // getDateString throws on unparseable text rather than returning null, so the !! checks
        // only the nullable declared type.
        val start = getDateString(startTime)!!
        val end = getDateString(endTime)!!
        return getDistanceTime(start, end)
    }

    private fun getDistanceTime(str1: java.util.Date, str2: java.util.Date): Int {
        var day: Long
        val diff: Long

        // The absolute gap is used, so either argument may be the earlier one.
        day = if (str1.time < str2.time)
            str2.time - str1.time
        else
            str1.time - str2.time

        // The millisecond gap is rounded to whole days, and +1 counts both end days. For
        // 2024-03-01 to 2024-03-03 the gap is 2 days, so the result is 3. Argument order does not
        // matter.
        diff = Math.round(day / (1000.0 * 60 * 60 * 24))

        return diff.toInt() + 1
    }

    /**
     * 判断当前时间在时间区间内
     */
    fun belongCalendar(beginTime: DataBean, endTime: DataBean): Boolean {
        // Every date is built at local midnight, so only whole days are compared.
        return belongCalendar(strToDate(getToday()), strToDate(beginTime), strToDate(endTime))
    }

    fun strToDate(data: DataBean): Date {
        // The java.util.Date constructor counts years from 1900 and months from 0, so
        // DataBean(2024, 3, 5) becomes 5 March 2024 at local midnight.
        return Date(data.year - 1900, data.month - 1, data.day)
    }


    fun belongCalendar(nowTime: Date, beginTime: Date, endTime: Date): Boolean {
        val date = Calendar.getInstance()
        date.time = nowTime
        //设置开始时间
        val begin = Calendar.getInstance()
        begin.time = beginTime
        //设置结束时间
        val end = Calendar.getInstance();
        end.time = endTime
        //处于开始时间之后，和结束时间之前的判断
        return (date.after(begin) && date.before(end))
    }

    /**
     * 3:相等
     * 2) date1 before date2
     * 1) date1 after date2
     * 0:错误
     */
    fun getData(data: String): Int {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Today is formatted and parsed back so that both sides sit at midnight and only the day
        // counts.
        val date1 = dateFormat.parse(getStringTodays())
        val date2 = dateFormat.parse(data)

        println("date1 : " + dateFormat.format(date1))
        println("date2 : " + dateFormat.format(date2))

        // Returns 1 when today is later than data, 2 when it is earlier, and 3 when it is the same
        // day.
        if (date1.compareTo(date2) > 0) {
            println("Date1 is after Date2")
            return 1
        } else if (date1.compareTo(date2) < 0) {
            println("Date1 is before Date2")
            return 2
        } else if (date1.compareTo(date2) === 0) {
            println("Date1 is equal to Date2")
            return 3
        } else {
            println("咋到这的？")
            return 0
        }
    }

    /**
     * 获取所在周的起止日期用于显示
     */
    fun getTimeInterval(date: String?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        sdf.applyPattern("yyyy-MM-dd");
        val dateString = sdf.parse(date)
        val cal = Calendar.getInstance()
        cal.time = dateString
        // Same Monday search as getThisWeekMonday, so a Sunday belongs to the week that began the
        // Monday before.
        if (1 == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        cal.firstDayOfWeek = Calendar.MONDAY
        val day = cal.get(Calendar.DAY_OF_WEEK)
        cal.add(Calendar.DATE, cal.firstDayOfWeek - day)
        val imptimeBegin = SimpleDateFormat("MM月dd日").format(cal.time)
        println("所在周星期一的日期：" + imptimeBegin)

        // Six days after the Monday is that week's Sunday. For 2024-03-06 the label is
        // 03月04日-03月10日.
        cal.add(Calendar.DATE, 6)
        val imptimeEnd = SimpleDateFormat("MM月dd日").format(cal.time)
        println("所在周星期日的日期：" + imptimeEnd)

        return "$imptimeBegin-$imptimeEnd"
    }

    /**
     * 获取所在周的起止日期用于显示
     */
    fun getTimeIntervalBean(date: String?): AutWeekBean {
        print(date)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        sdf.applyPattern("yyyy-MM-dd");
        val dateString = sdf.parse(date)
        val cal = Calendar.getInstance()
        cal.time = dateString
        if (1 == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_MONTH, -1)
        }
        cal.firstDayOfWeek = Calendar.MONDAY
        val day = cal.get(Calendar.DAY_OF_WEEK)
        cal.add(Calendar.DATE, cal.firstDayOfWeek - day)
        val imptimeBegin = SimpleDateFormat("MM月dd日").format(cal.time)
        val impstart = SimpleDateFormat("yyyy-MM-dd").format(cal.time)
        println("所在周星期一的日期：" + imptimeBegin)

        cal.add(Calendar.DATE, 6)
        val imptimeEnd = SimpleDateFormat("MM月dd日").format(cal.time)
        val impend = SimpleDateFormat("yyyy-MM-dd").format(cal.time)
        println("所在周星期日的日期：" + imptimeEnd)
        // The arguments are passed in this order: Monday as yyyy-MM-dd, then the display label,
        // then Sunday as yyyy-MM-dd.
        return AutWeekBean(impstart, "$imptimeBegin-$imptimeEnd", impend)
    }

    /**
     * 获取某周的第一天到最后一天
     */
    fun getTimesWeekmorning(): String {
        val cal1 = Calendar.getInstance()
        cal1.firstDayOfWeek = Calendar.MONDAY
        // The time is cleared to 00:00:00 while the current date is kept, and the week fields are
        // read with Monday as the first day.
        cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        //显示周一相当于这周的第一天
        cal1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val dateString = cal1.getTime()
        return SimpleDateFormat("yyyy-MM-dd").format(dateString)
    }

    fun getTimesWeeknight(): String {
        val cal2 = Calendar.getInstance()
        val c2 = Calendar.getInstance()
        c2.firstDayOfWeek = Calendar.MONDAY
        c2.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        //显示周一相当于这周的第一天
        c2.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        cal2.setTime(c2.getTime())
        // Six days after this week's Monday is its Sunday.
        cal2.add(Calendar.DAY_OF_WEEK, 6)
        val dateString = cal2.getTime()
        return SimpleDateFormat("yyyy-MM-dd").format(dateString)
    }

    /**
     * 某月的第一天和最后一天
     */
    fun getTimesMonthmorning(): String {
        val cal1 = Calendar.getInstance()
        cal1.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        // getActualMinimum gives day 1 of the current month.
        cal1.set(Calendar.DAY_OF_MONTH, cal1.getActualMinimum(Calendar.DAY_OF_MONTH))
        val dateStringh = cal1.getTime()
        return SimpleDateFormat("yyyy-MM-dd").format(dateStringh)
    }

    fun getTimesMonthnight(): String {
        val cal2 = Calendar.getInstance()
        cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        cal2.set(Calendar.DAY_OF_MONTH, cal2.getActualMaximum(Calendar.DAY_OF_MONTH))
        // A lenient Calendar rolls hour 24 into 00:00 of the next day, and the −1 day below brings
        // it back. For February 2024, the 29th goes to 2024-03-01 and then back to 2024-02-29.
        cal2.set(Calendar.HOUR_OF_DAY, 24)
        cal2.add(Calendar.DAY_OF_MONTH, -1)
        val dateStringn = cal2.getTime()
        return SimpleDateFormat("yyyy-MM-dd").format(dateStringn)
    }

    /**
     * 获取今天是星期几
     */
    fun getTodayWeekDate1(): String {
        val weekDays1 = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        val cal = Calendar.getInstance()
        //一周的第一天是星期天
        val w = cal.get(Calendar.DAY_OF_WEEK) - 1
        return weekDays1[w]
    }

    /**
     * 获取今日时间
     */
    fun getStringTodayHHMM(): String {
        val date = java.util.Date()
        val sdf = SimpleDateFormat("HH:mm")
        return sdf.format(date)
    }

    /**
     * 获取今日
     */
    fun getStringTodayYYHHMM(): String {
        // Today's date, two spaces, then the weekday name from getTodayWeekDate1.
        return getStringTodays() + "  " + getTodayWeekDate1()
    }

    /**
     * 将字符串转化为时间
     */
    fun parseDate(text: String?): java.util.Date? {
        // Null text gives null without any pattern being tried.
        return if (text == null) null else parseDate(text, *parsePatterns)
    }

    private fun parseDate(text: String, vararg parsePatterns: String): java.util.Date? {
        // The first pattern for which string2Date returns a Date wins. If none match, the result
        // is null.
        for (pattern in parsePatterns) {
            val date = com.blankj.utilcode.util.TimeUtils.string2Date(text, pattern)
            if (date != null) {
                return date
            }
        }
        return null
    }

    /**
     * 获取时间参数 格式为：yyyy-MM-dd
     *
     * @param date 时间
     */
    fun getTimes(date: java.util.Date?): String {
        val cal = Calendar.getInstance()
        cal.setTime(date)
        // Only the date part is kept, and the time of day is dropped.
        return SimpleDateFormat("yyyy-MM-dd").format(date)
    }

    /**
     * 判断时间是否过期
     *
     * @return planTime late now:1 ,earlier now and planTime :2,planTime = today return:0
     */
    fun isCheckoutTime(planTime: String): Int {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val dateFormat1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        //当前时间
        val currenttime = dateFormat.format(java.util.Date()) //通过SimpleDateFormat转化提取出来的当前时间
        // Only the day counts: parse ignores any time after the date, and today is rebuilt at
        // midnight from its formatted text. A planTime of today returns 0, a later day 1, and an
        // earlier day 2.
        val date1 = dateFormat.parse(planTime) //通过parser获得的对应时间
        val date2 = dateFormat.parse(currenttime)
        //判断时间是否过期
        if (date1.time > date2.time) {   //planTime late now
            return 1
        } else if (date1.time < date2.time) { //earlier now and planTime
            return 2
        }
        return 0
    }

}
