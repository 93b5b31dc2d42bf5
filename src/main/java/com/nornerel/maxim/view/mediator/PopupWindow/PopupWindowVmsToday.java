/*
 * Shows a status-filter menu of four tappable rows next to an item view and passes the chosen row
 * to the visitor fragment. A tap on any row calls filterVisitorCard with that row's view id and
 * dismisses the menu. showPopupWindow opens the menu over itemView's screen position, shifted 20
 * pixels left, or closes it when it is already showing. Taps are ignored while ClickUtil reports
 * an earlier click event still running.
 */
package com.nornerel.maxim.view.mediator.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.fragment.home.Community.Visitor.VisitorHomeFragment;

/**
 * Status filter for today's visitors, shown beside itemView.
 */
public class PopupWindowVmsToday extends PopupWindow implements View.OnClickListener {

    private VisitorHomeFragment fragment;

    private View itemView;

    public PopupWindowVmsToday(Context context, VisitorHomeFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // No parent is given, so the layout's root size attributes are dropped; WRAP_CONTENT is
        // set below.
        View layout = inflater.inflate(R.layout.popup_window_vms_today, null);

        TextView item_all_textView = layout.findViewById(R.id.item_all_textView);
        TextView item_arrived_textView = layout.findViewById(R.id.item_arrived_textView);
        TextView item_left_textView = layout.findViewById(R.id.item_left_textView);
        TextView item_cancelled_textView = layout.findViewById(R.id.item_cancelled_textView);

        // One listener serves every row; the switch in onClick picks the row by id.
        item_all_textView.setOnClickListener(this);
        item_arrived_textView.setOnClickListener(this);
        item_left_textView.setOnClickListener(this);
        item_cancelled_textView.setOnClickListener(this);
        setContentView(layout);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, the menu closes on a touch outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A colour value of 0 gives a transparent background behind the rows.
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
    }

    @Override
    public void onClick(View v) {
        // Returning here keeps the menu open and the filter unchanged.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }
        // The clicked view's id is the filter key; null keeps the text in the search box.
        switch(v.getId()) {
            case R.id.item_all_textView:
            case R.id.item_arrived_textView:
            case R.id.item_left_textView:
            case R.id.item_cancelled_textView:
                fragment.filterVisitorCard(v.getId(), null);
                dismiss();
                break;
            // Ids other than the four rows are ignored.
            default:
                break;
        }
    }

    /**
     * Called again while open, it closes the menu instead of reopening it.
     */
    public void showPopupWindow(View view) {
        if(!this.isShowing()) {
            int[] location = new int[2];
            // location receives itemView's top-left corner in screen pixels, x first.
            itemView.getLocationOnScreen(location);
            Point point = new Point();
            point.x = location[0];
            point.y = location[1];
            this.showAtLocation(view, Gravity.NO_GRAVITY, point.x-20, point.y);
        }else {
            dismiss();
        }
    }


}
