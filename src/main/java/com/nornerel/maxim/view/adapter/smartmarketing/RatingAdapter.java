/*
 * Renders a list of rating strings as one segmented row. The first and last cells get rounded
 * outer borders, and at most one selected index is highlighted. selectedPosition starts at -1 or
 * at the value given to the constructor. setSelectedPosition changes it and redraws every cell.
 * getItem returns the text of the selected cell.
 */
package com.nornerel.maxim.view.adapter.smartmarketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.AdjustUtil;

import java.util.ArrayList;

public class RatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> ratings;
    /**
     * -1 means nothing is selected, because it matches no adapter position.
     */
    private int selectedPosition = -1;
    private Context context;

    public RatingAdapter(Context context, ArrayList<String> ratings) {
        this.context = context;
        this.ratings = ratings;
    }

    public RatingAdapter(Context context, ArrayList<String> ratings, int selectedPosition) {
        this.context = context;
        this.ratings = ratings;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Call this only after a selection has been made. With selectedPosition at -1 or past the end
     * of the list, ArrayList.get throws IndexOutOfBoundsException.
     */
    public String getItem() {
        return ratings.get(selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View itemViewRecommend = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_rating_column, parent, false);
        return new RatingViewHolders(itemViewRecommend);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RatingViewHolders ratingViewHolder = (RatingViewHolders) holder;

        String rating = ratings.get(position);

        // The outer border depends on where the cell sits. A single cell gets a fully rounded
        // border. With several cells, the first is rounded on the left, the last on the right, and
        // the rest are bordered on the left, top and bottom only. For example, with 3 ratings,
        // position 0 is left-rounded, 2 is right-rounded and 1 is a middle cell.
        if (ratings.size() > 1) {
            if (position == 0) {
                ratingViewHolder.main_relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_left_bordergrey_white));
            } else if (position == ratings.size() - 1) {
                ratingViewHolder.main_relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_right_bordergrey_white));
            } else {
                ratingViewHolder.main_relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.style_bordergrey_lefttopbottom_white));
            }
        } else {
            ratingViewHolder.main_relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_bordergrey_white));
        }

        ratingViewHolder.rating_textView.setText(rating);

        // The highlight is decided by the holder's adapter position compared with
        // selectedPosition, not by the position argument.
        if (selectedPosition == holder.getAdapterPosition()) {
            // When the list has only one cell and it is selected, the cell gets a 1dp margin on
            // all sides and a fully rounded light blue fill.
            if (selectedPosition == 0 && ratings.size() <= 1) {
                AdjustUtil.setMargins(ratingViewHolder.rating_textView, AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1));
                ratingViewHolder.rating_textView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_lightblue));
            } else {
                // For the first of several cells, the right margin is 0 so the left-rounded fill
                // runs into the next cell.
                if (selectedPosition == 0) {
                    AdjustUtil.setMargins(ratingViewHolder.rating_textView, AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1), 0, AdjustUtil.dpConverter(context, 1));
                    ratingViewHolder.rating_textView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_left_lightblue));
                } else if (selectedPosition == ratings.size() - 1) {
                    AdjustUtil.setMargins(ratingViewHolder.rating_textView, AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1));
                    ratingViewHolder.rating_textView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_roundcorner_right_lightblue));
                } else {
                    AdjustUtil.setMargins(ratingViewHolder.rating_textView, AdjustUtil.dpConverter(context, 1), AdjustUtil.dpConverter(context, 1), 0, AdjustUtil.dpConverter(context, 1));
                    ratingViewHolder.rating_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.anakiwa));
                }
            }
        } else {
            // Only the background is cleared for cells that are not selected. Margins set during
            // an earlier selected binding stay on the text view.
            ratingViewHolder.rating_textView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        return ratings.size();
    }

    private class RatingViewHolders extends RecyclerView.ViewHolder {
        private RelativeLayout main_relativeLayout;
        private TextView rating_textView;

        RatingViewHolders(View view) {
            super(view);

            main_relativeLayout = view.findViewById(R.id.item_main_relativeLayout);
            rating_textView = view.findViewById(R.id.item_rating_textView);
        }
    }
}
