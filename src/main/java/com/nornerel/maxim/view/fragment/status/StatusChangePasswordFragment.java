/*
 * Lets the user set a new account password, either by typing the current one or, when a temporary
 * password is stored in preferences, by using that stored value in its place. One shared text
 * watcher keeps the save button dimmed and disabled until every required field has text. A save
 * click runs validation, which stops at the first failing field and shows its alert.
 * changePassword then sends the request. On success it restores the bottom bar, clears the
 * temporary password and asks the parent StatusFragment to re-check verification. setFragment must
 * be called before the back button or a successful save, since both call into that parent.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class StatusChangePasswordFragment extends BaseFragment {

    private View mainView;
    MainActivity mainActivity;
    /**
     * Parent screen that owns navigation, set through setFragment. It is used for the back button
     * and for checkVerification after a successful change.
     */
    private StatusFragment fragment;

    /** Initial View **/
    private TextView title_textView, currentPasswordAlert_textView, newPasswordAlert_textView, retypeNewPasswordAlert_textView;
    private EditText currentPassword_editText, newPassword_editText, retypeNewPassword_editText;
    private LinearLayout currentPassword_linearLayout;
    private ImageButton back_imageButton, tool_imageButton;
    private Button save_button;

    private Object MainActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_status_changepassword, container, false);

        // The host must be MainActivity, or the cast throws; the reference is needed to show and
        // hide the bottom bar.
        mainActivity = (MainActivity) getActivity();
        initialView();
        return mainView;
    }

    /**
     * The temporary password lives in persistent preferences, so clearing it when the screen is
     * destroyed means a later visit asks for the current password again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**Clear the temporary password when leaving the screen**/
        PreferenceManager.setTemporaryPasswordPreference(context,"");
    }

    private void initialView(){
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        currentPasswordAlert_textView = mainView.findViewById(R.id.changepassword_currentPasswordAlert_textView);
        newPasswordAlert_textView = mainView.findViewById(R.id.changepassword_newPasswordAlert_textView);
        retypeNewPasswordAlert_textView = mainView.findViewById(R.id.changepassword_retypeNewPasswordAlert_textView);

        title_textView.setText(context.getString(R.string.status_changePassword));
        currentPassword_editText = mainView.findViewById(R.id.changepassword_currentPassword_editText);
        newPassword_editText = mainView.findViewById(R.id.changepassword_newPassword_editText);
        retypeNewPassword_editText = mainView.findViewById(R.id.changepassword_retypeNewPassword_editText);

        // All three fields share one watcher, so an edit to any of them re-evaluates the save
        // button from the state of all three together.
        currentPassword_editText.addTextChangedListener(textWatcher);
        newPassword_editText.addTextChangedListener(textWatcher);
        retypeNewPassword_editText.addTextChangedListener(textWatcher);

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        tool_imageButton = mainView.findViewById(R.id.toolbar_tool_imageButton);
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift in the
        // toolbar.
        tool_imageButton.setVisibility(View.INVISIBLE);
        back_imageButton.setOnClickListener(this);
        save_button = mainView.findViewById(R.id.changepassword_save_button);
        // Save starts dimmed and disabled; only the text watcher turns it on once the required
        // fields have text.
        save_button.setAlpha(0.5f);
        save_button.setEnabled(false);
        save_button.setOnClickListener(this);

        currentPassword_linearLayout = mainView.findViewById(R.id.changepassword_currentPassword_linearLayout);

        /**A temporary password stands in for the current password, so its field and the way back are hidden*/
        if(!TextUtils.isEmpty(PreferenceManager.getTemporaryPasswordPreference(context))){
            // GONE removes the row from the layout entirely, and the hidden back button leaves the
            // user no in-screen way to navigate away.
            currentPassword_linearLayout.setVisibility(View.GONE);
            back_imageButton.setVisibility(View.GONE);
            // The bottom bar stays hidden until the change is accepted, which keeps the user on
            // this screen.
            mainActivity.showBottomBar(false);
        }
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A click that arrives while ClickUtil reports a click event running is dropped before any
        // branch runs.
        if(ClickUtil.isClickEventRunning()){
            return;
        }
        switch (view.getId()){
            case R.id.changepassword_save_button:
                if(validation()) {
                    // The request is sent only when validation passes; otherwise validation has
                    // already focused the failing field and shown its alert.
                    changePassword();
                }
                break;
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Only emptiness is checked here; length and matching rules wait for validation. For
        // example, with no temporary password, typing "a" in all three fields enables save, and
        // validation then rejects it.
        @Override
        public void afterTextChanged(Editable s) {
            /**With a temporary password the current password field is not required*/
            if(!TextUtils.isEmpty(PreferenceManager.getTemporaryPasswordPreference(context))) {
                if (newPassword_editText.getText().toString().length() > 0
                        && retypeNewPassword_editText.getText().toString().length() > 0) {
                    save_button.setAlpha(1f);
                    save_button.setEnabled(true);
                } else {
                    save_button.setAlpha(0.5f);
                    save_button.setEnabled(false);
                }
            } else {
                if (currentPassword_editText.getText().toString().length() > 0
                        && newPassword_editText.getText().toString().length() > 0
                        && retypeNewPassword_editText.getText().toString().length() > 0) {
                    save_button.setAlpha(1f);
                    save_button.setEnabled(true);
                } else {
                    save_button.setAlpha(0.5f);
                    save_button.setEnabled(false);
                }
            }
        }
    };

    /**
     * Checks run in a fixed order (current, new, retype) and return at the first failure. Because
     * resetAlert runs first, at most one alert is visible after each save attempt.
     */
    private boolean validation(){
        resetAlert();

        /**With a temporary password the current password is not checked*/
        if(!TextUtils.isEmpty(PreferenceManager.getTemporaryPasswordPreference(context))){

        } else {
            // Only the length of the current password is checked locally; its value is sent
            // unchanged to the server in changePassword. For example, "abc" (3 characters) shows
            // the current-password alert, and the new password is not checked.
            if(currentPassword_editText.getText().toString().length() < 6){
                currentPassword_editText.requestFocus();
                currentPasswordAlert_textView.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // The length test uses the untrimmed text, but ValidatorUtil receives the trimmed text.
        // For example, "abc   " passes the length test at 6 characters, while ValidatorUtil sees
        // only "abc".
        if(newPassword_editText.getText().toString().length() < 6 || !ValidatorUtil.isPasswordValid(newPassword_editText.getText().toString().trim())){
            newPassword_editText.requestFocus();
            newPasswordAlert_textView.setVisibility(View.VISIBLE);
            return false;
        }
        // The comparison is exact and untrimmed, so a trailing space in only one of the two fields
        // fails the match.
        if(!retypeNewPassword_editText.getText().toString().equals(newPassword_editText.getText().toString())){
            retypeNewPassword_editText.requestFocus();
            retypeNewPasswordAlert_textView.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * INVISIBLE keeps each alert's space in the layout, so hiding or showing an alert does not
     * move the fields.
     */
    private void resetAlert(){
        currentPasswordAlert_textView.setVisibility(View.INVISIBLE);
        newPasswordAlert_textView.setVisibility(View.INVISIBLE);
        retypeNewPasswordAlert_textView.setVisibility(View.INVISIBLE);
    }

    private void changePassword(){
        String token = UserSettingManager.getUserSetting().getToken();
        // The new password is sent exactly as typed, without the trim that validation applied for
        // ValidatorUtil.
        String newPass = newPassword_editText.getText().toString();

        String currentPassToChange = currentPassword_editText.getText().toString();

        /**A temporary password, when set, is sent as the current password*/
        if(!TextUtils.isEmpty(PreferenceManager.getTemporaryPasswordPreference(context))){
            // The stored temporary password replaces whatever the hidden current-password field
            // contains, which is empty in that case because the row is not shown.
            currentPassToChange = PreferenceManager.getTemporaryPasswordPreference(context);
        }
        RequestApi.getInstance().userChangePassword(context, token, currentPassToChange, newPass, new ApiRequestListener<String>() {
            // Holds the loading dialog created in onRequestStarted. Both the completion and error
            // callbacks dismiss it, so they rely on onRequestStarted having run first.
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_status ", "show change password response " + response);
                alertDialog.dismiss();
                StringToJson json = new StringToJson(response);
                // A parsed status of true means the server accepted the change. Otherwise the
                // server's own message is shown, and the temporary password and hidden bottom bar
                // stay as they were.
                if(json.getStatus()){
                    // The bar comes back only once the change is accepted, so a refused change
                    // keeps a temporary-password user on this screen.
                    mainActivity.showBottomBar(true);
                    ToastMaker.showToast(context, context.getString(R.string.status_passwordUpdated_message));

                    /**Clear the temporary password*/
                    PreferenceManager.setTemporaryPasswordPreference(context,"");
                    /**re-check verification after changing password**/
                    fragment.checkVerification();
                } else {
                    ToastMaker.showToast(context, json.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) throws Exception {
                super.onRequestError(volleyError);
                LogManager.ShowLog("bc207_status ", "show change password error " + volleyError);
                alertDialog.dismiss();
                // StringToJson.getError turns the Volley error into the toast text; the temporary
                // password is kept, so the user can retry on the same screen.
                ToastMaker.showToast(context, StringToJson.getError(volleyError));
            }
        });
    }
}
