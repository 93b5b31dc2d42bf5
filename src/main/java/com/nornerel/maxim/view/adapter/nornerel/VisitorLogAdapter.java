/*
 * Fills a visitor log, one row per visit, with the visit date, place, inviter and a status block.
 * Each bind first hides the check-in, check-out and cancelled lines and clears the status icon.
 * The visit's status then decides which icon and lines come back, and whether they carry times
 * formatted by DateBuilder or the R.string.empty text. Date strings are parsed by
 * FormatUtil.stringToDate before formatting, and setData replaces the list and redraws every row.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;

public class VisitorLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to read string resources while binding.
     */
    private Context context;
    /**
     * Stays null until setData is called, and getItemCount dereferences it, so setData has to run
     * before the RecyclerView asks for the count.
     */
    private ArrayList<VisitorCard> visitorCards;

    public VisitorLogAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<VisitorCard> visitorCards) {
        // Keeps the caller's list itself, not a copy, and then has every visible row rebound.
        this.visitorCards = visitorCards;

        notifyDataSetChanged();
    }

    public VisitorCard getItem(int position) {
        return visitorCards.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_visitorlog_column, parent, false);

        return new VisitorLogViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        VisitorLogViewHolders viewHolders = (VisitorLogViewHolders) holder;

        VisitorCard visitorCard = visitorCards.get(position);

        // The visit date line is always filled, from date-in through getVisitorLogDate, before any
        // status handling.
        viewHolders.visitDate_textView.setText(context.getString(R.string.status_visitDate, DateBuilder.getVisitorLogDate(FormatUtil.stringToDate(visitorCard.getDateIn()))));
        viewHolders.unit_textView.setText(visitorCard.getPlace());
        viewHolders.inviterName_textView.setText(context.getString(R.string.status_invitedBy, visitorCard.getInviterName()));

        // Holders are recycled, so every optional line and the icon are reset here. Each status
        // case below then shows only what it fills, and anything it does not touch stays hidden
        // from an earlier row.
        viewHolders.checkIn_textView.setVisibility(View.GONE);
        viewHolders.checkOut_textView.setVisibility(View.GONE);
        viewHolders.cancelled_textView.setVisibility(View.GONE);
        viewHolders.status_imageView.setImageDrawable(null);

        // Upcoming visits that are still awaiting leave the status untouched
        if (!visitorCard.getStatus().equals("awaiting") || !FormatUtil.stringToDate(visitorCard.getDateIn()).after(new Date())) {
            // When the outer test is false, the icon is cleared and all three lines stay hidden.
            switch (visitorCard.getStatus()) {
                // Only check-in and check-out are made visible here, and the cancelled line stays
                // GONE from the reset.
                case "reached":
                    if (true) {
                        viewHolders.status_imageView.setImageResource(R.drawable.image_status_reached);
                        viewHolders.checkIn_textView.setVisibility(View.VISIBLE);
                        viewHolders.checkOut_textView.setVisibility(View.VISIBLE);

                        // Check-in time is shown only for a non-empty time-in. Otherwise the view
                        // shows the empty placeholder.
                        if (visitorCard.getTimeIn() != null && !visitorCard.getTimeIn().equals("")) {
                            viewHolders.checkIn_textView.setText(context.getString(R.string.status_checkIn, DateBuilder.getVisitorLogDate_v2(FormatUtil.stringToDate(visitorCard.getTimeIn()))));
                        } else {
                            viewHolders.checkIn_textView.setText(context.getString(R.string.status_checkIn, context.getString(R.string.empty)));
                        }

                        // For reached, check-out is always the R.string.empty text, whatever
                        // time-out holds.
                        viewHolders.checkOut_textView.setText(context.getString(R.string.status_checkOut, context.getString(R.string.empty)));
                    }

                    break;
                // Any status not named in another case, including unknown values, is drawn as
                // left. Placing default here does not stop awaiting, absent or cancelled from
                // matching their own cases further down.
                case "left":
                default:
                    if (true) {
                        viewHolders.status_imageView.setImageResource(R.drawable.image_status_left);
                        viewHolders.checkIn_textView.setVisibility(View.VISIBLE);
                        viewHolders.checkOut_textView.setVisibility(View.VISIBLE);

                        if (visitorCard.getTimeIn() != null && !visitorCard.getTimeIn().equals("")) {
                            viewHolders.checkIn_textView.setText(context.getString(R.string.status_checkIn, DateBuilder.getVisitorLogDate_v2(FormatUtil.stringToDate(visitorCard.getTimeIn()))));
                        } else {
                            viewHolders.checkIn_textView.setText(context.getString(R.string.status_checkIn, context.getString(R.string.empty)));
                        }

                        // Check-out time is filled only when time-out is non-empty. With no time-out
                        // the view shows the empty placeholder.
                        if (visitorCard.getTimeOut() != null && !visitorCard.getTimeOut().equals("")) {
                            viewHolders.checkOut_textView.setText(context.getString(R.string.status_checkOut, DateBuilder.getVisitorLogDate_v2(FormatUtil.stringToDate(visitorCard.getTimeOut()))));
                        } else {
                            viewHolders.checkOut_textView.setText(context.getString(R.string.status_checkOut, context.getString(R.string.empty)));
                        }
                    }
                    break;
                // Reached only for an awaiting visit dated at or before now, because the outer
                // test skips awaiting visits still in the future. Neither time is read, and both
                // lines show the R.string.empty text.
                case "awaiting":
                    if (true) {
                        viewHolders.status_imageView.setImageResource(R.drawable.image_status_awaiting);
                        viewHolders.checkIn_textView.setVisibility(View.VISIBLE);
                        viewHolders.checkOut_textView.setVisibility(View.VISIBLE);
                        viewHolders.checkIn_textView.setText(context.getString(R.string.status_checkIn, context.getString(R.string.empty)));
                        viewHolders.checkOut_textView.setText(context.getString(R.string.status_checkOut, context.getString(R.string.empty)));
                    }
                    break;
                // Like awaiting, neither time is read, and both lines show the R.string.empty
                // text.
                case "absent":
                    if (true) {
                        viewHolders.status_imageView.setImageResource(R.drawable.image_status_absent);
                        viewHolders.checkIn_textView.setVisibility(View.VISIBLE);
                        viewHolders.checkOut_textView.setVisibility(View.VISIBLE);
                        viewHolders.checkIn_textView.setText(context.getString(R.string.status_checkIn, context.getString(R.string.empty)));
                        viewHolders.checkOut_textView.setText(context.getString(R.string.status_checkOut, context.getString(R.string.empty)));
                    }
                    break;
                // Only the cancelled line is shown here; check-in and check-out stay GONE from the
                // reset.
                case "cancelled":
                    if (true) {
                        viewHolders.status_imageView.setImageResource(R.drawable.image_status_cancelled);
                        viewHolders.cancelled_textView.setVisibility(View.VISIBLE);

                        // The cancelled-on date is set only for a non-empty cancelledAt. Otherwise
                        // the view shows the empty placeholder.
                        if (visitorCard.getCancelledAt() != null && !visitorCard.getCancelledAt().equals("")) {
                            viewHolders.cancelled_textView.setText(context.getString(R.string.status_cancelledOn, DateBuilder.getVisitorLogDate_v3(FormatUtil.stringToDate(visitorCard.getCancelledAt()))));
                        } else {
                            viewHolders.cancelled_textView.setText(context.getString(R.string.status_cancelledOn, context.getString(R.string.empty)));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return visitorCards.size();
    }

    /**
     * Finds the icon and six text views once per holder, so binding only sets contents and
     * visibility.
     */
    private class VisitorLogViewHolders extends RecyclerView.ViewHolder {

        private ImageView status_imageView;
        private TextView visitDate_textView, unit_textView, inviterName_textView, checkIn_textView, checkOut_textView, cancelled_textView;

        VisitorLogViewHolders(@NonNull View itemView) {
            super(itemView);

            status_imageView = itemView.findViewById(R.id.item_status_imageView);
            visitDate_textView = itemView.findViewById(R.id.item_visitDate_textView);
            unit_textView = itemView.findViewById(R.id.item_unit_textView);
            inviterName_textView = itemView.findViewById(R.id.item_inviterName_textView);
            checkIn_textView = itemView.findViewById(R.id.item_checkIn_textView);
            checkOut_textView = itemView.findViewById(R.id.item_checkOut_textView);
            cancelled_textView = itemView.findViewById(R.id.item_cancelled_textView);
        }
    }
}
