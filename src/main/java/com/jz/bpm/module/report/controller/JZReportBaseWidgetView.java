/*
 * Base for one report query field: a caption plus a spinner of comparison operators, with the
 * value editor supplied by a subclass. The operator list is chosen from the column's address flag
 * and data type, and the column's default operator is preselected. Each later spinner choice is
 * stored in operatorState and then passed to updataState. Two static JSON maps, loaded once and
 * shared by every instance, translate operators between display labels and English keys.
 */
package com.jz.bpm.module.report.controller;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.jz.bpm.component.adapter.TextCentreAdapter;
import com.jz.bpm.component.controller.AssetsManager;
import com.jz.bpm.module.report.entity.ReportQueryBean;
import com.jz.bpm.module.report.entity.ReportTplDataBean;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JZReportBaseWidgetView implements AdapterView.OnItemSelectedListener {
    protected Context mContext;

    protected ReportViewHolder mViewHolder;
    /**
     * Pipe-separated operator labels. getDataSource splits one of these four by the regex \\| into
     * spinner entries.
     */
    protected static String dataSoureString = "等于|不等于|大于|小于|大于等于|小于等于|包含|不包含";
    protected static String dataSoureInt = "等于|不等于|大于|小于|大于等于|小于等于|数值范围";
    protected static String dataSoureDate = "时间段|等于|不等于|大于|小于|大于等于|小于等于|全部|本年|本季度|本月|本周|上一年|上一季度|上月|上周";
    protected static String dataSoureAddress = "选择|输入";
    /**
     * Current operator label. It starts as the column's default when that is non-empty; otherwise
     * it is null and no selection is forced on bind.
     */
    protected String operatorState;

    protected ReportTplDataBean.QueryColumnsEntity mQueryColumnsEntity;


    protected static JSONObject OperatorEng2Cn;
    protected static JSONObject OperatorCn2Eng;

    public JZReportBaseWidgetView(Context context, ReportTplDataBean.QueryColumnsEntity queryColumnsEntity) {
        this.mQueryColumnsEntity = queryColumnsEntity;
        this.mContext = context;
        initBase();
        // Loaded only while null, so the first instance fills these static maps and later
        // instances reuse them.
        if (OperatorEng2Cn == null)
            OperatorEng2Cn = AssetsManager.getReportSeletorEng2CnMap(mContext);
        if (OperatorCn2Eng == null)
            OperatorCn2Eng = AssetsManager.getReportSeletorCn2EngMap(mContext);
    }

    private void initBase() {
        if (mQueryColumnsEntity.getDefaultOperator() != null && !mQueryColumnsEntity.getDefaultOperator().equals("")) {
            operatorState = mQueryColumnsEntity.getDefaultOperator();
        }
    }


    public void onBindView(ReportViewHolder holder) {
        try {
            mViewHolder = holder;
            mViewHolder.fieldId = mQueryColumnsEntity.getFieldId();
            // Base, field and visibility binding run in that order. An exception in one step skips
            // the later steps and is only printed.
            onBindBaseView(holder);
            onBindFieldView(holder);
            onBindVisibility(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBindBaseView(ReportViewHolder holder) {
        if (mQueryColumnsEntity != null) {
            try {
                holder.captionTV.setText(mQueryColumnsEntity.getHeader());
                holder.mSpinnerAdapter = new TextCentreAdapter(mContext);
                holder.mSpinnerAdapter.add(getDataSourceList());
                holder.spinner.setAdapter(holder.mSpinnerAdapter);
                holder.spinner.setOnItemSelectedListener(this);
                if (operatorState != null)
                    holder.spinner.setSelection(getIntChooseInAdapter(operatorState, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void onBindVisibility(ReportViewHolder holder) {
        if (mQueryColumnsEntity.isR()) {
        }
    }

    /**
     * Linear search by exact string. It returns the first match, or 0 when the label is absent, so
     * an unknown label selects the first entry. For the numeric list, its fourth label gives 3.
     */
    private int getIntChooseInAdapter(String itemFind, ReportViewHolder holder) {
        int cout = holder.mSpinnerAdapter.getCount();
        for (int i = 0; i < cout; i++) {
            String item = holder.mSpinnerAdapter.getItem(i).toString();
            if (item.equals(itemFind))
                return i;
        }
        return 0;

    }

    public abstract ReportQueryBean save();

    public abstract void setDefaultData(ReportQueryBean cache);

    public abstract void onBindFieldView(ReportViewHolder holder);

    public abstract void updataView();

    public abstract void updataState(String s);

    private String[] getDataSource() {
        String[] ss;
        // Address columns take priority over data type. Types 0, 1 and 2 pick the text, numeric
        // and date lists. Any other type logs an error and yields a one-element array holding
        // null, so the spinner gets a single null item.
        if (mQueryColumnsEntity.isIsAddress()) {
            ss = StringUtil.analysisStringData(dataSoureAddress, "\\|");
        } else if (mQueryColumnsEntity.getDataType() == 0) {
            ss = StringUtil.analysisStringData(dataSoureString, "\\|");
        } else if (mQueryColumnsEntity.getDataType() == 1) {
            ss = StringUtil.analysisStringData(dataSoureInt, "\\|");
        } else if (mQueryColumnsEntity.getDataType() == 2) {
            ss = StringUtil.analysisStringData(dataSoureDate, "\\|");
        } else {
            LoggerUtil.e("数据错误");
            ss = new String[1];
        }
        return ss;
    }

    private ArrayList<String> getDataSourceList() {
        String[] data = getDataSource();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            list.add(data[i]);
        }
        return list;
    }

    protected String getOperatorStateCn2Eng(String s) {
        try {
            // A missing key makes JSONObject.get throw JSONException, and a null map throws as
            // well. Both cases return an empty string.
            String s1 = OperatorCn2Eng.get(s).toString();

            System.out.print(s1);
            return s1;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    protected String getOperatorStateEng2Cn(String s) {
        try {
            return OperatorEng2Cn.get(s).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * RecyclerView reuses holders, and each bind writes this widget's fieldId into the holder. A
     * match therefore means this widget still owns the holder it last bound.
     */
    public boolean isOnWindow() {
        boolean out = false;
        if (mViewHolder != null && mQueryColumnsEntity != null) {
            out = mViewHolder.fieldId.equals(mQueryColumnsEntity.getFieldId());
        }
        return out;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignores callbacks from any spinner except the one in the holder bound last. Only
        // non-empty String items update the state.
        if (parent == mViewHolder.spinner) {
            Object obj = mViewHolder.mSpinnerAdapter.getItem(position);
            String item;
            if (obj != null && !obj.equals("") && obj instanceof String) {
                item = obj.toString();
                operatorState = item;
                updataState(item);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
