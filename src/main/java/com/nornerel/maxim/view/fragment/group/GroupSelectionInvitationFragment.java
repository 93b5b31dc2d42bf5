/*
 * Shows the user's pending group invitations in a vertical list and offers a back button.
 * onCreateView takes the database handler from MainActivity and builds the list, which is filled
 * right away from GroupInvitationManager. The adapter receives both MainActivity and this
 * fragment, and setupGroupRequest is public so it can be called again to reload. The back button
 * goes through the GroupSelectionFragment given by setFragment, which must be set before it is
 * tapped.
 */
package com.nornerel.maxim.view.fragment.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.manager.nornerel.GroupInvitationManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.RequestAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Objects;

public class GroupSelectionInvitationFragment extends BaseFragment {

    private View mainView;

    // Data Handler

    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    // Interface

    private GroupSelectionFragment fragment;

    // Variable

    private ArrayList<Object> requests = new ArrayList<>();

    // Component

    private ImageButton back_imageButton;
    private RecyclerView request_recyclerView;
    private RequestAdapter requestAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mainView = inflater.inflate(R.layout.fragment_groupselection_invitation, container, false);
        // The host must be a MainActivity or the cast fails, and requireNonNull throws if the
        // fragment has no activity.
        this.mainActivity = (MainActivity) Objects.requireNonNull(getActivity());

        // Data Handler

        this.myDBHandler = mainActivity.myDBHandler();

        // Initial

        initialView();

        return mainView;
    }

    private void initialView(){
        // Button

        back_imageButton = mainView.findViewById(R.id.invitation_back_imageButton);
        back_imageButton.setOnClickListener(this);

        // Recycler View

        request_recyclerView = mainView.findViewById(R.id.invitation_request_recyclerView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // requireNonNull throws here if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.image_divider_peach)));

        request_recyclerView.setLayoutManager(layoutManager);
        request_recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter must exist before setupGroupRequest runs at the end of initialView, since
        // that call hands it the data.
        requestAdapter = new RequestAdapter(context, mainActivity, GroupSelectionInvitationFragment.this);
        request_recyclerView.setAdapter(requestAdapter);

        // Setup

        setupGroupRequest();
    }

    // Interface

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;

        switch (v.getId()) {
            case R.id.invitation_back_imageButton:
                fragment.showBackView();
            break;
        }
    }

    // Manager

    public void setupGroupRequest() {
        // Invitations are reloaded from the database each time, so if none are found, the adapter
        // simply gets an empty list.
        GroupInvitationManager.loadGroupInvitations(myDBHandler);

        requests.clear();
        requests.addAll(GroupInvitationManager.getGroupInvitations());

        requestAdapter.setData(requests);
    }
}
