/*
 * Runs the group area of the main screen as a pager that cannot be swiped, holding five pages:
 * page 0 is the group list and pages 1 to 4 are host fragments whose single child is swapped to
 * show invitations, group creation, group info, member profiles, picture editing and transfer
 * screens. Each show method builds a fresh child fragment, hands it the group through a Bundle,
 * installs it in a host page and, 200 ms later, moves the pager there, recording currentSection
 * and backPossible so that showBackView can decide how a back press is handled. The refresh
 * methods react to outside events such as transfers, member changes and leaving a group, and they
 * only redraw children that are currently visible. The two update...TransferStatus methods fetch a
 * transfer status from the server, replace the stored copy in the database and then redraw the
 * affected views. selectedInfoGroup is the shared state that ties these paths together.
 */
package com.nornerel.maxim.view.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferStatusManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.contact.ContactFragment;
import com.nornerel.maxim.view.fragment.group.GroupCreate.GroupCreateHomeFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoAddMemberFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoEditPictureFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoHomeFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoProfileFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoTransferConfirmationFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoTransferStatusFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoTransferSummaryFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.SecondFragment;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Child fragments keep a reference to this class through setFragment(this) and call back into its
 * show and refresh methods, so navigation between group screens is decided here rather than in the
 * children.
 */
public class GroupSelectionFragment extends BaseFragment {

    private View mainView;
    private MyDBHandler myDBHandler;
    private MainActivity mainActivity;

    private NonSwipeViewPager nonSwipeViewPager;
    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;
    private ContactFragment contactFragment;
    /**
     * The group whose info, transfer or status screens are open. It is set by showInfoHomeView,
     * showActivatedTransferStatusView and setSelectedInfoGroup, and it is read by back handling,
     * the transfer calls and the refresh methods to tell whether an incoming event concerns the
     * open group.
     */
    private Group selectedInfoGroup;

    /**
     * Host pages at pager indices 1 to 4. Each shows one child at a time, which the show methods
     * replace through changeChildFragment.
     */
    private SecondFragment secondFragment,
            thirdFragment, fourthFragment, fifthFragment;
    private GroupSelectionHomeFragment groupSelectionHomeFragment;
    private GroupCreateHomeFragment groupCreateHomeFragment;
    private GroupInfoHomeFragment groupInfoHomeFragment;
    private GroupInfoProfileFragment groupInfoProfileFragment;
    private GroupInfoTransferStatusFragment groupInfoTransferStatusFragment;
    private GroupInfoTransferSummaryFragment groupInfoTransferSummaryFragment;
    private GroupSelectionInvitationFragment groupSelectionInvitationFragment;
    private GroupInfoEditPictureFragment groupInfoEditPictureFragment;
    private GroupInfoAddMemberFragment groupInfoAddMemberFragment;
    private GroupInfoTransferConfirmationFragment groupInfoTransferConfirmationFragment;

    /**
     * Holds one of the SECTION_* values and is the first thing showBackView branches on. Only the
     * home, invitation, create, info and activated-transfer views set it, so profile, picture,
     * add-member and transfer views keep whatever section was set before them.
     */
    private int currentSection;

    /**
     * False only after showHomeView. showBackView returns this value, so the caller can tell
     * whether the back press was consumed here.
     */
    private boolean backPossible;
    /**
     * Only stored and returned through the getter and setter; nothing in this class reads it for
     * its own decisions.
     */
    private boolean isPermanent;
    final int SECTION_HOME = 0, SECTION_INFO = 1, SECTION_ADD = 2, SECTION_INVITATION = 3;

