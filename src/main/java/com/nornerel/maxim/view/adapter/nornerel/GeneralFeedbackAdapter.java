/*
 * Shows a list of feedback entries as rows, each with a name and an icon chosen from the entry's
 * type. A caller passes a list to setData, which replaces the backing list and asks the
 * RecyclerView to redraw. The RecyclerView then calls getItemCount, onCreateViewHolder and
 * onBindViewHolder against that same list, and getItem lets a caller read back the entry at a
 * tapped position.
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
import com.nornerel.maxim.entity.nornerel.GeneralFeedback;
import com.nornerel.maxim.manager.nornerel.GeneralFeedbackManager;

import java.util.ArrayList;

public class GeneralFeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list, so the row count is zero until setData is first called.
     */
    private ArrayList<GeneralFeedback> generalFeedbacks;

    private class GeneralFeedbackViewHolders extends RecyclerView.ViewHolder {
        private ImageView category_imageView;
        private TextView title_textView;

        GeneralFeedbackViewHolders(@NonNull View view) {
            super(view);
            this.category_imageView = view.findViewById(R.id.item_category_imageView);
            this.title_textView = view.findViewById(R.id.item_title_textView);
        }
    }

    public GeneralFeedbackAdapter() {
        this.generalFeedbacks = new ArrayList<>();
    }

    public void setData(ArrayList<GeneralFeedback> generalFeedbacks) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // it are seen here too, but the RecyclerView only learns of them through a notify call.
        this.generalFeedbacks = generalFeedbacks;
        notifyDataSetChanged();
    }

    public GeneralFeedback getItem(int position) {
        return this.generalFeedbacks.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GeneralFeedbackViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_generalfeedback_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GeneralFeedbackViewHolders generalFeedbackViewHolders = (GeneralFeedbackViewHolders) holder;
        GeneralFeedback generalFeedback = this.generalFeedbacks.get(position);
        generalFeedbackViewHolders.title_textView.setText(generalFeedback.getName());
        // The type is lowercased before the icon lookup, so types that differ only in letter case
        // get the same icon.
        generalFeedbackViewHolders.category_imageView.setImageResource(GeneralFeedbackManager.getImageByType(generalFeedback.getType().toLowerCase()));
    }

    @Override
    public int getItemCount() {
        return this.generalFeedbacks.size();
    }
}
