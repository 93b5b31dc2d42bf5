/*
 * Lists defect drafts as single-line rows showing one identifier each. setData copies the given
 * drafts into the adapter's own list and refreshes the view. When a row is bound, the draft's type
 * decides whether its numeric id or its SRF number is shown.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.DefectDraft;

import java.util.ArrayList;

public class DefectDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DefectDraft> defectDrafts = new ArrayList<>();

    /**
     * Copies entries into the adapter's own list rather than keeping the caller's reference, then
     * notifies so every row is rebound.
     */
    public void setData(ArrayList<DefectDraft> addDefectDraft){
        defectDrafts.clear();
        defectDrafts.addAll(addDefectDraft);
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_defectdraft_column, parent, false);

        return new DefectDraftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefectDraftViewHolder viewHolder = (DefectDraftViewHolder) holder;

        DefectDraft item = defectDrafts.get(position);
        // A draft of type "defect_draft_new" shows its numeric id as text; any other type shows
        // its SRF number as stored.
        if(item.getType().equals("defect_draft_new"))
            viewHolder.defectId_textView.setText(String.valueOf(item.getId()));
        else
            viewHolder.defectId_textView.setText(item.getSrfNo());

    }

    @Override
    public int getItemCount() {
        return defectDrafts.size();
    }

    /**
     * Holds the one label each row uses, found once when the row is inflated.
     */
    private class DefectDraftViewHolder extends RecyclerView.ViewHolder {

        private TextView defectId_textView;

        DefectDraftViewHolder (View itemView) {
            super(itemView);

            defectId_textView = itemView.findViewById(R.id.item_defectId_textView);
        }
    }
}
