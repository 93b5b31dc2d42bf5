/*
 * Shows the receiving side of an active panic alert: a blinking title, the sender's photo and
 * name, when the alert started with a running elapsed-time counter, a map of the alert location or
 * a no-GPS notice, and a count of other active alerts. The hosting AlertPanicActivity is cast from
 * getActivity, told to trigger in onCreateView, and given resolution when the acknowledge panel is
 * tapped. The public openMap, loadProfile and setTimer fill in the data. The begin flag and saved
 * calendar let onResume restart the counter that onStop halted.
 */
package com.nornerel.maxim.view.fragment.home.PanicAlert;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornerel.maxim.R;
import com.nornerel.maxim.gcm.ManageGoogleMap;
import com.nornerel.maxim.manager.nornerel.ActiveDialogManager;
import com.nornerel.maxim.manager.nornerel.SecurityAlertManager;
import com.nornerel.maxim.util.AnimatorUtil;
import com.nornerel.maxim.util.ContentTimerUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.activity.AlertPanicActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

public class AlertPanicHomeFragment extends BaseFragment {
    private View mainView;
    private AlertPanicActivity alertPanicActivity;

    private LinearLayout acknowledge_linearLayout, noGps_linearLayout;
    private FrameLayout map_frameLayout;

    private TextView title_textView, senderName_textView, date_textView, time_textView,
            timer_textView, amount_textView;

    private CircleImageView sender_imageView;
    private FloatingActionButton myLocation_floatingButton;

    private ContentTimerUtil contentTimerUtil;

    /**
     * Set once setTimer has run; until then onResume has no start time and leaves the counter
     * alone.
     */
    private boolean begin = false;
    /**
     * Alert start time parsed in setTimer and reused on every resume, so the counter always
     * restarts from the same start.
     */
    private Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_alertpanic_home, container, false);
        alertPanicActivity = (AlertPanicActivity) getActivity();

        // Binding comes first, so every view field of this fragment is already set when
        // triggerPanic runs.
        initialView();

        alertPanicActivity.triggerPanic();

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counter is halted in onStop, so it is restarted here from the saved start; a resume
        // before setTimer starts nothing.
        if (begin) contentTimerUtil.startTimer(calendar);

        // Recounted on every resume rather than once, so the badge matches the active list at the
        // moment the screen returns.
        loadAmount();

    }

    @Override
    public void onStop() {
        super.onStop();

        stopTimer();
    }

    public void initialView() {
        acknowledge_linearLayout = mainView.findViewById(R.id.home_acknowledge_linearLayout);
        noGps_linearLayout = mainView.findViewById(R.id.home_noGps_linearLayout);
        acknowledge_linearLayout.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.home_title_textView);
        senderName_textView = mainView.findViewById(R.id.home_senderName_textView);
        date_textView = mainView.findViewById(R.id.home_date_textView);
        time_textView = mainView.findViewById(R.id.home_time_textView);
        timer_textView = mainView.findViewById(R.id.home_timer_textView);
        amount_textView = mainView.findViewById(R.id.home_amount_textView);

        contentTimerUtil = new ContentTimerUtil(timer_textView);

        AnimatorUtil.textBlink(title_textView);

        map_frameLayout = mainView.findViewById(R.id.map_frameLayout);

        sender_imageView = mainView.findViewById(R.id.home_sender_imageView);
        myLocation_floatingButton = mainView.findViewById(R.id.home_myLocation_floatingButton);

        myLocation_floatingButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_acknowledge_linearLayout:
                alertPanicActivity.resolvePanic();
                break;
            case R.id.home_myLocation_floatingButton:
                ManageGoogleMap.moveCamera();
                break;
        }
    }

    /**
     * Stores the location and the panic marker through ManageGoogleMap's static setters before
     * initialize, then chooses between map and notice. Only exactly 0,0 counts as no fix:
     * openMap(a, 0, 0, name) shows the no-GPS panel and hides the map and locate button, while 0,
     * 12.5 still shows the map.
     */
    public void openMap(Activity activity, double latitude, double longitude, String locName) {
        ManageGoogleMap.setLocLatitude(latitude);
        ManageGoogleMap.setLocLongitude(longitude);
        ManageGoogleMap.setLocName(locName);
        ManageGoogleMap.setLocMarker(SecurityAlertManager.PANIC_ICON_MARKER);
        ManageGoogleMap.initialize(activity);

        if (latitude == 0 && longitude==0){
            noGps_linearLayout.setVisibility(View.VISIBLE);
            map_frameLayout.setVisibility(View.GONE);
            myLocation_floatingButton.hide();
        } else {
            map_frameLayout.setVisibility(View.VISIBLE);
            noGps_linearLayout.setVisibility(View.GONE);
            myLocation_floatingButton.show();
        }
    }

    /**
     * Either argument may be null: a null or empty image path leaves the current image, and a null
     * name leaves the current text.
     */
    public void loadProfile(String imageProfile, String userName) {
        //Load the image profile and user name
        if (imageProfile != null && !imageProfile.equals(""))
            ImageFileLoader.displayImage(imageProfile, sender_imageView, 2);

        if (userName != null) senderName_textView.setText(userName);
    }

    private void loadAmount() {
        //Show the amount of active panic alerts when there is more than one
        int amount = ActiveDialogManager.getActivePanicAlerts().size();
        // A count of one is just this alert, so the badge only appears from two upward; INVISIBLE
        // keeps its layout space.
        if (amount > 1) {
            amount_textView.setText(String.valueOf(amount));
            amount_textView.setVisibility(View.VISIBLE);
        } else {
            amount_textView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Starts the elapsed counter from timeStart and records it in begin and calendar for later
     * resumes, then splits the formatted alert date on spaces. Tokens one to four become the date
     * line and five and six the time line, so tokens A B C D E F give "A B C D" and "E F". The
     * formatted string needs at least six tokens or the indexing throws.
     */
    public void setTimer(String timeStart) {
        begin = true;
        calendar = DateBuilder.getCalendar(timeStart);
        contentTimerUtil.startTimer(calendar);

        String date = DateBuilder.getPanicAlertDate(FormatUtil.stringToDate(timeStart));
        String[] dateTime = date.split(" ");
        String datePart = (dateTime[0] + " " + dateTime[1] + " " + dateTime[2] + " " + dateTime[3]);
        String timePart = (dateTime[4] + " " + dateTime[5]);

        date_textView.setText(datePart);
        time_textView.setText(timePart);

    }

    private void stopTimer() {
        contentTimerUtil.stopTimer();
    }

}
