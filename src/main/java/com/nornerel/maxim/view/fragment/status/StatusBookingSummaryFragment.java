/*
 * Shows the summary of one facility booking and lets the user cancel it or pay for it.
 * onCreateView inflates the layout, binds the views in initialView, then fills them from whichever
 * booking object arrives in the arguments. Only the payable variant stores the booking in
 * facilityBookingHistoryPayable, which is what the cancel and pay-now handlers act on. Paying
 * sends the stored totalPayment to GatewayActivity under request code 88, and onActivityResult
 * shows a success or failure dialog for that code. The owning StatusFragment must be supplied
 * through setFragment, because the back, cancel and payment-unavailable paths all pass it on or
 * call it.
 */
package com.nornerel.maxim.view.fragment.status;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistory;
import com.nornerel.maxim.entity.nornerel.FacilityBookingHistoryPayable;
import com.nornerel.maxim.entity.nornerel.FacilityTimeSlot;
import com.nornerel.maxim.manager.nornerel.FacilityManager;
import com.nornerel.maxim.manager.nornerel.ProfileManager;
import com.nornerel.maxim.paymentgateway.ipay88.Ipay88;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.StringToJson;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.util.ArrayList;

import paymentgateway.GatewayActivity;

public class StatusBookingSummaryFragment extends BaseFragment {

    private MainActivity mainActivity;
    /**
     * Parsed from the booking's total in setupSummary and later formatted as the amount sent to
     * the gateway; stays 0 until a total parses, and keeps its previous value if parsing fails.
     */
    private double totalPayment = 0;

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
    private TextView totalPayment_textView;
    private TextView slotRelease_textView;
    private ImageView facility_imageView;
    private StatusFragment fragment;

    private ImageButton back_imageButton;
    private Button cancel_button;
    private Button payLater_button;
    private Button payNow_button;

    /**
     * Set only by the payable setupSummary overload; while it is null, the cancel and pay-now
     * clicks do nothing.
     */
    private FacilityBookingHistoryPayable facilityBookingHistoryPayable;

