/*
 * Confirms a group transfer invitation with the user's security PIN, then sends a permanent or
 * temporary transfer invitation to the server. onCreateView reads the group and invitee details
 * from the arguments, and reads the dates that match the parent GroupSelectionFragment's
 * getIsPermanent flag. The verify click checks the PIN and uses the same flag to pick which
 * request to send. The PIN field is editable only while a PIN is stored; otherwise tapping it
 * opens setup, and onActivityResult applies the same rule again when setup returns. On success the
 * group's transfer status is written to local SQLite, the group list is reloaded and the parent
 * switches to its transfer status view.
 */
package com.nornerel.maxim.view.fragment.group.GroupInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;

import java.util.Objects;

/**
 * The fragment is the click listener for the back button, the verify button and, when no PIN
 * exists, the PIN field, so every click reaches onClick.
 */
public class GroupInfoTransferConfirmationFragment extends BaseFragment
{
    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    // item
    private View mainView;
    private Button back_button;
    private Button verify_button;
    private TextView instruction_textView;
    private LinearLayout alert_linearLayout;
    private EditText pinCode_editText;

    // invitee info
    private GroupSelectionFragment fragment;
    /**
     * Only the group's ID is sent; the object's transfer status fields are changed in the success
     * callbacks and then saved locally.
     */
    private Group group;
    private String inviteeName; // invitee info
    private String inviteeEmail; // invitee info
    /**
     * Stays null during a temporary transfer, just as startDate and endDate stay null during a
     * permanent one; each request reads only the fields for its own mode.
     */
    private String handoverDate; // permanent
    private String startDate; // temporary
    private String endDate; // temporary


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // init layout
        mainView = inflater.inflate(R.layout.fragment_groupinfo_transferconfirmation, container, false);

        // init value
        mainActivity = (MainActivity) getActivity();
        // requireNonNull fails fast if the fragment is not attached to an activity; the handler is
        // later used to save and reload groups.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        // init view
        initialView();

        // load data
        if (getArguments() != null)
        {
            // The keys must match the ones the caller puts in the arguments bundle; a missing key
            // gives null and no exception here.
            group = (Group) getArguments().getSerializable("group_info_extra");
            inviteeName = getArguments().getString("invitation_inviteename_extra");
            inviteeEmail = getArguments().getString("invitation_inviteeemail_extra");

            // The parent must be set through setFragment before the view is created, because it is
            // used here whenever arguments exist. Reading the same flag again at verify time keeps
            // the dates loaded here in step with the request sent.
            if (fragment.getIsPermanent()) // permanent transfer
            {
                handoverDate = getArguments().getString("invitation_handoverdate_extra");

                // The alert block appears only for a permanent handover.
                alert_linearLayout.setVisibility(View.VISIBLE);

                instruction_textView.setText(context.getString(R.string.groupinfo_description_securityPin,getString(R.string.groupinfo_buyerTransfer)));
            }
            else // temporary transfer
            {
                startDate = getArguments().getString("invitation_startdate_extra");
                endDate = getArguments().getString("invitation_enddate_extra");

                // INVISIBLE hides the alert but keeps its space in the layout, so the rest of the
                // screen does not shift between the two modes.
                alert_linearLayout.setVisibility(View.INVISIBLE);

                instruction_textView.setText(context.getString(R.string.groupinfo_description_securityPin,context.getString(R.string.groupinfo_tenantTransfer)));
            }
        }

