/*
 * Builds one checklist row from a VacantChecklist. It inflates lineitem_checklist into itself,
 * shows the item's ID and name, and tags both the reason text and the radio group with the item
 * ID, so listeners shared across rows can tell which row fired. The click and checked-change
 * listeners come from the caller, and the getters expose the views a caller adjusts when an answer
 * changes. Only the four-argument constructor inflates anything; with the other two the fields
 * stay null.
 */
package com.nornerel.maxim.view.mediator.LineItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nornerel.VacantChecklist;

public class LineItemChecklist extends LinearLayout {

    private RadioGroup radio_radioGroup;
    private RadioButton tick_radioButton, cross_radioButton;
    private TextView name_textView, reason_textView;
    private LinearLayout reason_linearLayout;

    public LineItemChecklist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listeners are passed in rather than built here, so one listener instance can serve every
     * row and use the tags to find the item.
     */
    public LineItemChecklist(Context context, VacantChecklist checklist, OnClickListener l, RadioGroup.OnCheckedChangeListener radio) {
        super(context);

        init(context, checklist, l, radio);
    }

    public LineItemChecklist(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, VacantChecklist checklist, OnClickListener l, RadioGroup.OnCheckedChangeListener radio){

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = null;
        if(layoutInflater != null){
            layout = layoutInflater.inflate(R.layout.lineitem_checklist, this);
            // Because inflate returns this view, the row itself takes the item ID as its view ID;
            // for example, item 3 gives a row findable by ID 3.
            layout.setId(checklist.getItemID());
        }

        if(layout != null){
            radio_radioGroup = layout.findViewById(R.id.item_button_radioGroup);
            tick_radioButton = layout.findViewById(R.id.item_tick_radioButton);
            cross_radioButton = layout.findViewById(R.id.item_cross_radioButton);
            name_textView = layout.findViewById(R.id.item_name_textView);
            reason_textView = layout.findViewById(R.id.item_reason_textView);
            reason_linearLayout = layout.findViewById(R.id.item_reason_linearLayout);

            // vp_format_list receives the item ID and the name as its two format arguments, in
            // that order.
            name_textView.setText(context.getString(R.string.vp_format_list, checklist.getItemID(), checklist.getName()));
            reason_textView.setTag(checklist.getItemID());
            radio_radioGroup.setTag(checklist.getItemID());

            reason_textView.setOnClickListener(l);
            radio_radioGroup.setOnCheckedChangeListener(radio);
        }

    }

    public TextView getReasonTextView(){
        return reason_textView;
    }

    public LinearLayout getReasonLinearLayout(){
        return reason_linearLayout;
    }

    public RadioButton getTickRadioButton(){
        return tick_radioButton;
    }
}
