/*
 * Shows a group's members in a RecyclerView as role section headers with member rows under them,
 * and connects each row's action area to dialogs for demoting, leaving, or acting on normal and
 * pending members. Two lists are supplied separately. setGroupMembersWithHeaderData gives the rows
 * actually displayed, where an entry with user ID "0" is a header. setGroupMembersData gives the
 * plain member list used for role counts and size checks. setGroup must be called before body rows
 * are bound, because the role logic reads the group's status, type and tenant status. Every click
 * first checks the trial preference and otherwise hands off to AlertDialogBuilder with the hosting
 * fragment.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.GroupMember;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.manager.nornerel.PreferenceManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.group.GroupInfo.GroupInfoHomeFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

//class -> for adapter
public class MemberInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Group group;
    /**
     * Rows as displayed, with headers interleaved; this list alone decides the item count, view
     * types and what each position binds.
     */
    private ArrayList<GroupMember> groupMembersWithHeader = new ArrayList<>();
    /**
     * Members without headers; the source for the role counts and for the size and admin checks in
     * the own-admin row.
     */
    private ArrayList<GroupMember> groupMembers = new ArrayList<>();
    private GroupInfoHomeFragment fragment;

    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int DESIGN_HEADER = 1;
    private static final int DESIGN_BODY = 2;

    /**
     * Per-role counts from the last setGroupMembersData call; a header whose role count is zero is
     * hidden.
     */
    private int totalAdmin,
            totalNormalMember,
            totalPendingMember;

    public MemberInfoAdapter(Context context, GroupInfoHomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Replaces the displayed rows and redraws every row. Header visibility reads the counts as
     * they stand at this moment, so member data set after this call only shows up on a later
     * redraw.
     */
    public void setGroupMembersWithHeaderData(ArrayList<GroupMember> groupMembersWithHeader) {
        this.groupMembersWithHeader = groupMembersWithHeader;

        notifyDataSetChanged();
    }

    /**
     * Recounts roles from zero each time; roles other than the three exact strings are not
     * counted. For example, ADMIN, NORMAL, NORMAL, PENDING gives 1, 2, 1. It does not notify the
     * adapter.
     */
    public void setGroupMembersData(ArrayList<GroupMember> groupMembers) {
        this.groupMembers = groupMembers;

        totalAdmin = 0;
        totalNormalMember = 0;
        totalPendingMember = 0;
        for (GroupMember groupMember : groupMembers) {
            switch (groupMember.getRole()) {
                case "ADMIN":
                    totalAdmin += 1;
                    break;
                case "NORMAL":
                    totalNormalMember += 1;
                    break;
                case "PENDING":
                    totalPendingMember += 1;
                    break;
            }
        }
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case DESIGN_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_memberinfo_header_column, parent, false);
                return new MemberInfoHeaderViewHolders(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_memberinfo_body_column, parent, false);
        return new MemberInfoBodyViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A non-recyclable holder keeps the listeners and visibility set here from being carried
        // over to another position's row.
        holder.setIsRecyclable(false);
        final GroupMember groupMember = groupMembersWithHeader.get(position);
        switch (holder.getItemViewType()) {
            case DESIGN_HEADER:
                if (holder instanceof MemberInfoHeaderViewHolders) {
                    MemberInfoHeaderViewHolders holders = (MemberInfoHeaderViewHolders) holder;
                    holders.memberRole_textView.setText(groupMember.getDisplayName());

                    // A header is hidden when its section is empty, matched by its exact label
                    // text. For example, with totalPendingMember 0, the "Group Member (Pending
                    // Response)" header is set to GONE. A header with any other label always stays
                    // visible.
                    if (((groupMember.getDisplayName().equals("Group Admin")) && (totalAdmin < 1))
                            || ((groupMember.getDisplayName().equals("Group Member (Active)")) && (totalNormalMember < 1))
                            || ((groupMember.getDisplayName().equals("Group Member (Pending Response)")) && (totalPendingMember < 1))) {
                        holders.memberRole_textView.setVisibility(View.GONE);
                    } else {
                        holders.memberRole_textView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case DESIGN_BODY:
                if (holder instanceof MemberInfoBodyViewHolders) {
                    MemberInfoBodyViewHolders holders = (MemberInfoBodyViewHolders) holder;

                    ImageFileLoader.displayImage(groupMember.getProfileImage(), holders.memberProfile_imageView, 2);
                    holders.memberProfile_imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the photo asks the fragment returned by
                            // fragment.getFragment() to open this member's profile.
                            fragment.getFragment().showProfileView(groupMember);
                        }
                    });
                    holders.memberName_textView.setText(groupMember.getDisplayName());

                    //setting of role label:
                    // ADMIN - can demote itself

                    switch (groupMember.getRole()) {
                        case "ADMIN":
                            // Only the signed-in user's own admin row gets an action; the rows of
                            // other admins hide the label.
                            if (ProfileManager.getProfile().getUserID().equals(groupMember.getUserID())) {
                                //group status 2 hides the action label
                                if (group.getStatus() != 2) {
                                    holders.action_textView.setVisibility(View.VISIBLE);
                                    // The label reads demote in a community group or when there is
                                    // more than one member. A sole member of a non-community group
                                    // sees delete instead, which matches the click handler's
                                    // leave-dialog branch.
                                    if (group.getType() == GroupTypeMananger.getCommunityType() || groupMembers.size() > 1) {
                                        holders.action_textView.setText(context.getString(R.string.groupinfo_demote));
                                    } else {
                                        holders.action_textView.setText(context.getString(R.string.delete));
                                    }
                                } else {
                                    holders.action_textView.setVisibility(View.GONE);
                                }

                                holders.action_relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (PreferenceManager.getTrialPreference(context)) {
                                            ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                                        } else {
                                            // Admins are recounted from groupMembers at click
                                            // time, skipping null roles; this local shadows the
                                            // totalAdmin field.
                                            int totalAdmin = 0;

                                            for (GroupMember member : groupMembers) {
                                                if ((member.getRole() != null && member.getRole().equals("ADMIN")))
                                                    totalAdmin++;
                                            }

                                            //sole member of a non-community group
                                            if (group.getType() != GroupTypeMananger.getCommunityType()
                                                    && groupMembers.size() <= 1) {
                                                // A sole member of a non-community group leaves
                                                // through the leave dialog. Otherwise, with one
                                                // admin or fewer, the user is told to promote
                                                // someone first; for example, 3 members with 1 admin
                                                // shows that message. With two or more admins the
                                                // demote dialog opens.
                                                AlertDialogBuilder.LeaveGroupDialog(context, fragment);
                                            } else if (totalAdmin <= 1) {
                                                AlertDialogBuilder.GeneralInfoDialog(context, "", context.getString(R.string.group_promoteBeforeDemote_message));
                                            } else {
                                                AlertDialogBuilder.DemoteMemberDialog(context, fragment);
                                            }
                                        }

                                    }
                                });
                            } else {
                                holders.action_textView.setVisibility(View.GONE);
                            }
                            break;
                        case "NORMAL":
                            // An admin viewing a normal member gets a clickable action area with
                            // no visible label. This needs tenant status ACTIVE or TEMPORARY and a
                            // group status other than 2. The click opens the normal-member dialog
                            // for that member.
                            if (fragment.isGroupAdmin(ProfileManager.getProfile().getUserID())
                                    && (group.getTenantStatus().equals("ACTIVE") || group.getTenantStatus().equals("TEMPORARY"))
                                    && group.getStatus() != 2) {
                                holders.action_textView.setVisibility(View.GONE);
                                holders.action_relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (PreferenceManager.getTrialPreference(context)) {
                                            ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                                        } else {
                                            AlertDialogBuilder.NormalMemberActionDialog(context, fragment, groupMember);
                                        }
                                    }
                                });
                            } else if (ProfileManager.getProfile().getUserID().equals(groupMember.getUserID())
                                    && group.getStatus() != 2) {
                                //normal member can leave
                                holders.action_textView.setVisibility(View.VISIBLE);
                                // Reached when the viewer is not shown the admin action for this
                                // row and the row is their own; they see a leave label that opens
                                // the leave dialog.
                                holders.action_textView.setText(context.getString(R.string.groupinfo_leave));
                                holders.action_relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (PreferenceManager.getTrialPreference(context)) {
                                            ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                                        } else {
                                            AlertDialogBuilder.LeaveGroupDialog(context, fragment);
                                        }
                                    }
                                });
                            } else {
                                // No label and no click listener here; the holder is not recycled,
                                // so no listener from another row can linger.
                                holders.action_textView.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            // Any role other than ADMIN or NORMAL, such as PENDING, lets an admin
                            // open the pending-member dialog. Unlike NORMAL, no tenant or group
                            // status check applies.
                            if (fragment.isGroupAdmin(ProfileManager.getProfile().getUserID())) {
                                holders.action_textView.setVisibility(View.GONE);
                                holders.action_relativeLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (PreferenceManager.getTrialPreference(context)) {
                                            ToastMaker.showToast(context, context.getString(R.string.general_accessDenied_message));
                                        } else {

                                            AlertDialogBuilder.PendingMemberActionDialog(context, fragment, groupMember);
                                        }
                                    }
                                });
                            } else {
                                holders.action_textView.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return groupMembersWithHeader.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose user ID is the string "0" is a header; every other row is a body row.
        if (groupMembersWithHeader.get(position).getUserID().equals("0")) {
            return DESIGN_HEADER;
        }
        return DESIGN_BODY;
    }

    //inner class -> member info header view holders
    private class MemberInfoHeaderViewHolders extends RecyclerView.ViewHolder {

        private TextView memberRole_textView;

        MemberInfoHeaderViewHolders(@NonNull View itemView) {
            super(itemView);
            // Header rows carry only the section label text.
            memberRole_textView = itemView.findViewById(R.id.item_memberRole_textView);
        }
    }

    //inner class -> member info body view holders
    private class MemberInfoBodyViewHolders extends RecyclerView.ViewHolder {
        private CircleImageView memberProfile_imageView;
        private TextView memberName_textView;
        private TextView action_textView;
        /**
         * Container whose click triggers the role-specific action; action_textView inside it only
         * shows or hides the label.
         */
        private RelativeLayout action_relativeLayout;

        MemberInfoBodyViewHolders(@NonNull View itemView) {
            super(itemView);
            memberProfile_imageView = itemView.findViewById(R.id.item_memberProfile_imageView);
            memberName_textView = itemView.findViewById(R.id.item_memberName_textView);
            action_textView = itemView.findViewById(R.id.item_action_textView);
            action_relativeLayout = itemView.findViewById(R.id.item_action_relativeLayout);
        }
    }
}
