// Stands in for the project's modified fourmob datetimepicker date dialog: an android DatePicker in a dialog, months 0-based.
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

public class DatePickerDialog extends DialogFragment {

    public static String viewId;

    private OnDateSetListener mListener;
    private int mYear;
    private int mMonth;
    private int mDay;
    private boolean mVibrate = true;
    private int mMinYear = 1902;
    private int mMaxYear = 2037;
    private boolean mCloseOnSingleTapDay;
    private DatePicker mPicker;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    public static int intoDialogMonth(int month) {
        return month - 1;
    }

    public static int outDialogMonth(int month) {
        return month + 1;
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
        return newInstance(listener, year, month, day, true);
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        dialog.setData(year, month, day);
        dialog.mVibrate = vibrate;
        return dialog;
    }

    public void setData(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    /**
     * There is no range check here, unlike the fourmob dialog, which rejects a maximum year that
     * is not above the minimum.
     */
    public void setYearRange(int minYear, int maxYear) {
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        mCloseOnSingleTapDay = closeOnSingleTapDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPicker = new DatePicker(getActivity());
        mPicker.setMinDate(new GregorianCalendar(mMinYear, 0, 1).getTimeInMillis());
        mPicker.setMaxDate(new GregorianCalendar(mMaxYear, 11, 31).getTimeInMillis());
        mPicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                if (mVibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                // This closes on any change the android DatePicker reports, such as a month
                // scroll, not only on a tap on a day as the fourmob dialog does.
                if (mCloseOnSingleTapDay) {
                    onDone();
                    dismiss();
                }
            }
        });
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
        setData(mPicker.getYear(), mPicker.getMonth(), mPicker.getDayOfMonth());
        if (mListener != null) {
            mListener.onDateSet(this, mYear, mMonth, mDay);
        }
    }
}
