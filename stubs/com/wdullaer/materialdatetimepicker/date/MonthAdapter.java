// Stand-in for com.wdullaer.materialdatetimepicker.date.MonthAdapter (Material DateTime Picker),
// for its CalendarDay, the type DatePickerDialog.getSelectedDay returns. The picker's month view
// itself is not part of this stand-in.
package com.wdullaer.materialdatetimepicker.date;

import java.util.Calendar;

public abstract class MonthAdapter {

    /** A day; months run 0 to 11, as in java.util.Calendar. */
    public static class CalendarDay {
        private final int year, month, day;

        public CalendarDay(Calendar calendar) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }
    }
}
