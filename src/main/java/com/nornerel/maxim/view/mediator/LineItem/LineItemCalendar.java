/*
 * Builds a compound row by inflating the lineitem_calendar layout into itself and keeping its
 * title and detail text views, which callers fill through the two getters. The two shorter
 * constructors chain into the three-argument one, so inflation runs once per instance.
 */
package com.nornerel.maxim.view.mediator.LineItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nornerel.maxim.R;

public class LineItemCalendar extends LinearLayout {

    private TextView title_textView, detail_textView;

    public LineItemCalendar(Context context) {
        this(context, null);
    }

    public LineItemCalendar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineItemCalendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init is the only place the two text view fields are assigned.
        init(context);
    }

    private void init(Context context){

        // In a layout editor preview nothing is inflated, so both getters return null there.
        if(isInEditMode()){
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = null;
        if(layoutInflater != null){
            // Passing this as root attaches the inflated children to this view and returns this
            // view, so the lookups below search its new children.
            layout = layoutInflater.inflate(R.layout.lineitem_calendar, this);
        }

        if(layout != null){
            title_textView = layout.findViewById(R.id.item_title_textView);
            detail_textView = layout.findViewById(R.id.item_detail_textView);
        }
    }

    public TextView getTitleTextView(){
        return title_textView;
    }

    public TextView getDetailTextView(){
        return detail_textView;
    }
}
