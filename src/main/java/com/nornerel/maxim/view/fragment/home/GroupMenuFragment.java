/*
 * Hosts the group menu and shows one child screen at a time in menu_content_frameLayout, chosen by
 * a module code. Every show method goes through showFragment, which records currentModule, builds
 * a new child, gives it a back-reference through setFragment and replaces the container's content.
 * showBackView reads currentModule to decide whether back stays inside a child, returns home or is
 * refused. On creation it opens the community view when started from an inbox notification and
 * home otherwise, then loads remote-server and client settings for the selected group. Activity
 * results and refresh requests are passed on to the children.
 */
package com.nornerel.maxim.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.RemoteServerSettingManager;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.AlarmIntrusion.AlarmIntrusionFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.fragment.home.Intercom.IntercomFragment;
import com.nornerel.maxim.view.fragment.home.Nearby.NearbyFragment;
import com.nornerel.maxim.view.fragment.home.Profile.ProfileFragment;

import java.util.List;
import java.util.Objects;

public class GroupMenuFragment extends BaseFragment {

    /**
     * These module codes are used here and also as view tags in GroupMenuHomeFragment.
     * showFragment builds a screen only for home, community, intercom, nearby, alarm and profile;
     * any other code, including MODULE_PANICALERT, falls through to home. MODULE_DISABLED marks a
     * tile whose click only shows the temporarily-inactive dialog.
     */
    public static final int MODULE_HOME = 10000;
    public static final int MODULE_COMMUNITY = 10001;
    public static final int MODULE_PANICALERT = 10002;
    public static final int MODULE_INTERCOM = 10003;
    public static final int MODULE_NEARBY = 10004;
    public static final int MODULE_ALARM = 10005;
    public static final int MODULE_PROFILE = 10006;
    public static final int MODULE_DISABLED = 123456;
    private View mainView;
    private MainActivity mainActivity;
    private GroupMenuHomeFragment groupMenuHomeFragment;
    private CommunityFragment communityFragment;
    private IntercomFragment intercomFragment;
    private NearbyFragment nearbyFragment;
    private ProfileFragment profileFragment;
    private AlarmIntrusionFragment alarmIntrusionFragment;
    /**
     * Holds the code of the last child shown by showFragment; showBackView relies on it.
     */
    private int currentModule;

