/*
 * Collects a representative's name, email, phone and identity number for a vacant possession
 * appointment and posts them to the server. The appointment arrives as a serializable argument,
 * and the parent VPHomeFragment is set through setFragment; both must be in place before a tap can
 * be handled. A tap on submit runs validation first, and only when every field passes does
 * submitRepresentative read the inputs and send the request. Its listener shows a loading dialog,
 * then either returns to the parent's back view on success or shows the server's or the error's
 * message.
 */
package com.nornerel.maxim.view.fragment.home.Community.VacantPossession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VacantAppointment;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class VPRepresentativeFragment extends BaseFragment {
    private View mainView;
    private VPHomeFragment fragment;
    /**
     * Read from the arguments under "vp_appointment_extra"; only its vacant ID is sent with the
     * submission.
     */
    private VacantAppointment vacantAppointment;

    private ImageButton back_imageButton;
    private EditText name_editText;
    private EditText email_editText;
    private EditText phone_editText;
    private EditText identityNo_editText;
    private Button submit_button;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; data comes in
     * through the arguments instead.
     */
    public VPRepresentativeFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vp_representative, container, false);

        // Without arguments no view is looked up or given a listener, so the inflated layout shows
        // with no click handling.
        if (getArguments() != null){
            vacantAppointment = (VacantAppointment) getArguments().getSerializable("vp_appointment_extra");

            initView();
        }

        return mainView;
    }

    private void initView(){
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        // Both buttons use this fragment as their listener, and onClick tells them apart by view
        // ID.
        back_imageButton.setOnClickListener(this);

        name_editText = mainView.findViewById(R.id.representative_name_editText);
        email_editText = mainView.findViewById(R.id.representative_email_editText);
        phone_editText = mainView.findViewById(R.id.representative_phone_editText);
        identityNo_editText = mainView.findViewById(R.id.representative_identityNo_editText);

        submit_button = mainView.findViewById(R.id.representative_submit_button);
        submit_button.setOnClickListener(this);
    }

    /**
     * Must be called before any back tap or successful submit, since both call showBackView on
     * this reference.
     */
    public void setFragment(VPHomeFragment vpHomeFragment){
        fragment = vpHomeFragment;
    }

    @Override
    public void onClick(View v) {
        // While ClickUtil reports a click event as running, the tap is dropped before the view ID
        // is even checked.
        if (ClickUtil.isClickEventRunning())
            return;

        int id = v.getId();
        if (id == R.id.toolbar_back_imageButton){
            fragment.showBackView();
        }
        else if (id == R.id.representative_submit_button){
            if (validation()){
                submitRepresentative();
            }
        }
    }

    /**
     * Checks the fields in the order name, email, phone, identity number; the first one that fails
     * shows its own toast and returns false, so at most one message appears per tap. Every value
     * is trimmed, so input of only spaces counts as empty, and only the email is checked for
     * format.
     */
    private boolean validation(){
        if (name_editText.getText().toString().trim().length() == 0){
            ToastMaker.showToast(context, context.getString(R.string.home_invalidName_message));
            return false;
        }

        if (email_editText.getText().toString().trim().length() == 0 || !ValidatorUtil.isEmailValid(email_editText.getText().toString().trim())){
            ToastMaker.showToast(context, context.getString(R.string.home_invalidEmail_message));
            return false;
        }

        if (phone_editText.getText().toString().trim().length() == 0){
            ToastMaker.showToast(context, context.getString(R.string.home_invalidPhone_message));
            return false;
        }

        if (identityNo_editText.getText().toString().trim().length() == 0){
            ToastMaker.showToast(context, context.getString(R.string.home_invalidIdentityNo_message));
            return false;
        }

        return true;
    }

    private void submitRepresentative(){
        String token = UserSettingManager.getUserSetting().getToken();
        // The credential belongs to the group selected in GroupManager at submit time, so the
        // request follows whichever group is active then.
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String name = name_editText.getText().toString().trim();
        String email = email_editText.getText().toString().trim();
        String phone = phone_editText.getText().toString().trim();
        String identityNo = identityNo_editText.getText().toString().trim();

        RequestApi.getInstance().vpRepresentativeSubmit(context,
                token,
                credential,
                vacantAppointment.getVacantID(),
                name,
                email,
                phone,
                identityNo,
                new ApiRequestListener<String>() {
                    // Held in the listener so the dialog shown when the request starts can be
                    // dismissed in either the completion or the error callback.
                    AlertDialog alertDialog;
                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();

                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);

                        LogManager.ShowLog("bc207_vp ", "show submit representative response " + response);

                        // Dismissed before the status is read, so the loading dialog closes
                        // whatever the result.
                        alertDialog.dismiss();

                        StringToJson stringToJson = new StringToJson(response);
                        // A true status shows a fixed success message and returns to the parent's
                        // back view; otherwise the server's own message is shown and the form
                        // stays open with its input.
                        if (stringToJson.getStatus()){
                            ToastMaker.showToast(context, context.getString(R.string.home_submitted_message));
                            fragment.showBackView();
                        }
                        else{
                            ToastMaker.showToast(context, stringToJson.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);

                        LogManager.ShowLog("bc207_vp ", "show submit representative error " + StringToJson.getError(error));

                        alertDialog.dismiss();

                        // Request errors show an info dialog with an empty title and the text
                        // StringToJson.getError extracts.
                        AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
                    }
                }
        );
    }
}
