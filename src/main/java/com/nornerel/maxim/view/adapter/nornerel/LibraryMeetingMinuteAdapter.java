/*
 * Lists meeting minutes by their description text in a single-column list. setData replaces the
 * list reference and redraws every row, and getItem returns the meeting minute at a position,
 * drawn from the same list that binding and counting use.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.MeetingMinute;

import java.util.ArrayList;

public class LibraryMeetingMinuteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Begins empty, so nothing is shown and getItemCount is zero until setData runs.
     */
    private ArrayList<MeetingMinute> meetingMinutes;

    private class MeetingMinuteViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;

        MeetingMinuteViewHolders(@NonNull View view) {
            super(view);
            this.title_textView = view.findViewById(R.id.item_title_textView);
        }
    }

    public LibraryMeetingMinuteAdapter() {
        this.meetingMinutes = new ArrayList<>();
    }

    public void setData(ArrayList<MeetingMinute> meetingMinutes) {
        // The list is shared with the caller rather than copied.
        this.meetingMinutes = meetingMinutes;
        notifyDataSetChanged();
    }

    public MeetingMinute getItem(int position) {
        // Relies on ArrayList.get, which throws for a position below 0 or at least the list size.
        return this.meetingMinutes.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MeetingMinuteViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_librarymeetingminute_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because this adapter inflates only MeetingMinuteViewHolders.
        MeetingMinuteViewHolders meetingMinuteViewHolders = (MeetingMinuteViewHolders) holder;
        MeetingMinute meetingMinute = this.meetingMinutes.get(position);
        meetingMinuteViewHolders.title_textView.setText(meetingMinute.getMeetingMinuteDescription());
    }

    @Override
    public int getItemCount() {
        return this.meetingMinutes.size();
    }
}
