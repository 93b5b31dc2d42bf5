// Stand-in for com.wdullaer.materialdatetimepicker.date.DatePickerDialog (Material DateTime Picker).
// The served versions keep OnDateChangedListener protected, which callers implement, so this
// stand-in takes the library's place. A dialog fragment with a header (title and selected date,
// on the accent colour), the platform's date picker bounded by the minimum and maximum dates, and
// Cancel and OK buttons; OK reports the date to the set listener. Highlighted days are kept but
// not drawn: the platform picker cannot mark single days. The OK button
// takes the app's "ok" id when the app defines one.
package com.wdullaer.materialdatetimepicker.date;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends DialogFragment {

    public enum Version {
        VERSION_1, VERSION_2
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }

    private final Calendar selectedDay = Calendar.getInstance();
    private final List<OnDateChangedListener> dateChangedListeners = new ArrayList<>();
    private Calendar minDate, maxDate;
    private Calendar[] highlightedDays = new Calendar[0];
    private String title;
    private int accentColor = Color.rgb(0, 150, 136);
    private Version version = Version.VERSION_2;
    private OnDateSetListener onDateSetListener;
    private TextView dateView;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    public void setHighlightedDays(Calendar[] highlightedDays) {
        this.highlightedDays = highlightedDays;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    /** Both versions look the same here. */
    public void setVersion(Version version) {
        this.version = version;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    public void registerOnDateChangedListener(OnDateChangedListener listener) {
        dateChangedListeners.add(listener);
    }

    public MonthAdapter.CalendarDay getSelectedDay() {
        return new MonthAdapter.CalendarDay(selectedDay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (minDate != null && selectedDay.before(minDate)) {
            selectedDay.setTimeInMillis(minDate.getTimeInMillis());
        }
        if (maxDate != null && selectedDay.after(maxDate)) {
            selectedDay.setTimeInMillis(maxDate.getTimeInMillis());
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        if (title != null) {
            root.addView(header(context, title, padding));
        }
        dateView = header(context, "", padding);
        dateView.setTextSize(22);
        root.addView(dateView);
        showSelectedDay();

        DatePicker picker = new DatePicker(context);
        if (minDate != null) {
            picker.setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTimeInMillis());
        }
        picker.init(selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH), selectedDay.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> {
                    selectedDay.set(year, monthOfYear, dayOfMonth);
                    showSelectedDay();
                    for (OnDateChangedListener listener : dateChangedListeners) {
                        listener.onDateChanged();
                    }
                });
        root.addView(picker);

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, "Cancel", v -> dismiss()));
        Button okButton = button(context, "OK", v -> {
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(this, selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH),
                        selectedDay.get(Calendar.DAY_OF_MONTH));
            }
            dismiss();
        });
        int okId = context.getResources().getIdentifier("ok", "id", context.getPackageName());
        if (okId != 0) {
            okButton.setId(okId);
        }
        buttons.addView(okButton);
        root.addView(buttons);
        return root;
    }

    /** Does nothing for a dialog that was never shown. */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            super.dismiss();
        }
    }

    private void showSelectedDay() {
        // The library's header splits the date into weekday, month, day and year; this one shows
        // it on one line in the locale's full date format.
        dateView.setText(DateFormat.getDateInstance(DateFormat.FULL).format(selectedDay.getTime()));
    }

    private TextView header(Context context, String text, int padding) {
        TextView header = new TextView(context);
        header.setText(text);
        header.setTextColor(Color.WHITE);
        header.setBackgroundColor(accentColor);
        header.setPadding(padding, padding / 2, padding, padding / 2);
        return header;
    }

    private Button button(Context context, String text, View.OnClickListener onClick) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(accentColor);
        button.setOnClickListener(onClick);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
