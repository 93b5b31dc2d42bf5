/*
 * Lists online forms in a RecyclerView and shows each form's description as one text row. Callers
 * supply the list through setData and map a tapped row position back to its OnlineForm with
 * getItem.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.OnlineForm;

import java.util.ArrayList;

public class OnlineFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<OnlineForm> onlineForms = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than copying it, so later edits to that list change
     * what the adapter reads. The list must not be null, because getItemCount calls size on it.
     */
    public void setData(ArrayList<OnlineForm> onlineForms) {
        this.onlineForms = onlineForms;
        notifyDataSetChanged();
    }

    public OnlineForm getItem(int index) {
        return onlineForms.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int column) {
        // There is a single row layout, so the view-type argument is not used.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_onlineform_column, parent, false);
        return new OnlineFormViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        OnlineFormViewHolders onlineFormViewHolders = (OnlineFormViewHolders) holder;
        OnlineForm onlineForm = onlineForms.get(index);

        onlineFormViewHolders.title_textView.setText(onlineForm.getFormDescription());
    }

    @Override
    public int getItemCount() {
        return onlineForms.size();
    }


    /**
     * Holds the one title view, found once per inflated row.
     */
    private class OnlineFormViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;

        OnlineFormViewHolders(View itemView) {
            super(itemView);
            title_textView = itemView.findViewById(R.id.item_title_textView);
        }
    }
}
