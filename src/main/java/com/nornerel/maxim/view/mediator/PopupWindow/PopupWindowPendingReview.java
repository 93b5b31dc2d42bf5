/*
 * Shows a full-width bottom sheet on the defect details screen that lets the user set one of two
 * statuses or go back, dimming the screen behind it while open. The constructor tags the two
 * status buttons with the strings passed to changeStatus, wires all three buttons, and sets a fade
 * animation and a dismiss listener. showPopup turns on the activity's shadow and opens the sheet
 * at the bottom, and every later dismissal runs through onDismissListener, which turns the shadow
 * off again.
 */
package com.nornerel.maxim.view.mediator.PopupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nornerel.maxim.R;
import com.nornerel.maxim.view.activity.DefectDetailsActivity;

public class PopupWindowPendingReview extends PopupWindow implements View.OnClickListener {

    /**
     * Both the status target and the owner of the shadow overlay.
     */
    private DefectDetailsActivity activity;

    public PopupWindowPendingReview(DefectDetailsActivity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_pending_review, null);

        Button item_pendingReview_button = layout.findViewById(R.id.item_pendingReview_button);
        Button item_cancel_button = layout.findViewById(R.id.item_cancel_button);
        Button item_back_button = layout.findViewById(R.id.item_back_button);

        // The tag strings are handed to changeStatus unchanged, so the buttons carry their status
        // codes and onClick needs no id-to-code mapping.
        item_pendingReview_button.setTag("S");
        item_cancel_button.setTag("D");

        item_pendingReview_button.setOnClickListener(this);
        item_cancel_button.setOnClickListener(this);
        item_back_button.setOnClickListener(this);
        setContentView(layout);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches do not close the sheet; it closes only through its buttons or the back
        // key, which works because the window is focusable.
        setOutsideTouchable(false);
        update();
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

        setAnimationStyle(R.style.AnimationFadeTheme);

        // onDismissListener is a field initializer, so it is already assigned when the constructor
        // body runs and is not null here.
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void onClick(View v) {
        // Unlike the anchored menus, these clicks are not checked against ClickUtil.
        switch(v.getId()) {
            case R.id.item_pendingReview_button:
            case R.id.item_cancel_button:
                activity.changeStatus((String) v.getTag());
                dismiss();
                break;
            case R.id.item_back_button:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showPopup(View view) {
        if(!this.isShowing()) {
            activity.showShadowBackground();
            // BOTTOM with zero offsets pins the full-width sheet to the bottom edge of the window.
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }else {
            dismiss();
        }
    }

    /**
     * Runs on every dismissal path (status button, back button, back key), so the
     * showShadowBackground call in showPopup is always matched by hideShadowBackground.
     */
    private OnDismissListener onDismissListener = new OnDismissListener() {

        @Override
        public void onDismiss() {
            activity.hideShadowBackground();
        }
    };

}
