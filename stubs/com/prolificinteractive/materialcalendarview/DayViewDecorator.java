// Stand-in for com.prolificinteractive.materialcalendarview.DayViewDecorator (Material Calendar View
// 2.x; only 1.4.3, with another API, is served).
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
