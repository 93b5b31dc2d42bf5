/*
 * Shows a pull-to-refresh list of visitor card history inside a parent StatusFragment.
 * setupVisitorHistory runs once when the view is built: it loads the history from the local
 * database through VisitorCardHistoryManager and gives a copy to a VisitorLogAdapter. A swipe asks
 * the parent to fetch the history again, and the back button defers to the parent, so setFragment
 * must be called before either is used.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.manager.nornerel.VisitorCardHistoryManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.VisitorLogAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class StatusVisitorHistoryFragment extends BaseFragment {

    /*-- Context --*/
    private MainActivity mainActivity;

    /*-- View --*/
    private View mainView;

    /*-- Database --*/
    private MyDBHandler myDBHandler;

    /*-- UI --*/
    private ImageButton back_imageButton;
    private TextView title_textView;
    private ImageButton tool_imageButton;
    private RecyclerView visitorCard_recyclerView;

    /*-- Recycler --*/
    private VisitorLogAdapter visitorLogAdapter;

    /*-- Refresh --*/
    private SwipeRefreshLayout refresh_refreshLayout;

    /*-- Listener --*/
    private StatusFragment fragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_status_visitorhistory, container, false);
        // requireNonNull throws if the fragment is not attached, and the cast requires a
        // MainActivity host, whose myDBHandler is read next.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());

        /*-- Database --*/
        myDBHandler = mainActivity.myDBHandler();

        /*-- Initial View --*/
        initialView();

        return mainView;
    }

    private void initialView() {
        /*-- Toolbar --*/
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.status_history));
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        tool_imageButton = mainView.findViewById(R.id.toolbar_tool_imageButton);
        tool_imageButton.setVisibility(View.INVISIBLE);
        back_imageButton.setOnClickListener(this);

        /*-- Main --*/
        visitorCard_recyclerView = mainView.findViewById(R.id.visitorhistory_visitorCard_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Fails at once if the grey divider drawable cannot be resolved.
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_grey)));
        visitorCard_recyclerView.setLayoutManager(layoutManager);
        visitorCard_recyclerView.addItemDecoration(itemDecoration);
        // Unlike the request list, this adapter gets only the context and no parent reference.
        visitorLogAdapter = new VisitorLogAdapter(context);
        visitorCard_recyclerView.setAdapter(visitorLogAdapter);

        /*-- Refresh --*/
        refresh_refreshLayout = mainView.findViewById(R.id.visitorhistory_refresh_refreshLayout);
        refresh_refreshLayout.setOnRefreshListener(onRefreshListener);

        /*-- Initial Request --*/
        setupVisitorHistory();
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        /*-- Check click status --*/
        if (ClickUtil.isClickEventRunning()) return;

        // Only the back button is wired here, and fragment is used without a null check.
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    /*-- DESCRIPTION: Retrieve visitor card history --*/
    public void setupVisitorHistory() {

        // The load is called before the getter, so the copy below is made after it.
        VisitorCardHistoryManager.loadVisitorCardHistories(myDBHandler);

        /*-- Set the adapter --*/
        ArrayList list = new ArrayList<>(VisitorCardHistoryManager.getVisitorCardHistories());
        // The ArrayList copy gives the adapter its own list, separate from the collection the
        // manager returned. It is raw-typed, so element types are not checked here.
        visitorLogAdapter.setData(list);
    }

    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Only asks the parent to fetch visitor card history and stops the spinner at once; the
        // adapter is refreshed only when setupVisitorHistory runs again.
        @Override
        public void onRefresh() {
            /*-- Request Visitor Card History --*/
            fragment.getVisitorCardHistory();
            /*-- Refresh Layout --*/
            refresh_refreshLayout.setRefreshing(false);
        }
    };
}
