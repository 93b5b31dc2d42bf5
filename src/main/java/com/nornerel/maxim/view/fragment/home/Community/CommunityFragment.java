/*
 * Hosts the community section as a pager of five pages: a community home page at index 0 and four
 * generic container pages at indices 1 to 4. Each show method builds a fresh module screen, gives
 * it a reference back to this fragment, swaps it into a container page, and records which module
 * is active. After a 200 ms delay it sets the activity's bottom bar and moves the pager. Back
 * presses are sent to the active module's screen through the recorded module code. The inbox fetch
 * stores new notices in the local database and refreshes whichever inbox views are visible.
 */
package com.nornerel.maxim.view.fragment.home.Community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.NoticeboardManager;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.Accounting.AccountingHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Accounting.NextHubDetailsFragment;
import com.nornerel.maxim.view.fragment.home.Community.Accounting.NextHubHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.CCTV.CCTVHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.CarPark.CarParkHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Construction.ConstructionHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Defect.DefectHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Facility.FacilityHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.GeneralFeedback.GeneralFeedbackHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Inbox.NoticeboardHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Library.LibraryHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Lobby.LobbyHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Payment.PaymentHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.SmartHome.SmartHomeHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.VacantPossession.VPHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.ValueAddPartner.VAPHomeFragment;
import com.nornerel.maxim.view.fragment.home.Community.Visitor.VisitorHomeFragment;
import com.nornerel.maxim.view.fragment.home.GroupMenuFragment;
import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.SecondFragment;
import com.nornerel.maxim.view.mediator.ViewPagerNonSwipeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Child screens call back into this fragment to open other modules or pages, so the fields below
 * are the shared state between them.
 */
public class CommunityFragment extends BaseFragment {
    /**
     * Root view inflated in onCreateView; initialView looks the pager up inside it, so it must be
     * set first.
     */
    private View mainView;
    /**
     * Swiping is not the way pages change here; every page switch goes through setCurrentItem
     * calls in this class.
     */
    private NonSwipeViewPager nonSwipeViewPager;
    private ViewPagerNonSwipeAdapter viewPagerNonSwipeAdapter;

    /**
     * Each module fragment field holds the instance most recently built by its show method,
     * replaced on every call; it stays null until that method has run once.
     */
    private CommunityHomeFragment communityHomeFragment;
    private FacilityHomeFragment facilityHomeFragment;
    private LobbyHomeFragment lobbyHomeFragment;
    private NoticeboardHomeFragment noticeboardHomeFragment;
    private CCTVHomeFragment CCTVHomeFragment;
    private PaymentHomeFragment paymentHomeFragment;
    private VisitorHomeFragment visitorHomeFragment;
    private GeneralFeedbackHomeFragment generalFeedbackHomeFragment;
    private LibraryHomeFragment libraryHomeFragment;
    private SmartHomeHomeFragment smartHomeHomeFragment;
    private VPHomeFragment vpHomeFragment;
    private ConstructionHomeFragment constructionHomeFragment;
    private VAPHomeFragment vapHomeFragment;
    private AccountingHomeFragment accountingHomeFragment;
    private DefectHomeFragment defectHomeFragment;
    private CarParkHomeFragment carParkHomeFragment;
    private NextHubHomeFragment nextHubHomeFragment;
    private NextHubDetailsFragment nextHubDetailsFragment;
    private GroupMenuFragment fragment;

    /**
     * Container pages at pager indices 1, 2, 3 and 4; most modules load into secondFragment, while
     * the billing details and invoice screens use the third and fourth.
     */
    private SecondFragment secondFragment;
    private SecondFragment thirdFragment;
    private SecondFragment fourthFragment;
    private SecondFragment fifthFragment;
    private MainActivity mainActivity;
    /**
     * Database handle taken from the host activity at view creation and handed to child screens
     * through getMyDBHandler and used by the inbox fetch.
     */
    private MyDBHandler myDBHandler;

