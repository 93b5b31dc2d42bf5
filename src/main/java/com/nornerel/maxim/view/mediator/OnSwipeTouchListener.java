/*
 * Turns raw touches on a view into press, leave, release and four-way swipe callbacks for
 * subclasses to override. Each event goes first to a gesture detector, whose fling handler flags a
 * swipe, and then to a switch that tracks one pressed view by its id and whether the finger is
 * still inside it. A release fires onActionUp only if the finger stayed inside the view and no
 * swipe was detected. Every event is consumed.
 */
package com.nornerel.maxim.view.mediator;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener 
{ 
	private final GestureDetector gestureDetector;
	
	protected OnSwipeTouchListener(Context context) 
	{
        gestureDetector = new GestureDetector(context, new GestureListener());
    }
	
	/**
	 * Id of the view currently being tracked, or null when idle. While it is set, a new
	 * ACTION_DOWN does not start another track.
	 */
	private String currentTouchButtonID;
    private Rect rect;
    private boolean isWithinTouchArea;
	private boolean isSwipeEventTriggered;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
		// Feeding the detector first matters: it recognises a fling on ACTION_UP and sets
		// isSwipeEventTriggered before the switch below checks that flag.
		gestureDetector.onTouchEvent(event);
		// Runs only on release.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {v.performClick();}
		
		switch (event.getActionMasked()) 
		{
			case MotionEvent.ACTION_DOWN:
				if (currentTouchButtonID == null) 
				{
					// The bounds are in the view's own coordinates, matching event.getX/getY, so
					// the check below tests whether the finger has left the view.
					rect = new Rect(0, 0, v.getWidth(), v.getHeight());
					isWithinTouchArea = true;
					isSwipeEventTriggered = false;
					currentTouchButtonID = String.valueOf(v.getId());
					onActionDown(v);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (currentTouchButtonID != null && currentTouchButtonID.equals(String.valueOf(v.getId())))
				{
					// Fires onActionMove once, when the finger first leaves the view, and ends
					// tracking, so the following ACTION_UP calls no callback.
					if (isWithinTouchArea && !rect.contains((int) event.getX(), (int) event.getY())) 
					{
						currentTouchButtonID = null;
						isWithinTouchArea = false;
						onActionMove(v);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (currentTouchButtonID != null && currentTouchButtonID.equals(String.valueOf(v.getId())))
				{
					currentTouchButtonID = null;
					// A tap that turned into a swipe ends without onActionUp; only the swipe
					// callback has run.
					if (isWithinTouchArea && !isSwipeEventTriggered) 
					{
						onActionUp(v);
					}
				}
				break;
		}
        return true;
    }

    public void onActionDown(View v) {}

    public void onActionMove(View v) {}
    
    public void onActionUp(View v) {}

    public void onSwipeRight() {}

    public void onSwipeLeft() {}

    public void onSwipeTop() {}

    public void onSwipeBottom() {}
    
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning true from onDown lets the detector keep following the gesture, so it can
            // report a fling later.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
        {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger axis decides the direction; both distance and speed must exceed 100.
                // Example: diffX 150, diffY 40, velocityX 300 gives onSwipeRight; diffX 80 gives
                // nothing.
                if (Math.abs(diffX) > Math.abs(diffY))
                {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) 
                    {
						isSwipeEventTriggered = true;
                        if (diffX > 0) {onSwipeRight();}
						else {onSwipeLeft();}
                        
                        result = true;
                    }
                }
                else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)
                {
                    {
						isSwipeEventTriggered = true;
                        if (diffY > 0) {onSwipeBottom();}
						else {onSwipeTop();}
						
                        result = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
