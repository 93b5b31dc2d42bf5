package com.nornerel.maxim.view.fragment.home.Community.Facility;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Facility;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityNotice;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.FacilityNoticeManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.FacilityAdapter;
import com.nornerel.maxim.view.adapter.nornerel.FacilityNoticeAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowFacility;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class FacilityHomeFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;
    /**
     * Parent whose pager hosts this page and the child booking pages. showBackView treats pager
     * index 1 as this page. It must be set through setFragment before the view is created, because
     * setupFacility may read it during initView.
     */
    private CommunityFragment fragment;
    private MyDBHandler myDBHandler;
    private PopupWindowFacility popupWindowFacility;
    private FacilityAdapter facilityAdapter;
    private FacilityBookingSummaryFragment facilityBookingSummaryFragment;
    private FacilityTimeSlotFragment facilityTimeSlotFragment;
    private FacilityBookingHistoryFragment facilityBookingHistoryFragment;
    private FacilityNoticeAdapter facilityNoticeAdapter;
    private FacilityVenueFragment facilityVenueFragment;
    private ImageButton back_imageButton;
    private ImageButton history_imageButton;
    private ImageButton more_imageButton;
    private TabLayout dot_tabLayout;
    private LinearLayout notice_linearLayout;
    private RecyclerView facility_recyclerView;
    private ImageView left_imageView;
    private ImageView right_imageView;
    private ViewPager notice_viewPager;
    private EditText search_editText;
    /**
     * Kept in a field so onDetach can dismiss a picker that is still open.
     */
    private DatePickerDialog dpd;
    /**
     * Facilities of the selected group, narrowed to one project group when there are several. They
     * can repeat a type ID.
     */
    private ArrayList<Facility> facilities = new ArrayList<>();
    /**
     * The facilities list with only the first facility of each type ID kept. It is the base list
     * that every search filters, and it is never narrowed by the search.
     */
    private ArrayList<Facility> filteredFacilities = new ArrayList<>();
    /**
     * When this holds more than one entry, the toolbar shows the more menu instead of history, and
     * facilities are filtered by project group.
     */
    private ArrayList<String> projectGroups = new ArrayList<>();

    /**
     * True while a bookable time-slot page is open, so that a newly picked date refreshes that
     * page instead of opening another.
     */
    private boolean isShowingTimeSlot = false;
    /**
     * Set by showSummaryView. isFromHistory and isFromTimeSlot are always opposite after that
     * call, and showBackView clears whichever one it uses.
     */
    private boolean isFromHistory = false;
    private boolean isFromTimeSlot = false;
    private boolean isFromVenue = false;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole current text is filtered each time. An empty box matches every name,
            // because contains("") is true, so clearing the search restores the full list.
            String tempSearch = editable.toString();
            filterFacility(tempSearch);
        }


    };

    /**
     * Moves the arrows with the carousel position. With three notices, index 0 hides the left
     * arrow, index 2 hides the right arrow, and index 1 shows both.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // A single notice never reaches this branch. setupFacilityNotice hides both arrows for
            // that case.
            if (facilityNoticeAdapter.getCount() > 1) { //more than one page
                if (i == 0) { //first page
                    left_imageView.setVisibility(View.INVISIBLE);
                    right_imageView.setVisibility(View.VISIBLE);
                } else if (i == facilityNoticeAdapter.getCount() - 1) { //last page
                    left_imageView.setVisibility(View.VISIBLE);
                    right_imageView.setVisibility(View.INVISIBLE);
                } else { //middle page
                    left_imageView.setVisibility(View.VISIBLE);
                    right_imageView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_facility_home, container, false);
        // requireNonNull throws if the fragment is not attached. The database handler is fetched
        // before initView because the setup methods load data from it.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();

        initView();

        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a date picker that is still showing so that it does not outlive this fragment.
        if (dpd != null) {
            dpd.dismiss();
        }
    }

    /**
     * The adapters are created before setupFacility and setupFacilityNotice run, because both of
     * those methods push data into the adapters.
     */
    private void initView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        more_imageButton = mainView.findViewById(R.id.toolbar_more_imageButton);
        history_imageButton = mainView.findViewById(R.id.toolbar_history_imageButton);

        back_imageButton.setOnClickListener(this);
        more_imageButton.setOnClickListener(this);
        history_imageButton.setOnClickListener(this);

        facility_recyclerView = mainView.findViewById(R.id.home_facility_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        facility_recyclerView.setLayoutManager(linearLayoutManager);

        facilityAdapter = new FacilityAdapter();
        facility_recyclerView.setAdapter(facilityAdapter);
        facility_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, facility_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Skips negative positions, such as RecyclerView.NO_POSITION (-1) for a tap that
                // hits no item. Only the type ID is passed on, because selectFacility reloads
                // every facility of that type.
                if (position >= 0) {
                    String typeID = facilityAdapter.getItem(position).getTypeID();
                    selectFacility(typeID);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        search_editText = mainView.findViewById(R.id.home_search_editText);
        search_editText.addTextChangedListener(textWatcher);

        notice_linearLayout = mainView.findViewById(R.id.home_notice_linearLayout);
        left_imageView = mainView.findViewById(R.id.home_left_imageView);
        right_imageView = mainView.findViewById(R.id.home_right_imageView);
        notice_viewPager = mainView.findViewById(R.id.home_notice_viewPager);

        facilityNoticeAdapter = new FacilityNoticeAdapter(context);
        notice_viewPager.setAdapter(facilityNoticeAdapter);
        notice_viewPager.addOnPageChangeListener(onPageChangeListener);
        dot_tabLayout = mainView.findViewById(R.id.home_dot_tabLayout);
        // With autoRefresh set to true, the dot indicator rebuilds itself whenever the notice
        // adapter's data changes.
        dot_tabLayout.setupWithViewPager(notice_viewPager, true);


        popupWindowFacility = new PopupWindowFacility(context, this, more_imageButton);
        setupFacility();
        setupFacilityNotice();
    }

    /**
     * Must be called before onCreateView. See the field comment above.
     */
    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    public CommunityFragment getFragment() {
        return fragment;
    }

    public boolean isFromHistory() {
        return isFromHistory;
    }

    public boolean isFromVenue() {
        return isFromVenue;
    }

    @Override
    public void onClick(View v) {
        // The toolbar buttons are wired to this fragment in initView. Back goes to the parent,
        // more opens the project popup, and history opens booking history.
        switch (v.getId()) {
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.toolbar_more_imageButton:
                popupWindowFacility.showPopupWindow(mainView);
                break;
            case R.id.toolbar_history_imageButton:
                showBookingHistoryView();
                break;

        }
    }

    /**
     * A new history fragment is created on each call. The fragment swap and the move to index 2
     * both happen inside the 300 ms delayed runnable. The other show methods swap the fragment at
     * once and delay only the page move.
     */
    public void showBookingHistoryView() {
        facilityBookingHistoryFragment = new FacilityBookingHistoryFragment();
        facilityBookingHistoryFragment.setFragment(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.changeThirdFragment(facilityBookingHistoryFragment);
                fragment.setCurrentItem(2);
            }
        }, 300);
    }

    /**
     * The third slot is shown at index 2, as showBookingHistoryView pairs them. setupVenue runs
     * only after the delayed page change, so the venue fragment receives its data after it has
     * been put on screen.
     */
    public void showVenueView(ArrayList<Facility> facilities) {
        isFromVenue =true;
        facilityVenueFragment = new FacilityVenueFragment();
        facilityVenueFragment.setFragment(this);

        fragment.changeThirdFragment(facilityVenueFragment);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
                facilityVenueFragment.setupVenue(facilities);

            }
        }, 200);
    }

    /**
     * Clears isShowingTimeSlot so that a later date pick opens a new page instead of reusing this
     * unbookable one.
     */
    public void showUnbookableTimeSlotView(Facility facility) {
        isShowingTimeSlot = false;

        facilityTimeSlotFragment = new FacilityTimeSlotFragment();
        facilityTimeSlotFragment.setFragment(this);

        // Puts the new page right after the current one. From home at index 1 it goes into the
        // third slot and shows at index 2. From a venue list at index 2 it goes into the fourth
        // slot and shows at index 3.
        if (fragment.getCurrentItem() == 1) {
            fragment.changeThirdFragment(facilityTimeSlotFragment);

        } else {
            fragment.changeFourthFragment(facilityTimeSlotFragment);

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The bottom bar stays hidden while booking pages are open. showBackView shows it
                // again when leaving the summary or a page at index 3.
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(fragment.getCurrentItem() + 1);
                facilityTimeSlotFragment.setupUnpayableTimeSlot(facility);

            }
        }, 200);
    }

    /**
     * Sets isShowingTimeSlot to true, so getBookingTimeSlot later refreshes this same fragment in
     * place when the user picks another date.
     */
    public void showBookableTimeSlotView(Facility facility, ArrayList<FacilityTimeSlot> facilityTimeSlots, Calendar selectedDay, String availableToken) {
        isShowingTimeSlot = true;
        facilityTimeSlotFragment = new FacilityTimeSlotFragment();
        facilityTimeSlotFragment.setFragment(this);

        if (fragment.getCurrentItem() == 1) {
            fragment.changeThirdFragment(facilityTimeSlotFragment);

        } else {
            fragment.changeFourthFragment(facilityTimeSlotFragment);

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(fragment.getCurrentItem() + 1);
                facilityTimeSlotFragment.setupPayableTimeSlot(facility, facilityTimeSlots, selectedDay, availableToken);

            }
        }, 200);


    }

    /**
     * Chooses the slot that follows the current page. Home, then time slot at index 2, then
     * summary in the fourth slot at index 3. Venue at 2, then time slot at 3, then summary in the
     * fifth slot at 4. Summary is also reached from history at index 2, which gives the fourth
     * slot at index 3.
     */
    public void showSummaryView(FacilityBookingHistory facilityBookingHistory, boolean isFromHistory) {
        this.isFromHistory = isFromHistory;
        this.isFromTimeSlot = !isFromHistory;
        facilityBookingSummaryFragment = new FacilityBookingSummaryFragment();
        facilityBookingSummaryFragment.setFragment(this);

        if (fragment.getCurrentItem() == 2) {
            fragment.changeFourthFragment(facilityBookingSummaryFragment);

        } else {
            fragment.changeFifthFragment(facilityBookingSummaryFragment);

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActivity.showBottomBar(false);
                fragment.setCurrentItem(fragment.getCurrentItem() + 1);
                facilityBookingSummaryFragment.setupSummary(facilityBookingHistory);

            }
        }, 200);
    }

    /**
     * The summary check comes first because a summary can sit at index 3 or 4. Those same indices
     * otherwise mean a time-slot page stacked on a venue list or on history.
     */
    public void showBackView() {
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();

        } else {
            if (facilityBookingSummaryFragment != null && facilityBookingSummaryFragment.isVisible()) {
                // A summary opened from history returns to the history page at index 2.
                if (isFromHistory) {
                    isFromHistory = false;
                    fragment.setCurrentItem(2);
                    mainActivity.showBottomBar(true);
                } else if (isFromTimeSlot) {
                    isFromTimeSlot = false;
                    showBookingHistoryView();
                    mainActivity.showBottomBar(true);
                } else {
                    fragment.showFacilityView();
                }

            } else if (fragment.getCurrentItem() == 2) {
                if (isShowingTimeSlot) {
                    isShowingTimeSlot = false;
                }
                if (isFromVenue) {
                    isFromVenue = false;
                }
                fragment.showFacilityView();
            } else if (fragment.getCurrentItem() == 3) {
                if (isShowingTimeSlot) {
                    isShowingTimeSlot = false;
                }
                mainActivity.showBottomBar(true);
                fragment.setCurrentItem(2);
            } else if (fragment.getCurrentItem() == 4) {
                // Only steps back one page. The bottom bar stays hidden because the page at index
                // 3 is still a booking page.
                fragment.setCurrentItem(3);
            }
        }
    }

    public void chooseProject() {
        // The dialog receives the projectGroups list as it was at the last setupFacility call.
        AlertDialogBuilder.ProjectGroupSelectionDialog(context, this, projectGroups);
    }

    /**
     * Loads notices for the selected group from the database. With zero notices the whole notice
     * block is hidden. With one notice the arrows and dots are hidden. With more than one, the
     * dots show and the page listener drives the arrows. The adapter gets the list even when it is
     * empty.
     */
    public void setupFacilityNotice() {
        FacilityNoticeManager.loadFacilityNotices(myDBHandler, GroupManager.getSelectedGroup().getGroupID());
        ArrayList<FacilityNotice> facilityNotices = FacilityNoticeManager.getFacilityNotices();
        if (facilityNotices.size() > 0) {
            notice_linearLayout.setVisibility(View.VISIBLE);
            if (facilityNotices.size() > 1) {
                dot_tabLayout.setVisibility(View.VISIBLE);

            } else {
                left_imageView.setVisibility(View.INVISIBLE);
                right_imageView.setVisibility(View.INVISIBLE);
                dot_tabLayout.setVisibility(View.GONE);
            }
        } else {
            notice_linearLayout.setVisibility(View.GONE);
        }
        facilityNoticeAdapter.setData(facilityNotices);
    }

    public void setupFacility() {
        FacilityManager.loadFacilities(myDBHandler);
        // Cleared first so that repeated calls, for example after a project change, do not add the
        // same facilities again.
        facilities.clear();

        projectGroups = FacilityManager.getFacilityProjectGroups(GroupManager.getSelectedGroup().getGroupID());

        // With several project groups, a facility is kept only if it lists the parent's chosen
        // project group. If nothing is chosen yet, the first group in projectGroups is used
        // instead.
        if (projectGroups.size() > 1) {
            history_imageButton.setVisibility(View.GONE);
            more_imageButton.setVisibility(View.VISIBLE);

            for (Facility facility : FacilityManager.getFacilities()) {
                if (facility.getGroupID().equals(GroupManager.getSelectedGroup().getGroupID())) {

                    if (fragment.getSelectedFacilityProjectGroup() != null) {
                        if (facility.getProjectGroups().contains(fragment.getSelectedFacilityProjectGroup())) {
                            facilities.add(facility);
                        }
                    } else {
                        if (facility.getProjectGroups().contains(projectGroups.get(0))) {
                            facilities.add(facility);
                        }
                    }
                }
            }
        } else {
            history_imageButton.setVisibility(View.VISIBLE);
            more_imageButton.setVisibility(View.GONE);

            for (Facility facility : FacilityManager.getFacilities()) {
                if (facility.getGroupID().equals(GroupManager.getSelectedGroup().getGroupID())) {
                    facilities.add(facility);
                }
            }
        }

        // Keeps the first facility of each type ID, because Set.add returns false for a type
        // already seen. Facilities A(t1), B(t2) and C(t1) become A and B.
        Set<String> idSet = new HashSet<>();
        filteredFacilities.clear();
        for (Facility facility : facilities) {
            if (idSet.add(facility.getTypeID())) {
                filteredFacilities.add(facility);
            }
        }
        facilityAdapter.setData(filteredFacilities);
    }

    /**
     * Matches names case-insensitively by substring against filteredFacilities. The result is a
     * new list, so the base list stays whole and deleting characters widens the results again.
     * "gym" matches "Gym Room".
     */
    private void filterFacility(String search) {
        ArrayList<Facility> tempFacility = new ArrayList<>();
        for (Facility facility : filteredFacilities) {
            if (facility.getName().toLowerCase().contains(search.toLowerCase())) {
                tempFacility.add(facility);
            }
        }
        facilityAdapter.setData(tempFacility);
    }


    private void selectFacility(String typeID) {
        // Fetches every facility of the tapped type in the selected group. When there is more than
        // one, the user picks a venue first.
        ArrayList<Facility> facilities = FacilityManager.getFacilities(typeID, GroupManager.getSelectedGroup().getGroupID());

        if (facilities.size() > 1) {
            showVenueView(facilities);
        } else {
            // Otherwise the first facility is used. If it requires booking, time slots are
            // requested with showCalendarView true, so the reply opens the calendar. The date sent
            // comes from the facility's advance booking day through FormatUtil.
            if (facilities.get(0).getRequireBooking() == 1) {
                String maxDate = FormatUtil.getDateStringByAddDayToCurrent(facilities.get(0).getAdvanceBookingDay());
                getBookingTimeSlot(facilities.get(0), maxDate,true);
            } else {
                showUnbookableTimeSlotView(facilities.get(0));
            }
        }

    }

    /**
     * Builds a date picker whose earliest date comes from advanceBookingDay. The highlighted days
     * are the reservation dates from the server, and they cannot be picked. The latest date is
     * capped only when the server sent lastAvailableDate.
     */
    private void showCalendar(final int advanceBookingDay, final Calendar[] highlightedDays, final Facility facility, String lastAvailableDate) {
        dpd = new DatePickerDialog();
        dpd.setMinDate(FormatUtil.getDateByAddDayToCurrent(advanceBookingDay));
        dpd.setHighlightedDays(highlightedDays);
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
        dpd.setVersion(DatePickerDialog.Version.VERSION_1);

        if (lastAvailableDate != null) {
            dpd.setMaxDate(FormatUtil.getLastAvailableDate(lastAvailableDate));
        }

        dpd.registerOnDateChangedListener(new DatePickerDialog.OnDateChangedListener() {
            @Override
            public void onDateChanged() {
                // a highlighted day cannot be picked
                boolean isInhibitDate = false;

                // Compares the new selection with each highlighted day. If it matches one, the OK
                // button is disabled and dimmed to half opacity, and a toast explains that the day
                // is unavailable.
                for (Calendar day : highlightedDays) {
                    if (FormatUtil.isSameDate(dpd.getSelectedDay(), day)) {
                        isInhibitDate = true;
                        break;
                    }
                }

                // Any exception while reaching the picker's own OK button is caught and printed,
                // so a date change does not end in a crash.
                try {
                    View okButton = dpd.getView().findViewById(R.id.ok);

                    okButton.setClickable(!isInhibitDate);
                    okButton.setEnabled(!isInhibitDate);
                    if (isInhibitDate) {
                        okButton.setAlpha(0.5f);
                        ToastMaker.showToast(context, context.getString(R.string.home_dayNotAvailable));
                    } else {
                        okButton.setAlpha(1f);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            private Calendar selectedDate;

            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current time and overwrites only year, month and day.
                // monthOfYear is zero-based, like Calendar.MONTH, so it is set without change.
                selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, monthOfYear);
                selectedDate.set(Calendar.DATE, dayOfMonth);

                // Asks for that day's slots with showCalendarView false. The reply then opens the
                // time-slot page, or refreshes it if it is already open.
                getBookingTimeSlot(facility, DateBuilder.getDate(selectedDate.getTime()),false);

            }
        });

        // Shown through the activity's fragment manager under the tag "1000".
        dpd.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "1000");
    }


    /**
     * One server call serves both steps. With showCalendarView true, the reply's reservation dates
     * feed the calendar. With false, the reply's slots fill the time-slot page.
     */
    public void getBookingTimeSlot(final Facility facility, String date, boolean showCalendarView) {

        // Final copies let the anonymous listener below read these values.
        final boolean showCd = showCalendarView;
        String accessToken = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        final int minDate = facility.getAdvanceBookingDay();

        RequestApi.getInstance().facilityBookingTimeSlot(context, accessToken, credential, String.valueOf(facility.getFacilityID()), date, new ApiRequestListener<String>() {
            // Created in onRequestStarted and dismissed in both onRequestCompleted and
            // onRequestError. Those two callbacks rely on the start callback having run first.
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
                StringToJson stringToJson = new StringToJson(result);

                // A false status shows the server's own message in a toast and changes nothing
                // else.
                if (stringToJson.getStatus()) {
                    ArrayList<String> reservationCalendar = stringToJson.getReservationCalendar();
                    ArrayList<FacilityTimeSlot> facilityTimeSlot = stringToJson.getFacilityTimeSlot();
                    // Converts each reservation date string to a Calendar at the same index. These
                    // become the highlighted, blocked days in the picker.
                    Calendar[] listCalendar = new Calendar[reservationCalendar.size()];
                    String lastAvailableDate = stringToJson.getLastAvailableDate();
                    String availableToken = stringToJson.getAvailableToken();

                    for (int i = 0; i < reservationCalendar.size(); i++) {
                        listCalendar[i] = DateBuilder.getCalendar(reservationCalendar.get(i));
                    }

                    if (showCd) {
                        showCalendar(minDate, listCalendar, facility, lastAvailableDate);
                    } else {
                        // The page opens on the date of the first returned slot. An empty slot
                        // list only shows an error toast.
                        if (facilityTimeSlot.size() > 0) {
                            // Refreshes the bookable page that is already open instead of stacking
                            // a new one.
                            if (isShowingTimeSlot) {
                                facilityTimeSlotFragment.setupPayableTimeSlot(facility, facilityTimeSlot, DateBuilder.getCalendar(facilityTimeSlot.get(0).getDate()), availableToken);
                            } else {
                                showBookableTimeSlotView(facility, facilityTimeSlot, DateBuilder.getCalendar(facilityTimeSlot.get(0).getDate()), availableToken);
                            }
                        } else {
                            ToastMaker.showToast(context, context.getString(R.string.home_errorTimeSlot_message));
                        }
                    }

                } else {
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }

            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                // Logs the failure, closes the loading dialog, and shows the error text taken from
                // the Volley error.
                LogManager.ShowLog("bc207_facility ", "show booking time slot error " + error);
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });

    }
}
