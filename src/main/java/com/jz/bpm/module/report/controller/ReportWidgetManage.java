/*
 * Picks the report widget subclass for a query column.
 */
package com.jz.bpm.module.report.controller;

import android.content.Context;

import com.jz.bpm.module.report.entity.ReportTplDataBean;
import com.jz.bpm.module.report.view.widget.JZReportAddressView;
import com.jz.bpm.module.report.view.widget.JZReportCalendarView;
import com.jz.bpm.module.report.view.widget.JZReportEditView;

public class ReportWidgetManage {

    public static JZReportBaseWidgetView createView(Context context, ReportTplDataBean.QueryColumnsEntity list_item) {
        JZReportBaseWidgetView out = null;
        // A null column gives null. The address flag is checked before the data type. Type 2 gives
        // a calendar widget, and every other type, including 0 and 1, gives an edit widget.
        if (list_item == null)
            return out;

        if (list_item.isIsAddress()) {
            return new JZReportAddressView(context, list_item);
        } else
            switch (list_item.getDataType()) {
                case 2:
                    out = new JZReportCalendarView(context, list_item);
                    break;
                default:
                    out = new JZReportEditView(context, list_item);
            }

        return out;
    }
}
