/*
 * Anchored two-entry menu for the facility home screen: one entry opens the booking history and
 * the other starts project selection, both through the fragment. The constructor inflates
 * popup_window_facility, routes both entries to onClick, and configures a transparent,
 * content-sized window that closes on an outside touch or the back key. showPopupWindow places the
 * menu at itemView's screen position, or closes it when it is already open, and each handled click
 * calls the fragment and then dismisses.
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
import com.nornerel.maxim.view.fragment.home.Community.Facility.FacilityHomeFragment;

public class PopupWindowFacility extends PopupWindow implements View.OnClickListener {

    private FacilityHomeFragment fragment;

    /**
     * Anchor view; its screen location is sampled on every show, not stored.
     */
    private View itemView;

    public PopupWindowFacility(Context context, FacilityHomeFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_facility, null);

        TextView item_bookingHistory_textView = layout.findViewById(R.id.item_bookingHistory_textView);
        TextView item_chooseProject_textView = layout.findViewById(R.id.item_chooseProject_textView);

        item_bookingHistory_textView.setOnClickListener(this);
        item_chooseProject_textView.setOnClickListener(this);
        setContentView(layout);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Width, height and dismissal flags are all set before the first show, so they apply when
        // showAtLocation runs.
        update();
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
    }

    @Override
    public void onClick(View v) {
        // While ClickUtil reports a click event in progress, the tap does nothing and the menu is
        // left open.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }
        // Each case calls the fragment before dismiss, so the fragment acts while the menu is
        // still on screen.
        switch(v.getId()) {
            case R.id.item_bookingHistory_textView:
                fragment.showBookingHistoryView();
                dismiss();
                break;
            case R.id.item_chooseProject_textView:
                fragment.chooseProject();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Toggle entry point: a repeated call on an open menu closes it.
     */
    public void showPopupWindow(View view) {
        if(!this.isShowing()) {
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            Point point = new Point();
            point.x = location[0];
            point.y = location[1];
            // The x offset of -20 moves the menu 20 px left of the item; for example, an item at
            // (400, 90) opens the menu at (380, 90).
            this.showAtLocation(view, Gravity.NO_GRAVITY, point.x-20, point.y);
        }else {
            dismiss();
        }
    }


}
