/*
 * Shows one facility's bookable dates and time slots, lets the user pick slots up to a per-day
 * limit and then sends a booking request. The parent FacilityHomeFragment, given through
 * setFragment, is used by the date taps, the back button, the title setup and the booking
 * callback, so it must be set before any of them run. One of the two setup methods decides whether
 * the payable slot panel or the unpayable panel is visible. Picked slots build up in
 * selectedFacilityTimeSlot, which drives the book bar and price and is sent with the request. A
 * successful booking is stored in the local database and handed to the parent to show a summary.
 */
package com.nornerel.maxim.view.fragment.home.Community.Facility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.Facility;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.HorizontalDate;
import com.nornerel.maxim.entity.nornerel.Profile;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.FacilityDateAdapter;
import com.nornerel.maxim.view.adapter.nornerel.FacilityTimeSlotAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;
import com.nornerel.maxim.view.mediator.SnackBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Acts as its own click listener (see onClick) and passes itself to FacilityTimeSlotAdapter, which
 * can ask isSelected for each row.
 */
public class FacilityTimeSlotFragment extends BaseFragment {

    private RelativeLayout main_relativeLayout, unpayable_relativeLayout;
    private LinearLayout info_linearLayout, book_linearLayout, payable_linearLayout, price_linearLayout;
    private RecyclerView date_recyclerView, timeSlot_recyclerView;
    private TextView title_textView, maxSlot_textView, infoTitle_textView, infoDetail_textView, price_textView;
    private ImageButton back_imageButton, close_imageButton;
    /**
     * Both tab layouts hold the same two tabs in the same order (0 rules, 1 facility info): one
     * sits on the main panel, the other on the info panel, and setTabPosition keeps their
     * selection in step.
     */
    private TabLayout tab_tabLayout, tab2_tabLayout;
    private Button book_button;
    private CoordinatorLayout subMain_coordinatorLayout;

    private MainActivity mainActivity;
    private View mainView;
    /**
     * Parent screen; null until setFragment is called, and every path that uses it assumes it has
     * been set.
     */
    private FacilityHomeFragment fragment;
    private FacilityDateAdapter facilityDateAdapter;
    private FacilityTimeSlotAdapter facilityTimeSlotAdapter;
    private MyDBHandler myDBHandler;

    private Facility facility;
    /**
     * Dates shown in the horizontal strip, rebuilt by setupPayableTimeSlot; the same list goes to
     * the date adapter, so a tapped position indexes straight into it.
     */
    private ArrayList<HorizontalDate> horizontalDates = new ArrayList<>();
    private ArrayList<FacilityTimeSlot> facilityTimeSlots = new ArrayList<>();
    /**
     * Slots the user has picked for the current date, matched by ID; its size is checked against
     * the facility's per-day limit and its contents become the booking request.
     */
    private ArrayList<FacilityTimeSlot> selectedFacilityTimeSlot = new ArrayList<>();

    /**
     * True while main_relativeLayout is showing, false while the info panel is; setTabPosition
     * reads it to know which tab layout to mirror.
     */
    private boolean isMainView = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        mainView = inflater.inflate(R.layout.fragment_facility_timeslot, viewGroup, false);
        // Throws straight away if the fragment is not attached to an activity, and assumes the
        // host is MainActivity.
        mainActivity = (MainActivity) Objects.requireNonNull(getActivity());
        myDBHandler = mainActivity.myDBHandler();
        initialView();
        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        close_imageButton = mainView.findViewById(R.id.timeslot_close_imageButton);
        back_imageButton.setOnClickListener(this);
        close_imageButton.setOnClickListener(this);


        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        maxSlot_textView = mainView.findViewById(R.id.timeslot_maxSlot_textView);
        infoTitle_textView = mainView.findViewById(R.id.timeslot_infoTitle_textView);
        infoDetail_textView = mainView.findViewById(R.id.timeslot_infoDetail_textView);
        price_textView = mainView.findViewById(R.id.timeslot_price_textView);
        subMain_coordinatorLayout = mainView.findViewById(R.id.timeslot_subMain_coordinatorLayout);

