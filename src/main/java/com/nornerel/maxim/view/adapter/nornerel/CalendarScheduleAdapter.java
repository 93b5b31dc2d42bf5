/*
 * Shows one row per date, newest date first, and lists that date's schedule entries as line items
 * inside the row. setData fills a map from date to entries and a sorted list of its keys, and the
 * list position picks the date. While binding, visitor ("vms") and facility entries get their
 * title and detail from database lookups through the managers. A click on a line item finds its
 * entry by view id and hands it to the status fragment. getClosetDate gives the position whose
 * date lies nearest to now.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.nornerel.CalendarSchedule;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.VisitorCardManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.view.fragment.status.StatusFragment;
import com.nornerel.maxim.view.mediator.LineItem.LineItemCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class CalendarScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private StatusFragment fragment;
    /**
     * Starts empty so getItemCount returns 0 until setData is called.
     */
    private HashMap<Date, ArrayList<CalendarSchedule>> calendarScheduleMap = new HashMap<>();
    /**
     * Keys of calendarScheduleMap in descending order; adapter position i shows dates.get(i).
     * Built only in setData.
     */
    private ArrayList<Date> dates;
    private MyDBHandler myDBHandler;

    public CalendarScheduleAdapter(Context context, MyDBHandler myDBHandler, StatusFragment fragment) {
        this.context = context;
        this.myDBHandler = myDBHandler;
        this.fragment = fragment;
    }

    /**
     * Replaces the whole map and rebuilds the sorted key list before refreshing. For example, keys
     * 3rd, 1st, 2nd become [3rd, 2nd, 1st], so the latest date sits at position 0.
     */
    public void setData(HashMap<Date, ArrayList<CalendarSchedule>> calendarScheduleMap) {
        this.calendarScheduleMap = calendarScheduleMap;
        dates = new ArrayList<>();
        dates.addAll(this.calendarScheduleMap.keySet());
        Collections.sort(dates, Collections.<Date>reverseOrder());
        notifyDataSetChanged();
    }

    /**
     * Picks the date with the smallest absolute millisecond distance from now, past or future.
     * Collections.min keeps the earlier of equal candidates, so a tie goes to the later date,
     * which comes first in the descending list. For example, at noon on the 2nd with [3rd 00:00,
     * 2nd 00:00, 1st 00:00], the distances are 12h, 12h and 36h, and position 0 is returned.
     */
    public int getClosetDate() {
        if(dates.size() > 0){
            final long currentDate = System.currentTimeMillis();
            Date closetDate = Collections.min(dates, new Comparator<Date>() {
                public int compare(Date d1, Date d2) {
                    long diff1 = Math.abs(d1.getTime() - currentDate);
                    long diff2 = Math.abs(d2.getTime() - currentDate);
                    return Long.compare(diff1, diff2);
                }
            });

            // Maps the chosen Date back to its list position. Date.equals compares the millisecond
            // value, and with an empty list the method falls through to 0.
            for(int i=0; i<dates.size(); i++){
                if(dates.get(i).equals(closetDate)){
                    return i;
                }
            }
        }

        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_schedule_column, viewGroup, false);
        return new CalendarScheduleViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CalendarScheduleViewHolders holders = (CalendarScheduleViewHolders) viewHolder;
        final Date date = dates.get(i);
        ArrayList<CalendarSchedule> calendarSchedules = calendarScheduleMap.get(date);
        // The day label is always set. The month label's format depends on whether the date falls
        // in the current calendar year.
        holders.date_textView.setText(DateBuilder.getCalendarDate_v3(date));

        Calendar currentCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if(cal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
            holders.month_textView.setText(DateBuilder.getCalendarDate(date));
        }else{
            holders.month_textView.setText(DateBuilder.getCalendarDate_v2(date));
        }

        // A recycled holder still holds the previous date's line items, so they are removed before
        // this date's entries are added.
        holders.schedule_linearLayout.removeAllViews();
        // Counts entries in list order, so each line item's id equals its entry's index in
        // calendarSchedules.
        int id = 0;
        for (final CalendarSchedule calendarSchedule : calendarSchedules) {
            LineItemCalendar lineItemCalendar = new LineItemCalendar(context);
            // The view id is the schedule's index, used to look it up on click
            lineItemCalendar.setId(id);
            lineItemCalendar.setTag(id);
            id++;

            // Title and detail start as the entry's own values. Only the "vms" and "facility"
            // types may override them, and any other type is shown as stored.
            String title = calendarSchedule.getTitle();
            StringBuilder detail = new StringBuilder(calendarSchedule.getDetail());
            switch (calendarSchedule.getType()) {
                case "vms":
                    // The visitor card is found by the group's id, a fixed category and the
                    // entry's data id. When none is found, or any exception is thrown inside the
                    // try, the stored title and detail remain.
                    Group group = GroupManager.getGroupByID(myDBHandler, calendarSchedule.getGroupID());
                    VisitorCard visitorCard;
                    try {
                        if ((visitorCard = VisitorCardManager.getVisitorCard(myDBHandler, group.getGroupID(), "categories_calendar_visitor", calendarSchedule.getDataID())) != null) {
                            title = context.getString(R.string.status_visitor);
                            detail = new StringBuilder(visitorCard.getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "facility":
                    // For facility entries the title is always replaced with the facility label.
                    // The facility name is appended only when a booking history exists and carries
                    // a name.
                    Group group2 = GroupManager.getGroupByID(myDBHandler, calendarSchedule.getGroupID());
                    FacilityBookingHistory history = FacilityBookingHistoryManager.getFacilityBookingHistory(myDBHandler, group2.getGroupID(), calendarSchedule.getDataID());
                    title = context.getString(R.string.status_facility);

                    if (history != null) {
                        FacilityManager.loadFacilities(myDBHandler);

                        if(history.getFacilityName() != null) {
                            title += history.getFacilityName();
                        }
                    }
                    // The time slot text has its brackets and quotes stripped, then is split on
                    // commas into slots, and each slot is split on "-" into start and end times.
                    // The first slot replaces the detail and later slots go on new lines, so
                    // ["a-b","c-d"] becomes "a' - b'\nc' - d'" with each time formatted by
                    // DateBuilder.getTime. If parsing fails, the slots already written stay, and a
                    // failure on the first slot leaves the stored detail.
                    if (calendarSchedule.getTimeSlot() != null && !calendarSchedule.getTimeSlot().equals("")) {
                        try {
                            String raw = calendarSchedule.getTimeSlot().replace("[", "").replace("]", "").replace("\"", "");
                            String[] timeSlots = raw.split(",");

                            for (int j = 0; j < timeSlots.length; j++) {
                                String timeSlot = timeSlots[j];
                                String[] time_split = timeSlot.split("-");
                                Date startDate = FormatUtil.stringToDate(time_split[0]);
                                Date endDate = FormatUtil.stringToDate(time_split[1]);
                                String start = DateBuilder.getTime(startDate);
                                String end = DateBuilder.getTime(endDate);
                                String timeDate = start + " - " + end;

                                if (j == 0) {
                                    detail = new StringBuilder(timeDate);
                                } else {
                                    detail.append("\n");
                                    detail.append(timeDate);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

            lineItemCalendar.getTitleTextView().setText(title);
            lineItemCalendar.getDetailTextView().setText(detail.toString());

            // Each line item spans the full width and wraps its height, stacked in the row's
            // linear layout.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holders.schedule_linearLayout.addView(lineItemCalendar, linearLayoutParams);

            lineItemCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while ClickUtil reports another click event running.
                    // Types other than "vms" and "facility" do nothing.
                    if (!ClickUtil.isClickEventRunning()) {
                        // The view id set during binding is the entry's index in this date's list.
                        CalendarSchedule calendarSchedule = calendarSchedules.get(v.getId());
                        switch (calendarSchedule.getType()) {
                            case "vms":
                                fragment.showVisitorEventView(calendarSchedule);
                                break;

                            case "facility":
                                fragment.showFacilityEventView(calendarSchedule);
                                break;
                        }
                    }
                }
            });
        }
    }

    private class CalendarScheduleViewHolders extends RecyclerView.ViewHolder {
        private TextView date_textView, month_textView;
        private LinearLayout schedule_linearLayout;

        CalendarScheduleViewHolders(@NonNull View itemView) {
            super(itemView);
            date_textView = itemView.findViewById(R.id.item_date_textView);
            month_textView = itemView.findViewById(R.id.item_month_textView);
            schedule_linearLayout = itemView.findViewById(R.id.item_schedule_linearLayout);

        }
    }

    @Override
    public int getItemCount() {
        // Matches the number of entries in dates, since both come from the same key set.
        return calendarScheduleMap.size();
    }
}
