/*
 * Hosts the vacant possession flow inside a CommunityFragment. On creation it fetches the
 * appointment for the selected group's credential. Based on the appointment's step, it adds one
 * child into its content frame: underway, checklist, time slot or confirmation. Children call the
 * public show methods to move forward, each of which adds a new child with the appointment in a
 * Bundle under "vp_appointment_extra". Back navigation and the representative screen work through
 * the CommunityFragment's pages instead of this frame, so setFragment must be called before either
 * is used.
 */
package com.nornerel.maxim.view.fragment.home.Community.VacantPossession;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VacantAppointment;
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
import com.nornerel.maxim.view.fragment.home.Community.CommunityFragment;

public class VPHomeFragment extends BaseFragment {

    // variable
    private CommunityFragment fragment;

    /**
     * These hold the latest child of each kind; each show call replaces the reference with a new
     * instance.
     */
    private VPUnderwayFragment vpUnderwayFragment;
    private VPChecklistFragment vpChecklistFragment;
    private VPTimeSlotFragment vpTimeSlotFragment;
    private VPConfirmationFragment vpConfirmationFragment;
    private VPRepresentativeFragment vpRepresentativeFragment;

    // UI
    private View mainView;
    private ImageButton back_imageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vp_home, container, false);
        initView();
        getVPAppointment();
        return mainView;
    }

    private void initView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);
    }

    public void setFragment(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()){
            case R.id.toolbar_back_imageButton:
                showBackView();
                break;
        }
    }

    public void showBackView() {
        // On page 1 the flow is left for the community home view; on page 2 it steps back to page
        // 1. On any other page nothing happens.
        if (fragment.getCurrentItem() == 1) {
            fragment.showHomeView();
        } else if (fragment.getCurrentItem() == 2) {
            fragment.setCurrentItem(1);
        }
    }

    public void showUnderwayView() {
        vpUnderwayFragment = new VPUnderwayFragment();
        // The transaction uses add, not replace, so each new child stacks on top of earlier ones
        // in the same frame. For example, checklist followed by time slot leaves both attached.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.home_content_frameLayout, vpUnderwayFragment);
        fragmentTransaction.commit();
    }

    public void showChecklistView(Bundle bundle) {
        // The parent is wired in before the child is attached, so the child can call forward once
        // it is shown.
        vpChecklistFragment = new VPChecklistFragment();
        vpChecklistFragment.setFragment(this);
        vpChecklistFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.home_content_frameLayout, vpChecklistFragment);
        fragmentTransaction.commit();
    }

    public void showTimeSlotView(Bundle bundle) {
        vpTimeSlotFragment = new VPTimeSlotFragment();
        vpTimeSlotFragment.setFragment(this);
        vpTimeSlotFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.home_content_frameLayout, vpTimeSlotFragment);
        fragmentTransaction.commit();
    }

    public void showConfirmationView(Bundle bundle) {
        vpConfirmationFragment = new VPConfirmationFragment();
        vpConfirmationFragment.setFragment(this);
        vpConfirmationFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.home_content_frameLayout, vpConfirmationFragment);
        fragmentTransaction.commit();
    }

    public void showRepresentativeView(Bundle bundle) {
        vpRepresentativeFragment = new VPRepresentativeFragment();
        vpRepresentativeFragment.setFragment(this);
        vpRepresentativeFragment.setArguments(bundle);

        // The representative screen goes into the community's third fragment rather than this
        // frame. The switch to page 2 runs 200 ms later on a Handler bound to the calling thread's
        // looper.
        fragment.changeThirdFragment(vpRepresentativeFragment);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setCurrentItem(2);
            }
        }, 200);
    }

    private void getVPAppointment() {
        String token = UserSettingManager.getUserSetting().getToken();
        String credential = CommunityManager.getCredential(GroupManager.getSelectedGroup());
        RequestApi.getInstance().vpAppointment(context, token, credential, new ApiRequestListener<String>() {
            private AlertDialog alertDialog;

            @Override
            public void onRequestStarted() throws Exception {
                super.onRequestStarted();
                // The loading dialog is kept in a field so that both completion and error can
                // dismiss it.
                alertDialog = AlertDialogBuilder.GeneralLoadingDialog(VPHomeFragment.this.context);
            }

            @Override
            public void onRequestCompleted(String response) throws Exception {
                super.onRequestCompleted(response);
                LogManager.ShowLog("bc207_vp ", "show vp appointment response " + response);
                alertDialog.dismiss();
                StringToJson json = new StringToJson(response);
                // A response with no appointment falls back to the underway view.
                VacantAppointment vacantAppointment = json.getVacantAppointment();
                if (vacantAppointment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("vp_appointment_extra", vacantAppointment);
                    // the appointment step decides which screen is shown
                    switch (vacantAppointment.getStep()) {
                        // For example, step 3 opens the time-slot view directly without the
                        // checklist. Steps outside 2 to 4, such as 1 or 5, fall to the underway
                        // view.
                        case 2:
                            showChecklistView(bundle);
                            break;
                        case 3:
                            showTimeSlotView(bundle);
                            break;
                        case 4:
                            showConfirmationView(bundle);
                            break;
                        default:
                            showUnderwayView();
                            break;
                    }
                } else {
                    showUnderwayView();
                }
            }

            @Override
            public void onRequestError(VolleyError error) throws Exception {
                super.onRequestError(error);
                LogManager.ShowLog("bc207_vp ", "show vp appointment error " + StringToJson.getError(error));
                alertDialog.dismiss();
                // A failed request also shows the underway view, so the frame still gets a child
                // after an error.
                showUnderwayView();
            }
        });
    }

}
