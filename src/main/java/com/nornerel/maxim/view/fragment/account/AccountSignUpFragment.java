/*
 * Collects sign-up details, checks them in the order they appear on the form, and then sends a
 * verified sign-up request. onClick sends each tap to its action: back, masking or showing either
 * password field, opening the prefix picker or the agreement view, or registering. Registering
 * runs validation, which stops at the first bad field with a toast. Only if every check passes
 * does sendVerifiedSignUp read the fields and call RequestApi.signUpVerified. A picked mobile
 * prefix returns through onActivityResult and replaces the prefix text, which is put in front of
 * the typed phone number.
 */
package com.nornerel.maxim.view.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.ValidatorUtil;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.AccountActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class AccountSignUpFragment extends BaseFragment {

    private View mainView;
    private AccountActivity accountActivity;
    private ImageButton back_imageButton;
    private ImageButton showPassword_imageButton;
    private ImageButton showConfirmPassword_imageButton;
    private EditText firstName_editText;
    private EditText lastName_editText;
    private EditText email_editText;
    private EditText password_editText;
    private EditText confirmPassword_editText;
    private EditText phoneNumber_editText;
    private TextView agreement_textView;
    private CheckBox agree_checkBox;
    private TextView code_textView;
    private TextView prefix_textView;
    private Button register_button;
    /**
     * Both flags start false, so the first tap on either eye button switches that field to plain
     * text and the active icon.
     */
    private boolean isShowPassword = false;
    private boolean isShowConfirmPassword = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_account_signup, container, false);
        accountActivity = (AccountActivity) getActivity();

        initialView();

        return mainView;
    }

    private void initialView() {
        // setup ImageButton
        back_imageButton = mainView.findViewById(R.id.signup_back_imageButton);
        showPassword_imageButton = mainView.findViewById(R.id.signup_showPassword_imagebutton);
        showConfirmPassword_imageButton = mainView.findViewById(R.id.signup_showConfirmPassword_imageButton);

        back_imageButton.setOnClickListener(this);
        showPassword_imageButton.setOnClickListener(this);
        showConfirmPassword_imageButton.setOnClickListener(this);

        // setup EditText
        firstName_editText = mainView.findViewById(R.id.signup_firstName_editText);
        lastName_editText = mainView.findViewById(R.id.signup_lastName_editText);
        email_editText = mainView.findViewById(R.id.signup_email_editText);
        password_editText = mainView.findViewById(R.id.signup_password_editText);
        confirmPassword_editText = mainView.findViewById(R.id.signup_confirmPassword_editText);
        phoneNumber_editText = mainView.findViewById(R.id.signup_phoneNumber_editText);

        // setup TextView
        prefix_textView = mainView.findViewById(R.id.signup_mobilePrefix_textView);
        agreement_textView = mainView.findViewById(R.id.signup_agreement_textView);
        prefix_textView.setOnClickListener(this);
        agreement_textView.setOnClickListener(this);

        // setup CheckBox
        agree_checkBox = mainView.findViewById(R.id.signup_agree_checkBox);

        // setup Button
        register_button = mainView.findViewById(R.id.signup_register_button);
        register_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_back_imageButton:
                accountActivity.showBackView();
                break;
            case R.id.signup_showPassword_imagebutton:
                // Flips the flag and the field together; for example, flag false → tap → flag
                // true, icon active and transformation null, so the text shows plainly.
                if (isShowPassword) {
                    isShowPassword = false;
                    showPassword_imageButton.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.image_view_inactive));
                    // A fresh PasswordTransformationMethod masks the characters again; the text
                    // itself is not changed.
                    password_editText.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    isShowPassword = true;
                    showPassword_imageButton.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.image_view_active));
                    password_editText.setTransformationMethod(null);
                }
                break;
            case R.id.signup_showConfirmPassword_imageButton:
                if (isShowConfirmPassword) {
                    isShowConfirmPassword = false;
                    showConfirmPassword_imageButton.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.image_view_inactive));
                    confirmPassword_editText.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    isShowConfirmPassword = true;
                    showConfirmPassword_imageButton.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.image_view_active));
                    confirmPassword_editText.setTransformationMethod(null);
                }
                break;
            case R.id.signup_register_button:
                // The request is sent only when every check passes; a failed check has already
                // shown its own toast.
                if (validation()) {
                    sendVerifiedSignUp();
                }
                break;
            case R.id.signup_mobilePrefix_textView:
                // Passes this fragment to the activity; onActivityResult below reads
                // "mobile_prefix_extra" when request code 4 returns RESULT_OK.
                accountActivity.startMobilePrefixActivity(this);
                break;
            case R.id.signup_agreement_textView:
                accountActivity.showAgreementView();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: first name, last name, email, password length, password format,
     * confirmation, phone and agreement. The first failure shows one toast and returns false, so
     * at most one message appears per tap. Names must be non-blank after trimming and are then
     * checked untrimmed by ValidatorUtil. Email is only checked for being non-blank.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(firstName_editText.getText().toString().trim())
                || !ValidatorUtil.isNameValid(firstName_editText.getText().toString())) {
            ToastMaker.showToast(
                    context,
                    context.getString(R.string.account_invalidFirstName_message)
            );
            return false;
        }

        if (TextUtils.isEmpty(lastName_editText.getText().toString().trim())
                || !ValidatorUtil.isNameValid(lastName_editText.getText().toString())) {
            ToastMaker.showToast(
                    context,
                    context.getString(R.string.account_invalidLastName_message)
            );
            return false;
        }

        if (TextUtils.isEmpty(email_editText.getText().toString().trim())) {
            ToastMaker.showToast(
                    getContext(),
                    context.getString(R.string.account_invalidEmail_message)
            );
            return false;
        }

        // Counts length after trimming; for example, "  abc12  " trims to "abc12", which is 5
        // characters, and fails, while "abcdef" passes on to the format check.
        if (password_editText.getText().toString().trim().length() < 6) {
            ToastMaker.showToast(
                    getContext(),
                    context.getString(R.string.account_invalidPasswordLength_message)
            );
            return false;
        }

        if (!ValidatorUtil.isPasswordValid(password_editText.getText().toString().trim())) {
            ToastMaker.showToast(
                    getContext(),
                    context.getString(R.string.account_invalidPasswordFormat_message)
            );
            return false;
        }

        // Compares the raw, untrimmed texts, so "secret1" and "secret1 " do not match, even though
        // both passed the trimmed checks above.
        if (!confirmPassword_editText.getText().toString()
                .equals(password_editText.getText().toString())) {
            ToastMaker.showToast(
                    getContext(),
                    context.getString(R.string.account_passwordNotMatch_message)
            );
            return false;
        }

        // The phone number is checked untrimmed; only text that is wholly empty takes the first
        // branch.
        if (TextUtils.isEmpty(phoneNumber_editText.getText().toString())
                || !ValidatorUtil.isPhoneNumberValid(phoneNumber_editText.getText().toString())) {
            ToastMaker.showToast(
                    context,
                    context.getString(R.string.account_invalidPhone_message)
            );
            return false;
        }

        if (!agree_checkBox.isChecked()) {
            ToastMaker.showToast(
                    context,
                    context.getString(R.string.account_emptyTick_message)
            );
            return false;
        }

        return true;
    }

    /**
     * Synchronized on the fragment instance, so two calls cannot build and send a request at the
     * same time. Fields are read as typed, without trimming.
     */
    private synchronized void sendVerifiedSignUp() {
        String firstName = firstName_editText.getText().toString();
        String lastName = lastName_editText.getText().toString();
        // Last name comes first; for example, first "Ana" and last "Lee" give "Lee Ana".
        String fullName = lastName + " " + firstName;
        String email = email_editText.getText().toString();
        String password = password_editText.getText().toString();
        // Prefix text and number are joined directly, with no separator; for example, "+1" and
        // "5550100" give "+15550100".
        String phone = prefix_textView.getText().toString() + phoneNumber_editText.getText().toString();

        RequestApi.getInstance().signUpVerified(
                context,
                email,
                password,
                firstName,
                lastName,
                fullName,
                SaveFileUtil.getByteData(context, "temp_image_signup"),
                phone,
                new ApiRequestListener<String>() {
                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_account ", "show verified sign up response " + response);
                        alertDialog.dismiss();
                        StringToJson stringToJson = new StringToJson(response);
                        // The activation dialog appears only when the response status is true;
                        // otherwise the loading dialog closes and nothing more is shown.
                        if (stringToJson.getStatus()) {
                            AlertDialogBuilder.AccountActivationDialog(context, accountActivity);
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_account ", "show verified sign up error " + StringToJson.getError(error));
                        alertDialog.dismiss();
                        AlertDialogBuilder.GeneralInfoDialog(
                                context,
                                "",
                                StringToJson.getError(error)
                        );
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is acted on only with RESULT_OK, and the Intent extras are read only
        // in that case.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    code_textView.setText(
                            data.getStringExtra("country_code_extra"));
                }
                break;
            // Puts the picked prefix into the prefix field, whose text sendVerifiedSignUp later
            // joins to the phone number.
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    prefix_textView.setText(
                            data.getStringExtra("mobile_prefix_extra"));
                }
                break;
            default:
                break;
        }
    }
}
