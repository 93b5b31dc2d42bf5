/*
 * A Scroller that ignores the duration a caller asks for and runs every startScroll over a fixed
 * 500 ms. It is meant to be installed into a pager so that page changes animate at that steady
 * speed.
 */
package com.nornerel.maxim.view.mediator;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class NonSwipeViewPagerScroll extends Scroller
{
	private int mDuration = 500;
	
	public NonSwipeViewPagerScroll(Context context) 
	{
		super(context);
	}
	public NonSwipeViewPagerScroll(Context context, Interpolator interpolator) 
	{
		super(context, interpolator);
	}
	public NonSwipeViewPagerScroll(Context context, Interpolator interpolator, boolean flywheel)
	{
		super(context, interpolator, flywheel);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration)
	{
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy)
	{
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
