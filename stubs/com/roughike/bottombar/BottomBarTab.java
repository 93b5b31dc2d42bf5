// Stand-in for com.roughike.bottombar.BottomBarTab (BottomBar library; not served). A tab is a
// text view (android:text, android:drawableTop for its icon) whose word is kept on one line in
// 12sp; tabs not selected are dimmed, and a badge count above zero is drawn as a red dot with the
// number in the tab's top padding, at the word's top right, so it never covers the word.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarTab extends TextView {
    private static final float INACTIVE_ALPHA = 0.6f;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setAlpha(INACTIVE_ALPHA);
        badgePaint.setColor(Color.RED);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setTextSize(getTextSize() * 0.8f);
        int gap = Math.round(4 * getResources().getDisplayMetrics().density);
        // The top padding holds the badge (its diameter is 1.6 times its text size).
        setPadding(0, Math.round(badgeTextPaint.getTextSize() * 1.6f) + gap, 0, 2 * gap);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : INACTIVE_ALPHA);
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeCount > 0) {
            float radius = badgeTextPaint.getTextSize() * 0.8f;
            // A one-line text view draws scrolled by its scroll offset, so the badge adds it back.
            float x = getScrollX() + Math.min((getWidth() + getPaint().measureText(getText().toString())) / 2f + radius, getWidth() - radius);
            float y = getScrollY() + getPaddingTop() / 2f;
            canvas.drawCircle(x, y, radius, badgePaint);
            canvas.drawText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount), x,
                    y - (badgeTextPaint.descent() + badgeTextPaint.ascent()) / 2, badgeTextPaint);
        }
    }
}
