package com.jz.bpm.component.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页列表模型: 请求带 start/limit/sort/dir, 页码从 1 开始。
 * 子类在 onSuccess 中先调用 super, 再把 dto.data 的行追加到 datalist; 第一页返回时 datalist 先被清空。
 */
public abstract class JZListInquiryModel<M> extends JZBaseJudgeModel {

	public ArrayList<M> datalist = new ArrayList<M>();
	// 每页条数
	protected int limit = 20;
	// 当前已加载的页
	protected int currentPage = 0;
	// 正在请求的页, 返回成功后成为 currentPage
	protected int cacheNumPage = 1;
	// 为 false 时不弹出服务器的错误信息
	public boolean isShowError = true;

	private String sort;
	private String dir;
	private RoleActionBean roleActionBean = new RoleActionBean();

	public JZListInquiryModel(Context context) {
		super(context);
	}

	public JZListInquiryModel(Context context, JZNetRequestListener listener) {
		super(context, listener);
	}

	/**
	 * 第一页
	 */
	protected void getData(RequestParams params) {
		getPage(params, 1);
	}

	/**
	 * 下一页, 已到最后一页时不请求
	 */
	protected void getMore(RequestParams params) {
		if (currentPage < getPageTotal()) {
			getPage(params, currentPage + 1);
		}
	}

	/**
	 * 指定页
	 */
	protected void getMore(RequestParams params, int pageNum) {
		getPage(params, pageNum);
	}

	private void getPage(RequestParams params, int pageNum) {
		// A request already in flight would drop this one, so its page must not be recorded.
		if (isLoading) {
			return;
		}
		cacheNumPage = pageNum;
		params.put("start", (pageNum - 1) * limit);
		params.put("limit", limit);
		params.put("sort", sort);
		params.put("dir", dir);
		getDefaultDate(params);
	}

	@Override
	protected void callback(JSONObject obj) throws JSONException {
		isShowMessage = isShowError;
		super.callback(obj);
	}

	@Override
	public void onSuccess(JSONObject dto) throws JSONException {
		currentPage = cacheNumPage;
		if (currentPage <= 1) {
			datalist.clear();
		}
		setRoleAction(dto);
	}

	@Override
	protected void getNetDataFinish() {
	}

	/**
	 * dto.RoleAction -> roleActionBean; kept as it is when the dto carries none
	 */
	protected void setRoleAction(JSONObject dto) {
		JSONObject roleAction = dto.optJSONObject("RoleAction");
		if (roleAction != null) {
			roleActionBean = GlobalVariable.gson.fromJson(roleAction.toString(), RoleActionBean.class);
		}
	}

	public RoleActionBean getRoleActionBean() {
		return roleActionBean;
	}

	public ArrayList<M> getDatalist() {
		return datalist;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 总页数, 至少 1
	 */
	public int getPageTotal() {
		return Math.max(1, (total + limit - 1) / limit);
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
