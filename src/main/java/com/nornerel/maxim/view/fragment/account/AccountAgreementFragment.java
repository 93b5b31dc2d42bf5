/*
 * Shows the terms text from the server in a WebView, with a back button that hands control to
 * AccountActivity. onCreateView inflates the layout, wires the views and then starts the tncDetail
 * request. The request listener shows a loading dialog when the request starts and dismisses it on
 * either outcome. On success the response is loaded as HTML; on error an info dialog shows the
 * error text taken from the VolleyError.
 */
package com.nornerel.maxim.view.fragment.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.AccountActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class AccountAgreementFragment extends BaseFragment {

    private View mainView;
    private AccountActivity accountActivity;
    private ImageButton back_imageButton;
    private WebView agreement_webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_account_agreement, container, false);
        // The cast assumes the host activity is an AccountActivity; any other host throws
        // ClassCastException here.
        accountActivity = (AccountActivity) getActivity();

        initialView();

        // Runs after initialView, so agreement_webView is already set when displayAgreementDetail
        // is called from the response callback.
        getAgreementDetail();

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.agreement_back_imageButton);
        back_imageButton.setOnClickListener(this);

        agreement_webView = mainView.findViewById(R.id.agreement_agreement_webView);
        WebSettings webSettings = agreement_webView.getSettings();
        // JavaScript is turned on, so scripts in the returned HTML run inside the WebView.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // While ClickUtil reports a click event as running, the tap is ignored.
        if (ClickUtil.isClickEventRunning()) return;
        switch (v.getId()) {
            case R.id.agreement_back_imageButton:
                accountActivity.showBackView();
                break;
            default:
                break;
        }
    }

    private void displayAgreementDetail(String htmlText) {
        // The response string is treated as the page source itself, encoded as UTF-8, with no base
        // URL, rather than as an address to fetch.
        agreement_webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
        // A transparent background lets the layout behind the WebView show through around the
        // content.
        agreement_webView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void getAgreementDetail() {
        RequestApi.getInstance().tncDetail(
                context,
                new ApiRequestListener<String>() {
                    // Created in onRequestStarted and dismissed in both end callbacks, so it
                    // relies on the start callback having run first.
                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_account ", "show tnc detail response " + response);
                        alertDialog.dismiss();
                        displayAgreementDetail(response);
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_account ", "show tnc detail error " + error.getMessage());
                        alertDialog.dismiss();
                        // The dialog has an empty title; its message is the error text that
                        // StringToJson pulls from the VolleyError.
                        AlertDialogBuilder.GeneralInfoDialog(
                                context,
                                "",
                                StringToJson.getError(error)
                        );
                    }
                }
        );
    }
}
