// Stand-in for com.prolificinteractive.materialcalendarview.DayViewFacade (Material Calendar View
// 2.x; only 1.4.3, with another API, is served). Collects what decorators ask of one day's cell.
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

public final class DayViewFacade {
    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    DayViewFacade() {
    }

    /** A disabled day cannot be selected. */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    /** The span is set over the whole day label. */
    public void addSpan(Object span) {
        spans.add(span);
    }
}
