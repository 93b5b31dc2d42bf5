/*
 * Shows one scrolling list that mixes three kinds of pending request: payable facility bookings,
 * group transfer offers and group invitations. getItemViewType picks a layout code from each
 * element's class, onCreateViewHolder inflates the matching row and holder, and onBindViewHolder
 * fills that holder and wires its buttons. Button taps don't edit the list here. They pass the
 * item's ID or object to MainActivity for status updates and database lookups, or to the host
 * fragment when it is a StatusFragment for the summary view and the release dialog. setData must
 * run before the list is shown, since the count and every bind read the stored list.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;
import com.nornerel.maxim.entity.nornerel.GroupInvitation;
import com.nornerel.maxim.entity.nornerel.GroupTransferStatus;
import com.nornerel.maxim.manager.nornerel.FacilityBookingHistoryPayableManager;
import com.nornerel.maxim.manager.nornerel.GroupTypeMananger;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.status.StatusFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements of mixed classes. setData stores the caller's list itself, so later edits made by
     * the caller only appear after a notify call on this adapter.
     */
    private List<Object> requests;
    /**
     * Used to resolve string resources and as the context for the release-booking dialog.
     */
    private Context context;
    /**
     * Supplies the database handler for booking lookups and receives every accept, reject and
     * approve action.
     */
    private MainActivity mainActivity;
    /**
     * Only acted on when it is a StatusFragment; for any other fragment the view-booking and
     * release-booking taps do nothing.
     */
    private Fragment fragment;

    /**
     * View type codes returned by getItemViewType and switched on in both create and bind, so they
     * must stay distinct.
     */
    private static final int DESIGN_GROUPINVITATION = 1;
    private static final int DESIGN_FACILITYPAYABLE = 2;
    private static final int DESIGN_GROUPTRANSFER = 3;

    public RequestAdapter(Context context, MainActivity mainActivity, Fragment fragment) {
        this.context = context;
        this.mainActivity = mainActivity;
        this.fragment = fragment;
    }

    /**
     * Replaces the whole list and asks the RecyclerView to rebind every row.
     */
    public void setData(List<Object> requests) {
        this.requests = requests;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The default branch covers DESIGN_GROUPINVITATION and any other code, so an unexpected
        // type still gets an invitation row.
        switch (viewType) {
            case DESIGN_FACILITYPAYABLE: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_request_facilitypayable_column, viewGroup, false);
                return new FacilityPayableViewHolders(view);
            }
            case DESIGN_GROUPTRANSFER: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_request_grouptransfer_column, viewGroup, false);
                return new GroupTransferViewHolders(view);
            }
            default: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.list_request_groupinvitation_column, viewGroup, false);
                return new GroupInvitationViewHolders(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's own type is used rather than recomputed from the data; both come from
        // getItemViewType for this position, so they agree.
        int viewType = viewHolder.getItemViewType();
        Object data = requests.get(i);
        switch (viewType) {
            case DESIGN_FACILITYPAYABLE: {
                // This check passes whenever the type matches, because onCreateViewHolder built
                // this holder class for this type; it only guards the cast.
                if (viewHolder instanceof FacilityPayableViewHolders) {
                    FacilityPayableViewHolders holders = (FacilityPayableViewHolders) viewHolder;
                    final FacilityBookingHistoryPayable facilityBookingHistoryPayable1 = (FacilityBookingHistoryPayable) data;

                    // Start empty so that an empty time-slot array, or a parse failure before the
                    // first entry, leaves blank event text rather than null.
                    String eventDate = "";
                    String eventName = "";
                    String holderDetails = facilityBookingHistoryPayable1.getTimeSlot();
                    // The last time slot entry supplies the event date and name
                    try {
                        // The time slot field is parsed as a JSON array of objects with "date" and
                        // "type" keys. Bad JSON or a missing key throws JSONException, which is
                        // caught below and keeps whatever values were read from the entries before
                        // the error.
                        JSONArray jsonArray = new JSONArray(holderDetails);
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject holder_data = jsonArray.getJSONObject(x);
                            eventDate = holder_data.getString("date");
                            eventName = holder_data.getString("type");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String dateCreated = facilityBookingHistoryPayable1.getCreatedAt();
                    try {
                        String formattedDate = DateBuilder.getRequestDate(FormatUtil.stringToDate(dateCreated));
                        // The formatted date is split on single spaces and shown as the first
                        // three words on one line and the fourth below. For example, "w1 w2 w3 w4
                        // w5" shows "w1 w2 w3" over "w4". A result with fewer than four words
                        // throws an index error, which the catch handles.
                        String[] dates = formattedDate.split(" ");
                        holders.date_textView.setText(dates[0] + " " + dates[1] + " " + dates[2] + "\n" + dates[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This row kind's fallback wraps the raw created-at string in the
                        // status_colon format; the transfer and invitation rows show the raw
                        // string alone.
                        holders.date_textView.setText(context.getString(R.string.status_colon, dateCreated));
                    }

                    // The event name is the "type" of the last time slot parsed, or blank if none
                    // was parsed.
                    holders.eventName_textView.setText(context.getString(R.string.status_colon, eventName));
                    holders.bookingID_textView.setText(context.getString(R.string.status_colon, facilityBookingHistoryPayable1.getReservationNo()));

                    // The booking date comes from the creation timestamp, not from a time slot.
                    try {
                        holders.bookingDate_textView.setText(context.getString(R.string.status_colon, DateBuilder.getRequestFacilityBookingDate(FormatUtil.stringToDate(dateCreated))));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holders.bookingDate_textView.setText(context.getString(R.string.status_colon, dateCreated));
                    }
                    try {
                        // The event date comes from the last time slot; if it is blank or can't be
                        // converted, the catch shows it unformatted.
                        holders.eventDate_textView.setText(context.getString(R.string.status_colon, DateBuilder.getRequestFacilityBookingDate(FormatUtil.stringToDate(eventDate))));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holders.eventDate_textView.setText(context.getString(R.string.status_colon, eventDate));
                    }

                    // Listeners are set again on every bind because holders are recycled. Each one
                    // captures this row's item through a final local, so a reused row never acts
                    // on the previous item.
                    holders.viewBooking_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reloads the booking by ID from the local database instead of using
                            // the bound object, so the summary shows the stored record; if no
                            // record is found, the tap does nothing.
                            FacilityBookingHistoryPayable facilityBookingHistoryPayable =
                                    FacilityBookingHistoryPayableManager.getFacilityBookingHistoryPayable(
                                            mainActivity.myDBHandler(), facilityBookingHistoryPayable1.getID());
                            if (facilityBookingHistoryPayable != null) {
                                Fragment currentFragment = fragment;
                                if (currentFragment instanceof StatusFragment) {
                                    ((StatusFragment) currentFragment).showFacilitySummaryView(facilityBookingHistoryPayable);
                                }
                            }
                        }
                    });

                    holders.releaseBooking_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Fragment fragment1 = fragment;
                            if (fragment1 instanceof StatusFragment) {
                                // Passes only the booking ID; the dialog and StatusFragment carry
                                // out the release.
                                AlertDialogBuilder.ReleaseBookingDialog(
                                        context,
                                        (StatusFragment) fragment1,
                                        facilityBookingHistoryPayable1.getID());
                            }
                        }
                    });
                }
                break;
            }
            case DESIGN_GROUPTRANSFER: {
                if (viewHolder instanceof GroupTransferViewHolders) {
                    GroupTransferViewHolders holders = (GroupTransferViewHolders) viewHolder;

                    // This cast holds because getItemViewType returns DESIGN_GROUPTRANSFER only
                    // for GroupTransferStatus elements.
                    final GroupTransferStatus groupTransferStatus = (GroupTransferStatus) data;

                    String dateCreated = groupTransferStatus.getCreatedAt();
                    try {
                        String formattedDate = DateBuilder.getRequestDate(FormatUtil.stringToDate(dateCreated));
                        String[] dates = formattedDate.split(" ");
                        holders.date_textView.setText(dates[0] + " " + dates[1] + " " + dates[2] + "\n" + dates[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holders.date_textView.setText(dateCreated);
                    }

                    String type = "";
                    // Any type other than "temporary" is labelled as a buyer transfer in the
                    // message text.
                    if (groupTransferStatus.getType().equals("temporary")) {
                        // Lower-cased so the label reads naturally inside the sentence built by
                        // status_description_groupTransfer.
                        type = context.getString(R.string.status_tenantTransfer).toLowerCase();
                    } else {
                        type = context.getString(R.string.status_buyerTransfer).toLowerCase();
                    }
                    holders.message_textView.setText(context.getString(R.string.status_description_groupTransfer, type, groupTransferStatus.getGroupName()));

                    // Reject and accept differ only in the status string they send. The type
                    // decides whether MainActivity's temporary or permanent update is called, and
                    // a type that is neither makes the tap do nothing.
                    holders.reject_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (groupTransferStatus.getType()) {
                                case "temporary": {
                                    mainActivity.updateTemporaryTransferInvitation(groupTransferStatus.getID(), "rejected");
                                    break;
                                }
                                case "permanent": {
                                    mainActivity.updatePermanentTransferInvitation(groupTransferStatus.getID(), "rejected");
                                    break;
                                }
                            }
                        }
                    });

                    holders.accept_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (groupTransferStatus.getType()) {
                                case "temporary": {
                                    mainActivity.updateTemporaryTransferInvitation(groupTransferStatus.getID(), "approved");
                                    break;
                                }
                                case "permanent": {
                                    mainActivity.updatePermanentTransferInvitation(groupTransferStatus.getID(), "approved");
                                    break;
                                }
                            }
                        }
                    });
                }
                break;
            }
            case DESIGN_GROUPINVITATION: {
                if (viewHolder instanceof GroupInvitationViewHolders) {
                    GroupInvitationViewHolders holders = (GroupInvitationViewHolders) viewHolder;

                    // Invitation is the fallback type in getItemViewType, so every element not
                    // caught by the other two classes reaches this cast.
                    final GroupInvitation groupInvitation = (GroupInvitation) data;
                    ImageFileLoader.displayImage(groupInvitation.getInviterImage(), holders.profile_imageView, 2);

                    holders.inviterName_textView.setText(groupInvitation.getInviterName());
                    holders.message_textView.setText(context.getString(R.string.status_invitingYou, groupInvitation.getGroupName()));

                    String dateCreated = groupInvitation.getCreatedAt();
                    try {
                        String formattedDate = DateBuilder.getRequestDate(FormatUtil.stringToDate(dateCreated));
                        String[] dates = formattedDate.split(" ");
                        holders.date_textView.setText(dates[0] + " " + dates[1] + " " + dates[2] + "\n" + dates[3]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holders.date_textView.setText(dateCreated);
                    }

                    // Community groups show a single OK view; all other groups show accept and
                    // reject. Every visibility is set in both branches because a recycled holder
                    // may still carry the other branch's state.
                    if (groupInvitation.getType() != GroupTypeMananger.getCommunityType()) {
                        holders.reject_textView.setVisibility(View.VISIBLE);
                        holders.accept_textView.setVisibility(View.VISIBLE);
                        holders.ok_textView.setVisibility(View.GONE);
                    } else {
                        holders.reject_textView.setVisibility(View.GONE);
                        holders.accept_textView.setVisibility(View.GONE);
                        holders.ok_textView.setVisibility(View.VISIBLE);
                    }

                    holders.accept_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.updateGroupInvitation("approved", groupInvitation);
                        }
                    });

                    // OK sends the same "approved" status as accept, so acknowledging a community
                    // invitation approves it.
                    holders.ok_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.updateGroupInvitation("approved", groupInvitation);
                        }
                    });

                    // Rejection passes the whole invitation object to MainActivity, while
                    // transfers pass only an ID.
                    holders.reject_textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.updateGroupInvitation("rejected", groupInvitation);
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to setData, so setData must run before the
        // adapter is used.
        return requests.size();
    }

    /**
     * Classes are tested in a fixed order, with invitation as the fallback: a
     * FacilityBookingHistoryPayable gives 2, a GroupTransferStatus gives 3, and anything else
     * gives 1. Every element must therefore be one of the three entity classes, because any other
     * object would be cast to GroupInvitation during binding.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = requests.get(position);
        if (data instanceof FacilityBookingHistoryPayable) {
            return DESIGN_FACILITYPAYABLE;
        } else if (data instanceof GroupTransferStatus) {
            return DESIGN_GROUPTRANSFER;
        }
        return DESIGN_GROUPINVITATION;
    }

    /**
     * Holds the seven views of an invitation row, looked up once when the row is inflated so
     * binding doesn't search the layout again.
     */
    private class GroupInvitationViewHolders extends RecyclerView.ViewHolder {
        private CircleImageView profile_imageView;
        private TextView date_textView;
        private TextView inviterName_textView;
        private TextView message_textView;
        private TextView accept_textView;
        private TextView reject_textView;
        private TextView ok_textView;

        GroupInvitationViewHolders(View view) {
            super(view);
            profile_imageView = view.findViewById(R.id.item_profile_imageView);
            date_textView = view.findViewById(R.id.item_date_textView);
            inviterName_textView = view.findViewById(R.id.item_inviterName_textView);
            message_textView = view.findViewById(R.id.item_message_textView);
            accept_textView = view.findViewById(R.id.item_accept_textView);
            reject_textView = view.findViewById(R.id.item_reject_textView);
            ok_textView = view.findViewById(R.id.item_ok_textView);
        }
    }

    /**
     * Views of a booking row; the view-booking and release-booking TextViews act as buttons.
     */
    private class FacilityPayableViewHolders extends RecyclerView.ViewHolder {
        private TextView date_textView;
        private TextView eventName_textView;
        private TextView bookingID_textView;
        private TextView bookingDate_textView;
        private TextView eventDate_textView;
        private TextView viewBooking_textView;
        private TextView releaseBooking_textView;

        FacilityPayableViewHolders(View view) {
            super(view);
            date_textView = view.findViewById(R.id.item_date_textView);
            eventName_textView = view.findViewById(R.id.item_eventName_textView);
            bookingID_textView = view.findViewById(R.id.item_bookingID_textView);
            bookingDate_textView = view.findViewById(R.id.item_bookingDate_textView);
            eventDate_textView = view.findViewById(R.id.item_eventDate_textView);
            viewBooking_textView = view.findViewById(R.id.item_viewBooking_textView);
            releaseBooking_textView = view.findViewById(R.id.item_releaseBooking_textView);
        }
    }

    /**
     * A transfer row has no image or OK view, only the date, the message and the two action views.
     */
    private class GroupTransferViewHolders extends RecyclerView.ViewHolder {
        private TextView date_textView;
        private TextView message_textView;
        private TextView accept_textView;
        private TextView reject_textView;

        GroupTransferViewHolders(View view) {
            super(view);
            date_textView = view.findViewById(R.id.item_date_textView);
            message_textView = view.findViewById(R.id.item_message_textView);
            accept_textView = view.findViewById(R.id.item_accept_textView);
            reject_textView = view.findViewById(R.id.item_reject_textView);
        }
    }
}
