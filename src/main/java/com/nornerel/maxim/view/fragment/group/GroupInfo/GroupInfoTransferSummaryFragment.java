/*
 * Runs a transfer form in which the user picks dates and an invitee, then confirms. The
 * GroupSelectionFragment passed to setFragment decides the flow. A permanent transfer asks for one
 * handover date and a buyer; a temporary one asks for a start date, an end date and a tenant. On
 * creation, resetStep opens a chain of date pickers that ends by opening the contact picker, and
 * the chosen contact comes back through onActivityResult. The date and invitee fields are shared
 * state that processChecker and validation read to gate the next button, and proceedToConfirmation
 * packs them into a Bundle for a confirmation dialog.
 */
package com.nornerel.maxim.view.fragment.group.GroupInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.Group;
import com.nornerel.maxim.entity.nornerel.UserContact;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.dialog.AlertDialogBuilder;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.fragment.contact.ContactFragment;
import com.nornerel.maxim.view.fragment.group.GroupSelectionFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Objects;

/**
 * Clicks arrive through onClick, which overrides the BaseFragment version. The inherited context
 * field supplies strings, colours and dialogs.
 */
public class GroupInfoTransferSummaryFragment extends BaseFragment {
    /**
     * Must be set before onCreateView runs, because initialView calls resetStep, which reads
     * fragment.getIsPermanent() straight away.
     */
    private GroupSelectionFragment fragment;
    private View mainView;
    private MainActivity mainActivity;
    private Group group;

    /**
     * Holds only the most recently created picker, since each showCalendar call replaces it;
     * onDetach can therefore dismiss only that one.
     */
    private DatePickerDialog dpd;

    private LinearLayout temporary_linearLayout;
    private LinearLayout permanent_linearLayout;
    private EditText startDate_editText;
    private EditText endDate_editText;
    private EditText handoverDate_editText;
    private LinearLayout invite_linearLayout;
    private CircleImageView inviteeProfile_imageView;
    private TextView title_textView;
    private TextView invite_textView;
    private TextView inviteRule_textView;
    private TextView inviteeName_textView;
    private ImageButton inviteeDelete_imageButton;
    private RelativeLayout invitee_relativeLayout;
    private Button next_button;
    private Button cancel_button;

    /**
     * Dates are kept as strings formatted by DateBuilder, and null means the date is not chosen
     * yet; processChecker and validation rely on that null.
     */
    private String startDate;
    private String endDate;
    private String handoverDate;
    /**
     * A null inviteeName means no invitee is chosen; it is the only invitee field that
     * processChecker and validation test.
     */
    private String inviteeName;
    private String inviteeEmail;
    private String inviteeType;

