/*
 * Collects images for one form field from the camera or the gallery, shows them in a grid with
 * per-cell load progress, lets the user check and remove items, and uploads the list at a chosen
 * compression level. The arguments carry the field bean as JSON and an instance ID, and newData
 * turns them into the upload model, which bindData, the radio group and commitAll all use. Action
 * bar menu taps arrive as EventOrder messages in onEventMainThread and dispatch to the capture,
 * pick, upload and edit-mode handlers. onActivityResult adds new images to the adapter, and update
 * then rewrites the three size labels and the empty-page image.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.FormFileUploadModel;
import com.jz.bpm.module.form.model.FormViewFileAttachmentsModel;
import com.jz.bpm.module.form.view.panel.FormImageDetailPop;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.FileUtil;
import com.jz.bpm.util.MathUtil;
import com.jz.bpm.util.MessageBox;
import com.jz.bpm.util.StringUtil;
import com.jz.bpm.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import external.net.yscs.android.square_progressbar.SquareProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as its own listener for grid taps, network callbacks from the upload model and radio
 * group changes.
 */
public class FormImageUploadGridFragment extends JZBaseFragment implements AdapterView.OnItemClickListener,JZNetRequestListener,RadioGroup.OnCheckedChangeListener {

    /**
     * getTAG returns this, so it is both the receiver name the action bar uses for callbacks and
     * the sender and receiver of the delete event.
     */
    public static final String TAG = "FormImageUploadGridFragment";
    GridView gridView;
    FormFileUploadModel mUploadModel;
    GridAdapter adapter;
    ImageLoader imageLoader = ImageLoader.getInstance();
    FormImageDetailPop mFormImageDetailPop;
    DisplayImageOptions options;

    /**
     * setBarMenuTpye passes these labels to the action bar, and onEventMainThread compares each
     * callback value with the same strings, so the two must match exactly.
     */
    private final String MENU_UPLOAD = "全部上传";
    private final String MENU_PHOTO = "拍照";
    private final String MENU_ADD = "添加图片";
    private final String MENU_REMOVE = "移除图片";

    /**
     * onActivityResult tells a gallery pick from a camera capture by these codes.
     */
    private final int REQUEST_CODE_IMAGE = 2;
    private final int REQUEST_CODE_PHOTO = 3;


    /**
     * These four fields are set only by createImageFile, so they describe the latest capture, and
     * onActivityResult reads them when the camera returns.
     */
    String path;                    //拍照成功后的图片所在Url的文件夹Path
    String fileName;                    //拍照成功后的图片所在Url的文件夹下的文件名
    String mCurrentPhotoPath;       //拍照成功后的图片所在Url
    String mCurrentPhotoPathFile;   //拍照成功后的图片所在Url并携带file://头

    FormTplDataFieldsBean mFormTplDataFieldsBean;
    String instanceID;

    /**
     * When invoked, replaces the adapter's whole list with the returned one.
     */
    FormViewFileAttachmentsModel.FileAttachmentsListener listener;

    RadioGroup mRadioGroup;
    RadioButton radioButtonAll,radioButtonMedium,radioButtonMin;

