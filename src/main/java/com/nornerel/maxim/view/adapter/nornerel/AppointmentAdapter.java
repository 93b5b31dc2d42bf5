/*
 * Shows vacant time slots, one text row each, with the start and end times filled into a formatted
 * label. setData swaps in the caller's list and redraws every row. A slot whose available value is
 * exactly "no" is greyed out and disabled; any other value gets the active color and is enabled.
 * getItem returns the slot at a given position.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VacantTimeSlot;

import java.util.ArrayList;

public class AppointmentAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData. setData then keeps the caller's list
     * reference instead of copying it.
     */
    private ArrayList<VacantTimeSlot> timeSlots = new ArrayList<>();

    public AppointmentAdapter(Context context){
        this.context = context;
    }

    public void setData(ArrayList<VacantTimeSlot> modelArrayList){
        this.timeSlots = modelArrayList;
        notifyDataSetChanged();
    }

    public VacantTimeSlot getItem(int i){
        return timeSlots.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_appointment_column, parent, false);
        RecyclerView.ViewHolder modelViewHolders= new AppointmentViewHolders(layoutView);
        return modelViewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        AppointmentViewHolders modelViewHolders = (AppointmentViewHolders) holder;

        VacantTimeSlot vacantTimeSlot = timeSlots.get(position);

        // The label is the vp_format_time string filled with the slot's start time and end time,
        // in that order.
        modelViewHolders.timeSlot_textView.setText(context.getString(R.string.vp_format_time, vacantTimeSlot.getStartTime(), vacantTimeSlot.getEndTime()));

        // Both branches set the background and the enabled state, because a recycled holder would
        // otherwise keep the values from its previous row.
        if (vacantTimeSlot.getAvailable().equals("no")){
            modelViewHolders.timeSlot_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.alto));
            modelViewHolders.timeSlot_textView.setEnabled(false);
        } else {
            modelViewHolders.timeSlot_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
            modelViewHolders.timeSlot_textView.setEnabled(true);
        }

    }

    @Override
    public int getItemCount() {
        return this.timeSlots.size();
    }

    private class AppointmentViewHolders extends RecyclerView.ViewHolder{
        private TextView timeSlot_textView;

        AppointmentViewHolders(final View itemView) {
            super(itemView);

            timeSlot_textView = itemView.findViewById(R.id.item_timeSlot_textView);

        }
    }
}