    /**
     * Only the no-argument showCalendar reads or advances this, moving from STARTDATE to ENDDATE
     * or from HANDOVERDATE, and then to ADDTENANT. ADDTENANT has no picker case and only marks
     * that the date chain is done.
     */
    private int currentStep;
    private final int STARTDATE_STEP = 0;
    private final int ENDDATE_STEP = 1;
    private final int HANDOVERDATE_STEP = 2;
    private final int ADDTENANT_STEP = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_groupinfo_transfersummary, container, false);
        // Kept so the no-argument showCalendar can reach the activity's fragment manager.
        mainActivity = (MainActivity) getActivity();

        // Views are bound and the first picker is opened before the group argument is read, and
        // nothing on that path uses group.
        initialView();
        if (getArguments() != null) {
            group = (Group) getArguments().getSerializable("group_info_extra");
        }
        return mainView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the last opened date picker so it does not stay on screen after the fragment
        // detaches.
        if (dpd != null) {
            dpd.dismiss();
        }
    }

    private void initialView() {
        // View
        temporary_linearLayout = mainView.findViewById(R.id.transfersummary_temporary_linearLayout);
        permanent_linearLayout = mainView.findViewById(R.id.transfersummary_permanent_linearLayout);
        invite_linearLayout = mainView.findViewById(R.id.transfersummary_invite_linearLayout);
        invite_linearLayout.setOnClickListener(this);
        startDate_editText = mainView.findViewById(R.id.transfersummary_startDate_editText);
        endDate_editText = mainView.findViewById(R.id.transfersummary_endDate_editText);
        handoverDate_editText = mainView.findViewById(R.id.transfersummary_handoverDate_editText);
        startDate_editText.setOnClickListener(this);
        endDate_editText.setOnClickListener(this);
        handoverDate_editText.setOnClickListener(this);
        inviteeProfile_imageView = mainView.findViewById(R.id.transfersummary_inviteeProfile_imageView);
        title_textView = mainView.findViewById(R.id.transfersummary_title_textView);
        invite_textView = mainView.findViewById(R.id.transfersummary_invite_textView);
        inviteRule_textView = mainView.findViewById(R.id.transfersummary_inviteRule_textView);
        // ORs in the underline flag, so any paint flags already set on the rule text are kept.
        inviteRule_textView.setPaintFlags(inviteRule_textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        inviteRule_textView.setOnClickListener(this);
        inviteeName_textView = mainView.findViewById(R.id.transfersummary_inviteeName_textView);
        next_button = mainView.findViewById(R.id.transfersummary_next_button);
        cancel_button = mainView.findViewById(R.id.transfersummary_cancel_button);
        invitee_relativeLayout = mainView.findViewById(R.id.transfersummary_invitee_relativeLayout);
        next_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        inviteeDelete_imageButton = mainView.findViewById(R.id.transfersummary_inviteeDelete_imageButton);
        inviteeDelete_imageButton.setOnClickListener(this);

        // Prepare initial status
        resetStep();
    }

    public void setFragment(GroupSelectionFragment fragment) {
        this.fragment = fragment;
    }
    public GroupSelectionFragment getFragment() { return fragment; }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Skips this click while ClickUtil reports that another click event is still running.
        if(ClickUtil.isClickEventRunning()) { return; }

        // Tapping a date field uses the step-specific showCalendar, which refreshes the next
        // button after a date is set but does not go on to the contact picker.
        switch (v.getId()) {
            case R.id.transfersummary_startDate_editText:
                showCalendar(STARTDATE_STEP);
                break;
            case R.id.transfersummary_endDate_editText:
                showCalendar(ENDDATE_STEP);
                break;
            case R.id.transfersummary_handoverDate_editText:
                showCalendar(HANDOVERDATE_STEP);
                break;
            case R.id.transfersummary_invite_linearLayout:
                showContactView();
                break;
            case R.id.transfersummary_inviteeDelete_imageButton:
                removeInvitee();
                break;
            case R.id.transfersummary_next_button:
                proceedToConfirmation();
                break;
            case R.id.transfersummary_cancel_button:
                AlertDialogBuilder.CancelTransferSectionDialog(context,fragment,group);
                break;
            case R.id.transfersummary_inviteRule_textView:
                AlertDialogBuilder.TransferInviteRuleDialog(context, inviteeType);
                break;
        }
    }

    /**
     * Picks the flow each time the view is created. A permanent transfer starts at
     * HANDOVERDATE_STEP with the buyer label and the permanent layout; otherwise it starts at
     * STARTDATE_STEP with the tenant label and the temporary layout. inviteeType also feeds the
     * invite button text, the rule dialog and the empty-invitee message.
     */
    private void resetStep() {
        if(fragment.getIsPermanent()) {
            currentStep = HANDOVERDATE_STEP;
            inviteeType = context.getString(R.string.groupinfo_buyer);
            title_textView.setText(context.getString(R.string.groupinfo_buyerTransfer));
            temporary_linearLayout.setVisibility(View.GONE);
            permanent_linearLayout.setVisibility(View.VISIBLE);
        }
        else {
            currentStep = STARTDATE_STEP;
            inviteeType = context.getString(R.string.groupinfo_tenant);
            title_textView.setText(context.getString(R.string.groupinfo_tenantTransfer));
            temporary_linearLayout.setVisibility(View.VISIBLE);
            permanent_linearLayout.setVisibility(View.GONE);
        }
        // Button
        String inviteString = context.getString(R.string.groupinfo_invite, inviteeType);
        invite_textView.setText(inviteString.toUpperCase());

        // Opens the first picker of the automatic chain right away, so the user lands in date
        // selection.
        showCalendar();
    }

    /**
     * Chooses the "add buyer" or "add tenant" extra from the same permanent flag that resetStep
     * uses.
     */
    private void showContactView() {
        Bundle bundle = new Bundle();
        if(fragment.getIsPermanent()) {
            bundle.putString("contact_type_extra", "add buyer");
        }
        else {
            bundle.putString("contact_type_extra", "add tenant");
        }
        // This local variable hides the field of the same name; the field still holds the
        // GroupSelectionFragment.
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(bundle);
        // Request code 3000 is the value onActivityResult checks before it accepts the selected
        // contact.
        fragment.setTargetFragment(this, 3000);
        fragment.show(Objects.requireNonNull(getFragmentManager()), "");
    }

    /**
     * Opens a single picker for the tapped field. Unlike the no-argument version, it leaves
     * currentStep alone, does not chain to another picker, and calls processChecker once a date is
     * set.
     */
    private void showCalendar(final int step) {
        dpd = new DatePickerDialog();
        switch (step) {
            case STARTDATE_STEP:
                dpd.setTitle(context.getString(R.string.group_startDate_title));
                dpd.setMinDate(Calendar.getInstance());
                break;
            case ENDDATE_STEP:
                // Refuses to open the end-date picker until a start date exists, and shows the
                // empty start date message instead.
                if(startDate == null){
                    AlertDialogBuilder.GeneralInfoDialog(context,"", context.getString(R.string.group_emptyStartDate_message));
                    return;
                }
                else {
                    dpd.setTitle(context.getString(R.string.group_endDate_title));
                    // Sets the earliest end date from the parsed start date, passed to FormatUtil
                    // with an offset of 1, so the end stays after the start.
                    dpd.setMinDate(FormatUtil.getDateByAddDayToCurrent(FormatUtil.stringToCalendar(startDate),1));
                }
                break;
            case HANDOVERDATE_STEP:
                // The handover picker reuses the end-date title and allows dates from today
                // onward.
                dpd.setTitle(context.getString(R.string.group_endDate_title));
                dpd.setMinDate(Calendar.getInstance());
                break;
        }

        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.theme));
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current moment and overwrites only year, month and day, so the
                // time of day stays at now. monthOfYear goes straight into Calendar.MONTH, which
                // counts from zero.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                switch (step) {
                    case STARTDATE_STEP:
                        startDate = DateBuilder.getGroupTransferDate(calendar.getTime());
                        startDate_editText.setText(startDate);
                        // Move an already chosen end date to the day after the new start date
                        if(endDate != null) {
                            // Calendar is lenient by default, so an overflowing day rolls into the
                            // next month: a new start of 31 January gives day 32, which is stored
                            // as 1 February.
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth + 1);
                            endDate = DateBuilder.getGroupTransferDate(calendar.getTime());
                            endDate_editText.setText(endDate);
                        }
                        break;
                    case ENDDATE_STEP:
                        endDate = DateBuilder.getGroupTransferDate(calendar.getTime());
                        endDate_editText.setText(endDate);
                        break;
                    case HANDOVERDATE_STEP:
                        handoverDate = DateBuilder.getGroupTransferDate(calendar.getTime());
                        handoverDate_editText.setText(handoverDate);
                        break;
                }
                // Re-evaluates the next button now that one of the dates has changed.
                processChecker();
            }
        });
        // Both picker versions are shown through the activity's platform fragment manager under
        // the tag "1000".
        dpd.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "1000");
    }

    /**
     * Runs the automatic chain. A temporary transfer goes from the start picker to the end picker
     * to the contact picker; a permanent one goes from the handover picker to the contact picker.
     * Each listener stores its date, advances currentStep and opens the next stage. This listener
     * never calls processChecker; the button is refreshed when the contact result arrives.
     */
    private void showCalendar() {
        dpd = new DatePickerDialog();
        switch (currentStep) {
            case STARTDATE_STEP:
                dpd.setTitle(context.getString(R.string.group_startDate_title));
                dpd.setMinDate(Calendar.getInstance());
                break;
            case ENDDATE_STEP:
                dpd.setTitle(context.getString(R.string.group_endDate_title));
                // On the chain's end step, the start date was normally just chosen, so the minimum
                // date follows it. If no start date exists, the picker has no lower limit.
                if(startDate != null) {
                    dpd.setMinDate(FormatUtil.getDateByAddDayToCurrent(FormatUtil.stringToCalendar(startDate),1));
                }
                break;
            case HANDOVERDATE_STEP:
                dpd.setTitle(context.getString(R.string.group_endDate_title));
                dpd.setMinDate(Calendar.getInstance());
                break;
        }

        dpd.setVersion(DatePickerDialog.Version.VERSION_1);
        dpd.setAccentColor(ContextCompat.getColor(context, R.color.theme));
        dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                if (currentStep == STARTDATE_STEP) {
                    startDate = DateBuilder.getGroupTransferDate(calendar.getTime());
                    startDate_editText.setText(startDate);
                    // Advancing the step before the recursive call makes the new picker configure
                    // itself as the end-date picker.
                    currentStep = ENDDATE_STEP;
                    showCalendar();
                } else if (currentStep == ENDDATE_STEP) {
                    endDate = DateBuilder.getGroupTransferDate(calendar.getTime());
                    endDate_editText.setText(endDate);
                    currentStep = ADDTENANT_STEP;
                    showContactView();
                } else if (currentStep == HANDOVERDATE_STEP) {
                    handoverDate = DateBuilder.getGroupTransferDate(calendar.getTime());
                    handoverDate_editText.setText(handoverDate);
                    currentStep = ADDTENANT_STEP;
                    showContactView();
                }
            }
        });
        dpd.show(mainActivity.getFragmentManager(), "1000");
    }

    /**
     * Enables next only when there is an invitee and either a handover date or both a start and an
     * end date. For example, with an invitee and a start date but no end or handover date, the
     * button stays disabled at half alpha.
     */
    private void processChecker() {
        if(inviteeName == null) {
            next_button.setAlpha(0.5f);
            next_button.setEnabled(false);
        }
        else {
            // A non-null handoverDate is enough here whichever flow is active; without it, both
            // temporary dates are required.
            if(handoverDate == null && (startDate == null || endDate == null)) {
                next_button.setAlpha(0.5f);
                next_button.setEnabled(false);
            } else {
                next_button.setAlpha(1f);
                next_button.setEnabled(true);
            }
        }
    }

    /**
     * Acts only when validation passes. The Bundle carries the group, the dates of the current
     * flow and the invitee's name and email under fixed keys, and both flows open the same
     * confirmation dialog.
     */
    private void proceedToConfirmation() {
        if(validation()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("group_info_extra", group);
            if(fragment.getIsPermanent()) {
                bundle.putString("invitation_handoverdate_extra", handoverDate);
            }
            else {
                bundle.putString("invitation_startdate_extra", startDate);
                bundle.putString("invitation_enddate_extra", endDate);
            }
            bundle.putString("invitation_inviteename_extra", inviteeName);
            bundle.putString("invitation_inviteeemail_extra", inviteeEmail);

            if(fragment.getIsPermanent()) {
                AlertDialogBuilder.TransferDateConfirmationDialog(context,fragment,bundle);
            }
            else {
                AlertDialogBuilder.TransferDateConfirmationDialog(context,fragment,bundle);
            }
        }
    }

    /**
     * Swaps the invitee card back to the invite button. Clearing the name makes processChecker
     * disable next.
     */
    private void removeInvitee() {
        invitee_relativeLayout.setVisibility(View.GONE);
        invite_linearLayout.setVisibility(View.VISIBLE);
        // Clear the invitee info
        inviteeName = null;
        inviteeEmail = null;
        processChecker();
    }

    /**
     * Checks the dates first and the invitee last, shows a dialog for the first missing item and
     * returns false. With nothing filled in, the user is told about the dates before the invitee.
     * A permanent transfer missing its handover date gets the empty start date message.
     */
    private boolean validation() {
        if(fragment.getIsPermanent()) {
            if(handoverDate == null) {
                AlertDialogBuilder.GeneralInfoDialog(context,"", context.getString(R.string.group_emptyStartDate_message));
                return false;
            }
        }
        else {
            if(startDate == null) {
                AlertDialogBuilder.GeneralInfoDialog(context,"", context.getString(R.string.group_emptyStartDate_message));
                return false;
            }
            else if (endDate == null) {
                AlertDialogBuilder.GeneralInfoDialog(context,"", context.getString(R.string.group_emptyEndDate_message));
                return false;
            }
        }
        // An invitee is required
        if(inviteeName == null) {
            // Lower-cases the buyer or tenant label before placing it into the empty-invitee
            // message.
            AlertDialogBuilder.GeneralInfoDialog(context,"", context.getString(R.string.group_emptyInvitee_message, inviteeType.toLowerCase()));
            return false;
        }
        return true;
    }

    /**
     * Receives the contact picked in the ContactFragment opened by showContactView. Only request
     * 3000 with RESULT_OK and non-null data is handled; any other result leaves the invitee state
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                invite_linearLayout.setVisibility(View.GONE);
                invitee_relativeLayout.setVisibility(View.VISIBLE);
                // Get contact info from object
                UserContact contact = (UserContact) data.getSerializableExtra("contact_selected_extra");
                inviteeName = contact.getName();
                inviteeEmail = contact.getEmail();
                ImageFileLoader.displayImage(contact.getProfileImage(),inviteeProfile_imageView, 2);
                inviteeName_textView.setText(inviteeName);
                // Refreshes the next button, which also covers the automatic chain, since its
                // listeners never call processChecker.
                processChecker();
            }
        }
    }
}
