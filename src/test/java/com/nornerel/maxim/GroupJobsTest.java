/*
 * Drives the app under Robolectric as its users would, then checks both the screen and the records
 * kept by the host's server. Each test gets a fresh AppHost, logs in, and taps views by id, text
 * or list row through it. A second person's actions reach the app in two ways. otherPhone logs in
 * separately and sends real HTTP requests to the server's base URL. push builds a Firebase data
 * message and hands it to MyFcmListenerService. The tests rely on seeded data the assertions name:
 * two users with password secret123, group 101 under Community, group 102 under Personal, and the
 * PIN 1234.
 */
package com.nornerel.maxim;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornerel.maxim.gcm.MyFcmListenerService;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.view.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * One host per test; tests also read its server, app and current activity fields directly.
     */
    private AppHost host;

    @Before
    public void setUp() {
        // Built anew before every test, so no test starts on screens or a login left by another.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so the host is stopped either way.
        host.stop();
    }

    // ---- the jobs ----

    @Test
    public void switchToThePersonalGroup() {
        // Logging in lands on the home screen of the selected group, here the unit shown by its
        // address.
        host.login("aina@example.com", "secret123");
        assertTrue(host.texts().contains("The Address A-12-03"));
        host.click(R.id.bottomtab_one);
        host.clickText("Personal");
        // A plain tap (false) selects the group. openInfo passes true to long-press the row and
        // open the group's info instead.
        host.tapRow(R.id.home_group_recyclerView, 0, false);

        assertTrue(host.texts().contains("Tan Family"));
        // Selecting the first Personal row makes group 102 the selected group, the same group
        // whose name Tan Family is shown.
        assertEquals("102", GroupManager.getSelectedGroup().getID());
    }

    @Test
    public void createGroupWithPhotoAndInvitee() throws Exception {
        host.login("aina@example.com", "secret123");
        host.click(R.id.bottomtab_one);
        host.clickText("Personal");
        host.click(R.id.home_addGroup_floatingButton);
        host.type(R.id.addname_groupName_editText, "Book Club");
        host.click(R.id.home_action_button);
        // The activity is taken here and handed to pickImage, so the gallery result goes to the
        // activity that started the pick.
        MainActivity main = main();
        host.click(R.id.uploadphoto_gallery_button);
        host.pickImage(main, photo());
        // The same action button moves the wizard on at each stage: after the name, after the
        // photo, and after the invitee.
        host.click(R.id.home_action_button);
        host.click(R.id.invitemember_addMember_button);
        host.type(R.id.exist_search_editText, "ben@example.com");
        host.click(R.id.exist_search_imageView);
        // The search for Ben's email yields him as the first row; tapping it adds him, and the
        // invitation at 262 names user 2.
        host.tapRow(R.id.exist_contact_recyclerview, 0, false);
        host.click(R.id.home_action_button);

        assertTrue(host.dialogTexts().contains("You are registered to Book Club."));
        JsonObject group = lastRow("groups");
        assertEquals("Book Club", group.get("name").getAsString());
        assertTrue(group.has("profile_picture"));
        JsonObject invitation = lastRow("invitations");
        // Compared as JSON elements, so a string id would not equal a numeric one even with the
        // same digits.
        assertEquals(group.get("id"), invitation.get("group"));
        assertEquals(2, invitation.get("user").getAsInt());
    }

    @Test
    public void inviteMemberFoundBySearch() {
        openInfo("aina@example.com", "Personal");
        host.click(R.id.floatingbutton_invite_floatingButton);
        host.type(R.id.exist_search_editText, "ben@example.com");
        host.click(R.id.exist_search_imageView);
        host.click(R.id.home_invite_button);

        // Joined into one string so the name matches inside a longer dialog message, not only as a
        // whole text.
        assertTrue(host.dialogTexts().toString().contains("Lee Ben"));
        JsonObject invitation = lastRow("invitations");
        assertEquals(102, invitation.get("group").getAsInt());
        // A new invitation waits as pending until the invitee answers it.
        assertEquals("pending", invitation.get("status").getAsString());
    }

    @Test
    public void promoteMemberThenStepDown() {
        openInfo("aina@example.com", "Community");
        memberRow("Lee Ben", R.id.item_action_relativeLayout);
        // In an admin's member dialog the first choice promotes, so the admin list becomes [1,2]
        // once confirmed.
        host.click(R.id.dialog_selectionOne_button);
        host.click(R.id.dialog_positive_button);
        assertEquals("[1,2]", host.server.group(101).get("admins").toString());

        // Tapping one's own row offers stepping down, which needs only the confirm button.
        memberRow("Tan Aina", R.id.item_action_relativeLayout);
        host.click(R.id.dialog_positive_button);

        assertEquals("[2]", host.server.group(101).get("admins").toString());
        // The step-down also reaches the local database: USR0001's role in the unit becomes
        // NORMAL.
        assertEquals("NORMAL", com.nornerel.maxim.manager.nornerel.GroupMemberManager
                .findGroupMember(((MainActivity) host.current).myDBHandler(), "USR0001", "theaddress-A-12-03").getRole());
    }

    @Test
    public void renameGroupAndChangeItsPhoto() throws Exception {
        openInfo("aina@example.com", "Personal");
        // The edit button toggles: the first tap makes the name editable, and the second tap, at
        // 300, saves it.
        host.click(R.id.toolbar_edit_imageButton);
        host.type(R.id.toolbar_groupName_editText, "Tan Clan");
        host.click(R.id.toolbar_edit_imageButton);
        assertEquals("Tan Clan", ((TextView) host.view(R.id.toolbar_groupName_textView)).getText().toString());
        assertEquals("Tan Clan", host.server.group(102).get("name").getAsString());

        host.click(R.id.toolbar_banner_image);
        MainActivity main = main();
        host.click(R.id.editpicture_gallery_button);
        host.pickImage(main, photo());
        // Confirming the new picture uploads it, so the server's record for group 102 gains a
        // profile_picture.
        host.click(R.id.toolbar_action_button);
        assertTrue(host.server.group(102).has("profile_picture"));
    }

    @Test
    public void leaveGroupThenClearIt() {
        openInfo("aina@example.com", "Personal");
        // Aina is the only member of group 102, so leaving empties its users list.
        memberRow("Tan Aina", R.id.item_action_relativeLayout);
        host.click(R.id.dialog_positive_button);
        assertEquals("[]", host.server.group(102).get("users").toString());

        host.clickText("Personal");
        // The left group remains listed, so a long-press and the first dialog choice clear it.
        // After that, 102 is gone from the local database and home shows the unit again.
        host.tapRow(R.id.home_group_recyclerView, 0, true);
        host.click(R.id.dialog_one_button);
        host.click(R.id.dialog_positive_button);

        assertNull(GroupManager.getGroupByID(((MainActivity) host.current).myDBHandler(), "102"));
        assertTrue(host.texts().contains("The Address A-12-03"));
    }

    @Test
    public void viewMemberProfile() {
        openInfo("aina@example.com", "Community");
        memberRow("Lee Ben", R.id.item_memberProfile_imageView);

        assertTrue(host.texts().contains("ben@example.com"));
        assertTrue(host.texts().contains("USR0002"));
    }

    @Test
    public void acceptGroupInvitationFromPush() throws Exception {
        host.login("ben@example.com", "secret123");
        // The invitation is made from Aina's other phone while Ben is logged in here, so only the
        // push below tells his app.
        JsonObject invited = otherPhone("aina@example.com", "POST", "/group/invite",
                "{\"group_id\":\"102\",\"invite_registered_users\":[\"2\"]}");
        assertTrue(invited.get("status").getAsBoolean());
        String invitation = lastRow("invitations").get("id").getAsString();

        // The topic goes in from; each remaining pair is a data key and value that the listener
        // reads.
        push("/topics/grp_inv_USR0002", "invitation_id", invitation, "id", invitation, "group_id", "102",
                "group_type_id", "1", "topic", "grp_inv_USR0002", "message", "Tan Aina invited you to join Tan Family");
        assertTrue(host.dialogTexts().contains("Tan Aina invited you to join Tan Family"));
        // Receiving the push raises the unread notification count kept in preferences to 1.
        assertEquals("1", com.nornerel.maxim.manager.nornerel.PreferenceManager.getLatestNotificationUnreadPreference(host.app));
        host.click(R.id.dialog_positive_button);

        assertEquals("approved", lastRow("invitations").get("status").getAsString());
        // A substring check, so any user id containing 2 would also pass.
        assertTrue(host.server.group(102).get("users").toString().contains("2"));
        assertNotNull(GroupManager.getGroupByID(((MainActivity) host.current).myDBHandler(), "102"));
    }

    @Test
    public void tenantTransferNeedsTheRightPin() {
        // A tenant transfer asks for two dates, 1 and 30 days from today. The wrong PIN 9999 shows
        // an error and creates no transfer row.
        startTransfer(R.id.dialog_tenantTransfer_button, 1, 30);
        host.type(R.id.transferconfirmation_pinCode_editText, "9999");
        host.click(R.id.transferconfirmation_verify_button);
        assertTrue(host.dialogTexts().contains("The security PIN is incorrect."));
        assertEquals(0, host.server.rows("transfers").size());

        // Dismissing the error leaves the PIN screen open for a second try with the right PIN.
        host.clickText("OK");
        host.type(R.id.transferconfirmation_pinCode_editText, "1234");
        host.click(R.id.transferconfirmation_verify_button);

        JsonObject transfer = lastRow("transfers");
        assertEquals("temporary", transfer.get("kind").getAsString());
        assertEquals(2, transfer.get("new_owner_id").getAsInt());
        assertEquals("pending", transfer.get("status").getAsString());
        // The local copy of group 101 records the pending temporary transfer as well.
        assertEquals("pending", GroupManager.getGroupByID(main().myDBHandler(), "101").getTemporaryTransferStatus());
    }

    @Test
    public void sellTheUnit() {
        // A sale asks for one date, 7 days from today.
        startTransfer(R.id.dialog_buyerTransfer_button, 7);
        host.type(R.id.transferconfirmation_pinCode_editText, "1234");
        host.click(R.id.transferconfirmation_verify_button);

        JsonObject transfer = lastRow("transfers");
        assertEquals("permanent", transfer.get("kind").getAsString());
        assertEquals(2, transfer.get("new_owner_id").getAsInt());
        assertEquals("pending", GroupManager.getGroupByID(main().myDBHandler(), "101").getPermanentTransferStatus());
    }

    @Test
    public void acceptTenantTransferFromPush() throws Exception {
        // Today in the same yyyy-MM-dd form the server stores.
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        JsonObject sent = otherPhone("aina@example.com", "POST", "/group_temporary_transfer",
                "{\"group_id\":\"101\",\"email\":\"ben@example.com\",\"name\":\"Lee Ben\",\"start_date\":\"" + start + "\",\"expire_date\":\"2099-01-01\"}");
        assertTrue(sent.get("status").getAsBoolean());
        String transfer = lastRow("transfers").get("id").getAsString();
        // Ben logs in only after the transfer exists, so the push below refers to a row the server
        // already holds.
        host.login("ben@example.com", "secret123");

        push("/topics/grp_temp_transfer_USR0002", "group_temporary_transfer_id", transfer, "group_id", "101",
                "groupname", "The Address A-12-03", "type", "temporary_invited", "body", "Tan Aina wants to transfer The Address A-12-03 to you");
        assertTrue(host.dialogTexts().toString().contains("The Address A-12-03"));
        host.click(R.id.dialog_positive_button);

        // Accepting starts the tenancy and adds Ben, user 2, to the unit's admins.
        assertEquals("started", lastRow("transfers").get("status").getAsString());
        assertTrue(host.server.group(101).get("admins").toString().contains("2"));
    }

    @Test
    public void remindExtendAndRevokeTenantTransfer() throws Exception {
        otherPhone("aina@example.com", "POST", "/group_temporary_transfer", "{\"group_id\":\"101\",\"email\":\"ben@example.com\",\"name\":\"Lee Ben\",\"start_date\":\""
                + day(0) + "\",\"expire_date\":\"" + day(30) + "\"}");
        openInfo("aina@example.com", "Community");
        host.click(R.id.floatingbutton_transfer_floatingButton);
        // The owner's status screen shows the pending tenancy and no field for a transfer code.
        assertTrue(host.texts().contains("PENDING") && !host.texts().contains("Enter Transfer Code"));

        host.click(R.id.transferstatus_reinvite_button);
        host.click(R.id.dialog_positive_button);
        assertTrue(host.dialogTexts().contains("A reminder has been sent to the Tenant."));
        // Counting by split: the JSON text ends with a closing bracket, so a text with the phrase
        // twice splits into 3 parts, giving 2. That is the first invitation plus the reminder.
        assertEquals(2, host.server.rows("notifications").toString().split("wants to transfer").length - 1);
        host.clickText("OK");

        host.click(R.id.transferstatus_extend_button);
        host.click(R.id.dialog_calendar_imageButton);
        // The calendar dialog opens over the extend dialog. pickDate closes the picker, and
        // underPicker then presses confirm on the dialog beneath.
        pickDate(60);
        underPicker(R.id.dialog_confirm_button);
        assertTrue(host.dialogTexts().contains("The tenancy has been extended."));
        // The new expiry date is 60 days from today, in the same form the status screen shows at
        // 426.
        assertEquals(day(60), lastRow("transfers").get("expire_date").getAsString());
        host.clickText("OK");
        assertTrue(host.texts().contains(day(60)));

        host.click(R.id.transferstatus_revoke_button);
        host.click(R.id.dialog_positive_button);
        assertTrue(host.dialogTexts().contains("The transfer has been revoked."));
        assertEquals("revoked", lastRow("transfers").get("status").getAsString());
    }

    @Test
    public void activateBoughtUnitWithTransferCode() throws Exception {
        otherPhone("aina@example.com", "POST", "/group_permanent_transfer",
                "{\"group_id\":\"101\",\"email\":\"ben@example.com\",\"name\":\"Lee Ben\",\"start_date\":\"" + day(0) + "\"}");
        JsonObject transfer = lastRow("transfers");
        // Ben approves on his own phone, which moves the transfer on to started, as 448 confirms.
        otherPhone("ben@example.com", "PUT", "/group_permanent_transfer/" + transfer.get("id").getAsString(), "{\"status\":\"approved\"}");
        openInfo("ben@example.com", "Community");
        // The buyer's screen asks for the transfer code and offers no revoke, unlike the owner's
        // screen at 411.
        assertTrue(host.texts().contains("Transfer Code Needed") && !host.texts().contains("Revoke"));

        host.click(R.id.transferstatus_transfercode_button);
        host.type(R.id.dialog_aTransferCode_editText, "ZZ");
        host.type(R.id.dialog_bTransferCode_editText, "000");
        host.click(R.id.dialog_verify_button);
        // Counts open dialogs, so exactly one error dialog is showing, and the wrong code leaves
        // the status unchanged.
        assertEquals(1, openDialogsShowing("The transfer code is wrong. Please try again."));
        assertEquals("started", lastRow("transfers").get("status").getAsString());
        host.clickText("OK");

        // The code comes from the server's row. Its first two characters go in the first box and
        // the rest in the second.
        String code = transfer.get("code").getAsString();
        host.click(R.id.transferstatus_transfercode_button);
        host.type(R.id.dialog_aTransferCode_editText, code.substring(0, 2));
        host.type(R.id.dialog_bTransferCode_editText, code.substring(2));
        host.click(R.id.dialog_verify_button);
        assertTrue(host.dialogTexts().contains("The unit has been transferred to you."));
        host.click(R.id.dialog_positive_button);

        // Completing the transfer makes group 101 Ben's selected community, with him as its only
        // admin and user.
        assertTrue(host.texts().contains("My Community"));
        assertEquals("101", GroupManager.getSelectedGroup().getID());
        assertEquals("[2]", host.server.group(101).get("admins").toString());
        assertEquals("[2]", host.server.group(101).get("users").toString());
        assertEquals("approved", lastRow("transfers").get("status").getAsString());
    }

    @Test
    public void removeMember() {
        openInfo("aina@example.com", "Community");
        memberRow("Lee Ben", R.id.item_action_relativeLayout);
        // For another member, the second choice removes them, leaving user 1 alone in the group.
        host.click(R.id.dialog_selectionTwo_button);
        host.click(R.id.dialog_positive_button);

        assertEquals("[1]", host.server.group(101).get("users").toString());
        assertTrue(host.texts().contains("Tan Aina"));
        assertTrue(!host.texts().contains("Lee Ben"));
    }

    @Test
    public void resendThenCancelInvitation() throws Exception {
        otherPhone("aina@example.com", "POST", "/group/invite", "{\"group_id\":\"102\",\"invite_registered_users\":[\"2\"]}");
        openInfo("aina@example.com", "Personal");
        memberRow("Lee Ben", R.id.item_action_relativeLayout);
        host.click(R.id.dialog_selectionOne_button);
        host.click(R.id.dialog_positive_button);
        // Resending adds a second notification with the invitation text, so the split count gives
        // 2; the invitation stays pending.
        assertEquals(2, host.server.rows("notifications").toString().split("invited you to join Tan Family").length - 1);
        assertEquals("pending", lastRow("invitations").get("status").getAsString());

        memberRow("Lee Ben", R.id.item_action_relativeLayout);
        // On a pending invitee's row, the second choice cancels the invitation and drops the row
        // from the list.
        host.click(R.id.dialog_selectionTwo_button);
        host.click(R.id.dialog_positive_button);
        assertEquals("cancelled", lastRow("invitations").get("status").getAsString());
        assertTrue(!host.texts().contains("Lee Ben"));
    }

    // ---- the rules the server keeps ----

    /** Ben's screen still shows him as an admin after he stepped down on another phone: the server refuses his removal. */
    @Test
    public void onlyAnAdminRemovesAMember() throws Exception {
        // Setup for a stale screen. Ben is made admin, and Cara registers and joins through an
        // accepted invitation. Ben opens the group info while he is still an admin, then demotes
        // himself from another phone.
        otherPhone("aina@example.com", "POST", "/groupadmin/addadmin", "{\"group_id\":\"101\",\"user_id\":2}");
        http("POST", "/auth/register", null, "{\"email\":\"cara@example.com\",\"password\":\"secret123\",\"firstname\":\"Cara\",\"lastname\":\"Ng\",\"displayname\":\"Ng Cara\",\"phone\":\"+60123456783\"}");
        otherPhone("aina@example.com", "POST", "/group/invite", "{\"group_id\":\"101\",\"invite_emails\":[\"cara@example.com\"]}");
        otherPhone("cara@example.com", "PUT", "/group/update", "{\"group_invitation_id\":\"" + lastRow("invitations").get("id").getAsString() + "\",\"status\":\"approved\"}");
        openInfo("ben@example.com", "Community");
        otherPhone("ben@example.com", "POST", "/groupadmin/demoteself", "{\"group_id\":\"101\"}");

        memberRow("Ng Cara", R.id.item_action_relativeLayout);
        host.click(R.id.dialog_selectionTwo_button);
        host.click(R.id.dialog_positive_button);

        // The server's refusal is shown as a toast, and Cara's id stays in the group's users.
        assertEquals("Only a group admin can do this.", host.toast());
        assertTrue(host.server.group(101).get("users").toString().contains(host.server.user("cara@example.com").get("id").getAsString()));
    }

    /** Ben declined on another phone; accepting the same invitation from the push dialog is refused. */
    @Test
    public void invitationIsAnsweredOnce() throws Exception {
        // The invitation exists before Ben logs in, and the push dialog opens before he declines
        // elsewhere, so the dialog is already stale when he accepts.
        otherPhone("aina@example.com", "POST", "/group/invite", "{\"group_id\":\"102\",\"invite_registered_users\":[\"2\"]}");
        String invitation = lastRow("invitations").get("id").getAsString();
        host.login("ben@example.com", "secret123");
        push("/topics/grp_inv_USR0002", "invitation_id", invitation, "id", invitation, "group_id", "102",
                "group_type_id", "1", "topic", "grp_inv_USR0002", "message", "Tan Aina invited you to join Tan Family");
        otherPhone("ben@example.com", "PUT", "/group/update", "{\"group_invitation_id\":\"" + invitation + "\",\"status\":\"rejected\"}");
        host.click(R.id.dialog_positive_button);

        assertEquals("This invitation has already been answered.", host.toast());
        assertEquals("rejected", lastRow("invitations").get("status").getAsString());
        // The refused accept leaves group 102 with Aina alone.
        assertEquals("[1]", host.server.group(102).get("users").toString());
    }

    // ---- helpers ----

    /** The date this many days from today, as the app and the server write transfer dates. */
    private static String day(int days) {
        // Calendar.add rolls over month and year ends, so day(30) on the 20th lands in the next
        // month.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private MainActivity main() {
        // Only valid while the current activity is MainActivity; otherwise the cast throws
        // ClassCastException.
        return (MainActivity) host.current;
    }

    /** Logs in, opens the Groups tab, picks the kind's tab and long-presses its first group. */
    private void openInfo(String email, String kind) {
        host.login(email, "secret123");
        host.click(R.id.bottomtab_one);
        host.clickText(kind);
        // The long-press, not a tap, opens the group's info screen.
        host.tapRow(R.id.home_group_recyclerView, 0, true);
    }

    /** Aina starts a transfer of her unit to Ben: the kind, the dates (days from today), the invitee, then the dates confirmed. */
    private void startTransfer(int kind, int... days) {
        openInfo("aina@example.com", "Community");
        // The transfer button opens a dialog that offers the tenant and sale options passed in as
        // kind.
        host.click(R.id.floatingbutton_transfer_floatingButton);
        host.click(kind);
        host.click(R.id.dialog_continue_button);
        // One picker per value, in the order given; a tenant transfer passes start then expiry.
        for (int d : days) pickDate(d);
        host.type(R.id.exist_search_editText, "ben@example.com");
        host.click(R.id.exist_search_imageView);
        host.tapRow(R.id.exist_contact_recyclerview, 0, false);
        host.click(R.id.transfersummary_next_button);
        // The final Yes confirms the summary and leads to the PIN screen used by the callers.
        host.clickText("Yes");
    }

    /** Taps a view in the member row showing this name. */
    private void memberRow(String name, int viewId) {
        RecyclerView list = host.view(R.id.home_member_recyclerView);
        // A row's view holder exists only while the row is laid out. Scrolling to each position
        // and settling first keeps findViewHolderForAdapterPosition from returning null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView shown = row.findViewById(R.id.item_memberName_textView);
            // Rows without a name view are skipped; a match taps the given view and stops.
            if (shown != null && name.contentEquals(shown.getText())) {
                row.findViewById(viewId).performClick();
                host.settle();
                return;
            }
        }
        // Reached only when no row shows the name, so a missing member fails the test clearly.
        throw new AssertionError("no member " + name);
    }

    /** Sets the picker on screen to this many days from today and presses OK. */
    private void pickDate(int days) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        // Uses the first DatePicker found in the most recently shown dialog.
        android.widget.DatePicker picker = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.DatePicker.class);
        // Months go in as Calendar gives them, counting from 0, which matches
        // DatePicker.updateDate.
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        host.clickText("OK");
    }

    /** How many open dialogs show this text. */
    private static int openDialogsShowing(String text) {
        int n = 0;
        // The shown-dialogs list also keeps dismissed dialogs, so isShowing filters them out
        // before the message text is compared.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.dialog_message_textView) instanceof TextView
                    && text.contentEquals(((TextView) d.getWindow().getDecorView().findViewById(R.id.dialog_message_textView)).getText())) n++;
        return n;
    }

    /** Taps a view of the dialog still open under a closed date picker. */
    private void underPicker(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Searching backwards from the end finds the last dialog in the list that is showing and
        // has the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).getWindow().getDecorView().findViewById(id) : null;
            if (v != null) { v.performClick(); host.settle(); return; }
        }
        throw new AssertionError("no open dialog with " + id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order: returns the first match, or null when nothing in the tree
        // matches.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private File photo() throws Exception {
        // Written to the same cache file on every call, so a later call overwrites the earlier
        // image.
        File file = new File(host.app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 PNG; the quality value has no effect for PNG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private JsonObject lastRow(String key) {
        // The last element of the server's list for the key. An empty list throws instead of
        // returning null.
        return host.server.rows(key).get(host.server.rows(key).size() - 1).getAsJsonObject();
    }

    /** Hands a data message to the app's listener, as Firebase would. */
    private void push(String from, String... pairs) {
        // A topic message carries its topic in "from", which the Builder keeps out of getData().
        RemoteMessage.Builder message = new RemoteMessage.Builder("maxim@fcm.googleapis.com").addData("from", from);
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < pairs.length; i += 2) message.addData(pairs[i], pairs[i + 1]);
        // A new service instance for each message, created through Robolectric so its onCreate
        // runs first.
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(message.build());
        // Lets the dialogs or screens the message causes appear before the caller checks them.
        host.settle();
    }

    /** What another user's phone sends: logs in as that user and makes one request. */
    private JsonObject otherPhone(String email, String method, String path, String body) throws Exception {
        // This separate login uses its own device id and the same shared password as every seeded
        // user.
        String login = "{\"email\":\"" + email + "\",\"password\":\"secret123\",\"device_id\":\"other\"}";
        // The token is read from result.token in the login reply and sent as a Bearer header
        // below.
        String token = http("POST", "/auth/login", null, login).getAsJsonObject("result").get("token").getAsString();
        return http(method, path, token, body);
    }

    private JsonObject http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // The header is sent only when a token is given; registration at 501 passes null because
        // it needs none.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            // Writing a body needs doOutput set first. Requests without a body skip this entirely.
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        // HttpURLConnection throws on getInputStream for status 400 and above, so refusals are
        // read from the error stream. That way a refusal comes back as JSON.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // Expects every reply, success or error, to be a JSON object; anything else makes Gson
            // throw.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
