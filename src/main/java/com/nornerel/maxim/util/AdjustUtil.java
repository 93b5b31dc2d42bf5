/*
 * Static helpers for sizing views: they set margins or padding on a view, convert dp to pixels by
 * the display density, and derive one side of a box from the other side and a ratio, taken either
 * from the screen size or from a given number. No state is shared; each method works only on its
 * arguments.
 */
package com.nornerel.maxim.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdjustUtil {

    public static void setMargins(View iv, int l, int t, int r, int b) {
        if(iv.getLayoutParams() instanceof LinearLayout.LayoutParams) {

            // Only width and height are copied into the new params, so other fields of the old
            // LinearLayout params, such as weight and gravity, start at their defaults.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    iv.getLayoutParams().width,
                    iv.getLayoutParams().height);

            params.setMargins(l, t, r, b);
            iv.setLayoutParams(params);
        }
        else if(iv.getLayoutParams() instanceof LinearLayout.MarginLayoutParams) {
            ((LinearLayout.MarginLayoutParams) iv.getLayoutParams()).setMargins(l,t,r,b);
            // Other margin-capable params are changed in place, so the view must be asked to lay
            // out again for the new margins to show; params without margins are left untouched.
            iv.requestLayout();
        }
    }

    public static void setPadding(View iv, int l, int t, int r, int b) {
        // Padding is set only on FrameLayout, TextView and LinearLayout views and their
        // subclasses; any other view is left as it is.
        if (iv instanceof FrameLayout) {
            iv.setPadding(l, t, r, b);
        } else if (iv instanceof TextView) {
            iv.setPadding(l, t, r, b);
        } else if (iv instanceof LinearLayout) {
            iv.setPadding(l, t, r, b);
        }
    }

    public static int dpConverter(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast truncates, e.g. 10 dp at density 2.625 gives 26 px.
        return (int) (dp * displayMetrics.density);
    }

    public static int getHeightByRatio(Activity activity, int ratioA, int ratioB) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Integer division runs first: a 1080 px wide screen with ratio 16:9 gives 1080 / 16 = 67,
        // times 9 = 603 px, not 607.5.
        return size.x / ratioA * ratioB;
    }

    public static int getWidthByRatio(Activity activity, int ratioA, int ratioB) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Uses the screen height, e.g. 1920 / 9 = 213, times 16 = 3408.
        return size.y / ratioB * ratioA;
    }

    public static int getHeightByRatio(int height, int ratioA, int ratioB) {
        return height / ratioA * ratioB;
    }

    public static int getWidthByRatio(int width, int ratioA, int ratioB) {
        return width / ratioB * ratioA;
    }

}
