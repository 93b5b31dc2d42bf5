/*
 * Shows the visitor-status info menu with two entries: one opens an explanatory dialog and the
 * other switches the status fragment to the visitor history view. The constructor keeps the
 * context, because the dialog is built from it, then inflates popup_window_info, wires both
 * entries and sets up a transparent, dismissable window. showPopupWindow opens the menu below and
 * left of itemView, or closes it if it is already open, and onClick runs the chosen action before
 * dismissing.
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
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.status.StatusFragment;

public class PopupWindowInfo extends PopupWindow implements View.OnClickListener {

    private StatusFragment fragment;
    /**
     * Needed only to build the more-info dialog in onClick; the fragment is not used for that
     * entry.
     */
    private Context context;
    /**
     * Anchor view whose screen location is read on each show.
     */
    private View itemView;

    public PopupWindowInfo(Context context, StatusFragment fragment, View itemView) {
        this.context = context;
        this.fragment = fragment;
        this.itemView = itemView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_info, null);

        TextView item_moreInfo_textView = layout.findViewById(R.id.item_moreInfo_textView);
        TextView item_history_textView = layout.findViewById(R.id.item_history_textView);

        item_moreInfo_textView.setOnClickListener(this);
        item_history_textView.setOnClickListener(this);
        setContentView(layout);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The popup closes on an outside touch or the back key once the background below is set.
        update();
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
    }

    @Override
    public void onClick(View v) {
        // While ClickUtil reports a click event running, the tap is dropped and the menu stays
        // open.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }
        switch(v.getId()) {
            case R.id.item_moreInfo_textView:
                // The dialog is created from the stored context, not through the fragment.
                AlertDialogBuilder.VisitorStatusInfoDialog(context);
                dismiss();
                break;
            case R.id.item_history_textView:
                fragment.showVisitorHistoryView();
                dismiss();
                break;
            default:
                break;

        }
    }

    public void showPopupWindow(View view) {
        if(!this.isShowing()) {
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            Point point = new Point();
            point.x = location[0];
            point.y = location[1];
            // Offset (-20, +50) from the anchor, so an item at (500, 200) opens the menu at (480,
            // 250).
            this.showAtLocation(view, Gravity.NO_GRAVITY, point.x-20, point.y+50);
        }else {
            dismiss();
        }
    }


}
