/*
 * Shows one group's info screen: a header with the group name and banner, a member list, a line
 * about the group's transfer status, and a floating menu with invite and transfer buttons.
 * setupGroupInfo is the central step. It takes a Group, reloads that group's members from the
 * database into two lists for MemberInfoAdapter, and sets colours, texts and which controls are
 * visible from the group type, its status and whether the current user is an admin. The public
 * action methods each send one RequestApi call with the stored user token and show a loading
 * dialog while it runs. On success they update the local database, then ask the parent
 * GroupSelectionFragment to show the info view again. The parent must be set through setFragment
 * before onCreateView runs with arguments, because setupGroupInfo and every click handler call it.
 */
package com.nornerel.maxim.view.fragment.group.GroupInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.gcm.ManageFcm;
import com.nornerel.maxim.manager.nornerel.FcmTopicManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferStatusManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.MemberInfoAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * The views register this instance with setOnClickListener(this), so the class must be a
 * View.OnClickListener through BaseFragment. The context field it uses is also inherited from
 * there.
 */
public class GroupInfoHomeFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;

    private View shadow_view;
    private ImageButton back_imageButton, edit_imageButton;
    private RelativeLayout background_relativeLayout;
    private EditText groupName_editText;
    private ImageView banner_imageView;
    /**
     * The text view shows the display name from GroupManager.getGroupName, while the edit text
     * below is filled from the raw group name when editing starts.
     */
    private TextView groupName_textView, tapToEdit_textView, transferStatus_textView;
    /**
     * The menu holds the transfer and invite buttons, and setupGroupInfo shows it only while at
     * least one of them is visible.
     */
    private FloatingActionsMenu floating_menu;
    private FloatingActionButton transfer_floatingButton, invite_floatingButton;

    private RecyclerView member_recyclerView;
    private MemberInfoAdapter memberInfoAdapter;

    private MyDBHandler myDBHandler;
    /**
     * This is the parent fragment that does all navigation and refreshing. Clicks, setupGroupInfo
     * and every request callback call it without a null check.
     */
    private GroupSelectionFragment fragment;
    private Group group;
    /**
     * This field is filled only when setupBannerStatus finds a transfer record, and it is passed
     * unchanged to the transfer view when the transfer button is tapped.
     */
    private GroupTransferStatus groupTransferStatus;
    /**
     * Both lists are cleared and refilled on every setupGroupInfo call, and the same list objects
     * are handed to the adapter. The header variant is also the one scanned to decide whether the
     * current user is an admin.
     */
    private ArrayList<GroupMember> groupMembersWithHeader = new ArrayList<>();
    private ArrayList<GroupMember> groupMembers = new ArrayList<>();
    /**
     * This flag is switched only by startEditMode and endEditMode. It decides whether a tap on the
     * edit button saves the name or starts editing.
     */
    private Boolean isEditMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with attachToRoot false because the fragment machinery adds the
        // returned view to the container itself.
        mainView = inflater.inflate(R.layout.fragment_groupinfo_home, container, false);
        mainActivity = (MainActivity) getActivity();
        // This throws if the fragment is not attached to an activity, and the cast fails if the
        // host is not MainActivity.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        // The views and the adapter must exist before setupGroupInfo writes to them, so this call
        // has to come first.
        initialView();

        // Without arguments the screen stays empty until a caller invokes setupGroupInfo directly.
        if (getArguments() != null) {
            setupGroupInfo((Group) getArguments().getSerializable("group_info_extra"));
        }

        return mainView;
    }

    private void initialView() {
        shadow_view = mainView.findViewById(R.id.home_shadow_view);

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        edit_imageButton = mainView.findViewById(R.id.toolbar_edit_imageButton);
        back_imageButton.setOnClickListener(this);
        edit_imageButton.setOnClickListener(this);

        background_relativeLayout = mainView.findViewById(R.id.toolbar_background_relativeLayout);
        background_relativeLayout.setOnClickListener(this);
        groupName_editText = mainView.findViewById(R.id.toolbar_groupName_editText);
        banner_imageView = mainView.findViewById(R.id.toolbar_banner_image);
        banner_imageView.setOnClickListener(this);
        groupName_textView = mainView.findViewById(R.id.toolbar_groupName_textView);
        tapToEdit_textView = mainView.findViewById(R.id.toolbar_tapToEdit_textView);
        transferStatus_textView = mainView.findViewById(R.id.toolbar_transferStatus_textView);

        member_recyclerView = mainView.findViewById(R.id.home_member_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        member_recyclerView.setLayoutManager(layoutManager);
        // The adapter receives this fragment as well as the context.
        memberInfoAdapter = new MemberInfoAdapter(context, this);
        member_recyclerView.setAdapter(memberInfoAdapter);

        floating_menu = mainView.findViewById(R.id.floatingbutton_floating_menu);
        transfer_floatingButton = mainView.findViewById(R.id.floatingbutton_transfer_floatingButton);
        invite_floatingButton = mainView.findViewById(R.id.floatingbutton_invite_floatingButton);
        transfer_floatingButton.setOnClickListener(this);
        invite_floatingButton.setOnClickListener(this);
    }

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    public GroupSelectionFragment getFragment() {
        return this.fragment;
    }

    public Boolean isEditMode() {
        return this.isEditMode;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped entirely while ClickUtil reports that another click event is still
        // running.
        if (!ClickUtil.isClickEventRunning()) {
            switch (v.getId()) {
                case R.id.toolbar_back_imageButton:
                    fragment.showBackView();
                    break;
                // The first tap starts edit mode. A later tap with a non-blank name sends the
                // update but does not leave edit mode itself; only the success callback calls
                // endEditMode, so on a server failure the field stays editable.
                case R.id.toolbar_edit_imageButton:
                    // an invalid name while editing restarts edit mode with the current group name
                    if (isEditMode && validation()) {
                        updateGroupName();
                    } else {
                        startEditMode();
                    }
                    break;
                case R.id.floatingbutton_transfer_floatingButton:
                    // The menu is collapsed before navigating so it is not left open when the user
                    // comes back.
                    floating_menu.collapse();
                    fragment.showTransferView(groupTransferStatus);
                    break;
                case R.id.floatingbutton_invite_floatingButton:
                    // Trial users get an access-denied toast, and the menu is left open.
                    if (PreferenceManager.getTrialPreference(context)) {
                        ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                    } else {
                        floating_menu.collapse();
                        fragment.showContactView(group);
                    }
                    break;
                case R.id.toolbar_banner_image:
                    // The banner is disabled for community groups, for groups with status 2, and
                    // during edit mode, so this case fires only when none of these apply.
                    fragment.showEditPictureView(group);
                    break;
            }
        }
    }

    /* custom method */

    public void setupGroupInfo(Group group) {
        // A null group is ignored, which leaves whatever the screen showed before.
        if (group != null) {
            this.group = group;
            // This call needs the parent fragment to be set already.
            fragment.setSelectedInfoGroup(group);

            // setup member recyclerview
            groupMembers.clear();
            // The lists are cleared before refilling so that repeated calls after each action do
            // not pile up duplicate members.
            groupMembersWithHeader.clear();
            // The member data is loaded from the database before the two lookups, which take only
            // the group ID.
            GroupMemberManager.loadGroupMembers(myDBHandler);
            groupMembers.addAll(GroupMemberManager.getGroupMember(group.getGroupID()));
            groupMembersWithHeader.addAll(GroupMemberManager.getGroupMemberWithHeader(group.getGroupID()));

            memberInfoAdapter.setGroup(group);
            memberInfoAdapter.setGroupMembersData(groupMembers);
            memberInfoAdapter.setGroupMembersWithHeaderData(groupMembersWithHeader);

            // setup background
            groupName_textView.setText(GroupManager.getGroupName(group));
            ImageFileLoader.displayImage(group.getBannerImageSource(), banner_imageView, 1);
            // Community groups get the theme colour and hide the tap-to-edit hint. Every other
            // type gets the blue background with the hint shown.
            if (group.getType() == GroupTypeMananger.getCommunityType()) {
                background_relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_80op));
                tapToEdit_textView.setVisibility(View.INVISIBLE);
            } else {
                background_relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.curious_blue_v2_80op));
                tapToEdit_textView.setVisibility(View.VISIBLE);
            }

            // setup banner status
            setupBannerStatus(group);

            // setup toolbar tool
            boolean isAdmin = false;
            // The loop looks for a row whose user ID matches the current profile and whose role is
            // exactly "ADMIN", and stops at the first match. A row for the same user with another
            // role does not end the scan, so a later ADMIN row still counts.
            for (GroupMember groupMember : groupMembersWithHeader) {
                if (groupMember.getUserID().equals(ProfileManager.getProfile().getUserID())) {
                    if (groupMember.getRole().equals("ADMIN")) {
                        isAdmin = true;
                        break;
                    }
                }
            }

            // setup edit group name (status 2: left group)
            if (group.getType() == GroupTypeMananger.getCommunityType() || group.getStatus() == 2) {
                edit_imageButton.setVisibility(View.INVISIBLE);
                banner_imageView.setEnabled(false);
            } else {
                edit_imageButton.setVisibility(View.VISIBLE);
                banner_imageView.setEnabled(true);
            }

            // setup invite floating button
            if (isAdmin && group.getStatus() != 2) {
                invite_floatingButton.setVisibility(View.VISIBLE);
            } else {
                invite_floatingButton.setVisibility(View.GONE);
            }

            // setup transfer floating button
            if (isAdmin && group.getType() == GroupTypeMananger.getCommunityType() && group.getStatus() != 2) {
                transfer_floatingButton.setVisibility(View.VISIBLE);
            } else {
                transfer_floatingButton.setVisibility(View.GONE);
            }

            // set toolbar tool visibility
            if (transfer_floatingButton.getVisibility() == View.VISIBLE || invite_floatingButton.getVisibility() == View.VISIBLE) {
                floating_menu.setVisibility(View.VISIBLE);
            } else {
                floating_menu.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Loads any transfer record for the group and turns its status into a sentence on the banner.
     */
    public void setupBannerStatus(Group group) {
        // get transfer view (if exist)
        GroupTransferStatusManager.loadGroupTransferStatus(myDBHandler, group.getID());
        GroupTransferStatus groupTransferStatus = GroupTransferStatusManager.getGroupTransferStatus();

        // When no record exists, the text view keeps its current visibility and text, and the
        // field keeps its previous value.
        if (groupTransferStatus != null) {
            this.groupTransferStatus = groupTransferStatus;

            String dateStart = groupTransferStatus.getStartDate();
            String status = groupTransferStatus.getStatus(); // pending, approved, rejected, timeout
            String card = context.getString(R.string.groupinfo_tenant);
            String type = context.getString(R.string.groupinfo_tenantTransfer);
            // A type of "permanent" switches both labels to the buyer strings. Any other type
            // keeps the tenant defaults set just above.
            if (groupTransferStatus.getType().equals("permanent")) {
                card = context.getString(R.string.groupinfo_buyer);
                type = context.getString(R.string.groupinfo_buyerTransfer);
            }

            // The four known statuses pick a different format. Pending and timeout use the card
            // label and the start date, approved uses the card, the type and the date, and
            // rejected uses only the card and the type. Any other status hides the line.
            switch (status) {
                case "pending":
                    transferStatus_textView.setVisibility(View.VISIBLE);
                    transferStatus_textView.setText(context.getString(R.string.groupinfo_description_pending, card, dateStart));
                    break;
                case "approved":
                    transferStatus_textView.setVisibility(View.VISIBLE);
                    transferStatus_textView.setText(context.getString(R.string.groupinfo_description_accepted, card, type, dateStart));
                    break;
                case "rejected":
                    transferStatus_textView.setVisibility(View.VISIBLE);
                    transferStatus_textView.setText(context.getString(R.string.groupinfo_description_rejected, card, type));
                    break;
                case "timeout":
                    transferStatus_textView.setVisibility(View.VISIBLE);
                    transferStatus_textView.setText(context.getString(R.string.groupinfo_description_timeout, card, dateStart));
                    break;
                default:
                    transferStatus_textView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Edit mode dims and disables the banner so the picture cannot be opened mid-edit, swaps the
     * name label for the edit field, turns the edit icon into a tick and shows the shadow overlay.
     */
    private void startEditMode() {
        isEditMode = true;
        banner_imageView.setAlpha(0.5f);
        banner_imageView.setEnabled(false);
        groupName_textView.setVisibility(View.INVISIBLE);
        groupName_editText.setVisibility(View.VISIBLE);
        groupName_editText.setText(group.getName());
        edit_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_tick_v2));
        shadow_view.setVisibility(View.VISIBLE);
    }

    /**
     * This reverses startEditMode and hides the soft keyboard through MainActivity. The banner is
     * re-enabled here without rechecking the group type or status.
     */
    public void endEditMode() {
        isEditMode = false;
        mainActivity.hideSoftKeyboard();
        banner_imageView.setAlpha(1f);
        banner_imageView.setEnabled(true);
        groupName_textView.setVisibility(View.VISIBLE);
        groupName_editText.setVisibility(View.INVISIBLE);
        edit_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_edit_v2));
        shadow_view.setVisibility(View.GONE);
    }

    /**
     * The database is queried directly instead of the cached lists. The result is false when the
     * user has no member row in this group or has any role other than "ADMIN".
     */
    public boolean isGroupAdmin(String currentUserID) {
        GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, currentUserID, group.getGroupID());
        return groupMember != null && groupMember.getRole().equals("ADMIN");
    }

    /**
     * Only a name that is empty after trimming is rejected. updateGroupName sends the untrimmed
     * text, so "  " fails here while " Team " passes and is sent with its spaces.
     */
    private boolean validation() {
        if (groupName_editText.getText().toString().trim().length() == 0) {
            ToastMaker.showToast(context, context.getString(R.string.group_invalidGroupName_message));
            return false;
        }
        return true;
    }

    /**
     * The new name is sent together with the group's current description and its type as a string,
     * so only the name changes in the request.
     */
    private void updateGroupName() {
        String token = UserSettingManager.getUserSetting().getToken();
        String groupName = groupName_editText.getText().toString();

        RequestApi.getInstance().groupProfileUpdate(context, token, group.getID(), false, groupName,
                group.getDescription(), String.valueOf(group.getType()), new ApiRequestListener<String>() {

                    // The dialog is created in onRequestStarted and dismissed in both the
                    // completion and the error callbacks.
                    AlertDialog alertDialog;

                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();
                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);
                        LogManager.ShowLog("bc207_group ", "show update group name response " + response);
                        alertDialog.dismiss();
                        StringToJson stringToJson = new StringToJson(response);

                        // A successful status without a group in the response only dismisses the
                        // dialog and leaves edit mode on.
                        if (stringToJson.getStatus()) {
                            Group sGroup = stringToJson.getGroup();
                            if (sGroup != null) {
                                // The database is updated and the groups reloaded before
                                // endEditMode and the parent's refresh, so the redisplay reads the
                                // new name.
                                GroupManager.updateGroup(myDBHandler, sGroup);
                                GroupManager.loadGroups(myDBHandler);
                                endEditMode();
                                fragment.refreshGroups();
                                fragment.showInfoHomeView(sGroup);

                                // update selected group info
                                if (GroupManager.getSelectedGroup().getID().equals(sGroup.getID())) {
                                    GroupManager.setSelectedGroup(sGroup, context);
                                }
                            }
                        } else {
                            ToastMaker.showToast(context, stringToJson.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);
                        LogManager.ShowLog("bc207_group ", "show update group name error " + error);
                        alertDialog.dismiss();
                        AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
                    }
                });
    }

    /**
     * Asks the server to drop the current user's own admin role in this group. On success it
     * rewrites the local member row and has the parent redisplay the same group.
     */
    public void demoteSelf() {
        String token = UserSettingManager.getUserSetting().getToken();

        RequestApi.getInstance().groupDemoteSelf(context, token, group.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show demote self response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus()) {
                    GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, ProfileManager.getProfile().getUserID(), group.getGroupID());
                    // The role is set to "NORMAL", so the ADMIN checks in setupGroupInfo and
                    // isGroupAdmin no longer match this user.
                    groupMember.setRole("NORMAL");
                    GroupMemberManager.updateGroupMember(myDBHandler, groupMember);
                    // The members are reloaded after the row update so later lookups see the new
                    // role.
                    GroupMemberManager.loadGroupMembers(myDBHandler);

                    // call fragment
                    fragment.showInfoHomeView(group);
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show demote self error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * The request identifies the member by getID and the group by getID. The local delete instead
     * uses the user ID and the group's getGroupID.
     */
    public void removeMember(GroupMember tmpGroupMember) {
        String token = UserSettingManager.getUserSetting().getToken();

        RequestApi.getInstance().groupRemoveMember(context, token, tmpGroupMember.getID(), group.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show remove member response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus()) {
                    // The row is deleted only after the server confirms. A failed response leaves
                    // the member in place and shows a toast.
                    GroupMemberManager.deleteGroupMember(myDBHandler, tmpGroupMember.getUserID(), group.getGroupID());
                    GroupMemberManager.loadGroupMembers(myDBHandler);

                    // call fragment
                    fragment.showInfoHomeView(group);
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show remove member error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * Asks the server to make the given member an admin. On success the member's local row is set
     * to "ADMIN" and the info view is shown again.
     */
    public void addAdmin(GroupMember tmpGroupMember) {
        String token = UserSettingManager.getUserSetting().getToken();

        RequestApi.getInstance().groupAddAdmin(context, token, tmpGroupMember.getID(), group.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show add admin response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus()) {
                    // The row is read again from the database by user and group instead of editing
                    // the adapter's object, and that fresh copy is what gets saved.
                    GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, tmpGroupMember.getUserID(), group.getGroupID());
                    groupMember.setRole("ADMIN");
                    GroupMemberManager.updateGroupMember(myDBHandler, groupMember);
                    GroupMemberManager.loadGroupMembers(myDBHandler);

                    // call fragment
                    fragment.showInfoHomeView(group);
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show add admin error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });

    }

    /**
     * Sends the leave request. Both plain success and code 406 mark the group with status 2
     * locally and unsubscribe its notification topic; any other failure only shows a toast.
     */
    public void leaveGroup() {
        String token = UserSettingManager.getUserSetting().getToken();

        RequestApi.getInstance().groupLeaveGroup(context, token, group.getID(), new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show leave group response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus()) {
                    // Status 2 is the value setupGroupInfo checks to hide the edit, invite and
                    // transfer controls.
                    group.setStatus(2);
                    GroupManager.updateGroup(myDBHandler, group);
                    GroupManager.loadGroups(myDBHandler);

                    // unsubscribe old group topic
                    ManageFcm.unsubscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler));

                    // clear selected group and show home fragment
                    GroupManager.setSelectedGroup(null, context);
                    fragment.showHomeView();
                    fragment.refreshGroups();
                } else if (stringToJson.getCode() == 406) {
                    group.setStatus(2);
                    GroupManager.updateGroup(myDBHandler, group);
                    GroupManager.loadGroups(myDBHandler);

                    // unsubscribe old group topic
                    ManageFcm.unsubscribeGroupTopic(group, FcmTopicManager.getFcmTopic(myDBHandler));
                    AlertDialogBuilder.RemoveMemberAcknowledgementDialog(mainActivity);
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show leave group error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });

    }

    /**
     * The invitation is identified only by its invitation ID. On success the local member row is
     * found by user and group ID and deleted.
     */
    public void cancelInvitation(GroupMember tmpGroupMember) {
        String token = UserSettingManager.getUserSetting().getToken();

        RequestApi.getInstance().groupCancelInvitation(context, token, tmpGroupMember.getGroupInvitationID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show cancel invitation response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus()) {
                    GroupMemberManager.deleteGroupMember(myDBHandler, tmpGroupMember.getUserID(), group.getGroupID());
                    GroupMemberManager.loadGroupMembers(myDBHandler);

                    // call fragment
                    fragment.showInfoHomeView(group);
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show cancel invitation error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });

    }

    /**
     * Sends the invitation again. On success the member's reinvite time is set to the current time
     * as formatted by DateBuilder.getDateTime_v2, then saved and reloaded.
     */
    public void resendInvitation(GroupMember tmpGroupMember) {
        String token = UserSettingManager.getUserSetting().getToken();

        RequestApi.getInstance().groupResendInvitation(context, token, tmpGroupMember.getID(), group.getID(), new ApiRequestListener<String>() {

            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show resend invitation response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);

                if (stringToJson.getStatus()) {
                    GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, tmpGroupMember.getUserID(), group.getGroupID());
                    // A fresh row is read from the database before being stamped, and the save is
                    // followed by a reload so the next info view shows the new reinvite time.
                    groupMember.setReinviteTime(DateBuilder.getDateTime_v2(Calendar.getInstance().getTime()));
                    GroupMemberManager.updateGroupMember(myDBHandler, groupMember);
                    GroupMemberManager.loadGroupMembers(myDBHandler);

                    // call fragment
                    fragment.showInfoHomeView(group);
                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show resend invitation error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

}
