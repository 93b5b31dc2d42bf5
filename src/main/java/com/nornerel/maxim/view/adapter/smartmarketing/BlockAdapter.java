/*
 * Shows a list of Block entities as equally tall tiles, each with a name and a background image.
 * setData replaces the list and redraws. Every position uses the same layout and holder. A block
 * of type 0 gets a bundled drawable, and any other type loads its image from the block's URL.
 */
package com.nornerel.maxim.view.adapter.smartmarketing;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.smartmarketing.Block;
import com.nornerel.maxim.util.AdjustUtil;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;

public class BlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Block> blocks;
    private Activity activity;

    public BlockAdapter(Activity activity) {
        this.blocks = new ArrayList<>();
        this.activity = activity;
    }

    public void setData(ArrayList<Block> blocks) {
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    public Block getItem(int position) {
        return blocks.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_block_column, viewGroup, false);
        return new BlockViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BlockViewHolders.
        BlockViewHolders blockViewHolders = (BlockViewHolders) holder;

        Block block = blocks.get(position);
        blockViewHolders.name_textView.setText(block.getName());


        // Type 0 is the only value that uses the local image_tools drawable. Every other type
        // value goes through ImageFileLoader with the block's image URL.
        if (block.getType() == 0) {
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.image_tools);
            blockViewHolders.background_imageView.setImageDrawable(drawable);
        } else {
            ImageFileLoader.displayImage(block.getImageUrl(), blockViewHolders.background_imageView, 5);
        }
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    private class BlockViewHolders extends RecyclerView.ViewHolder {
        private RelativeLayout main_relativeLayout;
        private TextView name_textView;
        private ImageView background_imageView;

        BlockViewHolders(View view) {
            super(view);
            main_relativeLayout = view.findViewById(R.id.item_main_relativeLayout);
            // The tile height is set from a 21:9 ratio when the holder is created. It is therefore
            // the same for every block, whatever the bound item contains.
            main_relativeLayout.getLayoutParams().height = AdjustUtil.getHeightByRatio(activity, 21, 9);
            name_textView = view.findViewById(R.id.item_name_textView);
            background_imageView = view.findViewById(R.id.item_background_imageView);
        }
    }
}