    private MyDBHandler myDBHandler;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_menu, container, false);

        // requireNonNull throws NullPointerException straight away if the fragment has no host
        // activity, instead of failing later on mainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        // When "inbox_notification_extra" is true, the whole argument bundle becomes the community
        // child's arguments. Missing arguments, or a flag that is false or absent, open home.
        if (getArguments() != null) {
            if (getArguments().getBoolean("inbox_notification_extra", false)) {
                showCommunityView(getArguments());
            } else {
                showHomeView();
            }
        } else {
            showHomeView();
        }

        // Both loaders are keyed by the selected group's ID, so a group must already be selected
        // when this view is created.
        RemoteServerSettingManager.loadRemoteServerSetting(myDBHandler ,GroupManager.getSelectedGroup().getGroupID());
        ClientSettingManager.loadClientSetting(myDBHandler ,GroupManager.getSelectedGroup().getGroupID());

        return mainView;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void showHomeView() {
        showFragment(MODULE_HOME, null);
    }

    public void showCommunityView(Bundle data) {
        showFragment(MODULE_COMMUNITY, data);
    }

    public void showIntercomView() {
        showFragment(MODULE_INTERCOM, null);
    }

    public void showAlarmIntrusionView() {
        showFragment(MODULE_ALARM, null);
    }

    public void showNearByView() {
        showFragment(MODULE_NEARBY, null);
    }

    public void showProfileView() {
        showFragment(MODULE_PROFILE, null);
    }

    /**
     * Returns false only when home is showing, so the caller handles back itself. Community and
     * intercom first let the child step back if it reports it can. In every other case home is
     * shown and true is returned. Example: currentModule = MODULE_NEARBY, so showHomeView() runs
     * and the result is true.
     */
    public boolean showBackView() {
        boolean backPossible = true;
        if (currentModule == MODULE_HOME) {
            backPossible = false;
        } else if (currentModule == MODULE_COMMUNITY && communityFragment.isBackPossible()) {
            communityFragment.showBackView();
        } else if (currentModule == MODULE_INTERCOM && intercomFragment.isBackPossible()) {
            intercomFragment.showBackView();
        } else {
            showHomeView();
        }
        return backPossible;
    }

    /**
     * replace removes whatever child is in the container, so only one module is ever attached
     * there. commitAllowingStateLoss does not throw when called after the host has saved its
     * state, but a change made then can be lost on restore.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.menu_content_frameLayout, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * A new instance is created on every call, so a child keeps no state when the user leaves it
     * and comes back. Only the home case turns the bottom bar on; the other cases leave it
     * unchanged.
     */
    private void showFragment(int module, Bundle data) {
        switch (module) {
            case MODULE_HOME:
            default:
                currentModule = MODULE_HOME;
                mainActivity.showBottomBar(true);
                groupMenuHomeFragment = new GroupMenuHomeFragment();
                groupMenuHomeFragment.setFragment(this);
                switchFragment(groupMenuHomeFragment);
                break;

            case MODULE_COMMUNITY:
                currentModule = MODULE_COMMUNITY;
                communityFragment = new CommunityFragment();
                communityFragment.setFragment(this);
                communityFragment.setArguments(data);
                switchFragment(communityFragment);
                break;

            case MODULE_INTERCOM:
                currentModule = MODULE_INTERCOM;
                intercomFragment = new IntercomFragment();
                intercomFragment.setFragment(this);
                switchFragment(intercomFragment);
                break;

            case MODULE_NEARBY:
                currentModule = MODULE_NEARBY;
                nearbyFragment = new NearbyFragment();
                nearbyFragment.setFragment(this);
                switchFragment(nearbyFragment);
                break;

            case MODULE_ALARM:
                currentModule = MODULE_ALARM;
                alarmIntrusionFragment = new AlarmIntrusionFragment();
                alarmIntrusionFragment.setFragment(this);
                switchFragment(alarmIntrusionFragment);
                break;

            case MODULE_PROFILE:
                currentModule = MODULE_PROFILE;
                profileFragment = new ProfileFragment();
                profileFragment.setFragment(this);
                switchFragment(profileFragment);
                break;
        }
    }

    /**
     * Passes the refresh only to children that report themselves visible. The fields keep
     * references to earlier instances, and the visibility check skips those once they have been
     * replaced.
     */
    public void refreshView() {
        if (groupMenuHomeFragment != null && groupMenuHomeFragment.isVisible()) {
            groupMenuHomeFragment.refreshView();
        }

        if (alarmIntrusionFragment != null && alarmIntrusionFragment.isVisible()) {
            alarmIntrusionFragment.refreshView();
        }

        if (communityFragment != null && communityFragment.isVisible()) {
            communityFragment.refreshView();
        }
    }

    /**
     * Shows home again, then dims and locks its panic and intercom tiles through disableFunction,
     * but only if the home child reports itself visible. refreshTemporaryReturnedOwnerView
     * reverses this with enableFunction.
     */
    public void refreshTemporaryStartedOwnerView() {
        showHomeView();
        if (groupMenuHomeFragment != null && groupMenuHomeFragment.isVisible()) {
            groupMenuHomeFragment.disableFunction();
        }
    }

    public void refreshTemporaryReturnedOwnerView() {
        showHomeView();
        if (groupMenuHomeFragment != null && groupMenuHomeFragment.isVisible()) {
            groupMenuHomeFragment.enableFunction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every child fragment receives the result. Each call is wrapped separately, so an
        // exception in one child does not stop delivery to the rest.
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> childFragments = fragmentManager.getFragments();
        for (Fragment fragment : childFragments) {
            try {
                fragment.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
