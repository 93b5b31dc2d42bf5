package com.nornerel.maxim.view.mediator;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.nornerel.maxim.R;

public class SnackBarView {

    // a short message at the bottom of the given layout, in the app's theme colour
    public static void setSnackBar(Context context, CoordinatorLayout coordinatorLayout, String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.theme));
        snackbar.show();
    }
}
