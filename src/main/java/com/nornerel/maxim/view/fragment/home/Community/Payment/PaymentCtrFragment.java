/*
 * Shows whether a transaction report request is pending for the selected group and lets the user
 * send a new one. When the view is created, getPaymentTxnStatus asks the server for the current
 * report status, sets the send button's text, transparency and enabled state from the answer, and
 * then slides the button in. Back, info and send clicks go through the PaymentHomeFragment passed
 * to setFragment, so setFragment must be called before any click is handled. Sending shows a
 * loading dialog, reports the result in a dialog and, on success, goes back after a short delay.
 */
package com.nornerel.maxim.view.fragment.home.Community.Payment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.TransactionReportStatus;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class PaymentCtrFragment extends BaseFragment{

    private View mainView;
    /**
     * Parent screen used for every navigation call here. It stays null until setFragment is
     * called, and the click handlers and the submit callback use it without a null check.
     */
    private PaymentHomeFragment fragment;

    private ImageButton back_imageButton;
    private Button whats_button, sendRequest_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_payment_ctr, container, false);

        initialView();
        getPaymentTxnStatus();

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.ctr_back_imageButton);
        back_imageButton.setOnClickListener(this);

        whats_button = mainView.findViewById(R.id.ctr_whats_button);
        sendRequest_button = mainView.findViewById(R.id.ctr_sendRequest_button);

        whats_button.setOnClickListener(this);
        sendRequest_button.setOnClickListener(this);
    }

    public void setFragment(PaymentHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Drops the tap while ClickUtil reports a click event still in progress, so a fast double
        // tap does not run a navigation or a submit twice.
        if (ClickUtil.isClickEventRunning()) return;
        switch (v.getId()){
            case R.id.ctr_back_imageButton:
                fragment.getFragment().showBackView();
                break;
            case R.id.ctr_whats_button:
                fragment.showCtrInfoView();
                break;
            case R.id.ctr_sendRequest_button:
                submitPaymentTnxRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Token, unit credential and group ID are all read from the currently selected group at call
     * time, so the status shown belongs to whichever group is selected when the view is created.
     */
    private void getPaymentTxnStatus() {
        String token = UserSettingManager.getUserSetting().getToken();
        String unit = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String groupId = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().paymentTxnStatus(context, token, unit, groupId, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_payment ", "show txn status response " + response);
                TransactionReportStatus transactionReportStatus = new StringToJson(response).getTransactionReportStatus();
                // A null report resets the button to its sendable state. A PENDING report disables
                // it. An AVAILABLE report leaves the button as it is and may show the sent dialog.
                // Any other status string leaves the button unchanged.
                if (transactionReportStatus != null){
                    if (transactionReportStatus.getStatus().equals("PENDING")){
                        sendRequest_button.setText(context.getString(R.string.payment_pendingRequest));
                        // The 0.8 alpha together with setEnabled(false) makes the button look and
                        // act inactive while a request is already pending.
                        sendRequest_button.setAlpha(0.8f);
                        sendRequest_button.setEnabled(false);
                    }
                    else if (transactionReportStatus.getStatus().equals("AVAILABLE")){
                        // Show the "sent" dialog only once per report
                        if (!PreferenceManager.getCtrPreference(context, groupId).equals(transactionReportStatus.getID())){
                            // The preference holds the last report ID seen, keyed by group. For
                            // example, if the stored value is "41" and the report is "42", then
                            // "42" is saved and the dialog shows. A later load that returns "42"
                            // finds the values equal and shows nothing.
                            PreferenceManager.setCtrPreference(context, groupId, transactionReportStatus.getID());
                            AlertDialogBuilder.PaymentCtrSentDialog(context, transactionReportStatus.getCreatedAt());
                        }
                    }
                }
                else {
                    sendRequest_button.setText(context.getString(R.string.payment_sendRequest));
                    sendRequest_button.setAlpha(1f);
                    sendRequest_button.setEnabled(true);
                }

                // Runs for every successful status response, whatever the status, so the button is
                // revealed only once the server has answered. The error callback only logs, which
                // leaves visibility as the layout sets it.
                sendRequest_button.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in);
                sendRequest_button.setAnimation(animation);
                sendRequest_button.startAnimation(animation);
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_payment ", "show txn status error " + error);
            }
        });
    }

    /**
     * Sends a new report request for the selected group, built from the same token, unit and group
     * ID inputs as the status call.
     */
    private void submitPaymentTnxRequest() {
        String token = UserSettingManager.getUserSetting().getToken();
        String unit = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String groupId = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().paymentTxnSubmit(context, token, unit, groupId, new ApiRequestListener<String>() {
            // Shared by the callbacks of this one request. It is set when the request starts and
            // dismissed in both the completion and error paths, so the loading dialog closes
            // whichever way the request ends.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_payment ", "show txn report submit response " + response);
                alertDialog.dismiss();
                // When the response status is false, the loading dialog is closed but no message
                // is shown and the screen stays where it is.
                if (new StringToJson(response).getStatus()){
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.home_ctrRequestSent_title), context.getString(R.string.home_ctrRequestSent_message));
                    // The parent's showBackView is posted to run 300 ms after the confirmation
                    // dialog is shown, rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.getFragment().showBackView();
                        }
                    }, 300);
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_payment ", "show txn report submit error " + error);
                alertDialog.dismiss();
                // Shows the error text that StringToJson extracts from the VolleyError, with an
                // empty title.
                AlertDialogBuilder.GeneralInfoDialog(context, "",  StringToJson.getError(error));
            }
        });
    }
}
