/*
 * Lists phone prefixes as "+" followed by the phone code, drawing the Malaysia entry in bold and
 * all others in regular weight. setData replaces the list and redraws. getItem returns the same
 * "+code" string shown in the row rather than the entity, so a caller gets display-ready text.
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
import com.nornerel.maxim.entity.nornerel.LandlinePrefix;
import com.nornerel.maxim.util.FontUtil;

import java.util.ArrayList;

public class LandlinePrefixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Needed by FontUtil to apply a typeface during binding.
     */
    private Context context;
    private ArrayList<LandlinePrefix> landlinePrefixes;

    private class LandlinePrefixViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;

        LandlinePrefixViewHolders(@NonNull View view) {
            super(view);
            this.title_textView = view.findViewById(R.id.item_landlinePrefix_textView);
        }
    }

    public LandlinePrefixAdapter(Context context) {
        this.landlinePrefixes = new ArrayList<>();
        this.context = context;
    }

    public void setData(ArrayList<LandlinePrefix> landlinePrefixes) {
        this.landlinePrefixes = landlinePrefixes;
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        // Builds the same text that onBindViewHolder displays; for a prefix whose phone code is
        // 65, this returns "+65".
        return "+" + this.landlinePrefixes.get(position).getPhoneCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LandlinePrefixViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_landlineprefix_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LandlinePrefixViewHolders landlinePrefixViewHolders = (LandlinePrefixViewHolders) holder;
        LandlinePrefix landlinePrefix = this.landlinePrefixes.get(position);
        landlinePrefixViewHolders.title_textView.setText("+" + landlinePrefix.getPhoneCode());
        // The name is lowercased before comparing, so any letter case of "malaysia" matches. Both
        // branches set a font because a recycled holder would otherwise keep the bold font from an
        // earlier row.
        if (landlinePrefix.getName().toLowerCase().equals("malaysia")) {
            FontUtil.setFiraSansBold(this.context, landlinePrefixViewHolders.title_textView);
        } else {
            FontUtil.setFiraSansRegular(this.context, landlinePrefixViewHolders.title_textView);
        }
    }

    @Override
    public int getItemCount() {
        return this.landlinePrefixes.size();
    }
}
