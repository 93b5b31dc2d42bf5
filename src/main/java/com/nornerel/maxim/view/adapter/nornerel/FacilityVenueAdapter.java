/*
 * Lists facilities as venue rows that show only each facility's title. setData swaps in the
 * caller's list and refreshes the view. getItem maps a position back to its Facility for a
 * caller's selection handling.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Facility;

import java.util.ArrayList;

public class FacilityVenueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so the list shows no rows until setData is called.
     */
    private ArrayList<Facility> facilities = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row.
     */
    public void setData(ArrayList<Facility> addFacilities){
        facilities = addFacilities;
        notifyDataSetChanged();
    }

    public Facility getItem(int position) {
        return facilities.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_facilityvenue_column, parent, false);

        return new FacilityVenueViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FacilityVenueViewHolders viewHolders = (FacilityVenueViewHolders) holder;

        Facility item = facilities.get(position);
        // Shows the facility's title field, not its name, as the venue label.
        viewHolders.venue_textView.setText(item.getTitle());

    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    /**
     * Caches the single venue label of one row.
     */
    private class FacilityVenueViewHolders extends RecyclerView.ViewHolder {
        private TextView venue_textView;

        FacilityVenueViewHolders(View itemView) {
            super(itemView);

            venue_textView = itemView.findViewById(R.id.item_venue_textView);
        }
    }
}
