/*
 * Shows a date filter for a report query as one or two tappable date rows, and turns the chosen
 * dates into a ReportQueryBean. onBindFieldView takes the rows and labels from the holder and
 * attaches click handling. A tap opens a date dialog through MessageBox, and the picked value
 * comes back through getViewValue, which stores it and redraws the labels. operatorState decides
 * which rows updataState shows and which values save and setDefaultData use: the range state uses
 * a start and an end, and six comparison states use only the start.
 */
package com.jz.bpm.module.report.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jz.bpm.R;
import com.jz.bpm.component.callback.JZFieldViewValueListener;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.report.controller.JZReportBaseWidgetView;
import com.jz.bpm.module.report.controller.ReportViewHolder;
import com.jz.bpm.module.report.entity.ReportQueryBean;
import com.jz.bpm.module.report.entity.ReportTplDataBean;
import com.jz.bpm.util.MessageBox;

import org.joda.time.DateTime;
import org.json.JSONException;

public class JZReportCalendarView extends JZReportBaseWidgetView implements View.OnClickListener, DatePickerDialog.OnDateSetListener, JZFieldViewValueListener {

    /**
     * Start and end rows, null until onBindFieldView; updataState returns early while either is
     * still null.
     */
    RelativeLayout Date;
    RelativeLayout DateEnd;
    TextView dataTV;
    TextView dataEndTV;

    /**
     * Picked dates as the text received from the dialog; null means not picked, and the label then
     * shows the prompt text instead.
     */
    String dataData;
    String dataEndData;
    boolean isVibrate = false;

    public DateTime dateTime = new DateTime();
    DatePickerDialog datePickerDialog;

    public JZReportCalendarView(Context context, ReportTplDataBean.QueryColumnsEntity mQueryColumnsEntity) {
        super(context, mQueryColumnsEntity);
    }

    @Override
    public void updataView() {
        // Labels are written only while isOnWindow() is true; otherwise the stored values wait for
        // the next call.
        if (isOnWindow()) {
            if (dataData == null) {
                dataTV.setText("请选择日期");
            } else {
                dataTV.setText(dataData);
            }
            if (dataEndData == null) {
                dataEndTV.setText("请选择日期");
            } else {
                dataEndTV.setText(dataEndData);
            }
        }
    }

    @Override
    public ReportQueryBean save() {
        // The range state ("时间段") gives null only when both ends are missing, so a single open end
        // is sent as null. The six comparison states need a start date or give null. Any other
        // state returns a bean with only id and operator set.
        String state = operatorState;
        ReportQueryBean reportQueryBean = new ReportQueryBean();
        reportQueryBean.setOperator(getOperatorStateCn2Eng(state));
        reportQueryBean.setId(mQueryColumnsEntity.getId());
        if (state.equals("时间段")) {
            if (dataData == null && dataEndData == null) {
                reportQueryBean = null;
            } else {
                reportQueryBean.setStartValue(dataData);
                reportQueryBean.setEndValue(dataEndData);
            }
        } else if (state.equals("等于") || state.equals("不等于") || state.equals("大于") || state.equals("小于") || state.equals("大于等于") || state.equals("小于等于")) {
            if (dataData == null) {
                reportQueryBean = null;
            } else {
                reportQueryBean.setStartValue(dataData);
            }
        }
        return reportQueryBean;
    }

