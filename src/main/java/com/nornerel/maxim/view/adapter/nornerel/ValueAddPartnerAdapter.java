/*
 * Shows value-add partners in a RecyclerView, one row per partner with a logo, a name and a
 * description. setData swaps in the whole list and redraws every row. onCreateViewHolder inflates
 * the single row layout, whose holder caches the three views. onBindViewHolder then fills them
 * from the partner at the given position.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.ValueAddPartner;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;

public class ValueAddPartnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is first called.
     */
    private ArrayList<ValueAddPartner> valueAddPartners = new ArrayList<>();

    public ValueAddPartnerAdapter() {
    }

    public void setData(ArrayList<ValueAddPartner> valueAddPartners) {
        // Keeps the caller's list itself, not a copy, and notifyDataSetChanged then has every
        // visible row rebound from it.
        this.valueAddPartners = valueAddPartners;

        notifyDataSetChanged();
    }

    public ValueAddPartner getItem(int position) {
        // Indexes straight into the list, so a position outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        return valueAddPartners.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_vap_column, parent, false);

        return new ValueAddPartnerViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        ValueAddPartnerViewHolders viewHolders = (ValueAddPartnerViewHolders) holder;

        ValueAddPartner valueAddPartner = valueAddPartners.get(position);

        // The image address is the three parts joined with no separator: root "A/", path "B/" and
        // name "c.png" give "A/B/c.png". Each part must therefore carry its own slashes.
        ImageFileLoader.displayImage(valueAddPartner.getRootUrl() + valueAddPartner.getImagePath() + valueAddPartner.getImageName(), viewHolders.logo_imageView, 3);

        viewHolders.name_textView.setText(valueAddPartner.getName());
        viewHolders.description_textView.setText(valueAddPartner.getDescription());
    }

    @Override
    public int getItemCount() {
        return valueAddPartners.size();
    }

    /**
     * Looks up its three views by id once, so each bind only sets their contents.
     */
    private class ValueAddPartnerViewHolders extends RecyclerView.ViewHolder {

        private ImageView logo_imageView;
        private TextView name_textView, description_textView;

        ValueAddPartnerViewHolders(@NonNull View itemView) {
            super(itemView);

            logo_imageView = itemView.findViewById(R.id.item_logo_imageView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
            description_textView = itemView.findViewById(R.id.item_description_textView);
        }
    }
}
