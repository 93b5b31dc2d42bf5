/*
 * Collects contacts to invite into an existing group and sends them in one request. Contacts
 * arrive one at a time from a ContactFragment dialog, which receives the current list and returns
 * its pick to onActivityResult under request code 3000. Each pick is appended to userContacts and
 * pushed to InvitedMemberAdapter. The toolbar action refuses an empty list; otherwise
 * sendInvitation posts the list with the user token. On success, the group's locally stored
 * members are replaced with those in the response.
 */
package com.nornerel.maxim.view.fragment.group.GroupInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.InvitedMemberAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.contact.ContactFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;

import java.util.ArrayList;
import java.util.Objects;

public class GroupInfoAddMemberFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;
    private GroupSelectionFragment fragment;

    private Button cancel_button, action_button;
    private TextView emptyList_textView;
    private Button addMember_button;
    private RecyclerView invitee_recyclerView;
    private InvitedMemberAdapter invitedMemberAdapter;
    /**
     * Invitees in the order they were picked; the adapter, the contact picker and the request all
     * receive this list.
     */
    private ArrayList<UserContact> userContacts = new ArrayList<>();

    private Group group;
    private MyDBHandler myDBHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_groupinfo_addmember, container, false);
        mainActivity = (MainActivity) getActivity();
        // Throws NullPointerException if the fragment has no attached activity.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        initialView();
        // group stays null when there are no arguments; sendInvitation needs it set.
        if (getArguments() != null) {
            group = (Group) getArguments().getSerializable("group_info_extra");
        }
        return mainView;
    }

    private void initialView() {
        cancel_button = mainView.findViewById(R.id.toolbar_cancel_button);
        action_button = mainView.findViewById(R.id.toolbar_action_button);
        addMember_button = mainView.findViewById(R.id.addmember_addMember_button);
        cancel_button.setOnClickListener(this);
        action_button.setOnClickListener(this);
        addMember_button.setOnClickListener(this);

        emptyList_textView = mainView.findViewById(R.id.addmember_emptyList_textView);
        invitee_recyclerView = mainView.findViewById(R.id.addmember_invitee_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        invitee_recyclerView.setLayoutManager(layoutManager);
        // The adapter receives this fragment, which exposes removeItem and showEmptyView.
        invitedMemberAdapter = new InvitedMemberAdapter(this);
        invitee_recyclerView.setAdapter(invitedMemberAdapter);
    }

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }
        switch (view.getId()) {
            case R.id.addmember_addMember_button: {
                showContactView();
                break;
            }
            case R.id.toolbar_action_button: {
                // An empty list shows an info dialog instead of sending.
                if (userContacts.size() == 0) {
                    AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.group_invalidInvitedMember_message));

                } else {
                    sendInvitation();
                }
                break;
            }
            case R.id.toolbar_cancel_button: {
                fragment.showBackView();
                break;
            }
        }
    }

    private void showContactView() {
        Bundle args = new Bundle();
        args.putString("contact_type_extra", "add member");
        // The picker gets the mode "add member" and the list of invitees chosen so far.
        args.putSerializable("contact_invited_extra", userContacts);

        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(args);
        // Request code 3000 routes the picker's result back to onActivityResult here.
        fragment.setTargetFragment(this, 3000);
        fragment.show(Objects.requireNonNull(getFragmentManager()), "");
    }

    /**
     * true shows the empty notice and labels the button with addMember; false hides the notice and
     * uses addMoreMember.
     */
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
     * position must be a valid index into userContacts; the adapter is then refreshed with the
     * shortened list.
     */
    public void removeItem(int position) {
        userContacts.remove(position);
        invitedMemberAdapter.setData(userContacts);
    }

    private void sendInvitation() {
        String user_token = UserSettingManager.getUserSetting().getToken();
        // The request uses group.getID(), while the local store below is keyed by
        // group.getGroupID().
        RequestApi.getInstance().groupSendInvitation(context, user_token, group.getID(), userContacts, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            StringBuilder invitedMembers;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                // Names are gathered when the request starts, one per line; for two contacts named
                // X and Y the success dialog gets "X\nY\n".
                invitedMembers = new StringBuilder();
                for (UserContact userContact : userContacts) {
                    invitedMembers.append(userContact.getName()).append("\n");
                }
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show send invitation response " + response);
                // The loading dialog opened in onRequestStarted is closed on both the success and
                // the error path.
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    // Deletes every stored member of this group, then inserts the response's list,
                    // so the local rows become exactly the members in the response.
                    GroupMemberManager.deleteGroupMember(myDBHandler, group.getGroupID());

                    for (GroupMember groupMember : stringToJson.getGroupMembers()) {
                        GroupMemberManager.addGroupMember(myDBHandler, groupMember);
                    }
                    // Reloads members from the database after it has been rewritten.
                    GroupMemberManager.loadGroupMembers(myDBHandler);
                    AlertDialogBuilder.SuccessfulSendInvitationDialog(context, fragment, group, invitedMembers.toString());

                } else {
                    // A false status shows the response message and keeps the invitee list, so the
                    // user can send again.
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show send invitation error " + error);
                alertDialog.dismiss();
                // StringToJson.getError turns the Volley error into the toast text.
                String message = StringToJson.getError(error);
                ToastMaker.showToast(context, message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000) {
            // A cancelled pick, or one with no data, adds nothing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // when pick a item from contact
                UserContact userContact = (UserContact) data.getSerializableExtra("contact_selected_extra");
                // Appended at the end of the list, and the adapter is given the updated list.
                userContacts.add(userContact);
                invitedMemberAdapter.setData(userContacts);
            }
        }
    }
}
