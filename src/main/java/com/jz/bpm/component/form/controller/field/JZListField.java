/*
 * Drives a form field that stands for a sub-table of rows. It shows the row count, and tapping
 * that count opens a list screen for the rows. The rows live in a JZListFieldData that
 * initBaseViewData creates; initData and every later call rely on it, and initData also builds
 * lookup maps from the sub-form's template. onEventMainThread receives event orders either for
 * this field or for one of the sub-form's fields, and updates the rows. For a formula (Equation)
 * event, or a change to a child field, it reruns every mode-2 auto-fill formula on each row and
 * writes each result back into that row.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.model.fieldData.JZListFieldData;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.form.controller.action.Appearance;
import com.jz.bpm.module.form.controller.action.AutoFill;
import com.jz.bpm.module.form.controller.action.DataSource;
import com.jz.bpm.module.form.controller.action.Equation;
import com.jz.bpm.module.form.controller.action.ProductCode;
import com.jz.bpm.module.form.controller.fragment.FormListFragment;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.MathUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 表单列表（子表）字段：显示条目数，点击后打开列表界面
 */
public class JZListField extends JZBaseView implements View.OnClickListener,JZDefaultCallbackListener{

	
	
	/**
	 * Used as the sender of the NEW_FRAGMENT order that onClick posts to FManager.
	 */
	public final String TAG="JZListField";
	public final String TYPE="VIEW";
	/**
	 * View holder for the list row. It inflates item_view_list into the row's view_bg container
	 * and keeps the count text and the right-arrow icon.
	 */
	public static class ListHolder extends FormViewHolder{
		TextView textView;
		JZIconTextView right;
		public ListHolder(View itemView) {
			super(itemView);
		}
		@Override
		protected void initView(View itemView) {
			LayoutInflater inflater = (LayoutInflater)itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null root means the layout's own root layout_* attributes are not
			// applied. addView then attaches the view with default LinearLayout params.
			View view= inflater.inflate(R.layout.item_view_list, null, false);
			LinearLayout bg=(LinearLayout) itemView.findViewById(R.id.view_bg);
			bg.addView(view);
			// These lookups run on itemView after addView, so they also search the layout that was
			// just inflated.
			textView=(TextView) itemView.findViewById(R.id.textView);
			right=(JZIconTextView) itemView.findViewById(R.id.icon_right);
			right.setText(right.getTextCode("icon-angle-right"));
		}

		@Override
		public void setViewEnable(boolean isEnable) {
			super.setViewEnable(isEnable);
		}
		
		public TextView getTextView() {
			return textView;
		}
	}

	/**
	 * Set only in onBindFieldView. It stays null until the field is bound, which is why updataView
	 * checks it.
	 */
	TextView textView;
	/**
	 * The sub-form template, chosen in initData as the entry of the parent template's
	 * SubEntityForm whose id equals this field's DataSource.
	 */
	FormTplDataBean mFormListTplDataBean;
	ConcurrentHashMap<String, FormTplDataFieldsBean> findViewFieldsBeanByIdHashMap;//根据列表中的字段ID查找字段实体
	ConcurrentHashMap<String, FormTplDataFieldsBean> findViewFieldsBeanByFieldNameHashMap;//根据列表中的字段名查找字段实体
	/**
	 * Both name maps use the key "groupName-caption". For example, caption "Qty" in group "Item"
	 * gives "Item-Qty". Formulas refer to fields by that key inside square brackets.
	 */
	ConcurrentHashMap<String,String> findNameByFieldName;//根据列表中的字段名查找字段中文名
	ConcurrentHashMap<String,String> findFieldNameByName;//根据列表中的字段中文名查找字段名
	JZListFieldData mFieldData;
	/**
	 * Ids of every field in the sub-form. onEventMainThread uses them to recognise events coming
	 * from child fields.
	 */
	ArrayList<String> childIds;
	/**
	 * Sub-form fields whose Summary is non-null and not blank after trimming.
	 */
	ArrayList<FormTplDataFieldsBean> summaryList;
	/**
	 * Replaced from the FormDataItemBean on each INIT_RUN, INIT and SET order.
	 */
	ArrayList<RoleActionBean> roleActionBeanArrayList;//存放权限信息
	
