/*
 * Binds parking lots to rows that show level, lot number, plate number and remark, each placed
 * into the same formatted string resource. A lot whose remark is "Rented Out" shows its status in
 * red and hides the edit-plate view. Every other lot restores the color and visibility that its
 * holder recorded from the freshly inflated layout. setData replaces the list and redraws.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CarPark;

import java.util.ArrayList;

public class CarParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Empty until setData, so no rows are shown at first.
     */
    private ArrayList<CarPark> carParks = new ArrayList<>();

    public CarParkAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<CarPark> carParks) {
        this.carParks = carParks;
        notifyDataSetChanged();
    }

    public CarPark getItem(int position) {
        return carParks.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_carpark_column, viewGroup, false);
        return new CarParkViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CarParkViewHolders holders = (CarParkViewHolders) viewHolder;
        final CarPark carPark = carParks.get(i);

        // Each value is passed as the format argument of carpark_colon, so all four labels share
        // one pattern.
        holders.level_textView.setText(context.getString(R.string.carpark_colon, carPark.getCarParkLevel()));
        holders.lotId_textView.setText(context.getString(R.string.carpark_colon, carPark.getParkingNo()));
        holders.plateNo_textView.setText(context.getString(R.string.carpark_colon, carPark.getCarPlateNo()));
        holders.status_textView.setText(context.getString(R.string.carpark_colon, carPark.getRemark()));

        // The comparison is exact and case-sensitive, and getRemark must not be null because
        // equals is called on it.
        if(carPark.getRemark().equals("Rented Out")) {
            holders.status_textView.setTextColor(ContextCompat.getColor(context, R.color.red));
            holders.editPlateNo_textView.setVisibility(View.GONE);
        } else {
            // Restoring the captured defaults undoes the red color and hidden view that a
            // rented-out lot may have left on this recycled holder.
            holders.status_textView.setTextColor(holders.defaultStatusColors);
            holders.editPlateNo_textView.setVisibility(holders.defaultEditVisibility);
        }
    }

    private class CarParkViewHolders extends RecyclerView.ViewHolder {
        private TextView level_textView, lotId_textView, plateNo_textView, status_textView, editPlateNo_textView;
        /**
         * Both defaults are read in the constructor, from the layout as inflated, before any
         * binding changes them.
         */
        private ColorStateList defaultStatusColors;
        private int defaultEditVisibility;

        CarParkViewHolders(@NonNull View itemView) {
            super(itemView);
            level_textView = itemView.findViewById(R.id.item_carparklotlevel_textView);
            lotId_textView = itemView.findViewById(R.id.item_carparklotid_textView);
            plateNo_textView = itemView.findViewById(R.id.item_carplateno_textView);
            status_textView = itemView.findViewById(R.id.item_carparkstatus_textView);
            editPlateNo_textView = itemView.findViewById(R.id.item_carparkEditPlateNo_textView);
            defaultStatusColors = status_textView.getTextColors();
            defaultEditVisibility = editPlateNo_textView.getVisibility();
        }
    }

    @Override
    public int getItemCount() {
        return carParks.size();
    }
}
