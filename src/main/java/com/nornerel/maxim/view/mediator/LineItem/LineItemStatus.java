/*
 * Builds a settings-style row whose title and description come from XML attributes in the
 * LineItemStatus styleable and can be replaced later through the two setters. Only the attribute
 * constructor inflates lineitem_setting_column; a row built with just a context has no children,
 * and the setters then do nothing.
 */
package com.nornerel.maxim.view.mediator.LineItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nornerel.maxim.R;

public class LineItemStatus extends LinearLayout {

    private TextView title_textView, description_textView;

    public LineItemStatus(Context context) {
        super(context);
    }

    public LineItemStatus(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){

        if(attrs != null){

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineItemStatus);

            // styleable indices: 1 = title, 0 = description
            String
                title = a.getString(1),
                description = a.getString(0);

            // The TypedArray is recycled as soon as both strings are read, before any view work.
            a.recycle();

            // The views are looked up on this directly, which works because the inflated children
            // are attached here.
            LayoutInflater.from(context).inflate(R.layout.lineitem_setting_column, this);

            title_textView = findViewById(R.id.item_title_textView);
            description_textView = findViewById(R.id.item_description_textView);

            title_textView.setText(title);
            description_textView.setText(description);
        }
    }

    /**
     * The null check covers rows whose init never inflated anything, such as when attrs was null.
     */
    public void setTitle(String title){
        if(title_textView != null) {
            title_textView.setText(title);
        }
    }

    public void setDescription(String description){
        if(description_textView != null) {
            description_textView.setText(description);
        }
    }
}
