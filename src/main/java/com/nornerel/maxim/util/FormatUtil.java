package com.nornerel.maxim.util;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.MonthAdapter;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing and formatting of the dates, times and amounts the server sends. Server dates come as
 * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", ISO "yyyy-MM-dd'T'HH:mm:ssZ", or bare times "HH:mm:ss" /
 * "HH:mm" (facility and visitor slots).
 */
public class FormatUtil {
    private final static String DATETIME_STRING = "yyyy-MM-dd HH:mm:ss";
    private final static String DATE_STRING = "yyyy-MM-dd";
    private final static String UTC_STRING = "yyyy-MM-dd'T'HH:mm:ssZ";
    private final static String TIME_STRING = "HH:mm:ss";
    private final static String SHORTTIME_STRING = "HH:mm";
    private final static String CCTVSTORE_STRING = "yyyyMMddHHmmss";

    private static final Locale LOC = new Locale("en", "US");

    /**
     * Returns null when the text is null or in none of the server formats; callers check for
     * null or catch the exception of using it.
     */
    public static Date stringToDate(String strDate) {
        if (strDate == null) {
            return null;
        }
        String text = strDate.trim();
        String pattern;
        if (text.contains("T")) {
            pattern = UTC_STRING;
            // "Z" in the text means UTC, which SimpleDateFormat's Z does not read
            text = text.replaceAll("\\.\\d+", "").replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        } else if (text.length() == DATETIME_STRING.length()) {
            pattern = DATETIME_STRING;
        } else if (text.length() == DATE_STRING.length()) {
            pattern = DATE_STRING;
        } else if (text.length() == TIME_STRING.length()) {
            pattern = TIME_STRING;
        } else if (text.length() == SHORTTIME_STRING.length()) {
            pattern = SHORTTIME_STRING;
        } else {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, LOC);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An unreadable text gives the current time, as DateBuilder.getCalendar does.
     */
    public static Calendar stringToCalendar(String strDate) {
        Calendar calendar = Calendar.getInstance();
        Date date = stringToDate(strDate);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    // e.g. 1234.5 gives "1234.50"
    public static String twoDecimalFormat(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(LOC)).format(value);
    }

    // today plus the given number of days
    public static Calendar getDateByAddDayToCurrent(int day) {
        return getDateByAddDayToCurrent(Calendar.getInstance(), day);
    }

    // a copy of the given day plus the given number of days; the given calendar is not changed
    public static Calendar getDateByAddDayToCurrent(Calendar calendar, int day) {
        Calendar ret = (Calendar) calendar.clone();
        ret.add(Calendar.DAY_OF_MONTH, day);
        return ret;
    }

    // today plus the given number of days as "yyyy-MM-dd"
    public static String getDateStringByAddDayToCurrent(int day) {
        return new SimpleDateFormat(DATE_STRING, LOC).format(getDateByAddDayToCurrent(day).getTime());
    }

    public static Calendar getLastAvailableDate(String lastAvailableDate) {
        return stringToCalendar(lastAvailableDate);
    }

    // file name of a saved cctv picture, e.g. "20240131143005"
    public static String cctvImageStoreFormat(Date date) {
        return new SimpleDateFormat(CCTVSTORE_STRING, LOC).format(date);
    }

    // unix time in seconds; a text that is not a number throws NumberFormatException
    public static Date unixToDate(String unixTime) {
        return new Date(Long.parseLong(unixTime.trim()) * 1000L);
    }

    // seconds as "mm:ss", e.g. 300 gives "05:00"
    public static String intToTime(int seconds) {
        return String.format(LOC, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Whole calendar days from the given date to today: 0 for today, 1 for yesterday. An
     * unreadable date counts as today.
     */
    public static int dateDifference(String strDate) {
        Calendar then = startOfDay(stringToCalendar(strDate));
        Calendar today = startOfDay(Calendar.getInstance());
        long diff = today.getTimeInMillis() - then.getTimeInMillis();
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    /**
     * True when the first time is later than the second one, so the newer of two requests wins.
     */
    public static boolean compareTime(String firstTime, String secondTime) {
        Date first = stringToDate(firstTime);
        Date second = stringToDate(secondTime);
        if (first == null || second == null) {
            return first != null;
        }
        return first.after(second);
    }

    public static void setHtmlString(TextView textView, String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    public static boolean isTodayDate(String strDate) {
        Date date = stringToDate(strDate);
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar today = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    // the picker's selected day against a calendar day
    public static boolean isSameDate(MonthAdapter.CalendarDay calendarDay, Calendar calendar) {
        return calendarDay.getYear() == calendar.get(Calendar.YEAR)
                && calendarDay.getMonth() == calendar.get(Calendar.MONTH)
                && calendarDay.getDay() == calendar.get(Calendar.DAY_OF_MONTH);
    }

    // Calendar.DAY_OF_WEEK (1 Sunday ... 7 Saturday) as "Sun" ... "Sat"
    public static String getDayOfWeek(int dayOfWeek) {
        return new DateFormatSymbols(LOC).getShortWeekdays()[dayOfWeek];
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar ret = (Calendar) calendar.clone();
        ret.set(Calendar.HOUR_OF_DAY, 0);
        ret.set(Calendar.MINUTE, 0);
        ret.set(Calendar.SECOND, 0);
        ret.set(Calendar.MILLISECOND, 0);
        return ret;
    }
}
