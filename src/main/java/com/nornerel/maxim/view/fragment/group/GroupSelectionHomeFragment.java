/*
 * Shows the user's groups in a two-column grid split into a community tab and a personal tab,
 * filters the grid with a search box, and hands selection and navigation to the parent
 * GroupSelectionFragment given through setFragment. GroupManager reloads the groups from the
 * database into personals and communities, and the list for the current tab is copied into groups,
 * which backs the adapter. selectedType records which kind of list is on screen, and the search,
 * tab and refresh paths all read it to choose between personals and communities. setupGroup() also
 * keeps GroupManager's selected group usable, falling back to another group or clearing it, and
 * deleteGroup removes a group's rows through each listed manager before rebuilding.
 */
package com.nornerel.maxim.view.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.manager.nornerel.AttachmentManager;
import com.nornerel.maxim.manager.nornerel.CCTVImageManager;
import com.nornerel.maxim.manager.nornerel.CCTVManager;
import com.nornerel.maxim.manager.nornerel.CalendarScheduleManager;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.CommunityModuleManager;
import com.nornerel.maxim.manager.nornerel.ConstructionGalleryManager;
import com.nornerel.maxim.manager.nornerel.ConstructionManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.FacilityNoticeManager;
import com.nornerel.maxim.manager.nornerel.FloorPlanManager;
import com.nornerel.maxim.manager.nornerel.GroupInvitationManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferStatusManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.NoticeboardManager;
import com.nornerel.maxim.manager.nornerel.OnlineFormManager;
import com.nornerel.maxim.manager.nornerel.PaymentManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.RemoteServerSettingManager;
import com.nornerel.maxim.manager.nornerel.UsefulContactManager;
import com.nornerel.maxim.manager.nornerel.UserManualManager;
import com.nornerel.maxim.manager.nornerel.ValueAddPartnerManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.GroupSelectionAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.GridSpacingItemDecoration;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class GroupSelectionHomeFragment extends BaseFragment {

    private View mainView;

    // Data Handler

    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    // Interface

    private GroupSelectionFragment fragment;

    // Variable

    private int selectedType;

    /**
     * personals and communities are replaced with fresh lists from GroupManager on every reload,
     * so nothing should keep a reference to the old ones.
     */
    private ArrayList<Group> personals;
    private ArrayList<Group> communities;
    /**
     * This is the only list object handed to the adapter; setupGroup(ArrayList, String) clears and
     * refills it, and click positions index into it.
     */
    private ArrayList<Group> groups = new ArrayList<>();

    // Component

    private EditText search_editText;

    private LinearLayout emptyCommunity_linearLayout;
    private RelativeLayout emptyPersonal_relativeLayout;

    private TabLayout tab_tabLayout;
    private FloatingActionButton addGroup_floatingButton;
    private RecyclerView group_recyclerView;
    private GroupSelectionAdapter groupSelectionAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mainView = inflater.inflate(R.layout.fragment_groupselection_home, container, false);
        // The host must be a MainActivity or the cast fails, and requireNonNull throws if the
        // fragment has no activity yet.
        this.mainActivity = (MainActivity) Objects.requireNonNull(getActivity());

        // Data Handler

        this.myDBHandler = mainActivity.myDBHandler();

        // Initial
        initialView();
        // Must run after initialView, because setupGroup() shows or hides the add button and fills
        // the adapter, both created there.
        setupGroup();

        return mainView;
    }

    private void initialView(){
        // Edit Text

        search_editText = mainView.findViewById(R.id.home_search_editText);
        // Every edit, including the programmatic clears in setTabPosition and the long-press
        // handler, re-filters the current tab's list through textWatcher.
        search_editText.addTextChangedListener(textWatcher);

        // Empty Community View

        emptyCommunity_linearLayout = mainView.findViewById(R.id.home_emptyCommunity_linearLayout);
        emptyCommunity_linearLayout.setVisibility(View.GONE);

        emptyPersonal_relativeLayout = mainView.findViewById(R.id.home_emptyPersonal_linearLayout);
        emptyPersonal_relativeLayout.setVisibility(View.GONE);

        // Tab Layout

        tab_tabLayout = mainView.findViewById(R.id.home_tab_tabLayout);
        // Tab order matters: setTabPosition and setTabSelectEffect treat index 0 as community and
        // index 1 as personal.
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.groupselection_community)));
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.groupselection_personal)));

        // Registered only after both tabs exist, so any selection made while adding them cannot
        // reach setTabPosition before setupGroup has loaded personals and communities.
        tab_tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Add Group Floating Button

        addGroup_floatingButton = mainView.findViewById(R.id.home_addGroup_floatingButton);
        addGroup_floatingButton.setOnClickListener(this);

        // Recycler View

        group_recyclerView = mainView.findViewById(R.id.home_group_recyclerView);
        group_recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // The span count passed here must stay equal to the layout manager's two columns.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, 40, false);

        group_recyclerView.setLayoutManager(layoutManager);
        group_recyclerView.addItemDecoration(gridSpacingItemDecoration);

        groupSelectionAdapter = new GroupSelectionAdapter(context);
        group_recyclerView.setAdapter(groupSelectionAdapter);

        group_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, group_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ClickUtil.isClickEventRunningLong()) {
                    // Negative positions are skipped so that the adapter and groups are only
                    // indexed with valid positions.
                    if (position >= 0) {
                        Group selectedGroup = groupSelectionAdapter.getItem(position);

                        // Only community groups with an ACTIVE tenant status and an
                        // activation-code value of "0" open the activation-code dialog, which
                        // takes the ID and transfer ID from groups at the same position; every
                        // other group goes to fragment.selectGroup.
                        if (selectedGroup.getType() == GroupTypeMananger.getCommunityType() && selectedGroup.getTenantStatus().equals("ACTIVE") && selectedGroup.getRequiredActivationCode().equals(String.valueOf(0)))
                            AlertDialogBuilder.RequiredActivationCodeDialog(mainActivity, groups.get(position).getID(), groups.get(position).getTransferID());
                        else
                            fragment.selectGroup(selectedGroup);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                if (!ClickUtil.isClickEventRunningLong()) {
                    if (position >= 0) {
                        // Long press reads the group from groups instead of the adapter and keeps
                        // it in selectedGroup, because clearing the search box below refills
                        // groups.
                        Group selectedGroup = groups.get(position);

                        // A group with status 2 or an INACTIVE tenant status opens
                        // LeftGroupDialog, which receives this fragment, and nothing else happens
                        // for it.
                        if (selectedGroup.getStatus() == 2 || selectedGroup.getTenantStatus().equals("INACTIVE"))
                            AlertDialogBuilder.LeftGroupDialog(context, GroupSelectionHomeFragment.this, groups.get(position));
                        else {
                            // Clearing the search box makes textWatcher rebuild the grid from the
                            // full list of the current tab before the group is opened.
                            search_editText.setText("");

                            // Check Group transfer status

                            if (selectedGroup.getType() == GroupTypeMananger.getCommunityType()){
                                // The temporary transfer status is checked first, so a group with
                                // both statuses set only gets updateTemporaryTransferStatus;
                                // personal groups skip both updates.
                                if (selectedGroup.getTemporaryTransferStatus() != null && !selectedGroup.getTemporaryTransferStatus().equals(""))
                                    fragment.updateTemporaryTransferStatus(selectedGroup.getID());
                                else if (selectedGroup.getPermanentTransferStatus() != null && !selectedGroup.getPermanentTransferStatus().equals(""))
                                    fragment.updatePermanentTransferStatus(selectedGroup.getID());
                            }

                            // Select group

                            mainActivity.updateGroup(selectedGroup.getID());

                            // Move to info view

                            if (selectedGroup.getTenantStatus().equals("HIDDEN") || selectedGroup.getRequiredActivationCode().equals(String.valueOf(0)))
                                fragment.showActivatedTransferStatusView(selectedGroup);
                            else
                                fragment.showInfoHomeView(selectedGroup);

                        }
                    }
                }
            }
        }));
    }

    /**
     * Index 0 is the community tab and index 1 the personal tab. The list, tab colours and empty
     * views are rebuilt only when selectedType belongs to another tab or isInitialize is true. The
     * search box is cleared in every case, and when it held text, textWatcher then refills groups
     * with the full list, because every name contains the empty string.
     */
    private void setTabPosition(int position, boolean isInitialize) {
        switch (position) {
            case 0:
                // Check changed tab

                if (selectedType != GroupTypeMananger.getCommunityType() || isInitialize) {
                    // Set new group

                    setupGroup(communities,null);

                    // Set empty view

                    setTabSelectEffect(GroupTypeMananger.getCommunityType());
                    setGroupSelectionView(GroupTypeMananger.getCommunityType());
                }

                // Reset search box

                search_editText.getText().clear();

                break;

            case 1:
                // Check changed tab

                if ((selectedType != GroupTypeMananger.getFamilyType() && selectedType != GroupTypeMananger.getFriendsType()) || isInitialize) {
                    // Set new group

                    setupGroup(personals,null);

                    // Set empty view

                    setTabSelectEffect(GroupTypeMananger.getFamilyType());
                    // Family stands for the whole personal tab, since setTabSelectEffect and
                    // setGroupSelectionView handle Friends and Family alike.
                    setGroupSelectionView(GroupTypeMananger.getFamilyType());
                }

                // Reset search box

                search_editText.getText().clear();

                break;

            default:
                break;
        }
    }

    /**
     * Sets selectedType before selecting the tab. That selection can fire onTabSelectedListener,
     * and setTabPosition then sees a matching selectedType and only clears the search box instead
     * of rebuilding again. Any type other than community selects tab 1.
     */
    private void setTabSelectEffect(int type) {
        selectedType = type;

        if (selectedType == GroupTypeMananger.getCommunityType()) {
            Objects.requireNonNull(tab_tabLayout.getTabAt(0)).select();
            // Unselected tab text is alto_v3 on both tabs, while selected text is theme for
            // community and curious_blue_v2 for personal.
            tab_tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.alto_v3), ContextCompat.getColor(context, R.color.theme));
        } else {
            Objects.requireNonNull(tab_tabLayout.getTabAt(1)).select();
            tab_tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.alto_v3), ContextCompat.getColor(context, R.color.curious_blue_v2));
        }
    }

    /**
     * Emptiness is judged on the whole personals or communities list, not on the filtered groups,
     * so a search with no matches still shows the grid. The add button is shown only for personal
     * types, and the last branch leaves it as it was.
     */
    private void setGroupSelectionView(int type) {
        if (type == GroupTypeMananger.getFriendsType() || type == GroupTypeMananger.getFamilyType()){
            if (personals.size() == 0) {
                emptyPersonal_relativeLayout.setVisibility(View.VISIBLE);
                group_recyclerView.setVisibility(View.GONE);
            } else {
                emptyPersonal_relativeLayout.setVisibility(View.GONE);
                group_recyclerView.setVisibility(View.VISIBLE);
            }

            emptyCommunity_linearLayout.setVisibility(View.GONE);

            addGroup_floatingButton.show();
        } else if (type == GroupTypeMananger.getCommunityType()) {
            if (communities.size() == 0) {
                group_recyclerView.setVisibility(View.GONE);
                emptyCommunity_linearLayout.setVisibility(View.VISIBLE);
            } else {
                group_recyclerView.setVisibility(View.VISIBLE);
                emptyCommunity_linearLayout.setVisibility(View.GONE);
            }

            emptyPersonal_relativeLayout.setVisibility(View.GONE);

            addGroup_floatingButton.hide();
        } else {
            emptyPersonal_relativeLayout.setVisibility(View.GONE);
            emptyCommunity_linearLayout.setVisibility(View.GONE);
            group_recyclerView.setVisibility(View.VISIBLE);
        }
    }

    // Interface

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Holds whatever type setTabSelectEffect stored last, so while the personal tab is showing
     * this can be Family or Friends.
     */
    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning())
            return;

        switch (v.getId()) {
            case R.id.home_addGroup_floatingButton:
                // When the trial preference is set, an access-denied toast is shown instead of
                // opening the create view.
                if (PreferenceManager.getTrialPreference(context))
                    ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                else
                    fragment.showCreateHomeView();

            break;
        }
    }

    // Manager
    public void setupGroup() {
        // Reloads both lists, then checks that GroupManager's selected group is still present
        // (matched by GroupID) and usable. Usable means status is not 2, tenant status is not
        // INACTIVE and the activation-code value is not "0". If it is not, the first usable
        // personal group is picked, then the first usable community group. With neither, the
        // community tab is reset and the selection cleared. Finally the grid and tab are set to
        // the selected group's category.
        GroupManager.loadGroups(myDBHandler);

        personals = GroupManager.getPersonalGroup();
        communities = GroupManager.getCommunityGroup();


        boolean isContainSelectedGroup = false;

        if (GroupManager.getSelectedGroup() != null) {
            for (Group group : GroupManager.getGroups()) {
                if (group.getGroupID().equals(GroupManager.getSelectedGroup().getGroupID())) {
                    // An unusable match does not end the loop, so a later entry with the same
                    // GroupID can still count as the selected group.
                    if (group.getStatus() == 2 || group.getTenantStatus().equals("INACTIVE"))
                        continue;

                    else if (group.getRequiredActivationCode().equals(String.valueOf(0)))
                        continue;

                    isContainSelectedGroup = true;
                    break;
                }
            }
        }

        ArrayList<Group> selectedPersonals = new ArrayList<>();
        ArrayList<Group> selectedCommunities = new ArrayList<>();

        // Personal fallback candidates are filtered on status 2 alone, while community candidates
        // also skip an INACTIVE tenant status and an activation-code value of "0". Example:
        // personals [A status 2, B status 1] gives [B], so B becomes the selected group.
        for (Group group : personals)
            if (group.getStatus() != 2)
                selectedPersonals.add(group);

        for (Group group : communities)
            if (group.getStatus() != 2) {
                if (group.getTenantStatus().equals("INACTIVE"))
                    continue;
                if (group.getRequiredActivationCode().equals(String.valueOf(0)))
                    continue;
                selectedCommunities.add(group);
            }


        if (!isContainSelectedGroup) {
            if (selectedPersonals.size() > 0)
                GroupManager.setSelectedGroup(selectedPersonals.get(0), context);
            else if (selectedCommunities.size() > 0)
                GroupManager.setSelectedGroup(selectedCommunities.get(0), context);
            else {
                // The community grid and its empty view are built with isInitialize true before
                // the selection is cleared, so the screen is valid even though the list may be
                // empty.
                setTabPosition(0, true);
                GroupManager.setSelectedGroup(null, context);

                GroupInvitationManager.loadGroupInvitations(myDBHandler);

                if (GroupInvitationManager.getGroupInvitations().size() > 0){
                    // The invitation view is only opened when invitations were loaded, and it is
                    // posted 100 ms later on the calling thread's looper rather than opened
                    // directly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showInvitationView();
                        }
                    }, 100);
                }
            }
        }

        // Setup selected group

        if (GroupManager.getSelectedGroup() != null) {
            // Family and Friends both count as personal, and any other type as community, so the
            // right list is shown and setTabSelectEffect then selects the matching tab.
            if (GroupManager.getSelectedGroup().getType() == GroupTypeMananger.getFamilyType() || GroupManager.getSelectedGroup().getType() == GroupTypeMananger.getFriendsType()){
                addGroup_floatingButton.show();
                setupGroup(personals,null);
            } else {
                addGroup_floatingButton.hide();
                setupGroup(communities, null);
            }

            setTabSelectEffect(GroupManager.getSelectedGroup().getType());
        }
    }

    /**
     * Reloads both lists but redraws the grid only when inputGroup's type equals selectedType
     * exactly, so a Friends group does not refresh the grid while selectedType is Family. A null
     * input only reloads.
     */
    public void setupGroup(Group inputGroup) {
        GroupManager.loadGroups(myDBHandler);

        personals = GroupManager.getPersonalGroup();
        communities = GroupManager.getCommunityGroup();

        if (inputGroup != null) {
            if (selectedType == inputGroup.getType()){
                if (inputGroup.getType() == GroupTypeMananger.getFamilyType() || inputGroup.getType() == GroupTypeMananger.getFriendsType())
                    setupGroup(personals,null);
                else
                    setupGroup(communities,null);
            }
        }
    }

    /**
     * A null keyword copies the whole list. Otherwise each group's name from
     * GroupManager.getGroupName is matched case-insensitively as a substring, so "ab" matches
     * "Maxim Lab", and an empty keyword matches all. Empty views are not updated here.
     */
    public void setupGroup(ArrayList<Group> data, String keyword) {
        groups.clear();

        if (keyword != null) {
            for (Group group : data)
                if (GroupManager.getGroupName(group).toLowerCase().contains(keyword.toLowerCase()))
                    groups.add(group);
        } else
            groups.addAll(data);

        groupSelectionAdapter.setData(groups);
    }

    /**
     * Unlike setupGroup(Group), this always shows the list for the group's category, without
     * checking selectedType or moving the tab.
     */
    public void updateGroups(Group group) {
        GroupManager.loadGroups(myDBHandler);

        personals = GroupManager.getPersonalGroup();
        communities = GroupManager.getCommunityGroup();

        if (group.getType() == GroupTypeMananger.getFamilyType() || group.getType() == GroupTypeMananger.getFriendsType())
            setupGroup(personals,null);
        else
            setupGroup(communities,null);
    }

    /**
     * Only refreshes personals and communities; the grid keeps its old items until a search, tab
     * change or setupGroup call rebuilds it.
     */
    public void updateGroups() {
        GroupManager.loadGroups(myDBHandler);

        personals = GroupManager.getPersonalGroup();
        communities = GroupManager.getCommunityGroup();
    }

    /**
     * Does nothing when no group matches groupID. Calendar schedules, transfer statuses and
     * payments are deleted by the group's ID, and every other manager by its GroupID.
     */
    public void deleteGroup(String groupID) {
        Group group = GroupManager.getGroupByID(myDBHandler, groupID);

        if (group != null) {
            CalendarScheduleManager.deleteCalendarSchedule(myDBHandler,group.getID());
            CCTVManager.deleteCCTV(myDBHandler,group.getGroupID());
            CCTVImageManager.deleteCCTVImage(myDBHandler,group.getGroupID());
            ClientSettingManager.deleteClientSetting(myDBHandler,group.getGroupID());
            CommunityModuleManager.deleteCommunityModule(myDBHandler,group.getGroupID());
            FacilityBookingHistoryManager.deleteFacilityBookingHistory(myDBHandler,group.getGroupID());
            FacilityNoticeManager.deleteFacilityNotice(myDBHandler,group.getGroupID());
            FloorPlanManager.deleteFloorPlan(myDBHandler,group.getGroupID());
            GroupManager.deleteGroup(myDBHandler, group.getGroupID());
            GroupMemberManager.deleteGroupMember(myDBHandler, group.getGroupID());
            GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler,group.getID());
            NoticeboardManager.deleteNoticeboard(myDBHandler,group.getGroupID());
            PaymentManager.deletePayment(myDBHandler,group.getID());
            RemoteServerSettingManager.deleteRemoteServerSetting(myDBHandler,group.getGroupID());

            OnlineFormManager.deleteOnlineForm(myDBHandler,group.getGroupID());
            UsefulContactManager.deleteUsefulContact(myDBHandler,group.getGroupID());
            UserManualManager.deleteUserManual(myDBHandler,group.getGroupID());
            ConstructionManager.deleteConstruction(myDBHandler,group.getGroupID());
            AttachmentManager.deleteAttachment(myDBHandler, group.getGroupID());
            ValueAddPartnerManager.deleteValueAddPartner(myDBHandler,group.getGroupID());
            ConstructionGalleryManager.deleteConstructionGallery(myDBHandler,group.getGroupID());

            // setupGroup() reloads the lists; if the deleted group was the selected one, it is no
            // longer found and another group, or none, is selected.
            setupGroup();
        }
    }

    // Text Watcher
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(@NonNull Editable editable) {
            // Any type other than Friends or Family, including the initial value, filters the
            // community list.
            if (selectedType != GroupTypeMananger.getFriendsType() && selectedType != GroupTypeMananger.getFamilyType())
                setupGroup(communities, editable.toString());
            else
                setupGroup(personals, editable.toString());
        }
    };

    /**
     * Only a new selection is handled, so tapping the tab that is already selected changes
     * nothing.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTabPosition(tab.getPosition(),false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
}
