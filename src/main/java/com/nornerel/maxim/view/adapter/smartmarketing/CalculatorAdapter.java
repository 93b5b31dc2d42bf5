/*
 * Shows calculator tiles from a list of key strings. Each recognised key is mapped to a gradient
 * background, a label and an icon. setData replaces the list and redraws. All positions share one
 * layout, and binding picks the look purely from the key text.
 */
package com.nornerel.maxim.view.adapter.smartmarketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;

import java.util.ArrayList;

public class CalculatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries are matched against exactly three keys in onBindViewHolder: LOAN_CALCULATOR,
     * ROI_CALCULATOR and STAMP_DUTY_CALCULATOR.
     */
    private ArrayList<String> calculators;
    private Context context;

    public CalculatorAdapter(Context context) {
        this.calculators = new ArrayList<>();
        this.context = context;
    }

    public void setData(ArrayList<String> calculators) {
        this.calculators = calculators;
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        return calculators.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_calculator_column, viewGroup, false);
        return new CalculatorViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CalculatorViewHolders.
        CalculatorViewHolders calculatorViewHolders = (CalculatorViewHolders) holder;

        String calculator = calculators.get(position);

        // A switch on a String compares with equals, so the keys are case-sensitive, and a null
        // entry throws NullPointerException. A key that matches no case sets nothing, so the
        // holder shows what the layout or an earlier binding left there.
        switch (calculator) {
            case "LOAN_CALCULATOR":
                // Each case sets all three views, so a recycled holder is fully overwritten when
                // it moves from one known key to another.
                calculatorViewHolders.background_imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_gradient_blue_purple));
                calculatorViewHolders.calculator_textView.setText(context.getString(R.string.sm_loanCalculator_v2));
                calculatorViewHolders.calculator_imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_calculator));
                break;
            case "ROI_CALCULATOR":
                calculatorViewHolders.background_imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_gradient_blue_lightblue));
                calculatorViewHolders.calculator_textView.setText(context.getString(R.string.sm_roiCalculator_v2));
                calculatorViewHolders.calculator_imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_roi));
                break;
            case "STAMP_DUTY_CALCULATOR":
                calculatorViewHolders.background_imageView.setBackground(ContextCompat.getDrawable(context, R.drawable.style_gradient_red_purple));
                calculatorViewHolders.calculator_textView.setText(context.getString(R.string.sm_stampDutyCalculator_v2));
                calculatorViewHolders.calculator_imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_stampduty));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return calculators.size();
    }

    private class CalculatorViewHolders extends RecyclerView.ViewHolder {
        private CardView main_cardView;
        private TextView
                calculator_textView;
        private ImageView background_imageView, calculator_imageView;

        CalculatorViewHolders(View view) {
            super(view);
            main_cardView = view.findViewById(R.id.item_main_cardView);
            calculator_textView = view.findViewById(R.id.item_calculator_textView);
            background_imageView = view.findViewById(R.id.item_background_imageView);
            calculator_imageView = view.findViewById(R.id.item_calculator_imageView);
        }
    }
}