    /**
     * Bundle keys; newInstance writes the bean and instance ID under them and initPage reads them
     * back.
     */
    public static final String keyTYPE = "FragmentTYPE";
    public static final String keyFormTplDataFieldsBean = "FormTplDataFieldsBean";
    public static final String keyInstanceID = "instanceID";
    ImageView NullPage;
    /**
     * The bean is stored as a Gson JSON string so it fits in the Bundle; initPage parses it back
     * with the same Gson.
     */
    public static FormImageUploadGridFragment newInstance(FormTplDataFieldsBean formTplDataFieldsBean, String instanceID){
        FormImageUploadGridFragment fragment = new FormImageUploadGridFragment();
        String formTplDataFieldsBeanString = GlobalVariable.gson.toJson(formTplDataFieldsBean);
        Bundle bundle = new Bundle();
        bundle.putString(keyFormTplDataFieldsBean,formTplDataFieldsBeanString);
        bundle.putString(keyInstanceID,instanceID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onEvent(EventOrder event) {
        super.onEvent(event);
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        // Handles only action bar callbacks addressed to this fragment; the value is either a menu
        // label or an edit-mode signal from the bar.
        if (event.getReceiver().equals(getTAG())&&event.getSender().equals("JZActionBar")&&event.getOrder().equals("ACTIONBAR_CALL_BACK")) {
            if(event.getValue().equals(MENU_UPLOAD)){
                commitAll();
            }
            if(event.getValue().equals(MENU_PHOTO)){
                getPhoto();
            }
            if(event.getValue().equals(MENU_ADD)){
                getImage();
            }
            if(event.getValue().equals(MENU_REMOVE)){
                // Removing does not delete anything here: it asks the action bar to start edit
                // mode, and the grid only changes when ISEIDTMODE_START comes back.
                EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(getTAG(),"JZActionBar","ISEIDTMODE_START",null,String.valueOf(0)));
            }
            // In edit mode bindData shows the checkbox overlay on each cell, so the grid is
            // redrawn.
            if(event.getValue().equals("ISEIDTMODE_START")){
                adapter.setEidtMode(true);
                adapter.update(0);
            }
            // The confirm dialog shows how many items are checked; nothing is removed until the
            // user confirms.
            if(event.getValue().equals("EIDTMODE_DELETE")){
                deleteFormData();
            }

            if(event.getValue().equals("ISEIDTMODE_FINISH")){
                adapter.setEidtMode(false);
                adapter.update(0);
            }

        }
        if(event.getReceiver().equals(getTAG())){
            // Both sender and receiver must be this fragment, which is exactly what the delete
            // Runnable posts, so removal only follows a confirmed dialog.
            if(event.getSender().equals(getTAG())&&event.getOrder().equals("DO_DELETE_NET_REQUEST")){
                doDelete();
            }
            if (event.getOrder().equals("IMAGE_UPLOAD_FINISH")) {
                exit();
            }
        }
    }

    /**
     * Removes each checked bean from the adapter and from dataList, skipping beans already gone,
     * then clears deleteList so no checkbox stays set on rebind, and refreshes the grid and size
     * labels.
     */
    private void doDelete(){
        for (FormFileBean formFileBean :adapter.deleteList){
            if (adapter.dataList.contains(formFileBean)){
                adapter.remove(formFileBean);
                adapter.dataList.remove(formFileBean);
            }
        }
        adapter.deleteList.clear();
        adapter.notifyDataSetChanged();
        update();
    }

    @Override
    public void newData() {
        initPage();
    }

    /**
     * Must run before cells are bound or an upload starts, because bindData and commitAll call
     * mUploadModel.
     */
    private void initPage(){
        mFormTplDataFieldsBean = GlobalVariable.gson.fromJson(getArguments().getString(keyFormTplDataFieldsBean),FormTplDataFieldsBean.class);
        instanceID = getArguments().getString(keyInstanceID);
        mUploadModel = new FormFileUploadModel<FormImageUploadGridFragment>(getActivity(), mFormTplDataFieldsBean, instanceID, this);
    }

    @Override
    protected void update() {
        if (mRadioGroup!=null&& adapter !=null){
            long fileSizesK=0;
            for (int i = 0; i < adapter.getCount(); i++){
                FormFileBean formFileBean = adapter.getItem(i);
                // The url holds a file path; File.length gives 0 for a path that does not exist,
                // so such items add nothing to the total.
                File file = new File(formFileBean.getUrl());
                long fileLength = 0;
                if (file!=null){
                    fileLength = file.length();
                    fileSizesK += fileLength;
                }
            }
            // Example: two files of 1,048,576 and 524,288 bytes give 1,572,864 bytes, so all is
            // 1.5 (M) and medium is 1,572,864 × 0.2 / 1024 = 307.2, shown as about 307k.
            double all = fileSizesK *1.0/(1024.0*1024.0);
            double medium = fileSizesK *0.2/1024.0;
            // The small size is a flat 120k per image, so two images show 240k whatever their real
            // size.
            int min = adapter.getCount()*120;
            radioButtonAll.setText("原图"+"("+ MathUtil.keepDecimals(all + "",2)+"M)");
            radioButtonMedium.setText("中图"+"("+ MathUtil.keepDecimals(medium + "",0)+"k)");
            radioButtonMin.setText("小图"+"("+ min +"k)");
            setPageNull(adapter.getCount()==0);
        }
    }

    @Override
    public String getTitleName() {
        return getActivity().getResources().getString(R.string.image_upload);
    }
    @Override
    protected void changeUIMode(int tpye) {

    }
    @Override
    protected void changeNightMode(boolean isNight) {

    }
    @Override
    protected void setLocation() {

    }
    @Override
    public ArrayList setBarMenuTpye() {
        ArrayList list = new ArrayList();
        list.add(MENU_UPLOAD);
        list.add(MENU_PHOTO);
        list.add(MENU_ADD);
        list.add(MENU_REMOVE);
        return list;
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * The Runnables are handed to the dialog wrapped in Threads; the confirm one only posts an
     * event.
     */
    private void deleteFormData(){
        MessageBox.showConfirmDialog(getActivity(), null, null,
                getActivity().getResources().getText(R.string.jz_dialog_title_is_delete).toString(),
                getActivity().getResources().getText(R.string.jz_dialog_title_is_delete_text).toString()+adapter.deleteList.size(),
                new Thread(delete),
                new Thread(cancel));
    }
    Runnable cancel = new Runnable() {
        @Override
        public void run() {

        }
    };
    /**
     * Posts the delete event instead of deleting in place; onEventMainThread receives it and calls
     * doDelete on the main thread.
     */
    Runnable delete = new Runnable() {
        @Override
        public void run() {
            EventBusUtil.post(null, new EventOrder(getTAG(), getTAG(), "DO_DELETE_NET_REQUEST", null));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_from_upload_grid, container, false);
        gridView = (GridView) mView.findViewById(R.id.gridView);
        // The adapter starts without a list; items come later from onActivityResult or from the
        // listener.
        adapter = new GridAdapter(getActivity(),null);
        ViewUtil.setAdapter(gridView, adapter);
        gridView.setOnItemClickListener(this);

        mFormImageDetailPop = new FormImageDetailPop(getActivity(),null);

        // Thumbnails are cached on disk but not in memory, and RGB_565 uses two bytes per pixel
        // instead of four; fap shows while loading and fao for an empty URI or a failed load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.fap)
                .showImageForEmptyUri(R.drawable.fao)
                .showImageOnFail(R.drawable.fao)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        listener = new FormViewFileAttachmentsModel.FileAttachmentsListener() {
            @Override
            public void returnDataList(ArrayList<FormFileBean> dataList) {
                adapter.set(dataList);
            }
        };

        // Checking a radio button sets the upload model's compression type in onCheckedChanged.
        mRadioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        radioButtonAll = (RadioButton) mRadioGroup.findViewById(R.id.radioButton_all);
        radioButtonMedium = (RadioButton) mRadioGroup.findViewById(R.id.radioButton_medium);
        radioButtonMin = (RadioButton) mRadioGroup.findViewById(R.id.radioButton_min);

        NullPage = (ImageView) mView.findViewById(R.id.image_null_page);

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Cursor cursor = null;

        try {

            // A capture counts only when the file made by createImageFile is non-empty; a capture
            // that writes nothing leaves that empty file, and no item is added.
            if (requestCode == REQUEST_CODE_PHOTO) {
                File file = new File(path, fileName);
                long size = FileUtil.getFileSizes(file);
                if (size != 0) {
                    FormFileBean formFileBean = new FormFileBean();
                    formFileBean.setUri(mCurrentPhotoPathFile);//携带file://头
                    formFileBean.setUrl(mCurrentPhotoPath);
                    formFileBean.setFileName(StringUtil.getFileName(mCurrentPhotoPath));
                    adapter.add(formFileBean);
                }
            }
            if (requestCode == REQUEST_CODE_IMAGE) {

                // Picked images come back in one of three URI forms, each handled below.
                if (data == null || data.getData() == null) {
                    StringUtil.showToast(getActivity(), "添加图片失败");
                } else {
                    Uri uri = data.getData();
                    String uriS = uri.toString();

                    // A content URI is resolved to a file path through the MediaStore DATA column
                    // of the first row.
                    if (uriS.startsWith("content:")) {
                        cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            //获取选择图片的路径
                            cursor.moveToFirst();
                            // The data column of the first row is taken as the file path.
                            String strRingPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            cursor.close();
                            FormFileBean formFileBean = new FormFileBean();
                            formFileBean.setUri(uri.toString());
                            formFileBean.setUrl(strRingPath);
                            formFileBean.setFileName(StringUtil.getFileName(strRingPath));
                            formFileBean.setFileLength(FileUtil.getFileLength(strRingPath));
                            adapter.add(formFileBean);
                        }
                    } else if (uriS.startsWith("file://")) {
                        String strRingPath = StringUtil.removeString(uriS, 0,"file://".length());
                        FormFileBean formFileBean = new FormFileBean();
                        formFileBean.setUri(uri.toString());//携带file://头
                        formFileBean.setUrl(strRingPath);
                        formFileBean.setFileName(StringUtil.getFileName(strRingPath));
                        formFileBean.setFileLength(FileUtil.getFileLength(strRingPath));
                        adapter.add(formFileBean);
                    } else {
                        // Any other scheme uses the raw URI string as URI, path and file-name
                        // source alike.
                        FormFileBean formFileBean = new FormFileBean();
                        formFileBean.setUri(uri.toString());
                        formFileBean.setUrl(uri.toString());
                        formFileBean.setFileName(StringUtil.getFileName(uri.toString()));
                        formFileBean.setFileLength(FileUtil.getFileLength(uri.toString()));
                        adapter.add(formFileBean);
                    }
                }
            }

            // Size labels are recomputed after any add; if a step above throws, the stack trace is
            // printed and this refresh is skipped.
            update();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * deleteList holds the beans checked in edit mode; contains and remove match beans by equals.
     */
    class GridAdapter extends JZBaseAdapter<FormFileBean> implements CompoundButton.OnCheckedChangeListener{

        public GridAdapter(Context context, ArrayList datalist) {
            super(context, datalist);
        }

        public ArrayList<FormFileBean> deleteList = new ArrayList<FormFileBean>();
        class GridHolder extends JZCellHolder{
            SquareProgressBar image;
            CheckBox checkBox;
            RelativeLayout checkBoxBG;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = ((Integer) buttonView.getTag()).intValue();
            FormFileBean bean = dataList.get(position);
            if (isChecked) {
                if (!deleteList.contains(bean)) {
                    deleteList.add(bean);
                }
            } else {
                if (deleteList.contains(bean)) {
                    deleteList.remove(bean);
                }
            }
            EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar", "UPDATA_EDIT_TOTAL", deleteList.size(),FragmentID));
        }
        @Override
        protected JZCellHolder createCellHolder(View cellView) {
            GridHolder gridHolder = new GridHolder();
            gridHolder.image = (SquareProgressBar)cellView.findViewById(R.id.sprogressbar);
            gridHolder.image.setColor("#009c63");
            gridHolder.checkBox = (CheckBox)cellView.findViewById(R.id.checkBox);
            gridHolder.checkBoxBG = (RelativeLayout) cellView.findViewById(R.id.checkBox_BG);
            gridHolder.checkBoxBG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = v.findViewById(R.id.checkBox);
                    if (view instanceof CheckBox){
                        CheckBox checkBox = (CheckBox) view;
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            });
            return gridHolder;
        }

        @Override
        protected View bindData(int position, View cellView, ViewGroup parent, final JZCellHolder h) {
            // Binds nothing while the list is empty.
            if (dataList.size()>0) {
                final GridHolder holder = (GridHolder) h;
                FormFileBean formFileBean = dataList.get(position);
                // The listener and tag are set before setChecked, so restoring the selection
                // already runs onCheckedChanged with the right position and keeps deleteList
                // as it is.
                holder.checkBox.setOnCheckedChangeListener(this);
                holder.checkBox.setTag(Integer.valueOf(position));
                holder.checkBox.setChecked(deleteList.contains(formFileBean));

                if (isEidtMode()) {
                    holder.checkBoxBG.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBoxBG.setVisibility(View.GONE);
                }
                // Registers this cell's progress bar with the upload model under the image's file
                // name.
                mUploadModel.addProgressMap(formFileBean.getFileName(), holder.image);

                // The load progress updates the square bar, and setClearOnHundred is set when the
                // load finishes or fails.
                imageLoader.displayImage(formFileBean.getUri(), holder.image.getImageView(), options,new ImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.image.setClearOnHundred(true);
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.image.setClearOnHundred(true);
                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                },new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Example: 30 of 120 bytes gives 0.25 × 100, so the bar shows 25.
                        holder.image.setProgress(Math.round(((float)current/(float)total)*100));
                    }
                });
            }
            return null;
        }

