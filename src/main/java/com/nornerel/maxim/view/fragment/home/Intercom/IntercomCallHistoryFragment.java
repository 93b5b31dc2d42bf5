/*
 * Shows the stored call history as a list with two tabs, all calls and missed calls, and redials
 * an entry when it is tapped. When the view is created it loads histories from the activity's
 * database handler through CallHistoryManager. It keeps the full list plus a missed-only subset,
 * and the tab listener switches which of the two lists the adapter shows. Taps and the back button
 * go to the parent IntercomFragment, which must be supplied through setFragment before the user
 * interacts with the view.
 */
package com.nornerel.maxim.view.fragment.home.Intercom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CallHistory;
import com.nornerel.maxim.manager.nornerel.CallHistoryManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CallHistoryAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class IntercomCallHistoryFragment  extends BaseFragment
{
    //<editor-fold desc="Declaration">

    private View mainView;

    private ImageButton back_imageButton;
    private TabLayout tab_tabLayout;
    private RecyclerView history_recyclerView;
    private CallHistoryAdapter callHistoryAdapter;

    private MainActivity mainActivity;
    private IntercomFragment fragment;

    private MyDBHandler myDBHandler;
    /**
     * Full history as last loaded; setupCallHistory refills it in place, so the instance handed to
     * the adapter on tab selection stays the same object.
     */
    private ArrayList<CallHistory> callHistories = new ArrayList<>();
    /**
     * Subset of callHistories whose state is exactly "misscall", rebuilt on each setupCallHistory
     * call.
     */
    private ArrayList<CallHistory> filteredCallHistories = new ArrayList<>();

    //</editor-fold>

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        mainView = inflater.inflate(R.layout.fragment_intercom_callhistory, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initialView();

        return mainView;
    }

    private void initialView()
    {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        history_recyclerView = mainView.findViewById(R.id.callhistory_history_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        history_recyclerView.setLayoutManager(linearLayoutManager);
        callHistoryAdapter = new CallHistoryAdapter();
        history_recyclerView.setAdapter(callHistoryAdapter);
        history_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, history_recyclerView, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(final View view, final int position)
            {
                // Guards against a negative position so getItem is only called with an index of
                // zero or more.
                if (position >=0)
                {
                    CallHistory callHistory = callHistoryAdapter.getItem(position);
                    // Redials as an extension call, so IntercomFragment.makeCall may prepend the
                    // selected group's intercom prefix when the number has seven characters or
                    // fewer.
                    fragment.makeCall(true, callHistory.getCallerName(),callHistory.getNumber());
                }
            }

            @Override
            public void onLongClick(final View view, final int position)
            {

            }
        }));
        // History must be loaded before the tabs are added below, because selecting the first tab
        // immediately hands callHistories to the adapter.
        setupCallHistory();

        tab_tabLayout = mainView.findViewById(R.id.callhistory_tab_tabLayout);
        // The listener is attached before the tabs are added so that addTab with selected set to
        // true fires onTabSelected for the first tab and fills the adapter; otherwise setData
        // would not be called at start.
        tab_tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.intercom_all)), true);
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.intercom_missedCalls)));
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener()
    {
        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {
            // Position 0 is the "all" tab; any other position, here only the missed-calls tab,
            // shows the filtered list.
            if (tab.getPosition() == 0)
            {
                callHistoryAdapter.setData(callHistories);
            }
            else
            {
                callHistoryAdapter.setData(filteredCallHistories);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab)
        {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab)
        {

        }
    };

    public void setFragment(IntercomFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The tap is ignored while ClickUtil reports another click event still running.
        if (ClickUtil.isClickEventRunning())
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads from the database on every call and then rebuilds both lists in place; an empty
     * store leaves both lists empty and so both tabs show nothing.
     */
    private void setupCallHistory()
    {
        CallHistoryManager.loadCallHistories(myDBHandler);
        callHistories.clear();
        callHistories.addAll(CallHistoryManager.getCallHistories());
        filteredCallHistories.clear();

        for (CallHistory callHistory : callHistories)
        {
            if (callHistory.getState().equals("misscall"))
            {
                filteredCallHistories.add(callHistory);
            }
        }
    }

}
