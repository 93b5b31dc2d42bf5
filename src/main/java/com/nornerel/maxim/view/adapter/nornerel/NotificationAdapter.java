/*
 * Shows notifications in a RecyclerView. Each row gets an HTML message, a formatted creation time
 * with an icon chosen by type, a profile image, and a background that marks unread items. Rows
 * arrive through addData or refreshData, and both reverse the incoming list first. updateReadData
 * flips the read flag. Every change calls notifyDataSetChanged, so all visible rows are rebound.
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
import com.nornerel.maxim.entity.nornerel.NotificationInfo;
import com.nornerel.maxim.manager.nornerel.NotificationManager;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every position the adapter reports. It starts empty, so getItemCount is 0
     * before any data arrives.
     */
    private ArrayList<NotificationInfo> notificationInfos = new ArrayList<>();
    /**
     * Used only to resolve background colours while binding.
     */
    private Context context;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it must notify the adapter itself.
     */
    public ArrayList<NotificationInfo> getNotificationInfo() {
        return notificationInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int column) {
        // Only one row layout exists, so the view-type argument is ignored. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notification_column, parent, false);
        return new NotificationViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        NotificationInfo notificationInfo = notificationInfos.get(index);

        NotificationViewHolders notificationViewHolders = (NotificationViewHolders) holder;

        FormatUtil.setHtmlString(notificationViewHolders.description_textView, notificationInfo.getMessage());
        // The stored creation value is first parsed to a Calendar, and its Date is then formatted
        // into display text.
        notificationViewHolders.time_textView.setText(DateBuilder.getNotificationDate(DateBuilder.getCalendar(notificationInfo.getCreatedAt()).getTime()));
        // The icon sits at the start of the time text.
        notificationViewHolders.time_textView.setCompoundDrawablesRelativeWithIntrinsicBounds(NotificationManager.getImageByType(notificationInfo.getType()), 0, 0, 0);

        // Unread notifications are highlighted
        if (notificationInfos.get(index).getRead().equals("0"))
            notificationViewHolders.main_linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.provincial_pink));
        else
            notificationViewHolders.main_linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        ImageFileLoader.displayImage(notificationInfo.getImage(), notificationViewHolders.profile_imageView, 2);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null and an empty list.
        return notificationInfos == null || notificationInfos.size() == 0 ? 0 : notificationInfos.size();
    }

    /**
     * Marks the row at index as read ("1"), so its next bind gets the white background. The whole
     * list is redrawn, not just that row.
     */
    public void updateReadData(int index) {
        notificationInfos.get(index).setRead("1");
        notifyDataSetChanged();
    }

    /**
     * True only for the exact flag "1". Any other value counts as not read here, while binding
     * highlights only "0".
     */
    public boolean isReadData(int index) {
        return notificationInfos.get(index).getRead().equals("1");
    }

    public NotificationInfo getItem(int index) {
        return notificationInfos.get(index);
    }

    /**
     * Reverses the caller's list in place, then appends it after the existing rows. For example,
     * adding [a, b, c] to [x] gives [x, c, b, a].
     */
    public void addData(ArrayList<NotificationInfo> list) {
        Collections.reverse(list);
        notificationInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Uses the same in-place reversal as addData, but replaces all rows instead of appending.
     */
    public void refreshData(ArrayList<NotificationInfo> list) {
        Collections.reverse(list);
        notificationInfos.clear();
        notificationInfos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item at an existing index, which must lie between 0 and size minus 1.
     */
    public void updateData(NotificationInfo notificationInfo, int index) {
        notificationInfos.set(index, notificationInfo);
        notifyDataSetChanged();
    }


    /**
     * Looks up the row's views once per inflation, so binding needs no findViewById calls.
     */
    private class NotificationViewHolders extends RecyclerView.ViewHolder {
        private TextView description_textView, time_textView;
        private CircleImageView profile_imageView;
        private LinearLayout main_linearLayout;

        NotificationViewHolders(View itemView) {
            super(itemView);
            description_textView = itemView.findViewById(R.id.item_description_textView);
            time_textView = itemView.findViewById(R.id.item_time_textView);
            profile_imageView = itemView.findViewById(R.id.item_profile_imageView);
            main_linearLayout = itemView.findViewById(R.id.item_main_linearLayout);
        }
    }
}
