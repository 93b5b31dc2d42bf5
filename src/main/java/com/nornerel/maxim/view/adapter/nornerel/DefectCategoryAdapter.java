/*
 * Shows defect counts as a grid of cards, one card per category. Callers pass a list of
 * DefectCategory to setData, which copies it into the adapter's own list and asks the RecyclerView
 * to rebuild. When a row is bound, its category key picks the card color, and the row shows the
 * amount and the category's display name. getItem lets a click handler map a tapped position back
 * to its category.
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
import com.nornerel.maxim.entity.nornerel.DefectCategory;

import java.util.ArrayList;

public class DefectCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setData copies the caller's entries into this list instead of keeping
     * the caller's list, so later edits to that list do not show up here.
     */
    private ArrayList<DefectCategory> defectCategories = new ArrayList<>();

    /**
     * Used only to resolve color resources into actual colors when rows are bound.
     */
    private Context context;

    public DefectCategoryAdapter(Context context) {
        this.context = context;
    }


    /**
     * Clears and then refills in place before notifyDataSetChanged, so every visible row is
     * rebound from the new contents; an empty argument leaves an empty grid.
     */
    public void setData(ArrayList<DefectCategory> addDefectCategory){
        defectCategories.clear();
        defectCategories.addAll(addDefectCategory);
        notifyDataSetChanged();
    }

    public DefectCategory getItem(int position) {
        return defectCategories.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_defectcategory_column, parent, false);

        return new DefectCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefectCategoryViewHolder viewHolder = (DefectCategoryViewHolder) holder;

        DefectCategory item = defectCategories.get(position);
        // The category key chooses the card background, e.g. "pending_review" gives burnt_sienna.
        // A key that matches none of the seven cases sets no color, so the card keeps whatever
        // background the view already had.
        switch (item.getCategory()){
            case "today":
                viewHolder.amount_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.steel_blue));
                break;

            case "draft":
                viewHolder.amount_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.brilliant_rose));
                break;

            case "ongoing":
                viewHolder.amount_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.sun));
                break;

            case "pending_review":
                viewHolder.amount_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.burnt_sienna));
                break;

            case "closed":
                viewHolder.amount_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.forest_green));
                break;

            case "verified":
                viewHolder.amount_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.atlantis));
                break;

            case "total":
                viewHolder.amount_cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.pelorous));
                break;
        }

        // String.valueOf turns the numeric amount into text before it is shown.
        viewHolder.amount_textView.setText(String.valueOf(item.getAmount()));
        viewHolder.category_textView.setText(item.getCategoryName());
    }

    @Override
    public int getItemCount() {
        return defectCategories.size();
    }

    /**
     * Looks up the card and its two labels once per inflated row so that binding does not search
     * the view tree again.
     */
    private class DefectCategoryViewHolder extends RecyclerView.ViewHolder {
        private CardView amount_cardView;
        private TextView amount_textView;
        private TextView category_textView;

        DefectCategoryViewHolder(View itemView) {
            super(itemView);

            amount_cardView = itemView.findViewById(R.id.item_amount_cardView);
            amount_textView = itemView.findViewById(R.id.item_amount_textView);
            category_textView = itemView.findViewById(R.id.item_category_textView);
        }
    }
}
