/*
 * Hosts the status tab as a four-page pager that cannot be swiped: page 0 is a home screen, and
 * pages 1 to 3 are SecondFragment containers. Detail screens are swapped into a container first,
 * and then the pager is moved to that page. Home and each detail screen get this object through
 * setFragment(this) and call back into it to open other screens. The backPossible flag and the
 * stored child references let showBackView decide how far to step back. Unless the user is a
 * guest, creation starts six API requests; each success replaces rows in a local table and calls
 * refreshView so existing children redraw from the database.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.entity.nornerel.Profile;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryPayableManager;
import com.nornerel.maxim.manager.nornerel.GroupInvitationManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.manager.nornerel.GroupTransferRequestManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardHistoryManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;
import com.nornerel.maxim.util.SaveFileUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.SecondFragment;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StatusFragment extends BaseFragment {

    //region objects
    private View mainView;
    /**
     * Cast once at creation; requireNonNull makes a fragment without an activity fail here instead
     * of at a later use.
     */
    private MainActivity mainActivity;
    /**
     * Database handle from the activity, passed to every manager call below.
     */
    private MyDBHandler myDBHandler;

    /**
     * True while a detail page is showing and false on home; showBackView returns it, so false
     * tells the caller to handle back itself. Only showHomeView sets it back to false.
     */
    private boolean backPossible = false;

    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;
    /**
     * Page 0; kept so refreshView and updateProfile can redraw it and checkVerification can pass
     * it to the verification activity.
     */
    private StatusHomeFragment statusHomeFragment;
    /**
     * Like the other child fields, this holds the instance created by the latest open call; each
     * open replaces it, and it is read only for visibility checks and refreshes.
     */
    private StatusRequestFragment statusRequestFragment;
    private StatusVisitorLogFragment statusVisitorLogFragment;

    /**
     * Shared by the temporary-password screen on page 1 and the change-password screen on page 2;
     * whichever opened last is the one held.
     */
    private StatusChangePasswordFragment statusChangePasswordFragment;

    /**
     * Shared the same way by both pin screens; showBackView checks whether it is visible on page 2
     * to decide to rebuild settings.
     */
    private StatusChangePinFragment statusChangePinFragment;

    /**
     * Checked by showBackView so that back first closes the bottom sheet, then edit mode, and only
     * then returns home.
     */
    private StatusProfileFragment statusProfileFragment;

    //region second viewpager data
    private SecondFragment secondFragment;
    /**
     * Has its own main view; back on page 1 returns it to that main view before leaving the page.
     */
    private StatusSettingFragment statusSettingFragment;
    /**
     * Redrawn by getBookingHistory once a fetched booking has been stored.
     */
    private StatusCalendarFragment statusCalendarFragment;
    //endregion

    private NonSwipeViewPager nonSwipeViewPager;

    private SecondFragment fourthFragment;
    /**
     * Lives on page 2; refreshView redraws it only while it is visible.
     */
    private StatusVisitorHistoryFragment statusVisitorHistoryFragment;

    //region only for third fragment
    private SecondFragment thirdFragment;
    /**
     * Page 2 summary, built either from a calendar booking or from a payable booking, each under
     * its own argument key.
     */
    private StatusBookingSummaryFragment statusBookingSummaryFragment;
    //endregion
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.content_nonswipepager, container, false);
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        // Taken after the cast above, because the handle comes from the activity.
        myDBHandler = mainActivity.myDBHandler();

        // The pager and its children are built before the requests start, so the refreshView calls
        // in their callbacks find statusHomeFragment already set.
        initialView();

        // Guests get the pager but no server data. Each request needs the user token, fills its
        // own table and finishes in any order, each triggering its own refreshView.
        if (!PreferenceManager.getLoginAsGuestPreference(context)) {
            getGroupInvitationRequest();
            getFacilityBookingHistoryPayableRequest();
            getTemporaryPendingRequest();
            getPermanentPendingRequest();

            getVisitorCard();
            getVisitorCardHistory();

        }

        return mainView;
    }

    private void initialView() {
        nonSwipeViewPager = mainView.findViewById(R.id.nonswipepager_page_viewPager);
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getChildFragmentManager(), getFragments());
        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);
        // Keeps one page on each side of the current one alive, so moving between neighbouring
        // pages does not rebuild them.
        nonSwipeViewPager.setOffscreenPageLimit(1);
        configureNonSwipeViewPagerScroll(nonSwipeViewPager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Caller passes this flag in the arguments to open the pin screen straight away.
            if (bundle.getBoolean("account_forgotpin_extra")) {
                // Posted 200 ms later rather than run now, so the pin screen is swapped in after
                // the pager setup above.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showChangeTemporaryPinView();
                    }
                }, 200);
            }
        }

        // The preference is read when the runnable runs, not at creation. Both runnables use the
        // same delay and this one is posted second, so when both apply its password screen is
        // swapped in after the pin screen and is the one left on page 1.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(PreferenceManager.getTemporaryPasswordPreference(context))) {
                    showChangeTemporaryPasswordView();
                }
            }
        }, 200);
    }

    /**
     * Builds the pages in index order, which the setCurrentItem calls rely on: 0 home, 1
     * secondFragment, 2 thirdFragment, 3 fourthFragment.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();

        statusHomeFragment = new StatusHomeFragment();
        // Gives home the back-reference it uses to open the detail views below.
        statusHomeFragment.setFragment(this);

        Bundle bundle1 = new Bundle();
        // Each container gets its own int under "layout_id_extra"; it goes through arguments,
        // which Android keeps when the fragment is recreated.
        bundle1.putInt("layout_id_extra", 123456);
        secondFragment = new SecondFragment();
        secondFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("layout_id_extra", 123457);
        thirdFragment = new SecondFragment();
        thirdFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("layout_id_extra", 123458);
        fourthFragment = new SecondFragment();
        fourthFragment.setArguments(bundle3);

        fragmentList.add(statusHomeFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        fragmentList.add(fourthFragment);

        return fragmentList;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Only reads the flag; showBackView reads it and also navigates.
     */
    public boolean isBackPossible() {
        return backPossible;
    }

    /**
     * Returns to page 0 and clears the flag, so the next showBackView call returns false and
     * changes nothing.
     */
    public void showHomeView() {
        backPossible = false;
        nonSwipeViewPager.setCurrentItem(0);
    }

    public void showProfileView() {
        backPossible = true;
        // Removes the cached "temp_image_profile" file before a new profile screen is made, so no
        // image from an earlier visit is left behind.
        SaveFileUtil.deletePicFile("temp_image_profile", context);
        // A new instance on every open, so no edit state from an earlier visit carries over.
        statusProfileFragment = new StatusProfileFragment();
        statusProfileFragment.setFragment(this);
        secondFragment.changeChildFragment(statusProfileFragment);

        // The child swap is requested first and the pager moves 200 ms later; the settings,
        // request, visitor log and calendar openers below follow the same order on page 1.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);

            }
        }, 200);
    }

    public void showSettingView() {
        backPossible = true;
        statusSettingFragment = new StatusSettingFragment();
        statusSettingFragment.setFragment(this);
        secondFragment.changeChildFragment(statusSettingFragment);

        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Opens the request screen on page 1; showMessage and refreshView reach it through the field
     * set here.
     */
    public void showRequestView() {
        backPossible = true;
        statusRequestFragment = new StatusRequestFragment();
        statusRequestFragment.setFragment(this);
        secondFragment.changeChildFragment(statusRequestFragment);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Opens the visitor log on page 1; refreshView redraws it while visible.
     */
    public void showVisitorLogView() {
        backPossible = true;
        statusVisitorLogFragment = new StatusVisitorLogFragment();
        statusVisitorLogFragment.setFragment(this);
        secondFragment.changeChildFragment(statusVisitorLogFragment);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Opens the calendar on page 1; its taps come back through showVisitorEventView and
     * showFacilityEventView.
     */
    public void showCalendarView() {
        backPossible = true;
        statusCalendarFragment = new StatusCalendarFragment();
        statusCalendarFragment.setFragment(this);
        secondFragment.changeChildFragment(statusCalendarFragment);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);
            }
        }, 200);
    }

    /**
     * Unlike the page-1 openers above, the pager moves at once. initialView already calls this
     * from inside a delayed runnable.
     */
    public void showChangeTemporaryPasswordView() {
        backPossible = true;
        statusChangePasswordFragment = new StatusChangePasswordFragment();
        statusChangePasswordFragment.setFragment(this);
        secondFragment.changeChildFragment(statusChangePasswordFragment);
        nonSwipeViewPager.setCurrentItem(1);
    }

    /**
     * Moves at once as well; initialView calls it from a delayed runnable too.
     */
    public void showChangeTemporaryPinView() {
        backPossible = true;
        statusChangePinFragment = new StatusChangePinFragment();
        statusChangePinFragment.setFragment(this);
        secondFragment.changeChildFragment(statusChangePinFragment);
        nonSwipeViewPager.setCurrentItem(1);
    }

    /**
     * Visitor history goes on page 2 and the pager moves with no delay.
     */
    public void showVisitorHistoryView() {
        backPossible = true;
        statusVisitorHistoryFragment = new StatusVisitorHistoryFragment();
        statusVisitorHistoryFragment.setFragment(this);
        thirdFragment.changeChildFragment(statusVisitorHistoryFragment);
        nonSwipeViewPager.setCurrentItem(2);
    }

    /**
     * Shows a dialog over the current page instead of switching pages. The card is looked up
     * locally by the selected group id, the "categories_calendar_visitor" key and the schedule's
     * data id. A toast replaces the dialog when no card is stored.
     */
    public void showVisitorEventView(CalendarSchedule calendarSchedule) {
        backPossible = true;
        VisitorCard visitorCard = VisitorCardManager.getVisitorCard(myDBHandler, GroupManager.getSelectedGroup().getGroupID(), "categories_calendar_visitor", calendarSchedule.getDataID());
        if (visitorCard != null) AlertDialogBuilder.VisitorCardDialog(context, visitorCard);
        else ToastMaker.showToast(context, context.getString(R.string.status_errorVisitorCard_message));
    }

    /**
     * Uses two routes. A stored booking with an empty time slot or an empty facility type id is
     * fetched again by reservation number, and getBookingHistory then calls the overload below.
     * For example, a row with an empty time slot but a set type id still goes to the server. A
     * complete row opens directly.
     */
    public void showFacilityEventView(CalendarSchedule calendarSchedule) {
        backPossible = true;
        FacilityBookingHistory facilityBookingHistory = FacilityBookingHistoryManager.getFacilityBookingHistory(myDBHandler, GroupManager.getSelectedGroup().getGroupID(), calendarSchedule.getDataID());
        if (facilityBookingHistory != null) {
            if (facilityBookingHistory.getTimeSlot().equals("") || facilityBookingHistory.getFacilityTypeID().equals("")) {
                getBookingHistory(facilityBookingHistory.getReservationNo());
            } else {
                showFacilityEventView(facilityBookingHistory);
            }

        } else {
            ToastMaker.showToast(context, context.getString(R.string.status_errorFacilityBooking_message));
        }
    }

    /**
     * Passes the booking to the summary as a serialized argument. The bottom bar is hidden when
     * the pager moves, and showBackView's page-2 branch shows it again. This overload leaves
     * backPossible unchanged and relies on the calling method to have set it.
     */
    public void showFacilityEventView(FacilityBookingHistory facilityBookingHistory) {
        statusBookingSummaryFragment = new StatusBookingSummaryFragment();
        statusBookingSummaryFragment.setFragment(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_facilitybooking_extra", facilityBookingHistory);
        statusBookingSummaryFragment.setArguments(bundle);
        thirdFragment.changeChildFragment(statusBookingSummaryFragment);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * This opener and the pin opener below use page 2 and leave page 1's current child unchanged.
     */
    public void showChangePasswordView() {
        backPossible = true;
        statusChangePasswordFragment = new StatusChangePasswordFragment();
        statusChangePasswordFragment.setFragment(this);
        thirdFragment.changeChildFragment(statusChangePasswordFragment);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Back from this screen goes through the pin check in showBackView, which rebuilds settings on
     * page 1.
     */
    public void showChangeSecurityPinView() {
        backPossible = true;
        statusChangePinFragment = new StatusChangePinFragment();
        statusChangePinFragment.setFragment(this);
        thirdFragment.changeChildFragment(statusChangePinFragment);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Same flow as the booking summary above, but with the payable booking under
     * "status_facilitybookingpayable_extra". It also sets the flag.
     */
    public void showFacilitySummaryView(FacilityBookingHistoryPayable facilityBookingHistoryPayable) {
        backPossible = true;
        statusBookingSummaryFragment = new StatusBookingSummaryFragment();
        statusBookingSummaryFragment.setFragment(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_facilitybookingpayable_extra", facilityBookingHistoryPayable);
        statusBookingSummaryFragment.setArguments(bundle);
        thirdFragment.changeChildFragment(statusBookingSummaryFragment);
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(2);
            }
        }, 200);
    }

    /**
     * Asks the server whether the current profile's user is verified. If so, it takes one back
     * step. If not, it starts the verification activity with the home fragment and the profile's
     * phone. Errors are only logged.
     */
    public void checkVerification() {
        int userID = ProfileManager.getProfile().getID();

        RequestApi.getInstance().userCheckVerification(context, userID, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show verification status response " + result);
                StringToJson stringToJsonClass = new StringToJson(result);
                if (stringToJsonClass.getStatus()) {
                    showBackView();
                } else {
                    mainActivity.startVerificationActivity(statusHomeFragment, ProfileManager.getProfile().getPhone());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show verification status error " + StringToJson.getError(error));
            }
        });
    }

    /**
     * Handles a back press inside the status tab and returns backPossible as it was on entry, so a false result means
     * nothing here changed and the press is left to the caller. Page 3 steps to 2, page 2 steps to
     * 1, and page 1 first closes whatever the visible child has open before returning to home.
     */
    public boolean showBackView() {
        // Runs on every press, even when the flag is false and nothing else changes.
        mainActivity.hideSoftKeyboard();
        // Read before any branch, because showHomeView below clears the flag and the return value
        // must still report that this press was handled.
        boolean handled = backPossible;
        if (handled) {
            if (nonSwipeViewPager.getCurrentItem() == 3) {
                nonSwipeViewPager.setCurrentItem(2);

            } else if (nonSwipeViewPager.getCurrentItem() == 2) {
                // Back from a visible pin screen on page 2 builds a new settings screen on page 1.
                // Its pager move comes after the usual 200 ms delay.
                if (statusChangePinFragment != null && statusChangePinFragment.isVisible()) {
                    showSettingView();
                } else {
                    // Restores the bottom bar that the summary openers hid; it is shown for every
                    // other page-2 screen as well.
                    mainActivity.showBottomBar(true);
                    nonSwipeViewPager.setCurrentItem(1);

                }
            } else if (nonSwipeViewPager.getCurrentItem() == 1) {
                if (statusProfileFragment != null && statusProfileFragment.isVisible()) {
                    // Checks run in order: an open bottom sheet is closed, then edit mode is ended
                    // with false, and only when neither applies does the pager return home.
                    if (statusProfileFragment.isBottomSheetShowing()) statusProfileFragment.setBottomSheetBehavior();
                    else if (statusProfileFragment.isEditMode()) statusProfileFragment.endEditMode(false);
                    else showHomeView();
                } else if (statusSettingFragment != null && statusSettingFragment.isVisible() && !statusSettingFragment.isShowingMainView()) {
                    // A settings sub-view goes back to the settings main view and stays on page 1.
                    statusSettingFragment.showMainView(true);
                } else {
                    showHomeView();
                }

            }
        }
        return handled;
    }

    /**
     * Home is redrawn whenever it exists. The other three screens are redrawn only while visible,
     * because each open call builds a new instance that reads current data.
     */
    public void refreshView() {
        if (statusHomeFragment != null) statusHomeFragment.setupProfile();

        if (statusRequestFragment != null && statusRequestFragment.isVisible())
            statusRequestFragment.setupRequest();

        if (statusVisitorLogFragment != null && statusVisitorLogFragment.isVisible())
            statusVisitorLogFragment.setupVisitorLog();

        if (statusVisitorHistoryFragment != null && statusVisitorHistoryFragment.isVisible())
            statusVisitorHistoryFragment.setupVisitorHistory();
    }

    /**
     * The text reaches the request screen only while it is visible; otherwise it is dropped.
     */
    public void showMessage(String holiday) {
        if (statusRequestFragment != null && statusRequestFragment.isVisible()) {
            statusRequestFragment.showMessage(holiday);
        }
    }


    //region call api
    public void updateProfile(String first_name, String last_name, String display_name, String phone, String email, String profilePhoto, boolean showPhone) {
        // The token is read on each call, so a changed user setting applies to the next request.
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().userUpdateProfile(context, token, first_name, last_name, display_name, phone, email, profilePhoto, showPhone, new ApiRequestListener<String>() {
            // Each request has its own dialog handle. It is set in onRequestStarted and dismissed
            // in both the completion and error callbacks, so those callbacks depend on the start
            // callback having run first.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show update profile response " + result);
                // Dismissed before parsing, so the dialog closes whether the status is true or
                // false.
                alertDialog.dismiss();
                StringToJson stringToJsonClass = new StringToJson(result);
                if(stringToJsonClass.getStatus()){
                    Profile profile = stringToJsonClass.getProfile(context);
                    // The updated row is written first and the profiles are reloaded after it, so
                    // the reload reads the new values.
                    ProfileManager.updateProfile(myDBHandler, profile);
                    ProfileManager.loadProfiles(myDBHandler);

                    // Copies the profile's names, phone and image URL onto the group member row
                    // with the same user id, then reloads members. With no matching row, this step
                    // is skipped.
                    GroupMember groupMember = GroupMemberManager.findGroupMember(myDBHandler, profile.getUserID());
                    if(groupMember!=null){
                        groupMember.setDisplayName(profile.getDisplayName());
                        groupMember.setFirstName(profile.getFirstName());
                        groupMember.setLastName(profile.getLastName());
                        groupMember.setPhone(profile.getPhone());
                        groupMember.setProfileImage(profile.getUrl());
                        GroupMemberManager.updateGroupMemberDetail(myDBHandler, groupMember);
                        GroupMemberManager.loadGroupMembers(myDBHandler);
                    }


                    // The profile screen is updated only if it is still visible. It leaves edit
                    // mode with true and redraws its info; home refreshes its profile as well.
                    if(statusProfileFragment!=null && statusProfileFragment.isVisible()){
                        statusProfileFragment.endEditMode(true);
                        statusProfileFragment.setupProfileInfo();
                    }

                    if(statusHomeFragment!=null){
                        statusHomeFragment.refreshProfile();
                    }
                }else{
                    // A false status keeps the stored profile and shows the server's message.
                    ToastMaker.showToast(context, stringToJsonClass.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show update profile error " + error.getMessage());
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

    /**
     * Deletes every stored invitation, then inserts the parsed ones, so a response with no
     * invitations leaves the table empty.
     */
    public void getGroupInvitationRequest() {
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupGetInvitation(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show group invitation request response " + result);
                StringToJson stringToJsonClass = new StringToJson(result);
                GroupInvitationManager.deleteGroupInvitation(myDBHandler);
                for (GroupInvitation group : stringToJsonClass.getGroupInvitations()) {
                    GroupInvitationManager.addGroupInvitation(myDBHandler, group);
                }

                refreshView();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show group invitation request error " + error.getMessage());
            }
        });
    }

    /**
     * Replaces all stored payable bookings the same way; cancelFacilityBooking later reads
     * credentials from these rows.
     */
    public void getFacilityBookingHistoryPayableRequest (){
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().facilityBookingHistoryPayable(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show facility booking request response " + result);
                StringToJson stringToJsonClass = new StringToJson(result);
                FacilityBookingHistoryPayableManager.deleteFacilityBookingHistoryPayable(myDBHandler);
                for (FacilityBookingHistoryPayable facilityBookingHistoryPayable : stringToJsonClass.getFacilityBookingHistoryPayable()) {
                    FacilityBookingHistoryPayableManager.addFacilityBookingHistoryPayable(myDBHandler, facilityBookingHistoryPayable);
                }

                refreshView();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show facility booking request error " + error.getMessage());
            }
        });
    }

    /**
     * Only rows of type "temporary" are deleted, and each parsed entry is tagged "temporary"
     * before insert. getPermanentPendingRequest does the same with "permanent", so neither refresh
     * deletes the other's rows.
     */
    public void getTemporaryPendingRequest(){
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupPendingTemporaryRequest(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show temporary pending response " + result);
                StringToJson stringToJsonClass = new StringToJson(result);
                GroupTransferRequestManager.deleteGroupTransferRequestByType(myDBHandler, "temporary");
                for (GroupTransferStatus groupTransferStatus : stringToJsonClass.getGroupTransferRequest()) {
                    groupTransferStatus.setType("temporary");
                    GroupTransferRequestManager.addGroupTransferRequests(myDBHandler, groupTransferStatus);
                }

                refreshView();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show temporary pending error " + error.getMessage());
            }
        });
    }

    /**
     * Same parser as the temporary request, but it deletes and tags with "permanent".
     */
    public void getPermanentPendingRequest(){
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().groupPermanentPendingRequest(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show permanent pending response " + result);
                StringToJson stringToJsonClass = new StringToJson(result);
                GroupTransferRequestManager.deleteGroupTransferRequestByType(myDBHandler, "permanent");
                for (GroupTransferStatus groupTransferStatus : stringToJsonClass.getGroupTransferRequest()) {
                    groupTransferStatus.setType("permanent");
                    GroupTransferRequestManager.addGroupTransferRequests(myDBHandler, groupTransferStatus);
                }

                refreshView();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show permanent pending error " + error.getMessage());
            }
        });
    }

    /**
     * The credential comes from the locally stored payable row with this ID, looked up before the
     * request is sent.
     */
    public void cancelFacilityBooking(int ID) {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = FacilityBookingHistoryPayableManager.getCredential(FacilityBookingHistoryPayableManager.getFacilityBookingHistoryPayable(myDBHandler, ID));
        RequestApi.getInstance().facilityBookingCancel(context, token, credential, String.valueOf(ID), new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                alertDialog.dismiss();
                LogManager.ShowLog("bc207_status ", "show cancel facility booking response " + result);
                StringToJson stringToJsonClass = new StringToJson(result);
                if (stringToJsonClass.getStatus()) {
                    // The local row is removed only after the server reports success; on failure
                    // it stays and the server message is shown.
                    FacilityBookingHistoryPayableManager.deleteFacilityBookingHistoryPayable(myDBHandler, ID);
                    refreshView();
                    // If page 2 is showing, one back step returns to page 1 and restores the
                    // bottom bar before the cancelled dialog appears.
                    if (nonSwipeViewPager.getCurrentItem() == 2) {
                        showBackView();
                    }
                    AlertDialogBuilder.CancelledBookingDialog(context);
                } else {
                    ToastMaker.showToast(context, stringToJsonClass.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show cancel facility booking error " + error.getMessage());
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

    /**
     * Here the credential comes from the selected group, not from a stored booking; the same
     * dialog pattern as updateProfile applies.
     */
    private void getBookingHistory(String reservationNo) {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().facilityBookingHistory(context, token, credential, reservationNo, new ApiRequestListener<String>() {
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show booking history response " + result);
                alertDialog.dismiss();

                // Parsed with the selected group's id. Only the first entry is used; with an empty
                // list the dialog closes and nothing else happens.
                ArrayList<FacilityBookingHistory> facilityBookingHistories = new StringToJson(result).getFacilityBookingHistory(GroupManager.getSelectedGroup().getGroupID(), "");
                if (facilityBookingHistories.size() > 0) {
                    // Storing the complete row means the next tap on this calendar entry opens the
                    // summary directly instead of fetching again.
                    FacilityBookingHistoryManager.updateFacilityBookingHistory(myDBHandler, facilityBookingHistories.get(0));
                    if (statusCalendarFragment != null && statusCalendarFragment.isVisible()) {
                        // The calendar is redrawn only while visible, so it shows the updated
                        // booking.
                        statusCalendarFragment.setupCalendarSchedule();
                    }
                    showFacilityEventView(facilityBookingHistories.get(0));
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show booking history error " + error.getMessage());
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }

    /**
     * The delete is scoped by "categories_status_visitor", a different key from the
     * "categories_calendar_visitor" key that showVisitorEventView reads.
     */
    public void getVisitorCard() {
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().visitorCard(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show visitor card response " + result);
                // The cards the user is invited to replace the stored ones, as with the requests.
                VisitorCardManager.deleteVisitorCard(myDBHandler, "categories_status_visitor");
                for (VisitorCard visitorCard : new StringToJson(result).getStatusVisitorCard()) {
                    VisitorCardManager.addVisitorCard(myDBHandler, visitorCard);
                }

                refreshView();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show visitor card error " + error.getMessage());
            }
        });
    }

    /**
     * Uses the same parser as getVisitorCard, but stores the cards in the history table, which is
     * emptied completely first.
     */
    public void getVisitorCardHistory() {
        String token = UserSettingManager.getUserSetting().getToken();
        RequestApi.getInstance().visitorCardHistory(context, token, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String result) throws Exception {
                super.onRequestCompleted(result);
                LogManager.ShowLog("bc207_status ", "show visitor card history response " + result);
                VisitorCardHistoryManager.deleteVisitorCardHistory(myDBHandler);
                // Each parsed card is added to the history table in the order the parser returns
                // it.
                for (VisitorCard visitorCard : new StringToJson(result).getStatusVisitorCard()) {
                    VisitorCardHistoryManager.addVisitorCardHistory(myDBHandler, visitorCard);
                }

                refreshView();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_status ", "show visitor card history error " + error.getMessage());
            }
        });
    }
    //endregion

}
