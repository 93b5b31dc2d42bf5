/*
 * Runs the account start screen. It reads the email and password fields and routes each tap to
 * guest entry, password reset, login, language choice or sign-up. Login happens in two stages.
 * attemptLogin validates the input, checks connectivity, shows the shared loading dialog and calls
 * ManageFcm.checkPlayServices. The server request in userLogin starts only when the receiver,
 * registered between onResume and onPause, gets the account broadcast with its login extra set. A
 * successful login replaces the profile, user setting, group, member, FCM topic and intercom
 * tables from the response and clears the other per-account tables, while guest entry clears all
 * of them without any request.
 */
package com.nornerel.maxim.view.fragment.account;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.FcmTopic;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupType;
import com.nornerel.maxim.entity.nornerel.UserSetting;
import com.nornerel.maxim.gcm.ManageFcm;
import com.nornerel.maxim.manager.nornerel.AttachmentManager;
import com.nornerel.maxim.manager.nornerel.CCTVImageManager;
import com.nornerel.maxim.manager.nornerel.CCTVManager;
import com.nornerel.maxim.manager.nornerel.CalendarScheduleManager;
import com.nornerel.maxim.manager.nornerel.CallHistoryManager;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.CommunityModuleManager;
import com.nornerel.maxim.manager.nornerel.ConstructionGalleryManager;
import com.nornerel.maxim.manager.nornerel.ConstructionManager;
import com.nornerel.maxim.manager.nornerel.DefectCaseManager;
import com.nornerel.maxim.manager.nornerel.DefectCategoryManager;
import com.nornerel.maxim.manager.nornerel.DefectDraftManager;
import com.nornerel.maxim.manager.nornerel.DefectFormOptionManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryPayableManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.FacilityNoticeManager;
import com.nornerel.maxim.manager.nornerel.FcmTopicManager;
import com.nornerel.maxim.manager.nornerel.FloorPlanManager;
import com.nornerel.maxim.manager.nornerel.GroupInvitationManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferRequestManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferStatusManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.NoticeboardManager;
import com.nornerel.maxim.manager.nornerel.NotificationManager;
import com.nornerel.maxim.manager.nornerel.OnlineFormManager;
import com.nornerel.maxim.manager.nornerel.PaymentManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.RemoteServerSettingManager;
import com.nornerel.maxim.manager.nornerel.SecurityAlertManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomContactManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.manager.nornerel.UsefulContactManager;
import com.nornerel.maxim.manager.nornerel.UserManualManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.nornerel.ValueAddPartnerManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardHistoryManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;
import com.nornerel.maxim.manager.smarthome.AircondManager;
import com.nornerel.maxim.manager.smarthome.AlarmManager;
import com.nornerel.maxim.manager.smarthome.AreaManager;
import com.nornerel.maxim.manager.smarthome.LightManager;
import com.nornerel.maxim.manager.smarthome.LobbyManager;
import com.nornerel.maxim.manager.smarthome.PanelManager;
import com.nornerel.maxim.manager.smartmarketing.BlockManager;
import com.nornerel.maxim.manager.smartmarketing.ConfigManager;
import com.nornerel.maxim.manager.smartmarketing.SliderManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.NetworkUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.AccountActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.Locale;
import java.util.Objects;

/**
 * Click handling and the context field come from BaseFragment. initialView passes this fragment as
 * the listener for all five tappable views, so every tap arrives in onClick.
 */
public class AccountHomeFragment extends BaseFragment {

    private EditText email_editText;
    private EditText password_editText;
    private TextView loginAsGuest_textView;
    private TextView forgetPassword_textView;
    private Button signUp_button;
    private Button login_button;
    private ImageButton globe_imageButton;

