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
    public void serverTextsParseAndUnreadableOnesGiveNull() {
        assertEquals(local(2024, Calendar.MARCH, 1, 9, 30, 15), FormatUtil.stringToDate("2024-03-01 09:30:15"));
        assertEquals(local(2024, Calendar.MARCH, 15, 0, 0, 0), FormatUtil.stringToDate(" 2024-03-15 "));
        // ISO texts carry their zone: Z, +hh:mm, with or without fractions of a second
        long utc = Date.UTC(124, Calendar.MARCH, 1, 1, 0, 0);
        assertEquals(utc, FormatUtil.stringToDate("2024-03-01T01:00:00Z").getTime());
        assertEquals(utc, FormatUtil.stringToDate("2024-03-01T09:00:00.000000+08:00").getTime());
        // facility and visitor slots: bare times, as DateBuilder.getTime shows them
        assertEquals("8:00 AM", DateBuilder.getTime(FormatUtil.stringToDate("08:00")));
        assertEquals("6:15 PM", DateBuilder.getTime(FormatUtil.stringToDate("18:15:00")));
        for (String bad : new String[]{null, "", "soon", "2024-02-30", "2024-03-01 25:00:00"}) {
            assertNull(bad, FormatUtil.stringToDate(bad));
        }
        // the picker's bounds: a readable date, else now
        Calendar last = FormatUtil.getLastAvailableDate("2024-12-31");
        assertEquals("2024-12-31", DateBuilder.getGroupTransferDate(last.getTime()));
        long before = System.currentTimeMillis();
        assertTrue(FormatUtil.stringToCalendar("n/a").getTimeInMillis() >= before);
    }

    @Test
    public void dayArithmeticForThePickers() {
        Calendar end = FormatUtil.stringToCalendar("2024-02-28");
        assertEquals("2024-02-29", DateBuilder.getGroupTransferDate(FormatUtil.getDateByAddDayToCurrent(end, 1).getTime()));
        assertEquals("2024-03-01", DateBuilder.getGroupTransferDate(FormatUtil.getDateByAddDayToCurrent(end, 2).getTime()));
        assertEquals("2024-02-28", DateBuilder.getGroupTransferDate(end.getTime())); // the given day is left alone

        Calendar inThreeDays = Calendar.getInstance();
        inThreeDays.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(DateBuilder.getGroupTransferDate(inThreeDays.getTime()), FormatUtil.getDateStringByAddDayToCurrent(3));
        assertTrue(FormatUtil.isSameDate(new MonthAdapter.CalendarDay(inThreeDays), FormatUtil.getDateByAddDayToCurrent(3)));
        assertFalse(FormatUtil.isSameDate(new MonthAdapter.CalendarDay(inThreeDays), FormatUtil.getDateByAddDayToCurrent(2)));
        assertEquals("Sun", FormatUtil.getDayOfWeek(Calendar.SUNDAY));
        assertEquals("Sat", FormatUtil.getDayOfWeek(Calendar.SATURDAY));
    }

    @Test
    public void todayAndYesterdayLabels() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 1);
        Calendar lateYesterday = (Calendar) today.clone();
        lateYesterday.add(Calendar.SECOND, -2);
        Calendar lastWeek = FormatUtil.getDateByAddDayToCurrent(today, -7);

        assertEquals(0, FormatUtil.dateDifference(SERVER.format(today.getTime())));
        assertEquals(1, FormatUtil.dateDifference(SERVER.format(lateYesterday.getTime())));
        assertEquals("Today", DateBuilder.getInboxDate_v2(today.getTime()));
        assertEquals("Yesterday", DateBuilder.getInboxDate_v2(lateYesterday.getTime()));
        assertEquals(DateBuilder.getInboxDate_v2(lastWeek.getTime()), new SimpleDateFormat("dd MMM yyyy", Locale.US).format(lastWeek.getTime()));

        assertTrue(FormatUtil.isTodayDate(SERVER.format(today.getTime())));
        assertFalse(FormatUtil.isTodayDate(SERVER.format(lateYesterday.getTime())));
        assertFalse(FormatUtil.isTodayDate("not a date"));
    }

    @Test
    public void theNewerTransferWins() {
        assertTrue(FormatUtil.compareTime("2024-02-01 09:00:00", "2024-01-05 10:00:00"));
        assertFalse(FormatUtil.compareTime("2024-01-05 10:00:00", "2024-02-01 09:00:00"));
        assertFalse(FormatUtil.compareTime("2024-01-05 10:00:00", "2024-01-05 10:00:00"));
        // an unreadable time loses to a readable one
        assertTrue(FormatUtil.compareTime("2024-01-05 10:00:00", ""));
        assertFalse(FormatUtil.compareTime("", "2024-01-05 10:00:00"));
    }

    @Test
    public void amountsTimersAndStoredNames() {
        assertEquals("1234.50", FormatUtil.twoDecimalFormat(1234.5));
        assertEquals("0.00", FormatUtil.twoDecimalFormat(0));
        assertEquals("60.00", FormatUtil.twoDecimalFormat(Double.valueOf("20") * 3));

        // the OTP countdown: seconds left as mm:ss
        assertEquals("05:00", FormatUtil.intToTime(300));
        assertEquals("04:59", FormatUtil.intToTime((int) 299000L / 1000));
        assertEquals("00:00", FormatUtil.intToTime(0));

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
