/*
 * Displays named options in a RecyclerView, one text row per option. setData replaces the
 * contents, and getItem maps a row position back to its Option.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Option;

import java.util.ArrayList;

public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Option> options = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so the caller may reuse or change its list
     * afterwards. Clearing first means repeated calls replace rows rather than accumulate them.
     */
    public void setData(ArrayList<Option> options) {
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    public Option getItem(int index) {
        return options.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int column) {
        // There is one row layout, so the view-type argument is not used.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_option_column, parent, false);
        return new OptionViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        Option option = options.get(index);

        optionViewHolder.name_textView.setText(option.getName());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }


    /**
     * Finds the name view once per inflated row.
     */
    private class OptionViewHolder extends RecyclerView.ViewHolder {
        private TextView name_textView;

        OptionViewHolder(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
        }
    }
}
