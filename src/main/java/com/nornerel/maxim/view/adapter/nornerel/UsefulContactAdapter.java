/*
 * Lists useful contacts in two row styles, chosen by each contact's category. Category 1 gets a
 * management card with a phone number plus share and business-card buttons; any other category
 * gets a committee card with a role line. getItemViewType decides the style, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it from the same list position. The
 * business-card button hands the contact to the owning LibraryHomeFragment to display.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.UsefulContact;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.ShareUtil;
import com.nornerel.maxim.view.fragment.home.Community.Library.LibraryHomeFragment;

import java.util.ArrayList;

public class UsefulContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty so the list shows no rows before setData; setData then stores the caller's list
     * itself rather than a copy.
     */
    private ArrayList<UsefulContact> usefulContacts = new ArrayList<>();
    private Context context;
    /**
     * Typed as LibraryHomeFragment because its showViewerView is called directly when the
     * business-card button is tapped.
     */
    private LibraryHomeFragment fragment;

    /**
     * Category 1 maps to DESIGN_MANAGEMENT. The codes only need to match across getItemViewType,
     * create and bind.
     */
    private static final int DESIGN_MANAGEMENT = 1;
    private static final int DESIGN_COMMITTEE = 2;

    public UsefulContactAdapter(Context context, LibraryHomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setData(ArrayList<UsefulContact> usefulContacts) {
        this.usefulContacts = usefulContacts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any code other than DESIGN_MANAGEMENT falls through to the committee layout.
        switch (viewType) {
            case DESIGN_MANAGEMENT: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_usefulcontact_management_column, viewGroup, false);
                return new ManagementViewHolders(view);
            }
            default: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_usefulcontact_committee_column, viewGroup, false);
                return new CommitteeViewHolders(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int viewType = viewHolder.getItemViewType();
        // The contact is read once before the switch and made final so both click listeners can
        // capture it.
        final UsefulContact usefulContact = usefulContacts.get(i);
        switch (viewType) {
            case DESIGN_MANAGEMENT: {
                // This check passes whenever the type matches, because onCreateViewHolder built
                // this holder class for this type; it only guards the cast.
                if (viewHolder instanceof ManagementViewHolders) {
                    ManagementViewHolders holders = (ManagementViewHolders) viewHolder;

                    ImageFileLoader.displayImage(usefulContact.getProfile(), holders.profile_imageView, 3);
                    holders.title_textView.setText(usefulContact.getName());
                    holders.description_textView.setText(usefulContact.getPosition());
                    holders.contact_textView.setText(usefulContact.getPhone());

                    // Listeners are replaced on every bind, so a recycled row always acts on the
                    // contact it currently shows.
                    holders.share_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares plain text with the name, position and phone on three lines,
                            // such as "name\nposition\nphone".
                            ShareUtil.showShareOption(context, usefulContact.getName() + "\n" + usefulContact.getPosition() + "\n" + usefulContact.getPhone());
                        }
                    });
                    holders.businessCard_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.showViewerView(usefulContact);
                        }
                    });
                }
                break;
            }
            case DESIGN_COMMITTEE: {
                // Same guard as the management case, for the committee holder.
                if (viewHolder instanceof CommitteeViewHolders) {
                    CommitteeViewHolders holders = (CommitteeViewHolders) viewHolder;

                    // Committee rows show the role instead of the phone number and have no buttons
                    // to wire.
                    ImageFileLoader.displayImage(usefulContact.getProfile(), holders.profile_imageView, 3);
                    holders.name_textView.setText(usefulContact.getName());
                    holders.position_textView.setText(usefulContact.getPosition());
                    holders.role_textView.setText(usefulContact.getRole());
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return usefulContacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only category 1 gives a management row; 0, 2 or any other value gives a committee row.
        if (usefulContacts.get(position).getCategory() == 1) {
            return DESIGN_MANAGEMENT;
        } else {
            return DESIGN_COMMITTEE;
        }
    }

    /**
     * Views of a management row, looked up once when the row is inflated.
     */
    private class ManagementViewHolders extends RecyclerView.ViewHolder {
        private ImageView profile_imageView;
        private TextView title_textView;
        private TextView description_textView;
        private TextView contact_textView;
        private Button share_button;
        private Button businessCard_button;

        ManagementViewHolders(View view) {
            super(view);
            profile_imageView = view.findViewById(R.id.item_profile_imageView);
            title_textView = view.findViewById(R.id.item_title_textView);
            description_textView = view.findViewById(R.id.item_description_textView);
            contact_textView = view.findViewById(R.id.item_contact_textView);
            share_button = view.findViewById(R.id.item_share_button);
            businessCard_button = view.findViewById(R.id.item_businessCard_button);
        }
    }

    /**
     * Views of a committee row; there are no button views, so nothing here needs a listener.
     */
    private class CommitteeViewHolders extends RecyclerView.ViewHolder {
        private ImageView profile_imageView;
        private TextView name_textView;
        private TextView position_textView;
        private TextView role_textView;

        CommitteeViewHolders(View view) {
            super(view);
            profile_imageView = view.findViewById(R.id.item_profile_imageView);
            name_textView = view.findViewById(R.id.item_name_textView);
            position_textView = view.findViewById(R.id.item_position_textView);
            role_textView = view.findViewById(R.id.item_role_textView);
        }
    }
}
