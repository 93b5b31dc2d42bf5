/*
 * Drives the app's community screens through AppHost as a user would and checks both what the
 * screens show and the rows the replacement server keeps for bookings and visitors. Each test gets
 * its own AppHost from setUp, which starts a server and broker and clears the managers' static
 * state, and tearDown stops them. The private helpers build each path: login, then
 * openTennisCourt, openVisitors or invite to reach a screen, tapRow and drag to send raw touch
 * events to lists, and booking or text to read results. Most gestures end in host.settle, so the
 * app's requests are answered before the next step.
 */
package com.nornerel.maxim;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.view.fragment.home.Community.Facility.FacilityHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import paymentgateway.GatewayActivity;

/** Community modules, facility booking, visitors and CCTV. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Replaced in every setUp, so each test talks to its own server, broker and launched
     * activities.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Stops the server and broker so their ports are released before the next test's host
        // starts.
        host.stop();
    }

    /**
     * Only the email varies between users; every account signs in with the same password through
     * the login screen, and host.login launches the app first when AccountActivity is not on top.
     */
    private void login(String email) {
        host.login(email, "secret123");
    }

    /**
     * The new order is checked after leaving and reopening the module list, so it has to outlast
     * the screen it was dragged on.
     */
    @Test
    public void modulesOpenAndKeepTheOrderTheUserDragsThemInto() {
        login("aina@example.com");
        host.click(R.id.home_one_relativeLayout);
        assertEquals("Facility Booking", rowText(R.id.home_module_recyclerView, 0));
        // Dragging row 0 one place down swaps the first two modules, putting Visitor on top.
        drag(R.id.home_module_recyclerView, 0, 1);
        assertEquals("Visitor", rowText(R.id.home_module_recyclerView, 0));
        host.click(R.id.home_back_imageButton);
        host.click(R.id.home_one_relativeLayout);
        assertEquals("Visitor", rowText(R.id.home_module_recyclerView, 0));
        assertEquals("Facility Booking", rowText(R.id.home_module_recyclerView, 1));
        host.clickText("Visitor");
        // The add-visitor button being shown proves Visitor opened from its new place; the screen
        // texts serve as the failure message.
        assertTrue(host.texts().toString(), host.view(R.id.home_addVisitor_floatingButton).isShown());
    }

    /**
     * A one-slot booking on a chosen day: both the summary screen and the server's booking row are
     * checked.
     */
    @Test
    public void bookingATennisSlotShowsItsSummaryAndHoldsTheSlot() {
        login("aina@example.com");
        host.click(R.id.home_one_relativeLayout);
        host.clickText("Facility Booking");
        tapRow(R.id.home_facility_recyclerView, 0);
        tapRow(R.id.venue_venue_recyclerView, 0);
        // The picker opens on the first open day (30 days ahead) and a later day is picked.
        LocalDate later = LocalDate.now().plusDays(35);
        // The picker is found by walking down from the OK button's root view; DatePicker months
        // run from 0, so a July date, month value 7, goes in as 6.
        datePicker(host.view(R.id.ok).getRootView()).updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        host.click(R.id.ok);
        // Booking before any slot is picked must be refused with a dialog.
        host.click(R.id.timeslot_book_button);
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains("Please choose a time slot."));
        tapRow(R.id.timeslot_timeSlot_recyclerView, 0);
        host.click(R.id.timeslot_book_button);
        // The first booking on the new server gets RSV1000, and one slot totals 10.00.
        assertEquals("RSV1000", this.<TextView>text(R.id.bookingsummary_bookingNumber_textView));
        assertEquals("10.00", this.<TextView>text(R.id.bookingsummary_totalPayment_textView));
        JsonObject booking = booking("RSV1000");
        // Row 0 of the slot list is the 08:00 slot, stored under the day picked above.
        assertEquals("08:00", booking.getAsJsonArray("timeSlots").get(0).getAsJsonObject().get("start").getAsString());
        assertEquals(later.toString(), booking.getAsJsonArray("timeSlots").get(0).getAsJsonObject().get("date").getAsString());
        assertEquals("1", booking.getAsJsonObject("status").get("id").getAsString());
    }

    @Test
    public void payingForABookingGoesThroughTheGatewayAndShowsItUnpaid() {
        login("aina@example.com");
        openTennisCourt();
        tapRow(R.id.timeslot_timeSlot_recyclerView, 1);
        host.click(R.id.timeslot_book_button);
        Activity main = host.current;
        // Clicked without settling: settle would launch the gateway itself, and here the test
        // builds it from the intent main asked a result for.
        host.view(R.id.bookingsummary_payNow_button).performClick();
        Intent gateway = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GatewayActivity.class.getName(), gateway.getComponent().getClassName());
        host.current = Robolectric.buildActivity(GatewayActivity.class, gateway).setup().get();
        // The gateway finishes during its own setup, so there is nothing on it to interact with.
        assertTrue(host.current.isFinishing());
        // Handing main RESULT_CANCELED with no data plays a payment that never went through;
        // settle then lets main show its failure dialog.
        shadowOf(main).receiveResult(gateway, Activity.RESULT_CANCELED, null);
        host.current = main;
        host.settle();
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains(main.getString(R.string.general_bookingPaymentFail_title)));
        // After the failed payment the booking keeps status id 1, as when it was booked.
        assertEquals("1", booking("RSV1000").getAsJsonObject("status").get("id").getAsString());
    }

    @Test
    public void aBookingCancelledFromTheHistoryFreesItsSlot() {
        login("aina@example.com");
        openTennisCourt();
        tapRow(R.id.timeslot_timeSlot_recyclerView, 0);
        host.click(R.id.timeslot_book_button);
        // Pay later keeps the booking unpaid; the history button is reached from the screen that
        // follows.
        host.click(R.id.bookingsummary_payLater_button);
        host.click(R.id.toolbar_history_imageButton);
        tapRow(R.id.bookinghistory_history_recyclerView, 0);
        assertEquals("Tan Aina", this.<TextView>text(R.id.bookingsummary_bookedBy_textView));
        host.click(R.id.bookingsummary_cancel_button);
        host.click(R.id.dialog_positive_button);
        // Confirming the cancel moves the server's booking to status id 4.
        assertEquals("4", booking("RSV1000").getAsJsonObject("status").get("id").getAsString());
        // Reopening the same history row reads its status again, now shown with the released
        // label.
        tapRow(R.id.bookinghistory_history_recyclerView, 0);
        assertEquals(host.current.getString(R.string.bookingsummary_status_released), this.<TextView>text(R.id.bookingsummary_status_textView));
    }

    @Test
    public void aPreRegisteredVisitorGetsAQrPassToShare() {
        login("aina@example.com");
        openVisitors();
        host.click(R.id.home_addVisitor_floatingButton);
        pickDates();
        // Inviting with dates but no guest name stops at a dialog, which the positive button
        // closes.
        host.click(R.id.addvisitor_invite_button);
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains(host.current.getString(R.string.home_invalidVisitorName_message)));
        host.click(R.id.dialog_positive_button);
        host.type(R.id.addvisitor_guestName_editText, "Mei Ling");
        host.type(R.id.addvisitor_eventTitle_editText, "Dinner");
        host.click(R.id.addvisitor_invite_button);
        assertEquals("Mei Ling", this.<TextView>text(R.id.dialog_visitorName_textView));
        // performClick without settle: settle pops each started intent and launches only those
        // naming a component, so the chooser, which names none, would be taken off the queue and
        // lost.
        host.view(R.id.dialog_share_button).performClick();
        Intent share = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and that inner intent must hold a
        // stream to share.
        assertNotNull(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        JsonObject visitor = host.server.rows("visitors").get(0).getAsJsonObject();
        assertEquals("Mei Ling", visitor.get("name").getAsString());
        assertEquals("awaiting", visitor.get("status").getAsString());
        // A pre-registered visitor is stored as awaiting, with a QR code value starting "VMS-".
        assertTrue(visitor.get("qrcode").getAsString().startsWith("VMS-"));
    }

    @Test
    public void visitorsAreFilteredCancelledAndInvitedAgain() {
        login("aina@example.com");
        openVisitors();
        invite("Mei Ling");
        host.click(R.id.dialog_close_imageButton);
        // Cancelled is checked empty before any visit is cancelled, so the row it lists later
        // comes from the cancel below.
        filter(R.id.item_cancelled_textView);
        assertEquals(0, ((RecyclerView) host.view(R.id.home_visitor_recyclerView)).getAdapter().getItemCount());
        filter(R.id.item_all_textView);
        tapRow(R.id.home_visitor_recyclerView, 0);
        host.click(R.id.dialog_cancelVisit_button);
        host.click(R.id.dialog_positive_button);
        assertEquals("cancelled", host.server.rows("visitors").get(0).getAsJsonObject().get("status").getAsString());
        filter(R.id.item_cancelled_textView);
        tapRow(R.id.home_visitor_recyclerView, 0);
        // Re-inviting opens the add-visitor form already filled with the old guest's name.
        host.click(R.id.dialog_reinvite_button);
        assertEquals("Mei Ling", this.<TextView>text(R.id.addvisitor_guestName_editText));
        host.click(R.id.addvisitor_invite_button);
        assertEquals("Mei Ling", this.<TextView>text(R.id.dialog_visitorName_textView));
        // Re-inviting adds a second server row, index 1, instead of changing the cancelled one.
        assertEquals("awaiting", host.server.rows("visitors").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void anInvitedUserDeclinesTheVisitFromTheVisitorLog() {
        // Leaves Aina logged in with Ben's visit for her still standing.
        benInvitesAina(false);
        host.clickText("Status");
        host.clickText("Visitor Log");
        assertTrue(host.texts().toString(), host.texts().contains("Invited by Lee Ben"));
        tapRow(R.id.visitorlog_visitorCard_recyclerView, 0);
        assertEquals("Tan Aina", this.<TextView>text(R.id.dialog_visitorName_textView));
        host.click(R.id.dialog_cancelVisit_button);
        assertTrue(host.dialogTexts().toString(), host.dialogTexts().contains(host.current.getString(R.string.status_cancelledVisit_message)));
        // Declining as the invitee stores "rejected", where the inviting user's own cancel stores
        // "cancelled".
        assertEquals("rejected", host.server.rows("visitors").get(0).getAsJsonObject().get("status").getAsString());
        // The declined visit leaves Aina's visitor log empty.
        assertEquals(0, ((RecyclerView) host.view(R.id.visitorlog_visitorCard_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aVisitThatWasCalledOffShowsInTheVisitorHistory() {
        benInvitesAina(true);
        host.clickText("Status");
        host.clickText("Visitor Log");
        host.click(R.id.visitorlog_more_imageButton);
        // The history item lives in a popup window outside the screen's view tree, so it is
        // clicked through the latest popup and settled by hand.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.item_history_textView).performClick();
        host.settle();
        RecyclerView history = host.view(R.id.visitorhistory_visitorCard_recyclerView);
        // Only Ben's called-off visit is listed.
        assertEquals(1, history.getAdapter().getItemCount());
        assertTrue(host.texts().toString(), host.texts().contains("Invited by Lee Ben"));
    }

    /** Ben pre-registers Aina as his visitor today (and calls the visit off), then Aina logs in. */
    private void benInvitesAina(boolean callOff) {
        // Ben's session comes first; the logout below ends it, so Aina's login either finds the
        // login screen or relaunches the app.
        login("ben@example.com");
        openVisitors();
        invite("Tan Aina");
        host.click(R.id.dialog_close_imageButton);
        // Calling off goes through the visit's dialog and a confirm, as in the visitor list test.
        if (callOff) {
            tapRow(R.id.home_visitor_recyclerView, 0);
            host.click(R.id.dialog_cancelVisit_button);
            host.click(R.id.dialog_positive_button);
        }
        // Logout is reached from the Status tab's tool button and then confirmed.
        host.click(R.id.home_back_imageButton);
        host.clickText("Status");
        host.click(R.id.toolbar_tool_imageButton);
        host.click(R.id.setting_logout_button);
        host.click(R.id.dialog_positive_button);
        login("aina@example.com");
    }

    @Test
    public void aCameraShowsTheLivePictureOfItsDevice() {
        login("aina@example.com");
        host.click(R.id.home_one_relativeLayout);
        host.clickText("CCTV");
        // Row 1 is the Car Park camera.
        tapRow(R.id.home_cctv_recyclerView, 1);
        assertEquals("Car Park", this.<TextView>text(R.id.camera_title_textView));
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) host.view(R.id.camera_cctv_imageView)).getDrawable();
        // The camera's picture is shown as a bitmap 640 pixels wide.
        assertEquals(640, ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth());
        // Settle idles the looper at least 15 rounds of 200 ms, 3 s in all, before this check, so
        // the countdown is expected below 60.
        assertTrue(Integer.parseInt(this.<TextView>text(R.id.camera_countdown_textView)) < 60);
    }

    @Test
    public void snapshotsAreSavedListedAndDeleted() {
        login("aina@example.com");
        host.click(R.id.home_one_relativeLayout);
        host.clickText("CCTV");
        tapRow(R.id.home_cctv_recyclerView, 0);
        // Camera 0 refuses a snapshot with the camera error toast; only Car Park's snapshot below
        // is saved.
        host.click(R.id.camera_snapshot_linearLayout);
        assertEquals(host.current.getString(R.string.home_errorCctvCamera_message), host.toast());
        host.click(R.id.camera_back_imageButton);
        tapRow(R.id.home_cctv_recyclerView, 1);
        host.click(R.id.camera_snapshot_linearLayout);
        host.click(R.id.camera_back_imageButton);
        host.click(R.id.toolbar_snapshot_imageButton);
        // One snapshot is listed, since the attempt on camera 0 stored none.
        assertEquals(1, ((RecyclerView) host.view(R.id.snapshot_image_recyclerView)).getAdapter().getItemCount());
        tapRow(R.id.snapshot_image_recyclerView, 0);
        assertEquals("Car Park", this.<TextView>text(R.id.snapshotdetail_area_textView));
        host.click(R.id.snapshotdetail_delete_button);
        // Deleting after the confirm empties the list.
        host.click(R.id.dialog_positive_button);
        assertEquals(0, ((RecyclerView) host.view(R.id.snapshot_image_recyclerView)).getAdapter().getItemCount());
    }

    /** Home, My Community, Visitor. */
    private void openVisitors() {
        host.click(R.id.home_one_relativeLayout);
        host.clickText("Visitor");
    }

    /** The add-visitor form: today for the visit in and out. */
    private void pickDates() {
        // Each date field opens its picker, and OK keeps the date the picker starts on.
        host.click(R.id.addvisitor_checkInDate_editText);
        host.click(R.id.ok);
        host.click(R.id.addvisitor_checkOutDate_editText);
        host.click(R.id.ok);
    }

    /** Pre-registers a visitor for today from the visitor screen, leaving the QR pass shown. */
    private void invite(String name) {
        host.click(R.id.home_addVisitor_floatingButton);
        pickDates();
        // Only the guest name is typed; the event title stays empty, and the later checks show the
        // form accepts that.
        host.type(R.id.addvisitor_guestName_editText, name);
        host.click(R.id.addvisitor_invite_button);
    }

    /** Opens the visitor filter and picks one status. */
    private void filter(int itemId) {
        host.click(R.id.home_filter_imageButton);
        android.widget.PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        // Popup items sit outside the screen's view tree, so the item is clicked directly and the
        // host settled after.
        popup.getContentView().findViewById(itemId).performClick();
        host.settle();
    }

    @Test
    public void theDailySlotLimitHoldsAndBookedSlotsCannotBeTakenAgain() {
        login("aina@example.com");
        openTennisCourt();
        tapRow(R.id.timeslot_timeSlot_recyclerView, 0);
        tapRow(R.id.timeslot_timeSlot_recyclerView, 1);
        // Three slots are tapped but only two are booked below, so the day's limit is two, and the
        // total line shows 20.00 for them.
        tapRow(R.id.timeslot_timeSlot_recyclerView, 2);
        assertTrue(host.texts().toString(), host.texts().contains("RM 20.00"));
        host.click(R.id.timeslot_book_button);
        assertEquals(2, booking("RSV1000").getAsJsonArray("timeSlots").size());
        assertEquals("20.00", this.<TextView>text(R.id.bookingsummary_totalPayment_textView));
        host.click(R.id.bookingsummary_payLater_button);
        tapRow(R.id.home_facility_recyclerView, 0);
        tapRow(R.id.venue_venue_recyclerView, 0);
        // Reopening the court offers the same first open day, now showing slot 0 as booked.
        host.click(R.id.ok);
        String booked = host.current.getString(R.string.facility_booked);
        assertEquals(booked, ((TextView) row(R.id.timeslot_timeSlot_recyclerView, 0).findViewById(R.id.item_status_textView)).getText().toString());
        tapRow(R.id.timeslot_timeSlot_recyclerView, 0);
        // Tapping a booked slot selects nothing, so the book bar stays hidden.
        assertEquals(View.GONE, host.view(R.id.timeslot_book_linearLayout).getVisibility());

        // Two days later on the date strip the limit starts again; a day before the first open day is refused.
        tapRow(R.id.timeslot_date_recyclerView, 2);
        // The strip starts at day 30, so index 2 is day 32, which the stored booking date confirms
        // below.
        tapRow(R.id.timeslot_timeSlot_recyclerView, 0);
        host.click(R.id.timeslot_book_button);
        assertEquals(LocalDate.now().plusDays(32).toString(), booking("RSV1001").getAsJsonArray("timeSlots").get(0).getAsJsonObject().get("date").getAsString());
        host.click(R.id.bookingsummary_payLater_button);
        // Day 29 is not on the strip, so the fragment's slot request is called directly for it,
        // with the first facility FacilityManager holds for the selected group.
        for (androidx.fragment.app.Fragment f : host.fragments())
            if (f instanceof FacilityHomeFragment) ((FacilityHomeFragment) f).getBookingTimeSlot(
                    FacilityManager.getFacilities("1", GroupManager.getSelectedGroup().getGroupID()).get(0), LocalDate.now().plusDays(29).toString(), false);
        host.settle();
        // The refusal arrives as a toast once settle lets the server answer.
        assertEquals("This date is not open for booking.", host.toast());
    }

    /** Home, My Community, Facility Booking, Sports, Tennis Court, and OK on the date offered. */
    private void openTennisCourt() {
        host.click(R.id.home_one_relativeLayout);
        host.clickText("Facility Booking");
        tapRow(R.id.home_facility_recyclerView, 0);
        tapRow(R.id.venue_venue_recyclerView, 0);
        host.click(R.id.ok);
    }

    /** The server's booking with this reservation number. */
    private JsonObject booking(String reservationNo) {
        // A linear scan of the server's booking rows; a missing number fails the test instead of
        // returning null.
        for (JsonElement b : host.server.rows("bookings"))
            if (b.getAsJsonObject().get("reservation_no").getAsString().equals(reservationNo)) return b.getAsJsonObject();
        throw new AssertionError("no booking " + reservationNo);
    }

    /** The date picker of the dialog shown under root. */
    private DatePicker datePicker(View root) {
        // Depth-first, returning the first DatePicker found, or null when the tree has none.
        if (root instanceof DatePicker) return (DatePicker) root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                DatePicker found = datePicker(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @SuppressWarnings("unchecked")
    private <T extends TextView> String text(int id) {
        // The cast only fixes the view's type; EditText fields are read through it too, as
        // EditText is a TextView.
        return ((T) host.view(id)).getText().toString();
    }

    // ---- the user's gestures ----

    private View row(int listId, int position) {
        RecyclerView list = host.view(listId);
        // Scrolling and then settling lets the list lay the row out; findViewByPosition gives null
        // for a row still not laid out.
        list.scrollToPosition(position);
        host.settle();
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) throw new AssertionError("no row " + position);
        return row;
    }

    private String rowText(int listId, int position) {
        // Reads the item_title_textView inside the row.
        return ((TextView) row(listId, position).findViewById(R.id.item_title_textView)).getText().toString();
    }

    /** Taps a row of a list with a down and up touch at its centre, as a finger would. */
    private void tapRow(int listId, int position) {
        RecyclerView list = host.view(listId);
        View row = row(listId, position);
        // A row's left and top are relative to the list, so this centre is in the list's own
        // coordinates, which is what its dispatchTouchEvent takes.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Down and up sent back to back make a tap, not a long press.
        touch(list, MotionEvent.ACTION_UP, x, y);
        host.settle();
    }

    /** Presses a row's drag handle and moves the finger down over the rows below it. */
    private void drag(int listId, int from, int to) {
        RecyclerView list = host.view(listId);
        View row = row(listId, from), handle = row.findViewById(R.id.item_drag_imageButton);
        // x lands over the handle, y on the row's middle line.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A row swaps with the next once the finger has passed that row's bottom, so go half a row further.
        for (int i = 1; i <= (to - from) * 4 + 2; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() / 4f);
            // Settling after each move lets the list react to it before the next one.
            host.settle();
        }
        // The finger lifts where the last move ended, (1 + 0.5) rows down for a drag from 0 to 1.
        touch(list, MotionEvent.ACTION_UP, x, y + (to - from + 0.5f) * row.getHeight());
        host.settle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Down and event time are both now, so each event stands alone with no earlier gesture
        // start carried over.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
