/*
 * Lists contacts invited to a group, each with a profile picture, a name and a remove button, and
 * works with two owning fragments: the group-create invite screen and the group-info add-member
 * screen. setData swaps in the list, redraws, and tells the owning fragment whether to show its
 * empty view. The remove button asks that same fragment to remove the row, so removal goes through
 * the fragment's removeItem rather than through any change this adapter makes to its own list.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.fragment.group.GroupCreate.GroupCreateInviteMemberFragment;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoAddMemberFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InvitedMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The owning fragment. Only the two fragment types checked below receive empty-view and remove
     * callbacks; a fragment of any other type gets none.
     */
    private Fragment fragment;
    private ArrayList<UserContact> userContacts;

    private class InvitedMemberViewHolders extends RecyclerView.ViewHolder {
        private TextView name_textView;
        private CircleImageView profile_imageView;
        private ImageButton remove_imageButton;

        InvitedMemberViewHolders(@NonNull View view) {
            super(view);
            this.profile_imageView = view.findViewById(R.id.item_profile_imageView);
            this.name_textView = view.findViewById(R.id.item_name_textView);
            this.remove_imageButton = view.findViewById(R.id.item_remove_imageButton);
        }
    }

    public InvitedMemberAdapter(Fragment fragment) {
        this.userContacts = new ArrayList<>();
        this.fragment = fragment;
    }

    public void setData(ArrayList<UserContact> userContacts) {
        this.userContacts = userContacts;
        notifyDataSetChanged();
        // The empty-view toggle runs after notifyDataSetChanged and passes true only for an empty
        // list. For example, a list of three contacts calls showEmptyView(false).
        if (userContacts.size() == 0) {
            Fragment fragment = this.fragment;
            if (fragment instanceof GroupCreateInviteMemberFragment) {
                ((GroupCreateInviteMemberFragment) fragment).showEmptyView(true);
            } else if (fragment instanceof GroupInfoAddMemberFragment) {
                ((GroupInfoAddMemberFragment) fragment).showEmptyView(true);
            }
        } else {
            Fragment fragment = this.fragment;
            if (fragment instanceof GroupCreateInviteMemberFragment) {
                ((GroupCreateInviteMemberFragment) fragment).showEmptyView(false);
            } else if (fragment instanceof GroupInfoAddMemberFragment) {
                ((GroupInfoAddMemberFragment) fragment).showEmptyView(false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvitedMemberViewHolders(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_invitedmember_column, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        final InvitedMemberViewHolders holder = (InvitedMemberViewHolders) holder1;
        UserContact userContact = this.userContacts.get(position);
        ImageFileLoader.displayImage(userContact.getProfileImage(), holder.profile_imageView, 2);
        holder.name_textView.setText(userContact.getName());
        // A new listener is attached on every bind so that a recycled button never acts on a
        // previous row.
        holder.remove_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InvitedMemberAdapter.this.fragment instanceof GroupCreateInviteMemberFragment) {
                    ((GroupCreateInviteMemberFragment) InvitedMemberAdapter.this.fragment).removeItem(holder.getAdapterPosition());
                } else if (InvitedMemberAdapter.this.fragment instanceof GroupInfoAddMemberFragment) {
                    ((GroupInfoAddMemberFragment) InvitedMemberAdapter.this.fragment).removeItem(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.userContacts.size();
    }
}
