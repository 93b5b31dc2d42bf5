/*
 * Shows a one-button popup next to an item in the smart-marketing detail screen, and the button
 * asks the fragment to download the image. The constructor inflates popup_window_download,
 * attaches this class as the button's listener, and makes the window transparent, content-sized
 * and dismissable. showPopupWindow opens the popup below and to the left of itemView, or closes it
 * if it is already showing.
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
import android.widget.Button;
import android.widget.PopupWindow;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.fragment.smartmarketing.SmartMarketingDetailOneFragment;

public class PopupWindowDownload extends PopupWindow implements View.OnClickListener {

    private SmartMarketingDetailOneFragment fragment;

    /**
     * Anchor whose on-screen position is read each time the popup is shown.
     */
    private View itemView;

    public PopupWindowDownload(Context context, SmartMarketingDetailOneFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_download, null);

        Button item_download_button = layout.findViewById(R.id.item_download_button);
        item_download_button.setOnClickListener(this);
        setContentView(layout);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background set below lets touches outside the popup and the back key
        // dismiss it.
        update();
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap while ClickUtil reports a click event in progress, and the popup stays
        // up.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }
        // The only wired view is the download button, so other ids do nothing.
        if(v.getId() == R.id.item_download_button) {
            fragment.downloadImage();
            dismiss();
        }
    }

    public void showPopupWindow(View view) {
        if(!this.isShowing()) {
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            Point point = new Point();
            point.x = location[0];
            point.y = location[1];
            // Offset from the anchor's top-left is (-20, +50) px, so itemView at (300, 120) puts
            // the popup at (280, 170), just under the item's top edge.
            this.showAtLocation(view, Gravity.NO_GRAVITY, point.x-20, point.y+50);
        }else {
            dismiss();
        }
    }


}
