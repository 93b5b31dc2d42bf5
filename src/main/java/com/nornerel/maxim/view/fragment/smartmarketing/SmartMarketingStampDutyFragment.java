/*
 * Drives a stamp duty calculator screen with one price input, a read-only total, and reset,
 * calculate and close buttons dispatched by onClick. calculate applies tiered rates to the
 * property price: 1% on the first 100000, 2% on the part from 100000 to 500000 and 3% on anything
 * above 500000, with each rate applied only to the slice of the price inside its band. The close
 * button defers to the parent fragment passed to setFragment.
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

public class SmartMarketingStampDutyFragment extends BaseFragment {

    private SmartMarketingFragment fragment;

    private View mainView;
    private TextView title_textView;
    private ImageButton back_imageButton;

    private EditText propertyPrice_editText;
    private EditText totalStampDuty_editText;

    private Button reset_button;
    private Button calculate_button;

    public SmartMarketingStampDutyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.mainView = inflater.inflate(R.layout.fragment_smartmarketing_stampduty, container, false);
        initialView();
        return mainView;
    }

    private void initialView() {
        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_close_v4));
        back_imageButton.setOnClickListener(this);

        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.sm_stampDutyCalculator));

        propertyPrice_editText = mainView.findViewById(R.id.stampduty_propertyPrice_editText);
        totalStampDuty_editText = mainView.findViewById(R.id.stampduty_totalStampDuty_editText);
        // Output-only: removing the key listener keeps the total from being typed over.
        totalStampDuty_editText.setKeyListener(null);

        reset_button = mainView.findViewById(R.id.stampduty_reset_button);
        calculate_button = mainView.findViewById(R.id.stampduty_calculate_button);

        reset_button.setOnClickListener(this);
        calculate_button.setOnClickListener(this);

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
            case R.id.stampduty_reset_button:
                reset();
                break;

            case R.id.stampduty_calculate_button:
                calculate();
                break;

            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    private void reset() {
        propertyPrice_editText.setText("");
        // The total shows "0" while the price is cleared.
        totalStampDuty_editText.setText("0");
    }

    private void calculate() {
        try {
            // Empty or non-numeric input throws here, before the total changes.
            double propertyPrice = Double.parseDouble(propertyPrice_editText.getText().toString());
            double totalStampDuty;

            // Prices below 100000 take the else branch, so 80000 gives 800; both branches agree at
            // exactly 100000, where 1% of the price is also 1000, so the bands join without a
            // jump.
            if (propertyPrice >= 100000) {
                //first 100000 = 1%
                totalStampDuty = 1000;
                // A price of exactly 100000 stops at the flat 1000.
                if (propertyPrice > 100000) {
                    double propertyPrice_above100000 = propertyPrice - 100000;

                    // From 500000 up the middle band is full: 400000 at 2% is the fixed 8000,
                    // which also matches the other branch at exactly 500000.
                    if (propertyPrice >= 500000) {
                        //100000-500000 = 2%
                        totalStampDuty += 8000;
                    }
                    else {
                        //100000+
                        totalStampDuty += propertyPrice_above100000 * 2 / 100;
                    }

                    // Only the excess over 500000 is taxed at 3%: 600000 gives 1000 + 8000 + 3000
                    // = 12000, while 300000 stops earlier at 1000 + 4000 = 5000.
                    if (propertyPrice > 500000) {
                        //500000+ = 3%
                        double propertyPrice_above500000 = propertyPrice - 500000;
                        totalStampDuty += propertyPrice_above500000 * 3 / 100;
                    }
                }
            }
            else {
                //0-100000 = 1%
                totalStampDuty = propertyPrice * 1 / 100;
            }

            totalStampDuty_editText.setText(FormatUtil.twoDecimalFormat(totalStampDuty));
        }
        catch(Exception e) {
            // Parse failures are only logged, and the previous total stays.
            e.printStackTrace();
        }
    }
}
