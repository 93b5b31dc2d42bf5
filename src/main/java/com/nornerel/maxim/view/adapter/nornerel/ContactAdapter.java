/*
 * Shows user contacts with name and profile picture for two screens, ContactNotExistFragment and
 * ContactExistFragment, and changes its rows and its empty-state signal by which of them owns it.
 * Only the ContactNotExistFragment variant shows the phone number. setData replaces the list,
 * redraws it and then tells the owning fragment whether to show its empty view.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.fragment.contact.ContactExistFragment;
import com.nornerel.maxim.view.fragment.contact.ContactNotExistFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in the constructor and replaced by setData; getItemCount reads its size, so it must be
     * non-null before the list is drawn.
     */
    private ArrayList<UserContact> userContacts;

    private Fragment fragment;

    public ContactAdapter(Fragment fragment, ArrayList<UserContact> userContacts) {
        this.fragment = fragment;
        this.userContacts = userContacts;
    }

    public void setData(ArrayList<UserContact> userContacts) {
        this.userContacts = userContacts;
        notifyDataSetChanged();

        // The empty-view call is made only from setData, not from the constructor, so the initial
        // list does not toggle it. A fragment of any other type gets no call. An empty list passes
        // true and any other size passes false.
        if (fragment instanceof ContactNotExistFragment) {
            if (userContacts.size() == 0) {
                ((ContactNotExistFragment) fragment).showEmptyView(true);
            } else {
                ((ContactNotExistFragment) fragment).showEmptyView(false);
            }
        } else if (fragment instanceof ContactExistFragment) {
            if (userContacts.size() == 0) {
                ((ContactExistFragment) fragment).showEmptyView(true);
            } else {
                ((ContactExistFragment) fragment).showEmptyView(false);
            }
        }
    }

    /**
     * Returns the item at that position in the list currently held, so positions must come from
     * the latest data.
     */
    public UserContact getItem(int position) {
        return userContacts.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contact_column, parent, false);
        return new ContactViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolders viewHolders = (ContactViewHolders) holder;
        UserContact userContact = userContacts.get(position);
        viewHolders.name_textView.setText(userContact.getName());
        // The phone row is set visible or gone on every bind so that a recycled row matches the
        // owning fragment.
        if (fragment instanceof ContactNotExistFragment) {
            viewHolders.phoneNumber_textView.setVisibility(View.VISIBLE);
            viewHolders.phoneNumber_textView.setText(userContact.getPhone());
        } else {
            viewHolders.phoneNumber_textView.setVisibility(View.GONE);
        }
        ImageFileLoader.displayImage(userContact.getProfileImage(), viewHolders.profile_imageView, 2);
    }

    @Override
    public int getItemCount() {
        return userContacts.size();
    }

    private class ContactViewHolders extends RecyclerView.ViewHolder {
        private TextView name_textView;
        private TextView phoneNumber_textView;
        private CircleImageView profile_imageView;

        ContactViewHolders(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.item_name_textView);
            phoneNumber_textView = itemView.findViewById(R.id.item_phoneNumber_textView);
            profile_imageView = itemView.findViewById(R.id.item_profile_imageView);
        }
    }
}
