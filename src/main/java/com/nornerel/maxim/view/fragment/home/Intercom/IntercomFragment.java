/*
 * Hosts the intercom screens in a three-page pager that cannot be swiped: page 0 is the intercom
 * home, and pages 1 and 2 are generic containers whose child fragment is swapped as the user
 * navigates. Each show method sets the backPossible flag, places a new child screen into a
 * container and then moves the pager. showBackView steps back a page or passes back to the parent
 * GroupMenuFragment. The fragment also places outgoing calls for its child screens, and while
 * resumed it runs a SIP registration check immediately and then every two minutes on a Handler.
 */
package com.nornerel.maxim.view.fragment.home.Intercom;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.SipIntercomManager;
import com.nornerel.maxim.util.PermissionRequest;
import com.nornerel.maxim.view.activity.BaseActivity;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.GroupMenuFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.SecondFragment;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntercomFragment extends BaseFragment
{
    //<editor-fold desc="Declaration">

    private View mainView;

    private MainActivity mainActivity;
    private GroupMenuFragment fragment;
    private IntercomHomeFragment intercomHomeFragment;
    private IntercomGroupMemberFragment intercomGroupMemberFragment;
    private IntercomCallHistoryFragment intercomCallHistoryFragment;
    private IntercomSwitchAccountFragment intercomSwitchAccountFragment;

    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;
    private NonSwipeViewPager nonSwipeViewPager;
    private SecondFragment secondFragment;
    private SecondFragment thirdFragment;

    /**
     * True while a page beyond home is showing; while false, back is passed up to the parent
     * GroupMenuFragment.
     */
    private boolean backPossible;

    /**
     * True only during the first, synchronous run of the check started by startRepeatingTask.
     */
    private boolean isFirstTime;
    /**
     * Set in startRepeatingTask and cleared in stopRepeatingTask; the runnable reschedules itself
     * only while this is non-null.
     */
    private Handler handler;

    //</editor-fold>

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.content_nonswipepager, container, false);
        mainActivity = (MainActivity) getActivity();

        initialView();

        return mainView;
    }

    private Runnable runnable = new Runnable()
    {
        public void run()
        {
            LogManager.ShowLog("bc207_intercom ", "repeating task running");
            // The immediate first run registers with the rename type and every delayed run with
            // the general type, because isFirstTime is reset to false right after that first call
            // returns.
            if (isFirstTime)
            {
                // if first time load function
                SipIntercomManager.sipRegistrationChecker(context, "register_type_rename");
            }
            else
            {
                SipIntercomManager.sipRegistrationChecker(context, "register_type_general");
            }

            if (handler != null)
            {
                // 2 * 60 * 1000 = 120000 ms, so the next check runs two minutes later; once
                // stopRepeatingTask has nulled the handler, a run in progress does not reschedule.
                handler.postDelayed(runnable, 2 * 60 * 1000);
            }
        }
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // Checks run from onResume until onStop; the null check in startRepeatingTask keeps a
        // repeated resume from starting a second loop.
        startRepeatingTask();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        stopRepeatingTask();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A second stop after onStop only logs, because stopRepeatingTask skips its work once the
        // handler is null.
        stopRepeatingTask();
    }

    public void setFragment(GroupMenuFragment fragment)
    {
        this.fragment = fragment;
    }

    public boolean isBackPossible()
    {
        return backPossible;
    }

    private void initialView()
    {
        nonSwipeViewPager = mainView.findViewById(R.id.nonswipepager_page_viewPager);
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getChildFragmentManager(), getFragments());
        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);
        // A limit of 2 keeps all three pages alive, so the containers and their child screens
        // survive moves between any two pages.
        nonSwipeViewPager.setOffscreenPageLimit(2);
        configureNonSwipeViewPagerScroll(nonSwipeViewPager);
    }

    /**
     * Builds the pages in a fixed order: home at index 0, secondFragment at 1 and thirdFragment at
     * 2. The page indexes used in the show and back methods depend on this order.
     */
    private List<Fragment> getFragments()
    {
        List<Fragment> fragments = new ArrayList<>();

        intercomHomeFragment = new IntercomHomeFragment();
        intercomHomeFragment.setFragment(this);

        // 123456=secondfragment
        Bundle bundle = new Bundle();
        bundle.putInt("layout_id_extra", 123456);
        secondFragment = new SecondFragment();
        secondFragment.setArguments(bundle);

        // 123457=thirdfragment
        bundle = new Bundle();
        bundle.putInt("layout_id_extra", 123457);
        thirdFragment = new SecondFragment();
        thirdFragment.setArguments(bundle);

        fragments.add(intercomHomeFragment);
        fragments.add(secondFragment);
        fragments.add(thirdFragment);

        return fragments;
    }

    public void showHomeView()
    {
        backPossible = false;
        // Returning home also asks the activity to show its bottom bar again.
        mainActivity.showBottomBar(true);
        nonSwipeViewPager.setCurrentItem(0);
    }

    public void showGroupMemberView()
    {
        backPossible = true;
        intercomGroupMemberFragment = new IntercomGroupMemberFragment();
        intercomGroupMemberFragment.setFragment(this);
        // The member list always goes into page 1, and the pager switch is deferred by 200 ms
        // after the child swap is requested.
        secondFragment.changeChildFragment(intercomGroupMemberFragment);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    public void showCallHistoryView()
    {
        backPossible = true;
        intercomCallHistoryFragment = new IntercomCallHistoryFragment();
        intercomCallHistoryFragment.setFragment(this);

        // Picks the next free container. From the member list on page 1 the history goes into page
        // 2; otherwise, from home, it goes into page 1. The delayed step then moves one page
        // forward, for example from 1 to 2 or from 0 to 1.
        if (nonSwipeViewPager.getCurrentItem() == 1)
        {
            thirdFragment.changeChildFragment(intercomCallHistoryFragment);
        }
        else
        {
            secondFragment.changeChildFragment(intercomCallHistoryFragment);
        }
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                nonSwipeViewPager.setCurrentItem(nonSwipeViewPager.getCurrentItem() + 1);
            }
        }, 200);
    }

    public void showSwitchAccountView()
    {
        backPossible = true;
        intercomSwitchAccountFragment = new IntercomSwitchAccountFragment();
        intercomSwitchAccountFragment.setFragment(this);
        // Always uses page 2, replacing whatever child that container held, such as a call history
        // view.
        thirdFragment.changeChildFragment(intercomSwitchAccountFragment);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    public void showBackView()
    {
        // From page 2, back goes to page 1; from page 1 it goes home, which also clears
        // backPossible.
        if (backPossible)
        {
            if (nonSwipeViewPager.getCurrentItem() == 1)
            {
                showHomeView();
            }
            else if (nonSwipeViewPager.getCurrentItem() == 2)
            {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }
        else
        {
            fragment.showBackView();
        }
    }

    public void makePhoneCall(String number)
    {
        if (PermissionRequest.checkPermission(mainActivity, Manifest.permission.CALL_PHONE))
        {
            // ACTION_CALL dials directly without showing the dialer, so it is only sent once the
            // CALL_PHONE permission check succeeds.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
        }
        else
        {
            PermissionRequest.checkPermission(mainActivity, Manifest.permission.CALL_PHONE);
        }
    }

    public void makeIntercomCall(SipIntercomContact sipIntercomContact)
    {
        // Intercom calls are treated as extension calls, with the contact's intercomTo as the
        // display name and its extension number as the number dialled.
        makeCall(true, sipIntercomContact.getIntercomTo(), sipIntercomContact.getExtensionNo());
    }

    public void makeCall(boolean isExtension, String name, String number)
    {
        String intercomPrefix = "";
        // A prefix is added only for extension calls whose number has at most seven characters,
        // and only when the selected group defines a non-empty prefix. For example, prefix "9" and
        // number "1234" dial "91234", while an eight-character number is dialled unchanged.
        if (isExtension == true && number.length() <= 7)
        {
            if (GroupManager.getSelectedGroup().getIntercomPrefix() != null &&
                    !GroupManager.getSelectedGroup().getIntercomPrefix().equals(""))
            {
                intercomPrefix = GroupManager.getSelectedGroup().getIntercomPrefix();
            }
        }

        SipIntercomManager.makeCall(context, intercomPrefix + number);
        // The outgoing-call screen is given the number without the prefix.
        BaseActivity.startOutgoingCallActivity(mainActivity, name, number);
    }

    public void makeCallDemo(String name)
    {
        BaseActivity.startOutgoingCallDemoActivity(mainActivity, name);
    }

    private void startRepeatingTask()
    {
        LogManager.ShowLog("bc207_intercom ", "repeating task start");

        // Starts only when no loop is scheduled, and the first check runs synchronously right here
        // before later checks are posted.
        if (handler == null)
        {
            isFirstTime = true;
            handler = new Handler();
            runnable.run();
            isFirstTime = false;
        }
    }

    private void stopRepeatingTask()
    {
        LogManager.ShowLog("bc207_intercom ", "repeating task stop");
        if (handler != null)
        {
            handler.removeCallbacks(runnable);
            handler = null;
        }
    }

}
