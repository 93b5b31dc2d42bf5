/*
 * Both methods skip the row whose adapter position is the last item: getItemOffsets reserves a gap
 * the height of the divider below every other row, and onDrawOver paints the divider into that
 * gap. The two checks must match, or a line would be drawn over a row or a gap left empty.
 */
package com.nornerel.maxim.view.mediator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;

/**
 * A thin grey line under every row of a vertical list except the last one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerDecoration(Context context) {
        // One drawable is shared by every row; its intrinsic height sets both the reserved gap and
        // the drawn line.
        divider = ContextCompat.getDrawable(context, R.drawable.utils_divider);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 5 items only position 4 gets no gap; a row with no adapter position (-1) gets a gap
        // unless the item count is 0.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding bottomMargin puts the line below the row's margin, at the start of the gap
            // reserved in getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
