/*
 * Drives a return-on-investment calculator screen with two amount inputs, a read-only percentage
 * output, and reset, calculate and close buttons whose clicks are routed through onClick.
 * calculate turns the invested and returned amounts into a percentage gain or loss, and the close
 * button hands control to the parent fragment given to setFragment.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.view.fragment.BaseFragment;

public class SmartMarketingRoiFragment extends BaseFragment {

    /**
     * Parent screen from setFragment; only the close button uses it.
     */
    private SmartMarketingFragment fragment;

    private View mainView;
    private TextView title_textView;
    private ImageButton back_imageButton;

    private EditText investedAmount_editText;
    private EditText returnedAmount_editText;
    private EditText roi_editText;

    private Button reset_button;
    private Button calculate_button;

    public SmartMarketingRoiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.mainView = inflater.inflate(R.layout.fragment_smartmarketing_roi, container, false);
        initialView();
        return mainView;
    }

    private void initialView() {
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.sm_roiCalculator));

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_close_v4));
        back_imageButton.setOnClickListener(this);

        investedAmount_editText = mainView.findViewById(R.id.roi_investedAmount_editText);
        returnedAmount_editText = mainView.findViewById(R.id.roi_returnedAmount_editText);
        roi_editText = mainView.findViewById(R.id.roi_roi_editText);

        // Output-only: with no key listener the user cannot type here, so it shows only what
        // calculate writes.
        roi_editText.setKeyListener(null);

        reset_button = mainView.findViewById(R.id.roi_reset_button);
        calculate_button = mainView.findViewById(R.id.roi_calculate_button);

        reset_button.setOnClickListener(this);
        calculate_button.setOnClickListener(this);

        // Starts from the same state the reset button restores.
        reset();
    }

    public void setFragment(SmartMarketingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(ClickUtil.isClickEventRunning()) {
            return;
        }

        switch(view.getId()) {
            case R.id.roi_reset_button:
                reset();
                break;

            case R.id.roi_calculate_button:
                calculate();
                break;

            case R.id.toolbar_back_imageButton:
                // Needs setFragment to have been called first.
                fragment.showBackView();
                break;
        }
    }

    private void reset() {
        investedAmount_editText.setText("");
        returnedAmount_editText.setText("");
        // The result shows "0" while both inputs are cleared.
        roi_editText.setText("0");
    }

    private void calculate() {
        try {
            // Empty or non-numeric text makes parseDouble throw before the result is touched.
            Double investedAmount = Double.parseDouble(investedAmount_editText.getText().toString());
            Double returnedAmount = Double.parseDouble(returnedAmount_editText.getText().toString());

            // Gain as a percentage of the amount invested: 1000 invested and 1250 returned gives
            // (250 / 1000) * 100 = 25, and 800 returned gives -20.
            double roi = ((returnedAmount - investedAmount) / investedAmount) * 100;

            roi_editText.setText(FormatUtil.twoDecimalFormat(roi));
        }
        catch(Exception e) {
            // Parse failures are only logged, leaving the previous result on screen.
            e.printStackTrace();
        }
    }
}
