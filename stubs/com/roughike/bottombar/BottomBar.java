// Stand-in for com.roughike.bottombar.BottomBar (BottomBar library; not served). A row of tabs:
// the tabs are the BottomBarTab children the layout declares inside it, each tab's id being its
// android:id. The first tab starts selected.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private int currentTabPosition = 0;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shares the width evenly among the tabs and makes each one select itself when tapped. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            View tab = getChildAt(i);
            LayoutParams params = (LayoutParams) tab.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            tab.setOnClickListener(v -> selectTabAtPosition(position));
            tab.setSelected(i == currentTabPosition);
        }
    }

    /** Unlike selecting a tab, setting the listener does not call it. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void removeOnTabSelectListener() {
        onTabSelectListener = null;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    /** Tells the select listener of a newly selected tab, and the reselect listener of the current one. */
    public void selectTabAtPosition(int position) {
        View tab = getChildAt(position);
        if (position != currentTabPosition) {
            getChildAt(currentTabPosition).setSelected(false);
            tab.setSelected(true);
            currentTabPosition = position;
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelected(tab.getId());
            }
        } else if (onTabReselectListener != null) {
            onTabReselectListener.onTabReSelected(tab.getId());
        }
    }

    public BottomBarTab getTabWithId(int tabId) {
        return findViewById(tabId);
    }
}
