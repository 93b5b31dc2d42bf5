/*
 * Binds a list of call records to rows that show the caller name, a date, a time and an icon for
 * the call's state. setData swaps in a new list and redraws everything, and getItem gives the
 * record at a position. The date and time shown are both cut from the record's single start time
 * string.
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
import com.nornerel.maxim.entity.nornerel.CallHistory;

import java.util.ArrayList;

public class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Empty until setData, so the list shows no rows at first.
     */
    private ArrayList<CallHistory> callHistories = new ArrayList<>();

    public void setData(ArrayList<CallHistory> callHistories) {
        this.callHistories = callHistories;
        notifyDataSetChanged();
    }

    public CallHistory getItem(int position) {
        return callHistories.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_callhistory_column, viewGroup, false);
        return new CallHistoryViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CallHistoryViewHolders holders = (CallHistoryViewHolders) viewHolder;
        final CallHistory callHistory = callHistories.get(i);
        holders.callerName_textView.setText(callHistory.getCallerName());
        // Two copies of the same string are trimmed separately: one to the date part and one to
        // the time part.
        String startCallTime = callHistory.getStartCallTime();
        String time = callHistory.getStartCallTime();
        // Date is the first three space-separated parts and time the fourth; shorter values fall back to "date time"
        try {
            // For "a b c d", the date becomes "a b c" and the time "d". Any parts after the fourth
            // are dropped.
            String sy = startCallTime.split(" ")[0];
            startCallTime = sy + " " + startCallTime.split(" ")[1] + " " + startCallTime.split(" ")[2];
            time = time.split(" ")[3];
        } catch (Exception e) {
            // A value that is null or has no space leaves the missing parts empty.
            String[] dateParts = startCallTime == null ? new String[0] : startCallTime.split(" ");
            String[] timeParts = time == null ? new String[0] : time.split(" ");
            // For "x y", the date is "x" and the time "y". A single part "x" gives date "x" and an
            // empty time.
            startCallTime = dateParts.length > 0 ? dateParts[0] : "";
            time = timeParts.length > 1 ? timeParts[1] : "";
        }

        holders.date_textView.setText(startCallTime);
        holders.time_textView.setText(time);

        // Any other state sets no image, so a reused row keeps the icon it showed before.
        switch(callHistory.getState()){
            case "misscall":
                holders.schedule_imageView.setImageResource(R.drawable.image_missedcall);
                break;

            case "incoming":
                holders.schedule_imageView.setImageResource(R.drawable.image_incomingcall);
                break;

            case "outgoing":
                holders.schedule_imageView.setImageResource(R.drawable.image_outgoingcall);
                break;
        }
    }

    private class CallHistoryViewHolders extends RecyclerView.ViewHolder {
        private ImageView schedule_imageView;
        private TextView callerName_textView, date_textView, time_textView;

        CallHistoryViewHolders(@NonNull View itemView) {
            super(itemView);
            schedule_imageView = itemView.findViewById(R.id.item_callType_imageView);
            callerName_textView = itemView.findViewById(R.id.item_callerName_textView);
            date_textView = itemView.findViewById(R.id.item_date_textView);
            time_textView = itemView.findViewById(R.id.item_time_textView);
        }
    }

    @Override
    public int getItemCount() {
        return callHistories.size();
    }
}
