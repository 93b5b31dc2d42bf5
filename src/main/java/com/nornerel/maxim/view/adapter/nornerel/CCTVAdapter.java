/*
 * Lists CCTV entries and shows each entry's location as the row title. setData replaces the list
 * with the caller's own list and redraws every row, and getItem returns the entry at a given
 * position.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.CCTV;

import java.util.ArrayList;

public class CCTVAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Empty until setData, so no rows show at first; after setData this is the caller's list
     * itself, not a copy.
     */
    private ArrayList<CCTV> cctvs = new ArrayList<>();

    public CCTVAdapter(){

    }

    public void setData(ArrayList<CCTV> modelArrayList){
        this.cctvs = modelArrayList;
        notifyDataSetChanged();
    }

    public CCTV getItem(int i){
        return cctvs.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cctv_column, parent, false);
        RecyclerView.ViewHolder modelViewHolders= new CCTVViewHolders(layoutView);
        return modelViewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CCTVViewHolders modelViewHolders = (CCTVViewHolders) holder;

        CCTV cctv = cctvs.get(position);

        // Only the location is bound; this layout has no other per-row fields.
        modelViewHolders.title_textView.setText(cctv.getLocation());

    }

    @Override
    public int getItemCount() {
        return this.cctvs.size();
    }

    private class CCTVViewHolders extends RecyclerView.ViewHolder{
        private TextView title_textView;

        CCTVViewHolders(final View itemView) {
            super(itemView);

            title_textView = itemView.findViewById(R.id.item_title_textView);

        }
    }
}
