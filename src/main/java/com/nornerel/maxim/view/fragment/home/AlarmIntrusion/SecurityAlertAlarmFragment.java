/*
 * Shows the PIN pad that appears while an intrusion alarm is going off, with the triggered
 * sensor's name blinking and a timer running. All twelve keys reach insertAction through onClick.
 * That method edits the slot buffer, redraws it masked, and checks the entry against the stored
 * PIN or a temporary one once the last slot holds a digit. A match calls disarmAlarm on the host
 * SecurityAlarmActivity, while a miss shakes the pad, shows a dialog and empties the slots.
 * forgotPin asks the server to accept a fresh random PIN and, on success, saves it as the
 * temporary PIN that insertAction also accepts.
 */
package com.nornerel.maxim.view.fragment.home.AlarmIntrusion;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.AnimatorUtil;
import com.nornerel.maxim.util.ContentTimerUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.SecurityAlarmActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.security.SecureRandom;
import java.util.Calendar;

public class SecurityAlertAlarmFragment extends BaseFragment {
    private View mainView;
    private SecurityAlarmActivity securityAlarmActivity;
    private TextView zone_textView, timer_textView, pin_textView;
    private RelativeLayout shake_relativeLayout;

    private Button one_button, two_button, three_button, four_button, five_button, six_button, seven_button, eight_button, nine_button, zero_button, clear_button;
    private ImageButton del_imageButton;
    private String one, two, three, four, five, six, seven, eight, nine, zero, clear, backspace;

    private ContentTimerUtil contentTimerUtil;
    private Calendar calendar;

    private Animator animator;

    /**
     * Counts wrong complete entries. Once it reaches 3 it stops growing, so the fourth and every
     * later miss shows the forgot-PIN dialog instead of the incorrect-PIN one.
     */
    private int failCount = 0;
    /**
     * Set in onStart, so onResume restarts the timer only after the fragment has started at least
     * once.
     */
    private boolean begin = false;

