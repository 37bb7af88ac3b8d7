/*
 * Holds a date or date-time form field as a Joda DateTime pair: the current value (dateTime) and
 * the original (olsDateTime). Two flags record whether each one is empty. initData parses the
 * original and current values from one of three text patterns. updataDate, updataTime and
 * updataCalendar change only the current value. returnViewValue formats the current value with or
 * without a time depending on the field's time-zone setting, and isChange compares the emptiness
 * flags first and then the instants.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.LoggerUtil;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class JZCalendarFieldData extends JZBaseViewData {

    /**
     * Both values start as the construction time. The year, month and other getters read dateTime
     * even while the empty flag is set.
     */
    public DateTime dateTime;
    public DateTime olsDateTime;

    /**
     * Both flags stay true until a non-empty value is parsed or set. isChange decides on them
     * before it compares any instants.
     */
    boolean isEmptyOld = true;
    boolean isEmptyNew = true;

    public JZCalendarFieldData(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener formCallbackListener) {
        super(formTplDataFieldsBean, formCallbackListener);
        dateTime = new DateTime();
        olsDateTime = new DateTime();

    }

    @Override
    public void onEvent(EventOrder eventOrder) {

    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {

    }


    @Override
    public Object returnViewValue() {
        String resultValue = "";
        if (!isEmptyNew) {
            String timeZone = mFieldsBean.getTimeZone();

            // Only the modes fulltime, hour, halfhour, quarter and hourminute include the time of
            // day. A null or any other mode gives the date only.
            if (timeZone != null && (timeZone.equals("fulltime")||timeZone.equals("hour")||timeZone.equals("halfhour")||timeZone.equals("quarter")||timeZone.equals("hourminute"))) {
                resultValue = dateTime.toString("yyyy-MM-dd HH:mm:ss");
            } else {
                //不显示时间
                resultValue = dateTime.toString("yyyy-MM-dd");
            }

        }
        // An empty current value always yields "", whatever dateTime holds.
        return resultValue;
    }

    @Override
    public void initData(Object obj) throws Exception {
        String value = obj.toString();
        if (value != null) {
            try {
                if (!value.equals("")) {
                    isEmptyOld = false;
                    isEmptyNew = false;
                    // The flags are cleared before parsing, so the fallback patterns below run
                    // with the flags already false.
                    dateTime = DateTime.parse(value, DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss"));
                    olsDateTime = DateTime.parse(value, DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss"));
                }
            } catch (Exception e) {
                // The second pattern tried is "yyyy-MM-dd HH:mm:ss", then the date-only pattern,
                // which parses to the start of that day.
                try {
                    dateTime = DateTime.parse(value, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
                    olsDateTime = DateTime.parse(value, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

                } catch (Exception e1) {
                    try {
                        dateTime = DateTime.parse(value, DateTimeFormat.forPattern("yyyy-MM-dd"));
                        olsDateTime = DateTime.parse(value, DateTimeFormat.forPattern("yyyy-MM-dd"));

                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }

    }


    @Override
    public boolean isChange() {
        boolean isChange = false;
        // There are three cases: both values empty means no change, exactly one empty means a
        // change, and otherwise the two instants are compared.
        if (isEmptyNew && isEmptyOld) {
            isChange = false;
        } else if ((!isEmptyOld && isEmptyNew) || (isEmptyOld && !isEmptyNew)) {
            //原来为空，现在不为空，原来不为空现在为空
            isChange = true;
        } else {
            // isEqual compares instants, so two values in different zones that name the same
            // moment count as equal.
            boolean equal = dateTime.isEqual(olsDateTime);
            if (!equal) {
                LoggerUtil.v("控件值修改", "新值：" + dateTime.toString() + ",原始值：" + olsDateTime.toString());
            }
            isChange = !equal;
        }
        return isChange;
    }

    @Override
    public void setEmpty() {
        isEmptyNew = true;
        isEmptyOld = true;
        // Both values go back to the current time, and the empty flags make that time invisible to
        // returnViewValue.
        dateTime = new DateTime();
        olsDateTime = new DateTime();
        saveViewData(returnViewValue().toString());
    }

    public String getCalenderText() {
        return isEmptyNew ? "" : dateTime.toString("yyyy-MM-dd");
    }

    public String getTimeText() {
        return isEmptyNew ? "" : dateTime.toString("HH:mm:ss");
    }


    /**
     * Joda months are 1 to 12. withDate keeps the time of day and throws for an impossible date,
     * such as day 31 of month 2.
     */
    public void updataDate(int year, int month, int day) {
        isEmptyNew = false;
        dateTime = dateTime.withDate(year, month, day);
    }

    /**
     * withTime keeps the date and sets the milliseconds to 0.
     */
    public void updataTime(int hourOfDay, int minute, int second) {
        isEmptyNew = false;
        dateTime = dateTime.withTime(hourOfDay, minute, second, 0);
    }

    public void updataCalendar(String value) {
        saveData(value);

    }

    //设置时间
    private void saveData(String value) {
        // This tries the same three patterns as initData but touches only the current value. A
        // null or empty value leaves everything unchanged.
        try {
            if (value != null) {
                if (!value.equals("")) {
                    isEmptyNew = false;
                    dateTime = DateTime.parse(value, DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss"));
                }
            }
        } catch (Exception e) {
            try {
                dateTime = DateTime.parse(value, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e1) {
                try {
                    dateTime = DateTime.parse(value, DateTimeFormat.forPattern("yyyy-MM-dd"));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }

    }


    public int getYear() {
        return dateTime.getYear();
    }

    public int getMonthOfYear() {
        return dateTime.getMonthOfYear();
    }

    public int getDayOfMonth() {
        return dateTime.getDayOfMonth();
    }

    public int getHourOfDay() {
        return dateTime.getHourOfDay();
    }

    public int getMinuteOfHour() {
        return dateTime.getMinuteOfHour();
    }

    public int getSecondOfMinute() {
        return dateTime.getSecondOfMinute();
    }


}
