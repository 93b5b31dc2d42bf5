/*
 * Shows a fixed screen by inflating the fragment_vp_underway layout and returning it, with no
 * arguments, listeners or requests; the empty public constructor lets the framework recreate the
 * fragment.
 */
package com.nornerel.maxim.view.fragment.home.Community.VacantPossession;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornerel.maxim.R;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class VPUnderwayFragment extends BaseFragment {
    private View mainView;

    public VPUnderwayFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_vp_underway, container, false);

        return mainView;
    }
}
