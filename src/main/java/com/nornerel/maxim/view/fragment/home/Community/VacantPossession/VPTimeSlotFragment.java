/*
 * Lets the user choose a date and an open time slot for a vacant possession appointment and book
 * it. On creation the calendar is bounded by the appointment's advance days and last day, closed
 * weekdays and off dates are passed to a decorator, and the slots already in the appointment fill
 * the list. Picking a date clears the list and fetches that date's slots, and only a reply whose
 * date still matches selectedDate replaces them. Tapping an available slot after a date is chosen
 * opens a confirmation dialog, and submitVPTimeSlot books that slot for selectedDate and returns
 * to the parent's back view on success.
 */
package com.nornerel.maxim.view.fragment.home.Community.VacantPossession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VacantAppointment;
import com.nornerel.maxim.entity.nornerel.VacantTimeSlot;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.adapter.nornerel.AppointmentAdapter;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.CalendarDisableDecorator;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

public class VPTimeSlotFragment extends BaseFragment {
    private View mainView;
    private VPHomeFragment fragment;
    private VacantAppointment vacantAppointment;

    private MaterialCalendarView calendar_calendarView;
    private RecyclerView timeSlot_recyclerView;

    private AppointmentAdapter appointmentAdapter;
    /**
     * List owned by this fragment and handed to the adapter; setupTimeSlot and the date listener
     * clear and refill it in place.
     */
    private ArrayList<VacantTimeSlot> timeSlots = new ArrayList<>();

    /**
     * Closed days parsed from the appointment's close-day string and off dates turned into
     * calendar days; setupDisabledDate rebuilds both and gives them to the decorator.
     */
    private ArrayList<Integer> closeDays = new ArrayList<>();
    private ArrayList<CalendarDay> offDates = new ArrayList<>();
    /**
     * Set by DateBuilder from the last calendar pick; null until a date is picked, which blocks
     * slot taps, and compared with each fetch reply to decide if it is still current.
     */
    private String selectedDate;

