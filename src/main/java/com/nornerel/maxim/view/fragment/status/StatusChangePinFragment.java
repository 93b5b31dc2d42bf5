/*
 * Lets the user change the security PIN. The current PIN is checked locally against the stored
 * user setting or a temporary PIN kept in preferences. A shared text watcher enables save once all
 * three fields have text, and validation then applies the local rules. Saving makes two chained
 * requests: the current user settings are fetched, the new passcode is built into a settings
 * object from that response, and userChangePin sends it. On success the temporary PIN is cleared,
 * the new PIN is written to the local database and reloaded, and the parent StatusFragment
 * navigates back.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UserSetting;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusChangePinFragment extends BaseFragment {

    private View mainView;
    /**
     * Database handle taken from the host activity; the success path of changePin uses it to
     * persist the new PIN and reload the user setting.
     */
    private MyDBHandler myDBHandler;
    private StatusFragment fragment;
    private MainActivity mainActivity;

    /** Initial View **/
    private TextView title_textView, currentPinAlert_textView, newPinAlert_textView, retypeNewPinAlert_textView;
    private EditText currentPin_editText, newPin_editText, retypeNewPin_editText;
    private ImageButton back_imageButton, tool_imageButton;
    private Button save_button;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_status_changepin, container, false);

        mainActivity = (MainActivity) getActivity();
        // requireNonNull throws at once if the fragment has no host activity, instead of failing
        // later on first use of the handler.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        initialView();
        return mainView;
    }

    private void initialView(){
        currentPin_editText = mainView.findViewById(R.id.changepin_currentPin_editText);
        newPin_editText = mainView.findViewById(R.id.changepin_newPin_editText);
        retypeNewPin_editText = mainView.findViewById(R.id.changepin_retypeNewPin_editText);

        // All three fields share one watcher, so an edit to any of them re-evaluates the save
        // button from all three.
        currentPin_editText.addTextChangedListener(textWatcher);
        newPin_editText.addTextChangedListener(textWatcher);
        retypeNewPin_editText.addTextChangedListener(textWatcher);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        currentPinAlert_textView = mainView.findViewById(R.id.changepin_currentPinAlert_textView);
        newPinAlert_textView = mainView.findViewById(R.id.changepin_newPinAlert_textView);
        retypeNewPinAlert_textView = mainView.findViewById(R.id.changepin_retypeNewPinAlert_textView);

        title_textView.setText(context.getString(R.string.status_changeSecurityPin));

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        tool_imageButton = mainView.findViewById(R.id.toolbar_tool_imageButton);
        tool_imageButton.setVisibility(View.INVISIBLE);
        back_imageButton.setOnClickListener(this);
        save_button = mainView.findViewById(R.id.changepin_save_button);
        save_button.setAlpha(0.5f);
        save_button.setEnabled(false);
        save_button.setOnClickListener(this);
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(ClickUtil.isClickEventRunning()){
            return;
        }
        switch (view.getId()){
            case R.id.changepin_save_button:
                if(validation()) {
                    // The new PIN is read at click time and passed along, so edits made while the
                    // requests run do not change the value sent or stored.
                    getUserSettingBeforeChangePin(newPin_editText.getText().toString());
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

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptiness is checked here. For example, "1" in each field enables save, and
            // validation then rejects the PIN as too short.
            if(currentPin_editText.getText().toString().length() > 0
                    && newPin_editText.getText().toString().length() > 0
                    && retypeNewPin_editText.getText().toString().length() > 0){
                save_button.setAlpha(1f);
                save_button.setEnabled(true);
            } else {
                save_button.setAlpha(0.5f);
                save_button.setEnabled(false);
            }
        }
    };

    private boolean validation(){
        resetAlert();
        // A typed PIN that differs from the stored PIN can still pass if it equals a non-empty
        // temporary PIN. For example, with stored "1234" and temporary "9999", either "1234" or
        // "9999" passes. With an empty temporary PIN, only "1234" passes, because the empty check
        // rejects the match against "".
        if(!currentPin_editText.getText().toString().equals(UserSettingManager.getUserSetting().getPin())){
            if(PreferenceManager.getTemporaryPinPreference(context).equals("") || !currentPin_editText.getText().toString().equals(PreferenceManager.getTemporaryPinPreference(context))){
                currentPin_editText.requestFocus();
                currentPinAlert_textView.setVisibility(View.VISIBLE);
                return false;
            }
        }
        // The same alert view carries two messages, so its text is set on each failure. This check
        // runs before the length check, so a new PIN equal to the current one gets this message
        // even when it is short.
        if(newPin_editText.getText().toString().equals(currentPin_editText.getText().toString())){
            newPin_editText.requestFocus();
            newPinAlert_textView.setVisibility(View.VISIBLE);
            newPinAlert_textView.setText(context.getString(R.string.status_alert_newPin));
            return false;
        }
        // The only rule on the new PIN's form is a minimum of 4 characters; there is no upper
        // bound or character check here.
        if(newPin_editText.getText().toString().length() < 4){
            newPin_editText.requestFocus();
            newPinAlert_textView.setVisibility(View.VISIBLE);
            newPinAlert_textView.setText(context.getString(R.string.status_alert_newPin_v2));
            return false;
        }
        // The comparison is exact, so retyped text must match character for character, including
        // spaces.
        if(!newPin_editText.getText().toString().equals(retypeNewPin_editText.getText().toString())){
            retypeNewPin_editText.requestFocus();
            retypeNewPinAlert_textView.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    private void resetAlert(){
        currentPinAlert_textView.setVisibility(View.INVISIBLE);
        newPinAlert_textView.setVisibility(View.INVISIBLE);
        retypeNewPinAlert_textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fetches the current settings first so the change request can be built from them. Only a true
     * status leads on to changePin; otherwise this method does nothing further and shows no
     * message.
     */
    public void getUserSettingBeforeChangePin(String newPin) {
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().userSetting(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                StringToJson json = new StringToJson(response);
                if(json.getStatus()){
                    // Holds only the new passcode. json.getSettings receives it along with the
                    // fetched response, and the object it returns is what changePin sends.
                    JSONObject settingObject = new JSONObject();
                    try {
                        settingObject.put("passcode", newPin);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    changePin(json.getSettings(settingObject), newPin);
                }
            }
        });
    }

    private void changePin(JSONObject settings, String newPin){
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().userChangePin(context, token, settings, new ApiRequestListener<String>() {
            // Holds the loading dialog created in onRequestStarted, which the completion and error
            // callbacks dismiss.
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_status ", "show change pin response " + response);
                alertDialog.dismiss();
                StringToJson json = new StringToJson(response);
                if(json.getStatus()){
                    // The temporary PIN is cleared first, so a later validation can only match the
                    // newly stored PIN.
                    PreferenceManager.setTemporaryPinPreference(context, "");
                    UserSetting setting = UserSettingManager.getUserSetting();
                    setting.setPin(newPin);
                    // The reload runs after the database update so that it reads the setting row
                    // with the new PIN just written.
                    UserSettingManager.updateUserSetting(myDBHandler, setting);
                    UserSettingManager.loadUserSetting(myDBHandler);
                    ToastMaker.showToast(context, context.getString(R.string.status_pinUpdated_message));
                    // Navigation back happens only on success; on a refused change the screen
                    // stays, so the user can correct the input.
                    fragment.showBackView();
                } else {
                    ToastMaker.showToast(context, json.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) throws Exception {
                super.onRequestError(volleyError);
                LogManager.ShowLog("bc207_status ", "show change pin error " + volleyError);
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(volleyError));
            }
        });
    }
}
