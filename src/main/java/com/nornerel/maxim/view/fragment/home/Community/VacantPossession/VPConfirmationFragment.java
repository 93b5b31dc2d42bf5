/*
 * Shows a booked appointment passed in the arguments: its formatted date and time, a reminder
 * text, and the handler's photo, name and mobile number. The done button goes back through
 * VPHomeFragment.showBackView. The add representative button passes the same appointment to
 * VPHomeFragment.showRepresentativeView. setFragment must be called before either button is
 * tapped.
 */
package com.nornerel.maxim.view.fragment.home.Community.VacantPossession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VacantAppointment;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.DateBuilder;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.util.ImageFileLoader;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class VPConfirmationFragment extends BaseFragment {

    // variable
    private VPHomeFragment fragment;
    private VacantAppointment vacantAppointment;

    // UI
    private View mainView;
    private ImageView profileImage_imageView;
    private TextView dateTime_textView;
    private TextView name_textView;
    private TextView phone_textView;
    private TextView description_textView;
    private Button done_button;
    private Button addRepresentative_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vp_confirmation, container, false);
        initView();
        // Without arguments the views keep their layout contents and vacantAppointment stays null,
        // which the add representative button then passes on.
        if (getArguments() != null) {
            vacantAppointment = (VacantAppointment) getArguments().getSerializable("vp_appointment_extra");
            setupDetail();
        }
        return mainView;
    }

    private void initView() {
        profileImage_imageView = mainView.findViewById(R.id.confirmation_profile_imageView);
        dateTime_textView = mainView.findViewById(R.id.confirmation_dateTime_textView);
        name_textView = mainView.findViewById(R.id.confirmation_name_textView);
        phone_textView = mainView.findViewById(R.id.confirmation_phone_textView);
        description_textView = mainView.findViewById(R.id.confirmation_description_textView);
        done_button = mainView.findViewById(R.id.confirmation_done_button);
        addRepresentative_button = mainView.findViewById(R.id.confirmation_addRepresentative_button);

        done_button.setOnClickListener(this);
        addRepresentative_button.setOnClickListener(this);
    }

    public void setFragment(VPHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()){
            case R.id.confirmation_done_button:
                fragment.showBackView();
                break;
            case R.id.confirmation_addRepresentative_button:
                Bundle bundle = new Bundle();
                bundle.putSerializable("vp_appointment_extra", vacantAppointment);
                fragment.showRepresentativeView(bundle);
                break;
        }
    }

    private void setupDetail() {
        try {
            // The stored date string is parsed by FormatUtil and reformatted by DateBuilder, then
            // combined with the raw time in the vp_datetime string.
            dateTime_textView.setText(context.getString(R.string.vp_datetime, DateBuilder.getVPDate(FormatUtil.stringToDate(vacantAppointment.getDate())), vacantAppointment.getTime()));
        } catch (Exception ex){
            // fall back to the raw date text when it cannot be parsed
            dateTime_textView.setText(context.getString(R.string.vp_datetime, vacantAppointment.getDate(), vacantAppointment.getTime()));
        }
        // The appointment's reminder hour is inserted into the confirmed-description string.
        description_textView.setText(context.getString(R.string.vp_description_confirmed, vacantAppointment.getReminderHour()));
        // The handler is optional; without one, the photo, name and phone views keep their layout
        // contents.
        if (vacantAppointment.getHandler() != null) {
            ImageFileLoader.displayImage(vacantAppointment.getHandler().getProfileImage(), profileImage_imageView, 2);
            name_textView.setText(vacantAppointment.getHandler().getName());
            phone_textView.setText(vacantAppointment.getHandler().getMobileNumber());
        }
    }

}
