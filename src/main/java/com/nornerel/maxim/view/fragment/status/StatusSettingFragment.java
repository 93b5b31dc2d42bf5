/*
 * Shows the settings screen inside a parent StatusFragment: change password, set or change the
 * security pin, license agreement, language and logout. Most actions are handed to the parent. The
 * license agreement is fetched from the server and shown as HTML in a WebView that takes the place
 * of the settings list; showMainView switches between the two, and showingMainView records which
 * one is visible. Choosing a language updates the app locale, stores the choice in shared
 * preferences, sends it to the server with the user's token and recreates the activity. The pin
 * item's title depends on whether the stored user setting has a pin, both when the view is built
 * and after the setup activity returns.
 */
package com.nornerel.maxim.view.fragment.status;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.LineItem.LineItemStatus;

import java.util.Locale;

public class StatusSettingFragment extends BaseFragment {

    /*-- Context --*/
    private Context mContext;
    private MainActivity mainActivity;

    /*-- View --*/
    private View mainView;

    /*-- UI --*/
    private ImageButton back_imageButton;
    private TextView title_textView;
    private ImageButton tool_imageButton;
    private RelativeLayout main_relativeLayout;
    /**
     * Shown or hidden opposite main_relativeLayout by showMainView.
     */
    private WebView licenseAgreement_webView;
    private LineItemStatus changePassword_lineItem;
    private LineItemStatus changePin_lineItem;
    private LineItemStatus licenseAgreement_lineItem;
    private LineItemStatus version_lineItem;
    private LineItemStatus changeLanguage_lineItem;
    private Button logout_button;

    /*-- Listener --*/
    private StatusFragment fragment;