    /**
     * These codes are final fields with constant initialisers, so Java treats them as constants
     * and showBackView can use them as switch case labels even though they are instance fields.
     */
    public final int MODULE_HOME = 10000;
    public final int MODULE_FACILITY = 10001;
    public final int MODULE_NOTICEBOARD = 10002;
    public final int MODULE_CCTV = 10003;
    public final int MODULE_PAYMENT = 10004;
    public final int MODULE_VISITOR = 10005;
    public final int MODULE_FEEDBACK = 10006;
    public final int MODULE_LIBRARY = 10007;
    public final int MODULE_SMARTHOME = 10008;
    public final int MODULE_LOBBY = 10009;
    public final int MODULE_VACANTPOSSESSION = 10010;
    public final int MODULE_CONSTRUCTION = 10011;
    public final int MODULE_VALUEADDPARTNER = 10012;
    public final int MODULE_CONSTRUCTIONARCHIVED = 10013;
    public final int MODULE_DEFECT = 10014;
    public final int MODULE_ACCOUNTING = 10015;
    public final int MODULE_CARPARK = 10016;
    public final int MODULE_COMINGSOON = 99998;
    public final int MODULE_DISABLED = 99999;

    /**
     * False only on the home page; every module show method sets it true and showHomeView sets it
     * back, so showBackView does nothing while home is showing.
     */
    private boolean backPossible = false;
    /**
     * Selects which module fragment receives a back press; several show methods share one code,
     * for example both construction screens and all billing screens.
     */
    private int currentModule = MODULE_HOME;
    /**
     * Stays null until a child screen sets it through setSelectedFacilityProjectGroup; this class
     * only stores it for other screens to read.
     */
    private String selectedFacilityProjectGroup = null;

    public CommunityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        mainView = inflater.inflate(R.layout.content_nonswipepager,container,false);
        mainActivity = (MainActivity)getActivity();
        // requireNonNull throws at once if the fragment is not attached to an activity, rather
        // than failing later on a null handler.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();

