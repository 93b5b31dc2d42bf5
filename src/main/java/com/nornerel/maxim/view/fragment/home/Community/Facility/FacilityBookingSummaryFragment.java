/*
 * Shows one facility booking's details, fees and actions. The parent must call setFragment and
 * then setupSummary after the view exists, because setupSummary writes into the views and reads
 * the parent's isFromHistory. setupSummary fills the fields, derives the fee lines from the
 * time-slot JSON, and picks the visible buttons from the status ID and from whether the screen was
 * opened from history. Pay now opens GatewayActivity with the reservation number, formatted total
 * and facility name, and onActivityResult reports the outcome. Cancel opens a confirmation dialog
 * that receives this fragment, and cancelBooking sends the cancellation request and then
 * navigates.
 */
package com.nornerel.maxim.view.fragment.home.Community.Facility;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.ClientSetting;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.manager.nornerel.ClientSettingManager;
import com.nornerel.maxim.manager.nornerel.CommunityManager;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.manager.nornerel.UserSettingManager;
import com.nornerel.maxim.paymentgateway.ipay88.Ipay88;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.util.ToastMaker;
import com.nornerel.maxim.util.api.ApiRequestListener;
import com.nornerel.maxim.util.api.RequestApi;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;
import paymentgateway.GatewayActivity;

public class FacilityBookingSummaryFragment extends BaseFragment {
    private View mainView;
    private MainActivity mainActivity;
    private FacilityHomeFragment fragment;

    private ImageButton back_imageButton;

    private TextView facilityName_textView;
    private TextView bookingDate_textView;
    private TextView status_textView;
    private TextView bookingNumber_textView;
    private TextView venue_textView;
    private TextView timeSlot_textView;
    private TextView bookedBy_textView;

    private TextView slotPrice_textView;
    private TextView amount_textView;
    private TextView totalBookingFee_textView;
    private TextView deposit_textView;
    private TextView slotRelease_textView;

    private TextView totalPayment_textView;

    private ImageView facility_imageView;

    private Button done_button;
    private Button cancel_button;
    private Button payLater_button;
    private Button payNow_button;

