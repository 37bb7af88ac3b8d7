/*
 * A form field that presents its value as a Spinner selection over a list of data-source entries.
 * Event-bus orders (NEW_DATA_SOURCE, INIT, SET, SET_ONLY, DataSource) update the
 * JZSpinnerFieldData model. updataView then calls setView, which moves the Spinner's selection to
 * the entry whose name matches the value and appends the value as a new entry when none matches.
 * User choices return through onItemSelected as inside changes. Touching the Spinner first starts
 * a data-source fetch while isGetDataSource is set. The adapter is created over the model's list
 * in onBindFieldView, and setDataSource, updataView and setView depend on it and the Spinner being
 * bound.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.ViewDataSource;
import com.jz.bpm.component.form.model.fieldData.JZSpinnerFieldData;
import com.jz.bpm.component.view.GlobalEditText;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;

import java.util.ArrayList;

public class JZSpinnerField extends JZBaseView implements AdapterView.OnItemSelectedListener, View.OnTouchListener, JZDefaultCallbackListener {
    public final String TAG = "JZSpinner";
    public final String TYPE = "VIEW";

    /**
     * Holds the empty text used for blank entries.
     */
    public static final String textNull = "";

    Spinner spinner;
    /**
     * Created in onBindFieldView over the model's data list.
     */
    SpinnerJZBaseStableIdAdapter adapter;

    JZSpinnerFieldData mFieldData;

    boolean isUse;
    boolean isGetDataSource;
    /**
     * Set in onTouch and cleared in onItemSelected.
     */
    boolean isTouch;

    /**
     * Starts at -1 and takes the position carried by each SET order.
     */
    int position;
    /**
     * Gates the debug prints in the adapter's text watcher.
     */
    boolean isRun;

    public JZSpinnerField(Context context, FormTplDataFieldsBean FieldsBean, String fatherType, String formID) {
        super(context, FieldsBean, fatherType, formID);
        isUse = true;
        isGetDataSource = true;
        isTouch = false;
        position = -1;
        isRun = false;
    }

    //*************************数据赋值相关 ******************************************************************
    @Override
    public void onEvent(EventOrder event) {
    }

    /**
     * NEW_DATA_SOURCE is checked before the ID filter and needs the receiver to equal TAG as well
     * as the ID. The other orders are tested one by one, not as else-if branches, and any
     * exception is printed and swallowed.
     */
    @Override
    public void onEventMainThread(EventOrder event) {
        //重新获取数据源
        if (event.getReceiver().equals(TAG) && event.getID().equals(ViewID) && event.getOrder().equals("NEW_DATA_SOURCE")) {
            getDataSource();
        }

        try {
            if (!event.getID().equals(ViewID))
                return;

            if (event.getOrder().equals("INIT")) {
                isRunAutoFill = false;//不通知数据变化

                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                //初始化数据
                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);

                // The value is converted to a string before seeding the model, so a null value
                // throws here and the rest of INIT is skipped.
                mFieldData.initData(formDataItemBean.getValue().toString());//完成初始化数据
                setDataByOutside(formDataItemBean.getValue());

                isRunAutoFill = true;//允许通知数据变化

            }
            if (event.getOrder().equals("SET")) {
                if (event.getIDLink() != null) {
                    IDLink = event.getIDLink();
                }
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                //postion始终自由设置
                this.position = formDataItemBean.getPosition();
                mFieldData.setPostion(position);

                setmFormDataItemBean(formDataItemBean);
                setRoleActionBean(formDataItemBean);

                setDataByOutside(formDataItemBean.getValue());//设置数据
            }

            if (event.getOrder().equals("SET_ONLY")) {
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setData(formDataItemBean.getValue());
            }
            if (event.getOrder().equals("DataSource")) {
                // A null list is ignored, which keeps the current list and the fetch flag.
                if (event.getValue() == null)
                    return;
                if (event.getIDLink() != null) {
                    IDLink = event.getIDLink();//设置触发ID
                }
                isGetDataSource = false;
                setDataSource((ArrayList<DataSourceBean>) event.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    /**
     * Normalises the incoming list the same way as the text-popup field, and then guarantees a
     * blank entry through addEmpty. For example, [A] sets the value "A" and yields ["",A]. []
     * yields [""] only, since addEmpty finds the inserted blank. [A,B] yields ["",A,B] and leaves
     * the value unchanged. The model and adapter both receive the resulting list.
     */
    private void setDataSource(ArrayList<DataSourceBean> ds) {
        try {
            if(ds == null){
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

            //判断一下数据源里面是否有空项，没有就加一个
            ds = addEmpty(ds);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mFieldData.setDataList(ds);
        adapter.set(ds);
        updataView();
    }

    @Override
    protected void initData() {
    }

    /**
     * Clears the flag first, so later touches do not start another fetch until an empty method or
     * construction sets it again.
     */
    public void getDataSource() {
        isGetDataSource = false;
        ViewDataSource viewDataSource = new ViewDataSource(mContext, mFieldsBean);//获取数据源
    }

    //**********************************View和数据模型关联*********************************************************************

    @Override
    public void updataView() {
        // Before onBindFieldView there is no Spinner or adapter, so only the model holds the
        // value.
        if (mFieldData == null)
            return;
        if (spinner == null || adapter == null)
            return;
        setView(mFieldData.returnViewValue().toString());
    }

    @Override
    protected String returnViewValue() {
        if (!isUse) {
            return null;
        }
        return mFieldData.getNewData();
    }

    /**
     * Unlike the text-popup field, the value is passed to DataRelation without trimming.
     */
    @Override
    public void setDataByInside(Object value) {
        mTriggerTpye = "INSIDE";
        setData(value);
        DataRelation(value.toString(), mTriggerTpye);//处理关联关系
    }

    @Override
    public void setDataByOutside(Object value) {
        mTriggerTpye = "OUTSIDE";
        setData(value);
        DataRelation(value.toString(), mTriggerTpye);
    }

    @Override
    public void setEmpty() {
        isGetDataSource = true;
        mFieldData.setEmpty();
        this.mFormDataItemBean = new FormDataItemBean();
        // Uses the model's view value rather than this class's returnViewValue, so isUse does not
        // apply here.
        setDataByOutside(mFieldData.returnViewValue());
    }

    @Override
    public void setEmptyOnly() {
        isGetDataSource = true;
        mFieldData.setEmpty();
        updataView();
    }

    @Override
    protected JZBaseViewData initBaseViewData() {
        mFieldData = new JZSpinnerFieldData(mFieldsBean, this);
        return mFieldData;
    }

    @Override
    public void setData(Object value) {
        // A null value is ignored, and the value is stored as its string form without conversion.
        if (value != null) {
            mFieldData.setNewData(value.toString());
            updataView();

        }
    }

    /**
     * Appends an entry to the end of the model's list, using the text as both name and id.
     */
    private void addDataIfWithout(String newData) {
        DataSourceBean data = new DataSourceBean();
        data.setName(newData);
        data.setId(newData);
        mFieldData.getDataList().add(data);
    }

    /**
     * Works only while the bound holder's fieldId equals this field's template id. If the current
     * selection already shows the value (blank counts as a match), nothing changes. Otherwise the
     * first entry with that name is selected. With no current selection, the search is skipped.
     * When the search finds no match, or there is no selection, the value is appended and
     * selected. For example, ["",A,B] with value "C" becomes ["",A,B,C], and index 3 is selected.
     */
    public void setView(String newData) {
        try {
            if (mFormViewHolder.fieldId.equals(mFieldsBean.getId())) {
                this.updataChangeView();
                DataSourceBean data = (DataSourceBean) spinner.getSelectedItem();
                if (data != null) {
                    // If the blank entry is selected and the value is blank, the method returns
                    // without searching.
                    if (data.getName().equals("") && newData.equals("")) {
                        return;
                    }
                    if (data.getName().equals(newData)) {
                        return;
                    }
                    for (int i = 0; i < mFieldData.getDataList().size(); i++) {
                        DataSourceBean d = mFieldData.getDataList().get(i);
                        if (d.getName().equals(newData)) {
                            // onItemSelected compares the selected name with the stored value and
                            // does nothing when they match, so this programmatic selection does
                            // not re-enter the inside path.
                            spinner.setSelection(i, true);
                            return;
                        }
                    }
                }
                addDataIfWithout(newData);//如果列表内没有，就自动添加一个，然后选中
                // The adapter is refreshed and reattached before the new last index is selected.
                adapter.update(0);
                spinner.setAdapter(adapter);
                spinner.setSelection(mFieldData.getDataList().size() - 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            DataSourceBean d = (DataSourceBean) spinner.getSelectedItem();
            if (d != null) {
                if (!d.getName().equals(mFieldData.getNewData())) {
                    if (d.getName().equals("")) {

                        getDataSource();
                        setDataByInside("");
                    } else {
                        setDataByInside(d.getName());
                    }
                }
            }
            isTouch = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts only when the bound holder belongs to this field. It hides GlobalEditText and
        // fetches the list once per reset of the flag. It returns false so the Spinner still
        // handles the touch and opens.
        if (mFormViewHolder.fieldId.equals(mFieldsBean.getId())) {
            if (v == spinner) {
                GlobalEditText.hide();
                isTouch = true;
                if(isGetDataSource){
                    getDataSource();
                }
            }
        }

        return false;
    }

    @Override
    public void defaultCallback(String key, EventOrder event) {
    }

    //***************************ViewHolder合集********************************************

    @Override
    public void onBindFieldView(FormViewHolder holder) {
        // Casts the stored mFormViewHolder, not the holder argument. Each bind creates a fresh
        // adapter over the model's list, selects index 0, and then lets updataView move to the
        // stored value.
        SpinnerHolder spinnerHolder = (SpinnerHolder) mFormViewHolder;
        // 下拉框
        spinner = spinnerHolder.getSpinner();

        //spinner的适配器列表设置
        adapter = new SpinnerJZBaseStableIdAdapter(mContext, mFieldData.getDataList());
        if (spinner != null) {
            spinner.setAdapter(adapter);
            spinner.setPrompt(mContext.getResources().getString(R.string.choose));
            spinner.setSelection(0, true);
            spinner.setOnTouchListener(this);
            spinner.setOnItemSelectedListener(this);
            updataView();
        }
    }

    /**
     * Inflates item_view_spinner into view_bg and looks up the Spinner inside it.
     */
    public static class SpinnerHolder extends FormViewHolder {

        private Spinner spinner;

        public SpinnerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            View linerLayout = null;
            LayoutInflater mInflater = (LayoutInflater) itemView.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            linerLayout = mInflater.inflate(R.layout.item_view_spinner, null, false);
            LinearLayout viewBg = (LinearLayout) itemView.findViewById(R.id.view_bg);
            viewBg.addView(linerLayout);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
        }

        @Override
        public void setViewEnable(boolean isEnable) {
            super.setViewEnable(isEnable);
            // Disabling the Spinner also blocks the touch that triggers a data-source fetch.
            spinner.setEnabled(isEnable);
        }

        public Spinner getSpinner() {
            return spinner;
        }
    }

    //***************************适配器************************************************
    class SpinnerJZBaseStableIdAdapter extends JZBaseAdapter {

        @Override
        public View createCellView() {
            View view = mInflater.inflate(R.layout.component_view_text, null);//引用蜂窝view

            return view;
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position.
            return 0;
        }

        public class SpinnerHolder extends JZBaseAdapter.JZCellHolder {
            TextView text;
        }

        public SpinnerJZBaseStableIdAdapter(Context context, ArrayList datalist) {
            super(context, datalist);
        }

        @Override
        protected JZCellHolder createCellHolder(View cellView) {
            SpinnerHolder spinnerHolder = new SpinnerHolder();
            spinnerHolder.text = (TextView) cellView.findViewById(R.id.textView);
            // The watcher only prints when isRun is true, and it changes no state.
            spinnerHolder.text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if(isRun ) {
                        System.out.println("beforeTextChanged");
                        System.out.println("text");

                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(isRun ) {
                        System.out.println("onTextChanged");
                        System.out.println("text");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(isRun ) {
                        System.out.println("afterTextChanged");
                        System.out.println("text");
                    }
                }
            });
            return spinnerHolder;
        }

        @Override
        protected View bindData(int position, View cellView, ViewGroup parent, JZCellHolder h) {
            // Returns null in both paths. With an empty list, it exits before touching the holder.
            if (dataList.size() == 0)
                return null;
            SpinnerHolder spinnerHolder = (SpinnerHolder) h;
            //如果移除后，position会越界，越界后，就固定位置
            DataSourceBean data;
            // A position past the end is clamped to the last entry. For example, with 3 entries,
            // position 4 shows index 2.
            if (position < dataList.size()) {
                data = (DataSourceBean) dataList.get(position);//数据
            } else {
                data = (DataSourceBean) dataList.get(dataList.size() - 1);//数据
            }
            spinnerHolder.text.setText(data.getName());
            return null;
        }
    }

    //***************************setter合集************************************************
    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public boolean isGetDataSource() {
        return isGetDataSource;
    }

    public void setGetDataSource(boolean getDataSource) {
        isGetDataSource = getDataSource;
    }

}
