/*
 * Shows a popup list of form instances from which the user picks one to copy. init creates the
 * list model with this panel as its listener, setPopupView builds the list adapter over the
 * model's datalist, and getListData starts a fetch for the given url. When the model reports
 * GETDATA_FINISH the adapter is refreshed. Tapping a row sends the chosen FormInstanceData to the
 * caller's listener as CHOOSE_FORM and closes the popup, while the close button only closes it.
 * The event and default-callback hooks do nothing.
 */
package com.jz.bpm.module.workflow.view.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.component.view.drawview.AnnulusTexrView;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.form.model.ListFormDataModel;

import java.util.ArrayList;

/**
 * 
 * @Title: WorkflowCopyListPop.java
 *
 * @Package com.jz.bpm.module.workflow.view.panel
 *
 * @Description:
 * 	  	复制的时候获取复制列表
 */
public class WorkflowCopyListPop extends JZBasePanel implements JZNetRequestListener,
                                                                AdapterView.OnItemClickListener,
                                                                JZDefaultCallbackListener,
                                                                View.OnClickListener{
	/**
	 * Used as the sender name in the EventOrder built in onItemClick.
	 */
	public final String TAG="FormCopyListPop";
	TextView title;
	ListView listView;
	JZDefaultCallbackListener mListener;
	ListAdapter adapter;
	private ListFormDataModel listFormDataModel;


	public WorkflowCopyListPop(Context context,
			                JZDefaultCallbackListener listener,
							int width, int height) {
		super(context, width, height);
		
		mListener=listener;
	}

	@Override
	public void onEvent(EventOrder order) {
		
	}

	@Override
	public void onEventMainThread(EventOrder order) {
		
	}

	@Override
	protected void setPopupView(View popView) {
		title=(TextView) popView.findViewById(R.id.title);
		// listFormDataModel must already exist here, so init has to have run before this method.
		adapter=new ListAdapter(mContext, listFormDataModel.datalist);
		listView=(ListView) popView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		title.setText("选择列表");
		popView.findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public View createCellView() {
		
		return mInflater.inflate(R.layout.panel_dialog_list, null);
	}

	@Override
	protected void init() {
		listFormDataModel=new ListFormDataModel(mContext, WorkflowCopyListPop.this);
		
	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		// The popup window is created with a fixed size of 500 by 650.
		return new JZPopupWindow(mContext, mView, 500, 650);
	}
    

	@Override
	public void onDownLoadComplete(String reqsName, EventOrder order) {
		// Other request names are ignored; adapter must already have been built by setPopupView
		// when this arrives.
		if (reqsName.equals("GETDATA_FINISH")) {
			adapter.update(0);
		}
	}
	
	/**
	 * 获取列表数据
	 */
	public void getListData(String url){
		listFormDataModel.getData(url);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the model's datalist directly, the same list the adapter was built on.
		FormInstanceData formInstanceData=listFormDataModel.datalist.get(position);
		// The target name WorkflowFragment and the chosen instance travel in the EventOrder; the
		// popup closes only after the callback returns.
		mListener.defaultCallback(
				"CHOOSE_FORM", new EventOrder(TAG, "WorkflowFragment", "CHOOSE_FORM", formInstanceData));
		close();
	}

	@Override
	public void defaultCallback(String successName, EventOrder EventOrder) {
		
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id==R.id.close) {
			close();
		}
	}
	
	/**
	 *   数据列表
	 */
	class ListAdapter extends JZBaseAdapter{

		public ListAdapter(Context context, ArrayList datalist) {
			super(context, datalist);
		}

		@Override
		protected com.jz.bpm.common.base.JZBaseAdapter.JZCellHolder createCellHolder(
				View view) {
			// Finds the three row views and keeps them in a ListHolder, which bindData casts back.
			ListHolder holder=new ListHolder();
			holder.text=(TextView) view.findViewById(R.id.text);
			holder.title=(TextView) view.findViewById(R.id.title);
			holder.positionText=(AnnulusTexrView) view.findViewById(R.id.position);
			return holder;
		}

		@Override
		protected View bindData(int position, View view,
				ViewGroup viewGroup, JZCellHolder holder) {
			ListHolder listHolder=(ListHolder) holder;
			FormInstanceData bean=(FormInstanceData) this.dataList.get(position);
			listHolder.title.setText(bean.getTitle());
			listHolder.text.setText(getSubTitle(bean));
			// Rows are numbered from 1, so position 0 shows "1".
			listHolder.positionText.setText((position+1)+"");
			return null; 
		}

		@Override
		public View createCellView() {
			
			return mInflater.inflate(R.layout.adapter_item_form_list, null);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		public class ListHolder extends JZCellHolder{
			TextView text,title;
			AnnulusTexrView positionText;
		}
		
		/**
		 * Builds five label:value lines from string resources for status, creator, create time,
		 * modifier and modify time; each line except the last ends in a newline.
		 */
		private String getSubTitle(FormInstanceData bean){
			String text="";
			// The status line uses commit_true for a valid instance and commit_false otherwise.
			if (bean.isValid()) {
				text+=WorkflowCopyListPop.this.mContext.getResources().getString(R.string.status)+":"+
						WorkflowCopyListPop.this.mContext.getResources().getString(R.string.commit_true)+"\n";
			}else {
				text+=WorkflowCopyListPop.this.mContext.getResources().getString(R.string.status)+":"+
						WorkflowCopyListPop.this.mContext.getResources().getString(R.string.commit_false)+"\n";
			}
			text+=WorkflowCopyListPop.this.mContext.getResources().getString(R.string.creator)+":"+bean.getCreatorName()+"\n";
			text+=WorkflowCopyListPop.this.mContext.getResources().getString(R.string.create_time)+":"+bean.getCreateTime()+"\n";
			
			text+=WorkflowCopyListPop.this.mContext.getResources().getString(R.string.modify_name)+":"+bean.getModifyByName()+"\n";
			text+=WorkflowCopyListPop.this.mContext.getResources().getString(R.string.modify_date)+":"+bean.getModifyTime();
			
			return text;
		}

	}

}
