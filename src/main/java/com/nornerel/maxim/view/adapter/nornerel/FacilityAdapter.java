/*
 * Lists facilities as rows with an icon and a name. setData swaps in the caller's list and
 * refreshes the view. When a row is bound, FacilityManager maps the facility's type ID to an image
 * resource for the icon. getItem lets a click handler map a position back to its Facility.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Facility;
import com.nornerel.maxim.manager.nornerel.FacilityManager;

import java.util.ArrayList;

public class FacilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 until the first setData.
     */
    private ArrayList<Facility> facilities = new ArrayList<>();

    public void setData(ArrayList<Facility> addFacilities){
        // Keeps the caller's list itself rather than a copy, so changes the caller makes to it
        // later are shown at the next rebind.
        facilities = addFacilities;
        notifyDataSetChanged();
    }

    public Facility getItem(int position) {
        return facilities.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_facility_column, parent, false);

        return new FacilityViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FacilityViewHolders viewHolders = (FacilityViewHolders) holder;

        Facility item = facilities.get(position);
        // The icon comes from the facility's type ID through FacilityManager, not from the
        // facility itself.
        viewHolders.facility_imageView.setImageResource(FacilityManager.getImageByTypeID(item.getTypeID()));
        viewHolders.name_textView.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    /**
     * Caches the icon and name views of one row.
     */
    private class FacilityViewHolders extends RecyclerView.ViewHolder {
        private ImageView facility_imageView;
        private TextView name_textView;

        FacilityViewHolders (View itemView) {
            super(itemView);

            facility_imageView = itemView.findViewById(R.id.item_facility_imageView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
        }
    }
}
