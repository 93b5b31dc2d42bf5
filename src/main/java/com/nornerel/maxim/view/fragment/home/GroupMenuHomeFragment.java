/*
 * Builds the group home dashboard, a banner, up to four tiles and an alarm button, from the
 * currently selected group, and routes taps to the parent GroupMenuFragment or to MainActivity.
 * initialView fills the tiles and tags each one with a GroupMenuFragment module code. onClick
 * dispatches on that tag, or on the view ID when there is no tag, so changing a tag changes what
 * the tile does; disableFunction and enableFunction rely on this. Community groups also register a
 * broadcast receiver that keeps the alarm icon in step with the armed state. A defect-list request
 * stored in shared preferences runs each time the view is built.
 */
package com.nornerel.maxim.view.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.smarthome.AlarmManager;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

public class GroupMenuHomeFragment extends BaseFragment {

    private View mainView;
    private TextView stage_textView;
    private ImageView banner_imageView;
    private ImageButton alarm_imageButton;
    private RelativeLayout one_relativeLayout, two_relativeLayout, three_relativeLayout, four_relativeLayout;
    private ImageView one_imageView, two_imageView, three_imageView, four_imageView;
    private TextView one_textView, two_textView, three_textView, four_textView;

    private MainActivity mainActivity;
    private GroupMenuFragment fragment;

    private ImageButton qrCode_button;
    private GroupMember groupmember;

    private MyDBHandler myDBHandler;

