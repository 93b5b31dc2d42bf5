/*
 * Shows log entries as rows with a formatted timestamp and a description. setData copies the
 * entries into the adapter's own list, so later changes to the caller's list do not affect what is
 * drawn until setData is called again. Binding turns each entry's created-at string into a date
 * for display and falls back to the raw string.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Log;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;

public class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Log> logs;

    private class LogViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTime_textView;
        private TextView description_textView;

        LogViewHolder(@NonNull View view) {
            super(view);
            this.dateTime_textView = view.findViewById(R.id.item_dateTime_textView);
            this.description_textView = view.findViewById(R.id.item_description_textView);
        }
    }

    public LogAdapter() {
        this.logs = new ArrayList<>();
    }

    public void setData(ArrayList<Log> logs) {
        // The list object created in the constructor is kept for the adapter's lifetime; only its
        // contents are replaced.
        this.logs.clear();
        this.logs.addAll(logs);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_log_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogViewHolder logViewHolder = (LogViewHolder) holder;
        Log log = this.logs.get(position);
        Date date = FormatUtil.stringToDate(log.getCreatedAt());
        // When stringToDate returns null, the raw created-at string is shown unformatted, so the
        // row still has a timestamp text.
        if (date != null) {
            logViewHolder.dateTime_textView.setText(DateBuilder.getDate(date));
        } else {
            logViewHolder.dateTime_textView.setText(log.getCreatedAt());
        }
        logViewHolder.description_textView.setText(log.getDescription());
    }

    @Override
    public int getItemCount() {
        return this.logs.size();
    }
}
