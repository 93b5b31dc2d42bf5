/*
 * Gives fragments no-op click, checked-change and item-selection callbacks, so a subclass can pass
 * `this` as any of these listeners and override only the callbacks it needs. It keeps the host
 * Context from onAttach in a public field for subclasses to use. A touch handler turns a finished
 * tap on a non-clickable view into a click. A static helper swaps a NonSwipeViewPager's scroller
 * by reflection.
 */
package com.nornerel.maxim.view.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nornerel.maxim.view.mediator.NonSwipeViewPager;
import com.nornerel.maxim.view.mediator.NonSwipeViewPagerScroll;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Stays null until onAttach runs, so subclasses should only read it after the fragment is
     * attached.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set after the superclass call, so code running from onAttach onward, such as request
        // callbacks, can use it.
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the end of a tap as a click on views that would not click themselves, then
        // returns false so the touch is not consumed and normal handling still runs.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !v.isClickable()) {
            v.performClick();
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Replaces ViewPager's private scroller via reflection
    public static void configureNonSwipeViewPagerScroll(NonSwipeViewPager nonSwipeViewPager) {
        try {
            // Looked up on ViewPager.class because the field is declared there, not on the
            // subclass; if the name is absent, NoSuchFieldException is thrown and the pager keeps
            // its default scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            NonSwipeViewPagerScroll scroll = new NonSwipeViewPagerScroll(nonSwipeViewPager.getContext(), new DecelerateInterpolator());
            // Writes the new scroller into this pager instance only; other pagers are unchanged.
            field.set(nonSwipeViewPager, scroll);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            // Failures are only printed, and the method still returns normally.
            e.printStackTrace();
        }
    }
}
