/*
 * A form field that shows its value as a clickable text line and keeps the value in a
 * JZEditTextFieldData object. Main-thread events for this field's ID or its passive-value rule
 * load a FormDataItemBean, and its value goes in through setDataByInside or setDataByOutside. Both
 * of these call setData, which converts the value with DataUtil.convertViewData, stores it and
 * redraws. A field named "Title" that has an expression registers with the views listed in that
 * expression, and on an "UPDATA_VALUE" callback rebuilds its text from their current values.
 * Nothing is drawn until onBindFieldView has set textView.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.entity.InfluentBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.model.fieldData.JZEditTextFieldData;
import com.jz.bpm.component.view.GlobalEditText;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;

/**
 * 单个控件
 */
public class JZEditTextField extends JZBaseView implements JZDefaultCallbackListener,OnClickListener {


	public final String TAG="JZEditText";
	public final String TYPE="VIEW";
	/**
	 * Mode given to the constructor; "TITLE" makes the bound text view disabled and single-line in
	 * onBindFieldView.
	 */
	String TEXT_TPYE;
	TextView textView;
	/**
	 * Value holder built in initBaseViewData; setDataByOutside checks it for null, the other
	 * methods use it directly.
	 */
	JZEditTextFieldData mFieldData;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param formTplDataFieldsBean 字段属性
	 * @param type text为普通编辑框，title标题
	 * @param fatherType view或navigator
	 * @param formID 表单id
	 */
	public JZEditTextField(Context context,FormTplDataFieldsBean formTplDataFieldsBean,String type,String fatherType,String formID){
		super(context,formTplDataFieldsBean,fatherType,formID);
		this.TEXT_TPYE=type;
	}

	/**
	 * 普通Event消息监听，onEvent 和onEventMainThread 区别在于所处线程不一样，onEventMainThread为主线程ui线程可以刷ui
	 * onEvent非ui线程
	 * 
	 * @param dataSynEvent
	 */
	@Override
	public void onEvent(EventOrder dataSynEvent) {}

	/**
	 * 
	 * <br/>onEventMainThread 事件监听入口
	 * @param event
	 */
	@Override
	public void onEventMainThread(EventOrder event){

		// Only events addressed to this view, or to the view ID named by the passive-value rule,
		// are handled; any other event is ignored.
		if (event.getID().equals(ViewID)||event.getID().equals(mFieldsBean.getPassiveValueRule())) {
			if (event.getOrder().equals("INIT_RUN")) {

				FormDataItemBean formDataItemBean=(FormDataItemBean) event.getValue();
				setmFormDataItemBean(formDataItemBean);
				setRoleActionBean(formDataItemBean);
				mFieldData.initData(formDataItemBean.getValue());
				setDataByInside(formDataItemBean.getValue());

			}else if (event.getOrder().equals("INIT")) {

				// The steps match INIT_RUN except that isRunAutoFill is false while the value
				// loads and is set back to true afterwards.
				isRunAutoFill=false;

				FormDataItemBean formDataItemBean=(FormDataItemBean) event.getValue();
				setmFormDataItemBean(formDataItemBean);
				setRoleActionBean(formDataItemBean);
				mFieldData.initData(formDataItemBean.getValue());
				setDataByInside(formDataItemBean.getValue());
				isRunAutoFill=true;

			}else if (event.getOrder().equals("SET")) {

				// Keeps the previous IDLink when the event carries none.
				if (event.getIDLink()!=null) {
					IDLink=event.getIDLink();
				}

				FormDataItemBean formDataItemBean=(FormDataItemBean) event.getValue();
				setmFormDataItemBean(formDataItemBean);
				setRoleActionBean(formDataItemBean);
				setDataByOutside(formDataItemBean.getValue());

			}else if (event.getOrder().equals("SET_ONLY")) {

				// SET_ONLY stores and redraws through setData only, so no trigger type is set and
				// DataRelation is not called.
				FormDataItemBean formDataItemBean=(FormDataItemBean) event.getValue();
				setData(formDataItemBean.getValue());	
			}
		}

	}

