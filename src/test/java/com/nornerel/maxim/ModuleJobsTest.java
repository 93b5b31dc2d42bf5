/*
 * Drives the app end to end under Robolectric through AppHost: logging in, opening a community
 * module, then clicking, typing and tapping list rows. Each test checks both what the screen shows
 * and what the host's in-process server recorded, through its row tables and its per-client JSON.
 * A new AppHost is made before each test and stopped after it. Small helpers walk view trees, open
 * private popup menus by reflection, and read the local database through the current activity.
 * Some tests change the client JSON or a static gateway status partway through, so that the next
 * server answer or activity result differs.
 */
package com.nornerel.maxim;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornerel.maxim.view.fragment.home.GroupMenuFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.nornerel.maxim.paymentgateway.ipay88.Ipay88;
import com.nornerel.maxim.view.fragment.home.Community.Library.LibraryViewerFragment;
import com.nornerel.maxim.view.fragment.home.Community.Payment.PaymentHomeFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.io.FileOutputStream;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.manager.nornerel.NoticeboardManager;
import com.nornerel.maxim.view.activity.PDFViewerActivity;
import com.nornerel.maxim.view.activity.DefectDraftActivity;
import com.nornerel.maxim.view.fragment.home.Community.Defect.DefectFloorPlanFragment;
import com.nornerel.maxim.manager.nornerel.DefectCaseManager;
import com.nornerel.maxim.manager.nornerel.DefectDraftManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import paymentgateway.GatewayActivity;

