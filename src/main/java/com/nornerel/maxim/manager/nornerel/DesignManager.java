/*
 * Picks a menu layout resource from the number of items to show.
 */
package com.nornerel.maxim.manager.nornerel;

import com.nornerel.maxim.R;

public class DesignManager {

    public static int getLayout(int count) {

        // Counts 1 to 7 map to their own layout, 8 or more share the eight-item layout, and 0 or
        // negative counts give 0 rather than a layout.
        return count == 1 ? R.layout.content_1menu
                : count == 2 ? R.layout.content_2menu
                : count == 3 ? R.layout.content_3menu
                : count == 4 ? R.layout.content_4menu
                : count == 5 ? R.layout.content_5menu
                : count == 6 ? R.layout.content_6menu
                : count == 7 ? R.layout.content_7menu
                : count >= 8 ? R.layout.content_8menu
                : 0;

    }

}
