/*
 * Shows the checklist items from the appointment passed in the arguments, one line item per item,
 * and records each tick or untick on the matching VacantChecklist. Unticking an item opens a
 * reason popup. Tapping a reason opens an input dialog prefilled with that reason. The shared
 * checklist field holds the item most recently matched, and the public addReason,
 * editReason(String) and undoUncheckAction act on that item. Once no item is left at status -1,
 * the ready button gets its click listener. Tapping it posts every item to the server and, on
 * success, hands the appointment with refreshed schedule data to VPHomeFragment's time-slot view.
 */
package com.nornerel.maxim.view.fragment.home.Community.VacantPossession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VacantAppointment;
import com.nornerel.maxim.entity.nornerel.VacantChecklist;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.LineItem.LineItemChecklist;
import com.nornerel.maxim.view.mediator.PopupWindow.PopupWindowReason;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class VPChecklistFragment extends BaseFragment {

    // variable
    private ArrayList<VacantChecklist> checklists = new ArrayList<>();
    /**
     * Item matched by the latest tick, untick or reason tap. The public reason methods and
     * undoUncheckAction read it, so one of those actions must have run first or it is still null.
     */
    private VacantChecklist checklist;

    /**
     * Parent used to move on to the time-slot step. It must be set through setFragment before a
     * successful submit reaches showTimeSlotView.
     */
    private VPHomeFragment fragment;
    private VacantAppointment vacantAppointment;

    // UI
    private View mainView;
    private View shadow_view;
    private PopupWindowReason popupWindowReason;
    private LinearLayout content_linearLayout;
    private Button ready_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vp_checklist, container, false);
        initView();
        if (getArguments() != null) {
            // The appointment arrives under the same "vp_appointment_extra" key VPHomeFragment
            // uses. Its items are copied into checklists, and each row is wired to this fragment
            // for clicks and to the shared radio listener.
            vacantAppointment = (VacantAppointment) getArguments().getSerializable("vp_appointment_extra");
            for (VacantChecklist vacantChecklist : vacantAppointment.getChecklists()) {
                checklists.add(vacantChecklist);
                content_linearLayout.addView(new LineItemChecklist(context, vacantChecklist, this, onCheckedChangeListener));
            }
        }
        // Checked once after building, so an empty list, or one whose items all arrive already
        // answered, enables the ready button straight away.
        enableNext();
        return mainView;
    }

    private void initView() {
        shadow_view = mainView.findViewById(R.id.checklist_shadow_view);
        content_linearLayout = mainView.findViewById(R.id.checklist_content_linearLayout);

        ready_button = mainView.findViewById(R.id.checklist_ready_button);

        // A single popup is built here and reused for every untick.
        popupWindowReason = new PopupWindowReason(context, this);
    }

    public void setFragment(VPHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while ClickUtil reports that another click event is still running.
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.checklist_ready_button:
                submitVPChecklist();
                break;
            case R.id.item_reason_textView:
                // The reason text view's tag carries the item ID of its row.
                int itemID = (int) v.getTag();
                editReason(itemID);
                break;
        }
    }

    /**
     * Each row's RadioGroup tag holds its item ID. Any checked ID other than the tick button,
     * including none, is handled as an untick.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedID) {
            if (checkedID == R.id.item_tick_radioButton) {
                int itemID = (int) radioGroup.getTag();
                checkAction(itemID);
            } else {
                int itemID = (int) radioGroup.getTag();
                uncheckAction(itemID);
            }
            // Rechecked after every change, so answering the last unanswered item enables the
            // ready button.
            enableNext();
        }
    };

    /**
     * If the item last unticked still has no reason, its row is ticked again. Setting the tick
     * fires the radio listener, which runs checkAction, restoring status 1 and clearing the
     * reason.
     */
    public void undoUncheckAction() {
        if (TextUtils.isEmpty(checklist.getReason())) {
            LineItemChecklist lineItemChecklist = content_linearLayout.findViewById(checklist.getItemID());
            lineItemChecklist.getTickRadioButton().setChecked(true);
        }
    }

    /**
     * The row is found by view ID, so each LineItemChecklist must carry its item ID as its view
     * ID. An ID with no matching item leaves checklist unchanged but still clears that row.
     */
    private void checkAction(int itemID) {
        for (VacantChecklist vacantChecklist : checklists) {
            if (vacantChecklist.getItemID() == itemID) {
                checklist = vacantChecklist;
                checklist.setStatus(1);
                checklist.setReason("");
                checklists.set(checklists.indexOf(checklist), checklist);
                break;
            }
        }
        LineItemChecklist lineItemChecklist = content_linearLayout.findViewById(itemID);
        lineItemChecklist.getReasonLinearLayout().setVisibility(View.GONE);
        lineItemChecklist.getReasonTextView().setText("");
    }

    /**
     * Sets status 0 at once. The reason is not required here; it arrives later through addReason,
     * and the popup is shown over the whole main view.
     */
    private void uncheckAction(int itemID) {
        for (VacantChecklist vacantChecklist : checklists) {
            if (vacantChecklist.getItemID() == itemID) {
                checklist = vacantChecklist;
                checklist.setStatus(0);
                checklists.set(checklists.indexOf(checklist), checklist);
                popupWindowReason.showPopupWindow(mainView);
                break;
            }
        }
    }

    /**
     * Remembers the item so that editReason(String) later updates the same one.
     */
    private void editReason(int itemID) {
        for (VacantChecklist vacantChecklist : checklists) {
            if (vacantChecklist.getItemID() == itemID) {
                checklist = vacantChecklist;
                AlertDialogBuilder.VPInputDialog(context, this, vacantChecklist.getReason());
                break;
            }
        }
    }

    /**
     * Stores the reason on the current item, then makes its reason row visible with the text.
     */
    public void addReason(String reason) {
        checklist.setReason(reason);
        checklists.set(checklists.indexOf(checklist), checklist);

        LineItemChecklist lineItemChecklist = content_linearLayout.findViewById(checklist.getItemID());
        lineItemChecklist.getReasonLinearLayout().setVisibility(View.VISIBLE);
        lineItemChecklist.getReasonTextView().setText(reason);
    }

    /**
     * Unlike addReason, only replaces the text and leaves the reason row's visibility as it is.
     */
    public void editReason(String reason) {
        checklist.setReason(reason);
        checklists.set(checklists.indexOf(checklist), checklist);

        LineItemChecklist lineItemChecklist = content_linearLayout.findViewById(checklist.getItemID());
        lineItemChecklist.getReasonTextView().setText(reason);
    }

    /**
     * Any item still at status -1 stops the method. For example, statuses 1, 0, -1 return early;
     * after the third is ticked, 1, 0, 1 enable the button. Nothing in this class removes the
     * listener afterwards.
     */
    private void enableNext() {
        // the ready button is enabled only once every item has been answered
        for (VacantChecklist vacantChecklist : checklists) {
            if (vacantChecklist.getStatus() == -1) {
                return;
            }
        }
        ready_button.setBackgroundColor(ContextCompat.getColor(context, R.color.burnt_sienna_v3));
        ready_button.setTextColor(ContextCompat.getColor(context, R.color.white));
        ready_button.setOnClickListener(this);
    }

    /**
     * Shows the shadow overlay laid over the checklist layout; hideShadowBackground reverses it.
     */
    public void showShadowBackground() {
        shadow_view.setVisibility(View.VISIBLE);
    }

    public void hideShadowBackground() {
        shadow_view.setVisibility(View.GONE);
    }

    private void submitVPChecklist() {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        // Each item becomes one map with the keys no, name, reason and status. For example, item 3
        // unticked with reason "Leaking tap" becomes {"no":3, "name":…, "reason":"Leaking tap",
        // "status":0}.
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        for (VacantChecklist vacantChecklist : checklists) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("no", vacantChecklist.getItemID());
            map.put("name", vacantChecklist.getName());
            map.put("reason", vacantChecklist.getReason());
            map.put("status", vacantChecklist.getStatus());
            arrayList.add(map);
        }
        JSONArray jsonArray = new JSONArray(arrayList);
        String groupID = GroupManager.getSelectedGroup().getGroupID();
        RequestApi.getInstance().vpChecklistSubmit(context, token, credential, vacantAppointment.getVacantID(), jsonArray, groupID, new ApiRequestListener<String>() {
            private AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The loading dialog is kept in a field so that both completion and error can
                // dismiss it.
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(VPChecklistFragment.this.context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_vp ", "show vp checklist submit response " + response);
                alertDialog.dismiss();
                StringToJson json = new StringToJson(response);
                // On success, the schedule fields from the response are copied onto the
                // appointment from the arguments, keeping its checklist, before it is passed on
                // under the same key. When getStatus is false, only the dialog closes and the user
                // stays on the checklist.
                if (json.getStatus()) {
                    VacantAppointment vacantTimeSlot = json.getVacantTimeSlot();
                    if (vacantTimeSlot != null) {
                        vacantAppointment.setTimeSlots(vacantTimeSlot.getTimeSlots());
                        vacantAppointment.setCloseDay(vacantTimeSlot.getCloseDay());
                        vacantAppointment.setOffDates(vacantTimeSlot.getOffDates());
                        vacantAppointment.setAdvanceDay(vacantTimeSlot.getAdvanceDay());
                        vacantAppointment.setVpLastDayYear(vacantTimeSlot.getVpLastDayYear());
                        vacantAppointment.setVpLastDayMonth(vacantTimeSlot.getVpLastDayMonth());
                        vacantAppointment.setVpLastDayDay(vacantTimeSlot.getVpLastDayDay());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vp_appointment_extra", vacantAppointment);
                    fragment.showTimeSlotView(bundle);
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_vp ", "show vp checklist submit error " + StringToJson.getError(error));
                // An error leaves all state as it was, so the still-enabled ready button can
                // submit again.
                alertDialog.dismiss();
            }
        });
    }

}
