/*
 * Builds the list of people to invite on the last page of group creation and starts the
 * registration. Contacts are picked one at a time in a ContactFragment dialog, which reports back
 * through onActivityResult with request code 3000. Each pick is appended to userContacts and
 * pushed to the InvitedMemberAdapter. The parent's shared header buttons reach this page only
 * after resetView attaches it as their listener. A valid action click then calls the home
 * fragment's registerGroup, which reads the list through getUserContacts.
 */
package com.nornerel.maxim.view.fragment.group.GroupCreate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.adapter.nornerel.InvitedMemberAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.contact.ContactFragment;

import java.util.ArrayList;
import java.util.Objects;

public class GroupCreateInviteMemberFragment extends BaseFragment {

    private View mainView, one_view, two_view, three_view;
    private Button cancel_button, action_button, addMember_button;
    private TextView emptyList_textView;
    private RecyclerView invitee_recyclerView;
    private InvitedMemberAdapter invitedMemberAdapter;

    /**
     * Selected invitees in pick order. It is initialised here, so getUserContacts never returns
     * null, even before any pick.
     */
    private ArrayList<UserContact> userContacts = new ArrayList<>();
    private GroupCreateHomeFragment fragment;

    public GroupCreateInviteMemberFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_groupcreate_invitemember, container, false);
        initialView();
        return mainView;
    }

    private void initialView() {
        // Only the step dots and shared buttons are looked up here. Their listeners are attached
        // in resetView, so creating this page does not take the buttons over from the page that is
        // showing.
        one_view = getParentFragment().getView().findViewById(R.id.home_one_view);
        two_view = getParentFragment().getView().findViewById(R.id.home_two_view);
        three_view = getParentFragment().getView().findViewById(R.id.home_three_view);
        cancel_button = getParentFragment().getView().findViewById(R.id.home_cancel_button);
        action_button = getParentFragment().getView().findViewById(R.id.home_action_button);

        addMember_button = mainView.findViewById(R.id.invitemember_addMember_button);
        addMember_button.setOnClickListener(this);
        emptyList_textView = mainView.findViewById(R.id.invitemember_emptyList_textView);

        invitee_recyclerView = mainView.findViewById(R.id.invitemember_invitee_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        invitee_recyclerView.setLayoutManager(layoutManager);
        invitedMemberAdapter = new InvitedMemberAdapter(this);
        invitee_recyclerView.setAdapter(invitedMemberAdapter);
    }

    public void setFragment(GroupCreateHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the live list itself. registerGroup copies it before reading, while removeItem and
     * onActivityResult change it in place.
     */
    public ArrayList<UserContact> getUserContacts() {
        return userContacts;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.home_cancel_button:
                fragment.getFragment().showBackView();
                break;

            case R.id.home_action_button:
                if (validation()) {
                    fragment.registerGroup();
                }
                break;

            case R.id.invitemember_addMember_button:
                showContactView();
                break;
        }
    }

    /**
     * Highlights the third step dot, labels the action button as create and points both shared
     * buttons at this page.
     */
    public void resetView() {
        one_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_borderpeach_white));
        two_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_borderpeach_white));
        three_view.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_peach));
        action_button.setVisibility(View.VISIBLE);
        action_button.setText(context.getString(R.string.groupcreate_create));
        cancel_button.setOnClickListener(this);
        action_button.setOnClickListener(this);
    }

    /**
     * The current list is passed under "contact_invited_extra", so the picker receives who is
     * already invited. Request code 3000 must match the check in onActivityResult.
     */
    private void showContactView() {
        Bundle bundle = new Bundle();
        bundle.putString("contact_type_extra", "add member");
        bundle.putSerializable("contact_invited_extra", getUserContacts());
        ContactFragment contactFragment = new ContactFragment();
        contactFragment.setArguments(bundle);
        contactFragment.setTargetFragment(this, 3000);
        contactFragment.show(Objects.requireNonNull(getFragmentManager()), "");
    }

    public void showEmptyView(Boolean isEmpty) {
        if (isEmpty) {
            emptyList_textView.setVisibility(View.VISIBLE);
            addMember_button.setText(context.getString(R.string.addMember));
        } else {
            emptyList_textView.setVisibility(View.GONE);
            addMember_button.setText(context.getString(R.string.addMoreMember));
        }
    }

    /**
     * position indexes userContacts directly, so it must lie in 0..size-1. Otherwise List.remove
     * throws. The whole list is then pushed to the adapter again.
     */
    public void removeItem(int position) {
        userContacts.remove(position);
        invitedMemberAdapter.setData(userContacts);
    }

    private boolean validation() {
        // An empty list shows an info dialog and returns false. So this page never calls
        // registerGroup with zero invitees.
        if (userContacts.size() == 0) {
            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.group_invalidInvitedMember_message));

            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A contact is added only for request code 3000, an OK result and non-null data. It is
        // appended without checking whether it is already in the list.
        if (requestCode == 3000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    UserContact userContact = (UserContact) data.getSerializableExtra("contact_selected_extra");
                    userContacts.add(userContact);
                    invitedMemberAdapter.setData(userContacts);
                }
            }
        }
    }
}
