// Stands in for the ikovac TimePickerWithSeconds view: hour, minute and second NumberPickers in a row.
package external.TimePickerWithSeconds.com.ikovac.timepickerwithseconds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class TimePicker extends LinearLayout {

    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        hour = add(context, 23, now.get(Calendar.HOUR_OF_DAY));
        minute = add(context, 59, now.get(Calendar.MINUTE));
        second = add(context, 59, now.get(Calendar.SECOND));
    }

    private NumberPicker add(Context context, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format("%02d", v);
            }
        });
        addView(picker);
        return picker;
    }

    public Integer getCurrentHour() {
        return hour.getValue();
    }

    public Integer getCurrentMinute() {
        return minute.getValue();
    }

    public Integer getCurrentSeconds() {
        return second.getValue();
    }

    /**
     * In 12-hour mode this only relabels the hour wheel, with AM or PM inside each label, whereas
     * the ikovac picker shows hours 1 to 12 beside an AM/PM button.
     */
    public void setIs24HourView(Boolean is24HourView) {
        String[] labels = null;
        if (!is24HourView) {
            labels = new String[24];
            for (int h = 0; h < 24; h++) {
                labels[h] = (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM");
            }
        }
        hour.setDisplayedValues(labels);
    }
}
