/*
 * Library menu screen that opens its child pages through the owning community fragment. Each menu
 * entry creates a new child fragment, links it back to this screen, passes it to
 * changeThirdFragment, and 200 ms later sets the current item to 2. showViewerView does the same
 * for the viewer with changeFourthFragment and item 3, carrying the chosen entry as a Serializable
 * argument and hiding the bottom bar. showBackView maps the current item to the step back and
 * shows the bar again when leaving item 3. setFragment must be called with the community fragment
 * before any click or show call.
 */
package com.nornerel.maxim.view.fragment.home.Community.Library;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;

import java.io.Serializable;

public class LibraryHomeFragment extends BaseFragment {

    private View mainView;
    private MainActivity mainActivity;
    /**
     * Owning community fragment; every navigation call goes through it, so it must be set before
     * any click.
     */
    private CommunityFragment fragment;
    /**
     * These fields hold only the most recently created child of each kind; each show method
     * replaces the field with a new instance.
     */
    private LibraryUserManualFragment libraryUserManualFragment;
    private LibraryFloorPlanFragment libraryFloorPlanFragment;
    private LibraryOnlineFormFragment libraryOnlineFormFragment;
    private LibraryUsefulContactFragment libraryUsefulContactFragment;
    private LibraryMeetingMinuteFragment libraryMeetingMinuteFragment;
    private LibraryHouseRuleFragment libraryHouseRuleFragment;
    private LibraryViewerFragment libraryViewerFragment;
    private LibraryContactFragment libraryContactFragment;
    private LibraryRenovationFormFragment libraryRenovationFormFragment;

