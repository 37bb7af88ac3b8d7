/*
 * Shows a form field for picking a date, and for picking a time of day when the field's time zone
 * mode is fulltime, hour, halfhour, quarter or hourminute. Form events route values through
 * setDataByInside or setDataByOutside into setData, which formats the date held in
 * JZCalendarFieldData, saves it and refreshes the labels. onBindFieldView must run before the rows
 * can be clicked, because it wires the rows and builds the picker dialogs. The picker dialogs are
 * shown through FManager. Their results come back through onDateSet and onTimeSet, and only the
 * field whose id matches the dialog's static viewId applies them.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.model.fieldData.JZCalendarFieldData;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

/**
 * Function: 时间设置器
 */
public class JZCalendarField extends JZBaseView implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, JZDefaultCallbackListener {
    public final String TAG = "JZCalendar";
    public final String TYPE = "VIEW";
    RelativeLayout Data;
    RelativeLayout Time;
    TextView calenderText;
    TextView timePickerText;
    JZIconTextView iconTextViewData;
    JZIconTextView iconTextViewTime;

    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;

    /**
     * Holds the date and time this view edits. It is created in initBaseViewData and read by every
     * setter, label update and dialog.
     */
    JZCalendarFieldData mFieldData;

    /* 是否震动*/
    boolean isVibrate = false;

