/*
 * Binds a list of Advertisement entities into a RecyclerView card list, using one layout for the
 * whole list that is picked by a block type. setData swaps the block type and the list together
 * and redraws. getItemViewType turns the block type into a view type, and onCreateViewHolder
 * inflates the two-column or one-column card from it. Binding fills in the card colour, title and
 * a formatted date, and uses the raw value when formatting fails. Only the one-column card loads a
 * preview image.
 */
package com.nornerel.maxim.view.adapter.smartmarketing;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smartmarketing.Advertisement;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;
import java.util.Date;

public class AdvertisementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Advertisement> advertisements;
    private Activity activity;
    private static final int DESIGN_BLOCK_ONE = 1;
    private static final int DESIGN_BLOCK_TWO = 2;

    /**
     * Applies to every item, not to each one separately. It starts at 0, so the list uses the
     * one-column layout until setData passes 2.
     */
    private int blockType;

    public AdvertisementAdapter(Activity activity) {
        this.advertisements = new ArrayList<>();
        this.activity = activity;
    }

    /**
     * Both fields are set before notifyDataSetChanged, so the rebind after it already sees the new
     * view type for every position.
     */
    public void setData(int blockType, ArrayList<Advertisement> advertisements) {
        this.blockType = blockType;
        this.advertisements = advertisements;
        notifyDataSetChanged();
    }

    public Advertisement getItem(int position) {
        return advertisements.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        if (position == DESIGN_BLOCK_TWO) {
            View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_advertisement_two_column, viewGroup, false);
            return new AdvertisementTwoViewHolders(view1);
        } else {
            View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_advertisement_one_column, viewGroup, false);
            return new AdvertisementOneViewHolders(view2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Advertisement advertisement = advertisements.get(position);

        // Binding checks the view type and also the holder class. If the two ever disagree,
        // nothing is bound and the holder keeps its earlier content.
        if (holder.getItemViewType() == DESIGN_BLOCK_TWO) {
            if (holder instanceof AdvertisementTwoViewHolders) {
                AdvertisementTwoViewHolders twoViewHolders = (AdvertisementTwoViewHolders) holder;

                // Any exception from reading or parsing the colour, for example a malformed hex
                // string, is caught and printed. The card then keeps whatever background it
                // already had.
                try {
                    String color = advertisement.getHeadlineBackgroundColor();
                    twoViewHolders.main_cardView.setCardBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                twoViewHolders.title_textView.setText(advertisement.getTitle());
                // The two-column card shows the end time inside the sm_end string. If the unix
                // conversion or the date formatting throws, the raw end time value is put into the
                // same string instead.
                try {
                    Date date = FormatUtil.unixToDate(advertisement.getEndTime());
                    twoViewHolders.date_textView.setText(activity.getString(R.string.sm_end, DateBuilder.getSmartMarketingDate(date)));
                } catch (Exception e) {
                    twoViewHolders.date_textView.setText(activity.getString(R.string.sm_end, advertisement.getEndTime()));
                }
            }
        } else {
            if (holder instanceof AdvertisementOneViewHolders) {
                AdvertisementOneViewHolders oneViewHolders = (AdvertisementOneViewHolders) holder;
                try {
                    String color = advertisement.getHeadlineBackgroundColor();
                    oneViewHolders.main_cardView.setCardBackgroundColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                oneViewHolders.title_textView.setText(advertisement.getTitle());
                // The one-column card shows the start time on its own, without the sm_end wrapper.
                // It falls back to the raw value in the same way.
                try {
                    Date date = FormatUtil.unixToDate(advertisement.getStartTime());
                    oneViewHolders.date_textView.setText(DateBuilder.getSmartMarketingDate(date));
                } catch (Exception e) {
                    oneViewHolders.date_textView.setText(advertisement.getStartTime());
                }
                // Only this layout loads an image; the two-column card has no image view.
                ImageFileLoader.displayImage(advertisement.getImageUrl(), oneViewHolders.preview_imageView, 5);
            }
        }
    }

    @Override
    public int getItemCount() {
        return advertisements.size();
    }

    private class AdvertisementOneViewHolders extends RecyclerView.ViewHolder {
        private CardView main_cardView;
        private TextView title_textView;
        private TextView date_textView;
        private RelativeLayout preview_relativeLayout;
        private ImageView preview_imageView;

        AdvertisementOneViewHolders(View view) {
            super(view);
            main_cardView = view.findViewById(R.id.item_main_cardView);
            title_textView = view.findViewById(R.id.item_title_textView);
            date_textView = view.findViewById(R.id.item_date_textView);
            preview_relativeLayout = view.findViewById(R.id.item_preview_relativeLayout);
            // The preview height is computed once per holder from a 21:9 ratio, so every
            // one-column card that reuses this holder keeps that height.
            preview_relativeLayout.getLayoutParams().height = AdjustUtil.getHeightByRatio(activity, 21, 9);
            preview_imageView = view.findViewById(R.id.item_preview_imageView);
        }
    }

    private class AdvertisementTwoViewHolders extends RecyclerView.ViewHolder {
        private CardView main_cardView;
        private TextView title_textView;
        private TextView date_textView;

        AdvertisementTwoViewHolders(View view) {
            super(view);
            main_cardView = view.findViewById(R.id.item_main_cardView);
            title_textView = view.findViewById(R.id.item_title_textView);
            date_textView = view.findViewById(R.id.item_date_textView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The literal 2 is the same value as DESIGN_BLOCK_TWO. Any other blockType, including the
        // default 0, gives DESIGN_BLOCK_ONE.
        if (blockType == 2) {
            return DESIGN_BLOCK_TWO;
        } else {
            return DESIGN_BLOCK_ONE;
        }
    }
}
