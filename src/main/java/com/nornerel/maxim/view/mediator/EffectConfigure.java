/*
 * Colours a placeholder status-bar view in an activity. Each public method first makes the system
 * status bar transparent, then finds the view with id statusBar_view, sizes it to the platform
 * status bar height and sets one of the fixed colour resources as its background. The activity
 * layout must therefore contain that view.
 */
package com.nornerel.maxim.view.mediator;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;
import com.nornerel.maxim.R;

public class EffectConfigure
{
	/**
	 * Used only to read the platform status bar height from resources.
	 */
	private Context context;
	
	private static final int LIGHT_BLUE = R.color.blue_violet;
	private static final int DEEP_BLUE = R.color.cornflower_blue;
	private static final int PEACH = R.color.burnt_sienna_v2;
	private static final int DARK = R.color.black_95op;
	private static final int LIGHT_GREY = R.color.alto_v4;
	
	public EffectConfigure(Context v_context)
	{
		this.context = v_context;
	}
	
	/**
	 * Changes the height in the existing layout params object, so the new height shows up on the
	 * view's next layout pass. The color argument is a resource id, not a colour value.
	 */
	private void setStatusBarBackground(View statusBar, int color) 
	{
		ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
	    layoutParams.height = getStatusBarHeight();
		statusBar.setBackgroundResource(color);
	}

	public void setStatusBarBackgroundPeach(Activity activity) 
	{
		// Alpha 0 with no offset view leaves the real status bar fully transparent, so the
		// coloured placeholder view shows through behind it.
		StatusBarUtil.setTranslucentForImageView(activity, 0, null);
		setStatusBarBackground(activity.findViewById(R.id.statusBar_view), PEACH);
	}
	
	public void setStatusBarBackgroundBlack(Activity activity) 
	{
		StatusBarUtil.setTranslucentForImageView(activity, 0, null);
		setStatusBarBackground(activity.findViewById(R.id.statusBar_view), DARK);
	}

	public void setStatusBarBackgroundLightBlue(Activity activity)
	{
		StatusBarUtil.setTranslucentForImageView(activity, 0, null);
		setStatusBarBackground(activity.findViewById(R.id.statusBar_view), LIGHT_BLUE);
	}
	
	public void setStatusBarBackgroundDeepBlue(Activity activity) 
	{
		StatusBarUtil.setTranslucentForImageView(activity, 0, null);
		setStatusBarBackground(activity.findViewById(R.id.statusBar_view), DEEP_BLUE);
	}
	
	public void setStatusBarBackgroundLightGrey(Activity activity) 
	{
		StatusBarUtil.setTranslucentForImageView(activity, 0, null);
		setStatusBarBackground(activity.findViewById(R.id.statusBar_view), LIGHT_GREY);
	}
	
	/**
	 * Looks up the platform dimension named status_bar_height. An id of 0 means it was not found,
	 * and the method then returns 0, which collapses the placeholder view.
	 */
	private int getStatusBarHeight() 
	{
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) 
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
