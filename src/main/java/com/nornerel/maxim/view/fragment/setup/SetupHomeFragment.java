/*
 * Shows the first setup screen, whose start button asks the hosting SetupActivity to open the PIN
 * screen. Clicks are ignored while ClickUtil reports another click event running.
 */
package com.nornerel.maxim.view.fragment.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.SetupActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class SetupHomeFragment extends BaseFragment {
    private View mainView;
    private SetupActivity setupActivity;
    private Button start_button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_setup_home, container, false);

        initialView();
        return mainView;
    }

    private void initialView(){
        start_button = mainView.findViewById(R.id.home_start_button);
        start_button.setOnClickListener(this);
    }

    /**
     * Must be called before the start button is pressed, because onClick uses this reference
     * without a null check and nothing else in this class assigns it.
     */
    public void setFragment(SetupActivity setupActivity) {
        this.setupActivity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isClickEventRunning()) {
            return;
        }

        switch (v.getId()) {
            case R.id.home_start_button:
                setupActivity.showPinView();
                break;
        }
    }
}
