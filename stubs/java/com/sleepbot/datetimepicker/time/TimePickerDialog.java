// Stands in for the project's modified sleepbot datetimepicker time dialog (with seconds and time modes).
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.NumberPicker;

public class TimePickerDialog extends DialogFragment {

    public static String viewId;

    private OnTimeSetListener mListener;
    private int mHour;
    private int mMinute;
    private int mSecond;
    private boolean mIs24HourMode;
    private boolean mVibrate = true;
    private String mTimeMode;
    private boolean mCloseOnSingleTapMinute;
    private RadialPickerLayout mPicker;

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, int second,
                                               boolean is24HourMode, boolean vibrate, String timeMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mListener = listener;
        dialog.setStartTime(hourOfDay, minute, second);
        dialog.mIs24HourMode = is24HourMode;
        dialog.mVibrate = vibrate;
        dialog.mTimeMode = timeMode;
        return dialog;
    }

    public void setStartTime(int hourOfDay, int minute, int second) {
        mHour = hourOfDay;
        mMinute = minute;
        mSecond = second;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        mCloseOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPicker = new RadialPickerLayout(getActivity(), null);
        mPicker.initialize(mTimeMode, mIs24HourMode, mHour, mMinute, mSecond);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mVibrate) {
                    picker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                // Each step the minute wheel takes while scrolling counts as a tap, so the dialog
                // closes on the first step; the sleepbot dialog closes once a minute is tapped on
                // its clock.
                if (mCloseOnSingleTapMinute && picker == mPicker.minutePicker) {
                    onDone();
                    dismiss();
                }
            }
        };
        mPicker.hourPicker.setOnValueChangedListener(onChange);
        mPicker.minutePicker.setOnValueChangedListener(onChange);
        mPicker.secondPicker.setOnValueChangedListener(onChange);
        return new AlertDialog.Builder(getActivity())
                .setView(mPicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDone();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void onDone() {
        setStartTime(mPicker.getHours(), mPicker.getMinutes(), mPicker.getSeconds());
        if (mListener != null) {
            mListener.onTimeSet(mPicker, mHour, mMinute, mSecond);
        }
    }
}
