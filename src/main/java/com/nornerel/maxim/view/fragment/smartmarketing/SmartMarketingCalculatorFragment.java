/*
 * Shows a two-column grid of the calculators enabled in the locally stored configuration and
 * routes a tap to the matching calculator screen on the parent SmartMarketingFragment.
 * setupCalculator runs once at view creation: it reloads configs through the database handler from
 * MainActivity, keeps the keys of the three known calculators whose value is "Y", and passes those
 * keys to CalculatorAdapter. The tap handler switches on the same key strings, so both switches
 * must list the same keys.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.database.MyDBHandler;
import com.nornerel.maxim.entity.smartmarketing.Config;
import com.nornerel.maxim.manager.smartmarketing.ConfigManager;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.view.activity.MainActivity;
import com.nornerel.maxim.view.adapter.smartmarketing.CalculatorAdapter;
import com.nornerel.maxim.view.fragment.BaseFragment;
import com.nornerel.maxim.view.mediator.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Objects;

public class SmartMarketingCalculatorFragment extends BaseFragment {
    private MainActivity mainActivity;
    private SmartMarketingFragment fragment;
    private MyDBHandler myDBHandler;
    private View mainView;

    private TextView title_textView;
    private ImageButton back_imageButton;

    private RecyclerView calculator_recyclerView;
    private CalculatorAdapter calculatorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_smartmarketing_calculator, container, false);
        mainActivity = (MainActivity) getActivity();
        // requireNonNull fails immediately if the fragment is not attached to an activity.
        myDBHandler = Objects.requireNonNull(mainActivity).myDBHandler();
        initialView();
        return mainView;
    }

    private void initialView() {
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.sm_tools));

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setOnClickListener(this);

        calculator_recyclerView = mainView.findViewById(R.id.calculator_calculator_recyclerView);
        calculator_recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        calculator_recyclerView.setLayoutManager(layoutManager);
        calculatorAdapter = new CalculatorAdapter(context);
        calculator_recyclerView.setAdapter(calculatorAdapter);
        calculator_recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, calculator_recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0) {
                    // The item is the config key string stored by setupCalculator, so it is
                    // compared against the same literals. Any other key is ignored.
                    String key = calculatorAdapter.getItem(position);
                    switch (key) {
                        case "LOAN_CALCULATOR":
                            fragment.showLoanView();
                            break;

                        case "ROI_CALCULATOR":
                            fragment.showRoiView();
                            break;

                        case "STAMP_DUTY_CALCULATOR":
                            fragment.showStampDutyView();
                            break;
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // This is the only place the grid is filled, so config changes made after view creation
        // are not shown until the view is created again.
        setupCalculator();
    }

    public void setFragment(SmartMarketingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isClickEventRunning())
            return;
        // Back is the only click handled, and it is dropped while ClickUtil reports a click event
        // running.
        switch (view.getId()){
            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    private void setupCalculator() {
        ConfigManager.loadConfigs(myDBHandler);
        // A new ArrayList copy of ConfigManager's configs is iterated, so the loop does not walk
        // the manager's own collection.
        ArrayList<Config> newCalculatorList = new ArrayList<>(ConfigManager.getConfigs());
        ArrayList<String> calculatorList = new ArrayList<>();
        // Only known calculators that are switched on ("Y") are listed
        for (Config config : newCalculatorList) {
            switch (config.getKey()) {
                case "LOAN_CALCULATOR" :
                case "ROI_CALCULATOR" :
                case "STAMP_DUTY_CALCULATOR" :
                    // The comparison is case-sensitive, so "y" or "YES" leaves a calculator out.
                    // For example, LOAN_CALCULATOR=Y, ROI_CALCULATOR=N and OTHER=Y give
                    // [LOAN_CALCULATOR].
                    if (config.getValue().equals("Y")) {
                        calculatorList.add(config.getKey());
                    }
                    break;
            }
        }
        // When no calculator is enabled, an empty list is passed as is.
        calculatorAdapter.setData(calculatorList);
    }
}