        return mainView;
    }

    /**
     * Must run before the arguments are loaded, since onCreateView writes to instruction_textView
     * and alert_linearLayout, which are looked up here.
     */
    private void initialView()
    {
        // init item
        back_button = mainView.findViewById(R.id.transferconfirmation_back_button);
        verify_button = mainView.findViewById(R.id.transferconfirmation_verify_button);

        // bind event
        back_button.setOnClickListener(this);
        // The PIN field gets its listener below only when no PIN is stored.
        verify_button.setOnClickListener(this);

        // init item
        pinCode_editText = mainView.findViewById(R.id.transferconfirmation_pinCode_editText);

        // validate whether have the data of user pin
        if (UserSettingManager.getUserSetting().getPin() != null && !UserSettingManager.getUserSetting().getPin().equals(""))
        {
            // set enable for user to edit ET
            pinCode_editText.setFocusableInTouchMode(true);
            // The field takes keyboard input only when a stored PIN exists. Its click listener is
            // removed so typing does not open setup, and input is capped at the stored PIN's
            // length; a stored "1234", for example, allows at most four characters.
            pinCode_editText.setFocusable(true);

            // unbind event
            pinCode_editText.setOnClickListener(null);

            // set the max value for ET
            pinCode_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserSettingManager.getUserSetting().getPin().length())});
        }
        else
        {
            // set unable for user to edit ET
            pinCode_editText.setFocusable(false);

            // bind event
            pinCode_editText.setOnClickListener(this);
        }

        // These views are looked up after the PIN setup; onCreateView depends on them being set
        // before it touches them.
        instruction_textView = mainView.findViewById(R.id.transferconfirmation_instruction_textView);
        alert_linearLayout = mainView.findViewById(R.id.transferconfirmation_alert_linearLayout);
    }

    /**
     * The parent supplies the permanent flag, back navigation, the status view and the context for
     * the sent dialog, so it is needed before most of this fragment works.
     */
    public void setFragment(GroupSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Returns at once while another click event is still being handled, so a double tap cannot
     * send two invitations.
     */
    @Override
    public void onClick(View view)
    {
        // avoid mis-click
        if (ClickUtil.isClickEventRunning()) return;

        // event
        switch (view.getId())
        {
            case R.id.transferconfirmation_back_button:
                // show back view
                fragment.showBackView();
                break;
            // This case is reached only when no PIN is stored, since only then does the field have
            // this listener.
            case R.id.transferconfirmation_pinCode_editText:
                // open setup activity for user to set up the pin
                mainActivity.startSetupActivity(this);
                break;
            // Nothing is sent unless validation passes; the request type follows the parent's
            // current permanent flag.
            case R.id.transferconfirmation_verify_button:
                // validate insert item
                if (validation())
                {
                    // define permanent or temporary
                    if(fragment.getIsPermanent())
                    {
                        // send permanent invitation
                        sendPermanentInvitation();
                    }
                    else
                    {
                        // send temporary invitation
                        sendTemporaryInvitation();
                    }
                }
                break;
        }
    }

    /**
     * Compares the trimmed input with the stored PIN using an exact string match. For example,
     * "1234 " trims to "1234" and passes against a stored "1234", while "123" shows the incorrect
     * PIN dialog.
     */
    private boolean validation()
    {
        // validate whether user has enter the pin or not
        if (pinCode_editText.getText().toString().trim().length() == 0)
        {
            // The empty-input dialog has an empty title; only the message explains the problem.
            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.group_invalidPin_message));
            return false;
        }
        else
        {
            // validate whether the pin is correct or not
            if (!pinCode_editText.getText().toString().trim().equals(UserSettingManager.getUserSetting().getPin()))
            {
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.group_incorrectPin_title), context.getString(R.string.group_incorrectPin_message));
                return false;
            }
        }

        return true;
    }

    // send temporary handover
    private void sendTemporaryInvitation()
    {
        // user info
        String token = UserSettingManager.getUserSetting().getToken();

        // Each call creates a new listener, so every request keeps its own loading dialog.
        RequestApi.getInstance().groupTemporaryTransferInvitation(context, token, group.getID(), startDate, endDate, inviteeName, inviteeEmail, new ApiRequestListener<String>()
        {
            // Set in onRequestStarted and dismissed in both the completed and error callbacks, so
            // the library must call onRequestStarted first or these dismiss calls would fail on
            // null.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception
            {
                super.onRequestStarted();

                // show loading dialog
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(getActivity());
            }

            @Override
            public void onRequestCompleted(String response) throws Exception
            {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show send temporary invitation response " + response);
                alertDialog.dismiss();

                StringToJson stringToJson = new StringToJson(response);

                // getStatus reflects the server's success flag in the response body; a false flag
                // shows the server's message as a toast and leaves local data unchanged.
                if (stringToJson.getStatus())
                {
                    // update the permanent and temporary transfer status of group list in local sqlite
                    group.setTemporaryTransferStatus("pending");
                    group.setPermanentTransferStatus("");
                    // Saved before loadGroups runs, so the reloaded group list already carries the
                    // pending temporary status; clearing the permanent status keeps only one
                    // transfer marked pending.
                    GroupManager.updateGroupTransferStatus(myDBHandler, group);

                    // reload all local group list after update the group transfer status
                    GroupManager.loadGroups(myDBHandler);

                    // show transfer status view
                    fragment.showTransferStatusView(group, fragment.getIsPermanent());

                    // init TransferInvitationSentDialog
                    AlertDialogBuilder.TransferInvitationSentDialog(context, fragment, inviteeName);
                }
                else
                {
                    // show message toast
                    ToastMaker.showToast(getContext(), stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception
            {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show send temporary invitation error " + error);
                alertDialog.dismiss();

                // Network and HTTP failures arrive here instead of in onRequestCompleted; the text
                // shown is whatever StringToJson extracts from the VolleyError.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    // send permanent handover
    private void sendPermanentInvitation()
    {
        // user info
        String token = UserSettingManager.getUserSetting().getToken();

        // Follows the same flow as the temporary request, but sends the single handover date in
        // place of the start and end dates.
        RequestApi.getInstance().groupPermanentTransferInvitation(context, token, group.getID(), handoverDate, inviteeName, inviteeEmail, new ApiRequestListener<String>()
        {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception
            {
                super.onRequestStarted();

                // show loading dialog
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(getActivity());
            }

            @Override
            public void onRequestCompleted(String response) throws Exception
            {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show send permanent invitation response " + response);
                alertDialog.dismiss();

                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus())
                {
                    // update the permanent and temporary transfer status of group list in local sqlite
                    group.setTemporaryTransferStatus("");
                    // The statuses are the reverse of the temporary case: the permanent status
                    // becomes pending and the temporary one is cleared before saving and
                    // reloading.
                    group.setPermanentTransferStatus("pending");
                    GroupManager.updateGroupTransferStatus(myDBHandler, group);

                    // reload all local group list after update the group transfer status
                    GroupManager.loadGroups(myDBHandler);

                    // show transfer status view
                    fragment.showTransferStatusView(group, fragment.getIsPermanent());

                    // init TransferInvitationSentDialog
                    AlertDialogBuilder.TransferInvitationSentDialog(context, fragment, inviteeName);
                }
                else
                {
                    // show message toast
                    ToastMaker.showToast(getContext(), stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception
            {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show send permanent invitation error " + error);
                alertDialog.dismiss();

                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    // resume from SetupActivity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful return with request code 4000 reapplies the PIN field setup, so a
        // cancelled setup leaves the field as it was.
        super.onActivityResult(requestCode, resultCode, data);

        // 4000 is the request code of SetupActivity
        if (requestCode == 4000 && resultCode == Activity.RESULT_OK)
        {
            // validate whether have the data of user pin
            if (UserSettingManager.getUserSetting().getPin() != null && !UserSettingManager.getUserSetting().getPin().equals(""))
            {
                // set enable for user to edit ET
                pinCode_editText.setFocusableInTouchMode(true);
                // If setup has now stored a PIN, the field becomes typeable and length-capped just
                // as in initialView; if not, it stays a button that opens setup again.
                pinCode_editText.setFocusable(true);

                // unbind event
                pinCode_editText.setOnClickListener(null);

                // set the max value for ET
                pinCode_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserSettingManager.getUserSetting().getPin().length())});
            }
            else
            {
                // set unable for user to edit ET
                pinCode_editText.setFocusable(false);

                // bind event
                pinCode_editText.setOnClickListener(this);
            }
        }
    }
}
