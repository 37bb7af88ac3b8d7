/*
 * Shows a single-choice form field as a RadioGroup whose buttons are built from a list of
 * DataSourceBean options. The chosen option is stored as a string in JZRadioButtonFieldData, and
 * the matching button is found by comparing option names with that string. Events set the value,
 * and DataSource events replace the option list. updataView builds the buttons if none exist, then
 * checks the button that matches the stored value. A user tap marks isTouch in onTouch, so
 * onCheckedChanged stores the tapped text and calls DataRelation with INSIDE. Value changes made
 * in code go through setRadioButtonValue, which clears isTouch first so they are not passed on as
 * taps.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.ViewDataSource;
import com.jz.bpm.component.form.model.fieldData.JZRadioButtonFieldData;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.LoggerUtil;

import java.util.ArrayList;

public class JZRadioButtonField extends JZBaseView implements RadioGroup.OnCheckedChangeListener,JZDefaultCallbackListener,View.OnTouchListener {
    public final String TAG = "JZRadioButton";
    public final String TYPE = "VIEW";
    //数据区域
    JZRadioButtonFieldData mFieldData;

    //布局对象
    RadioGroup radioGroup;
    /**
     * This flag separates user taps from programmatic setChecked calls. onTouch sets it, and the
     * next onCheckedChanged or setRadioButtonValue clears it.
     */
    boolean isTouch = false;

    public JZRadioButtonField(Context context, FormTplDataFieldsBean mFieldsBean, String fatherType,String formID){
        super(context, mFieldsBean, fatherType,formID);

    }

    @Override
    public void onEvent(EventOrder event) {

    }
    /**
     * 接收事件
     */
    @Override
    public void onEventMainThread(EventOrder event) {
        // An event is handled when it targets this view's ID or the ID named by the field's
        // passive value rule.
        if(event.getID().equals(ViewID)|| event.getID().equals(mFieldsBean.getPassiveValueRule()))
        {
            if(event.getOrder().equals("INIT_RUN"))
            {
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setmFormDataItemBean( formDataItemBean);
                //设置角色权限
                setRoleActionBean(formDataItemBean);
                //设置数据
                mFieldData.initData(formDataItemBean.getValue());
                // setDataByInside does nothing when the value equals the default value, so only a
                // non-default initial value is shown and passed on.
                setDataByInside(formDataItemBean.getValue());

            }
            else if(event.getOrder().equals("INIT"))
            {
                // INIT repeats the INIT_RUN steps with isRunAutoFill cleared, and sets it back to
                // true afterwards.
                isRunAutoFill = false;

                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setmFormDataItemBean( formDataItemBean);
                //设置角色权限
                setRoleActionBean(formDataItemBean);
                //设置数据
                mFieldData.initData(formDataItemBean.getValue());
                setDataByInside(formDataItemBean.getValue());


                isRunAutoFill = true;

            }
            else if(event.getOrder().equals("SET"))
            {

                if(event.getIDLink()!=null)
                {
                    // The link is replaced only when the event carries one.
                    IDLink = event.getIDLink();

                }

                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                setmFormDataItemBean( formDataItemBean);
                //设置角色权限
                setRoleActionBean(formDataItemBean);
                //设置数据
                setDataByOutside(formDataItemBean.getValue());

            }

            else if(event.getOrder().equals("SET_ONLY"))
            {
                FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
                // SET_ONLY stores and shows the value without calling DataRelation.
                setData(formDataItemBean.getValue());
            }
            else if(event.getOrder().equals("DataSource"))
            {
                // Replaces the option list. Buttons are rebuilt from the new list. While
                // the button count differs from the option count, no button gets checked.
                mFieldData.setDataList((ArrayList) event.getValue());
                // When the group is not attached, the buttons are built later in onBindFieldView.
                if(isOnWindow())
                    intiRadioButtonView();
                updataView();
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        //获取动态数据
        new ViewDataSource(mContext,mFieldsBean);
    }

    /**
     * 更新View
     */
    @Override
    public void updataView(){
        if(isOnWindow()) {
            // Buttons are built here only when the group is empty. A new DataSource list
            // rebuilds them.
            if(radioGroup!=null&&radioGroup.getChildCount()==0)
                intiRadioButtonView();
            // Runs on every refresh, so the checked button always follows the stored value.
            setRadioButtonValue();
            updataChangeView();
        }

    }

    /**
     * Clears the group and adds one button per option in list order, so child index i matches list
     * index i; each button gets the touch listener that marks taps.
     */
    private void intiRadioButtonView()
    {
        if(radioGroup!=null) {
            radioGroup.removeAllViews();
            for (int i = 0; i < mFieldData.getDataList().size(); i++) {
                DataSourceBean bean = mFieldData.getDataList().get(i);
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setText(bean.getName());
                // The text size comes from a shared integer resource.
                radioButton.setTextSize(mContext.getResources().getInteger(R.integer.JZ_Global_Text_Size));
                radioButton.setOnTouchListener(this);
                radioGroup.addView(radioButton);
            }
        }
    }

    /**
     * 获取View的数据
     */
    @Override
    protected String returnViewValue() {
        // The value is the last string stored through setData.
        return mFieldData.getNewData();
    }

    /**
     * 内部触发事件
     */
    @Override
    public void setDataByInside(Object obj) {
        this.mTriggerTpye = "INSIDE";
        // The value must be non-null. When it equals getDefaultValue(), nothing is stored or
        // passed on.
        if(!obj.equals(getDefaultValue())) {
            setData(obj);
            DataRelation(obj.toString(),mTriggerTpye);

        }

    }

    /**
     * 外部触发的数据更新
     */
    @Override
    public void setDataByOutside(Object obj) {
        if(mFieldsBean!=null) {
            this.mTriggerTpye = "OUTSIDE";

            // Unlike setDataByInside, the value is always stored and passed on, even when it is
            // the default.
            setData(obj);
            DataRelation(obj.toString(),mTriggerTpye);

        }
    }

    /**
     * 设置编写的数据
     */
    @Override
    protected void setData(Object obj) {
        // The value is stored as text; for example, an option named "Yes" is stored as "Yes".
        mFieldData.setNewData(obj.toString());
        updataView();

    }

    /**
     * 设置空对象
     */
    @Override
    public void setEmpty() {
        // The data source is requested again, then an empty string is stored and passed to related
        // fields through DataRelation.
        initData();
        mFieldData.setEmpty();
        mFormDataItemBean = new FormDataItemBean();
        //执行关联数据
        setDataByOutside("");


    }

    @Override
    public void setEmptyOnly() {
        // Same reset as setEmpty, but nothing is passed to related fields.
        initData();

        mFieldData.setEmpty();
        updataView();
    }

    /**
     * 初始化数据类
     */
    @Override
    protected JZBaseViewData initBaseViewData() {
        mFieldData = new JZRadioButtonFieldData(mFieldsBean,this);
        return mFieldData;
    }

    public void setRadioButtonValue()
    {
        // isTouch is cleared first, so the setChecked calls below, which fire onCheckedChanged,
        // are not treated as taps.
        isTouch = false;
        // Index matching is only valid when the button count equals the option count; otherwise
        // the log line below is written, even if the group exists.
        if(radioGroup!=null&&radioGroup.getChildCount()==mFieldData.getDataList().size()) {
            boolean found = false;
            for (int i = 0; i < mFieldData.getDataList().size(); i++) {
                DataSourceBean bean = mFieldData.getDataList().get(i);
                // Options are matched by display name. If several names match, each is checked in
                // turn and the RadioGroup keeps the last one.
                String value = mFieldData.returnViewValue().toString();
                if(bean.getName().equals(value))
                {
                    RadioButton radio = (RadioButton)radioGroup.getChildAt(i);
                    radio.setChecked(true);
                    found = true;
                }
            }
            // With no match, such as the empty value after setEmpty, every button is unchecked.
            if(!found)
                radioGroup.clearCheck();
        }else
        {
            LoggerUtil.v("单选框_错误","radioGroup == null");

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(isTouch) {
            isTouch = false;
            // The tapped button's text becomes the stored value, and DataRelation is called with
            // the INSIDE trigger.
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
            String value = radioButton.getText().toString();
            this.mTriggerTpye = "INSIDE";
            setData(value);
            DataRelation(value,mTriggerTpye);
        }
    }

    @Override
    public void defaultCallback(String s, EventOrder eventOrder) {

    }

    @Override
    public void onBindFieldView(FormViewHolder holder) {
        final RadioButtonHolder mHolder = (RadioButtonHolder)holder;
        radioGroup = mHolder.getRadioGroup();
        // The listener is set before the buttons are built, and isTouch keeps the build from
        // counting as a user choice.
        radioGroup.setOnCheckedChangeListener(this);
        intiRadioButtonView();
        updataView();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        isTouch = true;
        // Returning false lets the button handle the touch as usual and become checked.
        return false;
    }

    public static class RadioButtonHolder extends FormViewHolder {
        RadioGroup radioGroup;
        public RadioButtonHolder(View itemView) {
            super(itemView);
        }
        @Override
        protected void initView(View view) {

            // The group is created in code and added to the shared view_bg container.
            radioGroup = new RadioGroup(view.getContext());


            //附加至基础布局
            LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.view_bg);
            linearLayout.addView(radioGroup);

        }

        @Override
        public void setViewEnable(boolean enabled) {
            super.setViewEnable(enabled);
            // Each existing button is enabled or disabled on its own.
            setRadioGroupEnabled(enabled);
        }

        public RadioGroup getRadioGroup() {
            return radioGroup;
        }


        private void setRadioGroupEnabled(boolean enabled)
        {
            if(radioGroup!=null) {
                // Only buttons present now are changed; buttons rebuilt later keep their default
                // enabled state.
                for (int index = 0; index<radioGroup.getChildCount(); index++){
                    radioGroup.getChildAt(index).setEnabled(enabled);
                }
            }
        }
    }
}