    /**
     * Passed to the contact picker as the list of contacts already invited; nothing in this class
     * adds entries to it.
     */
    private ArrayList<UserContact> userContacts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.content_nonswipepager, container, false);
        // requireNonNull throws if the fragment is not attached, and the cast requires the host
        // activity to be MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        // The pager and the host page fields must exist before the delayed block below runs,
        // because every show method writes into secondFragment and moves nonSwipeViewPager.
        initialView();
        if (getArguments() != null) {
            Group group;
            // When the fragment is opened with a group argument, it jumps straight to that group's
            // screen instead of staying on the list.
            group = (Group) getArguments().getSerializable("group_info_extra");
            if (group != null) {
                Handler h = new Handler();
                // Runs 200 ms later on the main thread, after onCreateView has returned and the
                // pager has been attached, so that the show methods act on pages that already
                // exist.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only community groups refresh a transfer status. A non-empty temporary
                        // status wins over a permanent one, so at most one request is sent.
                        if (group.getType() == GroupTypeMananger.getCommunityType()) {
                            if (group.getTemporaryTransferStatus() != null && !group.getTemporaryTransferStatus().equals(""))
                                updateTemporaryTransferStatus(group.getID());
                            else if (group.getPermanentTransferStatus() != null && !group.getPermanentTransferStatus().equals(""))
                                updatePermanentTransferStatus(group.getID());
                        }
                        mainActivity.updateGroup(group.getID());
                        // The info screen opens only when the tenant status is not "HIDDEN" and
                        // the activation code is not "0"; otherwise the transfer status screen
                        // opens on page 1. For example, tenant "ACTIVE" with code "0" goes to the
                        // transfer status screen.
                        if (!group.getTenantStatus().equals("HIDDEN") && !group.getRequiredActivationCode().equals(String.valueOf(0)))
                            showInfoHomeView(group);
                        else
                            showActivatedTransferStatusView(group);
                    }
                }, 200);
            }
        }
        return mainView;
    }

    private void initialView() {
        nonSwipeViewPager = mainView.findViewById(R.id.nonswipepager_page_viewPager);
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getChildFragmentManager(), getFragments());
        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);
        // Keeps up to three pages on each side of the current one alive, so the content of nearby
        // host pages is not rebuilt when the pager moves one or two pages.
        nonSwipeViewPager.setOffscreenPageLimit(3);
        configureNonSwipeViewPagerScroll(nonSwipeViewPager);
    }

    /**
     * The order of this list fixes the page indices that every setCurrentItem call relies on: 0 is
     * the home list, 1 is secondFragment, 2 is thirdFragment, 3 is fourthFragment and 4 is
     * fifthFragment. The host fields are assigned here as a side effect.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<>();

        groupSelectionHomeFragment = new GroupSelectionHomeFragment();
        // Gives the list a reference back to this class so that tapping a group can reach
        // selectGroup and the show methods.
        groupSelectionHomeFragment.setFragment(this);

        Bundle arg2 = new Bundle();
        // Each host page receives its own distinct layout_id_extra value.
        arg2.putInt("layout_id_extra", 123456);
        secondFragment = new SecondFragment();
        secondFragment.setArguments(arg2);

        Bundle arg3 = new Bundle();
        arg3.putInt("layout_id_extra", 123457);
        thirdFragment = new SecondFragment();
        thirdFragment.setArguments(arg3);

        Bundle arg4 = new Bundle();
        arg4.putInt("layout_id_extra", 123458);
        fourthFragment = new SecondFragment();
        fourthFragment.setArguments(arg4);

        Bundle arg5 = new Bundle();
        arg5.putInt("layout_id_extra", 123459);
        fifthFragment = new SecondFragment();
        fifthFragment.setArguments(arg5);

        fList.add(groupSelectionHomeFragment);
        fList.add(secondFragment);
        fList.add(thirdFragment);
        fList.add(fourthFragment);
        fList.add(fifthFragment);

        return fList;
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed into the primitive field.
     */
    public void setIsPermanent(Boolean permanent) {
        isPermanent = permanent;
    }

    public boolean getIsPermanent() {
        return isPermanent;
    }

    public void setSelectedInfoGroup(Group group){
        selectedInfoGroup = group;
    }

    public boolean isBackPossible() {
        return backPossible;
    }

    /**
     * Returns to the list page. backPossible becomes false, so the next back press is not consumed
     * and showBackView returns false.
     */
    public void showHomeView() {
        backPossible = false;
        currentSection = SECTION_HOME;
        mainActivity.showBottomBar(true);
        nonSwipeViewPager.setCurrentItem(0);
    }

    /**
     * Shows the invitation list on page 1. Because currentSection becomes SECTION_INVITATION, back
     * falls into the final branch of showBackView and returns straight home.
     */
    public void showInvitationView() {
        backPossible = true;
        currentSection = SECTION_INVITATION;
        groupSelectionInvitationFragment = new GroupSelectionInvitationFragment();
        groupSelectionInvitationFragment.setFragment(this);
        secondFragment.changeChildFragment(groupSelectionInvitationFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Deletes the temp_image_groupcreate file before building a fresh creation screen, then hides
     * the bottom bar when the page switches.
     */
    public void showCreateHomeView() {
        backPossible = true;
        currentSection = SECTION_ADD;
        //delete temp file
        SaveFileUtil.deletePicFile("temp_image_groupcreate", context);
        groupCreateHomeFragment = new GroupCreateHomeFragment();
        groupCreateHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(groupCreateHomeFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bar is hidden inside the delayed block, so it changes at the same moment as
                // the page.
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Opens the info screen for a group on page 1 and makes that group the selectedInfoGroup used
     * by later transfer and refresh calls.
     */
    public void showInfoHomeView(Group group) {
        backPossible = true;
        currentSection = SECTION_INFO;
        selectedInfoGroup = group;
        groupInfoHomeFragment = new GroupInfoHomeFragment();
        groupInfoHomeFragment.setFragment(this);
        Bundle args = new Bundle();
        args.putSerializable("group_info_extra", group);
        groupInfoHomeFragment.setArguments(args);
        // A new GroupInfoHomeFragment replaces any earlier one, so the field always refers to the
        // most recent info screen.
        secondFragment.changeChildFragment(groupInfoHomeFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Shows the add-member screen on page 2 without changing currentSection, so back handling uses
     * the section that was active before.
     */
    public void showAddMemberView(Group group) {
        backPossible = true;
        groupInfoAddMemberFragment = new GroupInfoAddMemberFragment();
        groupInfoAddMemberFragment.setFragment(this);

        Bundle args = new Bundle();
        args.putSerializable("group_info_extra", group);
        groupInfoAddMemberFragment.setArguments(args);
        thirdFragment.changeChildFragment(groupInfoAddMemberFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Opens the contact picker as a dialog over this fragment instead of moving the pager, so
     * backPossible and currentSection are left unchanged.
     */
    public void showContactView(Group group) {
        Bundle bundle = new Bundle();
        bundle.putString("contact_type_extra", "add member");
        bundle.putSerializable("contact_invited_extra", userContacts);
        bundle.putSerializable("group_info_extra", group);

        ContactFragment contactFragment = new ContactFragment();
        contactFragment.setArguments(bundle);
        // Ties the dialog to this fragment with request code 3000.
        contactFragment.setTargetFragment(this, 3000);
        contactFragment.show(Objects.requireNonNull(getFragmentManager()), "");
    }

    /**
     * Deletes the temp_image_groupinfo file before opening the picture editor on page 2. The
     * editor's main, preview and edit states are walked back in showBackView.
     */
    public void showEditPictureView(Group group) {
        backPossible = true;

        SaveFileUtil.deletePicFile("temp_image_groupinfo", context);

        groupInfoEditPictureFragment = new GroupInfoEditPictureFragment();
        groupInfoEditPictureFragment.setFragment(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group_info_extra", group);
        groupInfoEditPictureFragment.setArguments(bundle);
        thirdFragment.changeChildFragment(groupInfoEditPictureFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Shows one member's profile on page 2. The member travels under "member_profile_extra" rather
     * than the group key used by the other screens.
     */
    public void showProfileView(GroupMember groupMember) {
        backPossible = true;
        groupInfoProfileFragment = new GroupInfoProfileFragment();
        groupInfoProfileFragment.setFragment(this);
        Bundle args = new Bundle();
        args.putSerializable("member_profile_extra", groupMember);
        groupInfoProfileFragment.setArguments(args);
        thirdFragment.changeChildFragment(groupInfoProfileFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Shows the transfer status screen on page 2 with the bottom bar hidden, without asking the
     * server for anything.
     */
    public void showTransferStatusView(Group group) {
        backPossible = true;
        groupInfoTransferStatusFragment = new GroupInfoTransferStatusFragment();
        groupInfoTransferStatusFragment.setFragment(this);
        Bundle args = new Bundle();
        args.putSerializable("group_info_extra", group);
        groupInfoTransferStatusFragment.setArguments(args);
        thirdFragment.changeChildFragment(groupInfoTransferStatusFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Same as the one-argument overload, but after the page switch it also fetches a permanent or
     * temporary status. The fetch uses selectedInfoGroup's ID, not the group passed in, so
     * selectedInfoGroup must already be set.
     */
    public void showTransferStatusView(Group group, boolean isPermanent) {
        backPossible = true;
        groupInfoTransferStatusFragment = new GroupInfoTransferStatusFragment();
        groupInfoTransferStatusFragment.setFragment(this);
        Bundle args = new Bundle();
        args.putSerializable("group_info_extra", group);
        groupInfoTransferStatusFragment.setArguments(args);
        thirdFragment.changeChildFragment(groupInfoTransferStatusFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(2);
                if (isPermanent) {
                    updatePermanentTransferStatus(selectedInfoGroup.getID());
                } else {
                    updateTemporaryTransferStatus(selectedInfoGroup.getID());
                }
            }
        }, 200);
    }

    /**
     * Puts the transfer status screen on page 1, the slot the info screen normally uses. Back
     * presses therefore go through the page-1 branch of showBackView and lead home.
     */
    public void showActivatedTransferStatusView(Group group) {
        backPossible = true;
        currentSection = SECTION_INFO;
        selectedInfoGroup = group;
        groupInfoTransferStatusFragment = new GroupInfoTransferStatusFragment();
        groupInfoTransferStatusFragment.setFragment(this);
        Bundle args = new Bundle();
        args.putSerializable("group_info_extra", group);
        groupInfoTransferStatusFragment.setArguments(args);
        secondFragment.changeChildFragment(groupInfoTransferStatusFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    public void showTransferSummaryView(Group group) {
        backPossible = true;
        groupInfoTransferSummaryFragment = new GroupInfoTransferSummaryFragment();
        groupInfoTransferSummaryFragment.setFragment(this);
        Bundle args = new Bundle();
        args.putSerializable("group_info_extra", group);
        groupInfoTransferSummaryFragment.setArguments(args);
        thirdFragment.changeChildFragment(groupInfoTransferSummaryFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * The caller's bundle is passed on unchanged as the child's arguments, and the child is placed
     * on page 3.
     */
    public void showTransferInvitationConfirmationView(Bundle bundle) {
        backPossible = true;
        groupInfoTransferConfirmationFragment = new GroupInfoTransferConfirmationFragment();
        groupInfoTransferConfirmationFragment.setArguments(bundle);
        groupInfoTransferConfirmationFragment.setFragment(this);
        fourthFragment.changeChildFragment(groupInfoTransferConfirmationFragment);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(3);
            }
        }, 200);
    }

    /**
     * Chooses between the status screen and the dialog for picking a transfer type. For example,
     * status "started" with an empty permanent status on selectedInfoGroup opens the status
     * screen, "started" with a non-empty permanent status opens the dialog, and a null status
     * always opens the dialog. A non-null status requires selectedInfoGroup to be set.
     */
    public void showTransferView(GroupTransferStatus transferStatus) {
        if (transferStatus != null){
            LogManager.ShowLog("bc207_group ", "show group transfer status: " + transferStatus.getGroupID() + "_" + transferStatus.getStatus());
            if (transferStatus.getStatus().equals("pending") || transferStatus.getStatus().equals("approved") ||
                    (selectedInfoGroup.getPermanentTransferStatus().equals("") && transferStatus.getStatus().equals("started"))){
                showTransferStatusView(selectedInfoGroup);
            } else
                AlertDialogBuilder.TransferTypeSelectionDialog(context, this, selectedInfoGroup);
        }else
            AlertDialogBuilder.TransferTypeSelectionDialog(context, this, selectedInfoGroup);
    }

    /**
     * Handles a back press. It hides the keyboard first, steps back by section and page, and
     * returns backPossible so the activity knows whether to handle the press itself. For example,
     * in SECTION_INFO on page 2 with the picture editor in edit mode and an edited image present,
     * it asks before discarding the image and returns true.
     */
    public boolean showBackView() {
        mainActivity.hideSoftKeyboard();
        if (backPossible) {
            if (currentSection == SECTION_INFO) {
                // Pages above 1 step back one page at a time. Page 2 needs extra checks because
                // several children share that host.
                if (nonSwipeViewPager.getCurrentItem() == 5) {
                    nonSwipeViewPager.setCurrentItem(4);
                } else if (nonSwipeViewPager.getCurrentItem() == 4) {
                    nonSwipeViewPager.setCurrentItem(3);
                } else if (nonSwipeViewPager.getCurrentItem() == 3) {
                    nonSwipeViewPager.setCurrentItem(2);
                } else if (nonSwipeViewPager.getCurrentItem() == 2) {
                    // The picture editor has its own inner states, so back first moves edit to
                    // preview to main, and only the main state leaves the page.
                    if (groupInfoEditPictureFragment != null && groupInfoEditPictureFragment.isVisible()) {
                        if (groupInfoEditPictureFragment.isMainView()) {
                            mainActivity.showBottomBar(true);
                            nonSwipeViewPager.setCurrentItem(1);
                        } else if (groupInfoEditPictureFragment.isPreviewView()) {
                            groupInfoEditPictureFragment.showMainView();
                        } else if (groupInfoEditPictureFragment.isEditView()) {
                            if (groupInfoEditPictureFragment.isEditedImageExist()) {
                                AlertDialogBuilder.AbandonEditedImageDialog(context, groupInfoEditPictureFragment);
                            } else {
                                groupInfoEditPictureFragment.showPreviewView();
                            }
                        }
                    } else if (groupInfoTransferSummaryFragment != null && groupInfoTransferSummaryFragment.isVisible()){
                        AlertDialogBuilder.CancelTransferSectionDialog(context, this, selectedInfoGroup);
                    }else{
                        mainActivity.showBottomBar(true);
                        nonSwipeViewPager.setCurrentItem(1);
                    }
                } else if (nonSwipeViewPager.getCurrentItem() == 1) {
                    // On the info screen, the first back press leaves edit mode and only a later
                    // one returns to the list.
                    if (groupInfoHomeFragment != null && groupInfoHomeFragment.isVisible()) {
                        if (groupInfoHomeFragment.isEditMode()) {
                            groupInfoHomeFragment.endEditMode();
                        } else
                            showHomeView();
                    } else
                        showHomeView();
                }
            } else if (currentSection == SECTION_ADD) {
                // The creation screen unwinds its own inner steps before this class returns to the
                // list.
                if (groupCreateHomeFragment.isBackPossible()) {
                    groupCreateHomeFragment.showBackView();
                } else
                    showHomeView();
            } else {
                showHomeView();
            }
        }
        return backPossible;
    }

    /**
     * Redraws the list only when it is visible. A hidden list is left as it is and picks up
     * changes when it is shown again.
     */
    public void refreshGroups() {
        if (groupSelectionHomeFragment != null && groupSelectionHomeFragment.isVisible())
            groupSelectionHomeFragment.setupGroup();
    }

    public void refreshGroups(Group selectedGroup) {
        if (groupSelectionHomeFragment != null && groupSelectionHomeFragment.isVisible())
            groupSelectionHomeFragment.setupGroup(selectedGroup);
    }

    public void refreshInvitation() {
        if (groupSelectionInvitationFragment != null && groupSelectionInvitationFragment.isVisible())
            groupSelectionInvitationFragment.setupGroupRequest();
    }

    /**
     * Reloads every member from the database, then redraws the info screen only if the changed
     * member belongs to selectedInfoGroup. groupMember must not be null.
     */
    public void refreshMember(GroupMember groupMember) {
        GroupMemberManager.loadGroupMembers(myDBHandler);

        if (groupInfoHomeFragment != null && groupInfoHomeFragment.isVisible()) {
            if (selectedInfoGroup != null) {
                for (GroupMember gm : GroupMemberManager.getGroupMember(selectedInfoGroup.getGroupID())) {
                    if (gm.getUserID().equals(groupMember.getUserID())) {
                        groupInfoHomeFragment.setupGroupInfo(selectedInfoGroup);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sends a group change to the right handler. For non-owners the tenant status picks the
     * transfer case: "HIDDEN" means a temporary transfer started, "ACTIVE" means it was returned
     * and "INACTIVE" means a permanent transfer started. Owners and other statuses fall through to
     * the leave-or-redraw logic.
     */
    public void refreshView(Group group, boolean isActive, boolean isOwner) {
        if (group.getTenantStatus().equals("HIDDEN") && !isOwner) {
            refreshTemporaryStartedOwnerView(group.getID());
        } else if (group.getTenantStatus().equals("ACTIVE") && !isOwner) {
            refreshTemporaryReturnedOwnerView();
        } else if (group.getTenantStatus().equals("INACTIVE") && !isOwner) {
            refreshPermanentStartedOwnerView(group.getID());
        } else {
            if (!isActive)
                refreshLeaveGroupOwnerView(group.getGroupID());
            else {
                // The info screen is rebuilt only when it is open on page 1 for this same group;
                // otherwise the transfer status screen on page 1, or the list, is updated instead.
                if (groupInfoHomeFragment != null && groupInfoHomeFragment.isVisible() &&
                        nonSwipeViewPager.getCurrentItem() == 1 && group.getID().equals(selectedInfoGroup.getID())) {
                    showInfoHomeView(group);
                } else if (groupInfoTransferStatusFragment != null && groupInfoTransferStatusFragment.isVisible() &&
                        nonSwipeViewPager.getCurrentItem() == 1 && selectedInfoGroup.getID().equals(group.getID())) {
                    groupInfoTransferStatusFragment.setupTransferInfo(group);
                } else {
                    if (groupSelectionHomeFragment != null && groupSelectionHomeFragment.isVisible()) {
                        // While on the home section, a list showing the group's own type updates
                        // just that group; any other case reloads the whole list.
                        if (currentSection == SECTION_HOME && groupSelectionHomeFragment.getSelectedType() == group.getType())
                            groupSelectionHomeFragment.updateGroups(group);
                        else
                            groupSelectionHomeFragment.updateGroups();
                    }
                }
            }
        }
    }

    /**
     * Matches by getGroupID, whereas the transfer handlers compare getID. An acknowledgement
     * dialog appears only when the group that was left is the open one.
     */
    public void refreshLeaveGroupOwnerView(String groupID) {
        refreshGroups();
        if (selectedInfoGroup != null && selectedInfoGroup.getGroupID().equals(groupID)){
            AlertDialogBuilder.RemoveMemberAcknowledgementDialog(context, this);
        }
    }

    /**
     * For a rejected transfer, the banner of the open info screen is redrawn and an open transfer
     * status screen is closed with one back step.
     */
    public void refreshTransferRejectedOwnerView(String groupID) {
        refreshGroups();
        if (selectedInfoGroup != null && selectedInfoGroup.getID().equals(groupID)) {
            if (groupInfoHomeFragment != null && groupInfoHomeFragment.isVisible()){
                LogManager.ShowLog("bc207_group ", "refreshing group info home view - rejected");
                groupInfoHomeFragment.setupBannerStatus(selectedInfoGroup);
            }
            if (groupInfoTransferStatusFragment != null && groupInfoTransferStatusFragment.isVisible()) {
                LogManager.ShowLog("bc207_group ", "refreshing group info transfer status view - rejected");
                showBackView();
            }
        }
    }

    public void refreshTransferAcceptedOwnerView(String groupID) {
        refreshGroups();
        if (selectedInfoGroup != null && selectedInfoGroup.getID().equals(groupID)) {
            if (groupInfoHomeFragment != null && groupInfoHomeFragment.isVisible()){
                LogManager.ShowLog("bc207_group ", "refreshing group info home view - approved");
                groupInfoHomeFragment.setupBannerStatus(selectedInfoGroup);
            }
            if (groupInfoTransferStatusFragment != null && groupInfoTransferStatusFragment.isVisible()) {
                LogManager.ShowLog("bc207_group ", "refreshing group info transfer status view - approved");
                groupInfoTransferStatusFragment.setupTransferInfo(selectedInfoGroup);
            }
        }
    }

    /**
     * When a temporary transfer of the open group starts, the pager returns to the list if it is
     * on screen, and an information dialog is shown in either case.
     */
    public void refreshTemporaryStartedOwnerView(String groupID) {
        refreshGroups();
        if ((selectedInfoGroup != null && selectedInfoGroup.getID().equals(groupID))) {
            LogManager.ShowLog("bc207_group ", "refreshing group view - temporary started");
            if (nonSwipeViewPager.isShown())
                showHomeView();
            AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.group_tempTransferred_message));
        }
    }

    public void refreshPermanentStartedOwnerView(String groupID) {
        refreshGroups();
        // Because && binds tighter than ||, the open group and the globally selected group are
        // each tested as a complete condition.
        if ((selectedInfoGroup != null && selectedInfoGroup.getID().equals(groupID)) || GroupManager.getSelectedGroup() != null && GroupManager.getSelectedGroup().getID().equals(groupID)) {
            LogManager.ShowLog("bc207_group ", "refreshing group view - permanent started");
            if (nonSwipeViewPager.isShown()) {
                // Clears the global selection before going home, and the list is refreshed again
                // so that it no longer shows the group as selected.
                GroupManager.setSelectedGroup(null, context);
                showHomeView();
                refreshGroups();
            } else
                mainActivity.showSelectionMenuPage();

            AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.group_permTransferred_title),
                    context.getString(R.string.group_permTransferred_message));
        }
    }

    /**
     * Acts only while a transfer status screen is visible. It leaves page 1 for the list and
     * reloads the globally selected group from the database when it matches selectedInfoGroup.
     */
    public void refreshTemporaryReturnedOwnerView() {
        refreshGroups();
        if (groupInfoTransferStatusFragment != null && groupInfoTransferStatusFragment.isVisible()) {
            if (nonSwipeViewPager.getCurrentItem() == 1)
                showHomeView();

            if (GroupManager.getSelectedGroup() != null && GroupManager.getSelectedGroup().getID().equals(selectedInfoGroup.getID())) {
                GroupManager.setSelectedGroup(GroupManager.getGroupByID(myDBHandler, selectedInfoGroup.getID()), context);
            }
        }
    }

    public void refreshTemporaryExtendedOwnerView(String groupID) {
        if (selectedInfoGroup != null && selectedInfoGroup.getID().equals(groupID)) {
            if (groupInfoTransferStatusFragment != null && groupInfoTransferStatusFragment.isVisible()) {
                groupInfoTransferStatusFragment.setupTransferInfo(selectedInfoGroup);
            }
        }
    }

    /**
     * If the pager is on screen it clears the selected group and shows the list; otherwise the
     * activity moves to its selection menu page.
     */
    public void removeMemberProcedure(){
        if (nonSwipeViewPager.isShown()) {
            GroupManager.setSelectedGroup(null, context);
            showHomeView();
            refreshGroups();
        } else
            mainActivity.showSelectionMenuPage();
    }

    /**
     * Status 2 or tenant "INACTIVE" only shows a toast. Any other group becomes the selected
     * group, and 300 ms later the activity opens the group menu for it. The keyboard is hidden in
     * both cases.
     */
    public void selectGroup(final Group group) {
        if (group.getStatus() == 2 || group.getTenantStatus().equals("INACTIVE"))
            ToastMaker.showToast(context, context.getString(R.string.group_left_message));
        else {
            GroupManager.setSelectedGroup(group, context);
            refreshGroups();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainActivity.showGroupMenuPage();
                    mainActivity.updateGroup(group.getID());
                }
            }, 300);
        }
        mainActivity.hideSoftKeyboard();
    }

    public void updateTemporaryTransferStatus(String groupID) {
        String userToken = UserSettingManager.getUserSetting().getToken();
        // The listener keeps its own dialog field: it is created in onRequestStarted and dismissed
        // in both the completion and the error callback, so each request closes the loading dialog
        // it opened.
        RequestApi.getInstance().groupTemporaryTransferStatus(context, userToken, groupID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                alertDialog.dismiss();
                LogManager.ShowLog("bc207_group ", "show temporary transfer status response " + response);
                StringToJson json = new StringToJson(response);
                if (json.getStatus()) {
                    // The temporary request passes true here; the permanent request passes false.
                    GroupTransferStatus gts = json.getGroupTransferStatus(true);
                    if (gts != null) {
                        //update to database
                        GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler, groupID);
                        GroupTransferStatusManager.addGroupTransferStatus(myDBHandler, gts);
                        GroupTransferStatusManager.loadGroupTransferStatus(myDBHandler, groupID);
                        Group group = GroupManager.getGroupByID(myDBHandler, groupID);
                        if (group != null){
                            // Sets the temporary status and clears the permanent one, so at most
                            // one of the two is non-empty, which matches the order checked in
                            // onCreateView.
                            group.setTemporaryTransferStatus(gts.getStatus());
                            group.setPermanentTransferStatus("");
                            GroupManager.updateGroupTransferStatus(myDBHandler, group);
                        }

                        //refresh views
                        refreshGroups();
                        // The banner is redrawn even when the info screen is not visible. Both
                        // redraws use selectedInfoGroup, not the group just re-read from the
                        // database.
                        if (groupInfoHomeFragment != null)
                            groupInfoHomeFragment.setupBannerStatus(selectedInfoGroup);

                        if (groupInfoTransferStatusFragment != null && groupInfoTransferStatusFragment.isVisible()) {
                            groupInfoTransferStatusFragment.setupTransferInfo(selectedInfoGroup);
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                // On a network error, the loading dialog is closed and the server's error message
                // is shown in an information dialog.
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show temporary transfer status error " + error);
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

    /**
     * Mirrors updateTemporaryTransferStatus, but with the permanent endpoint, the false argument
     * when parsing, and the permanent field set while the temporary one is cleared.
     */
    public void updatePermanentTransferStatus(final String groupID) {
        String userToken = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().permanentTransferStatus(context, userToken, groupID, new ApiRequestListener<String>() {
            AlertDialog alertDialog;
            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_group ", "show update permanent transfer status response " + response);
                alertDialog.dismiss();
                StringToJson json = new StringToJson(response);
                if (json.getStatus()) {
                    GroupTransferStatus gts = json.getGroupTransferStatus(false);
                    if (gts != null) {
                        //update to db
                        GroupTransferStatusManager.deleteGroupTransferStatus(myDBHandler, groupID);
                        GroupTransferStatusManager.addGroupTransferStatus(myDBHandler, gts);
                        GroupTransferStatusManager.loadGroupTransferStatus(myDBHandler, groupID);
                        Group group = GroupManager.getGroupByID(myDBHandler, groupID);
                        if (group != null){
                            // Clearing the temporary status makes onCreateView pick the permanent
                            // path the next time this group is opened.
                            group.setTemporaryTransferStatus("");
                            group.setPermanentTransferStatus(gts.getStatus());
                            GroupManager.updateGroupTransferStatus(myDBHandler, group);
                        }
                        refreshGroups();

                        if (groupInfoHomeFragment != null)
                            groupInfoHomeFragment.setupBannerStatus(selectedInfoGroup);

                        // The transfer status screen is redrawn only while visible, but the info
                        // banner above is redrawn whenever that fragment exists.
                        if (groupInfoTransferStatusFragment != null && groupInfoTransferStatusFragment.isVisible())
                            groupInfoTransferStatusFragment.setupTransferInfo(selectedInfoGroup);
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_group ", "show update permanent transfer status error " + error);
                // Closes the loading dialog before showing the error, so the two dialogs never
                // stack.
                alertDialog.dismiss();
                AlertDialogBuilder.GeneralInfoDialog(context, "", StringToJson.getError(error));
            }
        });
    }

}
