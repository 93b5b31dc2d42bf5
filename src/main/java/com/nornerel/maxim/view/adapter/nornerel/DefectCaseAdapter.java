/*
 * Shows defect cases, each row with a status view and card colored by the case's issue-status
 * code, the reported day and month, and the status, location and defect text. setData copies the
 * given items into the adapter's own list and then redraws every row. getItem and getItemCount
 * read that internal list.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.DefectCase;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;

public class DefectCaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setData clears and refills it, so later changes to the list passed in
     * do not reach the display until setData is called again.
     */
    private ArrayList<DefectCase> defectCases = new ArrayList<>();

    private Context context;

    public DefectCaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * An empty argument leaves zero rows. The argument must be non-null because addAll reads it.
     */
    public void setData(ArrayList<DefectCase> defectCases) {
        this.defectCases.clear();
        this.defectCases.addAll(defectCases);
        notifyDataSetChanged();
    }

    public DefectCase getItem(int position) {
        return defectCases.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_defectcase_column, parent, false);
        return new DefectCaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefectCaseViewHolder viewHolder = (DefectCaseViewHolder) holder;
        DefectCase defectCase = defectCases.get(position);

        // Two codes share each of the forest green and sun colors, and one code each maps to
        // atlantis and burnt sienna. The status view and the card always get the same color. A
        // code outside the six listed sets no color. The switch also needs a non-null status,
        // since switching on a null String throws.
        switch (defectCase.getIssueStatus()) {
            case "D":
            case "X":
                viewHolder.status_view.setBackgroundColor(ContextCompat.getColor(context, R.color.forest_green));
                viewHolder.status_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.forest_green));
                break;
            case "V":
                viewHolder.status_view.setBackgroundColor(ContextCompat.getColor(context, R.color.atlantis));
                viewHolder.status_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.atlantis));
                break;
            case "C":
            case "A":
                viewHolder.status_view.setBackgroundColor(ContextCompat.getColor(context, R.color.sun));
                viewHolder.status_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.sun));
                break;
            case "S":
                viewHolder.status_view.setBackgroundColor(ContextCompat.getColor(context, R.color.burnt_sienna));
                viewHolder.status_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.burnt_sienna));
                break;
        }

        // Day and month are filled only when the reported date parses to a non-null Date, and
        // cleared otherwise.
        Date date = FormatUtil.stringToDate(defectCase.getReportedDate());
        if (date != null) {
            viewHolder.day_textView.setText(DateBuilder.getDay(date));
            viewHolder.month_textView.setText(DateBuilder.getMonth(date));
        } else {
            // Clearing here matters because holders are recycled; without it, a row with no
            // parsable date would show the previous item's day and month.
            viewHolder.day_textView.setText("");
            viewHolder.month_textView.setText("");
        }
        // The three text fields are set on every bind, whatever the status code or date outcome.
        viewHolder.status_textView.setText(defectCase.getStatus());
        viewHolder.location_textView.setText(defectCase.getLocation());
        viewHolder.defect_textView.setText(defectCase.getDefect());
    }

    @Override
    public int getItemCount() {
        return defectCases.size();
    }

    /**
     * Holds the seven views looked up once per inflated row so that binding avoids repeated
     * lookups.
     */
    private class DefectCaseViewHolder extends RecyclerView.ViewHolder {
        private TextView day_textView;
        private TextView month_textView;
        private TextView status_textView;
        private TextView location_textView;
        private TextView defect_textView;
        private View status_view;
        private CardView status_cardView;

        DefectCaseViewHolder(View itemView) {
            super(itemView);
            status_view = itemView.findViewById(R.id.item_status_view);
            status_cardView = itemView.findViewById(R.id.item_status_cardView);
            day_textView = itemView.findViewById(R.id.item_day_textView);
            month_textView = itemView.findViewById(R.id.item_month_textView);
            status_textView = itemView.findViewById(R.id.item_status_textView);
            location_textView = itemView.findViewById(R.id.item_location_textView);
            defect_textView = itemView.findViewById(R.id.item_defect_textView);
        }
    }
}
