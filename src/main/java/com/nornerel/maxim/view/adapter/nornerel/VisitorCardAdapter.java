/*
 * Shows visitor cards in one of three row designs, chosen for the whole list by the type string
 * given to setData: today's visits with check-in and check-out times, upcoming visits with a visit
 * date, and past visits with dated check-in and check-out. getItemViewType maps that string to a
 * design code, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * branches on the same code. Within each design the visit's status picks the status icon and
 * decides which dates and times are shown, blanked or left raw. Date strings are parsed by
 * FormatUtil and formatted by DateBuilder, and the raw string is kept when that throws.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VisitorCard;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;

public class VisitorCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Design codes returned by getItemViewType, which RecyclerView hands back to
     * onCreateViewHolder and stores on each holder for onBindViewHolder.
     */
    private static final int DESIGN_TODAYVISITOR = 1;
    private static final int DESIGN_FUTUREVISITOR = 2;
    private static final int DESIGN_PASTVISITOR = 3;

    /**
     * Used only to read string resources while binding.
     */
    private Context context;
    private ArrayList<VisitorCard> visitorCards = new ArrayList<>();
    /**
     * Applies to every row at once and is read by getItemViewType. It must be non-null once there
     * are rows, since a switch on a null String throws NullPointerException.
     */
    private String currentType;

    public VisitorCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * List and type are always replaced together, so changing only the design still means passing
     * the list again. The full refresh rebinds every row, and a new type makes RecyclerView create
     * holders of the new design.
     */
    public void setData(ArrayList<VisitorCard> visitorCards, String currentType) {
        this.visitorCards = visitorCards;
        this.currentType = currentType;

        notifyDataSetChanged();
    }

    public VisitorCard getItem(int position) {
        return visitorCards.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // Any code other than future or past, DESIGN_TODAYVISITOR included, gets the today layout.
        switch (viewType) {
            case DESIGN_FUTUREVISITOR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_visitorcard_futurevisitor_column, parent, false);
                return new FutureVisitorViewHolders(view);
            case DESIGN_PASTVISITOR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_visitorcard_pastvisitor_column, parent, false);
                return new PastVisitorViewHolders(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_visitorcard_todayvisitor_column, parent, false);
                return new TodayVisitorViewHolders(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VisitorCard visitorCard = visitorCards.get(position);

        // Branches on the holder's own type, set when it was created. The instanceof checks keep a
        // holder of another class from being cast, and such a row is simply left unbound.
        switch (holder.getItemViewType()) {
            case DESIGN_TODAYVISITOR:
                if (holder instanceof TodayVisitorViewHolders) {
                    TodayVisitorViewHolders todayVisitorViewHolders = (TodayVisitorViewHolders) holder;

                    todayVisitorViewHolders.visitor_textView.setText(visitorCard.getName());
                    todayVisitorViewHolders.inviter_textView.setText(context.getString(R.string.visitor_invitedBy, visitorCard.getInviterName()));

                    // Raw values are kept when they cannot be parsed
                    String checkIn = visitorCard.getTimeIn();
                    String checkOut = visitorCard.getTimeOut();

                    // Both conversions share one try block. If time-in converts but time-out
                    // throws, check-in shows the formatted time and check-out keeps its raw
                    // string.
                    try {
                        checkIn = DateBuilder.getTime(FormatUtil.stringToDate(checkIn));
                        checkOut = DateBuilder.getTime(FormatUtil.stringToDate(checkOut));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Made visible again on every bind, because a recycled holder may have had the
                    // icon hidden by the default branch for an earlier card.
                    todayVisitorViewHolders.status_imageView.setVisibility(View.VISIBLE);
                    // The status must be non-null for this switch. Awaiting, absent and cancelled
                    // replace both times with R.string.empty, reached replaces only check-out, and
                    // left keeps both.
                    switch (visitorCard.getStatus()) {
                        case "awaiting":
                            if (true) {
                                todayVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_awaiting);
                                checkIn = context.getString(R.string.empty);
                                checkOut = context.getString(R.string.empty);
                            }
                            break;
                        case "reached":
                            if (true) {
                                todayVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_reached);
                                checkOut = context.getString(R.string.empty);
                            }
                            break;
                        case "left":
                            if (true) {
                                todayVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_left);
                            }
                            break;
                        case "absent":
                            if (true) {
                                todayVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_absent);
                                checkIn = context.getString(R.string.empty);
                                checkOut = context.getString(R.string.empty);
                            }
                            break;
                        case "cancelled":
                            if (true) {
                                todayVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_cancelled);
                                checkIn = context.getString(R.string.empty);
                                checkOut = context.getString(R.string.empty);
                            }
                            break;
                        default:
                            // An unknown status hides the icon while keeping its space (INVISIBLE,
                            // not GONE), and both times stay as parsed.
                            todayVisitorViewHolders.status_imageView.setVisibility(View.INVISIBLE);
                    }

                    // Each time is placed inside a formatted label resource, so a blanked time
                    // shows the R.string.empty text inside the label.
                    todayVisitorViewHolders.checkIn_textView.setText(context.getString(R.string.visitor_checkIn, checkIn));
                    todayVisitorViewHolders.checkOut_textView.setText(context.getString(R.string.visitor_checkOut, checkOut));
                }

                break;
            case DESIGN_FUTUREVISITOR:
                if (holder instanceof FutureVisitorViewHolders) {
                    FutureVisitorViewHolders futureVisitorViewHolders = (FutureVisitorViewHolders) holder;

                    futureVisitorViewHolders.visitor_textView.setText(visitorCard.getName());

                    String visitDate = visitorCard.getDateIn();

                    // If parsing throws, the raw date string is kept. An empty string from either
                    // path is then swapped for R.string.empty just below.
                    try {
                        visitDate = DateBuilder.getVisitorDate(FormatUtil.stringToDate(visitDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (visitDate.equals("")) {
                        visitDate = context.getString(R.string.empty);
                    }

                    futureVisitorViewHolders.visitDate_textView.setText(context.getString(R.string.visitor_visitDate, visitDate));
                    futureVisitorViewHolders.inviter_textView.setText(context.getString(R.string.visitor_invitedBy, visitorCard.getInviterName()));

                    futureVisitorViewHolders.status_imageView.setVisibility(View.VISIBLE);
                    switch (visitorCard.getStatus()) {
                        case "awaiting":
                            if (true) {
                                // Parses date-in again and compares it with the current time. A
                                // visit one hour ago is not after now and gets the awaiting icon,
                                // while one set for tomorrow shows no icon.
                                Date date = FormatUtil.stringToDate(visitorCard.getDateIn());
                                Date now = new Date();

                                if (!date.after(now)) {
                                    futureVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_awaiting);
                                } else {
                                    futureVisitorViewHolders.status_imageView.setVisibility(View.INVISIBLE);
                                }
                            }

                            break;
                        case "reached":
                            if (true) {
                                futureVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_reached);
                            }

                            break;
                        case "cancelled":
                            if (true) {
                                futureVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_cancelled);
                            }

                            break;
                        default:
                            // Statuses other than awaiting, reached and cancelled, left and absent
                            // included, leave the icon hidden.
                            futureVisitorViewHolders.status_imageView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case DESIGN_PASTVISITOR:
                if (holder instanceof PastVisitorViewHolders) {
                    PastVisitorViewHolders pastVisitorViewHolders = (PastVisitorViewHolders) holder;

                    pastVisitorViewHolders.visitor_textView.setText(visitorCard.getName());
                    pastVisitorViewHolders.inviter_textView.setText(context.getString(R.string.visitor_invitedBy, visitorCard.getInviterName()));

                    String visitDate_checkIn = visitorCard.getDateIn();
                    String visitDate_checkOut = visitorCard.getDateOut();

                    // Dates and times are converted in separate try blocks, so a date that fails
                    // to parse does not stop the times from being formatted. Within each block a
                    // failure on check-out leaves check-out raw while check-in stays converted.
                    try {
                        visitDate_checkIn = DateBuilder.getVisitorDate_v2(FormatUtil.stringToDate(visitDate_checkIn));
                        visitDate_checkOut = DateBuilder.getVisitorDate_v2(FormatUtil.stringToDate(visitDate_checkOut));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String time_checkIn = visitorCard.getTimeIn();
                    String time_checkOut = visitorCard.getTimeOut();

                    try {
                        time_checkIn = DateBuilder.getTime(FormatUtil.stringToDate(time_checkIn));
                        time_checkOut = DateBuilder.getTime(FormatUtil.stringToDate(time_checkOut));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    pastVisitorViewHolders.status_imageView.setVisibility(View.VISIBLE);
                    // Each line is later built as date followed by time. Left adds ", " after both
                    // dates, and no_checkout adds it after the check-in date and replaces the
                    // check-out date. Absent and cancelled replace both dates with R.string.empty
                    // and both times with "".
                    switch (visitorCard.getStatus()) {
                        case "absent":
                            if (true) {
                                pastVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_absent);
                                visitDate_checkIn = context.getString(R.string.empty);
                                visitDate_checkOut = context.getString(R.string.empty);
                                // With empty times the lines show only the R.string.empty text.
                                time_checkIn = "";
                                time_checkOut = "";
                            }

                            break;
                        case "left":
                            if (true) {
                                pastVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_left);

                                // The separator sits between date and time, so date "D" and time
                                // "T" become "D, T".
                                visitDate_checkIn += ", ";
                                visitDate_checkOut += ", ";
                            }

                            break;
                        case "cancelled":
                            if (true) {
                                pastVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_cancelled);
                                visitDate_checkIn = context.getString(R.string.empty);
                                visitDate_checkOut = context.getString(R.string.empty);
                                time_checkIn = "";
                                time_checkOut = "";
                            }

                            break;
                        case "no_checkout":
                            if (true) {
                                pastVisitorViewHolders.status_imageView.setImageResource(R.drawable.image_status_nocheckout);

                                visitDate_checkIn = visitDate_checkIn + ", ";
                                visitDate_checkOut = context.getString(R.string.empty);
                            }

                            break;
                        default:
                            // An unknown status hides the icon, and date and time are joined with
                            // no separator: "D" and "T" give "DT".
                            pastVisitorViewHolders.status_imageView.setVisibility(View.INVISIBLE);
                    }

                    // Concatenates the date and time parts as the status branch left them.
                    String checkInDateTime = visitDate_checkIn + time_checkIn;
                    String checkOutDateTime = visitDate_checkOut + time_checkOut;

                    pastVisitorViewHolders.checkIn_textView.setText(context.getString(R.string.visitor_checkIn, checkInDateTime));
                    pastVisitorViewHolders.checkOut_textView.setText(context.getString(R.string.visitor_checkOut, checkOutDateTime));
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return visitorCards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so every row gets the same design. A currentType other than today,
        // future or past falls back to the today design.
        switch (currentType) {
            case "today":
                return DESIGN_TODAYVISITOR;
            case "future":
                return DESIGN_FUTUREVISITOR;
            case "past":
                return DESIGN_PASTVISITOR;
            default:
                return DESIGN_TODAYVISITOR;
        }
    }

    /**
     * Caches the today layout's views once per holder.
     */
    private class TodayVisitorViewHolders extends RecyclerView.ViewHolder {

        private TextView visitor_textView, checkIn_textView, checkOut_textView, inviter_textView;
        private ImageView status_imageView;

        TodayVisitorViewHolders(@NonNull View itemView) {
            super(itemView);

            visitor_textView = itemView.findViewById(R.id.item_visitor_textView);
            checkIn_textView = itemView.findViewById(R.id.item_checkIn_textView);
            checkOut_textView = itemView.findViewById(R.id.item_checkOut_textView);
            inviter_textView = itemView.findViewById(R.id.item_inviter_textView);
            status_imageView = itemView.findViewById(R.id.item_status_imageView);
        }
    }

    /**
     * Caches the future layout's views, which include a visit date line in place of check-in and
     * check-out.
     */
    private class FutureVisitorViewHolders extends RecyclerView.ViewHolder {

        private TextView visitor_textView, visitDate_textView, inviter_textView;
        private ImageView status_imageView;

        FutureVisitorViewHolders(@NonNull View itemView) {
            super(itemView);

            visitor_textView = itemView.findViewById(R.id.item_visitor_textView);
            visitDate_textView = itemView.findViewById(R.id.item_visitDate_textView);
            inviter_textView = itemView.findViewById(R.id.item_inviter_textView);
            status_imageView = itemView.findViewById(R.id.item_status_imageView);
        }
    }

    /**
     * Looks up the same view ids as the today holder, but inside the past-visit layout.
     */
    private class PastVisitorViewHolders extends RecyclerView.ViewHolder {

        private TextView visitor_textView, checkIn_textView, checkOut_textView, inviter_textView;
        private ImageView status_imageView;

        PastVisitorViewHolders(@NonNull View itemView) {
            super(itemView);

            visitor_textView = itemView.findViewById(R.id.item_visitor_textView);
            checkIn_textView = itemView.findViewById(R.id.item_checkIn_textView);
            checkOut_textView = itemView.findViewById(R.id.item_checkOut_textView);
            inviter_textView = itemView.findViewById(R.id.item_inviter_textView);
            status_imageView = itemView.findViewById(R.id.item_status_imageView);
        }
    }
}