    /**
     * Root view inflated in onCreateView. initialView finds every widget through it, so it must be
     * set before binding.
     */
    private View mainView;
    /**
     * Assigned only inside setLocale, which copies the base fragment's context into it before
     * writing preferences.
     */
    private Context mContext;
    /**
     * Host activity, cast in onCreateView. It is used to register the receiver, switch views and
     * recreate after a language change.
     */
    private AccountActivity accountActivity;
    /**
     * Database handle taken from the activity and passed to every manager that deletes or adds
     * rows.
     */
    private MyDBHandler myDBHandler;
    /**
     * Loading dialog shared by attemptLogin, the userLogin callbacks and the broadcast receiver,
     * created once on first use by showLoadingProgress. sendForgotPassword keeps its own separate
     * dialog instead.
     */
    private AlertDialog alertDialog;

    /**
     * Inflates without attaching to the container, since the returned view is attached by the
     * fragment manager. The host must be an AccountActivity: a null activity throws from
     * requireNonNull, and any other host type fails the cast.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_account_home, container, false);
        accountActivity = (AccountActivity) Objects.requireNonNull(getActivity());
        myDBHandler = accountActivity.myDBHandler();

        // Widgets are bound only after mainView is inflated and the activity and database fields
        // are set.
        initialView();

        return mainView;
    }

    /**
     * Registers the receiver on every resume, so account broadcasts are handled only while the
     * fragment is in the foreground. RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
     */
    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter("maxim_account_filter");
        accountActivity.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering a receiver that is not registered throws IllegalArgumentException. The
        // catch prints it and lets the pause complete.
        try {
            accountActivity.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the two form fields and the five tappable views, each of which reports its clicks to
     * this fragment's onClick.
     */
    private void initialView() {
        email_editText = mainView.findViewById(R.id.home_email_editText);
        password_editText = mainView.findViewById(R.id.home_password_editText);

        loginAsGuest_textView = mainView.findViewById(R.id.home_loginAsGuest_textView);
        forgetPassword_textView = mainView.findViewById(R.id.home_forgetPassword_textView);
        loginAsGuest_textView.setOnClickListener(this);
        forgetPassword_textView.setOnClickListener(this);

        signUp_button = mainView.findViewById(R.id.home_signUp_button);
        login_button = mainView.findViewById(R.id.home_login_button);
        globe_imageButton = mainView.findViewById(R.id.home_globe_imageButton);
        signUp_button.setOnClickListener(this);
        login_button.setOnClickListener(this);
        globe_imageButton.setOnClickListener(this);
    }

    /**
     * @param view target view
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // While ClickUtil.isClickEventRunning returns true, every tap is ignored, whichever view
        // it came from.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (view.getId()) {
            case R.id.home_loginAsGuest_textView:
                loginAsGuest();
                break;
            case R.id.home_forgetPassword_textView:
                // Password reset needs only a valid email. On failure the validator has already
                // shown a toast and no request is sent.
                if (passwordResetValidation()) {
                    sendForgotPassword();
                }
                break;
            case R.id.home_login_button:
                attemptLogin();
                break;
            case R.id.home_globe_imageButton:
                // this.context is the base fragment's context field, the same one used for toasts
                // and dialogs throughout.
                showChangeLanguageDialog(this.context);
                break;
            case R.id.home_signUp_button:
                accountActivity.showSignupView();
                break;
        }
    }


    /**
     * Shows a two-item single-choice list with -1 as the checked index, so no language starts
     * selected. Tapping item 0 applies "en" and item 1 applies "zh", after which the activity is
     * recreated and restarted.
     */
    private void showChangeLanguageDialog(Context context) {
        final String[] listItems = {"English", "简体中文"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.select_language));
        builder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int checkInt) {
                // checkInt is the tapped item's position in listItems.
                if (checkInt == 0) {
                    setLocale("en");
                    // setLocale runs first so the language is saved and the resources are updated
                    // before the activity rebuilds its views.
                    accountActivity.recreate();
                    accountActivity.restart();
                }

                if (checkInt == 1) {
                    setLocale("zh");
                    accountActivity.recreate();
                    accountActivity.restart();
                }

                if (checkInt == 2) {
                    setLocale("ms");
                    accountActivity.recreate();
                    accountActivity.restart();
                }
                // Dismissed after every tap, whichever item was chosen.
                dialog.dismiss();
            }
        });

        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Applies lang in three places: the JVM default locale, the configuration of the activity's
     * base resources, and the "My_Lang" key in the private "Settings" preferences. For example,
     * "zh" builds Locale("zh"), makes it the default, and stores "zh".
     */
    private void setLocale(String lang) {
        mContext = context;
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        // Only the resources of the activity's base context are changed here. The caller recreates
        // the activity afterwards so views are inflated again with the new configuration.
        accountActivity.getBaseContext().getResources().updateConfiguration(configuration, accountActivity.getBaseContext().getResources().getDisplayMetrics());

        SharedPreferences.Editor editor = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        // apply() writes asynchronously and reports no failure, unlike commit().
        editor.apply();
    }

    /**
     * @param result loading dialog result
     */
    private void showLoadingProgress(boolean result) {
        // The dialog is built on the first call and reused afterwards. true shows it only if it is
        // not already showing, so repeated calls do not stack it, and false dismisses it.
        if (alertDialog == null) {
            alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
        }
        if (result) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } else {
            alertDialog.dismiss();
        }
    }

    /**
     * @return {@link Boolean}
     */
    private boolean passwordResetValidation() {
        if (ValidatorUtil.isEmailValid(email_editText.getText().toString().trim().toLowerCase())) {
            return true;
        } else {
            ToastMaker.showToast(context, context.getString(R.string.account_enterExistingEmail_message));
            return false;
        }
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, short password), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Checks stop at the first failure, in order: empty or invalid email, then a password that
        // is empty or under six characters, then connectivity. Unlike password reset, the email is
        // not trimmed here, so surrounding spaces reach the validator. A password of "abc12" has
        // length 5 and shows the length message.
        String email = email_editText.getText().toString();
        String password = password_editText.getText().toString();

        if (TextUtils.isEmpty(email) || !ValidatorUtil.isEmailValid(email)) {
            ToastMaker.showToast(context, context.getString(R.string.account_invalidEmail_message));
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastMaker.showToast(context, context.getString(R.string.account_invalidPasswordLength_message));
        } else {
            NetworkUtil.checkInternetAvailable(context);
            if (NetworkUtil.isInternetAvailable()) {
                // No request is sent from here. The loading dialog stays up until the receiver
                // gets the account broadcast, which either starts userLogin or, with a false
                // extra, dismisses the dialog.
                showLoadingProgress(true);
                ManageFcm.checkPlayServices(accountActivity);
            } else {
                // When offline, only an info dialog appears and the loading dialog is never
                // opened.
                AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.general_checkConnection_message));
            }
        }
    }

    /**
     * reset local database and show main view
     */
    private void loginAsGuest() {
        // Guest entry clears the preferences and every table listed below, then marks guest mode
        // and opens the main view without contacting the server.
        PreferenceManager.reset(context);
        ProfileManager.deleteProfile(myDBHandler);
        UserSettingManager.deleteUserSetting(myDBHandler);
        // Group types are cleared here. In userLogin they are refilled only by the separate
        // getGroupType request.
        GroupTypeMananger.deleteGroupType(myDBHandler);
        GroupManager.deleteGroup(myDBHandler);
        GroupMemberManager.deleteGroupMember(myDBHandler);
        FcmTopicManager.deleteFcmTopic(myDBHandler);
        SipIntercomManager.deleteSipIntercom(myDBHandler);

        CalendarScheduleManager.deleteCalendarSchedule(myDBHandler);
        CallHistoryManager.deleteCallHistory(myDBHandler);
        CCTVManager.deleteCCTV(myDBHandler);
        CCTVImageManager.deleteCCTVImage(myDBHandler);
        ClientSettingManager.deleteClientSetting(myDBHandler);
        CommunityModuleManager.deleteCommunityModule(myDBHandler);
        FacilityBookingHistoryManager.deleteFacilityBookingHistory(myDBHandler);
        FacilityBookingHistoryPayableManager.deleteFacilityBookingHistoryPayable(myDBHandler);
        FacilityManager.deleteFacility(myDBHandler);
        FacilityNoticeManager.deleteFacilityNotice(myDBHandler);
        FloorPlanManager.deleteFloorPlan(myDBHandler);
        // AlarmManager is the smarthome manager imported above, not the platform alarm service. It
        // clears group alarms here and alarms further down.
        AlarmManager.deleteGroupAlarm(myDBHandler);
        GroupInvitationManager.deleteGroupInvitation(myDBHandler);
        GroupTransferRequestManager.deleteGroupTransferRequest(myDBHandler);
        GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler);
        NoticeboardManager.deleteNoticeboard(myDBHandler);
        NotificationManager.deleteNotification(myDBHandler);
        OnlineFormManager.deleteOnlineForm(myDBHandler);
        PaymentManager.deletePayment(myDBHandler);
        SecurityAlertManager.deleteSecurityAlert(myDBHandler);
        SipIntercomContactManager.deleteSipIntercomContact(myDBHandler);
        UsefulContactManager.deleteUsefulContact(myDBHandler);
        UserManualManager.deleteUserManual(myDBHandler);
        VisitorCardManager.deleteVisitorCard(myDBHandler);
        VisitorCardHistoryManager.deleteVisitorCardHistory(myDBHandler);

        AircondManager.deleteAircond(myDBHandler);
        AreaManager.deleteArea(myDBHandler);
        LightManager.deleteLight(myDBHandler);
        RemoteServerSettingManager.deleteRemoteServerSetting(myDBHandler);
        AlarmManager.deleteAlarm(myDBHandler);
        PanelManager.deleteSmartHomePanel(myDBHandler);

        BlockManager.deleteBlock(myDBHandler);
        ConfigManager.deleteConfig(myDBHandler);
        SliderManager.deleteSlider(myDBHandler);
        LobbyManager.deleteLobby(myDBHandler);
        ConstructionManager.deleteConstruction(myDBHandler);
        AttachmentManager.deleteAttachment(myDBHandler);
        ValueAddPartnerManager.deleteValueAddPartner(myDBHandler);
        ConstructionGalleryManager.deleteConstructionGallery(myDBHandler);

        DefectCategoryManager.deleteDefectCategory(myDBHandler);
        DefectCaseManager.deleteDefectCase(myDBHandler);
        DefectDraftManager.deleteDefectDraft(myDBHandler);
        DefectFormOptionManager.deleteDefectFormOption(myDBHandler);

        // Written after PreferenceManager.reset, as the last preference change before the main
        // view opens.
        PreferenceManager.setLoginAsGuestPreference(context, true);

        accountActivity.showMainView();
    }

    /**
     * request api login with user entered account
     */
    private void userLogin() {
        // The fields are read when the broadcast arrives, not when attemptLogin validated them.
        // The password captured here is also used later in the success callback.
        String email = email_editText.getText().toString();
        String password = password_editText.getText().toString();
        // The locale sent with the login comes from the resources, so it reflects whatever
        // resource configuration is in effect.
        String locale = context.getResources().getString(R.string.locale);

        // Preferences are reset before the request, so they stay cleared even if the login then
        // fails.
        PreferenceManager.reset(context);

        RequestApi.getInstance().userLogin(context, email, password, locale, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_account ", "show login response");
                // The loading dialog closes before parsing, so it closes for both success and
                // failure statuses.
                showLoadingProgress(false);
                StringToJson stringToJson = new StringToJson(response);

                // Each synced table is deleted and then refilled from this response, so rows from
                // a previous account are not kept. An empty list in the response leaves that table
                // empty.
                if (stringToJson.getStatus()) {
                    ProfileManager.deleteProfile(myDBHandler);
                    ProfileManager.addProfile(myDBHandler, stringToJson.getProfile(context));
                    // The profile is loaded into ProfileManager here because the FCM step below
                    // reads ProfileManager.getProfile.
                    ProfileManager.loadProfiles(myDBHandler);

                    UserSettingManager.deleteUserSetting(myDBHandler);
                    UserSetting userSetting = stringToJson.getUserSetting();
                    UserSettingManager.addUserSetting(myDBHandler, userSetting);
                    UserSettingManager.loadUserSetting(myDBHandler);
                    // Group types come from a second request made with the new token. It is not
                    // awaited, so the main view can open before those rows are stored.
                    getGroupType(userSetting.getToken());

                    GroupManager.deleteGroup(myDBHandler);
                    for (Group group : stringToJson.getGroups()) {
                        GroupManager.addGroup(myDBHandler, group);
                    }

                    GroupMemberManager.deleteGroupMember(myDBHandler);
                    for (GroupMember groupMember : stringToJson.getGroupMember()) {
                        GroupMemberManager.addGroupMember(myDBHandler, groupMember);
                    }

                    // Topics are written before FcmTopicManager.getFcmTopic reads them below.
                    FcmTopicManager.deleteFcmTopic(myDBHandler);
                    for (FcmTopic fcmTopic : stringToJson.getFcmTopic()) {
                        FcmTopicManager.addFcmTopic(myDBHandler, fcmTopic);
                    }
                    // FCM is initialized only when a profile was loaded. Groups are loaded first
                    // so that getActiveGroups sees the rows just added.
                    if (ProfileManager.getProfile() != null) {
                        GroupManager.loadGroups(myDBHandler);
                        ManageFcm.initialize(ProfileManager.getProfile().getUserID(), GroupManager.getActiveGroups(), FcmTopicManager.getFcmTopic(myDBHandler));
                    }

                    SipIntercomManager.deleteSipIntercom(myDBHandler);
                    // Intercom data is a single value from the response, added without a loop.
                    SipIntercomManager.addSipIntercom(myDBHandler, stringToJson.getSipIntercom());

                    // These per-account tables are only cleared here and are not refilled in this
                    // method. The construction, attachment, partner and gallery tables cleared by
                    // loginAsGuest are in this list too.
                    CalendarScheduleManager.deleteCalendarSchedule(myDBHandler);
                    CallHistoryManager.deleteCallHistory(myDBHandler);
                    CCTVManager.deleteCCTV(myDBHandler);
                    CCTVImageManager.deleteCCTVImage(myDBHandler);
                    ClientSettingManager.deleteClientSetting(myDBHandler);
                    CommunityModuleManager.deleteCommunityModule(myDBHandler);
                    FacilityBookingHistoryManager.deleteFacilityBookingHistory(myDBHandler);
                    FacilityBookingHistoryPayableManager.deleteFacilityBookingHistoryPayable(myDBHandler);
                    FacilityManager.deleteFacility(myDBHandler);
                    FacilityNoticeManager.deleteFacilityNotice(myDBHandler);
                    FloorPlanManager.deleteFloorPlan(myDBHandler);
                    AlarmManager.deleteGroupAlarm(myDBHandler);
                    GroupInvitationManager.deleteGroupInvitation(myDBHandler);
                    GroupTransferRequestManager.deleteGroupTransferRequest(myDBHandler);
                    GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler);
                    NoticeboardManager.deleteNoticeboard(myDBHandler);
                    NotificationManager.deleteNotification(myDBHandler);
                    OnlineFormManager.deleteOnlineForm(myDBHandler);
                    PaymentManager.deletePayment(myDBHandler);
                    SecurityAlertManager.deleteSecurityAlert(myDBHandler);
                    SipIntercomContactManager.deleteSipIntercomContact(myDBHandler);
                    UsefulContactManager.deleteUsefulContact(myDBHandler);
                    UserManualManager.deleteUserManual(myDBHandler);
                    VisitorCardManager.deleteVisitorCard(myDBHandler);
                    VisitorCardHistoryManager.deleteVisitorCardHistory(myDBHandler);

                    AircondManager.deleteAircond(myDBHandler);
                    AreaManager.deleteArea(myDBHandler);
                    LightManager.deleteLight(myDBHandler);
                    RemoteServerSettingManager.deleteRemoteServerSetting(myDBHandler);
                    AlarmManager.deleteAlarm(myDBHandler);
                    PanelManager.deleteSmartHomePanel(myDBHandler);

                    BlockManager.deleteBlock(myDBHandler);
                    ConfigManager.deleteConfig(myDBHandler);
                    SliderManager.deleteSlider(myDBHandler);
                    LobbyManager.deleteLobby(myDBHandler);
                    ConstructionManager.deleteConstruction(myDBHandler);
                    AttachmentManager.deleteAttachment(myDBHandler);
                    ValueAddPartnerManager.deleteValueAddPartner(myDBHandler);
                    ConstructionGalleryManager.deleteConstructionGallery(myDBHandler);

                    DefectCategoryManager.deleteDefectCategory(myDBHandler);
                    DefectCaseManager.deleteDefectCase(myDBHandler);
                    DefectDraftManager.deleteDefectDraft(myDBHandler);
                    DefectFormOptionManager.deleteDefectFormOption(myDBHandler);

                    // The entered password is stored only when the server flags it as temporary.
                    if (stringToJson.getTemporaryPassword()) {
                        PreferenceManager.setTemporaryPasswordPreference(context, password);
                    }

                    // These three preferences are written after all table changes and before the
                    // main view opens.
                    PreferenceManager.setFcmVersionPreference(context, 1);
                    PreferenceManager.setFirstTimeLoginPreference(context, true);
                    PreferenceManager.setLoginPreference(context);

                    accountActivity.showMainView();
                    ToastMaker.showToast(context, context.getString(R.string.account_successfulLogin_message));
                } else {
                    // On a false status, only the earlier preference reset has happened. No table
                    // is touched, and the server message is shown.
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_account ", "show login error " + error);
                // Network errors close the loading dialog and show the parsed error, leaving the
                // tables untouched.
                showLoadingProgress(false);
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });

    }

    /**
     * load group type information
     *
     * @param token target token
     */
    private void getGroupType(String token) {
        // Replaces the group type table only on a true status. A false status or a network error
        // leaves existing rows in place, and errors are only logged, with nothing shown to the
        // user.
        RequestApi.getInstance().groupType(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    GroupTypeMananger.deleteGroupType(myDBHandler);
                    for (GroupType groupType : stringToJson.getGroupType()) {
                        GroupTypeMananger.addGroupType(myDBHandler, groupType);
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_account ", "show group type error " + error);
            }
        });
    }

    /**
     * request api user forgot password
     */
    private void sendForgotPassword() {
        // The email is trimmed and lower-cased the same way as in passwordResetValidation, so the
        // validated value is the one sent.
        String email = email_editText.getText().toString().trim().toLowerCase();

        RequestApi.getInstance().forgotPassword(context, email, new ApiRequestListener<String>() {
            // A dialog local to this listener, separate from the fragment's shared one. It is
            // created in onRequestStarted and dismissed in both result callbacks, which therefore
            // depend on onRequestStarted having run first.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus()) {
                    String privateMessage = context.getString(R.string.account_resetPassword_message);
                    // An empty success message from the server falls back to the local reset text.
                    // A non-empty one is shown as sent.
                    String message = stringToJson.getSuccessMessage().equals("") ? privateMessage : stringToJson.getSuccessMessage();
                    AlertDialogBuilder.GeneralInfoDialog(context, "", message);
                } else {
                    AlertDialogBuilder.GeneralInfoDialog(context, "", stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                alertDialog.dismiss();
                // The error dialog replaces the loading dialog, and no retry is made.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * broadcast receiver
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Runs only while registered between onResume and onPause. If extras are present, an
        // account_login_extra of true starts userLogin, and false or absent closes the loading
        // dialog. An intent without extras is ignored and leaves the dialog as it is.
        @Override
        public void onReceive(Context context, Intent intent) {

            LogManager.ShowLog("bc207_account ", "receive broadcast");

            String action = Objects.requireNonNull(intent.getAction());
            switch (action) {
                case "maxim_account_filter"://account activity filter
                    if (intent.getExtras() != null) {
                        if (intent.getExtras().getBoolean("account_login_extra")) {
                            userLogin();
                        } else {
                            showLoadingProgress(false);
                        }
                    }
                    break;
            }
        }
    };
}
