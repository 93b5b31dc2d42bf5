/*
 * Pre-send panic screen hosted by PanicActivity: it shows timer text supplied by the activity and
 * two buttons, one that sends the panic and one that cancels it.
 */
package com.nornerel.maxim.view.fragment.home.PanicAlert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.view.activity.PanicActivity;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class PanicHomeFragment extends BaseFragment {
    private View mainView;
    private PanicActivity panicActivity;

    private TextView timer_textView;
    private Button proceed_button, cancelPanic_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_panic_home, container, false);
        panicActivity = (PanicActivity) getActivity();

        initialView();

        return mainView;
    }

    public void initialView() {
        timer_textView = mainView.findViewById(R.id.home_timer_textView);

        proceed_button = mainView.findViewById(R.id.home_proceed_button);
        cancelPanic_button = mainView.findViewById(R.id.home_cancelPanic_button);
        proceed_button.setOnClickListener(this);
        cancelPanic_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_proceed_button:
                // Cancel is disabled before proceeding, so the panic cannot be withdrawn from this
                // screen once sending was chosen.
                cancelPanic_button.setEnabled(false);
                panicActivity.proceedPanic();
                break;
            case R.id.home_cancelPanic_button:
                panicActivity.stopPanic();
                break;
        }
    }

    /**
     * timer_textView is null until onCreateView has run, so text set earlier is dropped rather
     * than throwing.
     */
    public void setTimerText(String text) {
        if (timer_textView != null) timer_textView.setText(text);
    }
}
