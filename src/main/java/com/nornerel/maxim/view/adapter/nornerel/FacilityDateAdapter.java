/*
 * Shows a horizontal strip of dates, each cell with a weekday label above a day label. setData
 * swaps in a list of HorizontalDate entries and refreshes the strip. When a cell is bound, the
 * weekday is derived from the entry's Calendar, and the entry whose ID is 0 is drawn highlighted
 * while all others are drawn plain. The Context resolves the colors and oval backgrounds.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.HorizontalDate;
import com.nornerel.maxim.util.FormatUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class FacilityDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<HorizontalDate> horizontalDates = new ArrayList<>();

    /**
     * Needed to resolve the color and drawable resources used for highlighting.
     */
    private Context context;

    public FacilityDateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and rebinds all cells, which also redraws which cell is
     * highlighted.
     */
    public void setData(ArrayList<HorizontalDate> addHorizontalDates){
        horizontalDates = addHorizontalDates;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_facilitydate_column, parent, false);

        return new FacilityDateViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FacilityDateViewHolders viewHolders = (FacilityDateViewHolders) holder;

        HorizontalDate item = horizontalDates.get(position);
        // Calendar.DAY_OF_WEEK gives the weekday as an int, and FormatUtil.getDayOfWeek turns that
        // int into the label shown.
        viewHolders.day_textView.setText(FormatUtil.getDayOfWeek(item.getCalendarDate().get(Calendar.DAY_OF_WEEK)));
        viewHolders.date_textView.setText(item.getChooseDate());

        // ID 0 gets white text on a peach oval, and every other ID gets scorpion_v2 text on a
        // transparent oval. Both branches set both text color and background, so a recycled cell
        // carries no highlight from its last use.
        if(item.getID() == 0){
            viewHolders.date_textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolders.date_textView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_peach));
        }
        else{
            viewHolders.date_textView.setTextColor(ContextCompat.getColor(context, R.color.scorpion_v2));
            viewHolders.date_textView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_oval_transparent));
        }

    }

    @Override
    public int getItemCount() {
        return horizontalDates.size();
    }

    /**
     * Caches the weekday and date labels of one cell.
     */
    private class FacilityDateViewHolders extends RecyclerView.ViewHolder {
        private TextView day_textView;
        private TextView date_textView;

        FacilityDateViewHolders(View itemView) {
            super(itemView);

            day_textView = itemView.findViewById(R.id.item_day_textView);
            date_textView = itemView.findViewById(R.id.item_date_textView);
        }
    }
}
