/*
 * Runs the app's account screens under Robolectric, driving them through an AppHost whose server
 * holds the user records as JsonObjects. Each test edits or reads those records and the app's
 * stored profile, settings and preferences. host.start or host.login begin a session; click, type
 * and tapRow act on the screen in front. Their returned Activity is checked as the screen that is
 * shown next. dialogTexts, texts, toast and fragments let assertions read what the user sees. The
 * private helpers chain a login with the taps that reach the settings, the photo sheet or the PIN
 * keypad.
 */
package com.nornerel.maxim;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.karumi.dexter.DexterActivity;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.view.activity.AccountActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.activity.MobilePrefixActivity;
import com.nornerel.maxim.view.activity.SetupActivity;
import com.nornerel.maxim.view.activity.SplashActivity;
import com.nornerel.maxim.view.activity.VerificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the Android framework on the JVM; shadowOf exposes the started intents,
 * permissions and main looper that the assertions inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The account the tests log in with; they expect the password secret123, PIN 1234 and user ID
     * USR0001 on the server.
     */
    private static final String AINA = "aina@example.com";

    private AppHost host;

    @Before
    public void setUp() {
        // A new host for each test; tests then change its server's records before acting.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void anOptionalUpdateIsOfferedAndCancelGoesOnToTheLoginScreen() {
        // Only the latest version is raised, so the update dialog appears with its cancel button.
        host.server.appVersion().addProperty("latest", "1.1.0");
        Activity splash = host.launch();
        assertTrue(host.dialogTexts().contains("Update Available"));
        host.click(R.id.dialog_negative_button);
        host.clickText(host.app.getString(R.string.skip));
        // Granting the permissions asked from the splash screen leads to the login screen.
        assertTrue(host.answerPermissions(splash, true) instanceof AccountActivity);
    }

    @Test
    public void aForcedUpdateOffersOnlyTheStore() {
        // Raising the minimum version makes the update forced, which hides the negative button.
        host.server.appVersion().addProperty("minimum", "1.1.0");
        host.start();
        assertEquals(View.GONE, host.view(R.id.dialog_negative_button).getVisibility());
        host.view(R.id.dialog_positive_button).performClick();
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals("market://details?id=com.nornerel.maxim", store.getDataString());
        // After the store opens, the app stays on the splash screen instead of going on.
        assertTrue(host.settle() instanceof SplashActivity);
    }

    @Test
    public void theCameraAsksForItsPermissionsAndOpensOnceTheyAreGranted() {
        Activity main = openPhotoSheet();
        // The first tap opens the permission request, because openPhotoSheet denied the camera.
        assertTrue(host.click(R.id.profile_camera_textView) instanceof DexterActivity);
        host.answerPermissions(main, true);
        assertEquals(PackageManager.PERMISSION_GRANTED, main.checkSelfPermission(Manifest.permission.CAMERA));
        // Robolectric's package manager resolves no activity for the capture intent by default, so
        // one is registered before the second tap.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        host.click(R.id.profile_camera_textView);
        Intent shot = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // EXTRA_OUTPUT shows the app gives the camera a place to write the photo.
        assertTrue(shot.hasExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void aCameraDeniedForGoodPointsToTheAppsSettings() {
        Activity main = openPhotoSheet();
        host.click(R.id.profile_camera_textView);
        host.answerPermissions(main, false);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.general_permissionForeverDenied_message)));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's posted work only runs once the main looper is idled, and only then is the
        // settings intent started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The package URI opens the details page of this app.
        assertEquals("package:com.nornerel.maxim", settings.getDataString());
    }

    @Test
    public void signUpRegistersTheUserWhoCanThenLogIn() {
        Activity account = host.start();
        host.click(R.id.home_signUp_button);
        host.type(R.id.signup_firstName_editText, "Mei");
        host.type(R.id.signup_lastName_editText, "Chen");
        // The email is typed with capitals; the record is later looked up in lower case, so the
        // app lowers it before sending.
        host.type(R.id.signup_email_editText, "Mei.Chen@example.com");
        host.type(R.id.signup_password_editText, "garden42");
        host.type(R.id.signup_confirmPassword_editText, "garden42");
        host.type(R.id.signup_phoneNumber_editText, "3456789");
        assertTrue(host.click(R.id.signup_mobilePrefix_textView) instanceof MobilePrefixActivity);
        host.tapRow(R.id.mobile_mobilePrefix_recyclerView, 1, false);
        host.returnTo(account);
        // The prefix is read from the screen, so the test does not depend on which prefix row 1
        // holds.
        String prefix = ((TextView) host.view(R.id.signup_mobilePrefix_textView)).getText().toString();
        host.click(R.id.signup_agreement_textView);
        assertTrue(shadowOf((WebView) host.view(R.id.agreement_agreement_webView)).getLastLoadDataWithBaseURL().data.contains("Terms and Conditions"));
        host.click(R.id.agreement_back_imageButton);
        ((CheckBox) host.view(R.id.signup_agree_checkBox)).setChecked(true);
        host.click(R.id.signup_register_button);

        JsonObject user = host.server.user("mei.chen@example.com");
        // The display name is built surname first from the two name fields.
        assertEquals("Chen Mei", user.get("displayname").getAsString());
        // The stored phone is the prefix and the digits joined with no separator.
        assertEquals(prefix + "3456789", user.get("phone").getAsString());
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.account_accountActivation_message)));
        host.click(R.id.dialog_positive_button);
        // The activation dialog must be closed before logging in with the new account.
        assertTrue(host.login("mei.chen@example.com", "garden42") instanceof MainActivity);
    }

    @Test
    public void logInStoresTheProfileGroupsAndGroupTypes() {
        assertTrue(host.login(AINA, "secret123") instanceof MainActivity);
        assertEquals("Logged in successfully.", host.toast());
        assertEquals("USR0001", ProfileManager.getProfile().getUserID());
        // Only the token's length is checked; its value comes from the server.
        assertEquals(40, UserSettingManager.getUserSetting().getToken().length());
        assertEquals(2, GroupManager.getActiveGroups().size());
        assertEquals(3, GroupTypeMananger.getCommunityType());
        assertTrue(host.texts().contains("The Address A-12-03"));
    }

    @Test
    public void aWrongPasswordOrAShortOneIsRefused() {
        host.start();
        // A six-character wrong password reaches the server, whose message is shown.
        host.login(AINA, "secret");
        assertEquals("Invalid email or password.", host.toast());
        // A five-character password is refused with the app's own length message and the login
        // screen stays.
        assertTrue(host.login(AINA, "short") instanceof AccountActivity);
        assertEquals(host.app.getString(R.string.account_invalidPasswordLength_message), host.toast());
        // No login is remembered after either refusal.
        assertFalse(PreferenceManager.getLoginPreference(host.app));
    }

    @Test
    public void aGuestLandsOnTheInfoTabWithNoAccount() {
        host.start();
        assertTrue(host.click(R.id.home_loginAsGuest_textView) instanceof MainActivity);
        assertTrue(PreferenceManager.getLoginAsGuestPreference(host.app));
        // A guest has no stored profile.
        assertFalse(ProfileManager.isProfileExist(MyDBHandler.getInstance(host.app)));
        assertTrue(host.fragments().toString().contains("InfoFragment"));
    }

    @Test
    public void aForgottenPasswordIsReplacedByAMailedTemporaryOne() {
        host.start();
        // The email must be typed before tapping forgot-password, since the request is for that
        // address.
        host.type(R.id.home_email_editText, AINA);
        host.click(R.id.home_forgetPassword_textView);
        assertTrue(host.dialogTexts().contains("A temporary password has been sent to your email."));
        JsonObject user = host.server.user(AINA);
        assertEquals("1", user.get("is_temp_password").getAsString());
        // The server replaced the password and flagged it as temporary.
        assertFalse(user.get("password").getAsString().equals("secret123"));
    }

    @Test
    public void theLanguageChosenInSettingsIsKeptAndSentToTheServer() {
        openSettings();
        host.click(R.id.setting_changeLanguage_lineItem);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 picks the second language in the list.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        // settle lets the locale request reach the server before it is checked.
        host.settle();
        assertEquals("zh", host.server.user(AINA).get("locale").getAsString());
        // The choice is also kept locally under My_Lang in the Settings preferences.
        assertEquals("zh", host.app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_Lang", ""));
    }

    @Test
    public void theLanguageChosenOnTheLoginScreenShowsAtTheNextStartAndIsSentAtLogin() {
        host.start();
        host.click(R.id.home_globe_imageButton);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        // The app starts again in a new process, which begins in the phone's language.
        RuntimeEnvironment.setQualifiers("+en-rUS");
        // A Chinese label on the restarted login screen shows the saved choice is applied over the
        // phone's English.
        host.start();
        assertTrue(host.texts().contains("登录"));
        host.login(AINA, "secret123");
        // The language chosen before login is sent to the server at login.
        assertEquals("zh", host.server.user(AINA).get("locale").getAsString());
    }

    @Test
    public void theLicenceAgreementShowsTheServersTerms() {
        openSettings();
        host.click(R.id.setting_licenseAgreement_lineItem);
        assertTrue(host.texts().contains("End User Licence Agreement"));
        assertTrue(shadowOf((WebView) host.view(R.id.setting_licenseAgreement_webView)).getLastLoadDataWithBaseURL().data.contains("Terms and Conditions"));
    }

    @Test
    public void logOutReturnsToTheLoginScreenAndForgetsTheAccount() {
        openSettings();
        host.click(R.id.setting_logout_button);
        // Confirming the logout dialog leads back to the login screen.
        assertTrue(host.click(R.id.dialog_positive_button) instanceof AccountActivity);
        assertFalse(PreferenceManager.getLoginPreference(host.app));
        assertFalse(ProfileManager.isProfileExist(MyDBHandler.getInstance(host.app)));
    }

    @Test
    public void aChangedPasswordTakesEffect() {
        openSettings();
        host.click(R.id.setting_changePassword_lineItem);
        host.type(R.id.changepassword_currentPassword_editText, "wrong123");
        host.type(R.id.changepassword_newPassword_editText, "garden42");
        host.type(R.id.changepassword_retypeNewPassword_editText, "garden42");
        host.click(R.id.changepassword_save_button);
        assertEquals("The old password is incorrect.", host.toast());
        // Only the current password is retyped; the new-password fields keep their earlier values.
        host.type(R.id.changepassword_currentPassword_editText, "secret123");
        host.click(R.id.changepassword_save_button);
        assertEquals(host.app.getString(R.string.status_passwordUpdated_message), host.toast());
        assertEquals("garden42", host.server.user(AINA).get("password").getAsString());
    }

    @Test
    public void aTemporaryPasswordMustBeReplacedRightAfterLogIn() {
        // The record is changed before login, so the login response carries the temporary
        // password.
        JsonObject user = host.server.user(AINA);
        user.addProperty("password", "Tmp4Ever");
        user.addProperty("is_temp_password", "1");
        host.login(AINA, "Tmp4Ever");
        // Login goes straight to changing the password.
        assertTrue(host.fragments().toString().contains("StatusChangePasswordFragment"));
        // The current-password field is hidden because the app already holds the temporary
        // password.
        assertEquals(View.GONE, host.view(R.id.changepassword_currentPassword_linearLayout).getVisibility());
        host.type(R.id.changepassword_newPassword_editText, "garden42");
        host.type(R.id.changepassword_retypeNewPassword_editText, "garden42");
        // Changing the server's password behind the app makes the remembered temporary one wrong,
        // so the save is refused.
        user.addProperty("password", "Other5ix");
        host.click(R.id.changepassword_save_button);
        assertEquals("The old password is incorrect.", host.toast());
        // The bottom bar stays hidden until the temporary password is replaced.
        assertEquals(View.GONE, host.view(R.id.main_categories_bottomBar).getVisibility());
        user.addProperty("password", "Tmp4Ever");
        host.click(R.id.changepassword_save_button);
        assertEquals(View.VISIBLE, host.view(R.id.main_categories_bottomBar).getVisibility());
        assertEquals("garden42", user.get("password").getAsString());
        assertEquals("0", user.get("is_temp_password").getAsString());
        // The remembered temporary password is cleared once it is replaced.
        assertEquals("", PreferenceManager.getTemporaryPasswordPreference(host.app));
    }

    @Test
    public void anUnverifiedPhoneIsVerifiedAfterTheTemporaryPasswordIsReplaced() {
        JsonObject user = host.server.user(AINA);
        user.addProperty("password", "Tmp4Ever");
        user.addProperty("is_temp_password", "1");
        // An unverified phone sends the user to verification after the password change.
        user.addProperty("phone_verified", false);
        host.login(AINA, "Tmp4Ever");
        host.type(R.id.changepassword_newPassword_editText, "garden42");
        host.type(R.id.changepassword_retypeNewPassword_editText, "garden42");
        Activity verification = host.click(R.id.changepassword_save_button);
        assertTrue(verification instanceof VerificationActivity);
        // The verification screen is recreated to check it survives recreation; Robolectric's new
        // instance is taken from the shadow's controller field and made the host's current
        // activity.
        verification.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        host.current = ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(verification), "controller")).get();
        assertTrue(host.settle() instanceof VerificationActivity);
        host.type(R.id.dialog_phoneNumber_editText, "7654321");
        host.click(R.id.verification_verify_button);
        assertTrue(user.get("phone_verified").getAsBoolean());
        // The stored phone is +6012 followed by the typed digits, on the server and in the local
        // profile.
        assertEquals("+60127654321", user.get("phone").getAsString());
        assertEquals("+60127654321", ProfileManager.getProfile().getPhone());
    }

    @Test
    public void aFirstSecurityPinIsSetUp() {
        JsonObject user = host.server.user(AINA);
        // Empty settings and no pin make the account one with no PIN, so the settings screen
        // offers to set one.
        user.addProperty("settings", "{}");
        user.remove("pin");
        openSettings();
        assertTrue(host.texts().contains("Set Security PIN"));
        Activity main = host.current;
        // Setting a first PIN opens the setup flow, whose start button leads to the PIN form.
        assertTrue(host.click(R.id.setting_changePin_lineItem) instanceof SetupActivity);
        host.click(R.id.home_start_button);
        host.type(R.id.pin_newPin_editText, "2580");
        host.type(R.id.pin_retypeNewPin_editText, "2580");
        host.click(R.id.pin_save_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.general_doneSetup_message)));
        host.click(R.id.dialog_positive_button);
        host.returnTo(main);
        assertEquals("2580", user.get("pin").getAsString());
        assertEquals("2580", UserSettingManager.getUserSetting().getPin());
        // Back on the main screen, the label turns to changing the PIN.
        assertTrue(host.texts().contains("Change Security PIN"));
    }

    @Test
    public void aChangedPinTakesEffectAndAWrongCurrentPinIsRefused() {
        openSettings();
        host.click(R.id.setting_changePin_lineItem);
        host.type(R.id.changepin_currentPin_editText, "1111");
        host.type(R.id.changepin_newPin_editText, "9876");
        host.type(R.id.changepin_retypeNewPin_editText, "9876");
        host.click(R.id.changepin_save_button);
        // A wrong current PIN shows its message on screen, and the server keeps 1234.
        assertTrue(host.texts().contains("The security PIN is incorrect."));
        assertEquals("1234", host.server.user(AINA).get("pin").getAsString());
        host.type(R.id.changepin_currentPin_editText, "1234");
        host.click(R.id.changepin_save_button);
        assertEquals(host.app.getString(R.string.status_pinUpdated_message), host.toast());
        assertEquals("9876", host.server.user(AINA).get("pin").getAsString());
        assertEquals("9876", UserSettingManager.getUserSetting().getPin());
    }

    @Test
    public void aForgottenPinIsRecoveredWithTheMailedTemporaryPinAndThenReplaced() {
        host.soundsPlay();
        Activity main = host.login(AINA, "secret123");
        host.click(R.id.home_two_linearLayout);
        // Four wrong entries of 1111 bring up the forgot-PIN dialog.
        for (int i = 0; i < 4; i++) keypad("1111");
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.panic_forgotPin)));
        // The negative button asks the server to mail a temporary PIN.
        host.click(R.id.dialog_negative_button);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.general_forgotPinSent_message)));
        JsonObject user = host.server.user(AINA);
        // The server's pin is now the temporary one, flagged by temp_pin.
        String temporary = user.get("pin").getAsString();
        assertTrue(user.get("temp_pin").getAsBoolean());
        host.click(R.id.dialog_positive_button);
        // Entering the temporary PIN is accepted and leads to the deactivate dialog.
        keypad(temporary);
        assertTrue(host.dialogTexts().contains(host.app.getString(R.string.home_deactivatePanic_title)));
        host.click(R.id.dialog_positive_button);
        host.returnTo(main);
        // Back on the main screen the user is made to change the PIN at once.
        assertTrue(host.fragments().toString().contains("StatusChangePinFragment"));
        host.type(R.id.changepin_currentPin_editText, temporary);
        host.type(R.id.changepin_newPin_editText, "2468");
        host.type(R.id.changepin_retypeNewPin_editText, "2468");
        host.click(R.id.changepin_save_button);
        assertEquals(host.app.getString(R.string.status_pinUpdated_message), host.toast());
        assertEquals("2468", user.get("pin").getAsString());
        // Replacing the PIN removes the server's flag and clears the remembered temporary PIN.
        assertFalse(user.has("temp_pin"));
        assertEquals("", PreferenceManager.getTemporaryPinPreference(host.app));
    }

    @Test
    public void theEditedProfileIsSavedOnTheServerAndShown() {
        host.login(AINA, "secret123");
        Activity main = host.click(R.id.bottomtab_four);
        host.click(R.id.home_viewProfile_linearLayout);
        host.click(R.id.profile_edit_imageButton);
        host.type(R.id.profile_displayName_editText, "Aina T.");
        host.type(R.id.profile_mobile_editText, "5550001");
        host.click(R.id.profile_landlinePrefix_textView);
        host.tapRow(R.id.landline_areaPrefix_recyclerView, 0, false);
        host.returnTo(main);
        host.type(R.id.profile_landline_editText, "2223333");
        host.click(R.id.profile_save_button);
        JsonObject user = host.server.user(AINA);
        assertEquals("Aina T.", user.get("displayname").getAsString());
        // The mobile number is stored with the +6012 prefix.
        assertEquals("+60125550001", user.get("phone").getAsString());
        assertEquals("2223333", user.get("landline_number").getAsString());
        // Only checks that a landline prefix was chosen, not which one row 0 holds.
        assertFalse(user.get("landline_prefix").getAsString().trim().isEmpty());
        assertEquals("Aina T.", ProfileManager.getProfile().getDisplayName());
        // The save button hides once the profile is saved.
        assertEquals(View.GONE, host.view(R.id.profile_save_button).getVisibility());
    }

    @Test
    public void theResidentQrShowsMyIdAndTheProfileCopiesIt() {
        host.login(AINA, "secret123");
        host.click(R.id.profile_qrCode_button);
        // The QR dialog shows the user ID.
        assertTrue(host.dialogTexts().contains("USR0001"));
        host.click(R.id.profile_close_imageButton);
        host.click(R.id.bottomtab_four);
        host.click(R.id.home_viewProfile_linearLayout);
        host.view(R.id.profile_copy_imageView).performClick();
        assertEquals(View.VISIBLE, host.view(R.id.profile_copied_cardView).getVisibility());
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the user ID on the clipboard.
        assertEquals("USR0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Taps one keypad button per digit of pin, e.g. '7' - '0' = 7 picks the seven button; pin must
     * hold only 0-9, as any other character gives an index outside keys.
     */
    private void keypad(String pin) {
        int[] keys = {R.id.timer_zero_imageButton, R.id.timer_one_imageButton, R.id.timer_two_imageButton, R.id.timer_three_imageButton,
                R.id.timer_four_imageButton, R.id.timer_five_imageButton, R.id.timer_six_imageButton, R.id.timer_seven_imageButton,
                R.id.timer_eight_imageButton, R.id.timer_nine_imageButton};
        for (char digit : pin.toCharArray()) host.click(keys[digit - '0']);
    }

    /** Logs in, turns the camera off in the phone's settings, and opens the profile photo's sheet. */
    private Activity openPhotoSheet() {
        Activity main = host.login(AINA, "secret123");
        // Denying at app level makes checkSelfPermission report the camera as denied until a test
        // answers the permission request.
        shadowOf(host.app).denyPermissions(Manifest.permission.CAMERA);
        host.click(R.id.bottomtab_four);
        host.click(R.id.home_viewProfile_linearLayout);
        host.click(R.id.profile_edit_imageButton);
        host.click(R.id.profile_profile_imageView);
        return main;
    }

    /**
     * Logs in as AINA, opens the fourth tab and then the toolbar's tool button, which shows the
     * settings screen.
     */
    private void openSettings() {
        host.login(AINA, "secret123");
        host.click(R.id.bottomtab_four);
        host.click(R.id.toolbar_tool_imageButton);
    }
}
