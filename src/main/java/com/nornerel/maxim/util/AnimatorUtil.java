/*
 * Makes a TextView flash by fading its alpha from 0 to 1 and back forever, 50 ms per fade after a
 * 20 ms start delay.
 */
package com.nornerel.maxim.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class AnimatorUtil {

    public static void textBlink(TextView tv) {

        Animation animator = new AlphaAnimation(0.0f , 1.0f );
        animator.setDuration(50);
        animator.setStartOffset(20);
        animator.setRepeatMode(Animation.REVERSE);
        animator.setRepeatCount(Animation.INFINITE);
        tv.startAnimation(animator);
    }
}