    private ImageButton back_imageButton;
    /**
     * Eight menu entries, all routed to onClick.
     */
    private LinearLayout userManual_linearLayout, usefulContact_linearLayout, floorPlan_linearLayout,
                            onlineForm_linearLayout, renovation_linearLayout, managementContact_linearLayout,
                            meetingMinute_linearlayout, houseRule_linearlayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_library_home, container, false);
        mainActivity = (MainActivity)getActivity();
        initialView();
        return mainView;
    }

    private void initialView(){
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        userManual_linearLayout = mainView.findViewById(R.id.home_userManual_linearLayout);
        usefulContact_linearLayout = mainView.findViewById(R.id.home_usefulContact_linearLayout);
        floorPlan_linearLayout = mainView.findViewById(R.id.home_floorPlan_linearLayout);
        onlineForm_linearLayout = mainView.findViewById(R.id.home_onlineForm_linearLayout);
        renovation_linearLayout = mainView.findViewById(R.id.home_renovationForm_linearLayout);
        managementContact_linearLayout = mainView.findViewById(R.id.home_managementContact_linearLayout);
        meetingMinute_linearlayout = mainView.findViewById(R.id.home_meetingminute_linearLayout);
        houseRule_linearlayout = mainView.findViewById(R.id.home_houserule_linearLayout);

        userManual_linearLayout.setOnClickListener(this);
        usefulContact_linearLayout.setOnClickListener(this);
        floorPlan_linearLayout.setOnClickListener(this);
        onlineForm_linearLayout.setOnClickListener(this);
        renovation_linearLayout.setOnClickListener(this);
        managementContact_linearLayout.setOnClickListener(this);
        meetingMinute_linearlayout.setOnClickListener(this);
        houseRule_linearlayout.setOnClickListener(this);
    }

    public void setFragment(CommunityFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Lets child pages reach the community fragment for their own back buttons.
     */
    public CommunityFragment getFragment(){
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Drops the click while ClickUtil reports an earlier click event still running.
        if (ClickUtil.isClickEventRunning())
            return;

        // The useful-contact entry opens LibraryContactFragment through showContactView, and the
        // management-contact entry opens LibraryUsefulContactFragment through
        // showUsefulContactView; any other id does nothing.
        switch (v.getId()){
            case R.id.toolbar_back_imageButton:
                // Back from the menu calls the community fragment's showBackView, not this class's
                // showBackView.
                fragment.showBackView();
                break;
            case R.id.home_userManual_linearLayout:
                showUserManualView();
                break;
            case R.id.home_floorPlan_linearLayout:
                showFloorPlanView();
                break;
            case R.id.home_usefulContact_linearLayout:
                showContactView();
                break;
            case R.id.home_onlineForm_linearLayout:
                showOnlineFormView();
                break;
            case R.id.home_renovationForm_linearLayout:
                showRenovationFormView();
                break;
            case R.id.home_managementContact_linearLayout:
                showUsefulContactView();
                break;
            case R.id.home_meetingminute_linearLayout:
                showMeetingMinuteView();
                break;
            case R.id.home_houserule_linearLayout:
                showHouseRuleView();
                break;
        }
    }

    public void showUserManualView(){
        // A new instance on each visit, so the page starts with empty state and makes its own
        // request again.
        libraryUserManualFragment = new LibraryUserManualFragment();
        // Links the child back so its row taps and back button reach this screen.
        libraryUserManualFragment.setFragment(this);
        fragment.changeThirdFragment(libraryUserManualFragment);
        // new Handler() binds to the calling thread's Looper, so the switch to item 2 runs on that
        // thread 200 ms after the page is handed over.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showFloorPlanView(){
        // Same sequence as the user manual: new instance, link back, hand over, then item 2 after
        // 200 ms.
        libraryFloorPlanFragment = new LibraryFloorPlanFragment();
        libraryFloorPlanFragment.setFragment(this);
        fragment.changeThirdFragment(libraryFloorPlanFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showOnlineFormView(){
        libraryOnlineFormFragment = new LibraryOnlineFormFragment();
        libraryOnlineFormFragment.setFragment(this);
        fragment.changeThirdFragment(libraryOnlineFormFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showRenovationFormView(){
        libraryRenovationFormFragment = new LibraryRenovationFormFragment();
        libraryRenovationFormFragment.setFragment(this);
        fragment.changeThirdFragment(libraryRenovationFormFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showUsefulContactView(){
        // Opened by the management-contact entry.
        libraryUsefulContactFragment = new LibraryUsefulContactFragment();
        libraryUsefulContactFragment.setFragment(this);
        fragment.changeThirdFragment(libraryUsefulContactFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showContactView(){
        // Opened by the useful-contact entry; this page shows cached contacts before it refreshes.
        libraryContactFragment = new LibraryContactFragment();
        libraryContactFragment.setFragment(this);
        fragment.changeThirdFragment(libraryContactFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showMeetingMinuteView(){
        libraryMeetingMinuteFragment = new LibraryMeetingMinuteFragment();
        libraryMeetingMinuteFragment.setFragment(this);
        fragment.changeThirdFragment(libraryMeetingMinuteFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showHouseRuleView(){
        libraryHouseRuleFragment = new LibraryHouseRuleFragment();
        libraryHouseRuleFragment.setFragment(this);
        fragment.changeThirdFragment(libraryHouseRuleFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        },200);
    }

    public void showViewerView(Object object){
        // A new viewer on each tap, so each one receives only the item it was opened with.
        libraryViewerFragment = new LibraryViewerFragment();
        libraryViewerFragment.setFragment(this);
        Bundle args = new Bundle();
        // object must implement Serializable or this cast throws ClassCastException; the contact
        // and floor-plan pages pass their Contact and FloorPlan items. It is stored under
        // library_file_extra.
        args.putSerializable("library_file_extra", (Serializable) object);
        libraryViewerFragment.setArguments(args);
        // The arguments are set before the fragment is handed over; the page at item 2 stays the
        // one showBackView returns to.
        fragment.changeFourthFragment(libraryViewerFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bottom bar is hidden only here; showBackView restores it when leaving item
                // 3.
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(3);
            }
        },200);
    }

    /**
     * Steps back one level by current item: 1 goes to the community home view, 2 to the library
     * menu, and 3 shows the bar and returns to item 2; any other value does nothing. For example,
     * from the viewer one call lands on the list page at item 2, and a second call returns to the
     * menu.
     */
    public void showBackView(){
        if (fragment.getCurrentItem() == 1){
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2){
            fragment.showLibraryView();
        } else if (fragment.getCurrentItem() == 3){
            // The bar is shown before switching, undoing the hide done in showViewerView.
            mainActivity.showBottomBar(true);
            fragment.setCurrentItem(2);
        }

    }
}
