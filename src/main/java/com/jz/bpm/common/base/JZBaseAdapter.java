package com.jz.bpm.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.jz.bpm.R;
import com.jz.bpm.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**********************************************************************
 * <功能描述> adapter基类
 * 
 * @param <M>
 ***********************************************************************/
public abstract class JZBaseAdapter<M> extends BaseAdapter {

	private boolean isEidtMode = false;
	/**
	 * The layout inflater
	 */
	protected LayoutInflater mInflater = null;
	/**
	 * 数据源
	 */
	public ArrayList<M> dataList = new ArrayList<M>();
	/**
	 * The context
	 */
	private Context mContext;

	/**********************************************************************
	 * <默认构造函数>
	 ***********************************************************************/
	public JZBaseAdapter(final Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**********************************************************************
	 * <默认构造函数>
	 ***********************************************************************/
	public JZBaseAdapter(final Context context, ArrayList<M> datalist) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// A null list keeps the empty default. Otherwise the given list itself is kept, so the
		// caller's later changes show through.
		if (datalist != null) {
			this.dataList = datalist;
		}
	}

	/**
	 * 获得data的个数
	 */
	@Override
	public int getCount() {
		return this.dataList != null ? this.dataList.size() : 0;
	}

	/**
	 * 获得对应position的数据实体。
	 */
	@Override
	public M getItem(final int position) {
		// Out-of-range positions give null instead of throwing.
		return position >= 0 && position < this.getCount() ? this.dataList
				.get(position) : null;
	}

	/**
	 * 添加一个新的数据集合
	 * 
	 * @param items
	 * 
	 */
	public void init(final List<M> items) {
		// Does not notify; callers must call notifyDataSetChanged themselves.
		this.dataList.addAll(items);
	}

	/**
	 * Set a collection of items as the new content, removing the existing
	 * items.
	 * 
	 * @param items
	 *            a list of items
	 */
	public void set(final List<M> items) {
		// Passing the adapter's own list skips clear, which would otherwise empty the argument
		// before copying it.
		if (items != this.dataList) {
			this.clear();
			this.init(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * 删除dataList中的所有的数据
	 */
	public void clear() {
		this.dataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加一个数据
	 * 
	 * @param item
	 * 
	 */
	public void add(final M item) {
		this.dataList.add(item);
		notifyDataSetChanged();
	}

	/**
	 * <功能>添加一个在某个位置,注意不能超过原始列表的大小
	 * 
	 */
	public void add(final int position, final M item) {
		// position must be from 0 to the current size, or ArrayList throws.
		this.dataList.add(position, item);
		notifyDataSetChanged();
	}

	/**
	 * 添加一个新的数据集合
	 * 
	 * @param items
	 * 
	 */
	public void add(final List<M> items) {
		this.dataList.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 删除dataList中的已经存在的数据
	 * 
	 * @param item
	 */
	public void remove(final M item) {
		// Removes the first element equal to item. An absent item changes nothing but still
		// notifies.
		this.dataList.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * Dequeue a reuseable cell view. Don't forget to overwrite this method.
	 * 
	 * @param tye
	 *            the type of the cell to be dequeue
	 * @param cellView
	 *            the cell view to be dequeue
	 * @param parent
	 *            the parent of the cell
	 * @return a reuseable cell view (inflated by the subclass)
	 */
	protected View dequeueReuseableCellView(final int tye,
			final View cellView, final ViewGroup parent) {
		return null;
	}
	
	/**
	 * <功能>当列表项发生变化时执行更新
	 * 
	 * @param newState
	 *            更新状态码
	 */
	public void update(final int newState) {
		// newState is ignored; the whole list is invalidated.
		this.notifyDataSetInvalidated();
	}

	/**
	 * <功能> 填充cell视图并前进一系列的步骤(通过子类来实现)
	 * 
	 * @param position
	 *            的cell
	 * @param cellView
	 *            的cell
	 * @param parent
	 *            cell的父节点
	 * @return the filled cell view
	 */
	@Override
	public View getView(final int position, View cellView, final ViewGroup parent) {

		JZCellHolder holder = null;
		if (cellView == null) { // 如果没有缓存到视图数据
			cellView = this.createCellView();
			holder = this.createCellHolder(cellView); // createholder
			if (holder != null && cellView != null) {
				// The holder is stored under a keyed tag, so the view's plain tag stays free for
				// subclasses.
				cellView.setTag(R.id.tag_adapter_holder_id, holder); // reuseable
			}
		} else {
			holder = (JZCellHolder) cellView
					.getTag(R.id.tag_adapter_holder_id);
			// A recycled view may lack a holder if it was created elsewhere; one is created and
			// attached here.
			if (holder == null) {
				holder = this.createCellHolder(cellView);
				if (holder != null && cellView != null) {
					cellView.setTag(R.id.tag_adapter_holder_id, holder);
				}
			}
		}

		// NOTE: the position MUST be resigned
		if (holder != null) {
			// Recycled views carry the position of their previous row, so it is reset on every
			// bind.
			holder.position = position;
		}

		try {
			// The view returned by bindData is used only when no view exists yet.
			if (cellView == null)
				cellView = this.bindData(position, cellView, parent, holder);
			else
				this.bindData(position, cellView, parent, holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list never receives null; an empty layout stands in.
		return cellView == null ? new RelativeLayout(this.mContext) : cellView;
	}

	/**
	 * Create a new cell view. Don't forget implementing this method.
	 * 
	 * @return the cell view
	 */
	public abstract View createCellView();

	/**
	 * Create the cell holder with the created cell view. Don't forget
	 * implementing this method.
	 * 
	 * @param cellView
	 *            the cell view
	 * @return the cell holder
	 */
	protected abstract JZCellHolder createCellHolder(final View cellView);

	/**
	 * <功能>绑定数据到视图的holder上
	 * 
	 * @param position
	 *            数据源里的position
	 * @param cellView
	 *            视图
	 * @param parent
	 *            父视图
	 * @param holder
	 *            view的holder
	 * @return 填充好的cellview
	 */
	protected abstract View bindData(final int position, final View cellView,
			final ViewGroup parent, final JZCellHolder holder);

	/**********************************************************************
	 * <功能描述> 获取上下文
	 * 
	 * @return
	 ***********************************************************************/
	protected Context getContext() {
		return this.mContext;
	}

	/**********************************************************************
	 * <功能描述> 重新排序Items顺序
	 * 
	 * @param fromPostion
	 * @param toPostion
	 ***********************************************************************/
	public void reorderItems(final int fromPostion, final int toPostion) {
		// Only the target index is bounds-checked here.
		if (toPostion < this.getCount()) {
			MathUtil.reorder(this.dataList, fromPostion, toPostion);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * @return the isEidtMode
	 */
	public boolean isEidtMode() {
		return isEidtMode;
	}

	/**
	 * @param isEidtMode
	 *            the isEidtMode to set
	 */
	public void setEidtMode(boolean isEidtMode) {
		this.isEidtMode = isEidtMode;
	}

	/**
	 * As an inner class, each holder is tied to an adapter instance. The protected constructor
	 * leaves creation to subclasses.
	 */
	public class JZCellHolder {
		public int position;

		protected JZCellHolder() {
		}
	}

}
