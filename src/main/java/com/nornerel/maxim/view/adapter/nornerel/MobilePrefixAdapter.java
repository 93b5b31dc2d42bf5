/*
 * Lists phone country codes in a RecyclerView, showing each with a leading plus sign. getItem lets
 * callers read the same formatted text back by position.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.MobilePrefix;
import com.nornerel.maxim.util.FontUtil;

import java.util.ArrayList;

public class MobilePrefixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private ArrayList<MobilePrefix> mobilePrefixes = new ArrayList<>();

    public MobilePrefixAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setData(ArrayList<MobilePrefix> mobilePrefixes){
        this.mobilePrefixes = mobilePrefixes;

        notifyDataSetChanged();
    }

    /**
     * Builds the same text the row shows; for example, phone code 60 becomes "+60", so a selection
     * can be read by position.
     */
    public String getItem(int position){
        return "+" + mobilePrefixes.get(position).getPhoneCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mobileprefix_column, parent, false);
        return new MobilePrefixViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MobilePrefixViewHolders holders = (MobilePrefixViewHolders) holder;
        MobilePrefix mobilePrefix = mobilePrefixes.get(position);

        holders.title_textView.setText("+" + mobilePrefix.getPhoneCode());

        // The entry whose lowercased name equals "malaysia" is drawn bold and every other entry
        // regular. Both branches set a font because this holder stays recyclable and may have been
        // bold for another entry.
        if(mobilePrefix.getName().toLowerCase().equals("malaysia")){
            FontUtil.setFiraSansBold(context, holders.title_textView);
        }else{
            FontUtil.setFiraSansRegular(context, holders.title_textView);
        }
    }

    @Override
    public int getItemCount() {
        return mobilePrefixes.size();
    }

    private class MobilePrefixViewHolders extends RecyclerView.ViewHolder  {
        private TextView title_textView;

        MobilePrefixViewHolders(@NonNull View itemView) {
            super(itemView);

            title_textView = itemView.findViewById(R.id.item_mobilePrefix_textView);
        }
    }
}
