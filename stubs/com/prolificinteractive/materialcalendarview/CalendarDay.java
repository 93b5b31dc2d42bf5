// Stand-in for com.prolificinteractive.materialcalendarview.CalendarDay (Material Calendar View 2.x;
// only 1.4.3, with another API, is served). A date; months run 1 to 12.
package com.prolificinteractive.materialcalendarview;

import java.time.LocalDate;

public final class CalendarDay {
    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(LocalDate.of(year, month, day));
    }

    static CalendarDay from(LocalDate date) {
        return new CalendarDay(date);
    }

    /**
     * Returns java.time.LocalDate in this stub, unlike the library's 2.x CalendarDay, which
     * returns the ThreeTen backport's LocalDate.
     */
    public LocalDate getDate() {
        return date;
    }

    public int getYear() {
        return date.getYear();
    }

    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }
}
