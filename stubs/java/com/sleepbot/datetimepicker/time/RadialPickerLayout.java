// Stands in for the sleepbot datetimepicker clock view: hour, minute and second NumberPickers honouring the time mode.
package com.sleepbot.datetimepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class RadialPickerLayout extends LinearLayout {

    final NumberPicker hourPicker;
    final NumberPicker minutePicker;
    final NumberPicker secondPicker;
    private int minuteStep = 1;

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        secondPicker = new NumberPicker(context);
        addView(hourPicker);
        addView(minutePicker);
        addView(secondPicker);
    }

    // timeMode: "fulltime" h:m:s, "hourminute" h:m, "halfhour"/"quarter" h:m in 30/15 minute steps, "hour" h only.
    void initialize(String timeMode, boolean is24HourMode, int hour, int minute, int second) {
        String[] hours = new String[24];
        for (int h = 0; h < 24; h++) {
            // In 12-hour mode each hour label carries AM or PM, whereas the sleepbot clock view
            // picks AM or PM on separate circles.
            hours[h] = is24HourMode ? String.format("%02d", h) : (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM");
        }
        minuteStep = "halfhour".equals(timeMode) ? 30 : "quarter".equals(timeMode) ? 15 : 1;
        String[] minutes = new String[60 / minuteStep];
        for (int m = 0; m < minutes.length; m++) {
            minutes[m] = String.format("%02d", m * minuteStep);
        }
        String[] seconds = new String[60];
        for (int s = 0; s < 60; s++) {
            seconds[s] = String.format("%02d", s);
        }
        set(hourPicker, hours, hour);
        set(minutePicker, minutes, minute / minuteStep);
        set(secondPicker, seconds, second);
        minutePicker.setVisibility("hour".equals(timeMode) ? View.GONE : View.VISIBLE);
        secondPicker.setVisibility("fulltime".equals(timeMode) ? View.VISIBLE : View.GONE);
    }

    private static void set(NumberPicker picker, String[] labels, int value) {
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
    }

    int getHours() {
        return hourPicker.getValue();
    }

    int getMinutes() {
        return minutePicker.getVisibility() == View.VISIBLE ? minutePicker.getValue() * minuteStep : 0;
    }

    int getSeconds() {
        return secondPicker.getVisibility() == View.VISIBLE ? secondPicker.getValue() : 0;
    }
}
