/*
 * Binds a report query field made of a start text and an optional end text, filled through an
 * input dialog rather than typed in place. Tapping either text posts a SHOW_INPUT EventOrder to
 * the report activity over the event bus, tagged DATA or DATA_END and carrying this view as
 * listener. The entered text comes back through defaultCallback, is stored in data or dataEnd, and
 * is redrawn. save turns the stored values and operator state into a ReportQueryBean, and
 * setDefaultData loads one back. onBindFieldView must run before updataView or updataState,
 * because both use the text views it assigns.
 */
package com.jz.bpm.module.report.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.report.controller.JZReportBaseWidgetView;
import com.jz.bpm.module.report.controller.ReportViewHolder;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.module.report.entity.ReportQueryBean;
import com.jz.bpm.module.report.entity.ReportTplDataBean;
import com.jz.bpm.util.EventBusUtil;

import org.json.JSONException;

public class JZReportEditView extends JZReportBaseWidgetView implements View.OnClickListener, JZDefaultCallbackListener {

    /**
     * Both text views are taken from the holder in onBindFieldView and stay null until then.
     */
    TextView textView;
    TextView textViewEnd;
    /**
     * data holds the start or single value and dataEnd the end value, which is used only in the
     * range state; both start empty, so save returns null before any input.
     */
    String data = "";
    String dataEnd = "";

    public JZReportEditView(Context context, ReportTplDataBean.QueryColumnsEntity queryColumnsEntity) {
        super(context, queryColumnsEntity);
    }

    @Override
    public void onClick(View v) {
        if (v == textView) {
            // The last argument, DATA here and DATA_END below, is what defaultCallback later reads
            // as the receiver to pick the field the answer belongs to.
            EventOrder eventOrder = new EventOrder(JZReportEditView.class.getSimpleName(),
                    ReportActivity.class.getSimpleName(),
                    "SHOW_INPUT", mQueryColumnsEntity.getHeader(),
                    "DATA");
            eventOrder.setListener(this);
            EventBusUtil.post(null, eventOrder);
        } else if (v == textViewEnd) {
            EventOrder eventOrder = new EventOrder(JZReportEditView.class.getSimpleName(),
                    ReportActivity.class.getSimpleName(),
                    "SHOW_INPUT", mQueryColumnsEntity.getHeader(),
                    "DATA_END");
            eventOrder.setListener(this);
            EventBusUtil.post(null, eventOrder);
        }
    }

    @Override
    public void onBindFieldView(ReportViewHolder h) {
        ReportEditTextHolder holder = (ReportEditTextHolder) h;
        textView = holder.textView;
        textViewEnd = holder.textViewEnd;
        textView.setEnabled(true);
        textView.setClickable(true);
        textView.setOnClickListener(this);
        textView.setSingleLine(true);

        textViewEnd.setEnabled(true);
        textViewEnd.setClickable(true);
        textViewEnd.setOnClickListener(this);
        textViewEnd.setSingleLine(true);
        // Redrawing from the stored strings makes a re-bound holder show the values already
        // entered.
        updataView();
    }

    @Override
    public void updataView() {
        textView.setText(data);
        textViewEnd.setText(dataEnd);

    }

    @Override
    public ReportQueryBean save() {
        ReportQueryBean bean = new ReportQueryBean();
        bean.setId(mQueryColumnsEntity.getId());
        bean.setOperator(getOperatorStateCn2Eng(operatorState));
        bean.setDestValue(data);
        // An empty start value means no condition, so the bean is dropped; for example an
        // untouched widget gives null even if dataEnd was filled.
        if (data.equals("")) {
            bean = null;
        } else if (operatorState.equals("数值范围")) {
            //范围模式
            bean.setStartValue(data);
            // In range mode the start and end go into separate fields, for example data "10" and
            // dataEnd "20" give the range 10 to 20.
            bean.setEndValue(dataEnd);
        } else {
            bean.setDestValue(data);
        }
        return bean;
    }

    @Override
    public void updataState(String state) {
        // The end field is shown only for the range state and is removed from layout for every
        // other operator.
        if (state.equals("数值范围")) {
            textViewEnd.setVisibility(View.VISIBLE);
        } else {
            textViewEnd.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDefaultData(ReportQueryBean bean) {
        try {
            // The stored English operator code is mapped back to its label; if the lookup throws
            // JSONException the fields keep their previous values and the view is not redrawn.
            operatorState = OperatorEng2Cn.getString(bean.getOperator());
            if (operatorState.equals("数值范围")) {
                data = bean.getStartValue();
                dataEnd = bean.getEndValue();
            } else {
                data = bean.getDestValue();
            }
            updataView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //回调
    @Override
    public void defaultCallback(String key, EventOrder event) {
        // Other orders are ignored; the receiver matches the tag set in onClick.
        if (event.getOrder().equals("EDITTEXT_TEXT")) {
            if (event.getReceiver().equals("DATA")) {
                data = event.getValue().toString();
            } else if (event.getReceiver().equals("DATA_END")) {
                dataEnd = event.getValue().toString();
            }
            updataView();
        }
    }

    public static class ReportEditTextHolder extends ReportViewHolder {
        TextView textView;
        TextView textViewEnd;

        public ReportEditTextHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            // The field layout is inflated on its own and added into the item's view_bg container,
            // so both text views are looked up from the item after adding.
            View view = ((LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_view_report_edit, null, false);
            LinearLayout bg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            bg.addView(view);
            textView = (TextView) itemView.findViewById(R.id.textView);
            textViewEnd = (TextView) itemView.findViewById(R.id.textView_end);
        }
    }
}
