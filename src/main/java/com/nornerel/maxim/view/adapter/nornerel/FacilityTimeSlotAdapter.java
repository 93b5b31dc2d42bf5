/*
 * Lists bookable time slots for a facility, each row showing a time range, a booked or available
 * status, and a tick button. setData swaps in the slot list. When a row is bound, two checks
 * decide availability: the slot's selectable flag and FacilityManager.isSlotAvailable, given the
 * slot's date and end time with their separators removed. Whether a row is ticked is asked of the
 * owning FacilityTimeSlotFragment each time, so the selection state lives in the fragment and the
 * adapter only draws it.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.view.fragment.home.Community.Facility.FacilityTimeSlotFragment;

import java.util.ArrayList;

public class FacilityTimeSlotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owning fragment, queried through isSelected when each row is bound to learn whether that
     * slot is ticked.
     */
    private FacilityTimeSlotFragment fragment;

    private ArrayList<FacilityTimeSlot> facilityTimeSlots = new ArrayList<>();

    public FacilityTimeSlotAdapter(Context context, FacilityTimeSlotFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list reference; calling it again after the fragment's selection changes
     * redraws every tick.
     */
    public void setData(ArrayList<FacilityTimeSlot> addFacilityTimeSlots){
        facilityTimeSlots = addFacilityTimeSlots;
        notifyDataSetChanged();
    }

    public FacilityTimeSlot getItem(int position) {
        return facilityTimeSlots.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_facilitytimeslot_column, parent, false);

        return new FacilityTimeSlotViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FacilityTimeSlotViewHolders viewHolders = (FacilityTimeSlotViewHolders) holder;

        FacilityTimeSlot item = facilityTimeSlots.get(position);
        viewHolders.time_textView.setText(item.getStart() + " - " + item.getEnd());
        // A slot counts as booked if its selectable flag is anything but 1, or if FacilityManager
        // rejects it. The date loses its dashes and the end time its colons before the check, e.g.
        // end "14:30" becomes "1430". Booked rows hide the tick button and fade the whole row to
        // half opacity.
        if(item.getSelectable() != 1 || !FacilityManager.isSlotAvailable(item.getDate().replace("-", ""), item.getEnd().replace(":", ""))){
            viewHolders.status_textView.setText(context.getString(R.string.facility_booked));
            viewHolders.status_textView.setTextColor(ContextCompat.getColor(context, R.color.silver_chalice_v6));
            viewHolders.select_imageButton.setVisibility(View.INVISIBLE);
            viewHolders.main_linearLayout.setAlpha(0.5f);
        }
        else{
            // The available branch restores full opacity and visibility, so a recycled row that
            // was faded is drawn normally again.
            viewHolders.status_textView.setText(context.getString(R.string.facility_available));
            viewHolders.status_textView.setTextColor(ContextCompat.getColor(context, R.color.eucalpytus));
            viewHolders.select_imageButton.setVisibility(View.VISIBLE);
            viewHolders.main_linearLayout.setAlpha(1f);
        }

        // Runs after the availability branch and for either result, so a hidden button still gets
        // the tick image that matches the fragment's selection.
        if(fragment.isSelected(item)){
            viewHolders.select_imageButton.setImageResource(R.drawable.image_tick);
        }
        else{
            viewHolders.select_imageButton.setImageResource(R.drawable.image_untick);
        }
    }

    @Override
    public int getItemCount() {
        return facilityTimeSlots.size();
    }

    /**
     * Caches the label, status, tick button and row container of one slot.
     */
    private class FacilityTimeSlotViewHolders extends RecyclerView.ViewHolder {
        private TextView time_textView;
        private TextView status_textView;
        private ImageButton select_imageButton;
        private LinearLayout main_linearLayout;

        FacilityTimeSlotViewHolders(View itemView) {
            super(itemView);

            time_textView = itemView.findViewById(R.id.item_time_textView);
            status_textView = itemView.findViewById(R.id.item_status_textView);
            select_imageButton = itemView.findViewById(R.id.item_select_imageButton);
            main_linearLayout = itemView.findViewById(R.id.item_main_linearLayout);
        }
    }
}