    /**
     * The booking on screen. It is null until setupSummary runs, and pay now and cancel both read
     * it.
     */
    private FacilityBookingHistory facilityBookingHistory;
    /**
     * Parsed from the booking's total string. It keeps its previous value, 0 at first, when
     * parsing fails.
     */
    private double totalPayment = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        mainView = inflater.inflate(R.layout.fragment_general_bookingsummary, viewGroup, false);
        mainActivity = (MainActivity) getActivity();
        initialView();
        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.bookingsummary_back_imageButton);
        back_imageButton.setOnClickListener(this);

        facilityName_textView = mainView.findViewById(R.id.bookingsummary_facilityName_textView);
        bookingDate_textView = mainView.findViewById(R.id.bookingsummary_bookingDate_textView);
        status_textView = mainView.findViewById(R.id.bookingsummary_status_textView);
        bookingNumber_textView = mainView.findViewById(R.id.bookingsummary_bookingNumber_textView);
        venue_textView = mainView.findViewById(R.id.bookingsummary_venue_textView);
        timeSlot_textView = mainView.findViewById(R.id.bookingsummary_timeSlot_textView);
        bookedBy_textView = mainView.findViewById(R.id.bookingsummary_bookedBy_textView);

        slotPrice_textView = mainView.findViewById(R.id.bookingsummary_slotPrice_textView);
        amount_textView = mainView.findViewById(R.id.bookingsummary_amount_textView);
        totalBookingFee_textView = mainView.findViewById(R.id.bookingsummary_totalBookingFee_textView);
        deposit_textView = mainView.findViewById(R.id.bookingsummary_deposit_textView);
        slotRelease_textView = mainView.findViewById(R.id.bookingsummary_slotRelease_textView);

        totalPayment_textView = mainView.findViewById(R.id.bookingsummary_totalPayment_textView);
        facility_imageView = mainView.findViewById(R.id.bookingsummary_facility_imageView);

        done_button = mainView.findViewById(R.id.bookingsummary_done_button);
        cancel_button = mainView.findViewById(R.id.bookingsummary_cancel_button);
        payLater_button = mainView.findViewById(R.id.bookingsummary_payLater_button);
        payNow_button = mainView.findViewById(R.id.bookingsummary_payNow_button);
        // All four buttons route to onClick, which switches on the view ID.
        done_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        payLater_button.setOnClickListener(this);
        payNow_button.setOnClickListener(this);
    }

    public void setFragment(FacilityHomeFragment fragment) {
        this.fragment = fragment;
    }

    // ================================ Start of Action ================================ //
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bookingsummary_back_imageButton:
                // Back, done and pay later all just return to the previous view. Pay later sends
                // nothing to the server.
                fragment.getFragment().showBackView();
                break;
            case R.id.bookingsummary_done_button:
                fragment.getFragment().showBackView();
                break;
            case R.id.bookingsummary_cancel_button:
                AlertDialogBuilder.CancelBookingDialog(context, this);
                break;
            case R.id.bookingsummary_payLater_button:
                fragment.getFragment().showBackView();
                break;
            case R.id.bookingsummary_payNow_button:
                ClientSetting clientSetting = ClientSettingManager.getClientSetting();
                // A null or empty backend post URL in the client settings means payment is not set
                // up, so an unavailable dialog is shown instead of the gateway.
                if (clientSetting.getIpay88BackendPostUrl() == null || clientSetting.getIpay88BackendPostUrl().equals("")) {
                    AlertDialogBuilder.paymentUnavailableDialog(context, fragment);
                } else {
                    setupPayment();
                }
                break;
        }
    }
    // ================================ End of Action ================================ //

    // ================================ Start of Setup Data ================================ //
    public void setupSummary(FacilityBookingHistory facilityBookingHistory) {
        this.facilityBookingHistory = facilityBookingHistory;

        facility_imageView.setImageResource(FacilityManager.getImageByTypeID(facilityBookingHistory.getFacilityTypeID()));
        facilityName_textView.setText(facilityBookingHistory.getFacilityName());
        // The manager writes the status text into status_textView itself, based on the status ID.
        FacilityManager.getBookingStatus(context, status_textView, facilityBookingHistory.getStatusID());
        bookingNumber_textView.setText(facilityBookingHistory.getReservationNo());
        bookedBy_textView.setText(facilityBookingHistory.getBookedBy());
        slotRelease_textView.setText(context.getString(R.string.bookingsummary_slotReleaseV2, facilityBookingHistory.getAdvancePaymentDay()));
        // Double.valueOf throws on null or non-numeric text. The catch leaves totalPayment at its
        // previous value.
        try {
            totalPayment = Double.valueOf(facilityBookingHistory.getTotal());
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalPayment_textView.setText(FormatUtil.twoDecimalFormat(totalPayment));
        // The check compares the formatted text rather than the number, so "free" means whatever
        // twoDecimalFormat prints as 0.00.
        if (totalPayment_textView.getText().toString().equals("0.00")) {
            totalPayment_textView.setTextColor(ContextCompat.getColor(context, R.color.silver_chalice_v6));
        } else {
            totalPayment_textView.setTextColor(ContextCompat.getColor(context, R.color.sunset_orange));
        }

        // Time slots are stored as a JSON string on the booking. The date and venue shown are
        // taken from the first slot only.
        ArrayList<FacilityTimeSlot> facilityTimeSlots = StringToJson.getFacilityTimeSlot(facilityBookingHistory.getTimeSlot());
        if (facilityTimeSlots.size() > 0) {
            bookingDate_textView.setText(DateBuilder.getFacilityBookingDate(FormatUtil.stringToDate(facilityTimeSlots.get(0).getDate())));
            venue_textView.setText(facilityTimeSlots.get(0).getVenue());
            for (int i = 0; i < facilityTimeSlots.size(); i++) {
                String start, end;
                // Each start and end is reformatted to a time. If parsing fails, the raw strings
                // are shown instead of dropping the slot.
                try {
                    start = DateBuilder.getTime(FormatUtil.stringToDate(facilityTimeSlots.get(i).getStart()));
                    end = DateBuilder.getTime(FormatUtil.stringToDate(facilityTimeSlots.get(i).getEnd()));
                } catch (Exception e) {
                    start = facilityTimeSlots.get(i).getStart();
                    end = facilityTimeSlots.get(i).getEnd();
                }
                // The first slot replaces any old text and later slots are appended. Two slots
                // therefore show as "start - end", a new line, then "start - end".
                if (i == 0) {
                    timeSlot_textView.setText(start + " - " + end);
                } else {
                    timeSlot_textView.append("\n" + start + " - " + end);
                }
            }
        } else {
            bookingDate_textView.setText(context.getString(R.string.empty));
            venue_textView.setText(context.getString(R.string.empty));
            timeSlot_textView.setText(context.getString(R.string.empty));
        }

        // When requirePayment is "1", the slot price is the per-slot charge and the booking fee is
        // that charge times the slot count. For example, a charge of "10" with 3 slots gives
        // 30.00. Otherwise all three lines show the booking total.
        if (facilityBookingHistory.getRequirePayment().equals("1")) {
            slotPrice_textView.setText(context.getString(R.string.currency_malaysia, facilityBookingHistory.getPaymentCharge()));
            totalBookingFee_textView.setText(context.getString(R.string.currency_malaysia, FormatUtil.twoDecimalFormat(Double.valueOf(facilityBookingHistory.getPaymentCharge()) * facilityTimeSlots.size())));
            deposit_textView.setText(context.getString(R.string.currency_malaysia, FormatUtil.twoDecimalFormat(Double.valueOf(facilityBookingHistory.getDepositCharge()))));
        } else {
            slotPrice_textView.setText(context.getString(R.string.currency_malaysia, facilityBookingHistory.getTotal()));
            totalBookingFee_textView.setText(context.getString(R.string.currency_malaysia, facilityBookingHistory.getTotal()));
            deposit_textView.setText(context.getString(R.string.currency_malaysia, facilityBookingHistory.getTotal()));
        }

        // Shows the number of booked slots, which is the same count used in the fee above.
        amount_textView.setText("" + facilityTimeSlots.size());

        if (fragment.isFromHistory()) {
            back_imageButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the toolbar layout keeps the button's space.
            back_imageButton.setVisibility(View.INVISIBLE);
        }

        // A status ID of "1" offers cancel and pay now. From history, cancel is styled as a
        // bordered button and pay later is hidden. For a new booking, cancel is filled grey and
        // pay later is shown.
        if (facilityBookingHistory.getStatusID().equals("1")) {
            done_button.setVisibility(View.GONE);
            cancel_button.setVisibility(View.VISIBLE);
            payNow_button.setVisibility(View.VISIBLE);
            if (fragment.isFromHistory()) {
                cancel_button.setBackground(ContextCompat.getDrawable(context, R.drawable.style_bordergrey_top_white));
                cancel_button.setTextColor(ContextCompat.getColor(context, R.color.theme));
                payLater_button.setVisibility(View.GONE);
            } else {
                cancel_button.setBackgroundColor(ContextCompat.getColor(context, R.color.silver_chalice_v6));
                cancel_button.setTextColor(ContextCompat.getColor(context, R.color.white));
                payLater_button.setVisibility(View.VISIBLE);
            }
        } else {
            if (!fragment.isFromHistory()) {
                // Any other status on a new booking shows the success dialog and a Done button.
                // From history, no action button is shown.
                AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_bookingSuccess_title), context.getString(R.string.general_bookingSuccess_message));
                done_button.setVisibility(View.VISIBLE);
            } else {
                done_button.setVisibility(View.GONE);
            }
            cancel_button.setVisibility(View.GONE);
            payLater_button.setVisibility(View.GONE);
            payNow_button.setVisibility(View.GONE);
        }
    }
    // ================================ End of Setup Data ================================ //

    // ================================ Start of Payment ================================ //
    private void setupPayment() {
        ClientSetting clientSetting = ClientSettingManager.getClientSetting();
        ProfileManager.getProfile();
        String referenceNo = facilityBookingHistory.getReservationNo();
        // The amount is the total parsed in setupSummary, sent as a two-decimal string.
        double amount = totalPayment;
        String totalAmount = FormatUtil.twoDecimalFormat(amount);
        String remark = facilityBookingHistory.getFacilityName();

        // Request code 88 must match the check in onActivityResult, or the result is ignored.
        startActivityForResult(new Intent(mainActivity, GatewayActivity.class)
                .putExtra(GatewayActivity.EXTRA_REFERENCE_NO, referenceNo)
                .putExtra(GatewayActivity.EXTRA_AMOUNT, totalAmount)
                .putExtra(GatewayActivity.EXTRA_DESCRIPTION, remark), 88);
    }
    // ================================ End of Payment ================================ //

    // ================================ Start of API ================================ //
    public void cancelBooking() {
        final String token = UserSettingManager.getUserSetting().getToken();
        final String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        final String bookingID = String.valueOf(facilityBookingHistory.getID());
        RequestApi.getInstance().facilityBookingCancel(context, token, credential, bookingID, new ApiRequestListener<String>() {
            // The dialog is created in onRequestStarted and dismissed in both outcomes, so the
            // request must start before either callback runs.
            private AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_facility ", "show cancel booking response " + response);
                alertDialog.dismiss();
                StringToJson stringToJson = new StringToJson(response);
                if (stringToJson.getStatus()) {
                    // On success, a booking opened from history returns to the history view, and a
                    // new booking goes back to the previous screen.
                    if (fragment.isFromHistory()) {
                        fragment.showBookingHistoryView();
                    } else {
                        fragment.getFragment().showBackView();
                    }
                } else {
                    // If the server rejects the request, its message is shown and the summary
                    // stays open.
                    ToastMaker.showToast(context, stringToJson.getMessage());
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_facility ", "show cancel booking error " + StringToJson.getError(error));
                alertDialog.dismiss();
                ToastMaker.showToast(context, StringToJson.getError(error));
            }
        });
    }
    // ================================ End of API ================================ //

    // ================================ Start of Ipay88 ================================ //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 88) { //RQ_CODE
            try {
                // The outcome is read from the static Ipay88.paymentStatus, not from resultCode or
                // data. A value of 1 shows the success dialog and any other value shows the
                // payment-failed dialog.
                switch (Ipay88.paymentStatus) {
                    case 1:
                        AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_bookingSuccess_title), context.getString(R.string.general_bookingSuccess_message));
                        break;
                    default:
                        AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_bookingPaymentFail_title), context.getString(R.string.general_bookingPaymentFail_message));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // ================================ End of Ipay88 ================================ //
}