    public JZCalendarField(Context context, FormTplDataFieldsBean fieldsBean, String formtype, String lineID) {
        super(context, fieldsBean, formtype, lineID);
    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {
        // Handles orders aimed at this field, and also orders whose ID equals this field's passive
        // value rule, so another field can push values into this one.
        if (event.getID().equals(ViewID) || event.getID().equals(mFieldsBean.getPassiveValueRule())) {
            /**
             * 数据初始化
             * */
            if (event.getOrder().equals("INIT_RUN")) {
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);

                // If initData throws, the stack trace is printed and the field keeps its previous
                // date, so the setDataByInside call below still runs.
                try {
                    mFieldData.initData(formDataItemBean.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setDataByInside(formDataItemBean.getValue());
            }
            /**
             * 数据初始化（不触发自动填充）
             * */
            else if (event.getOrder().equals("INIT")) {
                // Auto-fill is switched off only while this INIT order is being applied and is
                // switched back on afterwards. The order of these steps is what separates INIT
                // from INIT_RUN.
                isRunAutoFill = false;

                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                try {
                    mFieldData.initData(formDataItemBean.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setDataByInside(formDataItemBean.getValue());

                isRunAutoFill = true;
            }
            /**
             * 数据设置器
             * */
            else if (event.getOrder().equals("SET")) {
                // A new IDLink replaces the old one only when the event carries one; otherwise the
                // previous link is kept.
                if (event.getIDLink() != null)
                    IDLink = event.getIDLink();
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);
                // A null or empty value leaves the stored date as it is.
                if (formDataItemBean.getValue() != null && !"".equals(formDataItemBean.getValue())) {
                    setDataByOutside(formDataItemBean.getValue());
                }
            }
            // SET_ONLY only updates the stored value and the display. It never calls DataRelation,
            // so linked fields are not notified.
            if (event.getOrder().equals("SET_ONLY")) {
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setData(formDataItemBean.getValue());
            }


        }

    }


    @Override
    protected void initData() {

    }


    @Override
    public void updataView() {
        // Nothing is drawn while the view is off the window; the next bind calls this again.
        if (isOnWindow()) {
            String dataTime;
            if (calenderText != null) {
                dataTime = mFieldData.getCalenderText();
                // An empty text from the field data shows a placeholder prompt instead of a blank
                // label. The date label and the time label are handled the same way.
                if (dataTime.equals("")) {
                    calenderText.setText("请选择日期");
                } else {
                    calenderText.setText(dataTime);
                }
            }
            if (timePickerText != null) {
                dataTime = mFieldData.getTimeText();
                if (dataTime.equals("")) {
                    timePickerText.setText("请选择时间");
                } else {
                    timePickerText.setText(dataTime);
                }
            }
            updataChangeView();
        }
    }

    @Override
    protected String returnViewValue() {
        return mFieldData.returnViewValue().toString();
    }

    /**
     * 内部修改值
     *
     * @param value
     */
    @Override
    public void setDataByInside(Object value) {
        // Does not parse value. The field data must already hold the new date (from initData,
        // updataDate or updataTime). The formatted result, not the argument, is then passed to
        // DataRelation.
        mTriggerTpye = "INSIDE";
        setData(value);
        DataRelation(mFieldData.returnViewValue().toString(), mTriggerTpye);

    }

    /**
     * 外部修改值
     *
     * @param value
     */
    @Override
    public void setDataByOutside(Object value) {

        if (mFieldData != null) {
            mTriggerTpye = "OUTSIDE";
            // The string is loaded into the calendar before setData, because setData formats
            // mFieldData.dateTime and ignores its argument. Swapping these two steps would save
            // the old date.
            mFieldData.updataCalendar(value.toString());
            setData(value);
            DataRelation(value.toString(), mTriggerTpye);
        }

    }

    @Override
    public void setData(Object value) {
        // The argument is used only here. A null value throws NullPointerException at this point.
        value.toString();
        String timeZone = mFieldsBean.getTimeZone();
        String valueS;
        // Time-bearing modes keep hours, minutes and seconds, and every other mode (including
        // null) keeps the date only. For example, a time of 14:30 under "quarter" is saved with "
        // 14:30:00" after the date, while under any other mode the time part is dropped.
        if (timeZone != null && (
                timeZone.equals("fulltime") || timeZone.equals("hour")
                        || timeZone.equals("halfhour") || timeZone.equals("quarter")
                        || timeZone.equals("hourminute"))) {
            valueS = mFieldData.dateTime.toString("yyyy-MM-dd HH:mm:ss");
        } else {
            valueS = mFieldData.dateTime.toString("yyyy-MM-dd");
        }
        mFieldData.saveViewData(valueS);
        updataView();
    }

    @Override
    public void setEmpty() {
        // After the field data is cleared, its emptied value is pushed out as an OUTSIDE change,
        // so linked fields see the field cleared.
        mFieldData.setEmpty();
        mFormDataItemBean = new FormDataItemBean();
        setDataByOutside(returnViewValue());
    }

    @Override
    public void setEmptyOnly() {
        // Clears the value and the labels without notifying linked fields and without resetting
        // the form item bean.
        mFieldData.setEmpty();
        updataView();
    }

    @Override
    protected JZBaseViewData initBaseViewData() {
        // Called by the base view to get this field's data holder. The same object is kept in
        // mFieldData for the typed getters used throughout this class.
        mFieldData = new JZCalendarFieldData(mFieldsBean, this);
        return mFieldData;
    }

    private void updataDate(int year, int monthOfYear, int dayOfMonth) {
        mFieldData.updataDate(year, monthOfYear, dayOfMonth);
    }


    private void updataTime(int hourOfDay, int minute, int second) {
        mFieldData.updataTime(hourOfDay, minute, second);
    }


    @Override
    public void onClick(View v) {

        if (v == this.Data) {
            // The static viewId records which field opened the shared dialog, so only that field
            // acts on the result.
            DatePickerDialog.viewId = mFieldsBean.getId();
            // The dialog is reset to the currently stored date each time it opens. The month is
            // converted into the dialog's month numbering by intoDialogMonth, and outDialogMonth
            // converts it back in onDateSet.
            datePickerDialog.setData(mFieldData.getYear(), DatePickerDialog.intoDialogMonth(mFieldData.getMonthOfYear()), mFieldData.getDayOfMonth());
            FManager.getDefault().onFManagerEvent(new EventOrder("DATEPICKER_TAG", "FManager", "SHOW_DIALOG", datePickerDialog));

        }
        if (v == this.Time) {
            TimePickerDialog.viewId = mFieldsBean.getId();
            timePickerDialog.setStartTime(mFieldData.getHourOfDay(), mFieldData.getMinuteOfHour(), mFieldData.getSecondOfMinute());
            FManager.getDefault().onFManagerEvent(new EventOrder("TIMEPICKER_TAG", "FManager", "SHOW_DIALOG", timePickerDialog));
        }
    }


    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // Several calendar fields may listen to the same dialog; the id check keeps the others
        // from applying this date.
        if (DatePickerDialog.viewId.equals(mFieldsBean.getId())) {
            updataDate(year, DatePickerDialog.outDialogMonth(month), day);
            setDataByInside(mFieldData.returnViewValue());
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Same id check as for dates. Seconds are passed on to the field data along with hours and
        // minutes.
        if (TimePickerDialog.viewId.equals(mFieldsBean.getId())) {
            updataTime(hourOfDay, minute, second);
            setDataByInside(mFieldData.returnViewValue());
        }
    }

    @Override
    public void defaultCallback(String key, EventOrder event) {

    }


    @Override
    public void onBindFieldView(FormViewHolder fieldViewHolder) {
        CalendarFieldHolder viewHolder = (CalendarFieldHolder) fieldViewHolder;
        // Without a field bean nothing is wired, and the row fields and dialogs stay null.
        if (mFieldsBean != null) {

            Data = viewHolder.getData();
            // setOnClickListener also makes the row clickable. That is why the Time row's
            // clickable state is set again further down, after the listener.
            Data.setOnClickListener(this);
            Time = viewHolder.getTime();
            Time.setOnClickListener(this);
            calenderText = viewHolder.getCalenderText();
            calenderText.setHint(mContext.getResources().getString(R.string.choose_data));
            timePickerText = viewHolder.getTimePickerText();
            timePickerText.setHint(mContext.getResources().getString(R.string.choose_time));

            iconTextViewData = viewHolder.getIconTextViewData();
            iconTextViewTime = viewHolder.getIconTextViewTime();


            // The dialogs are rebuilt on every bind and start at the date stored at that moment.
            datePickerDialog = DatePickerDialog.newInstance(this, mFieldData.getYear(), DatePickerDialog.intoDialogMonth(mFieldData.getMonthOfYear()), mFieldData.getDayOfMonth(), isVibrate);

            datePickerDialog.setVibrate(isVibrate);
            datePickerDialog.setYearRange(1910, 2037);
            datePickerDialog.setCloseOnSingleTapDay(false);

            // The time row and the time dialog exist only for the time-bearing modes, the same set
            // that setData formats with hours. In other modes timePickerDialog stays unset and the
            // row is hidden and not clickable, so onClick never reaches the time branch.
            if (mFieldsBean.getTimeZone() != null && (
                    mFieldsBean.getTimeZone().equals("fulltime")
                            || mFieldsBean.getTimeZone().equals("hour")
                            || mFieldsBean.getTimeZone().equals("hourminute")
                            || mFieldsBean.getTimeZone().equals("halfhour")
                            || mFieldsBean.getTimeZone().equals("quarter")
            )) {
                Time.setClickable(true);
                Time.setVisibility(View.VISIBLE);
                timePickerDialog = TimePickerDialog.newInstance(this, mFieldData.getHourOfDay(), mFieldData.getMinuteOfHour(), mFieldData.getSecondOfMinute(), false, false, mFieldsBean.getTimeZone());
                timePickerDialog.setVibrate(isVibrate);
                timePickerDialog.setCloseOnSingleTapMinute(false);
            } else {
                Time.setClickable(false);
                Time.setVisibility(View.GONE);
            }
            updataView();

        }
    }


    /**
     * Holds the views of one calendar row. initView fills them, and the getters hand them to
     * onBindFieldView.
     */
    public static class CalendarFieldHolder extends FormViewHolder {
        RelativeLayout Data;
        RelativeLayout Time;

        TextView calenderText;
        TextView timePickerText;
        JZIconTextView iconTextViewData;
        JZIconTextView iconTextViewTime;

        public CalendarFieldHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            LayoutInflater inflater = (LayoutInflater) itemView.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The calendar layout is inflated separately and added into the shared view_bg
            // container. The views are then found through itemView, which works only because the
            // layout is already attached.
            View view = inflater.inflate(R.layout.item_view_calendar_text, null,
                    false);
            LinearLayout bg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            bg.addView(view);
            Data = (RelativeLayout) itemView.findViewById(R.id.RL_Data);
            Time = (RelativeLayout) itemView.findViewById(R.id.RL_Time);
            calenderText = (TextView) itemView.findViewById(R.id.calender_text);
            timePickerText = (TextView) itemView.findViewById(R.id.timePicker_text);


            iconTextViewData = (JZIconTextView) itemView.findViewById(R.id.icontext_Data);
            iconTextViewData.setText(iconTextViewData.getTextCode("icon-calendar"));
            // The calendar icon is drawn 2 units smaller than the global icon size, and the clock
            // icon below 1 unit smaller.
            iconTextViewData.setTextSize(itemView.getContext().getResources().getInteger(R.integer.JZ_Global_Icon_Text_Size) - 2);

            iconTextViewTime = (JZIconTextView) itemView.findViewById(R.id.icontext_Time);
            iconTextViewTime.setText(iconTextViewData.getTextCode("icon-clock"));
            iconTextViewTime.setTextSize(itemView.getContext().getResources().getInteger(R.integer.JZ_Global_Icon_Text_Size) - 1);

        }

        @Override
        public void setViewEnable(boolean isEnable) {
            super.setViewEnable(isEnable);
            // Enabling or disabling the rows turns the date and time pickers on or off for this
            // field.
            Data.setEnabled(isEnable);
            Time.setEnabled(isEnable);
        }


        public TextView getCalenderText() {
            return calenderText;
        }

        public TextView getTimePickerText() {
            return timePickerText;
        }


        public JZIconTextView getIconTextViewData() {
            return iconTextViewData;
        }

        public JZIconTextView getIconTextViewTime() {
            return iconTextViewTime;
        }

        public RelativeLayout getData() {
            return Data;
        }

        public RelativeLayout getTime() {
            return Time;
        }
    }
}
