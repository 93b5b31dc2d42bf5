/*
 * Shows the state of one group's ownership transfer and lets the user act on it. onCreateView
 * binds the widgets, reads a Group from the arguments and passes it to setupTransferInfo. That
 * method loads the transfer row from the local database through GroupTransferStatusManager, then
 * sets labels, names and button visibility by transfer type, status and whether the viewer is the
 * current or new owner. Button clicks open dialogs, and the public request methods send extend,
 * revoke or reminder calls with the user's token. On success they update the local database, this
 * view, or navigation through the parent GroupSelectionFragment.
 */
package com.nornerel.maxim.view.fragment.group.GroupInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferStatusManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Objects;

/**
 * Relies on BaseFragment for the context field used throughout; it is registered as the click
 * listener of its own buttons, so all clicks arrive in onClick.
 */
public class GroupInfoTransferStatusFragment extends BaseFragment {

    //Defining Variables
    private MainActivity mainActivity;
    /**
     * Taken from the host activity in onCreateView and passed to every manager call that reads or
     * writes transfer and group rows.
     */
    private MyDBHandler myDBHandler;
    private View mainView;
    /**
     * Holds the most recent picker built by showCalendar so onDetach can dismiss it; stays null
     * until the picker is first requested.
     */
    private DatePickerDialog dpd;

    // widgets
    private ImageButton edit_imageButton, back_imageButton;
    private RelativeLayout background_relativeLayout;
    private CircleImageView admin_imageView, temporaryAdmin_imageView;
    private ImageView banner_imageView;
    private TextView groupName_textView, admin_textView, adminName_textView,
            temporaryAdmin_textView, temporaryAdminName_textView, startDate_textView,
            endDate_textView, status_textView, transferTitle_textView, transferStatus_textView;
    /**
     * Made visible only for temporary transfers, which are the only kind with an expiry date.
     */
    private LinearLayout endDate_linearLayout;
    private Button transferCode_button, revoke_button, extend_button, reinvite_button;

    /**
     * Assigned only by setupTransferInfo with a non-null group; the transfer code click and both
     * revoke paths read its ID, so setupTransferInfo must have run first.
     */
    private Group group;
    /**
     * Copy of the manager's cached status taken right after loading from the database; every click
     * action checks it for null, and the request methods below need it non-null because they read
     * its ID.
     */
    private GroupTransferStatus groupTransferStatus;

    /**
     * Parent screen used for navigation and list refresh; it must be supplied through setFragment
     * before the back button is pressed or a revoke succeeds.
     */
    private GroupSelectionFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        mainView = inflater.inflate(R.layout.fragment_groupinfo_transferstatus, container, false);
        // requireNonNull makes this throw instead of continuing when the fragment has no activity,
        // and the cast requires the host to be MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // Must run before setupTransferInfo, which writes into the widgets looked up here.
        initialView();
        if (getArguments() != null){
            // This local shadows the field; setupTransferInfo copies it into the field, and a
            // missing or null extra leaves every label untouched.
            Group group = (Group) getArguments().getSerializable("group_info_extra");
            setupTransferInfo(group);
        }
        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dismissed here because the picker's listener writes into this fragment's views.
        if (dpd != null) {
            dpd.dismiss();
        }
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        edit_imageButton = mainView.findViewById(R.id.toolbar_edit_imageButton);
        // INVISIBLE rather than GONE, so the button still takes up its place in the toolbar.
        edit_imageButton.setVisibility(View.INVISIBLE);

        back_imageButton.setOnClickListener(this);

