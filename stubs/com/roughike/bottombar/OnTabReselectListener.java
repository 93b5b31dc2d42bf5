// Stand-in for com.roughike.bottombar.OnTabReselectListener (BottomBar library; not served).
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
