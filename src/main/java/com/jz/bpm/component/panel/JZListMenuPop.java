/*
 * Generic list-menu pop-up: setMenu hands a list of items to an inner adapter that draws each item
 * as a text row with an optional cancel icon. Tapping a row sends its position to the
 * JZDefaultCallbackListener and closes the pop-up. Tapping a cancel icon goes from the adapter's
 * click handler to this class's onItemClick(View, int) and on to the listener set by
 * setmOnItemClickListener, and the pop-up stays open. Text colour and icon visibility are read at
 * bind time, so they apply to rows drawn after they are set.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.view.JZPopupWindow;

import java.util.ArrayList;

public class JZListMenuPop<M> extends JZBasePanel implements AdapterView.OnItemClickListener,JZOnItemClickListener{

	public final String TAG = "JZActionBarMenuPanel";
	
	ListView listView;
	
	ArrayList<M> mArrayList;
	
	JZListMenuPop<M>.ListAdapter adapter;
	
	/**
	 * Zero means no colour was set, and rows keep the layout's text colour.
	 */
	int textColor = 0;
	
	boolean isShowCancelBtn = false;
	
	JZDefaultCallbackListener mListener;

	public JZListMenuPop(Context context,int w,int h,JZDefaultCallbackListener listener) {
		super(context,w,h);
		mListener = listener;
	}

	@Override
	public void onEvent(EventOrder event) {
		
	}

	@Override
	public void onEventMainThread(EventOrder event) {
		
	}

	@Override
	protected void setPopupView(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.component_view_listview, null);
	}

	@Override
	protected void init() {
	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null) {
			// The order's value is the row position, for example 2 for the third item; the pop-up
			// closes even when no listener is set.
			mListener.defaultCallback(JZListMenuPop.class.getSimpleName(), new EventOrder(JZListMenuPop.class.getSimpleName(), "", "onItemClick", position));
		}
		close();
	}
	
	/**
	 * 设置菜单项数据
	 * 
	 * @param listMenu
	 */
	public void setMenu(ArrayList<M> listMenu) {
		this.mArrayList = listMenu;
		// A fresh adapter is built on each call and is attached only if setPopupView has already
		// found the ListView.
		adapter = new ListAdapter(mContext);
		adapter.add(mArrayList);
		adapter.setOnItemClickListener(this);
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}
	
	public void setBackgroundResource(int resid){
		if (listView != null) {
			listView.setBackgroundResource(resid);
		}
	}
	
	public void setTextColor(int color){
		textColor = color;
	}
	
	public void setIsShowCancelBtn(boolean IsShowCancelBtn){
		isShowCancelBtn = IsShowCancelBtn;
	}
	
	public boolean isShowCancelBtn(){
		return isShowCancelBtn;
	}
	
	JZOnItemClickListener mOnItemClickListener;

	/**
	 * 菜单项点击监听
	 * 
	 * @param onItemClickListener
	 */
	public void setmOnItemClickListener(JZOnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	
	@Override
	public void onItemClick(View view, int position) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(view, position);
		}
	}
	
	class ListAdapter extends JZBaseAdapter<M> implements View.OnClickListener
	{
		
		public ListAdapter(Context context) {
			super(context);
		}
		
		protected JZOnItemClickListener onItemClickListener;
		
		@Override
		public void onClick(View view) {
			// Only clicks on an ImageView whose tag is an Integer are passed on; this is how the
			// cancel icon reports its row.
			if (onItemClickListener != null) {
				if (view instanceof ImageView
						&& view.getTag() instanceof Integer) {
					onItemClickListener.onItemClick(view,
							(Integer) view.getTag());
					return;
				}
			}
		}
		
		@Override
		protected JZCellHolder createCellHolder(View cellView) {
			ListHolder holder = new ListHolder();
			holder.textView = (TextView) cellView.findViewById(R.id.textView);
			holder.iconCancel = (ImageView) cellView.findViewById(R.id.icon_cancel);
			holder.iconCancel.setOnClickListener(this);
			return holder;
		}

		@Override
		protected View bindData(final int position, View cellView,ViewGroup parent, JZCellHolder baseHolder) {
			ListHolder holder = (ListHolder) baseHolder;
			holder.position = position;
			M mS = dataList.get(position);
			// Only String items get their text set; rows for other item types keep whatever text
			// the cell already shows.
			if(mS instanceof String)
			{
				holder.textView.setText(dataList.get(position).toString());
			}
			if(textColor != 0)
			{
				holder.textView.setTextColor(textColor);
			}
			if(isShowCancelBtn)
			{
				holder.iconCancel.setVisibility(View.VISIBLE);
			}
			else{
				holder.iconCancel.setVisibility(View.GONE);
			}
			// The tag is reset on every bind, so a reused cell's cancel icon reports its current
			// position rather than the one it was built for.
			holder.iconCancel.setTag(position);
			return null;
		}

		@Override
		public View createCellView() {
			return mInflater.inflate(R.layout.adapter_item_listpop_, null);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick above uses the position instead.
			return 0;
		}
		
		public JZOnItemClickListener getOnItemClickListener() {
			return onItemClickListener;
		}

		public void setOnItemClickListener(
				JZOnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		public class ListHolder extends JZCellHolder
		{
			TextView textView;
			ImageView iconCancel;
		}
		
	}

}
