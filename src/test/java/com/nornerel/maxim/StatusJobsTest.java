/*
 * Covers the status features: the calendar, requests, booking payment, notifications, every FCM
 * topic kind, ended sessions, alarm polling, intercom registration and location. Each test first
 * sets up server data through api, acting as another device with its own login token, then drives
 * the app through AppHost. It checks the screen, the server (through api or the host's stored
 * rows) and the local database (through the managers on db()). Calendar tests register
 * PhoneCalendar, whose static event list plays the phone's calendar. push delivers FCM messages,
 * and await polls anything that finishes off the main thread.
 */
package com.nornerel.maxim;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.gcm.MyFcmListenerService;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.view.activity.AccountActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.manager.nornerel.CalendarScheduleManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryPayableManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.NotificationManager;

import paymentgateway.GatewayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest {

    /**
     * Sent as the Credentials header on /app?url= requests. Its last part is the unit id that
     * names the topics and devices below.
     */
    private static final String UNIT = "BC207:theaddress:theaddress-A-12-03";
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.end();
        host.stop();
    }

    /** The calendar lists my booking and my visitor, copies both to the phone's calendar, and opens each. */
    @Test
    public void calendarListsBookingsAndVisitsAndCopiesThemToThePhoneCalendar() {
        // The booking and the visitor are made on the server before login, so the app finds both
        // when it first loads.
        String aina = token("aina@example.com");
        book(aina);
        api("POST", "/app?url=/visitors", aina, UNIT, "{\"name\":\"Chong Wei\",\"title\":\"Dinner\",\"phone\":\"+60121112222\",\"email\":\"\","
                + "\"car_plate_number\":\"\",\"date_in\":\"" + tomorrow() + "\",\"date_out\":\"" + tomorrow() + "\",\"duration_of_stay\":\"1\"}");
        // events is static and outlives a test, so it is emptied before the provider is registered
        // under the calendar authority.
        PhoneCalendar.events.clear();
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_four);
        host.click(R.id.home_calendar_relativeLayout);

        assertTrue(host.texts().containsAll(Arrays.asList("Facility - BBQ Pit", "Chong Wei")));
        // Reloads schedules for group 101 from the database; they must be exactly the booking and
        // the visitor.
        CalendarScheduleManager.loadCalendarSchedules(db(), "101");
        assertEquals(2, CalendarScheduleManager.getCalendarSchedules().size());
        List<String> titles = new ArrayList<>();
        for (ContentValues e : PhoneCalendar.events) titles.add(e.getAsString(CalendarContract.Events.TITLE));
        // The phone calendar must get the titles in insertion order, booking then visitor, with
        // the Facility - and Visitor - prefixes.
        assertEquals(Arrays.asList("Facility - BBQ Pit", "Visitor - Chong Wei"), titles);

        host.clickText("Chong Wei");
        assertTrue(host.dialogTexts().contains("Dinner"));
        // Closes the visitor's dialog so the next click reaches the calendar list.
        ShadowDialog.getLatestDialog().dismiss();
        host.clickText("Facility - BBQ Pit");
        // The booking opens its summary: reference RSV1000, the 8:00 to 10:00 slot and Payment
        // Needed.
        assertTrue(host.texts().containsAll(Arrays.asList("RSV1000", "8:00 AM - 10:00 AM", "Payment Needed")));
    }

    /** Requests gather invitations, transfers and unpaid bookings; accepting an invitation joins the group. */
    @Test
    public void requestsListPendingItemsAndAcceptingAnInvitationJoinsTheGroup() {
        String ben = token("ben@example.com");
        book(token("aina@example.com"));
        // Three pending items exist before login: the unpaid booking, the invitation, and a 30-day
        // temporary transfer of the same group. The request tile's count must therefore read 3.
        String group = benInvitesAina(ben);
        api("POST", "/group_temporary_transfer", ben, null, "{\"group_id\":" + group + ",\"email\":\"aina@example.com\",\"start_date\":\""
                + tomorrow() + "\",\"expire_date\":\"" + LocalDate.now().plusDays(30) + "\",\"name\":\"Tan Aina\"}");
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_four);
        assertTrue(host.texts().contains("3"));
        host.click(R.id.home_request_relativeLayout);
        assertTrue(host.texts().containsAll(Arrays.asList("You are invited to join Lee Home.", ": RSV1000")));

        // Accepting must add the group locally and list the user among its members on the server.
        host.clickText("Accept");
        assertTrue(host.texts().contains("Lee Home"));
        assertNotNull(GroupManager.getGroupByID(db(), group));
        assertTrue(members(ben, group).contains("aina@example.com"));
    }

    /** Releasing an unpaid booking from the requests cancels it on the server and drops the row. */
    @Test
    public void releasingAnUnpaidBookingCancelsItOnTheServer() {
        String aina = token("aina@example.com");
        book(aina);
        PhoneCalendar.events.clear();
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_four);
        host.click(R.id.home_calendar_relativeLayout);
        // Opening the calendar copies the one booking to the phone calendar as event 0. The
        // release below must remove it.
        assertEquals(1, PhoneCalendar.events.size());
        host.click(R.id.calendar_back_imageButton);
        host.click(R.id.home_request_relativeLayout);
        host.clickText("Release Booking");
        // Confirms the release. The next dialog must be exactly the cancelled-booking title, its
        // message and Okay.
        host.click(R.id.dialog_positive_button);
        assertEquals(Arrays.asList(host.app.getString(R.string.status_cancelledBooking_title), host.app.getString(R.string.status_cancelledBooking_message),
                host.app.getString(R.string.okay)), host.dialogTexts());
        host.click(R.id.dialog_positive_button);
        assertTrue(host.dialogTexts().isEmpty());

        // After the release the server's reservation status id must be 4. The local payables must
        // be empty and the row gone from the screen.
        assertEquals("4", api("GET", "/app?url=/reservation_history/RSV1000", aina, UNIT, null)
                .getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("status").get("id").getAsString());
        FacilityBookingHistoryPayableManager.loadFacilityBookingHistoryPayables(db());
        assertTrue(FacilityBookingHistoryPayableManager.getFacilityBookingHistoryPayables().isEmpty());
        assertFalse(host.texts().contains(": RSV1000"));
        // The released booking leaves the calendar and the phone's calendar.
        host.click(R.id.toolbar_back_imageButton);
        host.click(R.id.home_calendar_relativeLayout);
        assertFalse(host.texts().contains("Facility - BBQ Pit"));
        // PhoneCalendar.delete sets slot 0 to null instead of removing it, so this checks that the
        // app deleted event id 0.
        assertNull(PhoneCalendar.events.get(0));
    }

    /** Pay Now on a booking in the requests hands its reference, total and facility to the gateway; its unpaid answer says so. */
    @Test
    public void payNowFromTheRequestsGoesToTheGatewayAndShowsItUnpaid() {
        String aina = token("aina@example.com");
        book(aina);
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_four);
        host.click(R.id.home_request_relativeLayout);
        host.click(R.id.item_viewBooking_textView);
        assertEquals("Tan Aina", host.<android.widget.TextView>view(R.id.bookingsummary_bookedBy_textView).getText().toString());
        // For an unpaid booking, the summary must show the booker's name and hide the slot-release
        // text.
        assertEquals(android.view.View.GONE, host.view(R.id.bookingsummary_slotRelease_textView).getVisibility());
        String facility = host.<android.widget.TextView>view(R.id.bookingsummary_facilityName_textView).getText().toString();
        android.app.Activity main = host.current;
        // Pay Now must open GatewayActivity with reference RSV1000, amount 80.00 and the facility
        // name from the summary.
        assertTrue(host.click(R.id.bookingsummary_payNow_button) instanceof GatewayActivity);
        assertEquals("RSV1000", host.current.getIntent().getStringExtra(GatewayActivity.EXTRA_REFERENCE_NO));
        assertEquals("80.00", host.current.getIntent().getStringExtra(GatewayActivity.EXTRA_AMOUNT));
        assertEquals(facility, host.current.getIntent().getStringExtra(GatewayActivity.EXTRA_DESCRIPTION));
        // Coming back from the gateway without payment must show the payment-failed dialog, and
        // the server status id must stay 1.
        host.returnTo(main);
        assertTrue(host.dialogTexts().contains(main.getString(R.string.general_bookingPaymentFail_title)));
        assertEquals("1", api("GET", "/app?url=/reservation_history/RSV1000", aina, UNIT, null)
                .getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("status").get("id").getAsString());
    }

    /** The notifications tab lists mine; tapping an unread one marks it read here and on the server. */
    @Test
    public void notificationsListAndTapMarksRead() {
        String ben = token("ben@example.com");
        benInvitesAina(ben);
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_three);
        assertTrue(host.texts().contains("Lee Ben invited you to join Lee Home"));

        host.tapRow(R.id.notification_info_recyclerView, 0, false);
        String aina = token("aina@example.com");
        // api wraps checked exceptions, which lets it run inside the BooleanSupplier lambda. The
        // server's read flag for the first notification is polled until it is "1".
        await(() -> api("GET", "/notification?page=1", aina, null, null).getAsJsonObject("result").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("read").getAsString().equals("1"));
        // Switching to another tab and back reloads the list, after which the stored notification
        // must read "1".
        host.click(R.id.bottomtab_four);
        host.click(R.id.bottomtab_three);
        assertEquals("1", NotificationManager.getNotification(db()).get(0).getRead());
    }

    /** FCM user_: a visitor's check-in is told in a dialog. */
    @Test
    public void pushedVisitorCheckInIsShown() {
        host.login("aina@example.com", "secret123");
        // A vms_checkin message on the user topic must show the check-in title with the message
        // body as its text.
        push("/topics/user_USR0001", "type", "vms_checkin", "body", "Chong Wei has checked in at the guard house");
        assertTrue(host.dialogTexts().containsAll(Arrays.asList(host.app.getString(R.string.status_visitorCheckIn_title),
                "Chong Wei has checked in at the guard house")));
    }

    /** FCM user_: a login on another phone logs this one out after the user reads why. */
    @Test
    public void loginElsewhereForcesLogOut() {
        host.login("aina@example.com", "secret123");
        // A user_login message carrying another device id must show the forced-logout dialog.
        // Confirming it must land on the login screen with the login preference false.
        push("/topics/user_USR0001", "type", "user_login", "device_id", "other-phone", "body", "Your account was used on another phone");
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.general_forceLogout_message)));
        host.click(R.id.dialog_positive_button);
        assertTrue(host.current instanceof AccountActivity);
        assertFalse(PreferenceManager.getLoginPreference(host.app));
    }

    /** FCM grp_ (type user): a member's new details replace the stored ones. */
    @Test
    public void pushedMemberUpdateRefreshesTheStoredMember() {
        host.login("aina@example.com", "secret123");
        push("/topics/grp_theaddress-A-12-03", "type", "user", "trigger_by_user_id", "2", "message", "Lee Ben updated his profile",
                "user_profile", "{\"id\":2,\"user_id\":\"USR0002\",\"firstname\":\"Ben\",\"lastname\":\"Lee\",\"displayname\":\"Benny Lee\","
                        + "\"email\":\"ben@example.com\",\"phone\":\"+60123456782\",\"qrcode\":\"\",\"updated_at\":\"2030-01-01 10:00:00\"}");
        assertEquals("Benny Lee", GroupMemberManager.findGroupMember(db(), 2).getDisplayName());
    }

    /** Session kill: when the server answers delete_err for a deleted account, the app returns to the login screen. */
    @Test
    public void deletedAccountIsSignedOut() {
        host.login("aina@example.com", "secret123");
        // The server ends the user's sessions. The next tab change makes a request, whose answer
        // must send the app to the login screen.
        host.server.endSessions("aina@example.com");
        host.click(R.id.bottomtab_three);
        assertTrue(host.current instanceof AccountActivity);
    }

    /** FCM topics: login subscribes the group and personal topics; logout then returns to the login screen. */
    @Test
    public void topicsFollowLoginAndLogout() {
        host.login("aina@example.com", "secret123");
        // The assertion message is the whole queue, so a failure shows every queued topic
        // operation.
        String queue = topicQueue();
        for (String topic : new String[]{"grp_", "grp_panic_", "alarm_"}) assertTrue(queue, queue.contains("S!" + topic + "theaddress-A-12-03"));
        for (String topic : new String[]{"user_", "grp_inv_", "grp_temp_transfer_", "grp_perm_transfer_"}) assertTrue(queue, queue.contains("S!" + topic + "USR0001"));
        host.click(R.id.bottomtab_four);
        host.click(R.id.toolbar_tool_imageButton);
        host.click(R.id.setting_logout_button);
        host.click(R.id.dialog_positive_button);
        assertTrue(host.current instanceof AccountActivity);
    }

    /** Group sync: on resume the selected group is fetched again, so a rename on the server shows here. */
    @Test
    public void resumeSyncsTheSelectedGroup() {
        host.login("aina@example.com", "secret123");
        assertNotNull(GroupMemberManager.findGroupMember(db(), 2));
        // The neighbour leaves group 101 on the server. A newly set up MainActivity runs its
        // create and resume, whose sync must drop member 2 from the database.
        api("POST", "/groupadmin/leavegroup", token("ben@example.com"), null, "{\"group_id\":\"101\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        host.settle();
        assertNull(GroupMemberManager.findGroupMember(db(), 2));
    }

    /** A harmless mistake: accepting an invitation that was cancelled meanwhile says so, and joins nothing. */
    @Test
    public void acceptingACancelledInvitationSaysItIsNoLongerPending() {
        String ben = token("ben@example.com");
        String group = benInvitesAina(ben);
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_four);
        host.click(R.id.home_request_relativeLayout);
        // Reads the invitation id from the server's pending list and cancels it while the app
        // still shows it. Accept then acts on an invitation that is no longer pending.
        String invitation = api("GET", "/group/pendinganswer", token("aina@example.com"), null, null).getAsJsonObject("result")
                .getAsJsonArray("notifications").get(0).getAsJsonObject().get("action_id").getAsString();
        api("PUT", "/group/cancel", ben, null, "{\"group_invitation_id\":" + invitation + "}");

        host.clickText("Accept");
        // The server's refusal must show as this toast, with no group stored locally and no
        // membership on the server.
        assertEquals("This invitation has already been answered.", host.toast());
        assertNull(GroupManager.getGroupByID(db(), group));
        assertFalse(members(ben, group).contains("aina@example.com"));
    }

    /** Alarm poll: a zone the panel reports tripped opens the alarm screen, and the zone is stored as alerting. */
    @Test
    public void alarmPollOpensTheAlarmScreenWhenAZoneTrips() {
        host.login("aina@example.com", "secret123");
        host.server.device("alarm_theaddress-A-12-03").addProperty("state", "ARMED");
        // Arming the panel and setting alert 2 on the server makes the app's poll start an
        // activity. The test waits for that start, then settles.
        host.server.device("alarm_theaddress-A-12-03").addProperty("alert", "2");
        await(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        host.settle();

        assertTrue(host.current instanceof com.nornerel.maxim.view.activity.SecurityAlarmActivity);
        assertEquals("ARMED", GroupManager.getGroupByID(db(), "101").getAlarmStatus());
        for (com.nornerel.maxim.entity.smarthome.Alarm a : com.nornerel.maxim.manager.smarthome.AlarmManager.getAlarms(db(), "theaddress-A-12-03"))
            assertEquals(a.getSensorID() == 2 ? 2 : 0, a.getStatus());
    }

    /** FCM alarm_: the unit's zone list is fetched again from its panel, even while another group is shown. */
    @Test
    public void pushedAlarmReloadsTheUnitsZones() {
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_one);
        // The Personal group is selected first, so the unit's group is not the one shown when the
        // alarm push arrives.
        host.clickText("Personal");
        host.tapRow(R.id.home_group_recyclerView, 0, false);
        host.server.device("alarm_theaddress-A-12-03").addProperty("state", "ARMED");
        push("/topics/alarm_theaddress-A-12-03", "group_id", "theaddress-A-12-03");

        List<com.nornerel.maxim.entity.smarthome.Alarm> zones = com.nornerel.maxim.manager.smarthome.AlarmManager.getAlarms(db(), "theaddress-A-12-03");
        // The push must fetch the unit's two zones from the panel, both with arm status 1 after
        // the ARMED state set just before.
        assertEquals(2, zones.size());
        for (com.nornerel.maxim.entity.smarthome.Alarm a : zones) assertEquals(1, a.getArmStatus());
    }

    /** FCM grp_ (group update): the group is fetched again, so a rename made elsewhere shows here. */
    @Test
    public void pushedGroupUpdateRefreshesTheGroup() {
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_one);
        host.clickText("Personal");
        // Renames group 102 in the server's stored rows. The push then makes the app fetch it and
        // show the new name.
        row("groups", "id", "102").addProperty("name", "Tan Family Home");
        push("/topics/grp_102", "type", "group", "group_id", "102", "trigger_by_user_id", "2", "message", "Tan Family was renamed");

        assertEquals("Tan Family Home", GroupManager.getGroupByID(db(), "102").getName());
        assertTrue(host.texts().contains("Tan Family Home"));
    }

    /** FCM grp_perm_transfer_: a sale offered to me opens its dialog; accepting it starts the transfer on the server. */
    @Test
    public void pushedPermanentTransferIsAcceptedFromItsDialog() {
        String ben = token("ben@example.com");
        String group = api("POST", "/groups/", ben, null, "{\"name\":\"Lee Home\",\"group_type_id\":\"1\"}").getAsJsonObject("result").get("id").getAsString();
        api("POST", "/group_permanent_transfer", ben, null, "{\"group_id\":" + group + ",\"email\":\"aina@example.com\",\"start_date\":\"" + tomorrow() + "\",\"name\":\"Tan Aina\"}");
        // The server's transfer row for the new group. Its id goes into the push, and its status
        // is read after the dialog is accepted.
        JsonObject transfer = row("transfers", "group_id", group);
        host.login("aina@example.com", "secret123");
        push("/topics/grp_perm_transfer_USR0001", "topic", "grp_perm_transfer_USR0001", "group_permanent_transfer_id", transfer.get("id").getAsString(),
                "group_id", group, "groupname", "Lee Home", "type", "permanent_invited");

        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.group_permInvitation_message, "Lee Home")));
        host.click(R.id.dialog_positive_button);
        // Accepting must leave the server's transfer row with status started and show the
        // approved-transfer dialog.
        assertEquals("started", transfer.get("status").getAsString());
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.general_transferInvitation_message, "approved")));
    }

    /** SIP keeper: on resume the network probe (the probe setting) answers, and the intercom account registers under the unit's name. */
    @Test
    public void resumeRegistersTheIntercomAccount() {
        host.login("aina@example.com", "secret123");
        host.serve();
        // intercomAccount picks the active account whose key starts with <sip:USR0001@. Its
        // registration must be active.
        com.nornerel.maxim.sip.SipAccount account = intercomAccount();
        assertTrue(account.getInfo().getRegIsActive());
        // The identity URI must start with the quoted unit name A-12-03.
        assertTrue(account.getAccountConfig().getIdUri(), account.getAccountConfig().getIdUri().startsWith("\"A-12-03\""));
    }

    /** FCM user_ wake: the intercom account is registered anew, so calls reach the phone. */
    @Test
    public void wakePushRegistersTheIntercomAccountAgain() {
        host.login("aina@example.com", "secret123");
        host.serve();
        com.nornerel.maxim.sip.SipAccount before = intercomAccount();
        push("/topics/user_USR0001", "type", "wake");
        host.serve();
        com.nornerel.maxim.sip.SipAccount after = intercomAccount();
        // A wake push must replace the account object with a newly registered one and clear the
        // re-register flag.
        assertTrue(after != before && after.getInfo().getRegIsActive());
        assertFalse(com.nornerel.maxim.manager.nornerel.SipIntercomManager.getReRegisterRequired());
    }

    /** Location: the phone's fix reaches the app through the fused location provider and goes out with a raised panic. */
    @Test
    @org.robolectric.annotation.Config(shadows = {FusedLocationHost.Client.class, FusedLocationHost.Fused.class})
    public void panicCarriesThePhonesLocation() {
        // Runs with the fused-location shadows from the test config. A GPS fix at 3.139, 101.6869
        // is fed to the location manager.
        host.soundsPlay();
        host.login("aina@example.com", "secret123");
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.139);
        fix.setLongitude(101.6869);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        host.settle();
        // The last location is stored as latitude,longitude. 3.139 appears as "3.139", which is
        // how Java prints the double.
        assertEquals("3.139,101.6869", PreferenceManager.getLastLocationPreference(host.app));

        host.click(R.id.home_two_linearLayout);
        // The panic is raised by the home tile alone. The newest fcmlogs row must carry the stored
        // coordinates.
        await(() -> host.server.rows("fcmlogs").size() > 0);
        JsonObject log = host.server.rows("fcmlogs").get(host.server.rows("fcmlogs").size() - 1).getAsJsonObject();
        assertEquals("panic_active", log.get("type").getAsString());
        assertEquals("3.139", log.get("latitude").getAsString());
        assertEquals("101.6869", log.get("longitude").getAsString());
    }

    /** The server's stored row whose field has this value. */
    private JsonObject row(String key, String field, String value) {
        // Scans every row under key and returns the first whose field matches. With no match it
        // fails the test with an AssertionError.
        for (com.google.gson.JsonElement e : host.server.rows(key))
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        throw new AssertionError("no " + key + " row");
    }

    private static com.nornerel.maxim.sip.SipAccount intercomAccount() {
        // Matches the account key by prefix, since the part after the @ is not fixed here.
        for (java.util.Map.Entry<String, com.nornerel.maxim.sip.SipAccount> e : com.nornerel.maxim.sip.SipService.getActiveAccounts().entrySet())
            if (e.getKey().startsWith("<sip:USR0001@")) return e.getValue();
        throw new AssertionError("no intercom account");
    }

    /** The phone's calendar provider: one calendar account, events and reminders kept in memory. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Static so that the test and the provider instance Robolectric creates share one list. An
         * entry's index is its event id, and a deleted entry becomes null.
         */
        static final List<ContentValues> events = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any calendars query gets a single calendar with _ID 1.
            if (uri.getPath().startsWith("/calendars")) {
                MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
                c.addRow(new Object[]{1});
                return c;
            }
            // Events are listed with their index as _ID, and deleted (null) slots are skipped.
            MatrixCursor c = new MatrixCursor(new String[]{CalendarContract.Events._ID, CalendarContract.Events.DESCRIPTION});
            for (int i = 0; i < events.size(); i++) if (events.get(i) != null) c.addRow(new Object[]{i, events.get(i).getAsString(CalendarContract.Events.DESCRIPTION)});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts outside /events, such as reminders, are not stored and get id 0.
            if (!uri.getPath().startsWith("/events")) return ContentUris.withAppendedId(uri, 0);
            events.add(values);
            // The new event's id is its index: the first insert after clear is 0.
            return ContentUris.withAppendedId(uri, events.size() - 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The id from the URI picks the slot, which is set to null so later ids still match
            // their indexes. An id outside the list throws IndexOutOfBoundsException.
            events.set((int) ContentUris.parseId(uri), null);
            return 1;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /** Plays Firebase's part: hands the app's listener a data message sent to a topic. */
    private void push(String from, String... data) {
        // Reads data as key and value pairs and calls a newly created FCM service directly, then
        // settles.
        RemoteMessage.Builder message = new RemoteMessage.Builder("maxim@gcm.googleapis.com").addData("from", from);
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(message.build());
        host.settle();
    }

    /** Topic operations Firebase has queued for its servers. */
    private String topicQueue() {
        // Reads the topic operation queue that Firebase keeps in its own shared preferences. It is
        // empty if nothing has been queued.
        return host.app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("topic_operation_queue", "");
    }

    private void await(java.util.function.BooleanSupplier done) {
        // Runs up to 50 rounds of 200 ms looper time and 100 ms sleep, then checks the condition a
        // last time.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try { Thread.sleep(100); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        assertTrue(done.getAsBoolean());
    }

    private static String tomorrow() {
        // ISO date text such as yyyy-MM-dd, which the server's date fields take.
        return LocalDate.now().plusDays(1).toString();
    }

    private static MyDBHandler db() {
        // The app's database, reached through the Robolectric application, the same way the app
        // reaches it.
        return MyDBHandler.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Books the BBQ pit (payment needed) for tomorrow 8-10 as Aina, from her other phone. */
    private void book(String aina) {
        // slot is a JSON string holding a JSON array. The backslash escapes make the server
        // receive the text [{"id":1,"post_reservation_id":21,"date":"<tomorrow>"}] as that string.
        api("POST", "/app?url=/makereservations", aina, UNIT, "{\"name\":\"Tan Aina\",\"email\":\"aina@example.com\",\"slot\":\"[{\\\"id\\\":1,"
                + "\\\"post_reservation_id\\\":21,\\\"date\\\":\\\"" + tomorrow() + "\\\"}]\"}");
    }

    /** Ben creates his family group and invites Aina to it; returns the group's id. */
    private String benInvitesAina(String ben) {
        // Creates the group, reads its id from the result, and invites one email to it.
        String group = api("POST", "/groups/", ben, null, "{\"name\":\"Lee Home\",\"group_type_id\":\"1\"}").getAsJsonObject("result").get("id").getAsString();
        api("POST", "/group/invite", ben, null, "{\"group_id\":" + group + ",\"invite_emails\":[\"aina@example.com\"]}");
        return group;
    }

    private String members(String token, String group) {
        // Returns the group's users array as JSON text, so callers check membership with a
        // substring match on the email.
        return api("GET", "/groups/" + group, token, null, null).getAsJsonObject("result").getAsJsonArray("users").toString();
    }

    private String token(String email) {
        // Logs in with device id other-phone and returns the token, so server-side setup runs as a
        // second device.
        return api("POST", "/auth/login", null, null, "{\"email\":\"" + email + "\",\"password\":\"secret123\",\"device_id\":\"other-phone\"}")
                .getAsJsonObject("result").get("token").getAsString();
    }

    /** A request to the server from another device, as its own app would send it. */
    private JsonObject api(String method, String path, String token, String credentials, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            // The Credentials header is sent only for the /app?url= requests that pass the unit.
            if (credentials != null) c.setRequestProperty("Credentials", credentials);
            if (json != null) {
                // Only requests with a body open the output stream, so GET calls send none.
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) { os.write(json.getBytes(StandardCharsets.UTF_8)); }
            }
            // Error statuses (400 and up) are read from the error stream, so a refused request
            // still returns its JSON body for the test to check.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            in.transferTo(bo);
            return JsonParser.parseString(bo.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            // Wraps every failure, including a body that is not a JSON object, in an unchecked
            // exception so api can be called inside lambdas.
            throw new IllegalStateException(e);
        }
    }
}