    private View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_general_bookingsummary, container, false);
        mainActivity = (MainActivity) getActivity();

        initialView();

        // The booking-history key is checked first, so if both keys are present the payable one is
        // ignored; with no arguments the views keep their layout defaults.
        if(getArguments()!=null) {
            if (getArguments().getSerializable("status_facilitybooking_extra") != null) {
                FacilityBookingHistory facilityBooking = (FacilityBookingHistory) getArguments()
                        .getSerializable("status_facilitybooking_extra");
                if (facilityBooking != null)
                    setupSummary(facilityBooking);
            } else if (getArguments().getSerializable("status_facilitybookingpayable_extra") != null) {
                FacilityBookingHistoryPayable facilityBooking = (FacilityBookingHistoryPayable) getArguments()
                        .getSerializable("status_facilitybookingpayable_extra");
                if (facilityBooking != null)
                    setupSummary(facilityBooking);
            }
        }

        return mainView;
    }

    /**
     * Binds every view from mainView, so it must run after inflation and before either
     * setupSummary overload, which write into these fields.
     */
    private void initialView(){
        back_imageButton =  mainView.findViewById(R.id.bookingsummary_back_imageButton);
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
        totalPayment_textView = mainView.findViewById(R.id.bookingsummary_totalPayment_textView);
        slotRelease_textView = mainView.findViewById(R.id.bookingsummary_slotRelease_textView);
        facility_imageView = mainView.findViewById(R.id.bookingsummary_facility_imageView);

        cancel_button = mainView.findViewById(R.id.bookingsummary_cancel_button);
        payLater_button = mainView.findViewById(R.id.bookingsummary_payLater_button);
        payNow_button = mainView.findViewById(R.id.bookingsummary_payNow_button);

        // All action buttons start hidden; only the payable summary shows cancel and pay now, and
        // only for status "1".
        cancel_button.setVisibility(View.GONE);
        payLater_button.setVisibility(View.GONE);
        payNow_button.setVisibility(View.GONE);


        cancel_button.setBackground(ContextCompat.getDrawable(context,R.drawable.style_bordergrey_top_white));
        cancel_button.setTextColor(ContextCompat.getColor(context, R.color.theme));

        // Pay later gets no listener here, so only back, cancel and pay now reach onClick.
        cancel_button.setOnClickListener(this);
        payNow_button.setOnClickListener(this);
    }

    /**
     * Must be called before the user taps back, cancel or pay now, since onClick uses this
     * reference without a null check.
     */
    public void setFragment(StatusFragment fragment){

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bookingsummary_back_imageButton:
                fragment.showBackView();
                break;
            case R.id.bookingsummary_cancel_button:
                // Dialog receives the booking ID and the parent fragment, so cancelling needs the
                // payable booking and setFragment to have been set.
                if(facilityBookingHistoryPayable!=null)
                    AlertDialogBuilder.CancelBookingDialog(context,fragment,facilityBookingHistoryPayable.getID());
                break;

            case R.id.bookingsummary_payNow_button:

                if(facilityBookingHistoryPayable!=null){

                    // Payment is offered only when the booking carries a non-null, non-empty
                    // iPay88 backend post URL; otherwise the unavailable dialog is shown instead
                    // of opening the gateway.
                    if(facilityBookingHistoryPayable.getIpay88BackendPostUrl()!=null &&
                            !facilityBookingHistoryPayable.getIpay88BackendPostUrl().equals("")){

                        setupPayment();

                    }else{

                        AlertDialogBuilder.paymentUnavailableDialog(context,fragment);

                    }
                }
                break;
        }
    }

    /**
     * Hands the reservation number as reference, the two-decimal totalPayment as amount and the
     * facility name as description to GatewayActivity; request code 88 must match the check in
     * onActivityResult.
     */
    private void setupPayment(){

        ProfileManager.getProfile();
        String reservation_no = facilityBookingHistoryPayable.getReservationNo();
        String total_tobepaid = FormatUtil.twoDecimalFormat(totalPayment);
        String facilityName = facilityBookingHistoryPayable.getFacilityName();
        startActivityForResult(new Intent(mainActivity, GatewayActivity.class)
                .putExtra(GatewayActivity.EXTRA_REFERENCE_NO, reservation_no)
                .putExtra(GatewayActivity.EXTRA_AMOUNT, total_tobepaid)
                .putExtra(GatewayActivity.EXTRA_DESCRIPTION, facilityName), 88);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome is read from the static Ipay88.paymentStatus rather than from resultCode or
        // data; 1 shows the booking-success dialog and any other value shows the payment-failure
        // dialog.
        if (requestCode == 88) {
            switch (Ipay88.paymentStatus) {
                case 1:
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_bookingSuccess_title), context.getString(R.string.general_bookingSuccess_message));
                    break;
                default:
                    AlertDialogBuilder.GeneralInfoDialog(context, context.getString(R.string.general_bookingPaymentFail_title), context.getString(R.string.general_bookingPaymentFail_message));
                    break;
            }
        }
    }

    /**
     * Fills the summary from a payable booking and remembers it for the click handlers; unlike the
     * history overload it also decides button visibility from the status.
     */
    private void setupSummary(FacilityBookingHistoryPayable facilityBooking) {

        facilityBookingHistoryPayable = facilityBooking;

        facility_imageView.setImageResource(FacilityManager.getImageByTypeID(facilityBooking.getFacilityTypeID()));
        facilityName_textView.setText(facilityBooking.getFacilityName());

        // FacilityManager writes the status text into status_textView itself based on the status
        // ID.
        FacilityManager.getBookingStatus(context,status_textView,facilityBooking.getStatusID());

        bookingNumber_textView.setText(facilityBooking.getReservationNo());
        bookedBy_textView.setText(facilityBooking.getBookedBy());
        // The payable record holds no advance payment day, so the slot release line is hidden.
        slotRelease_textView.setVisibility(View.GONE);

        try {
            // A total that is missing or not numeric leaves totalPayment unchanged and only prints
            // the stack trace, so the screen and any payment use the old value.
            totalPayment = Double.valueOf(facilityBooking.getTotal());
        } catch (Exception e) {
            e.printStackTrace();
        }

        totalPayment_textView.setText(FormatUtil.twoDecimalFormat(totalPayment));

        // Colour is chosen from the formatted text: a total formatting to "0.00" is drawn in
        // silver_chalice_v6, anything else, such as 12.5, in sunset_orange.
        if(totalPayment_textView.getText().toString().equals("0.00")){

            totalPayment_textView.setTextColor(ContextCompat.getColor(context,R.color.silver_chalice_v6));

        }else{

            totalPayment_textView.setTextColor(ContextCompat.getColor(context,R.color.sunset_orange));
        }

        // Date and venue come from the first slot only; every slot adds one line to the time-slot
        // text.
        ArrayList<FacilityTimeSlot> timeSlot = StringToJson.getFacilityTimeSlot(facilityBooking.getTimeSlot());
        if (timeSlot.size() > 0) {

            bookingDate_textView.setText(DateBuilder.getFacilityBookingDate(
                    FormatUtil.stringToDate(timeSlot.get(0).getDate())));
            venue_textView.setText(timeSlot.get(0).getVenue());

            for (int i = 0; i < timeSlot.size(); i++) {
                String startTime = "";
                String endTime = "";
                try {
                    startTime = DateBuilder.getTime(FormatUtil.stringToDate(timeSlot.get(i).getStart()));
                    endTime = DateBuilder.getTime(FormatUtil.stringToDate(timeSlot.get(i).getEnd()));
                } catch (Exception e) {
                    // Show the raw values when they cannot be parsed as dates
                    startTime = timeSlot.get(i).getStart();
                    endTime = timeSlot.get(i).getEnd();
                }
                // The first slot replaces any previous text and later ones append on a new line,
                // so two slots give "start1 - end1" then "start2 - end2" on separate lines.
                if (i == 0)
                    timeSlot_textView.setText(startTime + " - " + endTime);
                else
                    timeSlot_textView.append("\n" + startTime + " - " + endTime);
            }

        } else {
            // With no slots the date, venue and time fields show the empty string resource, and
            // the amount below becomes "0".
            bookingDate_textView.setText(context.getString(R.string.empty));
            venue_textView.setText(context.getString(R.string.empty));
            timeSlot_textView.setText(context.getString(R.string.empty));
        }

        // Requires getRequirePayment to be non-null; for "1" the booking fee is slot price times
        // slot count, e.g. a charge of "30" with 3 slots gives 90.0 formatted to two decimals.
        if(facilityBooking.getRequirePayment().equals("1")){

            slotPrice_textView.setText(context.getString(R.string.currency_malaysia,
                    facilityBooking.getPaymentCharge()));
            totalBookingFee_textView.setText(context.getString(R.string.currency_malaysia,
                    FormatUtil.twoDecimalFormat(Double.valueOf(facilityBooking.getPaymentCharge()) * timeSlot.size())));
            deposit_textView.setText(context.getString(R.string.currency_malaysia,
                    FormatUtil.twoDecimalFormat(Double.valueOf(facilityBooking.getDepositCharge()))));

        }else{

            // Bookings that need no payment show the raw total in all three price fields.
            slotPrice_textView.setText(context.getString(R.string.currency_malaysia, facilityBooking.getTotal()));
            totalBookingFee_textView.setText(context.getString(R.string.currency_malaysia, facilityBooking.getTotal()));
            deposit_textView.setText(context.getString(R.string.currency_malaysia,
                    facilityBooking.getTotal()));
        }

        // Amount is the number of parsed time slots.
        amount_textView.setText(""+timeSlot.size());

        // Only status "1" reveals cancel and pay now; any other status hides both again.
        if(facilityBooking.getStatusID().equals("1")) {
            cancel_button.setVisibility(View.VISIBLE);
            payNow_button.setVisibility(View.VISIBLE);
        }else{
            cancel_button.setVisibility(View.GONE);
            payNow_button.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout logic as the payable overload, except it shows the slot-release line built from
     * the advance payment day and leaves facilityBookingHistoryPayable and the action buttons
     * untouched, so they stay hidden.
     */
    private void setupSummary(FacilityBookingHistory facilityBooking) {

        facility_imageView.setImageResource(FacilityManager.getImageByTypeID(facilityBooking.getFacilityTypeID()));
        facilityName_textView.setText(facilityBooking.getFacilityName());

        FacilityManager.getBookingStatus(context,status_textView,facilityBooking.getStatusID());

        bookingNumber_textView.setText(facilityBooking.getReservationNo());
        bookedBy_textView.setText(facilityBooking.getBookedBy());
        // The advance payment day is substituted into the bookingsummary_slotReleaseV2 format
        // string.
        slotRelease_textView.setText(context.getString(R.string.bookingsummary_slotReleaseV2,facilityBooking.getAdvancePaymentDay()));

        try {
            totalPayment = Double.valueOf(facilityBooking.getTotal());
        } catch (Exception e) {
            e.printStackTrace();
        }

        totalPayment_textView.setText(FormatUtil.twoDecimalFormat(totalPayment));

        if(totalPayment_textView.getText().toString().equals("0.00")){

            totalPayment_textView.setTextColor(ContextCompat.getColor(context,R.color.silver_chalice_v6));

        }else{

            totalPayment_textView.setTextColor(ContextCompat.getColor(context,R.color.sunset_orange));
        }

        ArrayList<FacilityTimeSlot> timeSlot = StringToJson.getFacilityTimeSlot(facilityBooking.getTimeSlot());
        if (timeSlot.size() > 0) {

            bookingDate_textView.setText(DateBuilder.getFacilityBookingDate(
                    FormatUtil.stringToDate(timeSlot.get(0).getDate())));
            venue_textView.setText(timeSlot.get(0).getVenue());

            for (int i = 0; i < timeSlot.size(); i++) {
                String startTime = "";
                String endTime = "";
                try {
                    startTime = DateBuilder.getTime(FormatUtil.stringToDate(timeSlot.get(i).getStart()));
                    endTime = DateBuilder.getTime(FormatUtil.stringToDate(timeSlot.get(i).getEnd()));
                } catch (Exception e) {
                    // Show the raw values when they cannot be parsed as dates
                    startTime = timeSlot.get(i).getStart();
                    endTime = timeSlot.get(i).getEnd();
                }
                if (i == 0)
                    timeSlot_textView.setText(startTime + " - " + endTime);
                else
                    timeSlot_textView.append("\n" + startTime + " - " + endTime);
            }

        } else {
            bookingDate_textView.setText(context.getString(R.string.empty));
            venue_textView.setText(context.getString(R.string.empty));
            timeSlot_textView.setText(context.getString(R.string.empty));
        }

        // Same fee rule as the payable summary: slot price times the number of slots when payment
        // is required, otherwise the total in every price field.
        if(facilityBooking.getRequirePayment().equals("1")){

            slotPrice_textView.setText(context.getString(R.string.currency_malaysia,
                    facilityBooking.getPaymentCharge()));
            totalBookingFee_textView.setText(context.getString(R.string.currency_malaysia,
                    FormatUtil.twoDecimalFormat(Double.valueOf(facilityBooking.getPaymentCharge()) * timeSlot.size())));
            deposit_textView.setText(context.getString(R.string.currency_malaysia,
                    FormatUtil.twoDecimalFormat(Double.valueOf(facilityBooking.getDepositCharge()))));

        }else{

            slotPrice_textView.setText(context.getString(R.string.currency_malaysia, facilityBooking.getTotal()));
            totalBookingFee_textView.setText(context.getString(R.string.currency_malaysia, facilityBooking.getTotal()));
            deposit_textView.setText(context.getString(R.string.currency_malaysia,
                    facilityBooking.getTotal()));
        }

        amount_textView.setText(""+timeSlot.size());
    }
}