    public VPTimeSlotFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vp_timeslot, container, false);

        if (getArguments() != null){
            vacantAppointment = (VacantAppointment) getArguments().getSerializable("vp_appointment_extra");

            // Order matters: initView creates the calendar and adapter that setupDisabledDate and
            // setupTimeSlot use. Without arguments none of these run and the views stay unset.
            initView();
            setupDisabledDate();
            setupTimeSlot();
        }

        return mainView;
    }

    private void initView(){
        calendar_calendarView = mainView.findViewById(R.id.timeslot_calendar_calendarView);
        calendar_calendarView.setPagingEnabled(false);

        Calendar currentCalendar = Calendar.getInstance();
        // The earliest date is today plus the advance days plus one; with advance day "2" on the
        // 10th the minimum is the 13th. Calendar.MONTH counts from zero, so one is added for
        // CalendarDay, whose months this code treats as starting at one.
        currentCalendar.add(Calendar.DATE, Integer.parseInt(vacantAppointment.getAdvanceDay()) + 1);
        calendar_calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH)+1, currentCalendar.get(Calendar.DATE)))
                .commit();
        // The last selectable date is built from the three string parts of the appointment's last
        // day, each parsed as an integer, with the month taken as already starting at one.
        calendar_calendarView.state().edit()
                .setMaximumDate(CalendarDay.from(Integer.parseInt(vacantAppointment.getVpLastDayYear()),
                                                Integer.parseInt(vacantAppointment.getVpLastDayMonth()),
                                                Integer.parseInt(vacantAppointment.getVpLastDayDay())))
                .commit();
        calendar_calendarView.setOnDateChangedListener(onDateSelectedListener);

        timeSlot_recyclerView = mainView.findViewById(R.id.timeslot_timeSlot_recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        timeSlot_recyclerView.setLayoutManager(layoutManager);

        appointmentAdapter = new AppointmentAdapter(context);
        timeSlot_recyclerView.setAdapter(appointmentAdapter);
        timeSlot_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, timeSlot_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A negative position means the touch hit no item, so nothing is read from the
                // adapter.
                if (position < 0)
                    return;

                // Slots whose available field is "no" ignore taps; any other value counts as open.
                if (appointmentAdapter.getItem(position).getAvailable().equals("no"))
                    return;

                if (selectedDate != null){
                    VacantTimeSlot vacantTimeSlot = appointmentAdapter.getItem(position);
                    // The dialog receives this fragment and the slot's ID; the date to book is
                    // read from selectedDate when submitVPTimeSlot runs.
                    AlertDialogBuilder.VPConfirmAppointmentDialog(context, VPTimeSlotFragment.this, vacantTimeSlot.getID());
                }
                else{
                    ToastMaker.showToast(context, context.getString(R.string.home_invalidDate_message));
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void setFragment(VPHomeFragment vpHomeFragment){
        fragment = vpHomeFragment;
    }

    private void setupTimeSlot(){
        // Clearing first means repeated calls replace the contents instead of adding to them, and
        // the adapter always gets the same list object.
        timeSlots.clear();
        timeSlots.addAll(vacantAppointment.getTimeSlots());

        appointmentAdapter.setData(timeSlots);
    }

    private void setupDisabledDate(){
        // Example: "4" gives [4], and "1:3:5" gives [1, 3, 5]. The first ':' adds the text before
        // it plus the single character after it, and each later ':' adds the value up to the next
        // ':' or the end, so the value between the first and second ':' must be one character.
        closeDays.clear();

        // Close days come as a single value or as values separated by ':'
        String closeDay = vacantAppointment.getCloseDay();
        // An empty string adds nothing, and so does a longer value with no ':', such as "12",
        // since the loop below only acts on ':'.
        if (closeDay.length() == 1){
            closeDays.add(Integer.valueOf(closeDay));
        }
        else {
            int index = 0;
            for (int j=0; j<closeDay.length(); j++){
                if (closeDay.charAt(j) == ':'){
                    // index counts the ':' seen so far, so only the first one takes the branch
                    // that adds two values.
                    if (index == 0){
                        closeDays.add(Integer.valueOf(closeDay.substring(0, j)));
                        closeDays.add(Integer.valueOf(closeDay.substring(j+1, j+2)));
                    }
                    else{
                        // For the ':' at j=3 in "1:3:5" no later ':' exists, so next is -1 and the
                        // value runs to the end, giving substring(4, 5) = "5".
                        int next = closeDay.indexOf(':', j+1);
                        closeDays.add(Integer.valueOf(closeDay.substring(j+1, next < 0 ? closeDay.length() : next)));
                    }

                    index++;
                }
            }
        }

        offDates.clear();

        // Each off date string goes through FormatUtil.stringToCalendar and becomes a CalendarDay,
        // with one added to the zero-based month.
        for (String offDate : vacantAppointment.getOffDates()){
            Calendar offDateCalendar = FormatUtil.stringToCalendar(offDate);
            offDates.add(CalendarDay.from(offDateCalendar.get(Calendar.YEAR), offDateCalendar.get(Calendar.MONTH)+1, offDateCalendar.get(Calendar.DATE)));
        }

        calendar_calendarView.addDecorator(new CalendarDisableDecorator(context, closeDays, offDates));
    }

    private OnDateSelectedListener onDateSelectedListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            Calendar selectedCalendar = Calendar.getInstance();
            // The calendar's one-based month is turned back into Calendar's zero-based month
            // before formatting.
            selectedCalendar.set(date.getYear(), date.getMonth()-1, date.getDay());

            selectedDate = DateBuilder.getDate(selectedCalendar.getTime());
            // Emptying the list before the request means the previous date's slots are neither
            // shown nor tappable while the new ones load.
            timeSlots.clear();
            appointmentAdapter.setData(timeSlots);
            getVPTimeSlot(selectedDate);
        }
    };

    /**
     * The listener keeps the date this call was given, so its reply can be matched against the
     * latest pick when it arrives.
     */
    private void getVPTimeSlot(String date){
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().vpTimeSlot(context,
                token,
                credential,
                vacantAppointment.getVacantID(),
                date,
                new ApiRequestListener<String>() {
                    // Held per request, so each call's loading dialog is dismissed by that call's
                    // own callbacks.
                    AlertDialog alertDialog;
                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();

                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);

                        LogManager.ShowLog("bc207_vp ", "show vp time slot response " + response);

                        alertDialog.dismiss();

                        VacantAppointment appointment = StringToJson.getVacantTimeSlot(response);
                        // When parsing yields null, or the reply is for an earlier date, the
                        // list is left as it is.
                        if (appointment != null && date.equals(selectedDate)){
                            // The fetched slots replace those stored in the appointment, and
                            // setupTimeSlot then copies them into the shown list.
                            vacantAppointment.setTimeSlots(appointment.getTimeSlots());
                            setupTimeSlot();
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);

                        LogManager.ShowLog("bc207_vp ", "show vp time slot error " + StringToJson.getError(error));
                        alertDialog.dismiss();

                        // A failed fetch only shows a toast, so the list cleared on date selection
                        // stays empty.
                        ToastMaker.showToast(context, StringToJson.getError(error));
                    }
                }
        );
    }

    /**
     * Public and taking only the slot ID; the date sent is selectedDate as it stands when this
     * runs, together with the vacant ID, token and the selected group's credential.
     */
    public void submitVPTimeSlot(int timeslotID){
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().vpTimeSlotSubmit(context,
                token,
                credential,
                vacantAppointment.getVacantID(),
                timeslotID,
                selectedDate,
                new ApiRequestListener<String>() {
                    AlertDialog alertDialog;
                    @Override
                    public void onRequestStarted() throws Exception {
                        super.onRequestStarted();

                        alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
                    }

                    @Override
                    public void onRequestCompleted(String response) throws Exception {
                        super.onRequestCompleted(response);

                        LogManager.ShowLog("bc207_vp ", "show submit vp time slot response " + response);

                        alertDialog.dismiss();

                        StringToJson stringToJson = new StringToJson(response);
                        // On success it goes back first, then shows the server's message. A false
                        // status or a request error closes the loading dialog and shows a message.
                        if (stringToJson.getStatus()){
                            fragment.showBackView();
                            ToastMaker.showToast(context, stringToJson.getMessage());
                        }
                        else{
                            ToastMaker.showToast(context, stringToJson.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(VolleyError error) throws Exception {
                        super.onRequestError(error);

                        LogManager.ShowLog("bc207_vp ", "show submit vp time slot error " + StringToJson.getError(error));

                        alertDialog.dismiss();

                        ToastMaker.showToast(context, StringToJson.getError(error));
                    }
                }
        );
    }
}
