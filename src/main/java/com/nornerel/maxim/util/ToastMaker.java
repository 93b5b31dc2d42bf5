/*
 * Shows at most one short toast at a time through one shared static Toast.
 */
package com.nornerel.maxim.util;

import android.content.Context;
import android.widget.Toast;

public class ToastMaker {
    private static Toast toast;

    public static void showToast(Context context, String message) {
        // Cancels the previous toast before validating, so even a call with a null context or an
        // empty message clears what is on screen.
        if (toast != null) {
            toast.cancel();
        }

        if (context == null || message == null || message.equals("")) {
            return;
        }

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
