/*
 * Shows a small anchored menu over the accounting viewer with three entries that forward to the
 * fragment's share, print and print-setting actions and then close the menu. The constructor
 * inflates the same popup_window_library layout that PopupWindowLibrary uses, routes all three
 * entries to this class's onClick, and sets up a transparent, content-sized window that can be
 * dismissed. showPopupWindow opens it beside itemView, or closes it if it is already open, and
 * onClick sends the tapped entry back to the fragment.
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
import com.nornerel.maxim.view.fragment.home.Community.Accounting.AccountingViewerFragment;

public class PopupWindowAccounting extends PopupWindow implements View.OnClickListener {

    /**
     * Receives every menu action; it is kept for the whole life of the popup.
     */
    private AccountingViewerFragment fragment;

    /**
     * View whose screen position decides where the menu opens; it is read on each show, so the
     * menu follows the item if it has moved since construction.
     */
    private View itemView;

    public PopupWindowAccounting(Context context, AccountingViewerFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_library, null);

        TextView item_share_textView = layout.findViewById(R.id.item_share_textView);
        TextView item_print_textView = layout.findViewById(R.id.item_print_textView);
        TextView item_printSetting_textView = layout.findViewById(R.id.item_printSetting_textView);

        item_share_textView.setOnClickListener(this);
        item_print_textView.setOnClickListener(this);
        item_printSetting_textView.setOnClickListener(this);
        setContentView(layout);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input, so the back key closes it, and
        // outside-touchable closes it when the user taps elsewhere.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Colour 0 is fully transparent, so the layout keeps its own look while the window still
        // has a background, which outside-touch dismissal relies on in PopupWindow.
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
    }

    @Override
    public void onClick(View v) {
        // If ClickUtil reports a click event already running, the tap is ignored and the menu
        // stays open.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }
        switch(v.getId()) {
            case R.id.item_share_textView:
                fragment.share();
                dismiss();
                break;
            case R.id.item_print_textView:
                fragment.print();
                dismiss();
                break;
            case R.id.item_printSetting_textView:
                fragment.printSetting();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Works as a toggle: a second call while the menu is showing closes it instead of reopening
     * it.
     */
    public void showPopupWindow(View view) {
        if(!this.isShowing()) {
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            Point point = new Point();
            point.x = location[0];
            point.y = location[1];
            // NO_GRAVITY treats x and y as offsets from the window's top-left, which matches the
            // screen coordinates read above; for example, itemView at (300, 120) places the menu
            // corner at (280, 120), 20 px to the left.
            this.showAtLocation(view, Gravity.NO_GRAVITY, point.x-20, point.y);
        }else {
            dismiss();
        }
    }


}
