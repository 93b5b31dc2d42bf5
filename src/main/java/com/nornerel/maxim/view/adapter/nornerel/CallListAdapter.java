/*
 * Lists intercom contacts by their target name. The fragment given at construction decides which
 * image each row shows: inside the intercom group member fragment, rows show the profile picture
 * of the group member whose extension matches the contact's. Everywhere else they show the type
 * icon instead. setData replaces the list and redraws every row.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.entity.nornerel.SipIntercomContact;
import com.nornerel.maxim.manager.nornerel.GroupMemberManager;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.fragment.home.Intercom.IntercomGroupMemberFragment;

import java.util.ArrayList;

public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Decides the row layout, and supplies the database handler for member lookup when it is an
     * IntercomGroupMemberFragment.
     */
    private Fragment fragment;
    /**
     * Held as given. Must not be null, because getItemCount calls size on it directly.
     */
    private ArrayList<SipIntercomContact> sipIntercomContacts;

    public CallListAdapter(Fragment fragment, ArrayList<SipIntercomContact> sipIntercomContacts) {
        this.fragment = fragment;
        this.sipIntercomContacts = sipIntercomContacts;
    }

    public void setData(ArrayList<SipIntercomContact> sipIntercomContacts) {
        this.sipIntercomContacts = sipIntercomContacts;
        notifyDataSetChanged();
    }

    public SipIntercomContact getItem(int position) {
        return sipIntercomContacts.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_calllist_column, viewGroup, false);
        return new CallListViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CallListViewHolders holders = (CallListViewHolders) viewHolder;
        final SipIntercomContact sipIntercomContact = sipIntercomContacts.get(i);
        holders.name_textView.setText(sipIntercomContact.getIntercomTo());

        // Each branch sets the visibility of both image views, so a row shows exactly one of them.
        if (fragment instanceof IntercomGroupMemberFragment) {
            holders.type_imageView.setVisibility(View.GONE);
            holders.profile_imageView.setVisibility(View.VISIBLE);
            // Members are matched by extension number. With no match, the profile view is cleared.
            GroupMember groupMember = GroupMemberManager.findGroupMember(((IntercomGroupMemberFragment) fragment).getMyDBHandler(), sipIntercomContact.getExtensionNo());
            if (groupMember != null) {
                ImageFileLoader.displayImage(groupMember.getProfileImage(), holders.profile_imageView, 2);
            } else {
                ImageFileLoader.displayImage(null, holders.profile_imageView, 0);
            }
        } else {
            holders.type_imageView.setVisibility(View.VISIBLE);
            holders.profile_imageView.setVisibility(View.GONE);
        }
    }

    private class CallListViewHolders extends RecyclerView.ViewHolder {
        private ImageView type_imageView, profile_imageView;
        private TextView name_textView;

        CallListViewHolders(@NonNull View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
            profile_imageView = itemView.findViewById(R.id.item_profile_imageView);
            type_imageView = itemView.findViewById(R.id.item_type_imageView);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, either from the constructor or from the latest setData.
        return sipIntercomContacts.size();
    }
}
