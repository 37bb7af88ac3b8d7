/*
 * Shows a form or workflow page as a recycler list driven by a business object that initPage looks
 * up in a global registry, using the cache key stored in the arguments. initPage registers this
 * fragment as that object's listener and picks workflow mode when the object carries a workflow
 * business, then records the mode globally. Bus orders and business callbacks lead to update,
 * which refills the adapter from the business's "FORM" show list. Each order is also forwarded to
 * the workflow business when one exists, otherwise to the form business. Pausing caches the
 * business's data.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.FormAdapter;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.component.view.GlobalEditText;
import com.jz.bpm.component.view.JZWFChooseColumn;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.Debug.DebugUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;
import com.jz.bpm.util.SystemUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class FormFragment extends JZRecyclerFragment implements CompoundButton.OnCheckedChangeListener, JZDefaultCallbackListener {
	final public static String TAG = "FormFragment";

	private FormAdapter mAdapter;
    /**
     * 在Fragment里实构建构造方法传递过来的参数Key
     */
    private static final String keyId = "id";

    /**
	 * [该构造函数为Root构造函数，提供new实例所需的必须"传递"参数]
	 */
	public static FormFragment newInstance(final String cache_key){
		FormFragment f = new FormFragment();
		// Supply 'input' as an argument.
        Bundle args = new Bundle();
		// The same key is read back in initPage to find the business object in
		// GlobalVariable.getFindBusinessById().
		args.putString(keyId, cache_key);
        f.setArguments(args);
        return f;
	}

	/**
	 * [接收其他模块的主题消息]
	 */
	@Override
	public void onEvent(EventOrder eventOrder) {
		super.onEvent(eventOrder);

		// Only orders addressed to TAG refresh the list or redraw a row; the edit-text and
		// forwarding steps below run for every order.
		if (eventOrder.getReceiver().equals(TAG)) {
			if (eventOrder.getOrder().equals("UPDATA")) {//S刷新
				if (mAdapter != null) {
					update();
				}
				}
			if (eventOrder.getSender().equals("JZBaseView")) {
				if (eventOrder.getOrder()
						.equals("APPEARANCE_CHANGE_VIEW")) {//改变"非分组"View外观
					FormTplDataFieldsBean mFormTplDataFieldsBean = (FormTplDataFieldsBean) eventOrder
							.getValue();
					// notifyItemChanged with the bean's child position redraws just that one row
					// instead of the whole list.
					mAdapter.notifyItemChanged(mFormTplDataFieldsBean
							.getChildPosition());
				}
			}
		}
		// Checked for any receiver, so the list loses focus and click handling whenever the global
		// edit text is shown.
		if(eventOrder.getOrder().equals("SHOW_GLOBALEDITTEXT")){
			mRecyclerView.setFocusable(false);
			mRecyclerView.setClickable(false);
		}
		// Exactly one business receives the order: the workflow business when set, otherwise the
		// form business.
		if(!(mJZWFBusiness==null)){
			mJZWFBusiness.onEvent(eventOrder);
		}else{
			mJZFormBusiness.onEvent(eventOrder);
		}
	}
	/**
	 * [主线程中响应主题消息]
	 */
	@Override
	public void onEventMainThread(EventOrder eventOrder) {
		super.onEventMainThread(eventOrder);
		if(!(mJZWFBusiness==null)){
			mJZWFBusiness.onEventMainThread(eventOrder);
		}else{
			mJZFormBusiness.onEventMainThread(eventOrder);
		}

		// Requiring the order ID to equal this business's id keeps group changes meant for another
		// form from touching this one.
		if(eventOrder.getID().equals(mJZFormBusiness.getmId())&&eventOrder.getOrder()
				.equals("APPEARANCE_CHANGE_GROUP")){//改变"分组"外观
			FormTplDataFieldsBean mFormTplDataFieldsBean = (FormTplDataFieldsBean) eventOrder
					.getValue();
			mJZFormBusiness.updataGroupShow(mFormTplDataFieldsBean.isGroupVisibility(), mFormTplDataFieldsBean.getGroupPosition());
		}

	}

	@Override
	public void defaultCallback(String reqsName, EventOrder order) {
		if (reqsName.equals("INIT_FINISH")) {// 初始化完成,更新数据
			update();
		}else if(reqsName.equals("UPDATA")){//刷新
			update();
		}else if(reqsName.equals("ITEM_UPDATA")){//刷新部分item
			// The value gives the start position and the string value gives the count; for example
			// value 3 and "2" redraw rows 3 and 4. Non-numeric text makes Integer.valueOf throw
			// NumberFormatException.
			int positionStart = Integer.valueOf(order.getValue().toString());
			int subjoin = Integer.valueOf(order.getStringValue().toString());
			mAdapter.notifyItemRangeChanged(positionStart, subjoin);
		}else if(reqsName.equals("STOP_HOLD_UP_BACKTRACK")){
			GlobalVariable.isHoldUpBacktrackEvent=false;
		}else if(reqsName.equals("WF_EXIT")){//关闭工作流
			wfExit();
		}

	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void newData() {
		try {
			initPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPage() {
		try {
			String id=getArguments().getString(keyId);
			// When the key finds nothing, a toast is shown and the hosting activity is finished.
			mJZFormBusiness=(JZFormBusiness)GlobalVariable.getFindBusinessById().get(id);
			if(mJZFormBusiness==null){
				LoggerUtil.e("业务对象初始化失败");
				StringUtil.showToast(getActivity(), "页面初始化有误");
				getActivity().finish();
			}else{
				mJZFormBusiness.setmContext(getActivity());
				// Setting the listener routes the business's callbacks into defaultCallback here.
				mJZFormBusiness.mListener=this;
				if(mJZFormBusiness.mJZWFBusiness!=null){
					mJZWFBusiness=mJZFormBusiness.mJZWFBusiness;
					mJZWFBusiness.setCurrentFragment(this);
					// The stored type later decides which business supplies the action-bar menu in
					// setBarMenuTpye.
					type= EModuleType.WF;
				}else{
					type= EModuleType.FORM;
				}
				GlobalVariable.CurrentFragmentModuleType=type;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void customPtrClassicFrameLayout(PtrClassicFrameLayout view) {
	}

	@Override
	public View addHeadView() {
		// A header is built only in workflow mode; this fragment is passed as the check listener,
		// so the importance and urgency boxes report to onCheckedChanged.
		if(mJZFormBusiness!=null){
			if(mJZWFBusiness!=null){
				JZWFChooseColumn mChooseColumn=new JZWFChooseColumn();
				return mChooseColumn.getView(getActivity(),mJZWFBusiness.mWFDataBean, this);
			}else{
				return null;
			}
		}else{
			return null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mJZFormBusiness!=null){
			// Caching on each pause keeps the entered form data held by the business object.
			mJZFormBusiness.cacheData();
		}
	}

	@Override
	public void callOnTouch( View view,  MotionEvent motionEvent) {
		// Any touch on the list, like any scroll-state change below, hides the shared global edit
		// text.
		GlobalEditText.hide();
	}

	@Override
	public void callOnScrollStateChanged( RecyclerView recyclerView,  int Scrollstate) {
		GlobalEditText.hide();
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void update() {
		if (mAdapter !=null){
			// Clearing and then adding replaces the whole list; afterwards the pull indicator is
			// stopped and pulling is disabled.
			mAdapter.clear();
			mAdapter.addAll(mJZFormBusiness.getShowListData("FORM"));
			mPtrFrameLayout.refreshComplete();
			setmPtrFrameLayoutEnable(false);
			DebugUtil.logTime("UPDATA_刷新");
		}
	}
	/**
	 * [动态设置ActionBar的导航标题]
	 *
	 * @return String
	 */
	@Override
	public String getTitleName() {
		String title;
		if(mJZFormBusiness==null){
			title="新建表单";
		}else{
			title=mJZFormBusiness.getTitleName();
			// For a new record the prefix is added once: title "请假单" becomes "新建请假单", while a
			// title that already starts with "新建" stays as it is.
			if(mJZFormBusiness.isNewBuild&&(!title.startsWith("新建"))){
				title="新建"+title;
			}
		}
		return title;
	}

	@Override
	protected void changeUIMode( int mode) {
	}

	@Override
	protected void changeNightMode( boolean mMode) {

	}

	@Override
	protected void setLocation() {

	}

	@Override
	public ArrayList setBarMenuTpye() {
		// The module type picks the menu source; with neither type an empty list is returned.
		if(type.equals(EModuleType.FORM)){
			return mJZFormBusiness.getBarMenu();
		}else if(type.equals(EModuleType.WF)){
			return mJZWFBusiness.getBarMenu();
		}else{
			return new ArrayList<String>();
		}
	}

	@Override
	protected void autoRefreshOnce() {
		if(mJZFormBusiness!=null){
			ArrayList list=mJZFormBusiness.getShowListData("FORM");
			// An empty show list starts the pull-to-refresh animation; data already present is
			// shown at once through update.
			if(list.size()==0){
				mPtrFrameLayout.autoRefresh();
			}else{
				update();
			}
		}
	}

	@Override
	protected void getDate() {
		if(mJZFormBusiness!=null){
			mJZFormBusiness.getShowData();
		}
	}

	/**
	 * [Adapter<T>继承RecyclerView.Adapter时必须设置的适配器]
	 */
	@Override
	public RecyclerView.Adapter getAdapter() {
		// Each call builds a new adapter and replaces mAdapter, which update and the row
		// notifications use.
		mAdapter = new FormAdapter(getActivity());
		return mAdapter;
	}

	@Override
	public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

	}
	/**
	 * [复选框事件]
	 *
	 * @param buttonView
	 * @param isChecked
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(mJZWFBusiness!=null){
			// The check box id decides which flag of the workflow data bean receives the new
			// state.
			if(buttonView.getId()==R.id.checkBox_importance){
				mJZWFBusiness.mWFDataBean.setImportant(isChecked);
			}else if(buttonView.getId()==R.id.checkBox_urgency){
				mJZWFBusiness.mWFDataBean.setUrgent(isChecked);
			}
		}
	}

	/**
	 * 按两次返回键退出工作流
	 */
	private void wfExit(){
		SystemUtil.KeyEvent(KeyEvent.KEYCODE_BACK);
		SystemUtil.KeyEvent(KeyEvent.KEYCODE_BACK);

	}
}