	public JZListField(Context context, FormTplDataFieldsBean FieldsBean,
			String fatherType,String formID) {
		super(context, FieldsBean, fatherType,formID);
	}

	@Override
	public void onEvent(EventOrder event) {
	}

	/**
	 * All the work is inside one try block, so any exception, such as a bad cast or a null lookup,
	 * is printed and the rest of the event is dropped. The two outer checks are independent: one
	 * event can match both the own-id branch and the child-id branch.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onEventMainThread(EventOrder event) {
		Object value;
		FormDataItemBean formDataItemBean;
		try{

			// The event is handled here when it is addressed to this view's ID or to the field's
			// passive value rule id.
			if (event.getID().equals(ViewID)||event.getID().equals(mFieldsBean.getPassiveValueRule())) {
				// INIT_RUN loads the value like INIT does, but it leaves isRunAutoFill as it is.
				// Its copy branch is empty.
				if (event.getOrder().equals("INIT_RUN")) {
					formDataItemBean=(FormDataItemBean) event.getValue();
					this.setmFormDataItemBean(formDataItemBean);
					setRoleActionBean(formDataItemBean);
					value=formDataItemBean.getValue();
					roleActionBeanArrayList=formDataItemBean.getRoleAction();
					if (value!=null) {
						if (event.isCopy()) {
							//复制
						}
						setDataByOutside(value);
						// The raw value goes to mFieldData.initData only after setDataByOutside
						// has stored the rows and run the relations.
						mFieldData.initData(formDataItemBean.getValue());
					}
					
				}else if (event.getOrder().equals("INIT")) {
					// isRunAutoFill is false while the value loads and true again afterwards. In
					// DataRelationByList it decides whether AutoFill, DataSource and ProductCode
					// run.
					isRunAutoFill=false;
					formDataItemBean=(FormDataItemBean) event.getValue();
					this.setmFormDataItemBean(formDataItemBean);
					setRoleActionBean(formDataItemBean);
					value=formDataItemBean.getValue();
					roleActionBeanArrayList=formDataItemBean.getRoleAction();
					if (value!=null) {
						// The copy flag is given to mFieldData before the rows are set.
						mFieldData.setIsCopy(event.isCopy());
						setDataByOutside(value);
						mFieldData.initData(formDataItemBean.getValue());
					}
					isRunAutoFill=true;
				}else if (event.getOrder().equals("SET")) {
					// A new IDLink replaces the old one only when the event carries one.
					// DataRelationByList later passes it on.
					if (event.getIDLink()!=null) {
						this.IDLink=event.getIDLink();
					}
					formDataItemBean=(FormDataItemBean) event.getValue();
					// A formula event first recomputes the current rows. After that, the event's
					// own value is still applied through setDataByOutside below.
					if (event.getSender().equals("Equation")) {
						// 公式触发时，按公式重算列表各行
						ArrayList<LinkedTreeMap> ItemsAll = null;// 所有的公式
						try {
							// The second value names the sub-form field that triggered the
							// formula. If it is null, toString throws, the outer catch below takes
							// it, and the recompute is skipped.
							String fieldName = event.getSecondValue()
									.toString();
							if (fieldName != null && !fieldName.equals("")) {
								FormTplDataFieldsBean itemBean = findViewFieldsBeanByFieldNameHashMap
										.get(fieldName);
								try {
									// The rules are found by a chain of lookups. The field's
									// entity form template gives its parent id; that id selects a
									// map in AutoFillHash; the field's own id selects the rule
									// list in that map. A failure anywhere leaves ItemsAll null,
									// and then no formulas run.
									FormTplDataBean formTplDataBean = GlobalFormVariable.findFormTplDataByID
											.get(itemBean.getEntityFormId());
									String formID = formTplDataBean.getParentId();
									ItemsAll = (ArrayList<LinkedTreeMap>) DataUtil
											.hashMapGet(
													GlobalVariable.AutoFillHash
															.get(formID),
													itemBean.getId());
								} catch (Exception e) {
									e.printStackTrace();
								}

								String itemId = null;
								int mode;
								String rule;
								String formulation;
								ArrayList<String> formulationsMode = new ArrayList<String>();//存储公式
								ArrayList<String> formulationIds = new ArrayList<String>();
								if (ItemsAll != null) {
									for (LinkedTreeMap item : ItemsAll) {
										itemId = item.get("Id").toString();
										// Gson parses JSON numbers into a LinkedTreeMap as Double,
										// so mode arrives as, for example, 2.0 and is cast to int
										// 2. Only mode 2 collects a formula here.
										double s = (Double) item.get("mode");
										mode = (int) s;
										rule = item.get("rule").toString();
										switch (mode) {
										case 1:// 赋值
											// 不用管
											break;
										case 2:
											// 公式：进行公式解析
											formulation = Equation
													.jzFormulationCompiler(rule);
											// The regex "[_ ]" removes every underscore and space
											// from the compiled formula. For example, "a _b"
											// becomes "ab".
											formulation = MathUtil.regularReplaceAll(
													formulation, "[_ ]", "");
											formulationsMode.add(formulation);
											formulationIds.add(itemId);
											break;
										case 5:
											// 从字典中取
											break;
										default:
											break;
										}
									}

								}
								LinkedTreeMap value1;
								ArrayList<String> FieldName;
								ArrayList<LinkedTreeMap<String, Object>> newDatas = getNewDataList();
								
								// Each row is processed against each formula. Every
								// "[groupName-caption]" placeholder is replaced with the row's
								// value for the mapped field name, the text is evaluated with
								// Equation.Eval, and the result is stored under the target field's
								// name. For example, "[Item-Qty]*[Item-Price]" on a row holding 3
								// and 2.5 becomes "3*2.5" before it is evaluated.
								for (LinkedTreeMap valueRele : newDatas) {
									int formulaIndex = 0;
									for (String formulationMode : formulationsMode) {
										// formulaIndex advances before the empty check, so
										// formulationIds stays aligned with formulationsMode even
										// when a formula is skipped.
										String targetId = formulationIds.get(formulaIndex++);
										if (!formulationMode.equals("")) {
											FieldName = DataUtil
													.hashMapGetKeys(findFieldNameByName);
											for (String fieldname : FieldName) {
												if (formulationMode.contains("["
														+ fieldname + "]")) {
													// If the row has no value for the mapped field,
													// toString throws. That abandons the rest of the
													// recompute for this event.
													String valueStr = valueRele
															.get(findFieldNameByName
																	.get(fieldname))
															.toString();
													formulation = StringUtil
															.replaceAll(
																	formulationMode,
																	"["
																			+ fieldname
																			+ "]",
																	valueStr);
													// Only the loop variable collects the substitutions;
													// the stored formula is not changed. Each row
													// therefore starts again from the formula with its
													// placeholders intact.
													formulationMode = formulation;
												}
											}
											value1 = valueRele;
											Object obj = Equation
													.Eval(formulationMode);
											fieldName = findViewFieldsBeanByIdHashMap
													.get(targetId).getFieldName();// 获取字段名
											// The result is stored on the row as a string, under
											// the field name of the formula's own item.
											value1.put(fieldName, obj.toString());
										}
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// The bean, role actions and rows are then taken from the event value. This
					// also applies when the sender is not Equation.
					this.setmFormDataItemBean(formDataItemBean);
					setRoleActionBean(formDataItemBean);
					value=formDataItemBean.getValue();
					roleActionBeanArrayList=formDataItemBean.getRoleAction();
					if (value!=null) {
						setDataByOutside(value);
					}
				}else if (event.getOrder().equals("SET_ONLY")) {
					// SET_ONLY stores the rows without updating the bean and without running
					// DataRelation.
					formDataItemBean=(FormDataItemBean) event.getValue();
					setData(formDataItemBean.getValue());
				}else if (event.getOrder().equals("UPDATA_THE_ONE")) {
					formDataItemBean=(FormDataItemBean) event.getValue();
					// Updates one cell, chosen by row position and field name. The value is stored
					// as a string, so a null value throws.
					mFieldData.setOneData(formDataItemBean.getPosition(), formDataItemBean.getFieldName(), formDataItemBean.getValue().toString());
				}else if (event.getOrder().equals("SAVE_FORM_LIST_DATA")) {//保存列表数据
					setDataByInside(event);
				}else if (event.getOrder().equals("REMOVE_DATA")) {
					//更新列表数据
					int value2=(Integer) event.getValue();
					mFieldData.removeDatatem(value2);
				}else if (event.getOrder().equals("DELETE_LISTDATA")) {
				   ArrayList<LinkedTreeMap<String, Object>> arrayList=(ArrayList<LinkedTreeMap<String, Object>>) event.getValue();
				   mFieldData.deleteDataItem(arrayList);
				}
			}
			
			// A child field's formula SET is applied to the rows only when the last id in its
			// IDLink is not one of this list's own fields. An empty or null link is ignored.
			if (childIds.contains(event.getID())) {
				if (event.getSender().equals("Equation") 
					&& event.getOrder().equals("SET")) {
					// 公式运算: 此字段计算结果执行
					ArrayList<String> vIDLink = event.getIDLink();
					if (vIDLink != null && vIDLink.size() != 0) {
						String vID=vIDLink.get(vIDLink.size() - 1);
						if (!childIds.contains(vID)) {
							formDataItemBean=(FormDataItemBean) event.getValue();
							setChildValue(formDataItemBean);
						}
					}
				}
			}
	}catch(Exception e){
		e.printStackTrace();
	}
	
}
	
	/**更改子项后重算
	 * @param formDataItemBean
	 * */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private void setChildValue(FormDataItemBean formDataItemBean) {
			
			String id = formDataItemBean.getId();
			FormTplDataFieldsBean itemBean = findViewFieldsBeanByIdHashMap
					.get(id);
			String name = itemBean.getFieldName();// 如果有自动填充，则对应赋值
			String value = formDataItemBean.getValue().toString();
			ArrayList<LinkedTreeMap> ItemsAll = null;// 所有的公式
			try {
				FormTplDataBean formTplDataBean = GlobalFormVariable.findFormTplDataByID
						.get(itemBean.getEntityFormId());
				String formID = formTplDataBean.getParentId();
				ItemsAll = (ArrayList<LinkedTreeMap>) DataUtil.hashMapGet(
						GlobalVariable.AutoFillHash.get(formID), itemBean.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			String itemId = null;
			int mode;
			String rule;
			String formulation;
			ArrayList<String> formulationsMode = new ArrayList<String>();//存储公式
			ArrayList<String> formulationIds = new ArrayList<String>();
			if (ItemsAll != null) {
				for (LinkedTreeMap item : ItemsAll) {
					itemId = item.get("Id").toString();
					double s = (Double) item.get("mode");
					mode = (int) s;
					rule = item.get("rule").toString();
					switch (mode) {
					case 1:// 赋值
						// 不用管
						break;
					case 2:
						// 公式：进行公式解析
						formulation = Equation.jzFormulationCompiler(rule);
						formulation = MathUtil.regularReplaceAll(formulation,
								"[_ ]", "");
						formulationsMode.add(formulation);
						formulationIds.add(itemId);
						break;
					case 5:
						// 从字典中取
						break;
					default:
						break;
					}
				}

			}
			LinkedTreeMap value1;
			ArrayList<String> FieldName;
			ArrayList<LinkedTreeMap<String, Object>> newDatas = getNewDataList();
			for (LinkedTreeMap valueRele : newDatas) {
				// The write comes before the formulas so that they read the new value. It
				// overwrites that field on every row, not just one.
				valueRele.put(name, value);
				int formulaIndex = 0;
				for (String formulationMode : formulationsMode) {
					String targetId = formulationIds.get(formulaIndex++);
					if (!formulationMode.equals("")) {
						FieldName = DataUtil.hashMapGetKeys(findFieldNameByName);
						for (String fieldname : FieldName) {
							if (formulationMode.contains("[" + fieldname
									+ "]")) {
								String valueStr = valueRele.get(
										findFieldNameByName.get(fieldname))
										.toString();
								formulation = StringUtil.replaceAll(
										formulationMode,
										"[" + fieldname + "]", valueStr);
								formulationMode = formulation;
							}
						}
						value1 = valueRele;
						Object obj = Equation.Eval(formulationMode);
						String fieldName = findViewFieldsBeanByIdHashMap.get(targetId)
								.getFieldName();// 获取字段名
						value1.put(fieldName, obj.toString());
					}
				}
			}

		}

	@Override
	protected void initData() {
		try {
			FormTplDataBean formTplDataBean=GlobalFormVariable.findFormTplDataByID.get(mFieldsBean.getEntityFormId());
			ArrayList<FormTplDataBean> subEntityForm=formTplDataBean.getSubEntityForm();
			for (FormTplDataBean formTplDataBean2 : subEntityForm) {
				if (formTplDataBean2.getId().equals(mFieldsBean.getDataSource())) {
					mFormListTplDataBean=formTplDataBean2;
					mFieldData.setFormTplDataBean(mFormListTplDataBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Maps each field name to its field id. The map is published in
			// formListDataViewIDByFieldName under this list field's id.
			ConcurrentHashMap<String, String> findViewIDByFieldNameHashMap=new ConcurrentHashMap<String, String>();
			summaryList=new ArrayList<FormTplDataFieldsBean>();
			childIds=new ArrayList<String>();
			findViewFieldsBeanByIdHashMap=new ConcurrentHashMap<String, FormTplDataFieldsBean>();
			findViewFieldsBeanByFieldNameHashMap=new ConcurrentHashMap<String, FormTplDataFieldsBean>();
			findNameByFieldName=new ConcurrentHashMap<String, String>();
			findFieldNameByName=new ConcurrentHashMap<String, String>();
			for (FormTplDataFieldsBean fieldsBean : mFormListTplDataBean.getFields()) {
				findViewIDByFieldNameHashMap.put(fieldsBean.getFieldName(), fieldsBean.getId());
				findViewFieldsBeanByIdHashMap.put(fieldsBean.getId(), fieldsBean);
				findViewFieldsBeanByFieldNameHashMap.put(fieldsBean.getFieldName(), fieldsBean);
				childIds.add(fieldsBean.getId());
				// Two fields with the same group and caption share one key, so the later field
				// overwrites the earlier one in both name maps.
				findNameByFieldName.put(fieldsBean.getFieldName(), fieldsBean.getGroupName()+"-"+fieldsBean.getCaption());
				findFieldNameByName.put(fieldsBean.getGroupName()+"-"+fieldsBean.getCaption(), fieldsBean.getFieldName());
				if (fieldsBean.getSummary() !=null) {
					if (!fieldsBean.getSummary().trim().equals("")) {
						summaryList.add(fieldsBean);
					}
				}
			}
			mFieldData.setSummaryFieldsBeans(summaryList);
			mFieldData.setChildIds(childIds);
			mFieldData.setFormTplDataBean(mFormListTplDataBean);
			GlobalFormVariable.formListDataViewIDByFieldName.put(mFieldsBean.getId(), findViewIDByFieldNameHashMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updataView() {
		// Refreshes only when the field is on the window and already bound. The text reads
		// "含N条数据", meaning "contains N rows".
		if (isOnWindow()) {
			if (textView!=null) {
				textView.setText("含"+mFieldData.getListSize()+"条数据");
				updataChangeView();
			}
		}
	}

	public ArrayList<String> getInstanceIDs(){
		return mFieldData.getInstanceIDs();
	}
	
	public ArrayList<LinkedTreeMap<String, Object>> getNewDataList(){
		return mFieldData.getNewDataList();
	}
	
	/**
	 * 返回列表value
	 */
	@Override
	protected Object returnViewValue() {
		return mFieldData.returnViewValue();
	}

	/**
	 * 只管子项内数据的更新
	 * @param value
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setDataByInside(Object value) {
		// The value is the whole SAVE_FORM_LIST_DATA event. Its value is the row and its position
		// is where that row goes. DataRelation then receives the event's toString, not the row.
		EventOrder event = (EventOrder) value;
		mTriggerTpye = "INSIDE";
		mFieldData.setNewDataItem((LinkedTreeMap<String, Object>) event.getValue(),
				event.getPosition());
		updataView();
		DataRelation(value.toString(), mTriggerTpye);
	}

	/**
	 * 设置值
	 * @param value
	 */
	@Override
	public void setDataByOutside(Object value) {
		// Does nothing while mFieldsBean is null. Otherwise it stores the rows and runs relations
		// with OUTSIDE as the trigger type.
		if (mFieldsBean!=null) {
			mTriggerTpye = "OUTSIDE";
			setData(value);
			DataRelation(value.toString(), mTriggerTpye);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void setData(Object value) {
		// Handles the cases in turn. null and "" are ignored. A value whose text is "[]", whether
		// an empty list or that string, clears the rows. Anything else must be a list of rows; a
		// ClassCastException is printed and leaves the rows unchanged.
		if (value!=null&&!value.toString().equals("")&&!value.toString().equals("[]")) {
			try {
				mFieldData.setNewDataList((ArrayList<LinkedTreeMap<String, Object>>)value);
				updataView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (value!=null&&value.toString().equals("[]")) {
			mFieldData.setNewDataList(new ArrayList<LinkedTreeMap<String, Object>>());
			updataView();
		}
	}

	
	@Override
	public void setEmpty() {
		// Clears the rows and gives the field a new empty bean. The cleared value is then pushed
		// through setDataByOutside so that dependent fields react. setEmptyOnly below only
		// refreshes the count.
		mFieldData.setEmpty();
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
		// Creates the row holder with this view as its owner. The returned object is the one the
		// other methods reach as mFieldData.
		mFieldData=new JZListFieldData(mFieldsBean, this);
		return mFieldData;
	}

	

	@Override
	public void onClick(View v) {
		// Only a tap on the count text opens FormListFragment for this ViewID. It does so by
		// sending a NEW_FRAGMENT order to FManager, named after the field's caption.
		if (v==textView) {
			RoleActionBean roleActionBeans = new RoleActionBean();
			roleActionBeans.setRoleActionBeans(roleActionBeanArrayList);
			
			FormListFragment formListFragment=FormListFragment.newInstance(ViewID);
			EventOrder eventOrder=new EventOrder(TAG, "FManager", "NEW_FRAGMENT", formListFragment);
			eventOrder.setName(mFieldsBean.getCaption());
			FManager.getDefault().onFManagerEvent(eventOrder);
		}
		
	}
	
	public ArrayList<LinkedTreeMap<String, Object>> getDataList() {
		return mFieldData.getNewDataList();
	}

	@Override
	public void defaultCallback(String key, EventOrder event) {
		try {
			if (key.equals("UPDATA_SUMMARY")) {
				FormTplDataFieldsBean fieldsBean=(FormTplDataFieldsBean) event.getSecondValue();
				DataRelationByList(event.getValue().toString(), fieldsBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
/**表单列表数据关联
 * @param value
 * @param fieldsBean
 * */
private void  DataRelationByList(String value,FormTplDataFieldsBean fieldsBean){
	String type="INSIDE";
	if (value.equals(""))
		value = "\"\"";
	if (mContext == null || mFieldsBean == null)
		return;
	// 数据关联
	//外观
	new Appearance(mContext, fieldsBean, value, type,IDLink);

	if (isRunAutoFill) {
		//自动填充
		new AutoFill(mContext, fieldsBean, value, type, IDLink,null,true/*是否为表单列表*/);
		//远程录入
		new DataSource(mContext, fieldsBean, value, type, IDLink);
		//产品编码
		new ProductCode(mContext, fieldsBean).run(value, type, IDLink);
	}
	
}
@Override
public void onBindFieldView(FormViewHolder holder) {
	ListHolder listHolder=(ListHolder) holder;
	textView=listHolder.getTextView();
	textView.setOnClickListener(this);
	updataView();
}


public Object getItemData(int position){
	return mFieldData.getItemData(position);
}

/**
 * isChange is set only when the data holder exists; without it, the call does nothing.
 */
public void saveFormListData(LinkedTreeMap<String, Object> newData,int position){
	if (mFieldData!=null) {
		isChange=true;
		mFieldData.saveFormListData(newData, position);
	}
}


/**
 * These getters return the live maps and lists that initData built, not copies. The setters
 * replace them outright, and onEventMainThread then uses the replacements.
 */
public ConcurrentHashMap<String, String> getFindFieldNameByName() {
	return findFieldNameByName;
}

public void setFindFieldNameByName(
		ConcurrentHashMap<String, String> findFieldNameByName) {
	this.findFieldNameByName = findFieldNameByName;
}

public ConcurrentHashMap<String, String> getFindNameByFieldName() {
	return findNameByFieldName;
}

public void setFindNameByFieldName(
		ConcurrentHashMap<String, String> findNameByFieldName) {
	this.findNameByFieldName = findNameByFieldName;
}

public ConcurrentHashMap<String, FormTplDataFieldsBean> getFindViewFieldsBeanByFieldNameHashMap() {
	return findViewFieldsBeanByFieldNameHashMap;
}

public void setFindViewFieldsBeanByFieldNameHashMap(
		ConcurrentHashMap<String, FormTplDataFieldsBean> findViewFieldsBeanByFieldNameHashMap) {
	this.findViewFieldsBeanByFieldNameHashMap = findViewFieldsBeanByFieldNameHashMap;
}

public ConcurrentHashMap<String, FormTplDataFieldsBean> getFindViewFieldsBeanByIdHashMap() {
	return findViewFieldsBeanByIdHashMap;
}

public void setFindViewFieldsBeanByIdHashMap(
		ConcurrentHashMap<String, FormTplDataFieldsBean> findViewFieldsBeanByIdHashMap) {
	this.findViewFieldsBeanByIdHashMap = findViewFieldsBeanByIdHashMap;
}



public ArrayList<String> getChildIds() {
	return childIds;
}

public void setChildIds(ArrayList<String> childIds) {
	this.childIds = childIds;
}

public ArrayList<FormTplDataFieldsBean> getSummaryList() {
	return summaryList;
}

public void setSummaryList(ArrayList<FormTplDataFieldsBean> summaryList) {
	this.summaryList = summaryList;
}

public JZListFieldData getmFieldData() {
	return mFieldData;
}

public void setmFieldData(JZListFieldData mFieldData) {
	this.mFieldData = mFieldData;
}

public FormTplDataBean getmFormListTplDataBean() {
	return mFormListTplDataBean;
}

public void setmFormListTplDataBean(FormTplDataBean mFormListTplDataBean) {
	this.mFormListTplDataBean = mFormListTplDataBean;
}

public ArrayList<RoleActionBean> getRoleActionBeanArrayList() {
	return roleActionBeanArrayList;
}

public void setRoleActionBeanArrayList(
		ArrayList<RoleActionBean> roleActionBeanArrayList) {
	this.roleActionBeanArrayList = roleActionBeanArrayList;
}

}
