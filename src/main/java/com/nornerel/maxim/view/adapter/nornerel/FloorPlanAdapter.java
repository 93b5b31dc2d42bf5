/*
 * Lists floor plans as rows that each show the plan's type as the title. setData swaps in the
 * caller's list and refreshes the view. getItem maps a tapped position back to its FloorPlan.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FloorPlan;

import java.util.ArrayList;

public class FloorPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Empty until the first setData, so getItemCount starts at 0.
     */
    private ArrayList<FloorPlan> floorPlans = new ArrayList<>();

    /**
     * Keeps the caller's list reference instead of copying, then rebinds all rows.
     */
    public void setData(ArrayList<FloorPlan> addFloorPlans){
        floorPlans = addFloorPlans;
        notifyDataSetChanged();
    }

    public FloorPlan getItem(int position) {
        return floorPlans.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_floorplan_column, parent, false);

        return new FloorPlanViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FloorPlanViewHolders viewHolders = (FloorPlanViewHolders) holder;

        FloorPlan item = floorPlans.get(position);
        // The row title is the plan's type value.
        viewHolders.title_textView.setText(item.getType());
    }

    @Override
    public int getItemCount() {
        return floorPlans.size();
    }

    /**
     * Caches the single title label of one row.
     */
    private class FloorPlanViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;

        FloorPlanViewHolders(View itemView) {
            super(itemView);

            title_textView = itemView.findViewById(R.id.item_title_textView);
        }
    }
}
