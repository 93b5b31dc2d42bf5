/*
 * Shows an information screen whose only control is a back button, which returns through the
 * PaymentHomeFragment given to setFragment.
 */
package com.nornerel.maxim.view.fragment.home.Community.Payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class PaymentCtrInfoFragment extends BaseFragment {

    private View mainView;
    private PaymentHomeFragment fragment;

    private ImageButton back_imageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_payment_ctrinfo, container, false);

        initialView();

        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.ctrinfo_back_imageButton);
        back_imageButton.setOnClickListener(this);
    }

    public void setFragment(PaymentHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap while ClickUtil reports a click still running. Otherwise the back button
        // calls the parent's showBackView, which from item 3 selects item 2 again; setFragment
        // must have been called first.
        if (ClickUtil.isClickEventRunning()) return;
        if (v.getId() == R.id.ctrinfo_back_imageButton) {
            fragment.getFragment().showBackView();
        }
    }
}
