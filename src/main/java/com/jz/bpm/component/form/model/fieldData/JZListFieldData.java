/*
 * Holds the rows of a sub-table and keeps their summary values up to date. Current rows live in
 * newDataList. Rows that came from the server and are later removed move to deleteDataList, tagged
 * for deletion. Orders arrive through onEventMainThread, filtered by receiver and view id, and the
 * public setters change rows directly. Most row changes end in updataSummaryList, which recomputes
 * each summary column, saves it and reports it through mViweListener. At submit, returnViewValue
 * turns the rows that carry an Action into a JSON array.
 */
package com.jz.bpm.component.form.model.fieldData;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.FieldsUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.MathUtil;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子表数据控件
 * 子表的行数据保存在自身的数据列表中，并根据统计字段维护统计列表。
 */
public class JZListFieldData extends JZBaseViewData {

	public final String TAG = "JZListFieldData";
	public static final String KEY_IS_RESERVE = "_reserve";
	FormTplDataBean mFormTplDataBean;
	/**
	 * Rows given to initData(Object), ordered by OrderIndex; kept apart from newDataList, which
	 * holds the rows being edited.
	 */
	ArrayList<LinkedTreeMap<String, Object>> oldDataList = new ArrayList<LinkedTreeMap<String, Object>>();
	/**
	 * Current rows; summaries are computed over this list and setNewDataList/setNewDataItem
	 * publish it in the GlobalFormVariable lookup maps by view id and caption.
	 */
	ArrayList<LinkedTreeMap<String, Object>> newDataList = new ArrayList<LinkedTreeMap<String, Object>>();
	/**
	 * Server rows that were removed, each tagged Action=delete; returnViewValue appends them after
	 * the live rows so the deletion is submitted.
	 */
	ArrayList<LinkedTreeMap<String, Object>> deleteDataList = new ArrayList<LinkedTreeMap<String, Object>>();
	/**
	 * Columns that carry a summary type; each entry yields one EventOrder in totalList on every
	 * recomputation.
	 */
	ArrayList<FormTplDataFieldsBean> summaryFieldsBeans = new ArrayList<FormTplDataFieldsBean>();
	/**
	 * Id of every row as of the last setNewDataList call, rebuilt there from scratch.
	 */
	ArrayList<String> instanceIDs = new ArrayList<String>();
	ArrayList<EventOrder> totalList = new ArrayList<EventOrder>();
	ArrayList<String> childIds = new ArrayList<String>();
	ConcurrentHashMap<String, String> findViewValueByListViewIdHashMap = new ConcurrentHashMap<String, String>();
	boolean isCopy ;   //标识这个子表是否是复制过来的
	boolean isChange = false;

