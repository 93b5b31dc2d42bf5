/*
 * Turns Date values into display strings, and parses date strings back into Calendar objects,
 * using fixed US English patterns. Each pattern string is compiled once into a static
 * SimpleDateFormat, and its getter simply calls format on it, so every caller shares the same
 * formatter instances. getInboxDate_v2 and getNotificationDate first render the date as yyyy-MM-dd
 * HH:mm:ss and pass that text to FormatUtil.dateDifference. They then choose Today, Yesterday or a
 * formatted date from the integer it returns. getCalendar goes the other way, choosing one of
 * three of these formatters by the input's length or by a T inside it.
 */
package com.nornerel.maxim.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateBuilder {
    /**
     * Patterns use SimpleDateFormat letters: h is a 1-12 hour paired with the AM/PM marker a, HH
     * is a 0-23 hour, MMM is a short month name and MMMM a full one, and EEE and EEEE are short
     * and full weekday names. Several entries hold the same pattern under different names.
     */
    private final static String TIME_STRING = "h:mm a";
    private final static String TIME_V2_STRING = "HH:mm";
    private final static String MONTH_STRING = "MMM";
    private final static String DAY_STRING = "dd";
    private final static String DATE_STRING = "yyyy-MM-dd";
    /**
     * Full weekday name first, then short month, two-digit day, year and 12-hour time, all
     * separated by commas.
     */
    private final static String DATETIME_STRING = "EEEE, MMM dd, yyyy, h:mm a";
    private final static String DATETIME_V2_STRING = "yyyy-MM-dd HH:mm:ss";
    /**
     * The quoted T is a literal separator and Z writes or reads a numeric offset such as +0800. No
     * time zone is set on this formatter, so formatting writes the device default zone's offset.
     */
    private final static String UTC_STRING =  "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * The month here is numeric, not a name, and day, month and year are separated only by spaces.
     */
    private final static String CCTVIMAGEDATE_STRING = "dd MM yyyy h:mm a";
    /**
     * Gives a fixed run of 14 digits, year down to second, with no separators, so strings of this
     * form sort in time order as plain text.
     */
    private final static String CCTVSTOREDATE_STRING = "yyyyMMddHHmmss";
    private final static String PANICALERTDATE_STRING = "dd MMM yyyy (EEE) h:mm:ss a";
    private final static String CALLHISTORYDATE_STRING = "dd MMM yyyy HH:mm:ss";
    private final static String VISITORDATE_STRING = "dd MMM yyyy, EEEE";
    private final static String VISITORDATE_V2_STRING = "dd MMMM yyyy";
    private final static String VISITORDATE_V3_STRING = "dd/MM/yyyy";
    private final static String LOGDATE_STRING = "d MMM yyyy, h:mm a";
    /**
     * The dot in h.mma gives a time such as 3.05PM, with no space before the marker.
     */
    private final static String REQUESTDATE_STRING = "dd MMM yyyy h.mma";
    private final static String REQUESTFACILITYBOOKINGDATE_STRING = "dd MMM yyyy";
    private final static String GROUPTRANSFERDATE_STRING = "yyyy-MM-dd";
    private final static String GROUPTRANSFERDATE_V2_STRING = "d MMM yyyy";
    private final static String VISITORLOGDATE_STRING = "dd MMM yyyy, EEEE";
    private final static String VISITORLOGDATE_V2_STRING = "h.mma";
    /**
     * The weekday is followed directly by the time in brackets, as in Monday(3.05PM).
     */
    private final static String VISITORLOGDATE_V3_STRING = "d MMM yyyy, EEEE(h.mma)";
    private final static String VISITORLOGDATE_V4_STRING = "dd MMM yyyy";
    private final static String CALENDARDATE_STRING = "MMM";
    /**
     * The embedded newline puts the month name and the year on two separate lines of the result.
     */
    private final static String CALENDARDATE_V2_STRING = "MMM\nyyyy";
    private final static String CALENDARDATE_V3_STRING = "dd";
    private final static String INBOXDATE_STRING = "dd MMM yyyy, h:mm a";
    private final static String INBOXDATE_V2_STRING = "dd MMM yyyy";
    /**
     * The trailing space is part of every string this pattern produces.
     */
    private final static String FACILITYBOOKINGDATE_STRING = "dd MMM yyyy EEEE ";
    private final static String PAYMENTDATE_STRING = "dd MMM yyyy, h:mm a";
    private final static String NOTIFICATIONDATE_STRING = "dd MMM yyyy";
    private final static String SMARTMARKETINGDATE_STRING = "MMM d, yyyy";
    private final static String VPDATE_STRING = "dd MMM yyyy, EEEE";
    private final static String ATTACHMENTDATE_STRING = "dd MMM, yyyy";

    /**
     * Single fields in SimpleDateFormat letters: h and HH are 12- and 24-hour hours, a is the
     * AM/PM marker, z is the zone name, d is the day without padding and dd the day zero-padded to
     * two digits.
     */
    private final static String SHORTHOUR = "h";
    private final static String LONGHOUR = "HH";
    private final static String MINUTE = "mm";
    private final static String PERIOD =  "a";
    private final static String GMT =  "z";
    private final static String SHORTDATE = "d";
    private final static String LONGDATE = "dd";
    private final static String MONTH = "MM";
    private final static String SHORTMONTH = "MMM";
    private final static String LONGYEAR = "yyyy";

    private final static String SHORT_DATWEEK = "EEE";
    private final static String LONG_DAYWEEK = "EEEE";
    private final static String SECOND = "ss";

    /**
     * Fixing the locale to US English keeps month names, weekday names and the AM/PM marker in
     * English, whatever the device language is.
     */
    private static final Locale LOC = new Locale("en","US");
    /**
     * Each formatter is built once when the class loads and reused by its getter, so editing a
     * pattern string changes the output at every call site of that getter.
     */
    private final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(TIME_STRING, LOC);
    private final static SimpleDateFormat TIME_V2_FORMAT = new SimpleDateFormat(TIME_V2_STRING, LOC);
    private final static SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat(MONTH_STRING, LOC);
    private final static SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(DAY_STRING, LOC);
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_STRING, LOC);
    private final static SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat(DATETIME_STRING, LOC);
    private final static SimpleDateFormat DATETIME_V2_FORMAT = new SimpleDateFormat(DATETIME_V2_STRING, LOC);
    private final static SimpleDateFormat UTC_FORMAT = new SimpleDateFormat(UTC_STRING, LOC);

    private final static SimpleDateFormat CCTVIMAGEDATE_FORMAT = new SimpleDateFormat(CCTVIMAGEDATE_STRING, LOC);
    private final static SimpleDateFormat CCTVSTOREDATE_FORMAT = new SimpleDateFormat(CCTVSTOREDATE_STRING, LOC);
    private final static SimpleDateFormat PANICALERTDATE_FORMAT = new SimpleDateFormat(PANICALERTDATE_STRING, LOC);
    private final static SimpleDateFormat CALLHISTORYDATE_FORMAT = new SimpleDateFormat(CALLHISTORYDATE_STRING, LOC);
    private final static SimpleDateFormat VISITORDATE_FORMAT = new SimpleDateFormat(VISITORDATE_STRING, LOC);
    private final static SimpleDateFormat VISITORDATE_V2_FORMAT = new SimpleDateFormat(VISITORDATE_V2_STRING, LOC);
    private final static SimpleDateFormat VISITORDATE_V3_FORMAT = new SimpleDateFormat(VISITORDATE_V3_STRING, LOC);
    private final static SimpleDateFormat LOGDATE_FORMAT = new SimpleDateFormat(LOGDATE_STRING, LOC);
    private final static SimpleDateFormat REQUESTDATE_FORMAT = new SimpleDateFormat(REQUESTDATE_STRING, LOC);
    private final static SimpleDateFormat REQUESTFACILITYBOOKINGDATE_FORMAT = new SimpleDateFormat(REQUESTFACILITYBOOKINGDATE_STRING, LOC);
    private final static SimpleDateFormat GROUPTRANSFERDATE_FORMAT = new SimpleDateFormat(GROUPTRANSFERDATE_STRING, LOC);
    private final static SimpleDateFormat GROUPTRANSFERDATE_V2_FORMAT = new SimpleDateFormat(GROUPTRANSFERDATE_V2_STRING, LOC);
    private final static SimpleDateFormat VISITORLOGDATE_FORMAT = new SimpleDateFormat(VISITORLOGDATE_STRING, LOC);
    private final static SimpleDateFormat VISITORLOGDATE_V2_FORMAT = new SimpleDateFormat(VISITORLOGDATE_V2_STRING, LOC);
    private final static SimpleDateFormat VISITORLOGDATE_V3_FORMAT = new SimpleDateFormat(VISITORLOGDATE_V3_STRING, LOC);
    private final static SimpleDateFormat VISITORLOGDATE_V4_FORMAT = new SimpleDateFormat(VISITORLOGDATE_V4_STRING, LOC);
    private final static SimpleDateFormat CALENDARDATE_FORMAT = new SimpleDateFormat(CALENDARDATE_STRING, LOC);
    private final static SimpleDateFormat CALENDARDATE_V2_FORMAT = new SimpleDateFormat(CALENDARDATE_V2_STRING, LOC);
    private final static SimpleDateFormat CALENDARDATE_V3_FORMAT = new SimpleDateFormat(CALENDARDATE_V3_STRING, LOC);
    private final static SimpleDateFormat INBOXDATE_FORMAT = new SimpleDateFormat(INBOXDATE_STRING, LOC);
    private final static SimpleDateFormat INBOXDATE_V2_FORMAT = new SimpleDateFormat(INBOXDATE_V2_STRING, LOC);
    private final static SimpleDateFormat FACILITYBOOKINGDATE_FORMAT = new SimpleDateFormat(FACILITYBOOKINGDATE_STRING, LOC);
    private final static SimpleDateFormat PAYMENTDATE_FORMAT = new SimpleDateFormat(PAYMENTDATE_STRING, LOC);
    private final static SimpleDateFormat NOTIFICATIONDATE_FORMAT = new SimpleDateFormat(NOTIFICATIONDATE_STRING, LOC);
    private final static SimpleDateFormat SMARTMARKETINGDATE_FORMAT = new SimpleDateFormat(SMARTMARKETINGDATE_STRING, LOC);
    private final static SimpleDateFormat VPDATE_FORMAT = new SimpleDateFormat(VPDATE_STRING, LOC);
    private final static SimpleDateFormat ATTACHMENTDATE_FORMAT = new SimpleDateFormat(ATTACHMENTDATE_STRING, LOC);

    public static String getMonth(Date dtDate){
        return MONTH_FORMAT.format(dtDate);
    }

    public static String getDay(Date dtDate){
        return DAY_FORMAT.format(dtDate);
    }

    public static String getDate(Date dtDate){
        return DATE_FORMAT.format(dtDate);
    }

    /**
     * h:mm a renders 15:05 as 3:05 PM and 00:05 as 12:05 AM.
     */
    public static String getTime(Date dtDate){
        return TIME_FORMAT.format(dtDate);
    }

    /**
     * The same instant in 24-hour form, so 3:05 PM becomes 15:05.
     */
    public static String getTime_v2(Date dtDate){
        return TIME_V2_FORMAT.format(dtDate);
    }

    public static String getDateTime(Date dtDate){
        return DATETIME_FORMAT.format(dtDate);
    }

    public static String getDateTime_v2(Date dtDate){
        return DATETIME_V2_FORMAT.format(dtDate);
    }

    /**
     * The offset written after the seconds is that of the device default time zone. getCalendar
     * reads this form back through its T branch.
     */
    public static String getUTC(Date dtDate){
        return UTC_FORMAT.format(dtDate);
    }

    public static String getCctvImageDate(Date dtDate){
        return CCTVIMAGEDATE_FORMAT.format(dtDate);
    }

    public static String getCctvStoreDate(Date dtDate){
        return CCTVSTOREDATE_FORMAT.format(dtDate);
    }

    public static String getPanicAlertDate(Date dtDate){
        return PANICALERTDATE_FORMAT.format(dtDate);
    }

    public static String getCallHistoryDate(Date dtDate){
        return CALLHISTORYDATE_FORMAT.format(dtDate);
    }

    public static String getVisitorDate(Date dtDate){
        return VISITORDATE_FORMAT.format(dtDate);
    }

    public static String getVisitorDate_v2(Date dtDate){
        return VISITORDATE_V2_FORMAT.format(dtDate);
    }

    public static String getVisitorDate_v3(Date dtDate){
        return VISITORDATE_V3_FORMAT.format(dtDate);
    }

    public static String getLogDate(Date dtDate){
        return LOGDATE_FORMAT.format(dtDate);
    }

    public static String getRequestDate(Date dtDate){
        return REQUESTDATE_FORMAT.format(dtDate);
    }

    public static String getRequestFacilityBookingDate(Date dtDate){
        return REQUESTFACILITYBOOKINGDATE_FORMAT.format(dtDate);
    }

    public static String getGroupTransferDate(Date dtDate){
        return GROUPTRANSFERDATE_FORMAT.format(dtDate);
    }

    public static String getGroupTransferDate_v2(Date dtDate){
        return GROUPTRANSFERDATE_V2_FORMAT.format(dtDate);
    }

    public static String getVisitorLogDate(Date dtDate){
        return VISITORLOGDATE_FORMAT.format(dtDate);
    }

    public static String getVisitorLogDate_v2(Date dtDate){
        return VISITORLOGDATE_V2_FORMAT.format(dtDate);
    }

    public static String getVisitorLogDate_v3(Date dtDate){
        return VISITORLOGDATE_V3_FORMAT.format(dtDate);
    }

    public static String getVisitorLogDate_v4(Date dtDate){
        return VISITORLOGDATE_V4_FORMAT.format(dtDate);
    }

    public static String getCalendarDate(Date dtDate){
        return CALENDARDATE_FORMAT.format(dtDate);
    }

    public static String getCalendarDate_v2(Date dtDate){
        return CALENDARDATE_V2_FORMAT.format(dtDate);
    }

    public static String getCalendarDate_v3(Date dtDate){
        return CALENDARDATE_V3_FORMAT.format(dtDate);
    }

    public static String getInboxDate(Date dtDate){
        return INBOXDATE_FORMAT.format(dtDate);
    }

    public static String getInboxDate_v2(Date dtDate){
        // Renders the date as yyyy-MM-dd HH:mm:ss, the form FormatUtil.dateDifference receives,
        // and keeps the integer it returns to choose a label.
        int iDateDif = FormatUtil.dateDifference(DATETIME_V2_FORMAT.format(dtDate));
        String strInboxDate = "";

        // Any value below 1, negative included, gives Today. Because the value is an int, the next
        // branch catches exactly 1, and 2 or more falls through to a dd MMM yyyy date with no
        // time.
        if(iDateDif < 1){
            strInboxDate = "Today";
        }
        else if(iDateDif < 2){
            strInboxDate = "Yesterday";
        }
        else{
            strInboxDate = INBOXDATE_V2_FORMAT.format(dtDate);
        }

        return strInboxDate;
    }

    public static String getFacilityBookingDate(Date dtDate){
        return FACILITYBOOKINGDATE_FORMAT.format(dtDate);
    }

    public static String getPaymentDate(Date dtDate){
        return PAYMENTDATE_FORMAT.format(dtDate);
    }

    public static String getNotificationDate(Date dtDate){
        // Chooses the day label the same way getInboxDate_v2 does.
        int iDateDif = FormatUtil.dateDifference(DATETIME_V2_FORMAT.format(dtDate));
        String strNotificationDate = "";

        if(iDateDif < 1){
            strNotificationDate = "Today";
        }
        else if(iDateDif < 2){
            strNotificationDate = "Yesterday";
        }
        else{
            strNotificationDate = NOTIFICATIONDATE_FORMAT.format(dtDate);
        }

        // The time is appended in every branch, giving for example Today at 3:05 PM or Yesterday
        // at 9:40 AM.
        strNotificationDate += " at " + TIME_FORMAT.format(dtDate);

        return strNotificationDate;
    }

    public static String getSmartMarketingDate(Date dtDate){
        return SMARTMARKETINGDATE_FORMAT.format(dtDate);
    }

    public static String getVPDate(Date dtDate){
        return VPDATE_FORMAT.format(dtDate);
    }

    /**
     * Two-digit day, short month, then a comma and the year; the comma follows the month, not the
     * day.
     */
    public static String getAttachmentDate(Date dtDate){ return ATTACHMENTDATE_FORMAT.format(dtDate);}

    public static Calendar getCalendar(String strDate){
        // Starts from the current time, which is what the caller gets back when no branch matches
        // or parsing fails.
        Calendar ret = Calendar.getInstance();

        try
        {
            // Picks the parser by length: yyyy-MM-dd HH:mm:ss has 19 characters, the same as any
            // text it produces, and yyyy-MM-dd has 10. A null strDate throws NullPointerException
            // here, since only ParseException is caught.
            if(DATETIME_V2_STRING.length() == strDate.length()){
                ret.setTime(DATETIME_V2_FORMAT.parse(strDate));
            }
            else if(DATE_STRING.length() == strDate.length()){
                ret.setTime(DATE_FORMAT.parse(strDate));
            }
            else if(strDate.contains("T")){
                ret.setTime(UTC_FORMAT.parse(strDate));
            }
        }
        catch (ParseException e){
            // The failure is only printed, and the caller still receives the Calendar set to the
            // current time.
            e.printStackTrace();
        }

        return ret;
    }
}