    /*-- Others --*/
    private boolean showingMainView = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_status_setting, container, false);
        mainActivity = (MainActivity) getActivity();

        /*-- Initial View --*/
        initialView();

        return mainView;
    }

    private void initialView() {
        /*-- Toolbar --*/
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        tool_imageButton = mainView.findViewById(R.id.toolbar_tool_imageButton);
        tool_imageButton.setVisibility(View.INVISIBLE);
        back_imageButton.setOnClickListener(this);
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.status_settings));

        /*-- Main --*/
        licenseAgreement_webView = mainView.findViewById(R.id.setting_licenseAgreement_webView);
        WebSettings webSettings = licenseAgreement_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        changePassword_lineItem = mainView.findViewById(R.id.setting_changePassword_lineItem);
        changePin_lineItem = mainView.findViewById(R.id.setting_changePin_lineItem);
        version_lineItem = mainView.findViewById(R.id.setting_version_lineItem);
        licenseAgreement_lineItem = mainView.findViewById(R.id.setting_licenseAgreement_lineItem);
        changeLanguage_lineItem = mainView.findViewById(R.id.setting_changeLanguage_lineItem);

        // A null or empty pin counts as no pin, and the title switches to the set-pin text;
        // otherwise it keeps the title the layout gives it.
        if (UserSettingManager.getUserSetting().getPin() == null || UserSettingManager.getUserSetting().getPin().equals(""))
            changePin_lineItem.setTitle(context.getString(R.string.status_setSecurityPin));

        version_lineItem.setDescription(context.getString(R.string.status_description_version, "1.0.16"));

        changePassword_lineItem.setOnClickListener(this);
        changePin_lineItem.setOnClickListener(this);
        version_lineItem.setOnClickListener(this);
        licenseAgreement_lineItem.setOnClickListener(this);
        changeLanguage_lineItem.setOnClickListener(this);

        logout_button = mainView.findViewById(R.id.setting_logout_button);
        logout_button.setOnClickListener(this);

        main_relativeLayout = mainView.findViewById(R.id.setting_main_relativeLayout);
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Tells whether the settings list or the license text is visible; it starts true and changes
     * only in showMainView.
     */
    public Boolean isShowingMainView() { return showingMainView; }

    @Override
    public void onClick(View view) {
        /*-- Check click status --*/
        if (ClickUtil.isClickEventRunning()) return;

        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.setting_changePassword_lineItem:
                fragment.showChangePasswordView();
                break;
            case R.id.setting_changePin_lineItem:
                // Same null-or-empty test as initialView. With no pin, the setup activity is
                // started with this fragment; otherwise the parent shows the change-pin view.
                if (UserSettingManager.getUserSetting().getPin() == null || UserSettingManager.getUserSetting().getPin().equals(""))
                    mainActivity.startSetupActivity(StatusSettingFragment.this);
                else
                    fragment.showChangeSecurityPinView();
                break;
            case R.id.setting_licenseAgreement_lineItem:
                getAgreementDetail();
                break;
            case R.id.setting_logout_button:
                // Logout confirmation is delegated to AlertDialogBuilder together with the parent
                // fragment.
                AlertDialogBuilder.LogOutDialog(context, fragment);
                break;
            case R.id.setting_changeLanguage_lineItem:
                showChangeLanguageDialog(context);
                break;
        }
    }

    /**
     * true shows the settings list under the settings title and hides the WebView; false does the
     * reverse under the EULA title. The flag is set in each branch, so isShowingMainView matches
     * what is visible.
     */
    public void showMainView(Boolean showMain) {
        if (showMain) {
            showingMainView = true;
            title_textView.setText(context.getString(R.string.status_settings));
            main_relativeLayout.setVisibility(View.VISIBLE);
            licenseAgreement_webView.setVisibility(View.GONE);
        } else {
            showingMainView = false;
            title_textView.setText(context.getString(R.string.status_eula));
            main_relativeLayout.setVisibility(View.GONE);
            licenseAgreement_webView.setVisibility(View.VISIBLE);
        }
    }

    public void loadAgreementContent(String response) {
        // Switches to the WebView before loading. The response is loaded as UTF-8 HTML with no
        // base URL, and the transparent background lets the layout behind it show through.
        showMainView(false);
        licenseAgreement_webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
        licenseAgreement_webView.getSettings();
        licenseAgreement_webView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void getAgreementDetail() {
        // The loading dialog is a field of each listener instance, so every request opens and
        // dismisses its own dialog. It is shown when the request starts and dismissed on success
        // before the HTML loads. On error it is dismissed before an info dialog shows an empty
        // title and the text from StringToJson.getError.
        RequestApi.getInstance().tncDetail(context, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_status ", "show tnc detail response " + response);

                alertDialog.dismiss();
                loadAgreementContent(response);
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_status ", "show tnc detail error " + error.getMessage());

                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "",  StringToJson.getError(error));
            }
        });
    }

    private void showChangeLanguageDialog(Context context) {
        // Index 0 maps to "en" and index 1 to "zh"; the checked item -1 leaves no entry
        // preselected.
        final String[] listItems = {"English", "简体中文"};

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle(context.getString(R.string.select_language));
        mBuilder.setSingleChoiceItems(listItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each choice applies the locale locally first, then sends it to the server, then
                // recreates the activity so its views are rebuilt with the new configuration; the
                // dialog is closed after that.
                if (which == 0){
                    setLocale("en");
                    updateLang("en");
                    mainActivity.recreate();
                }

                if (which == 1){
                    setLocale("zh");
                    updateLang("zh");
                    mainActivity.recreate();
                }

                dialog.dismiss();
            }
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    private void setLocale(String lang) {
        mContext = context;
        // Sets the process-wide default locale. It then updates the base context's resources with
        // a fresh Configuration that carries only this locale, keeping the current display
        // metrics.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mainActivity.getBaseContext().getResources().updateConfiguration(config, mainActivity.getBaseContext().getResources().getDisplayMetrics());

        // Stores the code under "My_Lang" in the private "Settings" preferences; apply writes it
        // asynchronously.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        editor.putString("My_Lang", lang);
        editor.apply();
    }

    public void updateLang(String lang) {
        // The language code is sent together with the token from the stored user setting.
        String token = UserSettingManager.getUserSetting().getToken();

        RequestApi.getInstance().updateLang(context, lang, token, new ApiRequestListener<String>() {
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

                // Only a response whose status is false shows its message in a dialog. A true
                // status shows nothing, since the locale was already applied locally before this
                // request.
                if (!stringToJson.getStatus())
                    AlertDialogBuilder.VerificationInfoDialog(context, context.getString(R.string.verification_otpError_title), stringToJson.getMessage());

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                alertDialog.dismiss();
                // A network error shows the text from StringToJson.getError under the same title.
                AlertDialogBuilder.VerificationInfoDialog(context, context.getString(R.string.verification_otpError_title),  StringToJson.getError(error));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*-- Security pin setup finished --*/
        if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            // Runs only for request code 4000 with RESULT_OK. The title is recomputed from the
            // stored pin in both branches, so it stays on the set-pin text if the pin is still
            // null or empty.
            if (UserSettingManager.getUserSetting().getPin() == null || UserSettingManager.getUserSetting().getPin().equals(""))
                changePin_lineItem.setTitle(context.getString(R.string.status_setSecurityPin));
            else
                changePin_lineItem.setTitle(context.getString(R.string.status_changeSecurityPin));
        }
    }
}