	public JZListFieldData(FormTplDataFieldsBean formTplDataFieldsBean , JZDefaultCallbackListener viewListener){
		super(formTplDataFieldsBean ,viewListener);
		initData();
	}
	@Override
	public void onEvent(EventOrder orderEvent) {
		
		
	}
	@Override
	public void onEventMainThread(final EventOrder orderEvent) {
		try {
			// Only orders addressed to "JZListFieldData" with this control's view id are handled.
			// Each order name is tested with its own if, so exactly one branch matches a given
			// order.
			if (orderEvent.getReceiver().equals("JZListFieldData") && orderEvent.getID().equals(mViewID)) {
				if (orderEvent.getOrder().equals("GET_ITEMDATA")) {					//根据子表位置position，返回对应行的item数据
					JZDefaultCallbackListener viewListener = (JZDefaultCallbackListener) orderEvent.getValue();
					int position = orderEvent.getPosition();
					viewListener.defaultCallback(TAG, new EventOrder(TAG, orderEvent.getSender(), "RETURM_ITEMDATA", DataUtil.listGet(getNewDataList(), position)));
				} 
				// A replace at an out-of-range position throws and is caught below. Unlike
				// saveFormListData, this path adds no Action, Id or OrderIndex and leaves isChange
				// untouched. Summaries are recomputed even when no row was sent.
				if(orderEvent.getOrder().equals("SAVE_FORM_LIST_DATA")) {				//保存子表行数据，position为-1时新增一行，否则替换对应行
					LinkedTreeMap<String, Object> newItemData = (LinkedTreeMap<String, Object>) orderEvent.getValue();
					int position = orderEvent.getPosition();
					if (newItemData != null) {					
						if (position == -1) {
							newDataList.add(newItemData);
						} else {
							newDataList.set(position, newItemData);
						}
					}
					updataSummaryList();	//每当处理完一次数据，都要更新一次统计列表。
				} 
				if(orderEvent.getOrder().equals("GET_TOTAL_LIST")){					//获取所有统计字段的信息列表
					JZDefaultCallbackListener viewListener = (JZDefaultCallbackListener) orderEvent.getValue();
					viewListener.defaultCallback(TAG, new EventOrder(TAG, orderEvent.getSender(), "RETURM_TOTAL_LIST", getTotalList()));
				} 
				if (orderEvent.getOrder().equals("DELETE_LISTDATA")){	
					// The sender's list is emptied in place once its rows have been removed here.
					ArrayList<LinkedTreeMap<String, Object>> deleteList = (ArrayList<LinkedTreeMap<String, Object>>) orderEvent.getValue();
					deleteDataItem(deleteList);
					deleteList.clear();	
					updataSummaryList();			
				}
				if (orderEvent.getOrder().equals("GET_DATALIST")){					//获取保存的子表数据列表
					JZDefaultCallbackListener viewListener = (JZDefaultCallbackListener) orderEvent.getValue();
					viewListener.defaultCallback(TAG, new EventOrder(TAG, orderEvent.getSender(), "RETURM_DATALIST", getNewDataList()));
				}
				if (orderEvent.getOrder().equals("GET_TOTAL_SIZE")){				//获取统计字段的个数
					JZDefaultCallbackListener viewListener = (JZDefaultCallbackListener) orderEvent.getValue();
					viewListener.defaultCallback(TAG, new EventOrder(TAG, orderEvent.getSender(), "RETURM_TOTAL_SIZE", getSummaryFieldsBeans().size()));
				}
				
				// This flag is cleared only by the initData methods.
				if (orderEvent.getOrder().equals("ISCHANGE")) {
					isChange = true;
				}
			}
			if(childIds.contains(orderEvent.getID())){				//这个方法没有实现
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将要删除的数据从子表本身的数据集列表中删除。
	 * @param deleteList
	 */
	public void deleteDataItem(ArrayList<LinkedTreeMap<String, Object>> deleteList){
		// Every listed row leaves newDataList. Only rows carrying the reserve marker, which
		// setNewDataList puts on server rows, are tagged delete and queued. contains compares map
		// contents, so a row equal to one already queued is not queued twice.
		for(LinkedTreeMap<String, Object> map: deleteList){
			Object obj = map.get("#@JZ@#_reserve");
			//如果obj不为空，则说明这条数据已经保存在服务器上，需要在提交的时候，将这条数据从服务器删除。所有需要将该值放入deleteDataList集合中，等待提交时处理。
			if(obj != null && !deleteDataList.contains(map)){
				map.put("Action", "delete");  
				deleteDataList.add(map);
				isChange = true;
			}
			DataUtil.listRemove(newDataList, map);	
		}
		updataSummaryList();
	}
	
	/**
	 * 将某行数据从子表数据列表中删除，从而getListSize得到正确的列表长度。
	 * @param index 将要删除的索引值
	 */
	public void removeDatatem(int index){
		// Unlike deleteDataItem(list), this does not set isChange.
		if(newDataList != null && newDataList.size()>index){
			LinkedTreeMap<String, Object> obj = newDataList.get(index);
			Object reserve = obj.get("#@JZ@#_reserve");
			//如果这条数据是从服务端请求过来的，就把这个数据放到deleteDataList里面，等待提交的时候再处理
			if(reserve != null && !deleteDataList.contains(obj)){
				obj.put("Action", "delete");
				deleteDataList.add(obj);
			}
			newDataList.remove(index);
			updataSummaryList();
		}
	}
	
	//仅删除数据集列表中的某行数据
	public void deleteDataItem(int position){
		// Removes the row only: nothing is queued for deletion and summaries are not recomputed.
		DataUtil.listRemove(newDataList, position);
	}

	@Override
	public Object returnViewValue() {
		JSONArray listArray  = new JSONArray();
		// Rows whose Action is update or create are emitted, followed by the rows queued for
		// delete. Rows with no Action are left out, so an untouched list yields an empty array.
		ArrayList<LinkedTreeMap<String, Object>> submitList = new ArrayList<LinkedTreeMap<String, Object>>(newDataList);
		// Live rows come first, then queued deletions; deleteDataItem has already taken queued
		// rows out of newDataList.
		submitList.addAll(deleteDataList);
		for (LinkedTreeMap<String, Object> map : submitList) {
			ArrayList<String > keys = DataUtil.hashMapGetKeys(map);
			if(keys.contains("Action")){					//对事件是update和create的map数据以及待删除的数据进行提交
				// Rows whose Action is any other value are skipped.
				String action = map.get("Action").toString();
				if(!action.equals("update") && !action.equals("create") && !action.equals("delete")){		
					continue;
				}
				JSONObject jsonObject = new JSONObject();
				for(String key: keys){
					Object value = map.get(key);
					// Null values become "" because org.json's put with a null value removes the
					// key instead of storing it.
					if(value == null){
						value = "";
					}
					try {
						jsonObject.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				listArray.put(jsonObject);
			}
		}
		return listArray ;
	}

	@Override
	public void initData(Object data) {
		// Resets the change flag on every reload. Anything that is not an ArrayList, null
		// included, gives an empty original list.
		isChange = false;
		try{
			if(data instanceof ArrayList){
				oldDataList = initDataList((ArrayList<LinkedTreeMap<String, Object>>)data);
			}else{
				oldDataList = new ArrayList<LinkedTreeMap<String, Object>>();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化datalist，按OrderIndex排序。
	 * @param dataList
	 * @return
	 */
	private ArrayList<LinkedTreeMap<String, Object>> initDataList(ArrayList<LinkedTreeMap<String, Object>> dataList) {
		// Returns the same list object it was given, ordered by MathUtil.sortList on the
		// OrderIndex key.
		MathUtil.sortList(dataList, "OrderIndex");					//按OrderIndex排一次序
		return dataList;
	}

	@Override
	public boolean isChange() {
		return isChange;
	}
   
	@Override
	public void setEmpty() {
		newDataList.clear();  
	}
	
	/**
	 * 根据统计字段计算统计值，放入totalList中，并保存统计字段值、通知视图更新。
	 */
	private void updataSummaryList(){
		// totalList is rebuilt from scratch, so with no summary fields it stays empty and no
		// callbacks are made. Each value is saved under the field id and a "group-caption" key;
		// for example group "Detail" and caption "Amount" give "Detail-Amount".
		totalList.clear();
		//遍历有summary类型定义的字段，计算该值。
		for(FormTplDataFieldsBean summaryFieldsBean : summaryFieldsBeans){
			String summaryType = summaryFieldsBean.getSummary();
			String fieldName = summaryFieldsBean.getFieldName();
			String summaryValue = FieldsUtil.getSummaryValue(summaryType, fieldName, newDataList);
			EventOrder totalEventOrder = new EventOrder(summaryType, summaryValue);
			totalEventOrder.setFieldName(fieldName);
			totalEventOrder.setCaption(summaryFieldsBean.getCaption());
			totalList.add(totalEventOrder);
			saveViewData(summaryFieldsBean.getId(),summaryFieldsBean.getGroupName() + "-" + summaryFieldsBean.getCaption()
					,summaryFieldsBean,summaryValue); 			//保存统计字段值

			EventOrder updataOrder = new EventOrder(TAG ,"JZListField" ,"UPDATA_SUMMARY" ,summaryValue); 
			updataOrder.setSecondValue(summaryFieldsBean);
			mViweListener.defaultCallback("UPDATA_SUMMARY", updataOrder);
		}
	}
	
	
	
	/**
	 * Called from the constructor. It replaces the lists instead of clearing them, so lists handed
	 * out earlier keep their old contents.
	 */
	public void initData() {
		isChange = false;
		newDataList = new ArrayList<LinkedTreeMap<String,Object>>();
		totalList = new ArrayList<EventOrder>();
	}
	
	
	
	public void setFormTplDataBean(FormTplDataBean formTplDataBean) {
		mFormTplDataBean = formTplDataBean;
	}

	public int getListSize(){
		// Counts rows minus those whose Action is "delete"; for example 5 rows with one tagged
		// delete give 4.
		int size = getNewDataList().size();
		try {
			for(LinkedTreeMap<String, Object> map: newDataList){
				if(map.containsKey("Action")){
					if(map.get("Action").equals("delete")){
						size -= 1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	public Object getItemData(int position){
		return DataUtil.listGet(getNewDataList(), position);
	}
	
	public void saveFormListData(LinkedTreeMap<String , Object> newItemData , int position){
		if(newItemData != null){
			isChange = true;
			int size = newDataList.size();
			try {
				// Appending requires position to equal the current size. With 3 rows, position 3
				// adds a row with Action=create, a new UUID string as Id and OrderIndex=3.
				if(position == size){				//当行号等于列表长度时，是新增的行
					newItemData.put("Action", "create");
					newItemData.put("Id", UUID.randomUUID().toString());
					newItemData.put("OrderIndex", position);
					newDataList.add(newItemData);
					
				} else if(position < size){
					LinkedTreeMap<String, Object> oldMap = getNewDataList().get(position);
					Object actionObj = oldMap.get("Action");
					// A row still marked create stays create, so a row the server has never seen
					// is not sent as an update.
					if(actionObj != null && (actionObj.equals("update") || actionObj.equals("create"))){
						newItemData.put("Action", actionObj);
					}else{
						newItemData.put("Action", "update");
					}
					newItemData.put("OrderIndex", position);
					Object idObj = oldMap.get("Id");
					if(idObj == null){
						// Here the Id is stored as a UUID object, not a string as in the append
						// branch.
						newItemData.put("Id", UUID.randomUUID());
					}else{
						newItemData.put("Id", idObj);
					}
					newDataList.set(position, newItemData);
				}else{
					LoggerUtil.e("子表数据有误");
				}
				updataSummaryList();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	


	/**
	 * 获得源数据的保存值
	 * @return
	 */
	public ArrayList<LinkedTreeMap<String, Object>> getOldDataList() {
		return oldDataList;
	}

	/**
	 * 设置原数据的值到传进来的list
	 * @param oldDataList
	 */
	public void setOldDataList(ArrayList<LinkedTreeMap<String, Object>> oldDataList) {
		this.oldDataList = oldDataList;
	}

	public ArrayList<String> getChildIds() {
		return childIds;
	}

	public void setChildIds(ArrayList<String> childIds) {
		this.childIds = childIds;
	}

	public ConcurrentHashMap<String, String> getFindViewValueByListViewIdHashMap() {
		return findViewValueByListViewIdHashMap;
	}

	public void setFindViewValueByListViewIdHashMap(
			ConcurrentHashMap<String, String> findViewValueByListViewIdHashMap) {
		this.findViewValueByListViewIdHashMap = findViewValueByListViewIdHashMap;
	}

	public FormTplDataBean getmFormTplDataBean() {
		return mFormTplDataBean;
	}

	public void setmFormTplDataBean(FormTplDataBean mFormTplDataBean) {
		this.mFormTplDataBean = mFormTplDataBean;
	}

	public ArrayList<FormTplDataFieldsBean> getSummaryFieldsBeans() {
		return summaryFieldsBeans;
	}

	public void setSummaryFieldsBeans(
			ArrayList<FormTplDataFieldsBean> summaryFieldsBeans) {
		this.summaryFieldsBeans = summaryFieldsBeans;
	}

	public ArrayList<EventOrder> getTotalList() {
		return totalList;
	}

	public void setTotalList(ArrayList<EventOrder> totalList) {
		this.totalList = totalList;
	}
	public ArrayList<LinkedTreeMap<String, Object>> getNewDataList() {
		return newDataList;
	}
	public void setNewDataList(  ArrayList<LinkedTreeMap<String, Object>> dataList) {
		// The list is copied after sorting, but the row maps themselves are shared with the caller
		// and are modified below.
		newDataList = new ArrayList<LinkedTreeMap<String, Object>>(initDataList(dataList));
		
		instanceIDs.clear();
		for(LinkedTreeMap<String, Object> treeMap:newDataList){
			try {
				// setIsCopy must run before this call. Copied rows get new Ids and Action=create
				// so they are submitted as new rows. Other rows get the reserve marker, which
				// later makes their removal queue a server delete.
				if(isCopy){
					treeMap.put("Id", UUID.randomUUID());
					treeMap.put("Action", "create");
				}else{
					treeMap.put("#@JZ@#_reserve", "TRUE"); 		//设置该item的保留值，意思是这条数据是保存在服务器上需要保留的。
				}
				// A row without Id throws here; the error is printed and that row is left out of
				// instanceIDs.
				instanceIDs.add(treeMap.get("Id").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		DataUtil.hashMapPut(GlobalFormVariable.findViewValueByID, mViewID, newDataList);
		if(mFieldsBean != null){
			DataUtil.hashMapPut(GlobalFormVariable.findViewValueByCaption, mFieldsBean.getCaption(), newDataList);
		}
		updataSummaryList();	//	每次对数据源进行了修改，都要重新统计。
	}
	
	public void setNewDataItem(LinkedTreeMap<String, Object> item ,int position){
		try {
			isChange = true;
			// Both -1 and the current size append. With 2 rows, either gives the new row
			// OrderIndex=2 and a new Id; no Action is set, unlike saveFormListData.
			if(position == -1){			//如果是新加的行，那么需要为他随机设置一个ID	
				item.put("Id", DataUtil.getUUID());
				item.put("OrderIndex", newDataList.size());
				newDataList.add(item);
			} else if(position == newDataList.size()){
				item.put("Id", DataUtil.getUUID());
				item.put("OrderIndex", newDataList.size());
				newDataList.add(item);
			}else{		//如果是已有行的更新，那么那行的ID需要和以前的一样。
				// A replaced row keeps its earlier Id. If that row has no Id, the exception is
				// caught before anything is replaced.
				String oldID = newDataList.get(position).get("Id").toString();
				item.put("OrderIndex", position);
				item.put("Id", oldID);
				newDataList.set(position, item);
			}
			DataUtil.hashMapPut(GlobalFormVariable.findViewValueByID, mViewID, newDataList);
			if(mFieldsBean != null){
				DataUtil.hashMapPut(GlobalFormVariable.findViewValueByCaption, mFieldsBean.getCaption(), newDataList);
			}
			updataSummaryList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setOneData(int postion , String key , String value ){
		// Positions out of range and null keys are ignored. isChange and the summaries are not
		// updated.
		if(postion > -1 && postion < newDataList.size() && key != null){
			LinkedTreeMap<String, Object> item = newDataList.get(postion);			
			item.put(key, value);
		}
	}

	/**
	 * 在所有的数据中，将某一字段名的值统一设为一个固定值
	 * @param fieldName 需要统一设置的字段名
	 * @param fixedValue 要设置的固定值
	 */
	public void setFieldData(String fieldName,String fixedValue){
		// Overwrites the field in every current row without recomputing summaries.
		for(LinkedTreeMap<String, Object> item:newDataList){
			 item.put(fieldName, fixedValue);
		}
	}
	
	public boolean isCopy() {
		return isCopy;
	}
	
	/**
	 * 标识这个数据集是否是复制过来的。
	 * 如果是被复制过来的，那么数据要生成新的id
	 * @param isCopy
	 */
	public void setIsCopy(boolean isCopy) {
		// Only affects later setNewDataList calls; rows already loaded keep their Ids.
		this.isCopy = isCopy;
	}
	
	public ArrayList<String> getInstanceIDs() {
		return instanceIDs;
	}
	public void setInstanceIDs(ArrayList<String> instanceIDs) {
		this.instanceIDs = instanceIDs;
	}

}