    private String empty, asterisk;
    /**
     * Holds one character per PIN slot, either the empty-slot marker or a typed digit. Slots fill
     * left to right, so the entry is complete only when the last slot holds a digit.
     */
    private StringBuilder pin = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_alertalarm, container, false);
        securityAlarmActivity = (SecurityAlarmActivity) getActivity();

        initialView();
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
        begin = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer with the Calendar captured in initialView rather than a new one.
        continueIfPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while the fragment is not in the foreground; onResume starts it again.
        stopTimer();
    }

    private void initialView() {
        shake_relativeLayout = mainView.findViewById(R.id.alertalarm_shake_relativeLayout);
        // Builds the horizontal shake played on a wrong PIN. The pad swings out to 25 px each way,
        // then damps to 15 and 6 before settling at 0, over 500 ms.
        animator = ObjectAnimator.ofFloat(shake_relativeLayout, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        animator.setInterpolator(new CycleInterpolator(5));
        animator.setDuration(500);
        zone_textView = mainView.findViewById(R.id.alertalarm_zone_textView);
        timer_textView = mainView.findViewById(R.id.alertalarm_timer_textView);
        pin_textView = mainView.findViewById(R.id.alertalarm_pin_textView);
        // The sensor name is shown, and made to blink, only when the activity has a triggered
        // alarm; otherwise the zone text keeps its layout value.
        if (securityAlarmActivity.getTriggeredAlarm() != null) {
            AnimatorUtil.textBlink(zone_textView);
            zone_textView.setText(securityAlarmActivity.getTriggeredAlarm().getSensorName());
        }
        contentTimerUtil = new ContentTimerUtil(timer_textView);
        // Captured once at view creation and reused on every resume, so the timer keeps the same
        // start point.
        calendar = Calendar.getInstance();
        contentTimerUtil.startTimer(calendar);

        empty = getString(R.string.empty);
        asterisk = getString(R.string.asterisk);
        // Creates one empty slot per character of the stored PIN. For example, a 4-digit PIN gives
        // four empty markers before any key is pressed.
        for (int i = 0; i < UserSettingManager.getUserSetting().getPin().length(); i++) {
            pin.append(empty);
        }
        pin_textView.setText(pin);


        one_button = mainView.findViewById(R.id.alertalarm_one_button);
        two_button = mainView.findViewById(R.id.alertalarm_two_button);
        three_button = mainView.findViewById(R.id.alertalarm_three_button);
        four_button = mainView.findViewById(R.id.alertalarm_four_button);
        five_button = mainView.findViewById(R.id.alertalarm_five_button);
        six_button = mainView.findViewById(R.id.alertalarm_six_button);
        seven_button = mainView.findViewById(R.id.alertalarm_seven_button);
        eight_button = mainView.findViewById(R.id.alertalarm_eight_button);
        nine_button = mainView.findViewById(R.id.alertalarm_nine_button);
        zero_button = mainView.findViewById(R.id.alertalarm_zero_button);
        clear_button = mainView.findViewById(R.id.alertalarm_clear_button);
        del_imageButton = mainView.findViewById(R.id.alertalarm_del_button);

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

        // Each button's tag is the string its key stands for. insertAction matches the clear and
        // backspace tags and treats any other tag as a digit to insert.
        one_button.setTag(one);
        two_button.setTag(two);
        three_button.setTag(three);
        four_button.setTag(four);
        five_button.setTag(five);
        six_button.setTag(six);
        seven_button.setTag(seven);
        eight_button.setTag(eight);
        nine_button.setTag(nine);
        zero_button.setTag(zero);
        clear_button.setTag(clear);
        del_imageButton.setTag(backspace);

        one_button.setOnClickListener(this);
        two_button.setOnClickListener(this);
        three_button.setOnClickListener(this);
        four_button.setOnClickListener(this);
        five_button.setOnClickListener(this);
        six_button.setOnClickListener(this);
        seven_button.setOnClickListener(this);
        eight_button.setOnClickListener(this);
        nine_button.setOnClickListener(this);
        zero_button.setOnClickListener(this);
        clear_button.setOnClickListener(this);
        del_imageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alertalarm_one_button:
            case R.id.alertalarm_two_button:
            case R.id.alertalarm_three_button:
            case R.id.alertalarm_four_button:
            case R.id.alertalarm_five_button:
            case R.id.alertalarm_six_button:
            case R.id.alertalarm_seven_button:
            case R.id.alertalarm_eight_button:
            case R.id.alertalarm_nine_button:
            case R.id.alertalarm_zero_button:
            case R.id.alertalarm_clear_button:
            case R.id.alertalarm_del_button:
                // All twelve keys take the same path, and the tag set in initialView decides the
                // action.
                insertAction((String) v.getTag());
                break;
        }
    }

    private void insertAction(String tag) {
        String key, truePin;
        key = tag;
        // A missing stored PIN is treated as an empty string, so clear builds zero slots.
        if (UserSettingManager.getUserSetting().getPin() != null) {
            truePin = UserSettingManager.getUserSetting().getPin();
        } else {
            truePin = "";
        }

        int position = 0;
        // Clear rebuilds the buffer as all empty slots, one per stored PIN character.
        if (key.equals(clear)) {
            pin.setLength(0);
            for (int i = 0; i < truePin.length(); i++)
                pin.append(empty);
        } else if (key.equals(backspace)) {
            // Backspace finds the last slot that is not empty and blanks it, so slots [7,3,_,_]
            // give position 1 and leave [7,_,_,_]. With every slot empty, position stays 0 and
            // slot 0 is blanked again, so nothing changes.
            position = 0;
            for (int i = 0; i < pin.length(); i++) {
                String index = String.valueOf(pin.charAt(i));
                if (!index.equals(empty))
                    position = i;
            }
            pin.replace(position, position + 1, empty);
        } else {
            // A digit is taken only while the last slot is still empty. Once all slots are filled,
            // further digits are ignored until the entry is checked and reset, or cleared.
            if (pin.length() > 0) {
                if (!Character.isDigit(pin.charAt(pin.length() - 1))) {
                    // fill the first empty slot, or the first slot if none is empty
                    for (int i = 0; i < pin.length(); i++) {
                        String index = String.valueOf(pin.charAt(i));
                        if (index.equals(empty)) {
                            position = i;
                            break;
                        }
                    }
                    // replace swaps one slot character for the key string, so the buffer keeps its
                    // length when the key is a single character.
                    pin.replace(position, position + 1, key);
                }
            }
        }
        // The display never shows typed digits: each filled slot becomes an asterisk and every
        // other slot an empty marker.
        StringBuilder pinSB = new StringBuilder();
        for (int i = 0; i < pin.length(); i++)
            if (Character.isDigit(pin.charAt(i)))
                pinSB.append(asterisk);
            else pinSB.append(empty);
        pin_textView.setText(pinSB);

        // only check once every slot is filled
        if (pin.length() > 0 && Character.isDigit(pin.charAt(pin.length() - 1))) {
            // The temporary PIN is compared only when one is stored, and either it or the stored
            // PIN unlocks. contentEquals compares the String with the StringBuilder's current
            // characters.
            if ((!PreferenceManager.getTemporaryPinPreference(context).equals("")
                    && PreferenceManager.getTemporaryPinPreference(context).contentEquals(pin))
                    || pin.toString().equals(truePin)) {
                securityAlarmActivity.disarmAlarm();
            } else {
                // Misses 1 to 3 raise failCount from 0 to 3 and show the incorrect-PIN dialog. The
                // fourth miss finds 3 and opens the forgot-PIN dialog, passing this fragment
                // along.
                if (failCount >= 3) {
                    AlertDialogBuilder.AlarmForgotPinDialog(context, this);
                } else {
                    failCount++;
                    AlertDialogBuilder.IncorrectPinDialog(context);
                }
                animator.start();

                // A wrong entry is wiped so the next attempt starts from empty slots. The view
                // gets the raw empty-slot buffer, which matches the masked form when no digit is
                // present.
                pin.setLength(0);
                for (int i = 0; i < truePin.length(); i++)
                    pin.append(empty);
                pin_textView.setText(pin);
            }
        }
    }

    private void stopTimer() {
        // The null check makes this a no-op if the timer was never created.
        if (contentTimerUtil != null) contentTimerUtil.stopTimer();
    }

    private void continueIfPause() {
        if (begin) {
            contentTimerUtil.startTimer(calendar);
        }
    }

    private String randomPinGenerator() {
        // Builds a PIN the same length as the stored one, each digit drawn from 0 to 9 by
        // SecureRandom. A length of 4 gives a string such as "0583".
        SecureRandom random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < UserSettingManager.getUserSetting().getPin().length(); i++) {
            int x = random.nextInt(10);
            stringBuilder.append(x);
        }
        return stringBuilder.toString();
    }

    public void forgotPin() {
        final String userID = ProfileManager.getProfile().getUserID();
        // Generated here and sent with the request. The same value is saved as the temporary PIN
        // only after the server reports success.
        final String pin = randomPinGenerator();
        RequestApi.getInstance().forgotPin(context, userID, pin, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The loading dialog is kept in the listener so both completion and error can
                // dismiss it.
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String string) throws Exception {
                super.onRequestCompleted(string);
                LogManager.ShowLog("bc207_alarm ", "show forgot pin response " + string);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(string);
                // On a false status the loading dialog closes, but nothing else is shown and no
                // temporary PIN is saved.
                if (stringToJson.getStatus()) {
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_forgotPinSent_title), context.getString(R.string.general_forgotPinSent_message));
                    PreferenceManager.setTemporaryPinPreference(context, pin);
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) throws Exception {
                super.onRequestError(volleyError);
                LogManager.ShowLog("bc207_alarm ", "show forgot pin error " + volleyError);
                alertDialog.dismiss();
                // The error dialog has an empty title and shows the message that StringToJson
                // extracts from the Volley error.
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(volleyError));
            }
        });
    }
}