        date_recyclerView = mainView.findViewById(R.id.timeslot_date_recyclerView);
        date_recyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        date_recyclerView.setLayoutManager(horizontalLayoutManager);
        facilityDateAdapter = new FacilityDateAdapter(context);
        date_recyclerView.setAdapter(facilityDateAdapter);
        date_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, date_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0) {
                    // A date tap does not rebuild the list here; the parent is asked to fetch
                    // slots for that date, passed as the DateBuilder.getDate string with the flag
                    // false.
                    fragment.getBookingTimeSlot(facility, DateBuilder.getDate(horizontalDates.get(position).getCalendarDate().getTime()), false);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        timeSlot_recyclerView = mainView.findViewById(R.id.timeslot_timeSlot_recyclerView);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(context);
        timeSlot_recyclerView.setLayoutManager(verticalLayoutManager);
        facilityTimeSlotAdapter = new FacilityTimeSlotAdapter(context, this);
        timeSlot_recyclerView.setAdapter(facilityTimeSlotAdapter);
        timeSlot_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, timeSlot_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored.
                if (position < 0) {
                    return;
                }
                FacilityTimeSlot selectedSlot = facilityTimeSlotAdapter.getItem(position);
                // Only slots whose selectable value is 1 react to a tap; others are left
                // untouched.
                if (selectedSlot.getSelectable() == 1) {

                    // Hyphens are stripped from the slot date and colons from its end time before
                    // the availability check, so an end time of "14:30" is passed as "1430".
                    boolean isChecked = FacilityManager.isSlotAvailable(selectedSlot.getDate().replace("-",""),selectedSlot.getEnd().replace(":",""));
                    if (isChecked) {
                        // With a limit of 2 and two slots already picked, tapping a third shows
                        // the max-reached snack bar, while tapping one of the two still removes
                        // it, because the limit applies only to slots not yet selected.
                        if (selectedFacilityTimeSlot.size() >= facility.getSlotAllowedInLimitDay() && !isSelected(selectedSlot)) {
                            SnackBarView.setSnackBar(context, subMain_coordinatorLayout, context.getString(R.string.facility_maxReached));
                        } else if (isSelected(selectedSlot)) {
                            removeSelected(selectedSlot);
                        } else {
                            insertSelected(selectedSlot);
                        }

                        // When nothing is picked the tab bar returns and the book bar hides;
                        // otherwise the book bar replaces the tabs.
                        if (selectedFacilityTimeSlot.size() == 0) {
                            tab_tabLayout.setVisibility(View.VISIBLE);
                            book_linearLayout.setVisibility(View.GONE);
                        } else {
                            tab_tabLayout.setVisibility(View.GONE);
                            book_linearLayout.setVisibility(View.VISIBLE);

                            if (facility.getRequirePayment() == 1) {
                                price_linearLayout.setVisibility(View.VISIBLE);

                                // The total is the per-slot charge times the number of picked
                                // slots, e.g. a charge of 10 with 3 slots gives 30, which is shown
                                // to two decimals.
                                double totalPrice = 0;
                                if (facility.getRequirePayment() == 1) {
                                    try {
                                        double price = facility.getPaymentCharge();
                                        totalPrice = price * selectedFacilityTimeSlot.size();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }

                                price_textView.setText(context.getString(R.string.currency_malaysia, FormatUtil.twoDecimalFormat(totalPrice)));


                            } else {
                                price_linearLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        info_linearLayout = mainView.findViewById(R.id.timeslot_info_linearLayout);
        payable_linearLayout = mainView.findViewById(R.id.timeslot_payable_linearLayout);
        book_linearLayout = mainView.findViewById(R.id.timeslot_book_linearLayout);
        price_linearLayout = mainView.findViewById(R.id.timeslot_price_linearLayout);
        main_relativeLayout = mainView.findViewById(R.id.timeslot_main_relativeLayout);
        unpayable_relativeLayout = mainView.findViewById(R.id.timeslot_unpayable_relativeLayout);
        tab_tabLayout = mainView.findViewById(R.id.timeslot_tab_tabLayout);
        tab2_tabLayout = mainView.findViewById(R.id.timeslot_tab2_tabLayout);


        // Tabs are added already selected, before any listener is attached, so adding them does
        // not trigger setTabPosition.
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.facility_rules)), true);
        tab_tabLayout.addTab(tab_tabLayout.newTab().setText(context.getString(R.string.facility_facilityInfo)));
        tab2_tabLayout.addTab(tab2_tabLayout.newTab().setText(context.getString(R.string.facility_rules)), true);
        tab2_tabLayout.addTab(tab2_tabLayout.newTab().setText(context.getString(R.string.facility_facilityInfo)));
        // One listener serves both tab layouts; setTabPosition detaches it around its own select()
        // calls.
        tab_tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        tab2_tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        book_button = mainView.findViewById(R.id.timeslot_book_button);
        book_button.setOnClickListener(this);
    }

    /**
     * Must be called before the view is used, since taps, setup and the booking result all call
     * into this parent.
     */
    public void setFragment(FacilityHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeslot_close_imageButton:
                // Closing the info panel returns to the main slot panel.
                showMainView(true);
                break;

            case R.id.timeslot_book_button:
                // Booking with no slots picked shows an info dialog instead of sending anything.
                if (selectedFacilityTimeSlot.size() > 0) {
                    sendBookingRequest();
                } else {
                    AlertDialogBuilder.GeneralInfoDialog(context, "", getString(R.string.home_invalidTimeSlot_message));
                }
                break;

            case R.id.toolbar_back_imageButton:
                // Back is handled two levels up, by the parent's own parent fragment.
                fragment.getFragment().showBackView();
                break;
        }
    }



    /**
     * Unpayable setup only sets the facility, swaps the panels and sets the title; dates, slots
     * and selection are left as they were.
     */
    public void setupUnpayableTimeSlot(Facility facility) {
        this.facility = facility;
        payable_linearLayout.setVisibility(View.GONE);
        unpayable_relativeLayout.setVisibility(View.VISIBLE);

        // Venue entry shows "name - title"; otherwise only the name.
        if(fragment.isFromVenue()){
            title_textView.setText(facility.getName() + " - " + facility.getTitle());
        }else{
            title_textView.setText(facility.getName());
        }
        // The banner for the facility type is drawn above the title text (top drawable position).
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, FacilityManager.getBannerByTypeID(facility.getTypeID()), 0, 0);
    }

    /**
     * Payable setup, which also rebuilds the date strip around selectedDate and replaces the slot
     * list.
     */
    public void setupPayableTimeSlot(Facility facility, ArrayList<FacilityTimeSlot> facilityTimeSlots, final Calendar selectedDate, String slotManipType) {
        this.facility = facility;
        payable_linearLayout.setVisibility(View.VISIBLE);
        unpayable_relativeLayout.setVisibility(View.GONE);
        // The book bar starts hidden because the selection is cleared below.
        book_linearLayout.setVisibility(View.GONE);

        if(fragment.isFromVenue()){
            title_textView.setText(facility.getName()+" - "+ facility.getTitle());
        }else{
            title_textView.setText(facility.getName());
        }
        title_textView.setCompoundDrawablesWithIntrinsicBounds(0, FacilityManager.getBannerByTypeID(facility.getTypeID()), 0, 0);
        // slotManipType is inserted into the max-slot text together with the per-day limit.
        maxSlot_textView.setText(context.getString(R.string.facility_maxSlotPerDay, slotManipType,String.valueOf(facility.getSlotAllowedInLimitDay())));

        // The slots are copied into this fragment's own list, so the caller's list can change
        // afterwards without emptying it.
        this.facilityTimeSlots.clear();
        this.facilityTimeSlots.addAll(facilityTimeSlots);
        // Picks from an earlier date do not carry over to the new slot list.
        selectedFacilityTimeSlot.clear();

        horizontalDates.clear();
        Calendar todayDate = Calendar.getInstance();    // todayDate = current date
        int selectedPosition = 0;
        // dates from 10 days before to 10 days after the selected date, skipping past days and days before the advance booking day
        for (int i = -10; i <= 10; i++) {
            Calendar horizontalCalendar = Calendar.getInstance();
            horizontalCalendar.setTime(selectedDate.getTime());
            horizontalCalendar.add(Calendar.DATE, i);
            HorizontalDate horizontalDate = new HorizontalDate();

            // Days before today are skipped; the first test keeps today's date even when its time
            // is earlier than now, since after() alone would drop it.
            if (!DateBuilder.getDate(horizontalCalendar.getTime()).equals(DateBuilder.getDate(todayDate.getTime())) && !horizontalCalendar.getTime().after(todayDate.getTime())) {

            } else {
                // The ID is the day offset from the selected date, from -10 to 10.
                horizontalDate.setID(i);
                horizontalDate.setCalendarDate(horizontalCalendar);
                // The formatted date is split on spaces and the last word moved to its own line,
                // so "A B C" becomes "A B\nC"; a single word stays as it is.
                StringBuilder sb = new StringBuilder(DateBuilder.getFacilityBookingDate(horizontalCalendar.getTime()));
                String[] words = sb.toString().split(" ");
                for (int ctr = 0; ctr < words.length; ctr++) {
                    if (ctr == 0) {
                        sb = new StringBuilder(words[ctr]);
                    } else {
                        if (words.length - 1 == ctr) {
                            sb.append("\n");
                            sb.append(words[ctr]);
                        } else {
                            sb.append(" ");
                            sb.append(words[ctr]);
                        }
                    }
                }
                horizontalDate.setChooseDate(sb.toString());

                // The cutoff is now plus advanceBookingDay days, and a date is kept only on or
                // after that day; with 3, today and the next two days are left out, and with 0
                // only the past check applies.
                Calendar advancedDay = Calendar.getInstance();
                advancedDay.add(Calendar.DATE, facility.getAdvanceBookingDay());

                if (horizontalCalendar.getTime().after(advancedDay.getTime())||(DateBuilder.getDate(horizontalCalendar.getTime()).equals(DateBuilder.getDate(advancedDay.getTime())))) {
                    horizontalDates.add(horizontalDate);
                }
            }
        }
        // Only the offset-0 date has exactly selectedDate's time, so it is found if it survived
        // the filters; otherwise selectedPosition stays 0 and the strip starts at its first date.
        for (int i = 0; i < horizontalDates.size(); i++) {
            if (horizontalDates.get(i).getCalendarDate().getTime().equals(selectedDate.getTime())) {
                selectedPosition = i;
            }
        }


        facilityDateAdapter.setData(horizontalDates);
        facilityTimeSlotAdapter.setData(facilityTimeSlots);
        date_recyclerView.scrollToPosition(selectedPosition);
    }

    /**
     * Reselecting a tab also calls setTabPosition, so tapping the current tab on the main panel
     * still opens the info panel.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTabPosition(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            setTabPosition(tab.getPosition());
        }
    };

    /**
     * Any position other than 1 falls through to the rules text; facility must already be set by a
     * setup method.
     */
    private void setTabPosition(int position) {
        switch (position) {
            default:
            case 0:     // rule
                infoTitle_textView.setText(context.getString(R.string.facility_rulesAndRegulations));
                infoDetail_textView.setText(facility.getRules());
                break;

            case 1:     // detail
                infoTitle_textView.setText(context.getString(R.string.facility_facilityInfo));
                infoDetail_textView.setText(facility.getInformation());
                break;
        }
        // The other tab layout is moved to the same tab with the listener detached, so its
        // select() does not call back into this method; a tap on the main panel also switches to
        // the info panel.
        if (isMainView) {
            tab2_tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
            Objects.requireNonNull(tab2_tabLayout.getTabAt(position)).select();
            tab2_tabLayout.addOnTabSelectedListener(onTabSelectedListener);
            showMainView(false);

        } else {
            tab_tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
            Objects.requireNonNull(tab_tabLayout.getTabAt(position)).select();
            tab_tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        }

    }

    /**
     * Toggles between the slot panel and the rules or info panel and keeps isMainView in line with
     * what is visible.
     */
    private void showMainView(boolean isShow) {
        if (isShow) {
            isMainView = true;
            main_relativeLayout.setVisibility(View.VISIBLE);
            info_linearLayout.setVisibility(View.GONE);

        } else {
            isMainView = false;
            main_relativeLayout.setVisibility(View.GONE);
            info_linearLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Duplicates are rejected by ID, so a slot cannot be added twice; the adapter is refreshed to
     * redraw the selection.
     */
    private void insertSelected(FacilityTimeSlot selectedFacility) {
        for (FacilityTimeSlot facilityTimeSlot : selectedFacilityTimeSlot) {
            if (facilityTimeSlot.getID() == selectedFacility.getID()) {
                return;
            }
        }
        selectedFacilityTimeSlot.add(selectedFacility);
        facilityTimeSlotAdapter.notifyDataSetChanged();
    }

    /**
     * The break ends the loop straight after the removal, since carrying on over the changed list
     * in a for-each would throw ConcurrentModificationException.
     */
    private void removeSelected(FacilityTimeSlot selectedFacility) {
        for (FacilityTimeSlot facilityTimeSlot : selectedFacilityTimeSlot) {
            if (facilityTimeSlot.getID() == selectedFacility.getID()) {
                selectedFacilityTimeSlot.remove(selectedFacility);
                break;
            }
        }
        facilityTimeSlotAdapter.notifyDataSetChanged();
    }

    /**
     * Compares by ID rather than by object, so a slot object from a reloaded list still counts as
     * selected.
     */
    public boolean isSelected(FacilityTimeSlot selectedFacility) {
        boolean isSelected = false;
        for (int i = 0; i < selectedFacilityTimeSlot.size(); i++) {
            if (selectedFacilityTimeSlot.get(i).getID() == selectedFacility.getID()) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Collects the token, the group credential, the profile's name and email, and the selected
     * group, which is kept final for use inside the callback.
     */
    private void sendBookingRequest() {
        String token = UserSettingManager.getUserSetting().getToken();
        String userName = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        Profile profile = ProfileManager.getProfile();
        String displayName = profile.getDisplayName();
        String email = profile.getEmail();
        final Group group = GroupManager.getSelectedGroup();

        RequestApi.getInstance().facilityBookingRequest(context, token, userName, displayName, email, selectedFacilityTimeSlot, new ApiRequestListener<String>() {
            // Created in onRequestStarted and dismissed in both the completed and error callbacks,
            // which expect onRequestStarted to have run first.
            AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_facility ", "show booking request response " + response);
                alertDialog.dismiss();
                final StringToJson stringToJson = new StringToJson(response);
                // On success the booked history is built with the group's IDs and saved locally,
                // and the summary is shown only when parsing returned a history.
                if (stringToJson.getStatus()) {
                    FacilityBookingHistory history = stringToJson.getBookedHistory(group.getGroupID(), group.getClientID());
                    FacilityBookingHistoryManager.addFacilityBookingHistory(myDBHandler, history);
                    if (history != null) {
                        fragment.showSummaryView(history, false);
                    }
                } else {
                    // A false status shows the server's message as a toast and keeps the current
                    // selection.
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_facility ", "show booking request response " + error);
                alertDialog.dismiss();
                // Network or server errors are turned into a message by StringToJson.getError and
                // shown as a toast.
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
}
