/*
 * Renders a form as a RecyclerView list of FormTplDataFieldsBean rows, each either a group header
 * or a field. getItemViewType turns a row's control type into the view type, and
 * onCreateViewHolder maps that type to a holder class over the shared adapter_item_form layout.
 * onBindViewHolder branches on the row's separate view type. A field row is handed to the
 * JZBaseView registered under its id in GlobalFormVariable.findformViewByID, so those views must
 * be registered before binding. A header row is filled here, and a collapsed header is written
 * back into its bean.
 */
package com.jz.bpm.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.form.EControlTypes;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.controller.field.JZAddressField;
import com.jz.bpm.component.form.controller.field.JZCalendarField;
import com.jz.bpm.component.form.controller.field.JZCheckboxField;
import com.jz.bpm.component.form.controller.field.JZEditTextField;
import com.jz.bpm.component.form.controller.field.JZFileField;
import com.jz.bpm.component.form.controller.field.JZListField;
import com.jz.bpm.component.form.controller.field.JZPictureField;
import com.jz.bpm.component.form.controller.field.JZRadioButtonField;
import com.jz.bpm.component.form.controller.field.JZReEditTextField;
import com.jz.bpm.component.form.controller.field.JZTextViewField;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.LoggerUtil;

public  class FormAdapter extends RecyclerArrayAdapter<FormTplDataFieldsBean,RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Values compared with a row's getViewType(), which is separate from its control type: 0 marks
     * a header row and 1 a field row.
     */
    int GROUP = 0, CHILD = 1;
    public FormAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = getItem(position).getControlTypes();
        // An unknown control type (-1) is logged and mapped to 0, so the row falls back to
        // whatever EControlTypes constant has ordinal 0 instead of failing.
        if(viewType == -1){
            viewType = 0;
            System.out.println("类型获取错误 : " + getItem(position).getFieldName());
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = View.inflate(mContext, R.layout.adapter_item_form,null);

        if(viewType == -1){
            holder = new FormGroupViewHolder(view) {

            };
        }else{
            // The view type is used as an ordinal, so it must lie between 0 and values().length -
            // 1 or the array lookup throws.
            EControlTypes eControlTypes = EControlTypes.values()[viewType];
            switch(eControlTypes){
                case Calendar:
                    holder = new JZCalendarField.CalendarFieldHolder(view) {};
                    break;
                case EditText:
                    holder = new JZEditTextField.EditTextHolder(view) {};
                    break;
                case ReEditText:
                    holder = new JZReEditTextField.ReEditTextHolder(view) {};
                    break;
                case LabelEditText:
                    holder = new JZTextViewField.TextViewHolder(view) {};
                    break;
                // Several control types share a holder: Spinner and ReCheckbox use the ReEditText
                // holder, Title and EditTextMore the EditText holder, and LabelEditText the
                // TextView holder.
                case Spinner:
                    holder = new JZReEditTextField.ReEditTextHolder(view) {};
                    break;
                case RadioButton:
                    holder = new JZRadioButtonField.RadioButtonHolder(view) {};
                    break;
                case List:
                    holder = new JZListField.ListHolder(view) {};
                    break;
                case Title:
                    holder = new JZEditTextField.EditTextHolder(view) {};
                    break;
                case ReCheckbox:
                    holder = new JZReEditTextField.ReEditTextHolder(view) {};
                    break;
                case Checkbox:
                    holder = new JZCheckboxField.CheckboxHolder(view) {};
                    break;
                case EditTextMore:
                    holder = new JZEditTextField.EditTextHolder(view) {};
                    break;
                case Address:
                    holder = new JZAddressField.AddressHolder(view) {};
                    break;
                case Picture:
                    JZPictureField.PictureHolder pictureViewHolder = new JZPictureField.PictureHolder(view){};
                    holder = pictureViewHolder;
                    break;
                case File:
                    holder = new JZFileField.FileHolder(view){};
                    break;
                // HEAD alone swaps in the adapter_item_form_header layout. Among non-negative view
                // types, it is the only case that yields the FormGroupViewHolder that the header
                // branch of onBindViewHolder casts to.
                case HEAD:
                    view = View.inflate(mContext, R.layout.adapter_item_form_header,null);
                    holder = new FormGroupViewHolder(view) {};
                    break;

                // A constant without a case leaves holder as null.
                default:
                    break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormTplDataFieldsBean FormTplDataFieldsBean = getItem(position);

        // A field row binds through its registered JZBaseView. If no view is registered or the
        // holder is not a FormViewHolder, the case is logged and the cell stays unbound.
        if(FormTplDataFieldsBean.getViewType() == CHILD){
            //获取当前组件
            JZBaseView formView = GlobalFormVariable.findformViewByID.get(FormTplDataFieldsBean.getId());
            if(formView != null){
                if(holder instanceof FormViewHolder){
                    formView.onBindView(((FormViewHolder) holder));
                }else{
                    LoggerUtil.e("Holder 有误");
                }
            }else{
                LoggerUtil.e("控件不存在" , "FieldName: " + FormTplDataFieldsBean.getFieldName() + " , Caption: "+FormTplDataFieldsBean.getCaption());
            }
        }else if(FormTplDataFieldsBean.getViewType() == GROUP){
            // The group name must be non-null, since equals is called on it directly.
            FormGroupViewHolder groupholder = (FormGroupViewHolder) holder;
            String groupName = FormTplDataFieldsBean.getGroupName();

            // The marker name blanks the header and stores groupVisibility=false in the bean, so
            // the header stays collapsed on every later bind.
            if(groupName.equals("******form_empty_head_name!$#5@^$$%^*%^&******")){
                groupholder.getGroupName().setText("");
                FormTplDataFieldsBean.setGroupVisibility(false);
            }else{
                groupholder.getGroupName().setText(groupName);
            }


            // Only the FORM and WF module types recolour the header; any other type keeps the
            // layout's colour.
            if(GlobalVariable.CurrentFragmentModuleType.equals(EModuleType.FORM)){
                groupholder.getGroupName().setTextColor(mContext.getResources().getColor(R.color.form_color));
            }else if(GlobalVariable.CurrentFragmentModuleType.equals(EModuleType.WF)){
                groupholder.getGroupName().setTextColor(mContext.getResources().getColor(R.color.wf_color));
            }

            int pixels;
            if(FormTplDataFieldsBean.isGroupVisibility()){
                pixels = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                pixels = 0;
            }
            // The header background is full width, and its height is either wrap-content or 0,
            // which hides a collapsed header while keeping the row in the list.
            ViewGroup.LayoutParams params  = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , pixels));
            params.height = pixels;
            groupholder.getGroupBg().setLayoutParams(params);

        }

    }







    /**
     * Looks up header_bg and header_text once when the holder is built, so binding only reads
     * these fields.
     */
    public class FormGroupViewHolder extends  RecyclerView.ViewHolder {
        public FormGroupViewHolder(View itemView) {
            super(itemView);
            GroupBg = (RelativeLayout) itemView.findViewById(R.id.header_bg);
            mGroupName = (TextView) itemView.findViewById(R.id.header_text);
        }


        public RelativeLayout getGroupBg() {
            return GroupBg;
        }

        public TextView getGroupName() {
            return mGroupName;
        }

        RelativeLayout GroupBg;
        TextView mGroupName;
    }

}