    @Override
    public void updataState(String state) {
        if (Date == null || DateEnd == null) {return;}
        // Range shows both rows, the comparison states show only the start row, and any other
        // state hides both.
        if (state.equals("时间段")) {
            Date.setVisibility(View.VISIBLE);
            DateEnd.setVisibility(View.VISIBLE);
        } else if (state.equals("等于") || state.equals("不等于") || state.equals("大于") || state.equals("小于") || state.equals("大于等于") || state.equals("小于等于")) {
            Date.setVisibility(View.VISIBLE);
            DateEnd.setVisibility(View.GONE);
        } else {
            Date.setVisibility(View.GONE);
            DateEnd.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDefaultData(ReportQueryBean reportQueryBean) {
        try {
            // If the operator lookup throws, the exception is printed and neither the dates nor
            // the view change; a state outside the range and comparison cases keeps the earlier
            // dates.
            operatorState = OperatorEng2Cn.getString(reportQueryBean.getOperator());
            if (operatorState.equals("时间段")) {
                dataData = reportQueryBean.getStartValue();
                dataEndData = reportQueryBean.getEndValue();
            } else if (operatorState.equals("等于") || operatorState.equals("不等于") || operatorState.equals("大于") || operatorState.equals("小于") || operatorState.equals("大于等于") || operatorState.equals("小于等于")) {
                dataData = reportQueryBean.getStartValue();
            }
            updataView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == Date) {
            // Both rows open the same dialog titled with the column header; the trailing key,
            // "DATA" or "DATAEND", is what getViewValue uses to tell the two results apart.
            MessageBox.showDatePockerDialog(mContext, mContext.getResources().getString(R.string.ok), mContext.getResources().getString(R.string.cancel), mQueryColumnsEntity.getHeader(), this, "DATA");
        } else if (v == DateEnd) {
            MessageBox.showDatePockerDialog(mContext, mContext.getResources().getString(R.string.ok), mContext.getResources().getString(R.string.cancel), mQueryColumnsEntity.getHeader(), this, "DATAEND");
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

    }

    @Override
    public void getViewValue(String key, String value) {
        // An unknown key stores nothing but still triggers a redraw.
        if (key.equals("DATA")) {
            dataData = value;
        } else if (key.equals("DATAEND")) {
            dataEndData = value;
        }
        updataView();
    }

    @Override
    public void onBindFieldView(ReportViewHolder h) {
        CalendarFieldHolder holder = (CalendarFieldHolder) h;

        Date = holder.getData();
        Date.setOnClickListener(this);
        DateEnd = holder.getDataEnd();
        DateEnd.setOnClickListener(this);
        dataTV = holder.getDataTV();
        dataEndTV = holder.getDataEndTV();
        // Builds a picker with 2000, 1, 1 as its initial date and years limited to 1910 to 2037;
        // tapping a day does not close it, and vibration follows isVibrate, which is false.
        datePickerDialog = DatePickerDialog.newInstance(this, 2000, 1, 1);
        datePickerDialog.setVibrate(isVibrate);
        datePickerDialog.setYearRange(1910, 2037);
        datePickerDialog.setCloseOnSingleTapDay(false);
        updataView();
    }

    public static class CalendarFieldHolder extends ReportViewHolder {
        RelativeLayout Data;
        RelativeLayout DataEnd;
        TextView dataTV;
        TextView dataEndTV;

        public CalendarFieldHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            LayoutInflater inflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View fieldFiewView = inflater.inflate(R.layout.item_view_report_calendar, null, false);



            // These lookups search the inflated field layout itself, so they work before it is
            // added to view_bg below.
            Data = (RelativeLayout) fieldFiewView.findViewById(R.id.RL_Data);
            DataEnd = (RelativeLayout) fieldFiewView.findViewById(R.id.RL_DataEnd);

            dataTV = (TextView) fieldFiewView.findViewById(R.id.calender_text);
            dataEndTV = (TextView) fieldFiewView.findViewById(R.id.calendarEnd_text);

            JZIconTextView dataIcon=(JZIconTextView) fieldFiewView.findViewById(R.id.icontext_Data);
            dataIcon.setText(dataIcon.getTextCode("icon-calendar"));
            // Both icons use the global icon text size less 8, and both take the calendar glyph
            // code from the start icon.
            dataIcon.setTextSize(itemView.getContext().getResources().getInteger(R.integer.JZ_Global_Icon_Text_Size)-8);
            JZIconTextView dataEndIcon=(JZIconTextView) fieldFiewView.findViewById(R.id.icontext_DataEnd);
            dataEndIcon.setText(dataIcon.getTextCode("icon-calendar"));
            dataEndIcon.setTextSize(itemView.getContext().getResources().getInteger(R.integer.JZ_Global_Icon_Text_Size)-8);
            LinearLayout bg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            bg.addView(fieldFiewView);
        }

        public TextView getDataTV() {
            return dataTV;
        }

        public void setDataTV(TextView dataTV) {
            this.dataTV = dataTV;
        }

        public TextView getDataEndTV() {
            return dataEndTV;
        }

        public void setDataEndTV(TextView dataEndTV) {
            this.dataEndTV = dataEndTV;
        }

        public RelativeLayout getData() {
            return Data;
        }

        public void setData(RelativeLayout data) {
            Data = data;
        }

        public RelativeLayout getDataEnd() {
            return DataEnd;
        }

        public void setDataEnd(RelativeLayout dataEnd) {
            DataEnd = dataEnd;
        }
    }
}