/**
 * The tall w360dp-h1600dp screen lets more list rows be laid out, which matters because helpers
 * such as touchRow and inRow can only reach rows whose view holders exist. The PrintSystem shadow
 * records the print jobs that the library printing test counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp", shadows = AppHost.PrintSystem.class)
public class ModuleJobsTest {

    private AppHost host;

    @Before
    public void setUp() {
        // A fresh host per test keeps screens and server rows from carrying over; static fields
        // such as Ipay88.paymentStatus are not covered by this.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in as Aina and opens the community module with this title from My Community. */
    private void openModule(String title) {
        host.login("aina@example.com", "secret123");
        // The module tile is found by its tag among shown views only. If none is shown, tagged
        // returns null and the click throws; settle lets posted work finish before the title is
        // clicked.
        tagged(host.current.getWindow().getDecorView(), GroupMenuFragment.MODULE_COMMUNITY).performClick();
        host.settle();
        host.clickText(title);
    }

    /** Taps a module row of My Community, which stays under the module pages. */
    private void module(String title) {
        // Unlike openModule, this neither logs in nor reopens My Community, so it only works while
        // that list is still on screen.
        host.clickText(title);
    }

    /** Taps a list row like AppHost.tapRow, without letting the host take the screen it starts. */
    private void touchRow(int listId, int position) {
        androidx.recyclerview.widget.RecyclerView list = host.view(listId);
        // The view holder is null if this row is not laid out, in which case reading itemView
        // throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, which is the coordinate space
        // dispatchTouchEvent on the list expects; this yields the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Only a down and an up at the same point, 50 ms apart, are sent, so the list sees a tap
        // rather than a drag. The started activity stays queued in the application shadow for the
        // test to read.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View tagged(View v, Object tag) {
        // The search is depth-first and returns the first view that has the tag and is shown, so
        // hidden copies, for example in fragments underneath, are passed over.
        if (tag.equals(v.getTag()) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (f != null) return f;
        }
        return null;
    }

    private <T> T shown(Class<T> type) {
        // Returns the first fragment of this type in the order host.fragments gives.
        for (androidx.fragment.app.Fragment f : host.fragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /** Taps an item of the popup menu a fragment keeps in this field. */
    private void popupItem(Object fragment, String field, int item) {
        ((android.widget.PopupWindow) ReflectionHelpers.getField(fragment, field)).getContentView().findViewById(item).performClick();
        // Settling lets whatever the menu item started finish before the test asserts.
        host.settle();
    }

    private MyDBHandler db() {
        // This only works while the current activity is a BaseActivity.
        return ((com.nornerel.maxim.view.activity.BaseActivity) host.current).myDBHandler();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private JsonObject client() {
        // The server's mutable record for this client; tests read expected values from it and
        // change its flags to alter later answers.
        return host.server.client("theaddress");
    }

    @Test
    public void inboxNoticeOpensAsReadFavouriteWithItsPdf() {
        openModule("Notice Board");
        host.clickText("Water disruption");
        assertEquals("Water disruption", text(R.id.detail_subject_textView));
        host.click(R.id.detail_favourite_linearLayout);
        // Opening the notice marks it read locally, and the favourite tap sets its flag, both on
        // notice "1" of the unit.
        Noticeboard stored = NoticeboardManager.getNoticeboard(db(), "theaddress-A-12-03", "1");
        assertEquals(1, stored.getRead());
        assertEquals(1, stored.getFavourite());
        host.click(R.id.detail_pdf_relativeLayout);
        assertTrue(host.current instanceof PDFViewerActivity);
        // The PDF viewer receives the first server notice's pdf URL as its extra.
        assertEquals(client().getAsJsonArray("notices").get(0).getAsJsonObject().get("pdf").getAsString(),
                host.current.getIntent().getStringExtra("pdf_url_extra"));
    }

    private static JsonObject last(com.google.gson.JsonArray rows) {
        // The newest row is taken as the last one; an empty array makes this throw.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    private File photo() throws Exception {
        // Writes a 40×30 JPEG into the cache directory, overwriting any earlier photo.
        File f = new File(host.app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void feedbackWithAPhotoReachesTheManagement() throws Exception {
        openModule("Feedback");
        host.tapRow(R.id.home_content_recyclerView, 1, false);
        host.type(R.id.form_feedbackTitle_editText, "Broken gate");
        host.type(R.id.form_feedbackDescription_editText, "The side gate does not lock.");
        host.click(R.id.form_attachment_linearLayout);
        // The main activity is kept because the gallery and crop screens replace it as the current
        // activity, and returnTo brings it back with the picked image.
        Activity main = host.current;
        host.click(R.id.form_gallery_textView);
        host.pickImage(main, photo());
        host.clickText("Crop");
        host.returnTo(main);
        host.click(R.id.form_send_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.home_feedbackSent_title)));
        // The sent complaint is the newest row, and it must carry both the subject and an image.
        JsonObject sent = last(host.server.rows("complaints"));
        assertEquals("Broken gate", sent.get("subject").getAsString());
        assertTrue(sent.has("image"));
    }

    @Test
    public void feedbackWithoutATitleIsRefused() {
        openModule("Feedback");
        host.tapRow(R.id.home_content_recyclerView, 0, false);
        host.type(R.id.form_feedbackDescription_editText, "Lift lobby is dirty.");
        host.click(R.id.form_send_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.home_invalidFeedbackTitle_message)));
        // A missing title stops the form before anything reaches the server.
        assertEquals(0, host.server.rows("complaints").size());
    }

    @Test
    public void billPaymentGoesToTheGatewayInTwoDecimalsAndItsAnswerIsShown() {
        openModule("Payment");
        android.app.Activity main = host.current;
        assertEquals("Paid (PAY900)", ((TextView) host.view(R.id.home_currentBillDetailLabel_textView)).getText().toString());
        host.click(R.id.home_payNow_button);
        // An amount of "." is rejected with a toast, and the form stays open for the next attempt.
        host.type(R.id.paybill_amount_editText, ".");
        host.type(R.id.paybill_email_editText, "aina@example.com");
        host.click(R.id.paybill_proceedPayment_button);
        assertEquals(main.getString(R.string.home_invalidPaymentAmount_message), host.toast());
        payBill("137.40");
        assertEquals("137.40", host.current.getIntent().getStringExtra(GatewayActivity.EXTRA_AMOUNT));
        assertEquals("aina@example.com", host.current.getIntent().getStringExtra(GatewayActivity.EXTRA_EMAIL));
        // The gateway status is left as cancelled here, so returning to main below shows the
        // failure dialog and the payment stays unpaid.
        assertEquals(Ipay88.STATUS_CANCENLLED, Ipay88.paymentStatus);
        JsonObject payment = last(host.server.rows("payments"));
        assertEquals("unpaid", payment.get("status").getAsString());
        assertEquals("137.40", payment.get("total").getAsString());
        // The gateway intent and the stored payment share a reference number and description, and
        // the description ends with " RM" followed by the amount.
        assertEquals(host.current.getIntent().getStringExtra(GatewayActivity.EXTRA_REFERENCE_NO), payment.get("payment_number").getAsString());
        assertEquals(payment.get("description").getAsString(), host.current.getIntent().getStringExtra(GatewayActivity.EXTRA_DESCRIPTION));
        assertTrue(payment.get("description").getAsString().endsWith(" RM137.40"));
        host.returnTo(main);
        assertTrue(host.dialogTexts().contains(main.getString(R.string.general_bookingPaymentFail_title)));
        assertEquals("unpaid", last(host.server.rows("payments")).get("status").getAsString());

        // After dismissing the failure dialog, an amount typed as "250" is stored as "250.00",
        // showing that amounts are sent with two decimals.
        host.click(R.id.dialog_positive_button);
        payBill("250");
        assertEquals("250.00", last(host.server.rows("payments")).get("total").getAsString());
        try {
            // The status is static, so it outlives the host. Setting it to OK only inside try, and
            // restoring cancelled in finally, keeps later tests on the default.
            Ipay88.paymentStatus = Ipay88.STATUS_OK;
            host.returnTo(main);
            assertTrue(host.dialogTexts().contains(main.getString(R.string.general_paymentSuccess_title)));
        } finally {
            Ipay88.paymentStatus = Ipay88.STATUS_CANCENLLED;
        }
    }

    /** Pays this amount from the pay-bill form and stops at the gateway. */
    private void payBill(String amount) {
        host.type(R.id.paybill_amount_editText, amount);
        host.type(R.id.paybill_email_editText, "aina@example.com");
        host.click(R.id.paybill_proceedPayment_button);
        assertTrue(host.current instanceof GatewayActivity);
    }

    @Test
    public void previousBillStatementOpensInThePdfViewer() {
        openModule("Payment");
        // popupWindowPayment is a private field of the payment fragment, reached by reflection.
        popupItem(shown(PaymentHomeFragment.class), "popupWindowPayment", R.id.item_viewPreviousBill_textView);
        assertTrue(host.current instanceof PDFViewerActivity);
        assertEquals(client().getAsJsonArray("bills").get(0).getAsJsonObject().get("statement_url").getAsString(),
                host.current.getIntent().getStringExtra("pdf_url_extra"));
    }

    @Test
    public void transferReportIsSentOnceAndThenPending() {
        openModule("Payment");
        popupItem(shown(PaymentHomeFragment.class), "popupWindowPayment", R.id.item_ctr_textView);
        host.click(R.id.ctr_sendRequest_button);
        assertEquals("PENDING", last(host.server.rows("txn_reports")).get("status").getAsString());
        popupItem(shown(PaymentHomeFragment.class), "popupWindowPayment", R.id.item_ctr_textView);
        // Reopening the report shows the pending label on the send button, and no second report
        // row is added.
        assertEquals(host.app.getString(R.string.payment_pendingRequest), text(R.id.ctr_sendRequest_button));
        assertEquals(1, host.server.rows("txn_reports").size());
    }

    @Test
    public void libraryManualOpensInTheViewerAndShares() {
        openModule("Library");
        host.click(R.id.home_userManual_linearLayout);
        host.tapRow(R.id.usermanual_content_recyclerView, 0, false);
        assertEquals("Unit Handbook", text(R.id.viewer_fileTitle_textView));
        ((android.widget.PopupWindow) ReflectionHelpers.getField(shown(LibraryViewerFragment.class), "popupWindowLibrary"))
                .getContentView().findViewById(R.id.item_share_textView).performClick();
        // The share intent is read from the application shadow's queue rather than from the host's
        // current screen.
        Intent share = shadowOf(host.app).getNextStartedActivity();
        // A share may be wrapped in a chooser, whose EXTRA_INTENT holds the real intent carrying
        // the text.
        if (Intent.ACTION_CHOOSER.equals(share.getAction())) share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(client().getAsJsonObject("library").getAsJsonArray("usermanual").get(0).getAsJsonObject().get("file_url").getAsString()));
    }

    @Test
    public void vacantPossessionChecklistSlotAndRepresentative() {
        openModule("Vacant Possession");
        host.click(R.id.checklist_ready_button);
        // With the checklist unticked, the first Ready tap does not open the time-slot calendar.
        assertNull(host.current.findViewById(R.id.timeslot_calendar_calendarView));
        // The checklist rows use view ids 1 to 3, and each row's radio button is ticked directly.
        for (int item = 1; item <= 3; item++) ((RadioButton) host.current.findViewById(item).findViewById(R.id.item_tick_radioButton)).setChecked(true);
        host.click(R.id.checklist_ready_button);
        MaterialCalendarView calendar = host.view(R.id.timeslot_calendar_calendarView);
        View day = null;
        // The loop stops at the first enabled day cell or after three tries. When a page has none,
        // it clicks the child at index 2 of the calendar's first child before looking again.
        for (int page = 0; day == null && page < 3; page++) {
            day = enabledDay(calendar);
            if (day == null) ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        }
        day.performClick();
        host.settle();
        host.tapRow(R.id.timeslot_timeSlot_recyclerView, 0, false);
        host.click(R.id.dialog_positive_button);
        // The server's vacant-possession record for the unit must now be at step 4 with time slot
        // "1".
        JsonObject vp = client().getAsJsonObject("vacant").getAsJsonObject("theaddress-A-12-03");
        assertEquals(4, vp.get("step").getAsInt());
        assertEquals("1", vp.get("timeslot_id").getAsString());
        assertEquals("Appointment booked.", host.toast());
        // Reopening the module shows the confirmation page with the handler's name, where a
        // representative can be added.
        module("Vacant Possession");
        assertTrue(host.texts().contains(vp.get("handler_name").getAsString()));
        host.click(R.id.confirmation_addRepresentative_button);
        host.type(R.id.representative_name_editText, "Lim Wei");
        host.type(R.id.representative_email_editText, "wei@example.com");
        host.type(R.id.representative_phone_editText, "0123456789");
        host.type(R.id.representative_identityNo_editText, "900101145678");
        host.click(R.id.representative_submit_button);
        assertEquals(host.app.getString(R.string.home_submitted_message), host.toast());
        assertEquals("Lim Wei", vp.getAsJsonObject("representative").get("name").getAsString());
    }

    private static View enabledDay(View v) {
        // An enabled TextView tagged with a CalendarDay is taken as a selectable date; the search
        // is depth-first.
        if (v instanceof TextView && v.isEnabled() && v.getTag() instanceof CalendarDay) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = enabledDay(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void constructionStageAttachmentAndGallery() {
        openModule("Construction");
        assertTrue(host.texts().contains("Structure"));
        ((com.google.android.material.tabs.TabLayout) host.view(R.id.home_tab_tabLayout)).getTabAt(1).select();
        host.settle();
        host.click(R.id.item_attachment_imageButton);
        host.tapRow(R.id.attachment_content_recyclerView, 0, false);
        WebView doc = host.view(R.id.viewer_document_webView);
        // The document URL is the server base URL without "/api", followed by
        // "/files/piling_report.pdf".
        assertTrue(shadowOf(doc).getLastLoadedUrl().endsWith(host.server.baseUrl().replace("/api", "") + "/files/piling_report.pdf"));
        host.click(R.id.toolbar_back_imageButton);
        // The two back taps leave the attachment viewer and the attachment list, so the toolbar
        // action that follows opens the gallery.
        host.click(R.id.toolbar_back_imageButton);
        host.click(R.id.toolbar_action_imageButton);
        assertTrue(host.texts().contains("Site photos"));
        host.tapRow(R.id.gallery_content_recyclerView, 1, false);
        assertEquals("1 / 1", text(R.id.slider_page_textView));
    }

    @Test
    public void partnerOpensInTheBrowser() {
        openModule("Partners");
        // touchRow is used instead of tapRow so that the host does not follow the browser intent,
        // which is then read from the queue.
        touchRow(R.id.home_content_recyclerView, 0);
        Intent browse = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(client().getAsJsonArray("partners").get(0).getAsJsonObject().get("action_value").getAsString(), browse.getDataString());
    }

    @Test
    public void accountingPortalOpensForTheUnitsDebtor() {
        openModule("Accounting");
        WebView portal = (WebView) withClass(host.current.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(portal).getLastLoadedUrl();
        // The portal URL must carry the server's debtor code for key "101" and the unit's property
        // code.
        assertTrue(url, url.contains("DebtorCode=" + client().getAsJsonObject("debtor_codes").get("101").getAsString()));
        assertTrue(url, url.contains("PropertyCode=A-12-03"));
    }

    private static View withClass(View v, Class<?> type) {
        // Depth-first; returns the first view in the tree that is an instance of the type.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withClass(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void carPlateOfTheOwnBayIsChanged() {
        openModule("Car Park");
        host.tapRow(R.id.home_carPark_recyclerView, 0, false);
        host.type(R.id.dialog_plateNo_editText, "vbn 777");
        host.click(R.id.dialog_positive_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.carpark_editSuccess_title)));
        // The plate typed in lower case is stored upper case: "vbn 777" becomes "VBN 777".
        assertEquals("VBN 777", client().getAsJsonArray("carparks").get(0).getAsJsonObject().get("car_plate_no").getAsString());
    }

    @Test
    public void carParkRentApplicationIsSubmitted() {
        openModule("Car Park");
        host.click(R.id.carpark_rent_textview);
        host.type(R.id.form_carParkName_editText, "Tan Aina");
        host.type(R.id.form_carParkEmail_editText, "aina@example.com");
        host.type(R.id.form_carParkPhoneNo_editText, "0123456781");
        host.type(R.id.form_carParkDescription_editText, "One more bay near lift B");
        ((CheckBox) host.view(R.id.carpark_agree_checkBox)).setChecked(true);
        host.click(R.id.form_submit_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.carpark_rentCarParkSend_title)));
        assertEquals("Tan Aina", last(host.server.rows("carpark_rents")).get("name").getAsString());
    }

    /** Picks the option at this row of the OptionActivity the form opened, and returns to the form. */
    private void option(int field, int row) {
        // The form is saved because tapping the field opens the option list as the current
        // activity, and returnTo brings the form back.
        Activity form = host.current;
        host.click(field);
        host.tapRow(R.id.option_content_recyclerView, row, false);
        host.returnTo(form);
    }

    /** Fills in the new-defect form (Kitchen, first defect and sub-defect, a camera photo), marks the floor plan and submits. */
    /** Where reportDefect marked the floor plan, in the plan picture's own pixels. */
    private int[] mark;

    /**
     * Row 1 of the location list is asserted elsewhere as "Kitchen"; row 0 is taken for both the
     * defect and the sub-defect.
     */
    private void reportDefect(String description) throws Exception {
        option(R.id.info_location_editText, 1);
        option(R.id.info_defect_editText, 0);
        option(R.id.info_subDefect_editText, 0);
        host.type(R.id.info_description_editText, description);
        Activity form = host.current;
        host.click(R.id.info_photo_imageView);
        // The camera tile: the phone's camera writes its picture where the picker asked.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering this entry for ACTION_IMAGE_CAPTURE makes the package manager report a
        // camera app.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity picker = host.current;
        host.tapRow(R.id.photopicker_content_recyclerView, 0, false);
        // Tapping the tile may move the host to the started screen, so the picker is made current
        // again to receive the result.
        host.current = picker;
        // The picker's private imagePath is where it expects the capture; the test writes a small
        // JPEG there in the camera's place.
        String shot = ReflectionHelpers.getField(picker, "imagePath");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Request code 3 with RESULT_OK tells the picker the capture finished; the data is null
        // because the picture is already at imagePath.
        shadowOf(host.current).callOnActivityResult(3, Activity.RESULT_OK, null);
        host.returnTo(form);
        assertTrue(host.view(R.id.info_next_button).isEnabled());
        host.click(R.id.info_next_button);
        View plan = host.view(R.id.floorPlan_floorPlan_imageView);
        long t = android.os.SystemClock.uptimeMillis();
        // A down event at (20, 15) in the plan view's own pixels places the mark.
        plan.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, 15, 0));
        Bitmap floorPlan = ReflectionHelpers.getField(shown(DefectFloorPlanFragment.class), "oriBitmap");
        // Scales the touch into bitmap pixels with truncation: for a bitmap 800 wide shown 400
        // wide, x 20 becomes 40.
        mark = new int[]{(int) (floorPlan.getWidth() * 20.0 / plan.getWidth()), (int) (floorPlan.getHeight() * 15.0 / plan.getHeight())};
        host.click(R.id.floorPlan_submit_button);
    }

    @Test
    public void defectWithPhotoAndFloorPlanMarkIsReported() throws Exception {
        openModule("Defect");
        host.click(R.id.dialog_positive_button);
        host.click(R.id.defect_newDefect_button);
        reportDefect("Crack above the sink");
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.defect_caseSubmitted_title)));
        JsonObject defect = last(host.server.rows("defects"));
        assertEquals("Crack above the sink", defect.get("defectDesc").getAsString());
        assertEquals("Kitchen", defect.get("location").getAsString());
        assertTrue(defect.get("defectPicture").getAsString().endsWith("_defect.jpeg"));
        // The server's x and y must equal the mark in picture pixels, not in view pixels.
        assertEquals(String.valueOf(mark[0]), defect.get("x").getAsString());
        assertEquals(String.valueOf(mark[1]), defect.get("y").getAsString());
    }

    /**
     * The unit key used for local database lookups of notices, drafts and cases.
     */
    private static final String UNIT = "theaddress-A-12-03";

    /** Taps a view inside the list row at this position, as a finger would. */
    private void inRow(int listId, int position, int id) {
        androidx.recyclerview.widget.RecyclerView list = host.view(listId);
        // The click goes straight to the child view, so the row's own click handler does not run;
        // the row must be laid out.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        host.settle();
    }

    @Test
    public void inboxFiltersFavouritesAndDeletesANotice() {
        openModule("Notice Board");
        host.tapRow(R.id.home_inbox_recyclerView, 0, true);
        // After the first row's favourite control and the favourites filter, only "Pool
        // maintenance" of the two notices is listed.
        inRow(R.id.home_inbox_recyclerView, 0, R.id.item_favouriteUndo_linearLayout);
        popupItem(shown(com.nornerel.maxim.view.fragment.home.Community.Inbox.NoticeboardHomeFragment.class), "popupWindowInbox", R.id.item_favourite_textView);
        assertTrue(host.texts().contains("Pool maintenance"));
        assertTrue(!host.texts().contains("Water disruption"));
        host.tapRow(R.id.home_inbox_recyclerView, 0, true);
        inRow(R.id.home_inbox_recyclerView, 0, R.id.item_delete_linearLayout);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.home_deleteMail_title)));
        host.click(R.id.dialog_positive_button);
        assertTrue(!host.texts().contains("Pool maintenance"));
        // Deleting the filtered row removes notice "2" from the local database, and notice "1"
        // stays stored with favourite 0.
        assertEquals(null, NoticeboardManager.getNoticeboard(db(), UNIT, "2"));
        assertEquals(0, NoticeboardManager.getNoticeboard(db(), UNIT, "1").getFavourite());
    }

    @Test
    public void libraryFloorPlanIsPrintedAndPrintSettingsOpen() {
        openModule("Library");
        host.click(R.id.home_floorPlan_linearLayout);
        host.tapRow(R.id.floorplan_content_recyclerView, 0, false);
        popupItem(shown(LibraryViewerFragment.class), "popupWindowLibrary", R.id.item_print_textView);
        // The PrintSystem shadow records one job for the print item.
        assertEquals(1, AppHost.PrintSystem.jobs.size());
        ((android.widget.PopupWindow) ReflectionHelpers.getField(shown(LibraryViewerFragment.class), "popupWindowLibrary"))
                .getContentView().findViewById(R.id.item_printSetting_textView).performClick();
        // The print-settings item starts an intent with ACTION_PRINT_SETTINGS.
        assertEquals(android.provider.Settings.ACTION_PRINT_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
    }

    @Test
    public void failedDefectIsKeptAsDraftAndSubmittedLater() throws Exception {
        openModule("Defect");
        host.click(R.id.dialog_positive_button);
        Activity defects = host.current;
        // The management closes submissions while the owner fills in the form.
        client().getAsJsonObject("defect").addProperty("defect_submission", false);
        host.click(R.id.defect_newDefect_button);
        reportDefect("Tiles loose by the door");
        host.click(R.id.dialog_positive_button);
        // The form's own pickers already took the shared list of requests, so the form's result is handed back by its intent.
        shadowOf(defects).receiveResult(new Intent(defects, com.nornerel.maxim.view.activity.NewDefectActivity.class), shadowOf(host.current).getResultCode(), null);
        host.current = defects;
        // The defects list is made current again and settled so that it reloads with the new
        // draft.
        host.settle();
        assertEquals(1, DefectDraftManager.getDefectDraftsCount(db(), UNIT));
        assertTrue(host.texts().contains(host.app.getString(R.string.defect_category_draft)));
        client().getAsJsonObject("defect").addProperty("defect_submission", true);
        // Row 3 is the drafts tile; submissions were reopened just above, so this submit succeeds.
        host.tapRow(R.id.defect_content_recyclerView, 3, false);
        assertTrue(host.current instanceof DefectDraftActivity);
        host.click(R.id.defectDraft_submit_button);
        JsonObject defect = last(host.server.rows("defects"));
        assertEquals("Tiles loose by the door", defect.get("defectDesc").getAsString());
        assertTrue(defect.get("defectPicture").getAsString().endsWith("_defect.jpeg"));
        // A successful submit removes the draft from the local database.
        assertEquals(0, DefectDraftManager.getDefectDraftsCount(db(), UNIT));
    }

    /** Opens the category tile at this row (closed, in progress, pending owner, drafts), then its first case. */
    private void openCase(int tile) {
        openModule("Defect");
        host.click(R.id.dialog_positive_button);
        host.tapRow(R.id.defect_content_recyclerView, tile, false);
        // The first case in the chosen category opens its details screen.
        host.tapRow(R.id.defectcase_content_recyclerView, 0, false);
    }

    @Test
    public void ownerSignsOffAVerifiedDefect() {
        openCase(2);
        assertEquals("Pending Owner", text(R.id.defectdetails_status_editText));
        host.click(R.id.defectdetails_status_editText);
        // This popup is a field of the case activity itself, not of a fragment.
        popupItem(host.current, "popupWindow", R.id.item_acknowledge_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.defect_signOff_message)));
        host.click(R.id.dialog_positive_button);
        assertEquals("Signed Off", text(R.id.defectdetails_status_editText));
        // Signing off sets issue_status "X" on the server, and reloading cases from the local
        // database shows the same status.
        assertEquals("X", host.server.rows("defects").get(0).getAsJsonObject().get("issue_status").getAsString());
        DefectCaseManager.loadDefectCases(db(), UNIT);
        assertEquals("X", DefectCaseManager.getDefectCases().get(0).getIssueStatus());
    }

    @Test
    public void signOffTheServerRefusesIsKeptAsDraft() {
        openCase(2);
        // The management reopens the works while the owner has the case open.
        host.server.rows("defects").get(0).getAsJsonObject().addProperty("issue_status", "A");
        // Because the server now holds "A", the sign-off is refused and a save-as-draft prompt
        // appears.
        host.click(R.id.defectdetails_status_editText);
        popupItem(host.current, "popupWindow", R.id.item_acknowledge_button);
        host.click(R.id.dialog_positive_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.defect_save_draft)));
        host.click(R.id.dialog_positive_button);
        assertEquals(1, DefectDraftManager.getDefectDraftsCount(db(), UNIT));
        // The refused sign-off leaves one draft locally and does not change the server status "A".
        assertEquals("A", host.server.rows("defects").get(0).getAsJsonObject().get("issue_status").getAsString());
    }
}