    private CircleImageView profile_imageView;
    private TextView groupName_textView;
    /**
     * Reacts only to the "maxim_alarm_trigger_filter" action; requireNonNull throws if a broadcast
     * arrives with no action. initialView registers it only for community groups.
     */
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogManager.ShowLog("bc207_menu ", "receive broadcast - alarm receiver");
            String action = Objects.requireNonNull(intent.getAction());
            switch (action) {
                case "maxim_alarm_trigger_filter":
                    setAlarmStatus();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainActivity and myDBHandler must be set before initialView runs, because initialView
        // uses both.
        mainView = inflater.inflate(R.layout.fragment_menu_home, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        initialView();
        return mainView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is attempted in both onDetach and onDestroy. The catch absorbs the
        // IllegalArgumentException Android throws for a receiver that is not registered, which is
        // the case for non-community groups and for whichever of the two calls comes second.
        try {
            mainActivity.unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            mainActivity.unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Every clickable view uses this fragment as its listener. A view's tag, or its ID when it has
     * no tag, decides what onClick does.
     */
    private void initialView() {
        stage_textView = mainView.findViewById(R.id.home_stage_textView);
        groupName_textView = mainView.findViewById(R.id.home_groupName_textView);
        profile_imageView = mainView.findViewById(R.id.home_profile_imageView);
        ImageFileLoader.displayImage(ProfileManager.getProfile().getUrl(), profile_imageView, 2);
        // The profile picture is tagged MODULE_PROFILE, so its tap goes through the tag switch in
        // onClick and opens the profile view.
        profile_imageView.setTag(GroupMenuFragment.MODULE_PROFILE);
        profile_imageView.setOnClickListener(this);
        banner_imageView = mainView.findViewById(R.id.home_banner_imageView);
        alarm_imageButton = mainView.findViewById(R.id.home_alarm_imageButton);
        alarm_imageButton.setOnClickListener(this);

        one_relativeLayout = mainView.findViewById(R.id.home_one_relativeLayout);
        two_relativeLayout = mainView.findViewById(R.id.home_two_linearLayout);
        three_relativeLayout = mainView.findViewById(R.id.home_three_linearLayout);
        four_relativeLayout = mainView.findViewById(R.id.home_four_relativeLayout);
        one_relativeLayout.setOnClickListener(this);
        two_relativeLayout.setOnClickListener(this);
        three_relativeLayout.setOnClickListener(this);
        four_relativeLayout.setOnClickListener(this);
        one_imageView = mainView.findViewById(R.id.home_one_imageView);
        two_imageView = mainView.findViewById(R.id.home_two_imageView);
        three_imageView = mainView.findViewById(R.id.home_three_imageView);
        four_imageView = mainView.findViewById(R.id.home_four_imageView);
        one_textView = mainView.findViewById(R.id.home_one_textView);
        two_textView = mainView.findViewById(R.id.home_two_textView);
        three_textView = mainView.findViewById(R.id.home_three_textView);
        four_textView = mainView.findViewById(R.id.home_four_textView);

        qrCode_button = mainView.findViewById(R.id.profile_qrCode_button);
        qrCode_button.setOnClickListener(this);

        // Starts the defect-list request before any check on the selected group; the result is
        // only written to preferences and is not shown here.
        getDefectCategories();

        if (GroupManager.getSelectedGroup() != null) {
            groupName_textView.setText(GroupManager.getGroupName());
            // post defers the check until the text has been laid out, when getLineCount reflects
            // the real wrapping. A name that wraps to two or more lines gives the profile picture
            // a 20dp bottom margin; otherwise it gets 10dp.
            groupName_textView.post(new Runnable() {
                @Override
                public void run() {
                    if (groupName_textView.getLineCount() > 1)
                        AdjustUtil.setMargins(profile_imageView, 0,0,0,AdjustUtil.dpConverter(context, 20));
                    else
                        AdjustUtil.setMargins(profile_imageView, 0,0,0,AdjustUtil.dpConverter(context, 10));
                }
            });
            // Color.parseColor throws IllegalArgumentException on a malformed colour string; the
            // catch keeps the layout's default text colour.
            try {
                groupName_textView.setTextColor(Color.parseColor(GroupManager.getSelectedGroup().getClientTextColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            groupName_textView.setOnClickListener(this);
            // Community groups get all four tiles: community, panic alert, intercom and nearby,
            // plus the alarm button.
            if (GroupManager.getSelectedGroup().getType() == GroupTypeMananger.getCommunityType()) {
                ImageFileLoader.displayImage(GroupManager.getSelectedGroup().getClientBackground(), banner_imageView, 4);
                one_textView.setText(getString(R.string.home_myCommunity));
                two_textView.setText(getString(R.string.home_panicAlert));
                three_textView.setText(getString(R.string.home_intercom));
                four_textView.setText(getString(R.string.home_awesomeNearby));

                one_imageView.setImageResource(R.drawable.image_home_community);
                two_imageView.setImageResource(R.drawable.image_home_panicalert);
                three_imageView.setImageResource(R.drawable.image_home_intercom);
                four_imageView.setImageResource(R.drawable.image_home_nearby);

                one_relativeLayout.setTag(GroupMenuFragment.MODULE_COMMUNITY);
                two_relativeLayout.setTag(GroupMenuFragment.MODULE_PANICALERT);
                three_relativeLayout.setTag(GroupMenuFragment.MODULE_INTERCOM);
                four_relativeLayout.setTag(GroupMenuFragment.MODULE_NEARBY);
                alarm_imageButton.setTag(GroupMenuFragment.MODULE_ALARM);

                // The receiver is registered only in this branch, so the icon updates live only
                // for community groups.
                IntentFilter filter = new IntentFilter("maxim_alarm_trigger_filter");
                mainActivity.registerReceiver(alarmReceiver, filter);

                // The alarm button appears only when a group alarm exists in the local database.
                // Its icon comes from the group record reloaded from the database by ID. "ARMED"
                // shows the armed image and any other status shows the disarmed one. If the lookup
                // returns null, the icon from the layout is kept.
                if (AlarmManager.getGroupAlarm(myDBHandler,GroupManager.getSelectedGroup().getGroupID()) != null) {
                    alarm_imageButton.setVisibility(View.VISIBLE);
                    Group group = GroupManager.getGroupByLongID(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
                    if (group != null) {
                        if (group.getAlarmStatus().equals("ARMED")) {
                            alarm_imageButton.setImageResource(R.drawable.image_arm);
                        } else {
                            alarm_imageButton.setImageResource(R.drawable.image_disarm_v2);
                        }
                    }
                } else {
                    alarm_imageButton.setVisibility(View.GONE);
                }

                // This runs after the alarm visibility is set, so "HIDDEN" tenant status always
                // ends with the panic and intercom tiles locked and the alarm button hidden.
                if (GroupManager.getSelectedGroup().getTenantStatus().equals("HIDDEN")) {
                    disableFunction();
                }

                // Stage 2 shows the construction label and stage 3 the home_vp label. Any other
                // stage hides the label with INVISIBLE, which keeps its space in the layout, and
                // clears the text.
                if (GroupManager.getSelectedGroup().getStage() == 2) {
                    stage_textView.setVisibility(View.VISIBLE);
                    stage_textView.setText(context.getString(R.string.home_construction));
                } else if (GroupManager.getSelectedGroup().getStage() == 3) {
                    stage_textView.setVisibility(View.VISIBLE);
                    stage_textView.setText(context.getString(R.string.home_vp));
                } else {
                    stage_textView.setVisibility(View.INVISIBLE);
                    stage_textView.setText("");
                }

            } else {
                // Other group types show only tiles two and four, panic alert and nearby, and
                // remove tiles one and three with GONE. The margins are reset so the two tiles
                // fill the space: tile two gets 16dp left, top and right and 8dp bottom; tile four
                // gets 16dp left, 8dp top, 16dp right and 16dp bottom. That leaves a 16dp gap
                // (8+8) between them.
                ImageFileLoader.displayImage(GroupManager.getSelectedGroup().getBannerImageSource(), banner_imageView, 4);
                two_textView.setText(getString(R.string.home_panicAlert));
                four_textView.setText(getString(R.string.home_awesomeNearby));

                two_imageView.setImageResource(R.drawable.image_home_panicalert);
                four_imageView.setImageResource(R.drawable.image_home_nearby);

                two_relativeLayout.setTag(GroupMenuFragment.MODULE_PANICALERT);
                four_relativeLayout.setTag(GroupMenuFragment.MODULE_NEARBY);

                one_relativeLayout.setVisibility(View.GONE);
                three_relativeLayout.setVisibility(View.GONE);

                AdjustUtil.setMargins(two_relativeLayout, AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 8));
                AdjustUtil.setMargins(four_relativeLayout, AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 8), AdjustUtil.dpConverter(context, 16), AdjustUtil.dpConverter(context, 16));
            }
        } else {
            // With no selected group there is nothing to show, so MainActivity opens the group
            // selection page.
            mainActivity.showSelectionMenuPage();
        }
    }

    /**
     * Must be called before any tap reaches onClick, because most branches call methods on this
     * parent. GroupMenuFragment calls it before switching the fragment in.
     */
    public void setFragment(GroupMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A tag present on a view must be an Integer module code; the cast fails for any other type.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int module = (Integer) v.getTag();
            switch (module) {
                case GroupMenuFragment.MODULE_COMMUNITY:
                    fragment.showCommunityView(null);
                    break;
                case GroupMenuFragment.MODULE_PANICALERT:
                    // A PIN that is null or empty sends the user to setup first. Otherwise the
                    // panic screen opens.
                    if (UserSettingManager.getUserSetting().getPin() == null || UserSettingManager.getUserSetting().getPin().equals("")) {
                        mainActivity.startSetupActivity(this);
                    } else {
                        mainActivity.startPanicActivity();
                    }
                    break;
                case GroupMenuFragment.MODULE_INTERCOM:
                    // A trial user gets an access-denied toast instead of the intercom screen.
                    if (PreferenceManager.getTrialPreference(context)) {
                        ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                    } else {
                        fragment.showIntercomView();
                    }
                    break;
                case GroupMenuFragment.MODULE_NEARBY:
                    fragment.showNearByView();
                    break;
                // The alarm tap goes through three checks in order: trial users get a toast; users
                // without a PIN go to setup; users whose group has no alarm panel get an info
                // dialog with an empty title. Only after all three does the alarm view open.
                case GroupMenuFragment.MODULE_ALARM:
                    if (PreferenceManager.getTrialPreference(context)) {
                        ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                    } else {
                        if (UserSettingManager.getUserSetting().getPin() == null || UserSettingManager.getUserSetting().getPin().equals("")) {
                            mainActivity.startSetupActivity(this);
                        } else {
                            if (AlarmManager.getGroupAlarm(myDBHandler, GroupManager.getSelectedGroup().getGroupID()) != null) {
                                fragment.showAlarmIntrusionView();
                            } else {
                                AlertDialogBuilder.GeneralInfoDialog(context, "", getString(R.string.home_noAlarmPanel_message));
                            }
                        }
                    }
                    break;
                case GroupMenuFragment.MODULE_PROFILE:
                    fragment.showProfileView();
                    break;
                // Tiles locked by disableFunction land here and only show the temporarily-inactive
                // dialog.
                case GroupMenuFragment.MODULE_DISABLED:
                    AlertDialogBuilder.GeneralInfoDialog(context, getString(R.string.home_tempInactive_title), getString(R.string.home_tempInactive_message));
                    break;
            }
        } else {
            // Untagged views are told apart by ID: the group name and the QR code button.
            int id = v.getId();
            switch (id) {
                case R.id.home_groupName_textView:
                    // The group name opens group info only when the group status is not 2 and the
                    // tenant status is not "INACTIVE"; otherwise the tap does nothing.
                    if (GroupManager.getSelectedGroup().getStatus() != 2) {
                        if (GroupManager.getSelectedGroup().getTenantStatus().equals("INACTIVE")) {
                            break;
                        } else
                        {
                            mainActivity.showGroupInfoView(GroupManager.getSelectedGroup());
                            break;
                        }
                    }
                    break;
                case R.id.profile_qrCode_button:
                    // Looks up the group-member record for the current user's ID and passes both
                    // the ID and the record to the QR code dialog.
                    groupmember = GroupMemberManager.findGroupMember(myDBHandler, ProfileManager.getProfile().getUserID());
                    AlertDialogBuilder.ProfileQrcodeDialog(context, ProfileManager.getProfile().getUserID(), groupmember);
                    break;
            }
        }
    }

    /**
     * Re-checks only the alarm button's visibility, and only for community groups; it does not
     * touch the icon, the tiles or the locked state.
     */
    public void refreshView() {
        if (GroupManager.getSelectedGroup().getType() == GroupTypeMananger.getCommunityType()) {
            if (AlarmManager.getGroupAlarm(myDBHandler, GroupManager.getSelectedGroup().getGroupID()) != null) {
                alarm_imageButton.setVisibility(View.VISIBLE);
            } else {
                alarm_imageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Locks tiles two and three by dimming them to 50% and retagging them MODULE_DISABLED, so
     * their taps show the inactive dialog. It also hides the alarm button. enableFunction restores
     * full opacity and the panic and intercom tags.
     */
    public void disableFunction() {
        two_relativeLayout.setAlpha(0.5f);
        three_relativeLayout.setAlpha(0.5f);
        two_relativeLayout.setTag(GroupMenuFragment.MODULE_DISABLED);
        three_relativeLayout.setTag(GroupMenuFragment.MODULE_DISABLED);
        alarm_imageButton.setVisibility(View.GONE);
    }

    public void enableFunction() {
        two_relativeLayout.setAlpha(1.0f);
        three_relativeLayout.setAlpha(1.0f);
        two_relativeLayout.setTag(GroupMenuFragment.MODULE_PANICALERT);
        three_relativeLayout.setTag(GroupMenuFragment.MODULE_INTERCOM);
        // Alarm visibility is decided again from the database rather than restored from before, so
        // it matches whether a group alarm exists now.
        if (AlarmManager.getGroupAlarm(myDBHandler, GroupManager.getSelectedGroup().getGroupID()) != null) {
            alarm_imageButton.setVisibility(View.VISIBLE);
        } else {
            alarm_imageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the armed state from the in-memory selected group, whereas initialView reads it from
     * the database record.
     */
    private void setAlarmStatus() {
        if (alarm_imageButton != null) {
            if (GroupManager.getSelectedGroup() != null) {
                if (GroupManager.getSelectedGroup().getAlarmStatus().equals("ARMED")) {
                    // Drawables loaded from the same resource share one ConstantState, so this
                    // comparison tells whether the button already shows the armed image and skips
                    // setting it again.
                    if (alarm_imageButton.getDrawable().getConstantState() != Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_arm)).getConstantState()) {
                        alarm_imageButton.setImageResource(R.drawable.image_arm);
                    }
                } else {
                    if (alarm_imageButton.getDrawable().getConstantState() != Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_disarm_v2)).getConstantState()) {
                        alarm_imageButton.setImageResource(R.drawable.image_disarm_v2);
                    }
                }
            }
        }
    }

    /**
     * Sends the user token and the selected group's community credential to the defect-list call.
     * On success it stores the response's getDefectLimit() value as the boolean "DEFECT_NEW" in
     * the private "DEFECT" preferences, written asynchronously by apply(). The start and error
     * callbacks only call the base class and change nothing on screen.
     */
    private void getDefectCategories() {
        String userToken = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().defectList(requireContext(), userToken, credential, new ApiRequestListener<String>() {
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
            }
            @Override
            public void onRequestCompleted(String serverData) throws Exception {
                super.onRequestCompleted(serverData);
                final StringToJson serverDataObject = new StringToJson(serverData);

                SharedPreferences prefs = requireContext().getSharedPreferences("DEFECT", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("DEFECT_NEW", serverDataObject.getDefectLimit()).apply();
            }
            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
            }
        });
    }
}
