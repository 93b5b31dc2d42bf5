/*
 * Lets the user choose a PIN of at least four characters, entered twice. On a valid save, it first
 * fetches the current user settings, adds the new passcode and posts the result as a change-PIN
 * request. Only when that request reports success is the PIN written to the local user setting,
 * the setting reloaded from the database and the setup-done dialog shown. A validation failure
 * shows an alert under the failing field, and a server failure is shown as a toast.
 */
package com.nornerel.maxim.view.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.UserSetting;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.SetupActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupPinFragment extends BaseFragment {
    private View mainView;
    private TextView newPinAlert_textView, retypeNewPinAlert_textView;
    private EditText newPin_editText, retypeNewPin_editText;
    private Button save_button;
    private SetupActivity setupActivity;
    private MyDBHandler myDBHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_setup_pin, container, false);
        // setupActivity is taken from the host here, so it is set even if setFragment is never
        // called. requireNonNull fails if the fragment has no activity.
        setupActivity = (SetupActivity) getActivity();
        myDBHandler = Objects.requireNonNull(setupActivity).myDBHandler();

        initialView();
        return mainView;
    }

    private void initialView(){
        newPinAlert_textView = mainView.findViewById(R.id.pin_newPinAlert_textView);
        retypeNewPinAlert_textView = mainView.findViewById(R.id.pin_retypeNewPinAlert_textView);

        newPin_editText = mainView.findViewById(R.id.pin_newPin_editText);
        retypeNewPin_editText = mainView.findViewById(R.id.pin_retypeNewPin_editText);

        save_button = mainView.findViewById(R.id.pin_save_button);
        save_button.setOnClickListener(this);
    }

    /**
     * Replaces the activity taken in onCreateView; the change-PIN callback uses whichever
     * reference is current to show the done dialog.
     */
    public void setFragment(SetupActivity setupActivity) {
        this.setupActivity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.pin_save_button:
                if (validation()) {
                    // The PIN text is read once here and passed through both requests, so edits
                    // made while they run do not change what is saved.
                    getUserSettingBeforeChangePin(newPin_editText.getText().toString());
                }
                break;
        }
    }

    //check new pin valid
    private boolean validation(){
        // Both alerts are hidden first so that only the current failure shows. The checks run in
        // order and stop at the first failure.
        resetAlert();
        // Length is counted in characters, with no digit check here: "12" fails, "1234" passes,
        // and a 4-character entry that differs from the retyped value fails on the second check.
        if (newPin_editText.getText().toString().length() < 4) {
            newPin_editText.requestFocus();
            newPinAlert_textView.setVisibility(View.VISIBLE);
        }
        else if (!newPin_editText.getText().toString().equals(retypeNewPin_editText.getText().toString())) {
            retypeNewPin_editText.requestFocus();
            retypeNewPinAlert_textView.setVisibility(View.VISIBLE);
        }
        else {
            return true;
        }

        return false;
    }

    //reset alert view
    private void resetAlert(){
        // INVISIBLE rather than GONE keeps each alert's space reserved, so the layout does not
        // shift when an alert appears.
        newPinAlert_textView.setVisibility(View.INVISIBLE);
        retypeNewPinAlert_textView.setVisibility(View.INVISIBLE);
    }

    //for user setting api load data
    private void getUserSettingBeforeChangePin(String changePin){
        String JWTtoken = UserSettingManager.getUserSetting().getToken();
        // Current settings are fetched first so the change request can carry them along with the
        // new passcode. If the response status is not success, no change request is sent.
        RequestApi.getInstance().userSetting(context, JWTtoken, new ApiRequestListener<String>() {
            @Override public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                StringToJson stringToJson = new StringToJson(response);
                boolean isSuccess = stringToJson.getStatus();
                if (isSuccess) {
                    // Only the passcode key is set here. getSettings builds the body that
                    // changePin posts from it and the fetched response.
                    JSONObject settings = new JSONObject();
                    try {
                        settings.put("passcode",changePin);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                    JSONObject postSetting = stringToJson.getSettings(settings);
                    SetupPinFragment.this.changePin(postSetting,changePin);
                }
            }
        });
    }

    //for change pin
    private void changePin(JSONObject params, String getNewPin){
        String JWTtoken = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().userChangePin(context, JWTtoken, params, new ApiRequestListener<String>() {
            // Created in onRequestStarted and dismissed in both result callbacks, so those
            // callbacks rely on onRequestStarted having run first.
            AlertDialog alertDialog;

            @Override public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_setup ","show change pin response "+response);
                alertDialog.dismiss();

                StringToJson stringToJson = new StringToJson(response);
                boolean isSuccess = stringToJson.getStatus();
                if (isSuccess) {
                    // The cached setting object is updated, written to the database and then
                    // reloaded, so the cache matches what was stored.
                    UserSetting getSetting = UserSettingManager.getUserSetting();
                    getSetting.setPin(getNewPin);
                    UserSettingManager.updateUserSetting(myDBHandler, getSetting);
                    UserSettingManager.loadUserSetting(myDBHandler);
                    // Uses setupActivity rather than context, so it relies on that field having
                    // been set in onCreateView or setFragment.
                    AlertDialogBuilder.SetupDoneDialog(setupActivity);
                }
                else {
                    // The server's own message is shown to the user as-is.
                    String getError = stringToJson.getMessage();
                    ToastMaker.showToast(context, getError);
                }
            }

            @Override public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_setup ","show change pin error "+error);
                alertDialog.dismiss();

                // StringToJson.getError turns the Volley error into the text shown in the toast.
                String getError = StringToJson.getError(error);
                ToastMaker.showToast(context, getError);
            }
        });
    }
}
