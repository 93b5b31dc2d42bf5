/*
 * Shows noticeboard messages in a RecyclerView with subject, preview and publish date, marking
 * each row as favourite, unread or read. A long press reveals a row's favourite/undo and delete
 * buttons. A plain tap hides them when both are showing, and otherwise opens the detail view
 * through NoticeboardHomeFragment. Favourite toggles and detail opening pass the holder's current
 * adapter position to the fragment, and delete passes the item itself to a dialog. setData(int,
 * Noticeboard) writes one entry into the same list the adapter holds.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Noticeboard;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FontUtil;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.home.Community.Inbox.NoticeboardHomeFragment;

import java.util.ArrayList;
import java.util.Calendar;

//class -> for adapter
public class NoticeBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private NoticeboardHomeFragment fragment;
    /**
     * Held by reference, so the set(position, ...) overload changes the caller's list too.
     */
    private ArrayList<Noticeboard> noticeboards;

    public NoticeBoardAdapter(Context context, NoticeboardHomeFragment fragment, ArrayList<Noticeboard> noticeboards) {
        this.noticeboards = noticeboards;
        this.context = context;
        this.fragment = fragment;
    }

    public void setData(ArrayList<Noticeboard> noticeboards) {
        this.noticeboards = noticeboards;

        notifyDataSetChanged();
    }

    /**
     * Replaces a single entry in place but still redraws every row.
     */
    public void setData(int position, Noticeboard noticeboard) {
        this.noticeboards.set(position, noticeboard);
        notifyDataSetChanged();
    }

    public Noticeboard getItem(int position) {
        return this.noticeboards.get(position);
    }

    @Override
    public int getItemCount() {
        return this.noticeboards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_noticeboard_column, parent, false);
        return new NoticeBoardViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A non-recyclable holder keeps buttons revealed by a long press from showing up on
        // another position's row.
        viewHolder.setIsRecyclable(false);
        final NoticeBoardViewHolders holder = (NoticeBoardViewHolders) viewHolder;
        final Noticeboard noticeboard = this.noticeboards.get(position);

        holder.by_textView.setText(noticeboard.getSubject());
        holder.re_textView.setText(noticeboard.getPreviewMessage());

        // The publish date is parsed into a Calendar and then formatted for inbox display by
        // DateBuilder.
        Calendar cal = DateBuilder.getCalendar(noticeboard.getPublishedDate());
        holder.date_textView.setText(DateBuilder.getInboxDate_v2(cal.getTime()));

        // unread = 0
        // read = 1

        // not favourite = 0
        // favourite = 1

        if (noticeboard.getFavourite() == 1) {
            // Favourite is checked first and wins over read state: a favourite shows the undo
            // button, a star and a regular-weight subject even if read is 0.
            holder.favouriteUndo_imageView.setImageResource(R.drawable.button_undo);
            holder.favouriteUndo_textView.setText(R.string.inbox_undo);

            holder.unreadFavourite_imageView.setImageResource(R.drawable.image_ministar);
            holder.unreadFavourite_imageView.setVisibility(View.VISIBLE);
            FontUtil.setFiraSansRegular(context, holder.by_textView);
        } else if (noticeboard.getRead() == 0 && noticeboard.getFavourite() == 0) {
            // Unread non-favourites get the favourite button, a red dot and a bold subject.
            holder.favouriteUndo_imageView.setImageResource(R.drawable.button_favourite);
            holder.favouriteUndo_textView.setText(R.string.inbox_favourite);

            holder.unreadFavourite_imageView.setImageResource(R.drawable.image_reddot);
            holder.unreadFavourite_imageView.setVisibility(View.VISIBLE);
            FontUtil.setFiraSansBold(context, holder.by_textView);

        } else {
            holder.favouriteUndo_imageView.setImageResource(R.drawable.button_favourite);
            holder.favouriteUndo_textView.setText(R.string.inbox_favourite);

            // INVISIBLE rather than GONE keeps the indicator's space in the layout for read
            // non-favourites.
            holder.unreadFavourite_imageView.setVisibility(View.INVISIBLE);
            FontUtil.setFiraSansRegular(context, holder.by_textView);
        }

        holder.favouriteUndo_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direction comes from the flag captured at bind time: 0 adds a favourite, and
                // any other value removes it. getAdapterPosition gives the row's current position
                // rather than the one it was bound at.
                if (noticeboard.getFavourite() == 0) {
                    fragment.addFavouriteNoticeBoard(true, holder.getAdapterPosition());
                } else {
                    fragment.addFavouriteNoticeBoard(false, holder.getAdapterPosition());
                }
            }
        });

        holder.delete_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the item itself rather than its position.
                AlertDialogBuilder.DeleteInboxDialog(context, fragment, noticeboard);
            }
        });

        // Returning true consumes the long press, so the click listener below does not also fire
        // for it.
        holder.main_relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                holder.favouriteUndo_linearLayout.setVisibility(View.VISIBLE);
                holder.delete_linearLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });

        holder.main_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only closes the buttons when both are showing; otherwise it opens the
                // detail view and then redraws all rows.
                if (holder.delete_linearLayout.getVisibility() == View.VISIBLE && holder.favouriteUndo_linearLayout.getVisibility() == View.VISIBLE) {
                    holder.delete_linearLayout.setVisibility(View.GONE);
                    holder.favouriteUndo_linearLayout.setVisibility(View.GONE);
                } else {
                    fragment.showDetailView(holder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Item IDs are positions, so an entry's ID changes whenever entries before it are added or
        // removed.
        return position;
    }

    //inner class -> noticeboard view holders
    private class NoticeBoardViewHolders extends RecyclerView.ViewHolder {
        private TextView by_textView;
        private TextView re_textView;
        private TextView date_textView;
        private TextView favouriteUndo_textView;
        private ImageView unreadFavourite_imageView;
        private ImageView favouriteUndo_imageView;
        private RelativeLayout main_relativeLayout;
        private LinearLayout delete_linearLayout;
        private LinearLayout favouriteUndo_linearLayout;

        NoticeBoardViewHolders(@NonNull View itemView) {
            super(itemView);
            by_textView = itemView.findViewById(R.id.item_by_textView);
            re_textView = itemView.findViewById(R.id.item_re_textView);
            date_textView = itemView.findViewById(R.id.item_date_textView);
            favouriteUndo_textView = itemView.findViewById(R.id.item_favouriteUndo_textView);
            unreadFavourite_imageView = itemView.findViewById(R.id.item_unreadFavourite_imageView);
            favouriteUndo_imageView = itemView.findViewById(R.id.item_favouriteUndo_imageView);
            main_relativeLayout = itemView.findViewById(R.id.item_main_relativeLayout);
            delete_linearLayout = itemView.findViewById(R.id.item_delete_linearLayout);
            favouriteUndo_linearLayout = itemView.findViewById(R.id.item_favouriteUndo_linearLayout);
        }
    }
}
