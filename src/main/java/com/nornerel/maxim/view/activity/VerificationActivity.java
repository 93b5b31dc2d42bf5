/*
 * Lets the user confirm a phone number by editing mobile and landline details and sending them,
 * with the profile's user ID, for OTP verification. onCreate splits an incoming number extra into
 * a five-character prefix and the rest, and initialView places these in the prefix label and the
 * number field. Tapping verify checks that the number field is not empty. verifyOTP then posts the
 * prefix plus the number and the landline parts. On success it stores the verified flag and the
 * new numbers in the profile and database, returns them as the result and finishes. Prefix pickers
 * report back through onActivityResult, and a chance counter in preferences is reset by sendOTP
 * and decremented on each verify response.
 */
package com.nornerel.maxim.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Profile;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lifetime of one OTP countdown in seconds. startTimer multiplies it by 1000 for
     * CountDownTimer, so 300 becomes 300000 ms, and it is also the starting expiry text.
     */
    private static final int TOTAL_TIME = 300; //second

    private Button verify_button;
    private TextView expired_textView, resend_textView, sent_textView, changePhone_textView;
    private ImageButton back_imageButton;

    private NonSwipeViewPager nonSwipeViewPager;
    private boolean backPossible = false;

    private AlertDialog alertDialog;
    private EditText phoneNo_editText, landlineNo_editText;
    private TextView defaultprefix_textView, landlinePrefix_textView,mobilePrefix_textView;
    /**
     * Hold the incoming number as split in onCreate: phonePrefix gets its first five characters
     * and phoneNumber the remainder. With the empty defaults, initialView leaves both views
     * unfilled.
     */
    private String phoneNumber = "", phonePrefix = "";

    /**
     * At most one countdown is referenced at a time. stopTimer cancels it and nulls it, and
     * sendOTP stops the old timer before starting a new one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        // Without extras there is nothing to prefill and the screen closes at once, which through
        // onDestroy opens MainActivity.
        if (getIntent().getExtras() != null) {
            phoneNumber = getIntent().getStringExtra("verification_phone_extra");

            if (phoneNumber.length() > 0) {
                LogManager.ShowLog("bc207_verification ", "phone number " + phoneNumber);

                // first five characters are the mobile prefix
                int n = phoneNumber.length();
                // For a 12-character extra, characters 0 to 4 become phonePrefix and characters 5
                // to 11 become phoneNumber.
                phonePrefix = phoneNumber.substring(0, 5);
                phoneNumber = phoneNumber.substring(5, n);

            }

            initialView();

        } else {
            this.finish();
        }
    }

    /*
        initial view objects
     */
    private void initialView() {
        verify_button = findViewById(R.id.verification_verify_button);
        verify_button.setOnClickListener(this);

        mobilePrefix_textView= findViewById(R.id.dialog_phonePrefix_textView);
        // The prefix label and number field keep their layout text unless a number was passed in;
        // the landline fields are never prefilled.
        if (phoneNumber.length() != 0) {
            mobilePrefix_textView.setText(phonePrefix);
        }
        mobilePrefix_textView.setOnClickListener(this);
        phoneNo_editText = findViewById(R.id.dialog_phoneNumber_editText);
        if (phoneNumber.length() != 0) {
            phoneNo_editText.setText(phoneNumber);
        }
        landlineNo_editText = findViewById(R.id.dialog_homeNumber_editText);
        landlinePrefix_textView = findViewById(R.id.dialog_homePrefix_textView);
        landlinePrefix_textView.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every exit opens MainActivity, including back press and finishing after a successful
        // check, but not a rotation that recreates this screen. The timer is cancelled
        // afterwards, so no tick reaches the destroyed screen.
        if (!isChangingConfigurations())
            redirectMainActivity();
        stopTimer();
    }

    @Override
    public void onClick(View view) {
        // Ignores the tap while ClickUtil.isClickEventRunning() returns true, so rapid repeated
        // taps do not start a second request or picker.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (view.getId()) {
            case R.id.verification_verify_button:
                // The request is sent only when validation passes; a failed check has already
                // shown its toast.
                if (validation())
                    verifyOTP();
                break;
            case R.id.dialog_phonePrefix_textView:
                startMobilePrefixActivity(this);
                break;
            case R.id.dialog_homePrefix_textView:
                startLandlinePrefixActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen; the jump to MainActivity happens in onDestroy.
        finish();
    }

    /*
        start timer for verification
     */
    private void startTimer() {
        // Shows the countdown and hides the resend link until the timer runs out.
        expired_textView.setVisibility(View.VISIBLE);
        resend_textView.setVisibility(View.INVISIBLE);
        expired_textView.setText(getString(R.string.verification_otpExpired, FormatUtil.intToTime(TOTAL_TIME)));

        // Ticks once a second for TOTAL_TIME seconds. onTick casts the remaining milliseconds to
        // int and then divides by 1000, truncating, so 299500 ms is shown through
        // FormatUtil.intToTime as 299 seconds.
        countDownTimer = new CountDownTimer((TOTAL_TIME * 1000), (1 * 1000)) {
            @Override
            public void onTick(long l) {
                expired_textView.setText(getString(R.string.verification_otpExpired, FormatUtil.intToTime((int) l / 1000)));
            }

            @Override
            public void onFinish() {
                // At zero the resend link appears and the text is set to the literal 0:00 instead
                // of being formatted.
                resend_textView.setVisibility(View.VISIBLE);
                expired_textView.setText(getString(R.string.verification_otpExpired, "0:00"));
            }
        }.start();
    }

    /*
        stop timer if running
     */
    private void stopTimer() {
        // Nulling the field turns a second call into a no-op, since onDestroy and sendOTP both
        // call this.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void redirectMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }

    /**
     * Only the mobile number field is checked; the prefix and landline fields may be empty. An
     * empty field returns false and shows one toast, but a field holding only spaces passes.
     */
    private boolean validation() {
        boolean status = true;

        if (TextUtils.isEmpty(phoneNo_editText.getText().toString())) {
            status = false;
            ToastMaker.showToast(this, getString(R.string.account_invalidPhone_message));
        }

        return status;
    }

    /*
        send otp by user ID and phone
     */
    private void sendOTP(final boolean isResend) {
        // The number sent is phoneNumber without the prefix split off in onCreate, not the current
        // text of the field.
        final int userID = ProfileManager.getProfile().getID();

        RequestApi.getInstance().userSendOTP(this, userID, phoneNumber, new ApiRequestListener<String>() {
            // A loading dialog for this request only. It is created when the request starts and
            // dismissed on either completion or error, and it shadows the activity's alertDialog
            // field.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(VerificationActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_verification ", "show send otp response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                // On success the chance counter is reset to 3 and the countdown restarts; the
                // resend notice appears only when isResend is true.
                if (stringToJson.getStatus()) {
                    if (isResend) {
                        AlertDialogBuilder.VerificationInfoDialog(VerificationActivity.this,
                                getString(R.string.verification_otpResend_title),
                                getString(R.string.verification_otpResend_message, phoneNumber));
                    }

                    PreferenceManager.setVerifyChancePreference(VerificationActivity.this, 3);

                    // Stopping first keeps a single timer running when a resend succeeds in the
                    // middle of a countdown.
                    stopTimer();
                    startTimer();

                } else {
                    AlertDialogBuilder.VerificationInfoDialog(VerificationActivity.this,
                            getString(R.string.verification_otpError_title), stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_verification ", "show send otp error " + StringToJson.getError(error));
                alertDialog.dismiss();
                AlertDialogBuilder.VerificationInfoDialog(VerificationActivity.this,
                        getString(R.string.verification_otpError_title), StringToJson.getError(error));
            }
        });
    }

    /*
        verify otp with mobile and landline numbers
     */
    private void verifyOTP() {
        final int userID = ProfileManager.getProfile().getID();


        // The number sent is the prefix label text joined directly to the field text, so a
        // five-digit prefix and a seven-digit field give a twelve-digit number with no separator.
        final String final_phoneNumber= mobilePrefix_textView.getText().toString()+phoneNo_editText.getText().toString();
        final String landline_prefix = landlinePrefix_textView.getText().toString();
        final String landline_number = landlineNo_editText.getText().toString();
        RequestApi.getInstance().userVerifyOTP(this, userID, final_phoneNumber, landline_prefix, landline_number,new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(VerificationActivity.this);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_verification ", "show verification otp response " + response);
                alertDialog.dismiss();

                // Each completed verify response, accepted or rejected, spends one chance before
                // the status is read; for example, a stored 3 becomes 2.
                int oldChance = PreferenceManager.getVerifyChancePreference(VerificationActivity.this);
                PreferenceManager.setVerifyChancePreference(VerificationActivity.this, --oldChance);

                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {

                    // On success the counter is set to 0, replacing the decrement, and the phone
                    // is marked as verified.
                    PreferenceManager.setVerifyChancePreference(VerificationActivity.this, 0);
                    PreferenceManager.setPhoneVerificationPreference(VerificationActivity.this, true);

                    // The result uses the same extra key as the input, but it carries the full
                    // number, prefix included.
                    Intent intent = new Intent();
                    intent.putExtra("verification_phone_extra", final_phoneNumber);
                    setResult(RESULT_OK, intent);

                    // The cached profile takes the numbers that were sent. It is saved to the
                    // database and then reloaded, so ProfileManager holds the stored copy.
                    Profile profile = ProfileManager.getProfile();
                    profile.setPhone(final_phoneNumber);
                    profile.setLandlinePrefix(landline_prefix);
                    profile.setLandlineNumber(landline_number);
                    ProfileManager.updateProfile(myDBHandler(), profile);
                    ProfileManager.loadProfiles(myDBHandler());

                   // Finishing triggers onDestroy, which opens MainActivity; the toast after it
                   // still shows the server's message.
                   VerificationActivity.this.finish();


                    ToastMaker.showToast(VerificationActivity.this, stringToJson.getMessage());

                } else {
                    // A rejected code leaves the screen open for another try, and the chance
                    // counter stays decremented.
                    AlertDialogBuilder.VerificationInfoDialog(VerificationActivity.this,
                            getString(R.string.verification_otpError_title), stringToJson.getMessage());
                }

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_verification ", "show verification otp error " + StringToJson.getError(error));
                alertDialog.dismiss();
                // Network or server errors leave the chance counter unchanged, unlike a completed
                // response.
                AlertDialogBuilder.VerificationInfoDialog(VerificationActivity.this,
                        getString(R.string.verification_otpError_title), StringToJson.getError(error));
            }
        });
    }

    /**
     * Moves the pager back to its first page and clears backPossible.
     */
    public void showHomeView() {
        backPossible = false;
        nonSwipeViewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by request code number and applied only with RESULT_OK; any other
        // code is ignored.
        switch (requestCode) {
            case 1: // country code
                if (resultCode == RESULT_OK) {
                    // The country code is written only when alertDialog is set and contains a code
                    // view; otherwise the result is dropped.
                    if (alertDialog != null) {
                        TextView textView = alertDialog.findViewById(R.id.dialog_code_textView);
                        if (textView != null) {
                            textView.setText(data.getStringExtra("country_code_extra"));
                        }
                    }
                }
                break;
            case 4: // mobile prefix
                if (resultCode == RESULT_OK) {
                    // The chosen prefix replaces the label text, which verifyOTP later puts in
                    // front of the number.
                    mobilePrefix_textView.setText(data.getStringExtra("mobile_prefix_extra"));
                }
                break;
            case 5: // landline prefix
                if (resultCode == RESULT_OK) {
                    landlinePrefix_textView.setText(data.getStringExtra("landline_prefix_extra"));
                }
                break;
        }
    }
}
