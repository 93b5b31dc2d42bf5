/*
 * Writes schedule entries into the device calendar through the calendar content provider and
 * removes them again. addCalendarEvent needs read and write calendar permission, picks the first
 * calendar the provider lists, builds a title from local database records, then inserts the event
 * and a 10-minute alert reminder tied to the new event's id. Events are tagged by putting the
 * group's name in the description field, and deleteCalendarEvent relies on that tag: it scans all
 * events and deletes each one whose description equals the group name. Both methods return quietly
 * when permission or a calendar is missing.
 */
package com.nornerel.maxim.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;

import java.util.TimeZone;

public class CalendarUtil {

    private static final String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static final String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static final String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Returns the _ID of the first row the calendars query returns, or -1 when the query gives no
     * cursor or no rows; once a cursor exists, the finally block closes it on every path.
     */
    private static int checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL),
                null,
                null,
                null,
                null);

        if (cursor == null) {
            // No calendar account
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        } else {
            try {
                int count = cursor.getCount();
                if (count <= 0) {
                    // No calendar account
                    return -1;
                } else {
                    cursor.moveToFirst();
                    return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Passes on the checked id, mapping any negative result to -1.
     */
    private static int getCalendarAccount(Context context) {

        int result = checkCalendarAccount(context);

        if (result >= 0) return result;
        else return -1;
    }

    /**
     * Add a calendar note
     **/
    public static void addCalendarEvent(Context context, MyDBHandler dbHandler, Group group, CalendarSchedule calendarSchedule) {

        // Calendar access needs both read and write permission
        if (!PermissionRequest.checkPermission(context, "android.permission.READ_CALENDAR") ||
                !PermissionRequest.checkPermission(context, "android.permission.WRITE_CALENDAR")) {
            return;
        }

        int calendarAccount = getCalendarAccount(context);
        if (calendarAccount < 0) {
            return;
        }

        ContentValues event = new ContentValues();
        // The group name in the description is what deleteCalendarEvent matches on later, so
        // changing it here breaks deletion.
        event.put(CalendarContract.Events.DESCRIPTION, group.getName());

        // The schedule title stays as the event title only when an exception is thrown before
        // either branch reassigns startFrom, such as when the type is null.
        String startFrom = calendarSchedule.getTitle();
        try {
            // Any type other than "facility", including an unknown one, is treated as a visitor
            // entry.
            if (calendarSchedule.getType().equals("facility")) {

                FacilityBookingHistory facilityBookingHistory =
                        FacilityBookingHistoryManager.getFacilityBookingHistory(dbHandler,
                                group.getGroupID(),
                                calendarSchedule.getDataID());

                // The facility label is used alone when no booking record is found or its facility
                // name is null; otherwise the name is appended directly after it.
                startFrom = context.getString(R.string.status_facility);

                if (facilityBookingHistory != null) {

                    FacilityManager.loadFacilities(dbHandler);

                    if (facilityBookingHistory.getFacilityName() != null) {
                        startFrom += facilityBookingHistory.getFacilityName();
                    }
                }
            } else {

                startFrom = context.getString(R.string.status_visitor);

                VisitorCard visitorCard = VisitorCardManager.getVisitorCard(dbHandler,
                        group.getGroupID(),
                        "categories_calendar_visitor",
                        calendarSchedule.getDataID());

                if (visitorCard != null) {
                    // The title becomes the visitor label, then the dash string, then the
                    // visitor's name.
                    startFrom += context.getString(R.string.dash) + visitorCard.getName();
                }
            }
        } catch (Exception e) {
            // Lookup errors are printed and the event is still inserted with whatever title was
            // built so far.
            e.printStackTrace();
        }

        event.put(CalendarContract.Events.TITLE, startFrom);

        event.put(CalendarContract.Events.CALENDAR_ID, calendarAccount);

        // Start date, in milliseconds of UTC time
        long start = FormatUtil.stringToDate(calendarSchedule.getStartTime()).getTime();
        event.put(CalendarContract.Events.DTSTART, start);

        // Expiration date, in milliseconds of UTC time
        long end = FormatUtil.stringToDate(calendarSchedule.getEndTime()).getTime();
        event.put(CalendarContract.Events.DTEND, end);

        //Whether to remind
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        // The calendar provider requires EVENT_TIMEZONE on insert; the device's default zone id is
        // used, while DTSTART and DTEND are epoch milliseconds.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // Insert the event
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDAR_EVENT_URL), event);
        // A null Uri means the insert failed, so no reminder is added.
        if (newEvent == null) {
            // Add a calendar event failed
            return;
        }

        ContentValues values = new ContentValues();
        // parseId takes the new event's row id from the end of the returned Uri, which links the
        // reminder to that event.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));

        // Advance 10 minutes to remind
        values.put(CalendarContract.Reminders.MINUTES, 10);
        // METHOD_ALERT gives an on-device alert, fired 10 minutes before DTSTART.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), values);
        if (uri == null) {
            // The reminder is not set successfully
        }
    }

    /**
     * Delete a calendar note
     **/
    public static void deleteCalendarEvent(Context context, Group group) {
        if (!PermissionRequest.checkPermission(context, "android.permission.READ_CALENDAR") ||
                !PermissionRequest.checkPermission(context, "android.permission.WRITE_CALENDAR")) {
            return;
        }
        // Queries every event the provider exposes, across all calendars, with no selection;
        // matching is done row by row below.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL),
                null, null, null, null);
        if (cursor == null) {
            // No reminder
            if (cursor != null) {
                cursor.close();
            }
            return;
        } else {
            try {
                int count = cursor.getCount();
                if (count > 0) {

                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {

                        String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));

                        // An event from any calendar whose description equals the group name is
                        // deleted; a null group deletes nothing.
                        if (group != null && description != null && description.equals(group.getName())) {
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));

                            // Each match is deleted through its own id Uri built on the events
                            // Uri.
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            // rows is the delete count; on -1 the scan stops, and the finally
                            // block still closes the cursor.
                            if (rows == -1) {
                                // Failed to delete a calendar reminder
                                return;
                            }
                        }
                        // The cursor must advance on every row, matched or not, or the loop would
                        // never end.
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
