/*
 * Lists house rules by their description text, one per row. setData swaps in a new list and
 * triggers a full redraw, and getItem hands back the house rule at a given position.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.HouseRule;

import java.util.ArrayList;

public class LibraryHouseRuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Initialised empty so getItemCount returns zero before any data arrives.
     */
    private ArrayList<HouseRule> houseRules;

    private class HouseRuleViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;

        HouseRuleViewHolders(@NonNull View view) {
            super(view);
            this.title_textView = view.findViewById(R.id.item_title_textView);
        }
    }

    public LibraryHouseRuleAdapter() {
        this.houseRules = new ArrayList<>();
    }

    public void setData(ArrayList<HouseRule> houseRules) {
        // Stores the caller's list object directly, so the adapter and the caller share it.
        this.houseRules = houseRules;
        notifyDataSetChanged();
    }

    public HouseRule getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return this.houseRules.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HouseRuleViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_libraryhouserule_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HouseRuleViewHolders.
        HouseRuleViewHolders houseRuleViewHolders = (HouseRuleViewHolders) holder;
        HouseRule houseRule = this.houseRules.get(position);
        houseRuleViewHolders.title_textView.setText(houseRule.getHouseRuleDescription());
    }

    @Override
    public int getItemCount() {
        return this.houseRules.size();
    }
}