        background_relativeLayout = mainView.findViewById(R.id.toolbar_background_relativeLayout);
        background_relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_80op));

        groupName_textView = mainView.findViewById(R.id.toolbar_groupName_textView);
        admin_textView = mainView.findViewById(R.id.transferstatus_admin_textView);
        adminName_textView = mainView.findViewById(R.id.transferstatus_adminName_textView);
        temporaryAdmin_textView = mainView.findViewById(R.id.transferstatus_temporaryAdmin_textView);
        temporaryAdminName_textView = mainView.findViewById(R.id.transferstatus_temporaryAdminName_textView);
        startDate_textView = mainView.findViewById(R.id.transferstatus_startDate_textView);
        endDate_textView = mainView.findViewById(R.id.transferstatus_endDate_textView);
        status_textView = mainView.findViewById(R.id.transferstatus_status_textView);
        transferTitle_textView = mainView.findViewById(R.id.transferstatus_transferTitle_textView);
        transferStatus_textView = mainView.findViewById(R.id.toolbar_transferStatus_textView);
        banner_imageView = mainView.findViewById(R.id.toolbar_banner_image);
        admin_imageView = mainView.findViewById(R.id.transferstatus_admin_imageView);
        temporaryAdmin_imageView = mainView.findViewById(R.id.transferstatus_temporaryAdmin_imageView);
        endDate_linearLayout = mainView.findViewById(R.id.transferstatus_endDate_linearLayout);
        transferCode_button = mainView.findViewById(R.id.transferstatus_transfercode_button);
        revoke_button = mainView.findViewById(R.id.transferstatus_revoke_button);
        extend_button = mainView.findViewById(R.id.transferstatus_extend_button);
        reinvite_button = mainView.findViewById(R.id.transferstatus_reinvite_button);

        // These four buttons and the back button all route to onClick.
        transferCode_button.setOnClickListener(this);
        revoke_button.setOnClickListener(this);
        extend_button.setOnClickListener(this);
        reinvite_button.setOnClickListener(this);

    }
    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public MainActivity getMainActivity() {
        return mainActivity;
    }
    @Override
    public void onClick(View v) {
        // The whole click is ignored while ClickUtil.isClickEventRunning() returns true.
        if (ClickUtil.isClickEventRunning()){
            return;
        }

        switch (v.getId()) {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.transferstatus_transfercode_button:
                //verify transfer code
                if (groupTransferStatus != null){
                    // Only the two IDs reach the dialog; group is non-null here because
                    // setupTransferInfo assigns it before it can set groupTransferStatus.
                    AlertDialogBuilder.TransferCodeVerificationDialog(mainActivity, group.getID(), groupTransferStatus.getID());
                }
                break;
            case R.id.transferstatus_extend_button:
                //extend temporary transfer
                if (groupTransferStatus != null){
                    // The dialog receives this fragment rather than the status.
                    AlertDialogBuilder.ExtendTemporaryTransferDialog(context, this);
                }
                break;
            case R.id.transferstatus_revoke_button:
                //revoke transfer
                if (groupTransferStatus != null){
                    // Revoke and reinvite dialogs receive both this fragment and the current
                    // status object.
                    AlertDialogBuilder.TransferRevokeDialog(context, this, groupTransferStatus);
                }
                break;
            case R.id.transferstatus_reinvite_button:
                //reinvite to confirm transfer
                if (groupTransferStatus != null){
                    AlertDialogBuilder.TransferReminderDialog(context, this, groupTransferStatus);
                }
                break;
        }

    }

    /**
     * Public, so it can be called again to redraw. A null group changes nothing. Otherwise it
     * shows the name and banner and reloads the transfer row. Only when a row exists does it fill
     * the two party panels, dates, status text and buttons.
     */
    public void setupTransferInfo(Group group){
        if (group != null){
            this.group = group;
            groupName_textView.setText(GroupManager.getGroupName(group));
            ImageFileLoader.displayImage(group.getBannerImageSource(), banner_imageView, 1);

            // The load fills the manager's static cache, and the next call reads it back; with no
            // stored row the status is null and only the name and banner are shown.
            GroupTransferStatusManager.loadGroupTransferStatus(myDBHandler, group.getID());
            groupTransferStatus = GroupTransferStatusManager.getGroupTransferStatus();
            if (groupTransferStatus != null){
                // Type is matched exactly against "temporary"; any other value gets the seller and
                // buyer labels and hides the end date.
                if (groupTransferStatus.getType().equals("temporary")){
                    //setup title labels according to transfer type
                    admin_textView.setText(context.getString(R.string.groupinfo_landlord));
                    temporaryAdmin_textView.setText(context.getString(R.string.groupinfo_tenant));
                    transferTitle_textView.setText(context.getString(R.string.groupinfo_tenantInfo));
                    //show end date
                    endDate_textView.setText(groupTransferStatus.getExpireDate());
                    endDate_linearLayout.setVisibility(View.VISIBLE);
                }else {
                    //setup title labels according to transfer type
                    admin_textView.setText(context.getString(R.string.groupinfo_seller));
                    temporaryAdmin_textView.setText(context.getString(R.string.groupinfo_buyer));
                    transferTitle_textView.setText(context.getString(R.string.groupinfo_buyerInfo));
                    //hide end date
                    endDate_linearLayout.setVisibility(View.GONE);
                }

                startDate_textView.setText(groupTransferStatus.getStartDate());
                // The numeric user ID is turned into a string before comparison; for example, user
                // ID 42 matches only an owner ID of exactly "42".
                if (groupTransferStatus.getCurrentOwnerID().equals(String.valueOf(UserSettingManager.getUserSetting().getID()))){
                    adminName_textView.setText(context.getString(R.string.groupinfo_you));
                    // Extend visibility set here is overwritten by the type check further down;
                    // revoke is only ever made visible in this method, never hidden.
                    extend_button.setVisibility(View.VISIBLE);
                    revoke_button.setVisibility(View.VISIBLE);
                }else {
                    adminName_textView.setText(groupTransferStatus.getCurrentOwnerDisplayName());
                }
                // The current owner's picture is loaded whichever branch above ran.
                ImageFileLoader.displayImage(groupTransferStatus.getCurrentOwnerProfileImage(), admin_imageView, 2);
                if (groupTransferStatus.getNewOwnerID().equals(String.valueOf(UserSettingManager.getUserSetting().getID()))) {
                    temporaryAdminName_textView.setText(context.getString(R.string.groupinfo_you));
                }else {
                    temporaryAdminName_textView.setText(groupTransferStatus.getNewOwnerDisplayName());
                }
                ImageFileLoader.displayImage(groupTransferStatus.getNewOwnerProfileImage(), temporaryAdmin_imageView, 2);

                //show resend invite to confirm transfer
                if (groupTransferStatus.getStatus().equals("pending")
                        && !group.getRequiredActivationCode().equals(String.valueOf(0))
                        && !groupTransferStatus.getNewOwnerID().equals(String.valueOf(UserSettingManager.getUserSetting().getID()))) {
                    // Reinvite appears only when all three hold: status is exactly "pending", the
                    // group's required activation code is not "0", and the viewer is not the new
                    // owner. So the current owner viewing a pending transfer sees it, and the new
                    // owner does not.
                    reinvite_button.setVisibility(View.VISIBLE);
                } else {
                    reinvite_button.setVisibility(View.GONE);
                }

                // Overrides the earlier visibility: for a non-temporary transfer extend is hidden
                // even for the owner, and for a temporary one it shows only to the current owner.
                if (groupTransferStatus.getType().equals("temporary") && groupTransferStatus.getCurrentOwnerID().equals(String.valueOf(UserSettingManager.getUserSetting().getID()))){
                    //set visibility
                    extend_button.setVisibility(View.VISIBLE);
                }else {
                    extend_button.setVisibility(View.GONE);
                }

                // When the required activation code equals "0", the red transfer-code status, the
                // toolbar notice and the transfer code button are shown, and the status switch
                // below is skipped.
                if (group.getRequiredActivationCode().equals(String.valueOf(0))){
                    //show verify code transfer button visibility
                    status_textView.setText(context.getString(R.string.groupinfo_status_needTransferCode));
                    status_textView.setTextColor(ContextCompat.getColor(context, R.color.red));
                    transferStatus_textView.setVisibility(View.VISIBLE);
                    transferStatus_textView.setText(context.getString(R.string.groupinfo_description_transferCode));

                    //set visibility
                    transferCode_button.setVisibility(View.VISIBLE);
                }else {
                    // Any status other than these three cases leaves status_textView as it was;
                    // the chosen string is upper-cased with the default locale.
                    switch (groupTransferStatus.getStatus()) {
                        case "started":
                            status_textView.setText(context.getString(R.string.groupinfo_status_active).toUpperCase());
                            break;
                        case "approved":
                            status_textView.setText(context.getString(R.string.groupinfo_status_accepted).toUpperCase());
                            break;
                        case "pending":
                            status_textView.setText(context.getString(R.string.groupinfo_status_pending).toUpperCase());
                            break;
                    }
                }
            }
        }
    }

    /**
     * The earliest selectable date is one day after the date currently shown in endDate_textView.
     * If that shows day D, days up to D are disabled and D+1 is the first allowed. The chosen date
     * is formatted into the given TextView, so endDate_textView must hold text that
     * FormatUtil.stringToCalendar can parse.
     */
    public void showCalendar(final TextView textView){
        // A new picker is built on each call and replaces the field, so onDetach always dismisses
        // the latest one.
        dpd = new DatePickerDialog();
        dpd.setMinDate(FormatUtil.getDateByAddDayToCurrent(FormatUtil.stringToCalendar(endDate_textView.getText().toString()),1));

        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.theme));
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // getInstance starts from the current moment, and only year, month and day are
                // replaced, so the time of day is kept; monthOfYear goes straight into
                // Calendar.MONTH, which counts months from zero.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                textView.setText(DateBuilder.getGroupTransferDate(calendar.getTime()));
            }
        });
        // Shown on the activity's framework FragmentManager; requireNonNull throws if the fragment
        // has lost its activity.
        dpd.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "1000");
    }

    /**
     * Sends the new end date for the current transfer. On a successful reply it stores the date in
     * the cached status, writes that to the database and shows it in endDate_textView. The same
     * text is parsed again by showCalendar, so endDate must be in a form it accepts.
     */
    public void extendTemporaryTransfer(final String endDate){
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupTemporaryExtendTransfer(context, token, groupTransferStatus.getID(), endDate, new ApiRequestListener<String>() {

            // Assigned in onRequestStarted and dismissed in both the completed and error
            // callbacks, so this listener relies on the start callback running first.
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                //show loading dialog
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(getActivity());
            }
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ","show extend temporary transfer response " + response);
                // The loading dialog closes before the reply is decoded, so it is gone whether the
                // server accepts or rejects the change.
                alertDialog.dismiss();

                //decode server response
                StringToJson stringToJson = new StringToJson(response);


                // A false status only shows the server's message in a toast; neither the database
                // nor the view changes.
                if (stringToJson.getStatus()) {
                    //update transfer status
                    groupTransferStatus.setExpireDate(endDate);
                    // The in-memory status is updated before being written, so the database row
                    // and the cached object hold the same expiry.
                    GroupTransferStatusManager.updateGroupTransferStatus(myDBHandler, groupTransferStatus);

                    //display new data
                    endDate_textView.setText(endDate);

                    //show success dialog
                    AlertDialogBuilder.GeneralInfoDialog(context, "",
                            context.getString(R.string.group_tempExtended_message));
                } else {
                    ToastMaker.showToast(getContext(), stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ","show extend temporary transfer response " + error);
                alertDialog.dismiss();
                // Network or HTTP failures show StringToJson's error text in a dialog and leave
                // all local data unchanged.
                AlertDialogBuilder.GeneralInfoDialog(getContext(),"",StringToJson.getError(error));
            }
        });
    }

    /**
     * Revokes the temporary transfer on the server, then clears the local transfer row and marks
     * the group as returned. Which screen comes next depends on whether the tenant status was
     * "HIDDEN" before the update.
     */
    public void revokeTemporaryTransfer(){
        //send revoke call to server
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupTemporaryRevokeTransfer(context, token, groupTransferStatus.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                //show loading dialog
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ","show revoke temporary transfer response " + response);
                alertDialog.dismiss();

                //decode server response
                StringToJson stringToJson = new StringToJson(response);


                // The transfer row is deleted and then reloaded, so the manager's cached status
                // reflects the deletion before anything else reads it.
                if (stringToJson.getStatus()) {
                    //reset data
                    GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler, group.getID());
                    //refresh data
                    GroupTransferStatusManager.loadGroupTransferStatus(myDBHandler, group.getID());

                    //save status before update
                    boolean isHiddenTenant = group.getTenantStatus().equals("HIDDEN");

                    //update group to show it again
                    group.setTemporaryTransferStatus("returned");
                    group.setPermanentTransferStatus("");
                    // The hidden flag was captured just above because this overwrite would
                    // otherwise erase whether the group had been hidden.
                    group.setTenantStatus("ACTIVE");
                    // The group is written to the database, and the groups are then reloaded so
                    // the in-memory list matches before the screens refresh.
                    GroupManager.updateGroupTransferStatus(myDBHandler, group);

                    //reload database
                    GroupManager.loadGroups(myDBHandler);

                    //show removed group in group list
                    if (isHiddenTenant){
                        // A group that had been hidden goes back to the home view with a refreshed
                        // list; if the selected group has the same ID, it is replaced with this
                        // updated object.
                        fragment.showHomeView();
                        fragment.refreshGroups();

                        //check if this group is the selected one
                        if (GroupManager.getSelectedGroup().getID().equals(group.getID())){
                            //update selected group
                            GroupManager.setSelectedGroup(group, context);
                        }
                    }else {
                        // A group that was not hidden stays on its info page, redrawn from the
                        // updated object.
                        fragment.showInfoHomeView(group);
                    }

                    //open confirm view
                    AlertDialogBuilder.GeneralInfoDialog(context, "",
                            context.getString(R.string.group_revokeSuccess_message));
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ","show revoke temporary transfer error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context,"",StringToJson.getError(error));
            }
        });
    }

    /**
     * Follows the same steps as the temporary revoke, except the permanent status becomes
     * "returned" and the temporary one is cleared. Tenant status is left alone, and it always
     * returns to the group's info page.
     */
    public void revokePermanentTransfer(){
        //send revoke call to server
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupPermanentRevokeTransfer(context, token, groupTransferStatus.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                //show loading dialog
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ","show revoke permanent transfer response " + response);
                alertDialog.dismiss();

                //decode server response
                StringToJson stringToJson = new StringToJson(response);


                if (stringToJson.getStatus()) {
                    //reset data
                    GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler, group.getID());
                    //refresh data
                    GroupTransferStatusManager.loadGroupTransferStatus(myDBHandler, group.getID());

                    //update group to show it again
                    group.setTemporaryTransferStatus("");
                    group.setPermanentTransferStatus("returned");
                    // Saved and then reloaded through loadGroups so the group list reads the new
                    // permanent status.
                    GroupManager.updateGroupTransferStatus(myDBHandler, group);

                    //reload database
                    GroupManager.loadGroups(myDBHandler);

                    //display group with new status
                    fragment.showInfoHomeView(group);

                    //show success dialog
                    AlertDialogBuilder.GeneralInfoDialog(context, "",
                            context.getString(R.string.group_revokeSuccess_message));
                } else {
                    // A rejected revoke keeps the local transfer row and the group as they were.
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ","show revoke permanent transfer error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context,"",StringToJson.getError(error));
            }
        });
    }

    /**
     * Asks the server to remind the other party of the temporary transfer; nothing local changes,
     * and the success message names the tenant role.
     */
    public void sendTemporaryTransferReminder() {
        //send reminder call to server
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupTemporaryTransferReminder(context, token, groupTransferStatus.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                //show loading dialog
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ","show temporary transfer reminder response " + response);
                alertDialog.dismiss();

                //decode server response
                StringToJson stringToJson = new StringToJson(response);


                // Only the success dialog differs from a rejection; neither path touches the
                // database.
                if (stringToJson.getStatus()) {
                    //display success dialog.
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.group_reminderSent_title),
                            context.getString(R.string.group_reminderSent_message, context.getString(R.string.groupinfo_tenant)));
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ","show temporary transfer reminder error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context,"",StringToJson.getError(error));
            }
        });
    }

    /**
     * Sends the same kind of reminder for a permanent transfer; the success message names the
     * buyer role instead of the tenant.
     */
    public void sendPermanentTransferReminder() {
        //send reminder call to server
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupPermanentTransferReminder(context, token, groupTransferStatus.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                //show loading dialog
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ","show permanent transfer reminder response " + response);
                alertDialog.dismiss();

                //decode server response
                StringToJson stringToJson = new StringToJson(response);


                // On success only a dialog is shown; a false status shows the server message in a
                // toast.
                if (stringToJson.getStatus()) {
                    //display success dialog.
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.group_reminderSent_title),
                            context.getString(R.string.group_reminderSent_message, context.getString(R.string.groupinfo_buyer)));
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ","show permanent transfer reminder error " + error);
                alertDialog.dismiss();
                // As with the other requests, errors go to a dialog with StringToJson's error text
                // and leave the view as it was.
                AlertDialogBuilder.GeneralInfoDialog(context,"",StringToJson.getError(error));
            }
        });
    }
}
