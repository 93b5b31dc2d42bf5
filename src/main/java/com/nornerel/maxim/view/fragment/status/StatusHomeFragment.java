/*
 * Root status screen. It shows the profile name, the profile picture and a count of pending
 * requests, and it routes taps to the parent StatusFragment's navigation methods. A guest login
 * hides the settings button and the request and calendar rows, shows a logout button, and skips
 * profile loading. For a signed-in user, setupProfile loads three request lists from the database
 * and shows their combined size. refreshProfile redraws only the name and picture. setFragment
 * must be called before any tap is handled, since every branch of onClick calls into that parent.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryPayableManager;
import com.nornerel.maxim.manager.nornerel.GroupInvitationManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferRequestManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class StatusHomeFragment extends BaseFragment {

    private View mainView;
    private MyDBHandler myDBHandler;
    private StatusFragment fragment;
    private MainActivity mainActivity;

    /** Initial View **/
    private TextView title_textView, profileName_textView, requestAmount_textView;
    private ImageButton back_imageButton, tool_imageButton;
    private ImageView profile_imageView;
    private LinearLayout viewProfile_linearLayout;
    private RelativeLayout request_relativeLayout, visitorLog_relativeLayout, calendar_relativeLayout;
    private Button logout_button;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_status_home, container, false);

        mainActivity = (MainActivity) getActivity();
        // requireNonNull fails at once if there is no host activity; the handler is needed by
        // setupProfile to load the request lists.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        initialView();
        return mainView;
    }

    private void initialView(){
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        profileName_textView = mainView.findViewById(R.id.home_profileName_textView);
        requestAmount_textView = mainView.findViewById(R.id.home_requestAmount_textView);

        title_textView.setText(context.getString(R.string.status_status));

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        tool_imageButton = mainView.findViewById(R.id.toolbar_tool_imageButton);
        // The back button is hidden because this is the first screen of the status section, and
        // INVISIBLE keeps the toolbar layout unchanged.
        back_imageButton.setVisibility(View.INVISIBLE);
        tool_imageButton.setOnClickListener(this);

        viewProfile_linearLayout = mainView.findViewById(R.id.home_viewProfile_linearLayout);
        profile_imageView = mainView.findViewById(R.id.home_profile_imageView);

        request_relativeLayout = mainView.findViewById(R.id.home_request_relativeLayout);
        visitorLog_relativeLayout = mainView.findViewById(R.id.home_visitorLog_relativeLayout);
        calendar_relativeLayout = mainView.findViewById(R.id.home_calendar_relativeLayout);
        request_relativeLayout.setOnClickListener(this);
        visitorLog_relativeLayout.setOnClickListener(this);
        calendar_relativeLayout.setOnClickListener(this);

        logout_button = mainView.findViewById(R.id.home_logout_button);

        // In the guest branch no listener is set on the profile row and setupProfile is not
        // called, so tapping the profile does nothing and the request count keeps its layout
        // value.
        if(PreferenceManager.getLoginAsGuestPreference(context)){

            tool_imageButton.setVisibility(View.GONE);
            logout_button.setVisibility(View.VISIBLE);
            request_relativeLayout.setVisibility(View.GONE);
            calendar_relativeLayout.setVisibility(View.GONE);

            profileName_textView.setText(context.getString(R.string.status_guest));
            logout_button.setOnClickListener(this);
        } else {
            profileName_textView.setText(ProfileManager.getProfile().getDisplayName());
            viewProfile_linearLayout.setOnClickListener(this);
            // The profile image and name come from ProfileManager at creation time; refreshProfile
            // repeats these two steps later.
            ImageFileLoader.displayImage(ProfileManager.getProfile().getUrl(), profile_imageView, 2);
            setupProfile();
        }
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A click that arrives while ClickUtil reports a click event running is ignored.
        if(ClickUtil.isClickEventRunning()){
            return;
        }
        switch (view.getId()){
            case R.id.home_calendar_relativeLayout:
                // The calendar needs a selected group; without one, a toast asks the user to
                // create a group and no navigation happens.
                if (GroupManager.getSelectedGroup() != null) {
                    fragment.showCalendarView();
                } else {
                    ToastMaker.showToast(context, context.getString(R.string.general_createGroup_message));
                }
                break;
            case R.id.home_logout_button:
                // The parent fragment is handed to the logout dialog, so its actions can reach the
                // status section.
                AlertDialogBuilder.LogOutDialog(context, fragment);
                break;
            case R.id.home_request_relativeLayout:
                fragment.showRequestView();
                break;
            case R.id.home_visitorLog_relativeLayout:
                fragment.showVisitorLogView();
                break;
            case R.id.home_viewProfile_linearLayout:
                fragment.showProfileView();
                break;
            case R.id.toolbar_tool_imageButton:
                fragment.showSettingView();
                break;
        }
    }

    /**
     * Each list is loaded from the database before it is read, so the count reflects the stored
     * rows rather than earlier in-memory data. For example, 2 invitations, 1 payable booking and 0
     * transfer requests show "3". The combined list is used only for its size.
     */
    public void setupProfile(){
        GroupInvitationManager.loadGroupInvitations(myDBHandler);
        FacilityBookingHistoryPayableManager.loadFacilityBookingHistoryPayables(myDBHandler);
        GroupTransferRequestManager.loadGroupTransferRequests(myDBHandler);

        ArrayList<Object> list = new ArrayList<>();
        list.addAll(GroupInvitationManager.getGroupInvitations());
        list.addAll(FacilityBookingHistoryPayableManager.getFacilityBookingHistoryPayables());
        list.addAll(GroupTransferRequestManager.getGroupTransferRequests());
        requestAmount_textView.setText(String.valueOf(list.size()));
    }

    /**
     * Redraws only the picture and display name; the request count changes only when setupProfile
     * is called again.
     */
    public void refreshProfile(){
        ImageFileLoader.displayImage(ProfileManager.getProfile().getUrl(), profile_imageView, 2);
        profileName_textView.setText(ProfileManager.getProfile().getDisplayName());
    }
}