	/**
	 * 
	 * <br/>上升父组件消息
	 * <br/>String key 
	 * <br/>EventOrder event 主要数据event.getValue()，例如 String pk=event.getValue()==null?"":event.getValue().toString();
	 */
	@Override
	public void defaultCallback(String key,EventOrder event) {
		super.defaultCallback(key, event);

		//更新编辑框显示值
		if (key.equals("UPDATA_VALUE")) {
			
			// The event value is the ID of the view that changed; only influents with that ID and
			// type "EXPRESSION" rebuild the text.
			String influentId=event.getValue().toString();
			for (InfluentBean influentBean : getmInfluentList()) {
				if (influentBean.getInfluentID().equals(influentId)&&influentBean.getType().equals("EXPRESSION")) {

					// Commas become underscores so the expression splits into view IDs and each ID
					// is then replaced in place by its view's current value, keeping "_" between
					// the values.
					String expression=StringUtil.replaceAll(new String(mFieldsBean.getExpression()), ",", "_");
					String [] data=StringUtil.analysisStringData(expression, "_");
					for (String viewID : data) {
						Object viewData=DataUtil.getViewData(viewID);
						String value= viewData==null?"":viewData.toString();
						// One pair of surrounding double quotes is stripped from a view's value
						// before it is substituted.
						if (value.startsWith("\"")&&value.endsWith("\"")) {
							value=StringUtil.removeStringFirstAndLastChar(value);
						}
						//设置新的值
						expression= StringUtil.replaceAll(expression, viewID, value);

					}

					//如果开头结尾有"_" 就要去掉
					while (expression.startsWith("_")) {
						expression=StringUtil.removeStringOneChar(expression, 0);
					}
					while (expression.endsWith("_")) {
						expression=StringUtil.removeStringOneChar(expression, expression.length()-1);
					}
					//设置数据
					setDataByOutside(expression);
					
				}
			}

		}
		//保存数据到表单
		if (key.equals("SAVE_VALUE")) {
			// The saved value goes through setDataByInside, so it is skipped when it equals the
			// current value.
			setDataByInside(event.getValue().toString());
		}

	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void initViewSetting() {
		// Only a field named "Title" with a non-empty expression subscribes; the expression is
		// split on commas into view IDs.
		if (mFieldsBean.getFieldName().equals("Title")&&mFieldsBean.getExpression()!=null&&!mFieldsBean.getExpression().equals("")) {

			String [] ids=StringUtil.analysisStringData(mFieldsBean.getExpression(), ",");
			for (String id : ids) {
				//注册受影响对象。每次子对象值发生变化，或设置都会将信息传给父对象
				JZBaseView jzBaseView=GlobalFormVariable.findformViewByID.get(id);
				if (jzBaseView!=null) {
					jzBaseView.addmAffectedList(this);
					//添加影响
					this.addmInfluentList(new InfluentBean(id, mFieldsBean.getId(),mFieldsBean.getExpression(), "EXPRESSION"));
				}else{
					LoggerUtil.v("E", id+" View 还未生成");
				}

			}

		};
		
	}

	@Override
	public void updataView() {
		try{
			// Nothing is drawn before onBindFieldView sets textView or while the view is off the
			// window; exceptions are printed, not thrown.
			if (isOnWindow()&&textView!=null) {
				textView.setText(returnViewValue());
				updataChangeView();
			}
		}catch(Exception e){
			e.printStackTrace();;
		}

	}

	@Override
	public String returnViewValue() {
		return mFieldData.getNewData();
	}

	/**
	 * 设置数据---由原生控件触发
	 */
	@Override
	public void setDataByInside(Object value) {
		// Compares with the stored value's string form, so setting the same string again calls
		// neither setData nor DataRelation.
		if (value!=null&&!value.equals(mFieldData.returnViewValue().toString())) {
			mTriggerTpye="INSIDE";
			setData(value);
			DataRelation(value.toString(),"INSIDE");
		}

	}
	/**
	 * 设置数据---外部修改
	 */
	@Override
	public void setDataByOutside(Object value) {
		// Unlike setDataByInside there is no equality check: every non-null value is stored and
		// passed to DataRelation with "OUTSIDE".
		if (value!=null&&mFieldData!=null) {
			mTriggerTpye="OUTSIDE";
			setData(value);
			DataRelation(value.toString(),"OUTSIDE");
		}	

	}

	@Override
	public void setEmpty() {
		mFieldData.setEmpty();
		// Resets the item bean, then sends the emptied value out as an outside change;
		// setEmptyOnly only clears and redraws.
		mFormDataItemBean=new FormDataItemBean();
		setDataByOutside(mFieldData.returnViewValue());
	}
	@Override
	public void setEmptyOnly() {
		mFieldData.setEmpty();
		updataView();
	}

	@Override
	protected JZBaseViewData initBaseViewData() {
		mFieldData=new JZEditTextFieldData(mFieldsBean, this);
		return mFieldData;
	}

	@Override
	protected void setData(Object value) {

		// Null and the literal string "null" both store "" and redraw the view.
		if (value!=null&&!"null".equals(value)) {
			// Non-null values are converted using the field's properties before they are stored.
			Object string= DataUtil.convertViewData(value,mFieldsBean);
			mFieldData.setNewData(string);
			updataView();
		}else{
			mFieldData.setNewData("");
			updataView();
		}

	}

	//----显示View

	@Override
	public void onBindFieldView(final FormViewHolder holder) {
		EditTextHolder flodHolder=(EditTextHolder) holder ;
		textView =flodHolder.getTextView();

		textView.setEnabled(true);
		textView.setClickable(true);
		textView.setOnClickListener(this);

		textView.setMaxEms(mFieldsBean.getDataLength());
		if (mFieldsBean!=null) {
			// Hints are set in order: emptyText, then the auto-code hint when passiveValueType is
			// 3, then the title hint, and the last one set wins.
			textView.setHint(mFieldsBean.getEmptyText());
		}
		textView.setSingleLine(false);
		if (TEXT_TPYE.equals("TITLE")) {
			textView.setEnabled(false);
			textView.setSingleLine(true);
		}
		//自动取码
		if (mFieldsBean.getPassiveValueType()==3) {
			textView.setHint(mContext.getResources().getString(R.string.auto_code_text));
			// Auto-code fields also mark the field bean as disabled.
			mFieldsBean.setEnable(false);
		}
		//标题字段显示自动生成提示
		if (mFieldsBean.getFieldName().equals("Title")) {
			textView.setHint(mContext.getResources().getString(R.string.title_auto_text));
		}

		updataView();

	}

	@Override
	public void onClick(View v) {

		if (textView==v) {
			// Opens GlobalEditText with the converted current value and the field ID, passing this
			// view as the callback target.
			GlobalEditText.open(mFieldsBean, this,DataUtil.convertViewData(mFieldData.returnViewValue(),mFieldsBean).toString(),mFieldsBean.getId());
		}
	}




	/**
	 * Inflates item_view_edittext_imput into the row's view_bg container, then looks up textView
	 * from the row.
	 */
	public static class EditTextHolder extends FormViewHolder {

		TextView textView;
		public EditTextHolder(View itemView) {
			super(itemView);
			
		}
		@Override
		protected void initView(View itemView) {
			LayoutInflater inflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vview=inflater.inflate(R.layout.item_view_edittext_imput,null,false);
			LinearLayout bg=(LinearLayout) itemView.findViewById(R.id.view_bg);
			bg.addView(vview);
			textView=(TextView) itemView.findViewById(R.id.textView);
		}
		
		@Override
		public void setViewEnable(boolean isEnable) {
			super.setViewEnable(isEnable);
			textView.setEnabled(isEnable);
		}

		public TextView getTextView() {
			return textView;
		}

	}
}
