/*
 * Shows a form field's file attachments as an image grid with thumbnail load progress, and lets
 * the user upload, refresh and delete them through action-bar menu items. The field bean, instance
 * id and initial file list arrive as Gson JSON in the arguments and are decoded in initPage, which
 * also creates the fetch and delete models. Lists that arrive in FLIE_ATTACHMENTS orders replace
 * dataList, and update then rebinds the adapter. Deletion is a chain: in edit mode the check boxes
 * fill the adapter's deleteList, a confirm dialog posts DO_DELETE_NET_REQUEST back to this
 * fragment, doDelete sends the joined ids, and a GETDATA_FINISH completion reloads the list.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.FormDeleteFileAttatchmentsModel;
import com.jz.bpm.module.form.model.FormViewFileAttachmentsModel;
import com.jz.bpm.module.form.view.panel.FormImageDetailPop;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.MessageBox;
import com.jz.bpm.util.StringUtil;
import com.jz.bpm.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import external.net.yscs.android.square_progressbar.SquareProgressBar;

import java.util.ArrayList;

public class FormImageGridFragment extends JZBaseFragment implements AdapterView.OnItemClickListener, JZNetRequestListener {
	/**
	 * TAG both filters incoming orders by receiver and marks the orders this fragment posts to
	 * itself.
	 */
	public static final String TAG = "FormPictureListFragment";
	public static final String keyFormFileBean = "FormFileBean";
	public static final String keyFormTplDataFieldsBean = "FormTplDataFieldsBean";

	public static final String keyInstanceID = "instanceID";
	public static final String keyTYPE = "FragmentTYPE";
	public static final String keyEnable = "isEnable";


	GridAdapter adapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	GridView gridView;
	ArrayList<FormFileBean> dataList;
	ImageView NullPage;

	/**
	 * Read from the arguments; false removes the upload and remove items from the menu.
	 */
	boolean isEable=true;

	FormViewFileAttachmentsModel mModel;
	FormViewFileAttachmentsModel.FileAttachmentsListener listener;//按需请求
	FormTplDataFieldsBean mFormTplDataFieldsBean;
	FormDeleteFileAttatchmentsModel mDeleteModel;
	FormImageDetailPop mFormImageDetailPop;
	String instanceID;
	DisplayImageOptions options;

	/**
	 * [该构造函数为Root构造函数，提供new实例所需的必须"传递"参数]
	 * 
	 * @param formTplDataFieldsBean
	 * @param instanceID
	 * @param formFileBeans
	 * @param isEnable
	 * @return FormImageGridFragment
	 */
	public static FormImageGridFragment newInstance(FormTplDataFieldsBean formTplDataFieldsBean,String instanceID, FormFileBean formFileBeans,boolean isEnable) {
		FormImageGridFragment f = new FormImageGridFragment();
		
		// The beans go into the Bundle as JSON strings and are turned back into objects in
		// initPage with the same Gson instance.
		String json = GlobalVariable.gson.toJson(formTplDataFieldsBean);
		String json2 = GlobalVariable.gson.toJson(formFileBeans);

		// Supply 'input' as an argument.
		Bundle args = new Bundle();

		args.putString(keyFormFileBean, json2);
		args.putString(keyFormTplDataFieldsBean, json);
		args.putString(keyInstanceID, instanceID);
		args.putBoolean(keyEnable,isEnable);

		f.setArguments(args);
		return f;
	}

	/**
	 * 以字段ID作为参数创建实例
	 * @return FormImageGridFragment
	 */
	public static FormImageGridFragment newInstance(final String fieldID) {
		FormImageGridFragment f = new FormImageGridFragment();
		Bundle args = new Bundle();
		args.putString("id", fieldID);
		f.setArguments(args);
		return f;
	}


	/**
	 * [接收其他模块的主题消息]
	 */
	@Override
	public void onEvent(EventOrder eventOrder) {

		super.onEvent(eventOrder);

	}

	@Override
	public void onEventMainThread(EventOrder eventOrder) {
		super.onEventMainThread(eventOrder);

		// Every branch below needs this fragment as the receiver.
		if (eventOrder.getReceiver().equals(TAG)) {
			if (eventOrder.getSender().equals("JZActionBar") && eventOrder.getOrder().equals("ACTIONBAR_CALL_BACK")) {
				// While GlobalVariable.isNewBuild is true, uploading is refused with a toast;
				// otherwise an upload fragment for this field and instance is opened through
				// FManager, titled from a string resource.
				if (eventOrder.getValue().equals(MENU_UPLOAD)) {
					if (GlobalVariable.isNewBuild == true) {
						StringUtil.showToast(getActivity(), "请先保存");
					} else {
						FormImageUploadGridFragment mPictureUploadGridFragment = FormImageUploadGridFragment.newInstance(mFormTplDataFieldsBean, instanceID);
						EventOrder eOrder = new EventOrder(TAG, "FManager", "NEW_FRAGMENT", mPictureUploadGridFragment);
						eOrder.setName(getActivity().getResources().getString(R.string.image_upload));
						FManager.getDefault().onFManagerEvent(eOrder);
					}
				}
				if (eventOrder.getValue().equals(MENU_UPDATA)) {
					// Refresh requests the attachment list again for this field and instance.
					mModel.getData(mFormTplDataFieldsBean, instanceID);
				}
				if (eventOrder.getValue().equals(MENU_REMOVE)) {
					// Remove does not delete anything yet; it asks the action bar on its own bus
					// to enter edit mode, sending "0" as the last argument.
					EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar", "ISEIDTMODE_START", null, 0 + ""));
				}
				// update(0) rebinds every cell so that bindData shows or hides the check box
				// overlay for the new mode.
				if (eventOrder.getValue().equals("ISEIDTMODE_START")) {
					adapter.setEidtMode(true);
					adapter.update(0);
				}
				if (eventOrder.getValue().equals("EIDTMODE_DELETE")) {
					deleteFormData();
				}
				if (eventOrder.getValue().equals("ISEIDTMODE_FINISH")) {
					adapter.setEidtMode(false);
					adapter.update(0);
				}
			}

			// Only lists for this field's id are taken; a value that is not an ArrayList is logged
			// and dataList is left unchanged.
			if (eventOrder.getOrder().equals("FLIE_ATTACHMENTS") && eventOrder.getID().equals(mFormTplDataFieldsBean.getId())) {
				Object obj = eventOrder.getValue();
				if (obj instanceof ArrayList) {
					this.dataList = (ArrayList<FormFileBean>) eventOrder.getValue();
					update();
				} else {
					LoggerUtil.e("获取菜单数据有误", eventOrder.getValue().toString());
				}

			}

			// This order comes from the delete runnable, which posts with both sender and receiver
			// set to TAG.
			if (eventOrder.getSender().equals(TAG) && eventOrder.getOrder().equals("DO_DELETE_NET_REQUEST")) {
				doDelete();
			}
		}

	}

	/**
	 * 以";"拼接待删除文件的ID并发起删除请求
	 */
	private void doDelete(){
		// The selected ids are joined with ";": with files A, B and C selected the result is
		// "idA;idB;idC", and an empty deleteList sends "".
		String ids = "";
		for (int i=0;i<adapter.deleteList.size();i++) {
			FormFileBean formFileBean=adapter.deleteList.get(i);
			if (i==0) {
				ids=ids+getdoDeleteId(formFileBean);
			}else {
				ids=ids+";"+ getdoDeleteId(formFileBean);
			}
		}
		mDeleteModel.getData(mFormTplDataFieldsBean.getId(), ids);
	}

	/**
	 * 本地图片的ID为固定占位值时，改用存放路径
	 * @param formFileBean
	 * @return String
	 */
	private String getdoDeleteId(FormFileBean formFileBean){
		// When the id equals this fixed value, the remote file name is sent in the id list
		// instead.
		if (formFileBean.getId().equals("00000000-0000-0000-0000-000000000001")) {
			return  formFileBean.getRemoteFileName();
		}else {
			return  formFileBean.getId();
		}
	}

	/**
	 * [Fragment的标记]
	 * 
	 * @return String
	 */
	@Override
	public String getTAG() {
		return TAG;
	}

	/**
	 * [新建数据]<BR>
	 * developer 获取父界面传递参数
	 */
	@Override
	public void newData() {
		initPage();
	}
	
	private void initPage(){
		// Decodes what newInstance stored; the file list comes from the decoded wrapper's
		// getFormFileBeans, and the module type is copied from the global value that
		// FormFragment's initPage sets.
		mFormTplDataFieldsBean=GlobalVariable.gson.fromJson(getArguments().getString(keyFormTplDataFieldsBean),FormTplDataFieldsBean.class);
		instanceID=getArguments().getString(keyInstanceID);
		FormFileBean formFileBeans=GlobalVariable.gson.fromJson(getArguments().getString(keyFormFileBean),FormFileBean.class);
		dataList=formFileBeans.getFormFileBeans();
		// When the key is missing, editing stays enabled.
		isEable=getArguments().getBoolean(keyEnable,true);
		mModel = new FormViewFileAttachmentsModel(getActivity(), this);
		mDeleteModel = new FormDeleteFileAttatchmentsModel(getActivity(), this);
		type=GlobalVariable.CurrentFragmentModuleType;
	}

	/**
	 * [Fragment的刷新]<BR>
	 * developer 一般在接受到刷新通知后的需要调用的方法
	 */
	@Override
	protected void update() {
		// Needs both the adapter, built in onCreateView, and a decoded list.
		if (adapter != null&&dataList!=null) {
			// A reference comparison: a new list object, such as one from an FLIE_ATTACHMENTS
			// order, replaces the adapter contents, while the same object is only redrawn.
			if(adapter.dataList!=dataList){
				adapter.clear();
				adapter.add(dataList);
			}else{
				adapter.update(0);
			}

			// An empty list shows the empty-page image in place of the grid.
			setPageNull(dataList.size()==0);
		}
	}

	
	
	/**
	 * [动态设置ActionBar的导航标题]
	 * 
	 * @return String
	 */
	@Override
	public String getTitleName() {
		return mFormTplDataFieldsBean.getCaption();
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

	/**
	 * 返回下拉刷顶部菜单的项目
	 * 
	 * @return ArrayList<String>
	 */
	@Override
	public ArrayList setBarMenuTpye() {
		// Refresh is always offered and comes last; upload and remove come first only when editing
		// is enabled.
		ArrayList barMenu = new ArrayList();
		if (isEable){
			barMenu.add(MENU_UPLOAD);
			barMenu.add(MENU_REMOVE);
		}
		barMenu.add(MENU_UPDATA);
		return barMenu;
	}

    /**
     * ItemClick 和 ActionBar callBack 标识
     */
	private final String MENU_UPLOAD = "上传";
	private final String MENU_UPDATA = "刷新";
	private final String MENU_REMOVE = "删除";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.component_view_grid, container, false);
		gridView = (GridView) mView.findViewById(R.id.gridView);
		adapter = new GridAdapter(getActivity(), dataList);
		ViewUtil.setAdapter(gridView, adapter);
		gridView.setOnItemClickListener(this);// Item点击监听
		
		NullPage = (ImageView) mView.findViewById(R.id.image_null_page);
		// The popup starts with the same list, and onItemClick hands it the adapter's current list
		// before each showing.
		mFormImageDetailPop=new FormImageDetailPop(getActivity(),dataList);

		// 初始化图片样式
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.fap) // 在ImageView加载的过程中显示图片
				.showImageForEmptyUri(R.drawable.fao)// image连接地址为空时
				.showImageOnFail(R.drawable.fao) // image加载失败
				.cacheInMemory(false) // 加载图片时不在内存中缓存
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build(); // 加载图片时会在硬盘中加载缓存
		
		// Delivers a returned list straight into the adapter through set, without changing this
		// fragment's dataList.
		listener = new FormViewFileAttachmentsModel.FileAttachmentsListener() {
			
			@Override
			public void returnDataList(ArrayList<FormFileBean> dataList) {
				adapter.set(dataList);
			}
		};
		
		
		return mView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("onActivityResult");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the detail popup read-only at the tapped index.
		mFormImageDetailPop.setIsShowEdit(false);
		mFormImageDetailPop.setDataList(adapter.dataList);
		mFormImageDetailPop.getData(position);
		mFormImageDetailPop.showAtLocation();
		
	}

	/**
	 * Adapter数据源
	 * 
	 */
	class GridAdapter extends JZBaseAdapter<FormFileBean> implements CompoundButton.OnCheckedChangeListener {
		/**
		 * Holds the beans ticked in edit mode. It survives rebinds because bindData restores each
		 * box from it, and doDelete and the confirm dialog's count read it.
		 */
		public ArrayList<FormFileBean> deleteList=new ArrayList<FormFileBean>();
		public GridAdapter(Context context, ArrayList data) {
			super(context, data);
		}


		/**
		 * 根据选中状态维护待删除列表
		 * @param buttonView
		 * @param isChecked
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The position comes from the tag set in bindData. The contains checks keep each bean
			// in the list at most once, and every change sends the new total to the action bar
			// with FragmentID.
			int position=(Integer)buttonView.getTag();
			FormFileBean data=this.dataList.get(position);
			if (isChecked==true) {
				if (deleteList.contains(data)==false) {
					deleteList.add(data);
				}
			}else {
				if (deleteList.contains(data)) {
					deleteList.remove(data);
				}
			}
			EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FormImageGridFragment.TAG, "JZActionBar", "UPDATA_EDIT_TOTAL", deleteList.size(), FragmentID));
		}


		@Override
		protected JZCellHolder createCellHolder(View cellView) {
			GridHolder holder = new GridHolder();
			holder.image = (SquareProgressBar) cellView.findViewById(R.id.sprogressbar);
			holder.image.setColor("#009c63");
			holder.checkBox=(CheckBox)cellView.findViewById(R.id.checkBox);
			holder.checkBoxBG=(RelativeLayout)cellView.findViewById(R.id.checkBox_BG);
			// Tapping the overlay flips the check box inside it, which in turn fires
			// onCheckedChanged and updates deleteList.
			holder.checkBoxBG.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick( View v) {
					View view=v.findViewById(R.id.checkBox);
					if (view instanceof  CheckBox){
						CheckBox chb=(CheckBox) view;
						chb.setChecked(!chb.isChecked());
					}
				}
			});

			return holder;
		}

		@Override
		protected View bindData(final int position, final View view, ViewGroup viewgroup, JZCellHolder cellholder) {

			// Skips binding when the list is empty.
			if (dataList.size()>0){
				final GridHolder holder = (GridHolder) cellholder;
				FormFileBean formFileBean=dataList.get(position);
				// Listener and tag are set before setChecked. A recycled cell therefore reports
				// this row's position when setChecked fires, and the box is restored from
				// deleteList, so the selection survives a rebind.
				holder.checkBox.setOnCheckedChangeListener(this);
				holder.checkBox.setTag(position);
				holder.checkBox.setChecked(deleteList.contains(formFileBean));
				// The selection overlay is visible only while the adapter is in edit mode.
				if (isEidtMode()){
					holder.checkBoxBG.setVisibility(View.VISIBLE);
				}else {
					holder.checkBoxBG.setVisibility(View.GONE);
				}

				// The thumbnail loads with the options built in onCreateView, and its progress
				// drives the square bar around the image.
				imageLoader.displayImage(formFileBean.getThumbnailUri(), holder.image.getImageView(), options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted( String imageUri,  View view) {
					}

					@Override
					public void onLoadingFailed( String imageUri,  View view,
												 FailReason failReason) {
						holder.image.setClearOnHundred(true);
					}

					@Override
					public void onLoadingComplete( String imageUri,  View view,
												   Bitmap loadedImage) {
						holder.image.setClearOnHundred(true);
					}

					@Override
					public void onLoadingCancelled( String imageUri,  View view) {

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate( String imageUri,  View view,  int current,  int total) {
						// The percentage is rounded; for example 512 of 2048 bytes gives 100 × 512
						// / 2048 = 25.
						holder.image.setProgress(Math.round(100.0f * current / total));
					}
				});

			}

			return null;
		}


		@Override
		public long getItemId( int i) {
			return 0;
		}

		@Override
		public View createCellView() {
			// Each cell is inflated without a parent view group.
			return mInflater.inflate(R.layout.square_progress_bar_image, null);
		}

		class GridHolder extends JZBaseAdapter<FormFileBean>.JZCellHolder {


			SquareProgressBar image;
			CheckBox checkBox;
			RelativeLayout checkBoxBG;

		}

	}
	
	protected void setPageNull(boolean currentData) {
		// Before onCreateView has run, NullPage is null and nothing changes.
		if (NullPage != null) {
			if(currentData) {
				NullPage.setVisibility(View.VISIBLE);
			}else {
				NullPage.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume requests the list again; before initPage has created mModel, getData does
		// nothing.
		getData();
	}


	/**
	 * 执行加载数据
	 */
	public void getData() {
		if (mModel != null) {
			mModel.getData(mFormTplDataFieldsBean, instanceID);
		}
	}

	/**
	 * 删除数据
	 */
	Runnable cancel=new Runnable(){
		// Choosing cancel runs nothing besides closing the dialog.
		@Override
		public void run() {}
	};
	Runnable delete=new Runnable(){
		@Override
		public void run() {
			// Posts with a null bus argument; onEventMainThread matches the sender TAG and the
			// DO_DELETE_NET_REQUEST order and calls doDelete.
			EventBusUtil.post(null, new EventOrder(TAG, TAG,
					"DO_DELETE_NET_REQUEST", null));
		}
	};
	private void deleteFormData() {
		// The dialog text ends with the number of selected files, and both runnables are given to
		// it wrapped in Thread objects.
		MessageBox.showConfirmDialog(getActivity(), null, null,
				getActivity().getResources().getText(R.string.jz_dialog_title_is_delete).toString(),
				getActivity().getResources().getText(R.string.jz_dialog_title_is_delete_text).toString()+adapter.deleteList.size(),
				new Thread(delete),new Thread(cancel));
	}

	/**
	 * 网络请求响应执行回调
	 * @param requestName String 请求的参数
	 * @param success_object EventOrder 请求成功后的数据
	 */
	@Override
	public void onDownLoadComplete(String requestName, EventOrder success_object) {
		// A GETDATA_FINISH completion refetches the attachment list so the grid shows the current
		// files.
		if (requestName.equals("GETDATA_FINISH")) {
			getData();
		}
	}

}
