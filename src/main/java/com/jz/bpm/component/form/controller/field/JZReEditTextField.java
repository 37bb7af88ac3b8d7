/*
 * A form field that shows one text value in a tappable box and lets the user pick a replacement
 * from a ReEditTextPop popup listing data-source entries. Event-bus orders (INIT_RUN, INIT, SET,
 * SET_ONLY, DataSource) write into the JZReEditTextFieldData model, and updataView then copies the
 * model's value, hint and list into the TextView and popup. The popup talks back through
 * defaultCallback, where SETTEXT_AND_CLOSE applies the chosen entry's name as an inside change.
 * mFieldData is created in initBaseViewData and must exist before any event or setData call, since
 * they dereference it. The text box and the holder's popup exist only after onBindFieldView.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.ViewDataSource;
import com.jz.bpm.component.form.model.fieldData.JZReEditTextFieldData;
import com.jz.bpm.component.panel.ReEditTextPop;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;

import java.util.ArrayList;

public class JZReEditTextField extends JZBaseView implements View.OnClickListener, JZDefaultCallbackListener {
    /**
     * Sent as the sender name on the VALUE order that setData passes to
     * mJzDefaultCallbackListener.
     */
    public final String TAG = "JZReEditText";
    public final String TYPE = "VIEW";


    /**
     * editBg and textView stay null until onBindFieldView, which is why updataView checks textView
     * for null.
     */
    RelativeLayout editBg;
    TextView textView;
    /**
     * The constructor creates this popup, and onBindFieldView replaces it with the holder's popup.
     */
    ReEditTextPop editTextPop;

    JZReEditTextFieldData mFieldData;
    /**
     * Set true on construction and by both empty methods, and cleared when a DataSource list
     * arrives or getDataSource runs.
     */
    boolean isGetDataSource;
    /**
     * When false, returnViewValue reports null instead of the stored text.
     */
    boolean isUse;
    /**
     * Holds the last entry picked in the popup through SETTEXT_AND_CLOSE.
     */
    public DataSourceBean currentDataSourceBean = new DataSourceBean();
    /**
     * When non-null, it receives a VALUE order carrying the model's view value after every
     * setData.
     */
    JZDefaultCallbackListener mJzDefaultCallbackListener;

    public JZReEditTextField(Context context, FormTplDataFieldsBean FieldsBean, String fatherType, String formID) {
        super(context, FieldsBean, fatherType, formID);
        isGetDataSource = true;
        isUse = true;
        editTextPop = new ReEditTextPop(mContext, FieldsBean, this);
    }

    //*************************数据赋值相关 ******************************************************************
    @Override
    public void onEvent(EventOrder event) {
    }

    /**
     * Accepts events addressed to this field's ViewID and also those whose ID matches the
     * template's passive value rule, so another field can push values here.
     */
    @Override
    public void onEventMainThread(EventOrder event) {
        //只处理本控件或被动取值规则指向的事件
        if (!event.getID().equals(ViewID) && !event.getID().equals(mFieldsBean.getPassiveValueRule()))
            return;

        // INIT_RUN runs the same steps as INIT but leaves isRunAutoFill as it is, so change
        // notifications stay on during the initial load.
        if (event.getOrder().equals("INIT_RUN")) {
            FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();

            setmFormDataItemBean(formDataItemBean);
            setRoleActionBean(formDataItemBean);

            // The model is seeded first, and the value is then applied as an inside change so
            // relations still run.
            mFieldData.initData(formDataItemBean.getValue());//完成初始化数据
            setDataByInside(formDataItemBean.getValue());
        } else if (event.getOrder().equals("INIT")) {
            isRunAutoFill = false;//不通知数据变化

            FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
            //初始化数据
            setmFormDataItemBean(formDataItemBean);
            setRoleActionBean(formDataItemBean);

            mFieldData.initData(formDataItemBean.getValue());//完成初始化数据
            setDataByInside(formDataItemBean.getValue());

            // Notifications are turned back on only after the value and its relations have been
            // applied.
            isRunAutoFill = true;

        } else if (event.getOrder().equals("SET")) {
            // When the event carries no IDLink, the previous trigger ID is kept.
            if (event.getIDLink() != null) {
                IDLink = event.getIDLink();//设置触发ID
            }
            //设置通用属性
            FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
            setmFormDataItemBean(formDataItemBean);
            setRoleActionBean(formDataItemBean);

            // SET marks the change as OUTSIDE and runs DataRelation. SET_ONLY below skips the bean
            // update and the relations.
            setDataByOutside(formDataItemBean.getValue());//设置数值
        } else if (event.getOrder().equals("SET_ONLY")) {
            FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
            setData(formDataItemBean.getValue());//仅仅设置数据，不发生关联

        } else if (event.getOrder().equals("DataSource")) {
            if (event.getIDLink() != null) {
                IDLink = event.getIDLink();//设置触发ID
            }
            // The flag is cleared before the list is applied. The event value is cast unchecked
            // and must be an ArrayList of DataSourceBean.
            isGetDataSource = false;
            setDataSource((ArrayList<DataSourceBean>) event.getValue());
        }
    }

    /**
     * A null list is treated as empty. A single entry is adopted as the value at once, for example
     * [A] makes the value "A". An empty list gets one blank entry, so the popup never shows an
     * empty list. The size-one check runs before that insertion, so the blank entry never becomes
     * the value here. Exceptions are printed, and the list is still stored and the view still
     * refreshed.
     */
    private void setDataSource(ArrayList<DataSourceBean> ds) {
         try {
            if (ds == null) {
                ds = new ArrayList<>();
            }
            if (ds.size() == 1) {
                mFieldData.setNewData(ds.get(0).getName());
            }
            if (ds.size() == 0) {
                DataSourceBean d = new DataSourceBean();
                d.setName("");
                d.setId("");
                ds.add(0, d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFieldData.setDataList(ds);
        updataView();
    }

    /**
     * Returns the same list after inserting a blank entry at index 0, unless some entry already
     * has an empty name. For example, [A,B] becomes ["",A,B], and ["",A] is returned unchanged. An
     * entry with a null name throws.
     */
    private ArrayList<DataSourceBean> addEmpty(ArrayList<DataSourceBean> data) {
        for (DataSourceBean d : data) {
            if (d.getName().equals("")) {
                return data;
            }
        }
        DataSourceBean p = new DataSourceBean();
        p.setName("");
        p.setId("");
        data.add(0, p);
        return data;
    }

    @Override
    protected void initData() {
    }

    /**
     * Builds a ViewDataSource from the context and the field template and clears the fetch flag.
     * The instance itself is not kept.
     */
    private void getDataSource() {
        ViewDataSource viewDataSource = new ViewDataSource(mContext, mFieldsBean);
        isGetDataSource = false;
    }

    //**********************************View和数据模型关联*********************************************************************

    @Override
    public void updataView() {
        // While detached, only the model changes, and the next updataView (for example from
        // onBindFieldView) shows it.
        if (!isOnWindow()) {
            return;
        }

        if (textView != null) {
            // The hint comes from the template's empty text and shows whenever the stored value is
            // blank.
            textView.setHint(mFieldsBean.getEmptyText());
            textView.setText(mFieldData.getNewData());
        }
        if (editTextPop != null) {
            editTextPop.setData(mFieldData.getDataList());
        }
        //根据状态改变布局
        updataChangeView();

    }

    @Override
    public void setData(Object value) {
        // The raw value is first converted through DataUtil.convertViewData against the template.
        // A null conversion result would throw at toString. The listener is notified before the
        // view refresh.
        Object v = DataUtil.convertViewData(value, mFieldsBean);
        mFieldData.setNewData(v.toString());
        if (mJzDefaultCallbackListener != null) {
            mJzDefaultCallbackListener.defaultCallback(ViewID, new EventOrder(TAG, null, "VALUE", mFieldData.returnViewValue().toString()));
        }

        updataView();

    }

    @Override
    protected String returnViewValue() {
        // A disabled field reports null, so callers cannot read its text.
        if (!isUse) {
            return null;
        }
        return mFieldData.getNewData();
    }

    //********************************************内部外部赋值*************************************************
    @Override
    public void setDataByInside(Object value) {
        // mTriggerTpye is set before setData, and DataRelation receives it. The relation sees the
        // trimmed text, while setData stores the untrimmed value: " A " is stored as converted,
        // but relations see "A".
        mTriggerTpye = "INSIDE";
        setData(value);
        DataRelation(value.toString().trim(), mTriggerTpye);//处理关联关系
    }

    @Override
    public void setDataByOutside(Object value) {
        mTriggerTpye = "OUTSIDE";
        setData(value);
        DataRelation(value.toString().trim(), mTriggerTpye);
    }

    @Override
    public void setEmpty() {
        // Clears the model, replaces the item bean, and then pushes the now-empty view value
        // through the outside path so dependent fields are updated too.
        isGetDataSource = true;
        mFieldData.setEmpty();
        this.mFormDataItemBean = new FormDataItemBean();
        setDataByOutside(returnViewValue());
    }

    @Override
    public void setEmptyOnly() {
        // Clears the model and redraws without running relations or replacing the item bean.
        isGetDataSource = true;
        mFieldData.setEmpty();
        updataView();
    }

    @Override
    protected JZBaseViewData initBaseViewData() {
        // Creates the model this class works on and hands it to the base class.
        mFieldData = new JZReEditTextFieldData(mFieldsBean, this);
        return mFieldData;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the background box open the popup. A data-source fetch is started first,
        // and the popup is filled with the current text and list.
        if (v == editBg) {
            getDataSource();
            editTextPop.setText(mFieldData.getNewData());
            editTextPop.setData(mFieldData.getDataList());
            showPopupWindow();
        }
    }

    public void showPopupWindow() {
        // Gives the popup the field template, because the holder's popup installed in
        // onBindFieldView is built from the context alone.
        editTextPop.setmFieldsBean(mFieldsBean);
        editTextPop.setText(mFieldData.getNewData());
        editTextPop.showAtLocation();

    }

    /**
     * Changes only the popup's list. The next updataView overwrites it with the model's list.
     */
    public void setListData(ArrayList data){
        editTextPop.setData(data);
    }

    @Override
    public void defaultCallback(String key, EventOrder event) {
        // Handles keys sent by the popup. Any failure, such as a non-DataSourceBean value, is
        // printed and ignored.
        try {
            if (key.equals("GET_VIEW_VALUE")) {
                editTextPop.setText(mFieldData.getNewData());
            }
            if (key.equals("GET_DATASUOCER")) {
                editTextPop.setData(mFieldData.getDataList());
            }
            // The popup closes first, and the chosen entry's name is then applied as an inside
            // change, which also triggers relations.
            if (key.equals("SETTEXT_AND_CLOSE")) {
                editTextPop.close();
                currentDataSourceBean = (DataSourceBean) event.getValue();
                setDataByInside(currentDataSourceBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //***************************ViewHolder合集********************************************

    @Override
    public void onBindFieldView(FormViewHolder holder) {
        // Swaps in the holder's views and popup and registers this field as the popup's listener,
        // so popup callbacks reach defaultCallback.
        ReEditTextHolder reEditTextHolder = (ReEditTextHolder) holder;
        editBg = reEditTextHolder.editBg;
        editBg.setOnClickListener(this);
        textView = reEditTextHolder.getTextView();
        editTextPop = reEditTextHolder.getEditTextPop();
        editTextPop.setmListener(this);

        updataView();
    }

    /**
     * Inflates item_view_re_edittext into view_bg. The later lookups run on itemView after
     * addView, so they find views inside that inflated layout.
     */
    public static class ReEditTextHolder extends FormViewHolder {
        RelativeLayout editBg;
        TextView textView;
        ReEditTextPop editTextPop;
        JZIconTextView icon;

        public ReEditTextHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            View linerLayout = null;
            LayoutInflater mInflater = (LayoutInflater) itemView.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            linerLayout = mInflater.inflate(R.layout.item_view_re_edittext, null, false);
            LinearLayout viewBg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            viewBg.addView(linerLayout);

            editBg = (RelativeLayout) itemView.findViewById(R.id.edit_BG);
            textView = (TextView) itemView.findViewById(R.id.textView);

            // 下拉框内容
            editTextPop = new ReEditTextPop(itemView.getContext());
            icon = (JZIconTextView) itemView.findViewById(R.id.spinner_icon);

            icon.setText(icon.getTextCode("icon-down-micro"));
        }

        @Override
        public void setViewEnable(boolean isEnable) {
            super.setViewEnable(isEnable);
            // Disabling the box stops taps, so the popup cannot be opened while the field is
            // disabled.
            editBg.setEnabled(isEnable);
        }

        public TextView getTextView() {
            return textView;
        }

        public ReEditTextPop getEditTextPop() {
            return editTextPop;
        }


    }

    //***************************getter/setter合集************************************************

    public boolean isGetDataSource() {
        return isGetDataSource;
    }

    public void setGetDataSource(boolean getDataSource) {
        isGetDataSource = getDataSource;
    }

}
