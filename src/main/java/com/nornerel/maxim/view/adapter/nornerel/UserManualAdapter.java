/*
 * Lists user manual entries in a single row layout that shows each title and an icon picked from
 * that title. setData replaces the list, and getItem lets a caller map a tapped position back to
 * its entry.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.UserManual;
import com.nornerel.maxim.manager.nornerel.UserManualManager;

import java.util.ArrayList;

public class UserManualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Empty until setData is called, so the list starts with no rows.
     */
    private ArrayList<UserManual> userManuals = new ArrayList<>();

    public void setData(ArrayList<UserManual> userManuals) {
        this.userManuals = userManuals;
        notifyDataSetChanged();
    }

    /**
     * Indexes the current list directly, so an out-of-range index throws.
     */
    public UserManual getItem(int index) {
        return userManuals.get(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_usermanual_column, viewGroup, false);
        return new UserManualViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast always holds because onCreateViewHolder creates no other holder type.
        UserManualViewHolders holders = (UserManualViewHolders) viewHolder;
        UserManual userManual = userManuals.get(i);

        holders.title_textView.setText(userManual.getTitle());
        // The icon depends only on the title text, so manuals with the same title get the same
        // icon.
        holders.category_imageView.setImageResource(UserManualManager.getImageByTitle(userManual.getTitle()));
    }

    @Override
    public int getItemCount() {
        return userManuals.size();
    }

    private class UserManualViewHolders extends RecyclerView.ViewHolder {
        private TextView title_textView;
        private ImageView category_imageView;

        UserManualViewHolders(View view) {
            super(view);
            title_textView = view.findViewById(R.id.item_title_textView);
            category_imageView = view.findViewById(R.id.item_category_imageView);
        }
    }
}
