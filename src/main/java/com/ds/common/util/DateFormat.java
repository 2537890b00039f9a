/*
 * Formats the current instant or a given Date as text and parses text back into a Date, always in
 * the Asia/Shanghai time zone rather than the JVM default. Each public method either delegates to
 * the private getCurrent with one of the pattern constants or builds its own SimpleDateFormat, and
 * an empty style falls back to LONG_DATE_TIME. Parse and format failures are logged through
 * LogWriter and become null, an empty string or the original input instead of being thrown.
 */
package com.ds.common.util;

import com.ds.common.log.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormat {
    public static final String YEAR = "yyyy";
    public static final String MONTH = "MM";
    public static final String DAY = "dd";
    /**
     * Default pattern used whenever a caller passes an empty or null style.
     */
    public static final String LONG_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String DATE_DAY = "yyyy-MM-dd";
    public static final String DATE_MONTH = "yyyy-MM";
    public static final String LONG_TIME = "HH:mm:ss";
    public static final String SHORT_DATE_TIME = "MM-dd HH:mm";
    public static final String SHORT_DATE = "MM-dd";
    public static final String SHORT_TIME = "HH:mm";
    /**
     * Fourteen digits with no separators and the year first, so values in this pattern sort in
     * time order as plain strings.
     */
    public static final String LONGSTRING = "yyyyMMddHHmmss";

    /**
     * 获得当前时间
     *
     * @return
     */
    public static String getStrCurrentDate() {
        // Gives the same result as getStrCurrentDate(LONG_DATE_TIME), since the pattern literal
        // here equals that constant.
        Date current = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
        formatter.setTimeZone(timeZoneChina);
        String strCurrenttime = formatter.format(current);
        return strCurrenttime;
    }

    private static String getCurrent(String strStyle) {
        Date current = new Date();
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(strStyle);
        TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
        formatter.setTimeZone(timeZoneChina);
        String strCurrent = formatter.format(current);
        return (strCurrent);
    }

    /**
     * 获得当前系统年份
     *
     * @return
     */
    public static String getCurrentYear() {
        String strReturn = getCurrent(YEAR);
        return (strReturn);
    }

    /**
     * 获得当前系统月份(数字形式,01至12，包含0)
     *
     * @return
     */
    public static String getCurrentMonth() {
        String strReturn = getCurrent(MONTH);
        return (strReturn);
    }

    /**
     * 获得当前系统日份(数字形式,01至31，包含0)
     *
     * @return
     */
    public static String getCurrentDay() {
        String strReturn = getCurrent(DAY);
        return (strReturn);
    }

    /**
     * 获取日期
     *
     * @param strDate
     * @param strStyle
     * @return Date 日期
     */
    public static Date getDate(String strDate, String strStyle) {
        strDate = Convert.getValue(strDate);
        // Empty input yields null without attempting a parse or logging anything.
        if (strDate.length() == 0)
            return null;

        strStyle = Convert.getValue(strStyle);
        strStyle = (strStyle.length() == 0 ? LONG_DATE_TIME : strStyle);

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat(strStyle);
        TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
        formatter.setTimeZone(timeZoneChina);

        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over into the next year instead of failing, and any text after the matched
            // pattern is ignored.
            date = formatter.parse(strDate);
        } catch (Exception e) {
            // The caller sees an unparseable value only as a null return.
            date = null;
            LogWriter.error(" getDate Exception! " + e.toString(),
                    DateFormat.class);
        }
        return (date);
    }

    /**
     * 获得当前系统时间
     *
     * @param strStyle
     * @return
     */
    public static String getStrCurrentDate(String strStyle) {
        strStyle = Convert.getValue(strStyle);
        strStyle = (strStyle.length() == 0 ? LONG_DATE_TIME : strStyle);

        return getCurrent(strStyle);
    }

    /**
     * 按照日期格式转换日期
     *
     * @param strDate
     * @param strStyle
     * @return String
     */
    public static String formatDate(String strDate, String strStyle) {
        strDate = Convert.getValue(strDate);
        // Unlike getDate, whitespace-only input also counts as empty here and gives "" without an
        // attempted parse.
        if (strDate.trim().length() == 0)
            return "";

        strStyle = Convert.getValue(strStyle);
        strStyle = (strStyle.length() == 0 ? LONG_DATE_TIME : strStyle);

        // 以默认格式解析输入；解析失败时下面返回原字符串
        Date date = getDate(strDate, "");
        // Because the input is parsed only with LONG_DATE_TIME, a date-only value in the DATE_DAY
        // pattern comes back unchanged, while a full LONG_DATE_TIME value reformatted with
        // DATE_DAY loses its time part.
        SimpleDateFormat formatter = new SimpleDateFormat(strStyle);
        TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
        formatter.setTimeZone(timeZoneChina);
        String strReturn = "";
        try {
            strReturn = formatter.format(date);
        } catch (Exception e) {
            // Reached when getDate returned null, because formatting a null Date throws; the parse
            // failure has then been logged twice.
            strReturn = strDate;
            LogWriter.error(" formatDate Exception! " + e.toString(),
                    DateFormat.class);
        }
        return (strReturn);
    }

    /**
     * 按照日期格式转换日期
     *
     * @param date
     * @param strStyle
     * @return String
     */
    public static String formatDate(Date date, String strStyle) {
        if (date == null)
            return "";
        // A null style is handled here without Convert.getValue, with the same fallback to
        // LONG_DATE_TIME.
        strStyle = (strStyle == null ? "" : strStyle);
        strStyle = (strStyle.length() == 0 ? LONG_DATE_TIME : strStyle);

        SimpleDateFormat formatter = new SimpleDateFormat(strStyle);
        TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
        formatter.setTimeZone(timeZoneChina);
        String strReturn = "";
        try {
            strReturn = formatter.format(date);
        } catch (Exception e) {
            // A formatting failure gives "" here, unlike the String overload, which returns its
            // input.
            strReturn = "";
            LogWriter.error(" formatDate Exception! " + e.toString(),
                    DateFormat.class);
        }
        return (strReturn);
    }

    /**
     * 主函数
     */
    public static void main(String[] args) {
        // The results of both calls are discarded and nothing is printed.
        getStrCurrentDate();
        getCurrent(DATE_TIME);
    }
}
