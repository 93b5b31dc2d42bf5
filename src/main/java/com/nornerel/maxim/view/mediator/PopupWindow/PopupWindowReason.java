/*
 * Shows a bottom sheet of reasons for a vacant-possession checklist item, dimming the screen while
 * it is open. Three preset buttons pass their label text to fragment.addReason, Others opens a
 * text-input dialog, and Cancel just closes. The isOthers flag links onClick to the dismiss
 * listener: it is cleared on each show and set only by Others. On every dismissal the listener
 * hides the shadow and calls undoUncheckAction unless Others was chosen, including after a preset
 * reason has been added.
 */
package com.nornerel.maxim.view.mediator.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.home.Community.VacantPossession.VPChecklistFragment;

public class PopupWindowReason extends PopupWindow implements View.OnClickListener {

    private Context context;
    private VPChecklistFragment fragment;
    /**
     * Marks whether the current showing was closed through Others; it decides whether onDismiss
     * skips undoUncheckAction.
     */
    private boolean isOthers;

    public PopupWindowReason(Context context, VPChecklistFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_window_reason, null);

        Button item_notApplicable_button = layout.findViewById(R.id.item_notApplicable_button);
        Button item_postpone_button = layout.findViewById(R.id.item_postpone_button);
        Button item_inProgress_button = layout.findViewById(R.id.item_inProgress_button);
        Button item_others_button = layout.findViewById(R.id.item_others_button);
        Button item_cancel_button = layout.findViewById(R.id.item_cancel_button);

        // Each preset button's tag is its visible label read at construction, so the reason string
        // sent to addReason is whatever text the layout shows.
        item_notApplicable_button.setTag(item_notApplicable_button.getText());
        item_postpone_button.setTag(item_postpone_button.getText());
        item_inProgress_button.setTag(item_inProgress_button.getText());
        item_others_button.setTag(item_others_button.getText());

        item_notApplicable_button.setOnClickListener(this);
        item_postpone_button.setOnClickListener(this);
        item_inProgress_button.setOnClickListener(this);
        item_others_button.setOnClickListener(this);
        item_cancel_button.setOnClickListener(this);
        setContentView(layout);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Unlike the status sheets, a touch outside closes this sheet, and that dismissal also
        // runs the undo in onDismiss.
        setOutsideTouchable(true);
        update();
        ColorDrawable cd = new ColorDrawable(0);
        setBackgroundDrawable(cd);

        setAnimationStyle(R.style.AnimationFadeTheme);

        // The listener field is set by its initializer before this constructor body runs, so a
        // non-null listener is registered.
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void onClick(View v) {
        // While ClickUtil reports a click event running, the tap is ignored and the sheet stays
        // open.
        if(ClickUtil.isClickEventRunning()) {
            return;
        }
        switch(v.getId()) {
            case R.id.item_notApplicable_button:
            case R.id.item_postpone_button:
            case R.id.item_inProgress_button:
                // dismiss() below runs onDismiss with isOthers still false, so undoUncheckAction
                // follows addReason.
                fragment.addReason((String) v.getTag());
                dismiss();
                break;
            case R.id.item_others_button:
                // Must be set before dismiss(), because dismiss calls the listener straight away
                // and the listener reads this flag to skip the undo.
                isOthers = true;
                // The dialog opens with an empty initial string and receives the fragment to
                // report back to.
                AlertDialogBuilder.VPInputDialog(context, fragment, "");
                dismiss();
                break;
            case R.id.item_cancel_button:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void showPopupWindow(View view) {
        if(!this.isShowing()) {
            // Reset on each show so a previous Others choice does not suppress the undo for this
            // showing.
            isOthers = false;
            fragment.showShadowBackground();
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }else {
            dismiss();
        }
    }

    private OnDismissListener onDismissListener = new OnDismissListener() {

        @Override
        public void onDismiss() {
            // Matches showShadowBackground in showPopupWindow on every way the sheet can close.
            fragment.hideShadowBackground();
            if(!isOthers) {
                fragment.undoUncheckAction();
            }
        }
    };

}
