/*
 * Lists construction stages, one row each with the stage name, a formatted progress-payment value
 * and an attachment control, shaded by read state. When a stage has attachments, tapping its
 * button packs that list into a Bundle and hands it to the owning ConstructionHomeFragment through
 * showAttachmentView; otherwise a text view takes the button's place. setData replaces the list
 * and redraws every row.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Construction;
import com.nornerel.maxim.view.fragment.home.Community.Construction.ConstructionHomeFragment;

import java.util.ArrayList;

public class ConstructionStageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so nothing shows until setData, which stores the caller's list itself rather
     * than a copy.
     */
    private ArrayList<Construction> constructions = new ArrayList<>();

    private Context context;
    /**
     * Receives the attachment Bundle when an attachment button is tapped.
     */
    private ConstructionHomeFragment fragment;

    public ConstructionStageAdapter(Context context, ConstructionHomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setData(ArrayList<Construction> constructions) {
        this.constructions = constructions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_constructionstage_column, parent, false);
        return new ConstructionStageViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConstructionStageViewHolders viewHolders = (ConstructionStageViewHolders) holder;
        // Final so the click listener below can capture this row's item.
        final Construction construction = constructions.get(position);
        viewHolders.stage_textView.setText(construction.getStage());
        viewHolders.progress_textView.setText(context.getString(R.string.construction_percentage, construction.getProgressPayment()));

        // getAttachments() must return a non-null list, since size() is called on it directly.
        // Exactly one of the button and the text view is visible: with one or more attachments the
        // button shows, with none the text view does.
        if (construction.getAttachments().size() > 0) {
            viewHolders.attachment_imageButton.setVisibility(View.VISIBLE);
            viewHolders.attachment_textView.setVisibility(View.GONE);

            viewHolders.attachment_imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The receiving side has to read the attachments back under this same key.
                    // putSerializable requires the attachment list type to implement Serializable.
                    bundle.putSerializable("construction_attachment_extra", construction.getAttachments());
                    fragment.showAttachmentView(bundle);
                }
            });
        } else {
            viewHolders.attachment_imageButton.setVisibility(View.GONE);
            viewHolders.attachment_textView.setVisibility(View.VISIBLE);
        }

        // An isRead of 1 shades all three cells with the read color, and any other value uses the
        // unread color. Both branches set every cell, so recycled rows carry no stale shading.
        if (construction.getIsRead() == 1) {
            viewHolders.stage_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.cinderella));
            viewHolders.progress_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.cinderella));
            viewHolders.attachment_relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.cinderella));
        } else {
            viewHolders.stage_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.mercury_v3));
            viewHolders.progress_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.mercury_v3));
            viewHolders.attachment_relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.mercury_v3));
        }
    }

    @Override
    public int getItemCount() {
        return constructions.size();
    }

    private class ConstructionStageViewHolders extends RecyclerView.ViewHolder {
        private TextView stage_textView;
        private TextView progress_textView;
        private TextView count_textView;
        private TextView attachment_textView;

        private RelativeLayout attachment_relativeLayout;
        private ImageButton attachment_imageButton;

        ConstructionStageViewHolders(View itemView) {
            super(itemView);
            stage_textView = itemView.findViewById(R.id.item_stage_textView);
            progress_textView = itemView.findViewById(R.id.item_progress_textView);
            attachment_textView = itemView.findViewById(R.id.item_attachment_textView);
            count_textView = itemView.findViewById(R.id.item_count_textView);

            attachment_relativeLayout = itemView.findViewById(R.id.item_attachment_relativeLayout);
            attachment_imageButton = itemView.findViewById(R.id.item_attachment_imageButton);
        }
    }
}
