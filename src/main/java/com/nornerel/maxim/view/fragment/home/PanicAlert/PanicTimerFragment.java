/*
 * Lets the user stop an active panic by typing their PIN on an on-screen keypad while a counter
 * shows elapsed time. Each keypad button carries its action string as a tag; onClick forwards it
 * to insertAction, which edits the slot buffer pin, redraws it masked, and once every slot holds a
 * digit checks it against a temporary PIN from preferences and then the stored PIN. A match sends
 * the deactivate request; a miss shakes the pad, clears it and, after repeated misses, offers
 * forgotPin, which asks the server to send a random PIN and saves it as the temporary one. The
 * host drives the counter through resetTimer, stopTimer and continueIfPause.
 */
package com.nornerel.maxim.view.fragment.home.PanicAlert;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.gcm.ManageGooglePlayService;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ContentTimerUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.security.SecureRandom;
import java.util.Calendar;

public class PanicTimerFragment extends BaseFragment {
    private View mainView;

    private TextView timer_textView, pin_textView;

    private ImageButton one_imageButton, two_imageButton, three_imageButton, four_imageButton, five_imageButton, six_imageButton,
            seven_imageButton, eight_imageButton, nine_imageButton, zero_imageButton, clear_imageButton, del_imageButton;

    private String empty, asterisk, one, two, three, four, five, six, seven, eight, nine, zero, clear, backspace;

    private RelativeLayout shake_relativeLayout;

    /**
     * Wrong full entries so far; nothing in this fragment resets it, so once it reaches three
     * every further miss shows the forgot-PIN dialog.
     */
    private int failCount = 0;
    private Animator animator;
    /**
     * Set by resetTimer; continueIfPause only restarts the counter once this is true.
     */
    private boolean begin = false;
    private Calendar calendar;

