/*
 * Draws each group as a card with its name, an image and an optional status label, and highlights
 * the group that GroupManager reports as selected. setData replaces the list and triggers a full
 * redraw, and getItem returns the group at a tapped position. onBindViewHolder first resets every
 * visual property a recycled card might still carry. It then applies selection styling and picks
 * the image. Last, it chooses at most one status text through a chain of checks on the group
 * status, the tenant status and the transfer statuses.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.util.ImageFileLoader;

import java.util.ArrayList;

public class GroupSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for colour and string resources, and held for the adapter's whole lifetime.
     */
    private Context context;
    private ArrayList<Group> groups;

    private class GroupSelectionViewHolders extends RecyclerView.ViewHolder {
        private CardView group_cardView;
        private ImageView group_imageView;
        private LinearLayout groupName_linearLayout;
        private TextView groupName_textView;
        private TextView status_textView;
        private LinearLayout unselected_linearLayout;

        GroupSelectionViewHolders(@NonNull View view) {
            super(view);
            this.group_cardView = view.findViewById(R.id.item_main_cardView);
            this.groupName_textView = view.findViewById(R.id.item_groupName_textView);
            this.status_textView = view.findViewById(R.id.item_status_textView);
            this.unselected_linearLayout = view.findViewById(R.id.item_unselected_linearLayout);
            this.groupName_linearLayout = view.findViewById(R.id.item_groupName_linearLayout);
            this.group_imageView = view.findViewById(R.id.item_group_imageView);
        }
    }

    public GroupSelectionAdapter(Context context) {
        this.groups = new ArrayList<>();
        this.context = context;
    }

    public void setData(ArrayList<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public Group getItem(int position) {
        return this.groups.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupSelectionViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_groupselection_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupSelectionViewHolders groupSelectionViewHolders = (GroupSelectionViewHolders) holder;
        Group group = this.groups.get(position);
        groupSelectionViewHolders.groupName_textView.setText(GroupManager.getGroupName(group));
        // Sets the unselected look: a flat card, the unselected overlay shown and a
        // semi-transparent black name bar. This is reset on every bind because a recycled holder
        // may still have the selected look from another group.
        groupSelectionViewHolders.group_cardView.setCardElevation(0.0f);
        groupSelectionViewHolders.unselected_linearLayout.setVisibility(View.VISIBLE);
        groupSelectionViewHolders.groupName_linearLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.black_50op));
        // A group counts as selected when its ID equals the selected group's ID; when there is no
        // selected group, no card is highlighted.
        if (GroupManager.getSelectedGroup() != null && GroupManager.getSelectedGroup().getID().equals(group.getID())) {
            // Both branches raise the card to elevation 7 and hide the overlay. They differ only
            // in the name bar colour: the blue colour for family or friends groups, and the theme
            // colour for every other type.
            if (group.getType() == GroupTypeMananger.getFamilyType() || group.getType() == GroupTypeMananger.getFriendsType()) {
                groupSelectionViewHolders.group_cardView.setCardElevation(7.0f);
                groupSelectionViewHolders.unselected_linearLayout.setVisibility(View.GONE);
                groupSelectionViewHolders.groupName_linearLayout.setBackgroundColor(this.context.getResources().getColor(R.color.curious_blue_v2_80op));
            } else {
                groupSelectionViewHolders.group_cardView.setCardElevation(7.0f);
                groupSelectionViewHolders.unselected_linearLayout.setVisibility(View.GONE);
                groupSelectionViewHolders.groupName_linearLayout.setBackgroundColor(this.context.getResources().getColor(R.color.theme));
            }
        }
        String fileName;
        // Community groups take their image from the client background field; all other types use
        // the banner image source.
        if (group.getType() != GroupTypeMananger.getCommunityType()) {
            fileName = group.getBannerImageSource();
        } else {
            fileName = group.getClientBackground();
        }
        // An empty file name shows the bundled empty-group drawable instead of going through the
        // image loader.
        if (fileName.equals("")) {
            groupSelectionViewHolders.group_imageView.setImageResource(R.drawable.image_emptygroup);
        } else {
            ImageFileLoader.displayImage(fileName, groupSelectionViewHolders.group_imageView, 1);
        }
        // The label is hidden by default so a recycled holder does not keep a previous group's
        // status. Later checks can show it and overwrite its text, so the last matching check
        // wins. For example, a group with status 2 and tenant status INACTIVE ends up showing the
        // sold text, not the left text.
        groupSelectionViewHolders.status_textView.setVisibility(View.INVISIBLE);
        if (group.getStatus() == 2) {
            groupSelectionViewHolders.groupName_linearLayout.setVisibility(View.VISIBLE);
            groupSelectionViewHolders.status_textView.setVisibility(View.VISIBLE);
            groupSelectionViewHolders.status_textView.setText(R.string.groupselection_status_left);
        } else {
            groupSelectionViewHolders.groupName_linearLayout.setVisibility(View.VISIBLE);
        }
        // Tenant status INACTIVE takes priority over every transfer status below.
        if (group.getTenantStatus() != null && group.getTenantStatus().equals("INACTIVE")) {
            groupSelectionViewHolders.status_textView.setVisibility(View.VISIBLE);
            groupSelectionViewHolders.status_textView.setText(this.context.getResources().getString(R.string.groupselection_status_sold));
        } else if (group.getTemporaryTransferStatus() == null || group.getTemporaryTransferStatus().equals("")) {
            if (group.getPermanentTransferStatus() != null && !group.getPermanentTransferStatus().equals("")) {
                if (group.getPermanentTransferStatus().equals("pending") || group.getPermanentTransferStatus().equals("approved")) {
                    groupSelectionViewHolders.status_textView.setVisibility(View.VISIBLE);
                    groupSelectionViewHolders.status_textView.setText(this.context.getResources().getString(R.string.groupselection_status_pendingTransfer));
                } else if (group.getRequiredActivationCode().equals(String.valueOf(0)) && "ACTIVE".equals(group.getTenantStatus())) {
                    groupSelectionViewHolders.status_textView.setVisibility(View.VISIBLE);
                    groupSelectionViewHolders.status_textView.setText(this.context.getResources().getString(R.string.groupselection_status_requisite));
                }
            }
        } else if (group.getTemporaryTransferStatus().equals("pending") || group.getTemporaryTransferStatus().equals("approved")) {
            groupSelectionViewHolders.status_textView.setVisibility(View.VISIBLE);
            groupSelectionViewHolders.status_textView.setText(this.context.getResources().getString(R.string.groupselection_status_pendingTransfer));
        } else if (group.getTemporaryTransferStatus().equals("started")) {
            groupSelectionViewHolders.status_textView.setVisibility(View.VISIBLE);
            groupSelectionViewHolders.status_textView.setText(this.context.getResources().getString(R.string.groupselection_status_rented));
        }
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }
}
