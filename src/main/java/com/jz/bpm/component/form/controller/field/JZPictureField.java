/*
 * Shows a form field's attachment count and opens an image grid for it when tapped. Events in
 * onEventMainThread store the form data item, apply role permissions and ask
 * FormViewFileAttachmentsModel to fetch attachments for the item's instance ID. The model is given
 * this field, and onDownLoadComplete copies the model's list into JZPictureFieldData through
 * setData, which refreshes the count. The label and tap target come from PictureHolder in
 * onBindFieldView. Until binding, updataView changes nothing on screen.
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
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.model.fieldData.JZPictureFieldData;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.form.controller.fragment.FormImageGridFragment;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.FormViewFileAttachmentsModel;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

public class JZPictureField extends JZBaseView implements View.OnClickListener,JZDefaultCallbackListener,JZNetRequestListener {
    /**
     * Used as the sender of the NEW_FRAGMENT event posted to FManager.
     */
    public final static String TAG = "JZPicture";
    //数据区域
    JZPictureFieldData mFieldData;

    /**
     * Built with this field as its listener, so a finished fetch comes back through
     * onDownLoadComplete; onClick and setEmpty also read its current list.
     */
    FormViewFileAttachmentsModel formViewFileAttachmentsModel = new FormViewFileAttachmentsModel(mContext,this);


    /**
     * Assigned only in onBindFieldView; while null, updataView leaves the screen alone.
     */
    TextView textView;
    RelativeLayout bg;



    public JZPictureField(Context context, FormTplDataFieldsBean _fieldbean, String fatherType,String formID) {
        super(context, _fieldbean, fatherType,formID);

    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {
        // An event is handled when it targets this view's ID or the ID named by the field's
        // passive value rule.
        if(event.getID().equals(ViewID)|| event.getID().equals(mFieldsBean.getPassiveValueRule()))
        {
            if(event.getOrder().equals("INIT_RUN"))
            {
                setmFormDataItemBean( (FormDataItemBean) event.getValue());
                //设置角色权限

                setRoleActionBean(getmFormDataItemBean());

                formViewFileAttachmentsModel.getData(mFieldsBean,getmFormDataItemBean().getInstanceID());



            }
            else if(event.getOrder().equals("INIT"))
            {
                // INIT repeats the INIT_RUN steps with isRunAutoFill cleared for the duration,
                // then set back to true.
                isRunAutoFill = false;
                setmFormDataItemBean( (FormDataItemBean) event.getValue());
                //设置角色权限
                setRoleActionBean(getmFormDataItemBean());
                formViewFileAttachmentsModel.getData(mFieldsBean,getmFormDataItemBean().getInstanceID());


                isRunAutoFill = true;
            }
            else if(event.getOrder().equals("SET"))
            {
                if(event.getIDLink()!=null)
                {
                    // The link is replaced only when the event carries one; otherwise the previous
                    // IDLink stays.
                    IDLink = event.getIDLink();

                }

                setmFormDataItemBean( (FormDataItemBean) event.getValue());
                //设置角色权限
                setRoleActionBean(getmFormDataItemBean());
                formViewFileAttachmentsModel.getData(mFieldsBean,getmFormDataItemBean().getInstanceID());

            }
            else if(event.getOrder().equals("SET_ONLY"))
            {
                // SET_ONLY skips the fetch and hands the item's own value to setData, which only
                // accepts an ArrayList.
                FormDataItemBean bean = (FormDataItemBean) event.getValue();
                setData(bean.getValue());
            }
            else if(event.getOrder().equals("FLIE_ATTACHMENTS"))
            {
                // The event value is passed straight to setData as the attachment list.
                setData(event.getValue());
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void updataView() {
        if(isOnWindow()) {
            if(textView!=null)
            {
                // The label shows the list size as text, for example three attachments display
                // "3".
                textView.setText(mFieldData.getDataList().size()+"");
                updataChangeView();

            }

        }

    }

    @Override
    protected String returnViewValue() {
        // The field has no text value of its own, so null is returned.
        return null;
    }

    @Override
    public void setDataByInside(Object obj) {
        this.mTriggerTpye = "INSIDE";
        // The argument is ignored; the attachments are fetched again for the current item's
        // instance ID.
        formViewFileAttachmentsModel.getData(mFieldsBean,getmFormDataItemBean().getInstanceID());
    }

    @Override
    public void setDataByOutside(Object obj) {
        if(mFieldsBean!=null) {
            this.mTriggerTpye = "OUTSIDE";
            formViewFileAttachmentsModel.getData(mFieldsBean,getmFormDataItemBean().getInstanceID());

        }
    }

    @Override
    protected void setData(Object obj) {
        // A value that is not a list leaves the stored list unchanged, but the view is still
        // refreshed.
        if(obj instanceof ArrayList) {
            mFieldData.setDataList((ArrayList) obj);
        }else{
            System.out.print("BUG");
        }
        updataView();

    }

    @Override
    public void setEmpty() {

        mFieldData.setEmpty();
        // The item bean is replaced by a fresh one, then the count is reset from whatever list the
        // model holds.
        mFormDataItemBean = new FormDataItemBean();
        setData(formViewFileAttachmentsModel.getDataList());
    }

    @Override
    public void setEmptyOnly() {
        mFieldData.setEmpty();
        updataView();
    }


    @Override
    protected JZBaseViewData initBaseViewData() {
        mFieldData = new JZPictureFieldData(mFieldsBean,this);
        return mFieldData;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the background row open the grid.
        if(bg==v)
        {
            FormFileBean formFileBeans = new FormFileBean();
            formFileBeans.setFormFileBeans(formViewFileAttachmentsModel.getDataList());
            String insttanceId = "";
            FormDataItemBean bean = getmFormDataItemBean();
            if(bean!=null)
            {
                insttanceId = bean.getInstanceID();
            }
            // A null or empty instance ID, such as an unsaved item, gives a toast instead of
            // opening the grid.
            if(insttanceId!=null&&!insttanceId.equals("")) {
                // isEnabled is passed on, so the grid gets this field's current enabled state.
                FormImageGridFragment formImageGridFragment = FormImageGridFragment.newInstance(mFieldsBean, insttanceId, formFileBeans, isEnabled);
                // The fragment is posted to FManager as a NEW_FRAGMENT order, titled with the
                // field caption.
                EventOrder eventOrder = new EventOrder(TAG, "FManager", "NEW_FRAGMENT", formImageGridFragment);
                eventOrder.setName(mFieldsBean.getCaption());
                FManager.getDefault().onFManagerEvent(eventOrder);
            }else
            {
                StringUtil.showToast(mContext,"请先保存子表内容和表单内容");

            }
        }

    }

    @Override
    public void defaultCallback(String s, EventOrder eventOrder) {

    }




    @Override
    public void onBindFieldView(FormViewHolder holder) {
        // The holder must be a PictureHolder; any other type fails on this cast.
        final PictureHolder mHolder = (PictureHolder)holder;
        textView = mHolder.textView;
        bg = mHolder.bg;
        bg.setOnClickListener(this);
        updataView();
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder value) {
        // Other request names are ignored.
        if (reqsName.equals("GETDATA_FINISH")) {
            setData(formViewFileAttachmentsModel.getDataList());
        }
    }

    /**
     * Inflates item_view_picture into the shared view_bg container and keeps the row, count label
     * and arrow icon.
     */
    public static class PictureHolder extends FormViewHolder {
        TextView textView;
        JZIconTextView right;
        RelativeLayout bg;
        public PictureHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            //获得自定义布局文件view
            LayoutInflater lm = (LayoutInflater)view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = lm.inflate(R.layout.item_view_picture,null,false);

            //附加至基础布局
            LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.view_bg);
            // The inflated layout must be attached before the lookups below, because they search
            // the item view and not rootView.
            linearLayout.addView(rootView);

            //填写控件对象
            bg = (RelativeLayout)view.findViewById(R.id.bg);
            textView = (TextView)view.findViewById(R.id.textView);
            right = (JZIconTextView)view.findViewById(R.id.icon_right);
            //填写默认字体及颜色
            right.setText(right.getTextCode("icon-angle-right"));
        }

        @Override
        public void setViewEnable(boolean enabled) {
            super.setViewEnable(enabled);
            // The count label is enabled or disabled along with the rest of the row.
            textView.setEnabled(enabled);

        }

        public TextView getTextView() {
            return textView;
        }
    }
}
