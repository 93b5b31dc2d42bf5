/*
 * Lists past facility bookings, each row showing the facility icon, a status icon, the name, a
 * booking date, a reservation number and who made the booking. The list comes in through the
 * constructor and can be replaced later through setData; both keep the caller's list itself. When
 * a row is bound, the booking's stored time-slot string is parsed into FacilityTimeSlot entries,
 * and the date of the first entry is formatted for display. If that date cannot be parsed, the raw
 * date text is shown instead. The Context supplies the format strings for the labels.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;

import java.util.ArrayList;

public class FacilityBookingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not initialised here, so the constructor must receive a non-null list before getItemCount is
     * called.
     */
    private ArrayList<FacilityBookingHistory> facilityBookingHistories;

    private Context context;

    public FacilityBookingHistoryAdapter(Context context, ArrayList<FacilityBookingHistory> addFacilityBookingHistories) {
        this.context = context;
        facilityBookingHistories = addFacilityBookingHistories;
    }

    /**
     * Replaces the list reference instead of copying it, then rebinds every row.
     */
    public void setData(ArrayList<FacilityBookingHistory> addFacilityBookingHistories){
        facilityBookingHistories = addFacilityBookingHistories;
        notifyDataSetChanged();
    }

    public FacilityBookingHistory getItem(int position) {
        return facilityBookingHistories.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_facilitybookinghistory_column, parent, false);

        return new FacilityBookingHistoryViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FacilityBookingHistoryViewHolders viewHolders = (FacilityBookingHistoryViewHolders) holder;

        FacilityBookingHistory item = facilityBookingHistories.get(position);

        // Both icons are looked up from IDs: the facility type through FacilityManager and the
        // booking status through FacilityBookingHistoryManager.
        viewHolders.facility_imageView.setImageResource(FacilityManager.getImageByTypeID(item.getFacilityTypeID()));
        viewHolders.status_imageView.setImageResource(FacilityBookingHistoryManager.getBookingStatusImage(item.getStatusID()));
        viewHolders.facilityName_textView.setText(item.getFacilityName());

        // The booking keeps its slots as one string; only the first parsed slot supplies the date
        // shown in the row.
        ArrayList<FacilityTimeSlot> facilityTimeSlots = StringToJson.getFacilityTimeSlot(item.getTimeSlot());
        if(facilityTimeSlots.size() > 0){
            // Any exception while parsing or formatting the date is caught and replaced by the
            // unformatted date text, so a malformed date still shows something.
            try{
                viewHolders.date_textView.setText(DateBuilder.getFacilityBookingDate(FormatUtil.stringToDate(facilityTimeSlots.get(0).getDate())));
            }
            catch (Exception ex){
                viewHolders.date_textView.setText(facilityTimeSlots.get(0).getDate());
            }
        }
        else{
            // A booking with no parsed slots shows the empty string resource instead of a date.
            viewHolders.date_textView.setText(context.getString(R.string.empty));
        }

        // The reservation number and booker are inserted into format string resources, so the
        // wording around them comes from the resources.
        viewHolders.bookingNumber_textView.setText(context.getString(R.string.facility_bookingNumber, item.getReservationNo()));
        viewHolders.bookedBy_textView.setText(context.getString(R.string.facility_bookedBy, item.getBookedBy()));
    }

    @Override
    public int getItemCount() {
        return facilityBookingHistories.size();
    }

    /**
     * Caches the six views of one history row.
     */
    private class FacilityBookingHistoryViewHolders extends RecyclerView.ViewHolder {
        private ImageView facility_imageView;
        private ImageView status_imageView;
        private TextView facilityName_textView;
        private TextView date_textView;
        private TextView bookingNumber_textView;
        private TextView bookedBy_textView;

        FacilityBookingHistoryViewHolders(View itemView) {
            super(itemView);

            facility_imageView = itemView.findViewById(R.id.item_facility_imageView);
            status_imageView = itemView.findViewById(R.id.item_status_imageView);
            facilityName_textView = itemView.findViewById(R.id.item_facilityName_textView);
            date_textView = itemView.findViewById(R.id.item_date_textView);
            bookingNumber_textView = itemView.findViewById(R.id.item_bookingNumber_textView);
            bookedBy_textView = itemView.findViewById(R.id.item_bookedBy_textView);
        }
    }
}