    private ContentTimerUtil contentTimerUtil;
    /**
     * One slot per character of the stored PIN, each holding either the empty placeholder or a
     * digit, filled left to right. Slot checks compare single characters with empty, so they rely
     * on that placeholder being one character.
     */
    private StringBuilder pin = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_general_timer, container, false);

        initialView();

        return mainView;
    }

    private void initialView() {
        //Shake animator
        shake_relativeLayout = mainView.findViewById(R.id.timer_shake_relativeLayout);

        // Horizontal shake offsets in pixels, shrinking from 25 to 6 and coming to rest at 0;
        // played on every wrong PIN.
        animator = ObjectAnimator.ofFloat(
                shake_relativeLayout, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        // CycleInterpolator(5) repeats the curve five times within the 500 ms run.
        animator.setInterpolator(new CycleInterpolator(5));
        animator.setDuration(500L);

        //Timer
        timer_textView = mainView.findViewById(R.id.timer_timer_textView);
        pin_textView = mainView.findViewById(R.id.timer_pin_textView);

        contentTimerUtil = new ContentTimerUtil(timer_textView);

        empty = context.getString(R.string.empty);
        asterisk = context.getString(R.string.asterisk);
        // Starts with one placeholder per stored PIN character, so the display shows as many empty
        // slots as the PIN has digits.
        for (int i = 0; i < UserSettingManager.getUserSetting().getPin().length(); i++) {
            pin.append(empty);
        }
        pin_textView.setText(pin);

        //Sets up the numbers and their images
        one_imageButton = mainView.findViewById(R.id.timer_one_imageButton);
        two_imageButton = mainView.findViewById(R.id.timer_two_imageButton);
        three_imageButton = mainView.findViewById(R.id.timer_three_imageButton);
        four_imageButton = mainView.findViewById(R.id.timer_four_imageButton);
        five_imageButton = mainView.findViewById(R.id.timer_five_imageButton);
        six_imageButton = mainView.findViewById(R.id.timer_six_imageButton);
        seven_imageButton = mainView.findViewById(R.id.timer_seven_imageButton);
        eight_imageButton = mainView.findViewById(R.id.timer_eight_imageButton);
        nine_imageButton = mainView.findViewById(R.id.timer_nine_imageButton);
        zero_imageButton = mainView.findViewById(R.id.timer_zero_imageButton);
        clear_imageButton = mainView.findViewById(R.id.timer_clear_imageButton);
        del_imageButton = mainView.findViewById(R.id.timer_del_imageButton);

        one = context.getString(R.string.one);
        two = context.getString(R.string.two);
        three = context.getString(R.string.three);
        four = context.getString(R.string.four);
        five = context.getString(R.string.five);
        six = context.getString(R.string.six);
        seven = context.getString(R.string.seven);
        eight = context.getString(R.string.eight);
        nine = context.getString(R.string.nine);
        zero = context.getString(R.string.zero);
        clear = context.getString(R.string.clear);
        backspace = context.getString(R.string.backspace);

        // Tags carry the action strings that onClick hands to insertAction. Clear and backspace
        // are told apart by comparing with these same strings and every other tag is written into
        // a slot, so each digit tag must be one digit character for the full-entry checks to work.
        one_imageButton.setTag(one);
        two_imageButton.setTag(two);
        three_imageButton.setTag(three);
        four_imageButton.setTag(four);
        five_imageButton.setTag(five);
        six_imageButton.setTag(six);
        seven_imageButton.setTag(seven);
        eight_imageButton.setTag(eight);
        nine_imageButton.setTag(nine);
        zero_imageButton.setTag(zero);
        clear_imageButton.setTag(clear);
        del_imageButton.setTag(backspace);

        one_imageButton.setOnClickListener(this);
        two_imageButton.setOnClickListener(this);
        three_imageButton.setOnClickListener(this);
        four_imageButton.setOnClickListener(this);
        five_imageButton.setOnClickListener(this);
        six_imageButton.setOnClickListener(this);
        seven_imageButton.setOnClickListener(this);
        eight_imageButton.setOnClickListener(this);
        nine_imageButton.setOnClickListener(this);
        zero_imageButton.setOnClickListener(this);
        clear_imageButton.setOnClickListener(this);
        del_imageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All twelve keypad ids share one path; the action comes from the tag, not the id.
        switch (view.getId()) {
            case R.id.timer_one_imageButton:
            case R.id.timer_two_imageButton:
            case R.id.timer_three_imageButton:
            case R.id.timer_four_imageButton:
            case R.id.timer_five_imageButton:
            case R.id.timer_six_imageButton:
            case R.id.timer_seven_imageButton:
            case R.id.timer_eight_imageButton:
            case R.id.timer_nine_imageButton:
            case R.id.timer_zero_imageButton:
            case R.id.timer_clear_imageButton:
            case R.id.timer_del_imageButton:
                insertAction((String) view.getTag());
                break;
        }
    }

    /**
     * Applies one key press to the slot buffer, redraws it masked, and verifies the entry once the
     * last slot holds a digit. An unset stored PIN becomes an empty string here for the slot
     * counts and the comparison.
     */
    private void insertAction(String value) {
        String _pin;
        if (UserSettingManager.getUserSetting().getPin() != null) {
            _pin = UserSettingManager.getUserSetting().getPin();
        } else {
            _pin = "";
        }

        if (value.equals(clear)) {
            pin.setLength(0);
            for (int i = 0; i < _pin.length(); i++) {
                pin.append(empty);
            }
        } else if (value.equals(backspace)) {
            //Delete
            int position = 0;

            // Backspace clears the rightmost digit: slots 1 2 _ _ give position 1 and become 1 _ _
            // _. With no digits, position stays 0 and the already empty slot 0 is rewritten
            // unchanged.
            for (int i = 0; i < pin.length(); i++)
                if (!String.valueOf(pin.charAt(i)).equals(empty)) {
                    position = i;
                }

            pin.replace(position, position + 1, empty);
        } else {
            //Insert digit
            if (!Character.isDigit(pin.charAt(pin.length() - 1))) {
                int position = 0;

                //Find position where to insert character.
                for (int i = 0; i < pin.length(); i++) {
                    if (String.valueOf(pin.charAt(i)).equals(empty)) {
                        position = i;
                        break;
                    }
                }
                pin.replace(position, position + 1, value);

            }
        }

        // Each digit is shown as the asterisk string and each empty slot as the placeholder, so
        // the typed digits never reach the screen.
        StringBuilder showPin = new StringBuilder();
        for (int i = 0; i < pin.length(); i++) {
            if (Character.isDigit(pin.charAt(i))) {
                showPin.append(asterisk);
            } else {
                showPin.append(empty);
            }
        }

        pin_textView.setText(showPin);

        // Verification runs only when all slots are filled. The temporary PIN from forgotPin is
        // tried first and only when it is set, so an empty preference can never match;
        // deactivatePanic's flag records which PIN matched.
        if (Character.isDigit(pin.charAt(pin.length() - 1))) {
            if (!PreferenceManager.getTemporaryPinPreference(context).equals("")
                    && PreferenceManager.getTemporaryPinPreference(context).contentEquals(pin)) {
                deactivatePanic(true);
            } else if (pin.toString().equals(_pin)) {
                deactivatePanic(false);

            } else {
                // failCount goes from 0 to 3 across the first three misses, each showing the
                // incorrect-PIN dialog; from the fourth miss on the forgot-PIN dialog appears
                // instead and the count stops rising.
                if (failCount >= 3) {
                    AlertDialogBuilder.PanicForgotPinDialog(context, this);
                } else {
                    failCount++;
                    AlertDialogBuilder.IncorrectPinDialog(context);
                }

                animator.start();

                // The buffer is rebuilt with one placeholder per stored PIN character, so the next
                // attempt starts empty.
                pin.setLength(0);
                for (int i = 0; i < _pin.length(); i++) {
                    pin.append(empty);
                }
                pin_textView.setText(pin);
            }
        }
    }

    /**
     * Starts the counter from the current moment and saves that start so continueIfPause can
     * resume from it.
     */
    public void resetTimer() {
        begin = true;
        calendar = Calendar.getInstance();
        contentTimerUtil.startTimer(calendar);
    }

    /**
     * contentTimerUtil is only created in onCreateView, so a call before then does nothing.
     */
    public void stopTimer() {
        if (contentTimerUtil != null) contentTimerUtil.stopTimer();
    }

    /**
     * Restarts the counter from the saved start only after resetTimer has run; before that there
     * is no start time.
     */
    public void continueIfPause() {
        if (begin) {
            contentTimerUtil.startTimer(calendar);
        }
    }

    /**
     * Builds a PIN of the same length as the stored one, each character a digit 0 to 9 from
     * SecureRandom; a four-digit stored PIN yields four random digits, leading zeros included.
     */
    private String randomPinGenerator() {
        SecureRandom random = new SecureRandom();
        StringBuilder pin = new StringBuilder();
        String lastPin = UserSettingManager.getUserSetting().getPin();
        for (int i = 0; i < lastPin.length(); i++) {
            pin.append(random.nextInt(10));
        }

        return pin.toString();
    }

    /**
     * Sends the user id and a freshly generated PIN to the server. The PIN is saved as the
     * temporary PIN only when the response status is true, so insertAction accepts it only after
     * the server reports success.
     */
    public void forgotPin() {
        //Forgot pin
        String userId = ProfileManager.getProfile().getUserID();
        final String pin = randomPinGenerator();

        RequestApi.getInstance().forgotPin(context, userId, pin, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // alertDialog is assigned here and dismissed in the completion and error
                // callbacks, so those rely on this callback having run first.
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_panic ", "show forgot pin response " + response);
                alertDialog.dismiss();

                StringToJson json = new StringToJson(response);
                if (json.getStatus()) {
                    AlertDialogBuilder.GeneralInfoDialog(
                            context,
                            context.getString(R.string.general_forgotPinSent_title),
                            context.getString(R.string.general_forgotPinSent_message));

                    PreferenceManager.setTemporaryPinPreference(context, pin);
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_panic ", "show forgot pin error " + error);
                alertDialog.dismiss();

                // On a failed request the loading dialog closes and the error text taken from the
                // Volley error is shown with no title.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * Reports the deactivation with the token, the selected group and the last known coordinates.
     * Without a last location both coordinates are sent as empty strings; otherwise they are the
     * numbers turned into text.
     */
    private void deactivatePanic(final Boolean isTemporaryPin) {
        String latitude = "";
        String longitude = "";

        if (ManageGooglePlayService.getLastLocation() != null) {
            latitude = "" + ManageGooglePlayService.getLastLocation().getLatitude();
            longitude = "" + ManageGooglePlayService.getLastLocation().getLongitude();
        }

        String token = UserSettingManager.getUserSetting().getToken();
        String groupId = GroupManager.getSelectedGroup().getGroupID();

        RequestApi.getInstance().panicDeactivate(
                context,
                token,
                groupId,
                latitude,
                longitude,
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
                        LogManager.ShowLog("bc207_panic ", "show deactivate panic response " + response);
                        alertDialog.dismiss();

                        StringToJson json = new StringToJson(response);
                        // Only a true status ends the panic locally: the dialog (told whether the
                        // temporary PIN was used), the siren stop and the counter stop. A false
                        // status just closes the loading dialog and leaves the siren and counter
                        // running.
                        if (json.getStatus()) {
                            AlertDialogBuilder.PanicDeactivateDialog(context, isTemporaryPin);

                            BaseActivity.stopPanicSiren();

                            PanicTimerFragment.this.stopTimer();
                        }
                    }


                    // On failure only the loading dialog closes; no message is shown, and the
                    // siren and counter keep running.
                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_panic ", "show deactivate panic error " + error);
                        alertDialog.dismiss();
                    }
                });
    }


}
