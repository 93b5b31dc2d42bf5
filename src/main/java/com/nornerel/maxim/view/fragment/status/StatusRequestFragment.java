/*
 * Shows a pull-to-refresh list of pending requests inside a parent StatusFragment. When the view
 * is built, setupRequest loads group invitations, payable facility bookings and group transfer
 * requests from the local database through their managers. It then gives them to a RequestAdapter
 * as one concatenated list. A swipe asks the parent to fetch each kind of request again, and the
 * back button defers to the parent too. setFragment must run before the view is created, because
 * the adapter is built with the parent reference held at that moment.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryPayableManager;
import com.nornerel.maxim.manager.nornerel.GroupInvitationManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferRequestManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.RequestAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.SnackBarView;

import java.util.ArrayList;
import java.util.Objects;

public class StatusRequestFragment extends BaseFragment {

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
    /**
     * Parent view for the snackbar shown by showMessage.
     */
    private CoordinatorLayout main_coordinatorLayout;
    private RecyclerView request_recyclerView;

    /*-- Recycler --*/
    private RequestAdapter requestAdapter;

    /*-- Refresh --*/
    private SwipeRefreshLayout refresh_refreshLayout;

    /*-- Listener --*/
    private StatusFragment fragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_status_request, container, false);
        // requireNonNull throws at once if the fragment is not attached, and the cast requires the
        // host to be a MainActivity, whose myDBHandler is read next.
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
        title_textView.setText(context.getString(R.string.status_request));
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        tool_imageButton = mainView.findViewById(R.id.toolbar_tool_imageButton);
        tool_imageButton.setVisibility(View.INVISIBLE);
        back_imageButton.setOnClickListener(this);

        /*-- Main --*/
        main_coordinatorLayout = mainView.findViewById(R.id.request_main_coordinatorLayout);

        /*-- Recycler --*/
        request_recyclerView = mainView.findViewById(R.id.request_request_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        request_recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Fails at once if the peach divider drawable cannot be resolved.
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_peach)));
        request_recyclerView.addItemDecoration(itemDecoration);

        // The adapter receives whatever the fragment field holds now; a later setFragment call
        // does not reach it.
        requestAdapter = new RequestAdapter(context, mainActivity, fragment);
        request_recyclerView.setAdapter(requestAdapter);

        /*-- Refresh --*/
        refresh_refreshLayout = mainView.findViewById(R.id.request_refresh_refreshLayout);
        refresh_refreshLayout.setOnRefreshListener(onRefreshListener);

        /*-- Initial Request --*/
        setupRequest();
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        /*-- Check click status --*/
        if (ClickUtil.isClickEventRunning()) return;

        // Only the toolbar back button is wired to this listener, and it uses fragment without a
        // null check, so setFragment must have been called first.
        switch (view.getId()) {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    /*-- DESCRIPTION: Retrieve Request --*/
    public void setupRequest() {

        // All three loads are called before any getter below is read, so the list is built only
        // after each manager has been loaded from myDBHandler.
        GroupInvitationManager.loadGroupInvitations(myDBHandler);
        FacilityBookingHistoryPayableManager.loadFacilityBookingHistoryPayables(myDBHandler);
        GroupTransferRequestManager.loadGroupTransferRequests(myDBHandler);

        /*-- Set the adapter --*/
        ArrayList<Object> list = new ArrayList<>();
        // Items are appended in a fixed order: invitations, then payables, then transfer requests.
        // With 2 invitations, 1 payable and 3 transfers, positions 0–1, 2 and 3–5 hold them. The
        // list is typed Object because it mixes the three kinds.
        list.addAll(GroupInvitationManager.getGroupInvitations());
        list.addAll(FacilityBookingHistoryPayableManager.getFacilityBookingHistoryPayables());
        list.addAll(GroupTransferRequestManager.getGroupTransferRequests());
        requestAdapter.setData(list);
    }

    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Asks the parent for group invitations, payable bookings, and temporary and permanent
        // pending transfers, then hides the spinner at once. The list itself is not rebuilt here
        // and changes only when setupRequest runs again.
        @Override
        public void onRefresh() {
            /*-- Request Group Invitation --*/
            fragment.getGroupInvitationRequest();

            /*-- Request Payable Facility --*/
            fragment.getFacilityBookingHistoryPayableRequest();

            /*-- Request Pending Location Transfer --*/
            fragment.getTemporaryPendingRequest();

            /*-- Request Permanent Location Transfer --*/
            fragment.getPermanentPendingRequest();

            /*-- Refresh Layout --*/
            refresh_refreshLayout.setRefreshing(false);
        }
    };

    public void showMessage(String message) {
        // The message becomes the format argument of the status_rejected string, and the snackbar
        // is attached to main_coordinatorLayout.
        SnackBarView.setSnackBar(context, main_coordinatorLayout, context.getString(R.string.status_rejected, message));
    }
}
