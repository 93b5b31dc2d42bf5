/*
 * Shows a list of file attachments, one row each, with the file name, a size-and-date line and a
 * background that marks read rows. setData swaps in the caller's list and redraws every row.
 * getItem and getItemCount read that same list, so any position used must come from the current
 * data.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;

public class ConstructionAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData stores the caller's
     * list itself rather than a copy.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();

    /**
     * Used to resolve string and color resources while binding.
     */
    private Context context;

    public ConstructionAttachmentAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Attachment> attachments) {
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    public Attachment getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_constructionattachment_column, parent, false);
        return new ConstructionAttachmentViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ConstructionAttachmentViewHolders viewHolders = (ConstructionAttachmentViewHolders) holder;
        Attachment attachment = attachments.get(position);
        viewHolders.name_textView.setText(attachment.getFilename());

        // If parsing or formatting throws, dateTime keeps the raw string from the attachment, so
        // the row still shows a date, only unformatted.
        String dateTime = attachment.getDateTime();
        Date date;
        try {
            date = FormatUtil.stringToDate(dateTime);
            dateTime = DateBuilder.getAttachmentDate(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sizes above 1000000 are shown in MB and the rest in KB, both with decimal divisors:
        // 2500000 gives 2.5 MB, while exactly 1000000 falls to the KB branch as 1000.0.
        if (attachment.getSize() > 1000000) {
            float size = (float) attachment.getSize() / 1000000;
            viewHolders.details_textView.setText(context.getString(R.string.construction_attachmentDetails_mb, size, dateTime));
        } else {
            float size = (float) attachment.getSize() / 1000;
            viewHolders.details_textView.setText(context.getString(R.string.construction_attachmentDetails_kb, size, dateTime));
        }

        // Only an isRead value of 1 counts as read; any other value gives the white background.
        // Both branches set a color, so a recycled row never keeps the previous item's shade.
        if (attachment.getIsRead() == 1) {
            viewHolders.main_linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.cinderella));
        } else {
            viewHolders.main_linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    private class ConstructionAttachmentViewHolders extends RecyclerView.ViewHolder {
        private TextView name_textView;
        private TextView details_textView;
        private LinearLayout main_linearLayout;

        ConstructionAttachmentViewHolders(View itemView) {
            super(itemView);
            main_linearLayout = itemView.findViewById(R.id.item_main_linearLayout);
            name_textView = itemView.findViewById(R.id.item_name_textView);
            details_textView = itemView.findViewById(R.id.item_details_textView);
        }
    }
}
