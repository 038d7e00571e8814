// Stand-in for Android-PickerView 3.x (not served by any registry), holding only the members this
// app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for the chosen parts of a date (year, month, day, hour, minute, second), within a range;
 * the days follow the chosen month. 确定 hands the chosen date to the listener.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private Integer dividerColor;
        private Integer textSize;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private ViewGroup decorView;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** true: each wheel's label stands once beside it; false: it follows every value. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setContentSize(int sp) {
            textSize = sp;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Where the picker is shown; null shows it in a dialog. */
        public Builder setDecorView(ViewGroup decorView) {
            // A null decor view opens a dialog here, whereas the library then falls back to the
            // activity's content view.
            this.decorView = decorView;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerFrame frame;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final int[] mins = new int[6];
    private final String[] valueLabels = new String[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar date;

    private TimePickerView(final Builder builder) {
        start = builder.start != null ? builder.start : dateOf(1900, 0, 1);
        end = builder.end != null ? builder.end : dateOf(2100, 11, 31);
        date = clamp(builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance());
        frame = new PickerFrame(builder.context, new PickerFrame.OnConfirm() {
            @Override
            public void confirm(View confirmButton) {
                builder.listener.onTimeSelect(chosen().getTime(), confirmButton);
            }
        });
        frame.decorView = builder.decorView;
        if (builder.dividerColor != null) frame.dividerColor = builder.dividerColor;
        if (builder.textSize != null) frame.textSizeSp = builder.textSize;
        for (int i = 0; i < 6; i++) {
            if (builder.type[i]) {
                String label = builder.labels[i] == null ? "" : builder.labels[i];
                wheels[i] = frame.addColumn(builder.centerLabel ? label : null);
                valueLabels[i] = builder.centerLabel ? "" : label;
            }
        }
        fill(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        // The month wheel always offers 1 to 12 and the day wheel every day of the month, even in
        // the first and last year of the range; the library narrows them to the range, while here
        // an out-of-range choice is only pulled back to start or end by clamp on confirm.
        fill(1, 1, 12);
        fill(2, 1, 31);
        fill(3, 0, 23);
        fill(4, 0, 59);
        fill(5, 0, 59);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                wheels[i].setValue(shown(date, i) - mins[i]);
            }
        }
        refreshDays();
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshDays();
            }
        };
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(days);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(days);
    }

    public void show() {
        frame.show();
    }

    private static Calendar dateOf(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private Calendar clamp(Calendar c) {
        return c.before(start) ? (Calendar) start.clone() : c.after(end) ? (Calendar) end.clone() : c;
    }

    /** The part of the date that wheel i shows (months from 1). */
    private static int shown(Calendar c, int i) {
        return c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    /** Wheel i's value, or the starting date's where that part has no wheel. */
    private int value(int i) {
        return wheels[i] == null ? shown(date, i) : mins[i] + wheels[i].getValue();
    }

    private void fill(int i, int min, int max) {
        if (wheels[i] == null) {
            return;
        }
        mins[i] = min;
        String[] values = new String[max - min + 1];
        for (int k = 0; k < values.length; k++) {
            values[k] = (min + k) + valueLabels[i];
        }
        PickerFrame.setValues(wheels[i], values);
    }

    private void refreshDays() {
        fill(2, 1, dateOf(value(0), value(1) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar chosen() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i : new int[]{0, 1, 3, 4, 5}) {
            c.set(FIELDS[i], value(i) - (i == 1 ? 1 : 0));
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(value(2), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(c);
    }
}
