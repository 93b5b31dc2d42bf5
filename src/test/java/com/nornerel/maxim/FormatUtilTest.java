package com.nornerel.maxim;

import android.widget.TextView;

import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * FormatUtil as its callers use it: the server's date and time texts read back, day arithmetic for
 * the date pickers, "Today"/"Yesterday" labels, the newer of two transfers, amounts and timers.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

    private static final SimpleDateFormat SERVER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Test
    public void serverTextsDaysLabelsAmountsAndTimers() {
        // each form the server sends: date and time, a date, ISO with its zone, slot times
        assertEquals(local(2024, Calendar.MARCH, 1, 9, 30, 15), FormatUtil.stringToDate("2024-03-01 09:30:15"));
        assertEquals(local(2024, Calendar.MARCH, 15, 0, 0, 0), FormatUtil.stringToDate(" 2024-03-15 "));
        assertEquals(Date.UTC(124, Calendar.MARCH, 1, 1, 0, 0), FormatUtil.stringToDate("2024-03-01T09:00:00.000000+08:00").getTime());
        assertEquals("8:00 AM", DateBuilder.getTime(FormatUtil.stringToDate("08:00")));
        assertEquals("6:15 PM", DateBuilder.getTime(FormatUtil.stringToDate("18:15:00")));
        for (String bad : new String[]{null, "soon", "2024-02-30"}) {
            assertNull(bad, FormatUtil.stringToDate(bad));
        }
        // the pickers: an unreadable bound is now; days add across a month end, leaving the given day alone
        long before = System.currentTimeMillis();
        assertTrue(FormatUtil.stringToCalendar("n/a").getTimeInMillis() >= before);
        Calendar end = FormatUtil.stringToCalendar("2024-02-28");
        assertEquals("2024-03-01", DateBuilder.getGroupTransferDate(FormatUtil.getDateByAddDayToCurrent(end, 2).getTime()));
        assertEquals("2024-02-28", DateBuilder.getGroupTransferDate(end.getTime()));
        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(DateBuilder.getGroupTransferDate(inThreeDays.getTime()), FormatUtil.getDateStringByAddDayToCurrent(3));
        assertTrue(FormatUtil.isSameDate(new MonthAdapter.CalendarDay(inThreeDays), FormatUtil.getDateByAddDayToCurrent(3)));
        assertEquals("Sun", FormatUtil.getDayOfWeek(Calendar.SUNDAY));

        // "Today" and "Yesterday" by calendar day, not by 24 hours
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 1);
        Calendar lateYesterday = (Calendar) today.clone();
        lateYesterday.add(Calendar.SECOND, -2);
        Calendar lastWeek = FormatUtil.getDateByAddDayToCurrent(today, -7);
        assertEquals(1, FormatUtil.dateDifference(SERVER.format(lateYesterday.getTime())));
        assertEquals("Today", DateBuilder.getInboxDate_v2(today.getTime()));
        assertEquals("Yesterday", DateBuilder.getInboxDate_v2(lateYesterday.getTime()));
        assertEquals(DateBuilder.getInboxDate_v2(lastWeek.getTime()), new SimpleDateFormat("dd MMM yyyy", Locale.US).format(lastWeek.getTime()));
        assertTrue(FormatUtil.isTodayDate(SERVER.format(today.getTime())));
        assertFalse(FormatUtil.isTodayDate("not a date"));

        // the newer of two transfers wins; an unreadable time loses to a readable one
        assertFalse(FormatUtil.compareTime("2024-01-05 10:00:00", "2024-02-01 09:00:00"));
        assertFalse(FormatUtil.compareTime("", "2024-01-05 10:00:00"));

        // amounts, the OTP countdown, stored names and times, and server html
        assertEquals("1234.50", FormatUtil.twoDecimalFormat(1234.5));
        assertEquals("04:59", FormatUtil.intToTime(299));
        assertEquals("20240131143005", FormatUtil.cctvImageStoreFormat(local(2024, Calendar.JANUARY, 31, 14, 30, 5)));
        assertEquals(1700000000000L, FormatUtil.unixToDate("1700000000").getTime());
        try {
            FormatUtil.unixToDate("next week"); // AdvertisementAdapter shows the raw text then
            fail();
        } catch (NumberFormatException expected) {
        }
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        FormatUtil.setHtmlString(text, "<b>Lift</b> closed &amp; back at 5");
        assertEquals("Lift closed & back at 5", text.getText().toString());
        FormatUtil.setHtmlString(text, null);
        assertEquals("", text.getText().toString());
    }

    private static Date local(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month, day, hour, minute, second).getTime();
    }
}
