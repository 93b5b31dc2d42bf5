/*
 * Turns touch events on a RecyclerView into row click and long-press callbacks without taking
 * those events from the rows. The RecyclerView passes each event to onInterceptTouchEvent, which
 * feeds a GestureDetector. The detector's result marks a tap. Long presses arrive through the
 * detector's own callback, which uses the RecyclerView captured in the constructor.
 */
package com.nornerel.maxim.view.mediator;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on RecyclerView rows with the row's adapter position. The
 * position is -1 when the row is no longer bound, so listeners check for a negative value.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the up event of
                // a completed tap, which is the signal onInterceptTouchEvent uses to report a
                // click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found from the long-press event's own coordinates; pressing in a gap
                // between rows gives null and no callback.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only while a row is under the finger and a listener is set, so a
        // gesture whose down event lands between rows is never seen by it.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Rows keep their own touch handling
        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent never returns true, and RecyclerView only routes
     * events here after an intercept.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
