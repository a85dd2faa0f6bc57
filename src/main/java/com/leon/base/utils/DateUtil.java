/*
 * Static helpers that move between the default-time-zone calendar, date strings in fixed patterns
 * (mostly yyyy-MM-dd, yyyy-MM-dd HH:mm and yyyy-MM-dd HH:mm:ss, plus patterns with 年/月/日 markers)
 * and epoch timestamps in seconds or milliseconds. Formatters and calendars are created inside
 * each call, so no formatter state is shared between calls. Timestamps of uncertain unit go
 * through convertMillisForNum or addZeroForNum to reach 13 digits. The relative-time formatters
 * (GetDateStringMethodEx and its variants) choose a pattern with isToday, isYearstaday and isYear.
 * Date-string parse failures are caught and become null, an empty string, 0 or false instead of an
 * exception.
 */
package com.leon.base.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateUtil {
    private final static String TAG = "DateUtil";

    /**
     * @return xxxx年x月
     */
    public static String getYearMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The month is not zero-padded, so March 2024
        // gives 2024年3月.
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    public static String formatTimeYYMMDD(long time) {
        // The epoch-millisecond time is read in the default time zone and none of the fields is
        // padded, so the fifth of August 2015 gives 2015年8月5日. The Calendar overload of this name
        // returns yyyyMMdd digits instead.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1)
                + "月" + (calendar.get(Calendar.DAY_OF_MONTH))
                + "日";
    }

    /**
     * @return xxx-x-x
     */
    public static String getYearMonthDay() {
        Calendar calendar = Calendar.getInstance();
        // None of the fields is padded (for example 2024-3-5), so this text differs from the
        // zero-padded yyyy-MM-dd strings that the parsing methods here expect.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        // This is only the day of the month with no padding, for example "5". The empty-string
        // prefix turns the int into a String.
        return "" + calendar.get(Calendar.DAY_OF_MONTH);

    }

    public static String getDay(Date time) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(time);

    }

    public static String getTime(Date time) {
        DateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(time);


    }

    public static String getDateByMinute(Date date) {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(date);
    }

    /**
     * The input and the output both use yyyy-MM-dd HH:mm. Adding to DAY_OF_MONTH rolls over into
     * the next month or year, so 2024-01-31 10:00 becomes 2024-02-01 10:00. Text that does not
     * parse returns null.
     */
    public static String getNextDay(String compDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .parse(compDay));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar
                    .getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLastDateByMonth(String compDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd")
                    .parse(compDay));
            // The last day is found by moving to day 1, adding a month, then stepping back one
            // day: 2024-02-15 goes to 2024-02-01, then 2024-03-01, then 2024-02-29. Setting day 1
            // first matters. Calendar.add pins the day, so without it 2024-01-31 would become
            // 2024-02-29 and then step back to 2024-02-28.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);

            return new SimpleDateFormat("yyyy-MM-dd").format(calendar
                    .getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFirstDateByMonth(String compDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd")
                    .parse(compDay));
            // Year and month are kept and only the day is reset, so 2015-08-05 gives 2015-08-01.
            // Unparseable input returns null.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            return new SimpleDateFormat("yyyy-MM-dd").format(calendar
                    .getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNextMonth(String compDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd")
                    .parse(compDay));
            // The day is set to 1 after the month is added, so the result is always the first of
            // the following month, whatever the input day. 2024-01-31 gives 2024-02-01, and
            // December rolls into January of the next year.
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            return new SimpleDateFormat("yyyy-MM-dd").format(calendar
                    .getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPreMonth(String compDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd")
                    .parse(compDay));
            // This mirrors getNextMonth in the other direction: 2024-03-31 gives 2024-02-01, and
            // January goes to December of the previous year.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            return new SimpleDateFormat("yyyy-MM-dd").format(calendar
                    .getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 2015-04-11 12:25:11
     */
    public static String toNewDate(String str) {
        // Parsing and formatting use the same pattern, so valid input comes back in canonical
        // form. SimpleDateFormat parses leniently by default, so out-of-range fields roll over;
        // for example, a 31st of April comes back as the first of May. Input that does not parse
        // yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strs = null;
        try {
            Date date = sdf.parse(str);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            strs = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strs;
    }

    public static String toChineseNewMonth(String str) {
        // The input must be yyyy-MM-dd and the output keeps zero padding, so 2015-08-05 becomes
        // 2015年08月. A parse failure leaves strs null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strs = null;
        try {
            Date date = sdf.parse(str);
            sdf = new SimpleDateFormat("yyyy年MM月");
            strs = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strs;
    }


    public static String toChineseNewMonthDay(String str) {
        // Year is dropped and padding is kept, so 2015-08-05 becomes 08月05日.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strs = null;
        try {
            Date date = sdf.parse(str);
            sdf = new SimpleDateFormat("MM月dd日");
            strs = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * 2015-04-11 12:25:11
     */
    public static String date2yyyymmdd(String str) {
        // The input must include seconds. The time part is dropped from the output, so "2015-04-11
        // 12:25:11" becomes "2015-04-11".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strs = null;
        try {
            Date date = sdf.parse(str);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            strs = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strs;
    }

    public static String getStrByPattern(String str, String pattern) {
        // The input is always parsed as yyyy-MM-dd HH:mm:ss, and pattern only shapes the output.
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which the ParseException handler does not catch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strs = null;
        try {
            Date date = sdf.parse(str);
            sdf = new SimpleDateFormat(pattern);
            strs = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * 当月第一天
     */
    public static String startDate(Calendar calendar) {
        // This changes the caller's Calendar: after the call it points at day 1 of its month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

    }

    /**
     * 当月最后一天
     */
    public static String endDate(Calendar calendar) {
        SimpleDateFormat lastDate = new SimpleDateFormat("yyyy-MM-dd");
        // This also changes the caller's Calendar, leaving it on the last day of its month. It
        // uses the same day-1, add-a-month, minus-one-day order as getLastDateByMonth, for the
        // same pinning reason.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String last = lastDate.format(calendar.getTime());
        return last;

    }

    public static boolean isCurrentMonth(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(str);
            // "Now" is taken in the default time zone. Text that does not parse falls through to
            // false instead of throwing.
            Calendar time = Calendar.getInstance();
            int month = time.get(Calendar.MONTH);
            // Month and year are compared; Date.getMonth and Calendar.MONTH are both zero-based,
            // and Date.getYear counts from 1900.
            if (date.getMonth() == month && date.getYear() + 1900 == time.get(Calendar.YEAR)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getYear(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        String year = null;
        try {
            // This returns the four-digit year as text, for example "2015" for 2015-08-05. On a
            // parse failure it returns null without printing anything.
            date = sdf.parse(str);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            year = String.valueOf(cal.get(Calendar.YEAR));
            return year;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getTodayMonthDay() {
        long curr = System.currentTimeMillis();
        Date date = new Date(curr);
        // The pattern ends with a space, so the result carries a trailing space, as in "08月05日 ".
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 ");
        String time = sf.format(date);
        return time;
    }


    /**
     * @param str 毫秒
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeByLong(String str) {
        long num = Long.parseLong(str);
        // convertMillisForNum multiplies values shorter than 13 digits by 1000, so str may be in
        // seconds or milliseconds. Text that is not a number throws NumberFormatException from
        // Long.parseLong.
        num = convertMillisForNum(num);
        Date date = new Date(num);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sf.format(date);
        return time;
    }

    /**
     * 毫秒转任意格式
     *
     * @param str     毫秒
     * @param pattern 格式
     */
    public static String getTimeByLong(String str, String pattern) {
        // No unit conversion is done here: the number is used as milliseconds as given, unlike the
        // one-argument overload.
        long num = Long.parseLong(str);
        Date date = new Date(num);
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        String time = sf.format(date);
        return time;
    }

    /**
     * @param str 秒
     * @return 2015-04-11 12:25:11
     */
    public static String getTimeBySecond(String str) {
        // The input is in seconds, so it is multiplied by 1000. "1438783151" is therefore read as
        // 1438783151000 ms.
        long num = Long.parseLong(str) * 1000;
        Date date = new Date(num);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sf.format(date);
        return time;
    }

    /**
     * @param str 毫秒
     * @return str2015年08月05日 22:19
     */
    public static String getTimeByHHMM(String str) {
        // The number is used as milliseconds unchanged. getTimeByHHMMex takes seconds and produces
        // the same output pattern.
        long num = Long.parseLong(str);
        Date date = new Date(num);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String time = sf.format(date);
        return time;

    }

    /**
     * @param str 秒
     * @return str2015年08月05日 22:19
     */
    public static String getTimeByHHMMex(String str) {
        // The input is in seconds and is scaled by 1000. The output pattern is the one that
        // getLongByTimeEx parses back.
        long num = Long.parseLong(str) * 1000;
        Date date = new Date(num);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String time = sf.format(date);
        return time;

    }

    /**
     * @param str 秒
     * @return 2015年08月05日
     */
    public static String getTimeByDay(String str) {
        // Seconds are scaled by 1000. The output is date only and zero-padded, as in 2015年08月05日.
        long num = Long.parseLong(str) * 1000;
        Date date = new Date(num);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        String time = sf.format(date);
        return time;
    }

    /**
     * @param second 秒
     * @return 08月05日
     */
    public static String getMonthDayByTime(long second) {
        // The argument is a long in seconds, not a string. Month and day keep their leading zeros.
        long num = second * 1000;
        Date date = new Date(num);
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
        String time = sf.format(date);
        return time;
    }

    public static int getYearByTime(long second) {
        long num = second * 1000;
        Date date = new Date(num);
        // Date.getYear counts from 1900, so without the +1900 the result would be 115 instead of
        // 2015. The year is taken in the default time zone.
        return date.getYear() + 1900;
    }

    public static long getLongByTime(String str) {
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the exception is printed and 0 is returned.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // The string is read in the default time zone and the result is epoch milliseconds.
        return calendar.getTimeInMillis();

    }

    public static long getLongByTimeEx(String str) {
        Calendar calendar = Calendar.getInstance();
        try {
            // This is the reverse of getTimeByHHMM. For example, "2015年08月05日 22:19" parses to
            // milliseconds with zero seconds, and a parse failure returns 0.
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return calendar.getTimeInMillis();

    }

    public static String getLongTime(String str) {
        Calendar calendar = Calendar.getInstance();
        try {
            // This matches getLongByTime but returns the milliseconds as a String, with "" on
            // failure instead of 0.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return String.valueOf(calendar.getTimeInMillis());
    }

    public static String getLongTime(String str, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A pattern that SimpleDateFormat rejects throws IllegalArgumentException from the
            // constructor, which is not caught here.
            calendar.setTime(new SimpleDateFormat(pattern).parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return String.valueOf(calendar.getTimeInMillis());

    }

    public static String getLongTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then parsing through yyyy-MM-dd drops the time of day. That gives
        // midnight of the date in the default time zone.
        String d = format.format(date);
        String nowDate = "";
        try {
            // Dividing by 1000 makes this overload return seconds, whereas the String overloads
            // return milliseconds. A ParseException is swallowed silently and "" is returned.
            nowDate = "" + format.parse(d).getTime() / 1000;
        } catch (ParseException e) {
        }
        return nowDate;
    }

    public static String GetDateStringMethod(long time, Context context) {
        try {
            // 获取东八区时间
            TimeZone tz = null;
            // The offset passed is 8 hours in milliseconds (28,800,000). The first matching ID
            // only names a fixed-offset SimpleTimeZone, so daylight saving never applies. If no ID
            // is returned, the default zone is used.
            String str[] = TimeZone.getAvailableIDs(+8 * 60 * 60 * 1000);
            if (str == null || str.length <= 0) {
                tz = TimeZone.getDefault();
            } else {
                tz = new SimpleTimeZone(+8 * 60 * 60 * 1000, str[0]);
            }

            // addZeroForNum appends zeros up to 13 digits, so the seconds value 1438783151 becomes
            // 1438783151000. Values of 13 or more digits are kept as they are.
            long millis = Long.parseLong(addZeroForNum("" + time));
            long millis2 = Calendar.getInstance().getTimeInMillis();

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // 设置时区
            formatter.setTimeZone(tz);
            String date = formatter.format(millis);

            // 当前时间按默认时区格式化
            SimpleDateFormat formatter2 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // The current time is formatted in UTC+8 as well.
            formatter2.setTimeZone(tz);
            String date2 = formatter2.format(millis2);

            // Fields are cut out of the formatted yyyy-MM-dd HH:mm:ss text by position. The year
            // is characters 0–3, the month lies between the first and the last '-', and the day
            // lies between the last '-' and the space.
            int year1 = Integer.parseInt(date.substring(0, 4));
            int month1 = Integer.parseInt(date.substring(5,
                    date.lastIndexOf("-")));
            int days1 = Integer.parseInt(date.substring(
                    date.lastIndexOf("-") + 1,
                    date.indexOf(" ")));
            // h1 runs from the space up to the last ':', so it keeps the leading space: " 22:19".
            // Every result built with h1 therefore has two spaces before the hour.
            String h1 = date.substring(date.indexOf(" "),
                    date.lastIndexOf(":"));

            int year2 = Integer.parseInt(date2.substring(0, 4));
            int month2 = Integer.parseInt(date2.substring(5,
                    date2.lastIndexOf("-")));
            int days2 = Integer.parseInt(date2.substring(
                    date2.lastIndexOf("-") + 1,
                    date2.indexOf(" ")));

            // When the years differ, only the date is returned, slash-separated and zero-padded,
            // for example 2014/12/31.
            if (year1 != year2) {
                return date.substring(0, 4) + "/"
                        + date.substring(5, date.lastIndexOf("-")) + "/"
                        + date.substring(date.lastIndexOf("-") + 1, date.indexOf(" "));
            } else {
                // Same month, with the day equal or one less, means today or yesterday. The
                // previous day across a month boundary, such as the 31st seen on the 1st, has a
                // different month and takes the month-day branch. So does a time later than now.
                if (month1 == month2 && (days1 == days2 - 1 || days1 == days2)) {
                    if (days1 == days2 - 1) {
                        return "昨天 " + h1;
                    } else {
                        return "今天 " + h1;
                    }
                } else {
                    String m1 = date.substring(5, date.lastIndexOf("-"));
                    String d1 = date.substring(date.lastIndexOf("-") + 1, date.indexOf(" "));
                    // Integer.parseInt drops the month's leading zero, but the day keeps its zero,
                    // so the output looks like "8月05日  22:19".
                    return Integer.parseInt(m1) + "月" + d1 + "日 " + h1;
                }
            }
        } catch (Exception ex) {
            // Any exception, including NumberFormatException from the substring parsing, gives an
            // empty string.
            ex.printStackTrace();
            return "";
        }
    }

    public static String GetDateStringMethodEx(long time, long nowTime) {
        if (time <= 0)
            return "";
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat formatter3 = new SimpleDateFormat("HH:mm");
        // Non-positive times have already returned "". Times in seconds are scaled to milliseconds
        // here.
        long millis = convertMillisForNum(time);
        Date date = new Date();
        date.setTime(millis);
        // isToday always compares with the system clock, whereas the yesterday and same-year
        // checks use nowTime. Today gives HH:mm, while yesterday and the rest of the same year
        // give MM月dd日 HH:mm.
        if (isToday(millis)) {

            return formatter3.format(date);
        }
        if (isYearstaday(millis, nowTime)) {
            return formatter2.format(date);
        }
        if (isYear(millis, nowTime)) {
            return formatter2.format(date);
        } else {
            return formatter1.format(date);
        }

    }

    public static String GetDateStringMethodEx2(long time) {
        if (time <= 0)
            return "";
        long currttime = System.currentTimeMillis();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日 HH:mm");
        SimpleDateFormat formatter3 = new SimpleDateFormat("HH:mm");
        long millis = convertMillisForNum(time);
        Date date = new Date();
        date.setTime(millis);
        // Every check here uses the current system time. Today and yesterday get the prefixes 今天
        // and 昨天 before HH:mm. Other days in the same year give MM月dd日 HH:mm, and earlier years
        // give the full date.
        if (isToday(millis)) {

            return "今天 " + formatter3.format(date);
        }
        if (isYearstaday(millis, currttime)) {
            return "昨天 " + formatter3.format(date);
        }
        if (isYear(millis, currttime)) {
            return formatter2.format(date);
        } else {
            return formatter1.format(date);
        }

    }

    public static String GetDateWithHM(long time) {
        if (time <= 0)
            return "";
        long currttime = System.currentTimeMillis();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日");

        long millis = convertMillisForNum(time);
        Date date = new Date();
        date.setTime(millis);
        // The result is a day label only. Today and yesterday return "今天 " and "昨天 " with a
        // trailing space. The rest of the same year gives MM月dd日, and other years give
        // yyyy年MM月dd日.
        if (isToday(millis)) {

            return "今天 ";
        }
        if (isYearstaday(millis, currttime)) {
            return "昨天 ";
        }
        if (isYear(millis, currttime)) {
            return formatter2.format(date);
        } else {
            return formatter1.format(date);
        }

    }


    public static String getBirthday(long birthday) {
        if (birthday <= 0)
            return "填写生辰";
        long currttime = System.currentTimeMillis();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        // Birth times in seconds are scaled to milliseconds before the hour is read in the default
        // time zone.
        long millis = convertMillisForNum(birthday);
        Date date = new Date();
        date.setTime(millis);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The hour comes from HOUR_OF_DAY (0-23). For example, 2024-03-01 at 14:xx gives
        // "2024-03-01未时14点".
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String value = formatter1.format(date) + DateUtil.getShiChen(hour) + "时"
                + hour + "点";
        return value;
    }

    public static String getBirthday(String time) {
        if (StrUtil.isEmpty(time))
            return "";
        long birthday = StrUtil.nullToLong(time);
        // A parsed value of 0 returns a "not filled in" placeholder, while empty text returns "".
        if (birthday == 0)
            return "生辰未填写";

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");

        long millis = convertMillisForNum(birthday);
        Date date = new Date();
        date.setTime(millis);
        String value = formatter1.format(date);
        return value;
    }


    public static String getBirthdayWithhms(String time) {
        if (StrUtil.isEmpty(time))
            return "";
        long birthday = StrUtil.nullToLong(time);

        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // There is no zero check here, so a value of 0 is formatted as the epoch instant in the
        // default zone instead of a placeholder.
        long millis = convertMillisForNum(birthday);
        Date date = new Date();
        date.setTime(millis);
        String value = formatter1.format(date);
        return value;
    }

    public static Date getDateByTime(String time) {
        Date date = new Date();
        // Empty text gives the current time, because date was created from the clock. Any other
        // value is read as seconds or milliseconds through convertMillisForNum.
        if (StrUtil.isEmpty(time))
            return date;
        long birthday = StrUtil.nullToLong(time);

        long millis = convertMillisForNum(birthday);

        date.setTime(millis);
        return date;
    }


    public static String getShiChen(int timeNum) {
        String shiChen = "子丑丑寅寅卯卯辰辰巳巳午午未未申申酉酉戌戌亥亥子";
        // The 24-character table is indexed by hour, with each two-hour period taking two entries.
        // Hours 23 and 0 both give 子, and hours 1 and 2 give 丑. Hours outside 0–23 fall back to 子.
        if (timeNum >= 0 && timeNum <= 23) {
            return shiChen.substring(timeNum, timeNum + 1);
        } else {
            return "子";
        }
    }

    /**
     * 时间格式化
     *
     * @param targetNum 需要格式化的数字
     * @param numSize   格式化后的位数
     * @return 格式化指定位数的字符 如 getFormatXXFromNumber(1,2)===>01 或者 （2,2）==》02
     */
    public static String getFormatXXFromNumber(int targetNum, int numSize) {
        String targetNumStr = targetNum + "";
        // Zeros are added only on the left. A number already at least numSize characters long is
        // returned unchanged, so (123, 2) gives "123".
        while (targetNumStr.length() < numSize) {
            targetNumStr = "0" + targetNumStr;
        }
        return targetNumStr;
    }

    /**
     * 判断是否是昨天
     */
    public static boolean isYearstaday(long lastTime, long nowTimes) {
        Date nowdates = new Date();
        Date lastdates = new Date();
        nowdates.setTime(nowTimes);
        Calendar calc = new GregorianCalendar();
        calc.setTime(nowdates);
        // nowTimes is moved back one calendar day in the default zone and the yyyy-MM-dd strings
        // are compared. This handles month and year boundaries: if now is 03-01, any time on the
        // last day of February matches.
        calc.add(Calendar.DATE, -1);
        Date yesterday = calc.getTime();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String yesterdayString = formatter1.format(yesterday);
        lastdates.setTime(lastTime);
        String lastdateString = formatter1.format(lastdates);
        if (yesterdayString.equals(lastdateString)) {
            return true;
        }
        return false;
    }

    public static boolean isYear(long lastTime, long nowTimes) {
        Date nowdates = new Date();
        Date lastdates = new Date();
        nowdates.setTime(nowTimes);

        // Both instants are reduced to their four-digit year in the default zone, so any two times
        // in the same calendar year match.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy");
        String nowYearString = formatter1.format(nowdates);
        lastdates.setTime(lastTime);
        String lastdateString = formatter1.format(lastdates);
        if (nowYearString.equals(lastdateString)) {
            return true;
        }
        return false;
    }

    public static boolean isYear(String datayear) {

        Date nowdates = new Date();
        nowdates.setTime(System.currentTimeMillis());
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy");
        String nowYearString = formatter1.format(nowdates);
        // datayear must be exactly the four-digit year, such as "2015". Text like "15" or " 2015"
        // gives false.
        if (nowYearString.equals(datayear)) {
            return true;
        }
        return false;
    }


    public static boolean isToday(long lastTime) {
        long thisTime = System.currentTimeMillis();
        Date nowdates = new Date();
        Date lastdates = new Date();
        nowdates.setTime(thisTime);
        lastdates.setTime(lastTime);
        // lastTime must already be in milliseconds. The comparison is against the system clock's
        // date in the default zone.
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = formatter1.format(nowdates);
        String lastdateString = formatter1.format(lastdates);
        if (todayString.equals(lastdateString)) {
            return true;
        }
        return false;
    }

    public static String deleteMilliseconds(long time) {

        // Integer division truncates, so 1438783151999 becomes "1438783151".
        return String.valueOf(time / 1000);

    }

    public static String GetDateStringMethod(long time) {
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM月dd日");
        Date date = new Date();

        // The value is padded to 13 digits first, so seconds and milliseconds both work. Month and
        // day keep their zeros, as in 08月05日.
        long millis = Long.parseLong(addZeroForNum("" + time));
        date.setTime(millis);
        return formatter2.format(date);
    }

    // 判断是否是同一天的
    public static boolean areSameDay(long time1, long time2) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        // Both times are padded to 13 digits by addZeroForNum and then compared by year, month and
        // day in the default zone. Times on either side of local midnight give false.
        long millis = Long.parseLong(addZeroForNum("" + time1));
        date.setTime(millis);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);

        int month = calendar.get(Calendar.MONTH);

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar1 = Calendar.getInstance();
        Date date1 = new Date();

        long millis1 = Long.parseLong(addZeroForNum("" + time2));
        date1.setTime(millis1);
        calendar1.setTime(date1);
        int year1 = calendar1.get(Calendar.YEAR);

        int month1 = calendar1.get(Calendar.MONTH);

        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
        if (year == year1 && month == month1 && day == day1) {
            return true;
        } else {
            return false;
        }

    }

    public static String getTimeByDayLong(long millis) {
        Date date = new Date(millis);
        // millis is used unchanged and the fields are separated by dots, as in 2015.08.05.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        String time = sf.format(date);
        return time;
    }

    /**
     * 根据生日计算年龄
     */
    public static int getAge(Date birthDate) throws Exception {
        Calendar cal = Calendar.getInstance();


        // 出生日期晚于当前时间，则抛出异常
        if (cal.getTime().before(birthDate)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR); // 当前年份
        int monthNow = cal.get(Calendar.MONTH);// 当月 0 - 11
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前几号

        cal.setTime(birthDate);
        int yearBirth = cal.get(Calendar.YEAR); // 出生年份
        int monthBirth = cal.get(Calendar.MONTH);// 出生月份 0 - 11
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH); // 出生几号

        // One year is taken off when this year's birthday has not yet come, checked by month and
        // then by day. Someone born 2000-06-15 is 23 on 2024-06-14 and 24 on 2024-06-15.
        int age = yearNow - yearBirth; // 年之差
        // 当前日期在生日之前
        if (monthNow <= monthBirth) {
            // 月份相同
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age = age - 1;
                }
            } else { // 日期在生日前
                age = age - 1;
            }
        }

        return age;
    }

    public static String formatTimeYYMMDD(Calendar calendar) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        // The output is digits only, such as 20150805. Unlike startDate and endDate, the Calendar
        // is not modified.
        String timeYYMMDD = sDateFormat.format(calendar.getTime());
        return timeYYMMDD;
    }


    // 转换毫秒数，转换成13位
    public static long convertMillisForNum(long time) {
        if (time == 0)
            return time;
        // Digits of the absolute value are counted. Fewer than 13 digits is treated as seconds and
        // multiplied by 1000, so 1438783151 becomes 1438783151000. A 13-digit value such as
        // 1438783151000 is returned unchanged, and 0 returns 0 early.
        String digits = String.valueOf(Math.abs(time));
        if (digits.length() < 13) {
            return time * 1000;
        } else {
            return time;
        }
    }

    public static String addZeroForNum(String str) {
        int strLen = str.length();
        // '0' characters are appended on the right until the string is 13 characters long, so
        // "1438783151" becomes "1438783151000". Unlike convertMillisForNum, a 12-digit value gains
        // a single zero, not three. Strings of 13 or more characters come back unchanged.
        while (strLen < 13) {
            StringBuffer sb = new StringBuffer();
            sb.append(str).append("0");
            str = sb.toString();
            strLen = str.length();
        }
        return str;
    }


}
