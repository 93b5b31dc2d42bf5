/*
 * Lists countries as "name +code" rows for picking a dialling code, drawing the row named Malaysia
 * in bold and all others in regular weight. setData replaces the list and redraws it, and getItem
 * turns a position back into just the code text.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Country;
import com.nornerel.maxim.util.FontUtil;

import java.util.ArrayList;

public class CountryCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Country> countries = new ArrayList<>();

    private Context context;

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Country> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    /**
     * Returns only the code with a leading plus, so phone code 60 gives "+60" and not the row's
     * full label.
     */
    public String getItem(int position) {
        Country country = countries.get(position);
        return "+" + country.getPhoneCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_countries_column, parent, false);
        return new CountryCodeViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryCodeViewHolders viewHolders = (CountryCodeViewHolders) holder;
        Country country = countries.get(position);
        String text = country.getName() + " +" + country.getPhoneCode();
        viewHolders.title_textView.setText(text);

        // The name is lowercased before comparing, so "Malaysia" and "MALAYSIA" both match. Each
        // bind sets a font in one branch or the other, so a recycled row never keeps bold from an
        // earlier item.
        if (country.getName().toLowerCase().equals("malaysia")) {
            FontUtil.setFiraSansBold(context, viewHolders.title_textView);
        } else {
            FontUtil.setFiraSansRegular(context, viewHolders.title_textView);
        }
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    private class CountryCodeViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;

        CountryCodeViewHolders(View itemView) {
            super(itemView);
            title_textView = itemView.findViewById(R.id.item_countryName_textView);
        }
    }
}
