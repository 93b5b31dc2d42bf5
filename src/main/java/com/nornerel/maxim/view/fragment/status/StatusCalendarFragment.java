/*
 * Shows the selected group's calendar schedules as a list grouped by start date, first from the
 * local database and then again after a network refresh. onCreateView binds the views, and
 * initialView immediately draws what the database holds. It then calls getCalendarSchedule, whose
 * response rewrites visitor cards, booking histories and schedules for the group, mirrors
 * schedules that start in the future into the device calendar, and redraws the list. The back and
 * today buttons go through onClick, and back relies on the StatusFragment set through setFragment.
 */
package com.nornerel.maxim.view.fragment.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.CalendarScheduleManager;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;
import com.nornerel.maxim.util.CalendarUtil;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.nornerel.CalendarScheduleAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public class StatusCalendarFragment extends BaseFragment {

    private MainActivity mainActivity;
    private MyDBHandler myDBHandler;

    private View mainView;

    private StatusFragment fragment;

    private ImageButton back_imageButton;
    private ImageButton today_imageButton;

    private RecyclerView schedule_recyclerView;
    private LinearLayout emptyState_linearLayout;

    private CalendarScheduleAdapter calendarScheduleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_status_calendar, container, false);
        mainActivity = (MainActivity) getActivity();
        // The database handler is taken from the host activity and shared with the adapter and
        // every manager call in this class.
        myDBHandler = mainActivity.myDBHandler();

        initialView();
        getCalendarSchedule();
        return mainView;
    }

    public void initialView() {

        back_imageButton = mainView.findViewById(R.id.calendar_back_imageButton);
        today_imageButton = mainView.findViewById(R.id.calendar_today_imageButton);
        back_imageButton.setOnClickListener(this);
        today_imageButton.setOnClickListener(this);

        schedule_recyclerView = mainView.findViewById(R.id.calendar_schedule_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        schedule_recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the value of fragment at this moment, so setFragment must be called
        // before the view is created for the adapter to receive it.
        calendarScheduleAdapter = new CalendarScheduleAdapter(context, myDBHandler, fragment);
        schedule_recyclerView.setAdapter(calendarScheduleAdapter);

        emptyState_linearLayout = mainView.findViewById(R.id.calendar_emptyState_linearLayout);

        // Draws cached schedules at once, before the network request in onCreateView returns.
        setupCalendarSchedule();
    }

    public void setFragment(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while ClickUtil reports another click event as running.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {

            case R.id.calendar_back_imageButton:
                fragment.showBackView();
                break;

            case R.id.calendar_today_imageButton:
                scrollToToday();
                break;
        }
    }

    /**
     * Reloads the group's schedules from the database and buckets them by the Date parsed from
     * each start time; the adapter receives the map and the empty-state view shows when it has no
     * keys.
     */
    public void setupCalendarSchedule() {

        Group group = GroupManager.getSelectedGroup();
        CalendarScheduleManager.loadCalendarSchedules(myDBHandler, group.getID());
        HashMap<Date, ArrayList<CalendarSchedule>> hashMap = new HashMap<>();
        for (CalendarSchedule calendarSchedule :
                CalendarScheduleManager.getCalendarSchedules()) {
            Date startDate = FormatUtil.stringToDate(calendarSchedule.getStartTime());
            // Each time a schedule joins an existing bucket the whole list is re-sorted by end
            // time ascending, so a bucket holding schedules ending at 11:00 and 10:00 lists the
            // 10:00 one first.
            if (hashMap.containsKey(startDate)) {
                ArrayList<CalendarSchedule> calendarSchedules = hashMap.get(startDate);
                calendarSchedules.add(calendarSchedule);
                Collections.sort(calendarSchedules, new Comparator<CalendarSchedule>() {
                    @Override
                    public int compare(CalendarSchedule o1, CalendarSchedule o2) {
                        Calendar o1EndTime = FormatUtil.stringToCalendar(o1.getEndTime());
                        Calendar o2EndTime = FormatUtil.stringToCalendar(o2.getEndTime());
                        return o1EndTime.compareTo(o2EndTime);
                    }
                });
                hashMap.put(startDate, calendarSchedules);
            } else {
                ArrayList<CalendarSchedule> calendarSchedules = new ArrayList<>();
                calendarSchedules.add(calendarSchedule);
                hashMap.put(startDate, calendarSchedules);
            }
        }
        calendarScheduleAdapter.setData(hashMap);

        if (hashMap.size() > 0) {
            schedule_recyclerView.setVisibility(View.VISIBLE);
            emptyState_linearLayout.setVisibility(View.GONE);
        } else {
            schedule_recyclerView.setVisibility(View.GONE);
            emptyState_linearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void scrollToToday() {
        // Smooth-scrolls to the adapter position returned by getClosetDate.
        Objects.requireNonNull(schedule_recyclerView.getLayoutManager()).smoothScrollToPosition(schedule_recyclerView, new RecyclerView.State(), calendarScheduleAdapter.getClosetDate());
    }

    private void insertToNativeCalendar(CalendarSchedule calendarSchedule) {
        Calendar startDate = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        startDate.setTime(FormatUtil.stringToDate(calendarSchedule.getStartTime()));
        // Only schedules starting strictly after the current time are added to the device
        // calendar; one starting now or earlier is skipped.
        if (!startDate.after(currentDate)) {
            return;
        }
        CalendarUtil.addCalendarEvent(context, myDBHandler, GroupManager.getSelectedGroup(), calendarSchedule);
    }

    private void getCalendarSchedule() {
        // The user's token is sent as the user ID for the request.
        String userID = UserSettingManager.getUserSetting().getToken();
        final Group group = GroupManager.getSelectedGroup();

        RequestApi.getInstance().calendarSchedule(context, userID, group.getID(), new ApiRequestListener<String>() {

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);

                LogManager.ShowLog("bc207_status ", "show calendar schedule response "+response);
                StringToJson stringToJson = new StringToJson(response);

                ArrayList<VisitorCard> visitorCards = stringToJson.getCalendarVisitorCard();
                // Visitor cards in the calendar visitor category are cleared for the group, keyed
                // by getGroupID, and replaced by those in the response.
                VisitorCardManager.deleteVisitorCard(myDBHandler, group.getGroupID(), "categories_calendar_visitor");
                for (VisitorCard visitorCard : visitorCards
                ) {
                    VisitorCardManager.addVisitorCard(myDBHandler, visitorCard);
                }

                ArrayList<FacilityBookingHistory> calendarFacilityBookingHistorys = stringToJson.getCalendarFacilityBookingHistory();
                for (FacilityBookingHistory calendarFacilityBookingHistory :
                        calendarFacilityBookingHistorys) {
                    FacilityBookingHistory f = FacilityBookingHistoryManager.getFacilityBookingHistory(myDBHandler, calendarFacilityBookingHistory.getGroupID(), calendarFacilityBookingHistory.getID());
                    // Booking histories are inserted only when no record with the same group and
                    // ID exists; existing records are not updated.
                    if (f == null) {
                        FacilityBookingHistoryManager.addFacilityBookingHistory(myDBHandler,calendarFacilityBookingHistory);
                    }
                }

                // Replace the group's native calendar events and stored schedules
                CalendarUtil.deleteCalendarEvent(context, group);
                CalendarScheduleManager.deleteCalendarSchedule(myDBHandler, group.getID());
                ArrayList<CalendarSchedule> calendarSchedules = stringToJson.getCalendarSchedules();
                for (CalendarSchedule calendarSchedule : calendarSchedules
                ) {
                    // A schedule is stored and sent to the device calendar only if its ID is not
                    // already in the database and its type is not "own"; matching both the delete
                    // above and this check avoids duplicates.
                    if (!CalendarScheduleManager.isCalendarScheduleExist(myDBHandler, calendarSchedule.getID())) {
                        if (!calendarSchedule.getType().equals("own")) {
                            CalendarScheduleManager.addCalendarSchedule(myDBHandler, calendarSchedule);
                            insertToNativeCalendar(calendarSchedule);
                        }
                    }
                }
                // Redraws the list from the refreshed database; on a request error only a log line
                // is written and the cached list stays on screen.
                setupCalendarSchedule();
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);

                LogManager.ShowLog("bc207_status ", "show calendar schedule error "+error.getMessage());
            }
        });
    }
}