        @Override
        public View createCellView() {
            return mInflater.inflate(R.layout.square_progress_bar_image, null);
        }

        /**
         * Each item reports id 0; onItemClick relies on position, not id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * The popup gets the whole list and the tapped position, with editing enabled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mFormImageDetailPop.setIsShowEdit(true);
        mFormImageDetailPop.setDataList(adapter.dataList);
        mFormImageDetailPop.getData(position);
        mFormImageDetailPop.showAtLocation();
    }

    /**
     * Needs mounted external storage and an activity that handles ACTION_IMAGE_CAPTURE;
     * EXTRA_OUTPUT makes the camera write the full image into the prepared file, which
     * onActivityResult checks.
     */
    private void getPhoto(){
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, REQUEST_CODE_PHOTO);
                }
            }
        }else {
            StringUtil.showToast(getActivity(),"请插入SD卡");
        }
    }

    /**
     * File.createTempFile adds random digits between prefix and suffix, giving names like
     * JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg in the public Pictures folder; mkdir creates only that
     * last folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        path = storageDir.getPath();
        if(!storageDir.exists()){
            storageDir.mkdir();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The result handler reads these fields after the camera returns.
        mCurrentPhotoPathFile = "file://" + image.getAbsolutePath();//拍照成功后把图片地址保存好供使用
        mCurrentPhotoPath = image.getAbsolutePath();
        fileName = image.getName();
        return image;
    }

    /**
     * The chosen image returns to onActivityResult under REQUEST_CODE_IMAGE.
     */
    private void getImage(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//打开图片浏览
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }



    /**
     * Sends the whole list to the upload model, which uses the compression type set by the radio
     * group.
     */
    private void commitAll() {
        if (adapter.dataList.size() == 0) {
            StringUtil.showToast(getActivity(), "请添加图片");
        } else {
            mUploadModel.getData(adapter.dataList);
        }
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        if (reqsName.equals("GETDATA_FINISH")) {
            exit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioButton_all:
                mUploadModel.mZipType = "ALL";
                break;
            case R.id.radioButton_medium:
                mUploadModel.mZipType = "MEDIUM";
                break;
            case R.id.radioButton_min:
                mUploadModel.mZipType = "MIN";
                break;
        }
    }

    /**
     * The null check covers update running before onCreateView has found the image.
     */
    protected void setPageNull(boolean isNull) {
        if (NullPage != null) {
            if (isNull) {
                NullPage.setVisibility(View.VISIBLE);
            } else {
                NullPage.setVisibility(View.GONE);
            }
        }
    }
}