        // Builds the pager and all five pages before the view is returned, so every container
        // field exists before any show method can run.
        initialView();
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delayed by 200 ms so the pager and its child pages exist before a notification launch,
        // marked by the "inbox_notification_extra" argument, jumps straight to the inbox.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // User clicked on notification to enter community - open Inbox function
                if(getArguments() != null && getArguments().getBoolean("inbox_notification_extra",false)){
                    showNoticeBoardView();
                }
            }
        },200);
    }

    private void initialView(){
        this.nonSwipeViewPager = mainView.findViewById(R.id.nonswipepager_page_viewPager);

        // The adapter receives the five pages in list order, which fixes the index each show
        // method passes to setCurrentItem.
        viewPagerNonSwipeAdapter = new ViewPagerNonSwipeAdapter(getChildFragmentManager(), getFragments());
        nonSwipeViewPager.setAdapter(viewPagerNonSwipeAdapter);

        // Keeps one page on each side of the current page alive, so moving from index 1 to 2 does
        // not destroy the container that was just left.
        nonSwipeViewPager.setOffscreenPageLimit(1);
        BaseFragment.configureNonSwipeViewPagerScroll(nonSwipeViewPager);
    }

    /**
     * Builds the page list once per view creation; the home page gets this fragment as its parent
     * so it can call the show methods.
     */
    private List<Fragment> getFragments() {
        List<Fragment>fList = new ArrayList<Fragment>();
        communityHomeFragment = new CommunityHomeFragment();
        communityHomeFragment.setFragment(this);

        // Each container gets a different "layout_id_extra" value, 123456 to 123459, passed
        // through its arguments bundle so the four SecondFragment instances are told apart by that
        // value.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("layout_id_extra",123456);
        secondFragment = new SecondFragment();
        secondFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("layout_id_extra",123457);
        thirdFragment = new SecondFragment();
        thirdFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("layout_id_extra",123458);
        fourthFragment = new SecondFragment();
        fourthFragment.setArguments(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("layout_id_extra",123459);
        fifthFragment = new SecondFragment();
        fifthFragment.setArguments(bundle4);

        // Order matters: home at 0, then second, third, fourth and fifth containers at 1 to 4.
        fList.add(communityHomeFragment);
        fList.add(secondFragment);
        fList.add(thirdFragment);
        fList.add(fourthFragment);
        fList.add(fifthFragment);
        return fList;
    }

    /**
     * Reads the pager directly, so it must only be called after onCreateView has run.
     */
    public int getCurrentItem(){
        return nonSwipeViewPager.getCurrentItem();
    }

    public void setCurrentItem(int i) {
        nonSwipeViewPager.setCurrentItem(i);
    }

    /**
     * These helpers let child screens replace the content of a container page without changing the
     * active module code or the back routing.
     */
    public void changeThirdFragment(Fragment handler) {
        thirdFragment.changeChildFragment(handler);
    }

    public void changeFourthFragment(Fragment handler) {
        fourthFragment.changeChildFragment(handler);
    }

    public void changeFifthFragment(Fragment handler) {
        fifthFragment.changeChildFragment(handler);
    }

    /**
     * Parent menu reference, set from outside and returned unchanged by getFragment.
     */
    public void setFragment(GroupMenuFragment fragment) {
        this.fragment = fragment;
    }

    public GroupMenuFragment getFragment() {
        return fragment;
    }

    /**
     * Returns null until showFacilityView has been called at least once.
     */
    public FacilityHomeFragment getFacilityHomeFragment(){
        return facilityHomeFragment;
    }

    public LobbyHomeFragment getLobbyHomeFragment() {
        return lobbyHomeFragment;
    }

    public MyDBHandler getMyDBHandler() {
        return myDBHandler;
    }

    public boolean isBackPossible() {
        return backPossible;
    }

    /**
     * Holds any string, including null, with no check.
     */
    public void setSelectedFacilityProjectGroup(String groupID){
        this.selectedFacilityProjectGroup = groupID;
    }

    public String getSelectedFacilityProjectGroup(){
        return this.selectedFacilityProjectGroup;
    }

    /**
     * Going home clears back handling and refreshes the home page before showing it, so changes
     * made in a module appear on return.
     */
    public void showHomeView() {
        backPossible = false;
        currentModule = MODULE_HOME;

        communityHomeFragment.refreshView();

        // The delay lets the page swaps that child screens asked for settle before the bar and
        // pager change; every show method uses the same 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(0);
            }
        },200);
    }

    public void showFacilityView() {
        backPossible = true;
        currentModule = MODULE_FACILITY;

        // A new instance is built on each call, so a module always opens at its own starting
        // screen and none of its earlier state is kept.
        facilityHomeFragment = new FacilityHomeFragment();
        facilityHomeFragment.setFragment(this);
        // Puts the module into container index 1, which the delayed step below then brings into
        // view.
        secondFragment.changeChildFragment(facilityHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * Unlike the other modules, this path leaves the bottom bar as it is and only moves the pager
     * to index 1.
     */
    public void showNoticeBoardView(){
        backPossible = true;
        currentModule = MODULE_NOTICEBOARD;

        noticeboardHomeFragment = new NoticeboardHomeFragment();
        noticeboardHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(noticeboardHomeFragment);

        // Also reached from onViewCreated when the fragment is opened from an inbox notification.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * Before the old CCTV screen is replaced, deselectCCTV is called on it so it can clear its
     * selection; the null check covers the first call.
     */
    public void showCCTVView() {
        backPossible = true;
        currentModule = MODULE_CCTV;

        if (CCTVHomeFragment != null) {
            CCTVHomeFragment.deselectCCTV();
        }

        CCTVHomeFragment = new CCTVHomeFragment();
        CCTVHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(CCTVHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * Payment, lobby, vacant possession, construction, value add partner and the billing screens
     * hide the bottom bar; the others show it.
     */
    public void showPaymentView() {
        backPossible = true;
        currentModule = MODULE_PAYMENT;

        paymentHomeFragment = new PaymentHomeFragment();
        paymentHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(paymentHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showVisitorView() {
        backPossible = true;
        currentModule = MODULE_VISITOR;

        visitorHomeFragment = new VisitorHomeFragment();
        visitorHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(visitorHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showFeedbackView() {
        backPossible = true;
        currentModule = MODULE_FEEDBACK;

        generalFeedbackHomeFragment = new GeneralFeedbackHomeFragment();
        generalFeedbackHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(generalFeedbackHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showLibraryView() {
        backPossible = true;
        currentModule = MODULE_LIBRARY;

        libraryHomeFragment = new LibraryHomeFragment();
        libraryHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(libraryHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showSmartHomeView() {
        backPossible = true;
        currentModule = MODULE_SMARTHOME;

        smartHomeHomeFragment = new SmartHomeHomeFragment();
        smartHomeHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(smartHomeHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * The lobby instance is kept so that getLobbyHomeFragment can return it to other screens.
     */
    public void showLobbyView(){
        backPossible = true;
        currentModule = MODULE_LOBBY;

        lobbyHomeFragment = new LobbyHomeFragment();
        lobbyHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(lobbyHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showVPView(){
        backPossible = true;
        currentModule = MODULE_VACANTPOSSESSION;

        vpHomeFragment = new VPHomeFragment();
        vpHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(vpHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showConstructionView(){
        backPossible = true;
        currentModule = MODULE_CONSTRUCTION;

        constructionHomeFragment = new ConstructionHomeFragment();
        // Same screen as the archived view, told through setIsArchived which list it presents;
        // both record MODULE_CONSTRUCTION, so back handling for either goes to the same field.
        constructionHomeFragment.setIsArchived(false);
        constructionHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(constructionHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showVAPView(){
        backPossible = true;
        currentModule = MODULE_VALUEADDPARTNER;

        vapHomeFragment = new VAPHomeFragment();
        vapHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(vapHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showConstructionArchivedView(){
        backPossible = true;
        // Records MODULE_CONSTRUCTION rather than a separate archived code, so showBackView
        // reaches this instance through the construction case.
        currentModule = MODULE_CONSTRUCTION;

        constructionHomeFragment = new ConstructionHomeFragment();
        constructionHomeFragment.setIsArchived(true);
        constructionHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(constructionHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * Opens the accounting screen in container index 1 and records MODULE_ACCOUNTING so back
     * presses reach it.
     */
    public void showAccountingView(){
        backPossible = true;
        currentModule = MODULE_ACCOUNTING;

        accountingHomeFragment = new AccountingHomeFragment();
        accountingHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(accountingHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * Loads the billing home into container index 1 under MODULE_ACCOUNTING; back presses are
     * routed to whatever the accountingHomeFragment field holds at that moment.
     */
    public void showBillingView(){
        backPossible = true;
        currentModule = MODULE_ACCOUNTING;

        nextHubHomeFragment = new NextHubHomeFragment();
        nextHubHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(nextHubHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * Opens billing details in the third container at pager index 2, so the billing home stays
     * loaded at index 1 behind it.
     */
    public void showBillingDetailsView(){
        backPossible = true;
        currentModule = MODULE_ACCOUNTING;

        nextHubDetailsFragment = new NextHubDetailsFragment();
        nextHubDetailsFragment.setFragment(this);
        // Passes the current billing home instance, which is null unless showBillingView has been
        // called on this fragment before.
        nextHubDetailsFragment.setNextHubHomeFragment(nextHubHomeFragment);
        thirdFragment.changeChildFragment(nextHubDetailsFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(2);
            }
        },200);
    }

    /**
     * Builds a new accounting screen in the fourth container at pager index 3 and stores it in
     * accountingHomeFragment, so later back presses under MODULE_ACCOUNTING go to this instance.
     */
    public void showBillingInvoiceReceiptPaymentView(){
        backPossible = true;
        currentModule = MODULE_ACCOUNTING;

        accountingHomeFragment = new AccountingHomeFragment();
        accountingHomeFragment.setFragment(this);
        // Links to the billing home built by showBillingView, in the same way as the details
        // screen.
        accountingHomeFragment.setNextHubHomeFragment(nextHubHomeFragment);
        fourthFragment.changeChildFragment(accountingHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                nonSwipeViewPager.setCurrentItem(3);
            }
        },200);
    }

    /**
     * Defect and car park follow the same pattern: new instance, container index 1, bottom bar
     * shown.
     */
    public void showDefectView() {
        backPossible = true;
        currentModule = MODULE_DEFECT;

        defectHomeFragment = new DefectHomeFragment();
        defectHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(defectHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    public void showCarParkView() {
        backPossible = true;
        currentModule = MODULE_CARPARK;

        carParkHomeFragment = new CarParkHomeFragment();
        carParkHomeFragment.setFragment(this);
        secondFragment.changeChildFragment(carParkHomeFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(true);
                nonSwipeViewPager.setCurrentItem(1);
            }
        },200);
    }

    /**
     * Entry point for back navigation; the keyboard is hidden every time, even when no module
     * handles the press.
     */
    public void showBackView() {
        mainActivity.hideSoftKeyboard();
        if(backPossible){
            // Sends the press to the active module's screen, which decides its own back step; a
            // code with no case, such as MODULE_HOME, is ignored.
            switch (currentModule){
                case MODULE_FACILITY:
                    facilityHomeFragment.showBackView();
                    break;
                case MODULE_NOTICEBOARD:
                    noticeboardHomeFragment.showBackView();
                    break;
                case MODULE_CCTV:
                    CCTVHomeFragment.showBackView();
                    break;
                case MODULE_PAYMENT:
                    paymentHomeFragment.showBackView();
                    break;
                case MODULE_VISITOR:
                    visitorHomeFragment.showBackView();
                    break;
                case MODULE_FEEDBACK:
                    generalFeedbackHomeFragment.showBackView();
                    break;
                case MODULE_LIBRARY:
                    libraryHomeFragment.showBackView();
                    break;
                case MODULE_SMARTHOME:
                    smartHomeHomeFragment.showBackView();
                    break;
                case MODULE_LOBBY:
                    lobbyHomeFragment.showBackView();
                    break;
                case MODULE_VACANTPOSSESSION:
                    vpHomeFragment.showBackView();
                    break;
                // Covers both the normal and the archived construction screens.
                case MODULE_CONSTRUCTION:
                    constructionHomeFragment.showBackView();
                    break;
                case MODULE_VALUEADDPARTNER:
                    vapHomeFragment.showBackView();
                    break;
                // Shared by the accounting, billing, billing details and invoice screens, all of
                // which record MODULE_ACCOUNTING.
                case MODULE_ACCOUNTING:
                    accountingHomeFragment.showBackView();
                    break;
                case MODULE_DEFECT:
                    defectHomeFragment.showBackView();
                    break;
                case MODULE_CARPARK:
                    carParkHomeFragment.showBackView();
                    break;
            }
        }
    }

    /**
     * Only the smart home screen is refreshed, and only while it is visible; otherwise nothing
     * happens.
     */
    public void refreshView() {
        if(smartHomeHomeFragment != null && smartHomeHomeFragment.isVisible()){
            smartHomeHomeFragment.setupFunctionAvailability();
        }
    }

    /**
     * Fetches notices newer than the stored cursor for the selected group, saves the new ones
     * locally, then redraws the visible inbox views.
     */
    public void getInboxList(){
        // The user token, the group credential and the group ID are all read when the request is
        // made; the callback uses the captured selectedGroup even if the selection changes before
        // it returns.
        String userID = UserSettingManager.getUserSetting().getToken();
        String userGroupID = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        String selectedGroup = GroupManager.getSelectedGroup().getGroupID();
        // The cursor is the last notice ID saved for this group, with "0" as the fallback argument
        // when nothing is stored.
        String lastNoticeboardID = PreferenceManager.getLatestNoticeboardIDPreference(context, GroupManager.getSelectedGroup().getGroupID(), "0");
        RequestApi.getInstance().inboxList(context, userID, userGroupID, lastNoticeboardID, new ApiRequestListener<String>() {
            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                StringToJson stringToJson = new StringToJson(response);
                // A response whose status is false is ignored without a toast or a database
                // change.
                if(stringToJson.getStatus()){
                    ArrayList<Noticeboard> noticeboardList = stringToJson.getNoticeboard(selectedGroup);
                    // Looks up each notice by group and ID before inserting it, so repeated or
                    // overlapping responses do not create duplicate rows.
                    for (Noticeboard n: noticeboardList){
                        // Only add noticeboards that are not in the db yet
                        if(NoticeboardManager.getNoticeboard(myDBHandler,n.getGroupID(),n.getID())==null){
                            NoticeboardManager.addNoticeBoard(myDBHandler, n);
                        }
                    }
                    // The cursor moves only when the response has at least one notice, so an empty
                    // response keeps the old value.
                    if (noticeboardList.size() > 0) {
                        // Uses the ID of the last element in the order the server returned it; for
                        // notices with IDs "41", "42", "43", "43" is saved and sent as the cursor
                        // next time.
                        String lastNoticeboardID = noticeboardList.get(noticeboardList.size()-1).getID();
                        PreferenceManager.setLatestNoticeboardIDPreference(context, selectedGroup, lastNoticeboardID);
                    }
                    // Fetching db to get all the inbox for current group
                    NoticeboardManager.loadNoticeboards(myDBHandler, selectedGroup);

                    // The visibility checks skip screens that are not shown or not yet built;
                    // hidden screens read the reloaded data when they are next shown.
                    if(communityHomeFragment!=null&&communityHomeFragment.isVisible()){
                        communityHomeFragment.refreshView();
                    }
                    if(noticeboardHomeFragment!=null&&noticeboardHomeFragment.isVisible()){
                        noticeboardHomeFragment.refreshNoticeBoard();
                    }
                }
            }

            // Network or server errors are logged and shown as a toast, and the stored cursor is
            // left unchanged so the next call asks for the same range.
            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_community ", "show noticeboard error " + error);
                ToastMaker.showToast(context,StringToJson.getError(error));
            }
        });
    }

    /**
     * Results are forwarded because child screens inside the pager would not otherwise get
     * activity results sent to this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> getChildFragment = getChildFragmentManager().getFragments();

        // Every child the manager currently holds gets the same request and result codes; each
        // child decides for itself whether the code is its own.
        for (Fragment fragment : getChildFragment) {
           fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
