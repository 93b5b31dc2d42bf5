/*
 * Drives a loan calculator screen. It binds the toolbar, four input fields, two read-only result
 * fields, three result labels and a progress bar, and onClick routes each button to reset,
 * calculate or the parent's back navigation. calculate reads the purchase price, the margin of
 * finance and annual rate (both in percent) and the tenure in whole years. It then derives the
 * loan amount and the level monthly installment, and splits the first month's installment into
 * interest and principal for the labels and the bar. The close button works only through the
 * parent fragment passed to setFragment, so that call has to come first.
 */
package com.nornerel.maxim.view.fragment.smartmarketing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nornerel.maxim.R;
import com.nornerel.maxim.util.ClickUtil;
import com.nornerel.maxim.util.FormatUtil;
import com.nornerel.maxim.view.fragment.BaseFragment;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SmartMarketingLoanFragment extends BaseFragment {

    /**
     * Parent screen, supplied through setFragment and used only to handle the close button.
     */
    private SmartMarketingFragment fragment;

    private View mainView;
    private TextView title_textView;
    private ImageButton back_imageButton;

    private TextView monthlyPayment_textView;
    private TextView principal_textView;
    private TextView interest_textView;
    /**
     * Filled to the principal share of the monthly payment, in whole percent.
     */
    private ProgressBar chart_progressBar;

    private EditText totalPurchasePrice_editText;
    private EditText marginOfFinance_editText;
    private EditText interestRate_editText;
    private EditText loanTenure_editText;
    /**
     * This field and the next are output-only: initialView removes their key listeners, and
     * calculate writes the loan amount and the installment into them.
     */
    private EditText totalLoanAmount_editText;
    private EditText monthlyInstallment_editText;

    private Button reset_button;
    private Button calculate_button;

    public SmartMarketingLoanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.mainView = inflater.inflate(R.layout.fragment_smartmarketing_loan, container, false);
        initialView();
        return mainView;
    }

    private void initialView() {
        title_textView = mainView.findViewById(R.id.toolbar_title_textView);
        title_textView.setText(context.getString(R.string.sm_loanCalculator));

        back_imageButton = mainView.findViewById(R.id.toolbar_back_imageButton);
        back_imageButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_close_v4));
        back_imageButton.setOnClickListener(this);

        monthlyPayment_textView = mainView.findViewById(R.id.loan_monthlyPayment_textView);
        principal_textView = mainView.findViewById(R.id.loan_principal_textView);
        interest_textView = mainView.findViewById(R.id.loan_interest_textView);

        totalPurchasePrice_editText = mainView.findViewById(R.id.loan_totalPurchasePrice_editText);
        marginOfFinance_editText = mainView.findViewById(R.id.loan_marginOfFinance_editText);
        interestRate_editText = mainView.findViewById(R.id.loan_interestRate_editText);
        loanTenure_editText = mainView.findViewById(R.id.loan_loanTenure_editText);
        totalLoanAmount_editText = mainView.findViewById(R.id.loan_totalLoanAmount_editText);
        monthlyInstallment_editText = mainView.findViewById(R.id.loan_monthlyInstallment_editText);

        totalLoanAmount_editText.setKeyListener(null);
        monthlyInstallment_editText.setKeyListener(null);

        reset_button = mainView.findViewById(R.id.loan_reset_button);
        calculate_button = mainView.findViewById(R.id.loan_calculate_button);

        reset_button.setOnClickListener(this);
        calculate_button.setOnClickListener(this);

        chart_progressBar = mainView.findViewById(R.id.loan_chart_progressBar);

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
            case R.id.loan_reset_button:
                reset();
                break;

            case R.id.loan_calculate_button:
                calculate();
                break;

            case R.id.toolbar_back_imageButton:
                fragment.showBackView();
                break;
        }
    }

    private void reset() {
        monthlyPayment_textView.setText(context.getString(R.string.currency_malaysia, context.getString(R.string.zero)));
        principal_textView.setText(context.getString(R.string.currency_malaysia, context.getString(R.string.zero)));
        interest_textView.setText(context.getString(R.string.currency_malaysia, context.getString(R.string.zero)));
        chart_progressBar.setProgress(50);

        totalPurchasePrice_editText.setText("");
        marginOfFinance_editText.setText("");
        interestRate_editText.setText("");
        loanTenure_editText.setText("");
        // The read-only outputs show "0" while the inputs are cleared to empty.
        totalLoanAmount_editText.setText("0");
        monthlyInstallment_editText.setText("0");
    }

    private void calculate() {
        try {
            // All four parses run before any view is updated, so empty or non-numeric text throws
            // before the outputs change; tenure parses as an int, so a value such as 2.5 is
            // rejected.
            double totalPurchasePrice = Double.parseDouble(totalPurchasePrice_editText.getText().toString());
            double marginOfFinance = Double.parseDouble(marginOfFinance_editText.getText().toString());
            double interestRate = Double.parseDouble(interestRate_editText.getText().toString());
            int loanTenure = Integer.parseInt(loanTenure_editText.getText().toString());
            // Zero tenure means zero months, which the payment formula would divide by; throwing
            // sends it to the same catch as bad input.
            if(loanTenure == 0) {
                throw new NumberFormatException("Loan tenure must be at least one year");
            }

            //Loan amount
            double loanAmount = totalPurchasePrice / 100 * marginOfFinance;

            // Monthly Payment
            double interest = interestRate / 12 / 100;
            double monthlyInterest = interest * loanAmount;
            // Amortization formula: payment = P*r / (1 - (1+r)^-n), with monthly rate r and n
            // months; a zero rate would make that 0/0, so the loan is instead split evenly.
            // Example: a price of 500000 at 90% margin gives P = 450000, 4.2% a year gives r =
            // 0.0035, and 30 years gives n = 360, so the monthly interest is 1575 and the payment
            // is about 2200.6.
            double monthlyPayment = interest == 0
                    ? loanAmount / (loanTenure * 12)
                    : monthlyInterest / (1 - Math.pow((interest+1), (-1 * (loanTenure * 12))));

            double monthlyPrincipal = monthlyPayment - monthlyInterest;

            // Rounds to a whole number with halves going up, so 28.43 formats as "28" and 28.5 as
            // "29", which parseInt then turns into the bar value.
            DecimalFormat df = new DecimalFormat("#");
            df.setRoundingMode(RoundingMode.HALF_UP);

            monthlyPayment_textView.setText(context.getString(R.string.currency_malaysia, FormatUtil.twoDecimalFormat(monthlyPayment)));
            interest_textView.setText(context.getString(R.string.currency_malaysia, FormatUtil.twoDecimalFormat(monthlyInterest)));
            principal_textView.setText(context.getString(R.string.currency_malaysia, FormatUtil.twoDecimalFormat(monthlyPrincipal)));
            // In the example, 625.6 / 2200.6 * 100 is about 28.4, so the bar is set to 28.
            double chartProgress = monthlyPrincipal / monthlyPayment * 100 ;
            chart_progressBar.setProgress(Integer.parseInt(df.format(chartProgress)));

            totalLoanAmount_editText.setText(FormatUtil.twoDecimalFormat(loanAmount));
            monthlyInstallment_editText.setText(FormatUtil.twoDecimalFormat(monthlyPayment));
        }
        catch(Exception e) {
            // Any failure, including the zero-tenure error, is only logged, and the outputs keep
            // their previous values.
            e.printStackTrace();
        }
    }
}
