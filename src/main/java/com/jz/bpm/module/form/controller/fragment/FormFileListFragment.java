/*
 * Shows a form field's attached files as a list: a file already in the download folder opens on
 * tap, and any other file is downloaded first. In edit mode the user can also delete downloaded
 * copies. newInstance packs the file bean into the arguments as JSON, newData unpacks its
 * getFormFileBeans list into datalist, and update copies datalist into the adapter created by
 * getAdapter. Download callbacks become EventOrder events sent from TAG to TAG and handled in
 * onEventMainThread, which refreshes the list and opens the finished file. Checkbox changes keep
 * the inherited deleteList and the action-bar count in step, and delete removes the local files in
 * that list.
 */
package com.jz.bpm.module.form.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.callback.RedirectDownLoadListener;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.dao.HTTP.FormFileDownloadReqs;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.FileUtil;
import com.jz.bpm.util.IntentUtil;
import com.jz.bpm.util.MathUtil;
import com.jz.bpm.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件列表
 */

public class FormFileListFragment extends JZListInquiryFragment<FormFileBean> implements JZOnItemClickListener {
    /**
     * Rows to show, taken from the argument bean by initPage; positions match adapter positions
     * because update adds this list unchanged.
     */
    ArrayList<FormFileBean> datalist;
    public static final String keyFormTplDataFieldsBean = "FormTplDataFieldsBean";
    public static final String keyFormDataItemBean = "FormDataItemBean";
    public static final String keyFormFileBean = "FormFileBean";

    public final String TAG = "FormFileListFragment";
    public final String TYPE = "Fragment";
    ListAdapter mAdapter;

    /**
     * Stores the field and item beans as JSON but no "id", so initPage sets FragmentID to null for
     * fragments made here.
     */
    public static FormFileListFragment newInstance(FormTplDataFieldsBean fieldsBean, FormDataItemBean formDataItemBean,
                                                   FormFileBean fileBeans) {
        FormFileListFragment mFormFileListFragment = new FormFileListFragment();
        String fieldsBeanString = GlobalVariable.gson.toJson(fieldsBean);
        String formDataItemBeanString = GlobalVariable.gson.toJson(formDataItemBean);
        String fileBeansString = GlobalVariable.gson.toJson(fileBeans);
        Bundle bundle = new Bundle();
        bundle.putString(keyFormTplDataFieldsBean, fieldsBeanString);
        bundle.putString(keyFormDataItemBean, formDataItemBeanString);
        bundle.putString(keyFormFileBean, fileBeansString);
        mFormFileListFragment.setArguments(bundle);
        return mFormFileListFragment;
    }

    /**
     * Stores exactly the two arguments initPage reads: the file bean as JSON, and the id later
     * used as FragmentID in action-bar events.
     */
    public static FormFileListFragment newInstance(FormFileBean fileBeans, String id) {
        FormFileListFragment mFormFileListFragment = new FormFileListFragment();
        String fileBeansString = GlobalVariable.gson.toJson(fileBeans, FormFileBean.class);
        Bundle bundle = new Bundle();
        bundle.putString(keyFormFileBean, fileBeansString);
        bundle.putString("id", id);
        mFormFileListFragment.setArguments(bundle);
        return mFormFileListFragment;
    }


    @Override
    public JZListInquiryModel getModel() {
        // Returns null because the rows come from the arguments rather than from a model.
        return null;
    }

    @Override
    public void build() {

    }

    @Override
    public void delete() {
        // Removes only the local copy of each selected file and unchecks it. The list is then
        // cleared, the action bar is told the count is now 0, and update rebinds the rows so each
        // status text is recomputed.
        for (FormFileBean fileBean : deleteList) {
            String path = fileBean.getLocalName();
            File file = new File(FileUtil.getDownLoadPath() + "/" + path);
            FileUtil.deleteFile(file);
            fileBean.setCheck(false);
        }
        deleteList.clear();
        EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar",
                "UPDATA_EDIT_TOTAL", deleteList.size(), FragmentID));
        update();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Kept in mAdapter because update fills it; update does nothing until this has run.
        mAdapter = new ListAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }

    @Override
    protected void autoRefreshOnce() {
        // Both refresh paths just rebind datalist; no request is made.
        update();
    }

    @Override
    protected void getDate() {
        update();
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        // Only events this fragment posted to itself from download() are handled, because both
        // sender and receiver must equal TAG.
        if (!event.getReceiver().equals(TAG) || !event.getSender().equals(TAG)) return;
        if (event.getOrder().equals("DownLoadComplete")) {
            update();
            // The event value is the bigType passed to the download listener, used as the file
            // name inside the download folder. The position picks the bean whose display name is
            // passed to openFile.
            File file = new File(FileUtil.getDownLoadPath(), event.getValue().toString());
            int position = event.getPosition();
            FormFileBean bean = datalist.get(position);
            if(file != null){
                IntentUtil.openFile(getActivity(),file, bean.getFileName());
            }
        } else if (event.getOrder().equals("DownLoadStarted")) {
            StringUtil.showToast(getActivity(),"下载开始");
        } else if (event.getOrder().equals("DownLoadFailed")) {
            StringUtil.showToast(getActivity(),"下载失败");
        }

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void newData() {
        initPage();
    }



    private void initPage() {
        FragmentID = getArguments().getString("id");
        String filebeans = getArguments().getString(keyFormFileBean);
        FormFileBean fileBean = GlobalVariable.gson.fromJson(filebeans, FormFileBean.class);
        // The rows are the inner list of the argument bean, not the bean itself.
        ArrayList<FormFileBean> list = fileBean.getFormFileBeans();
        datalist = list;
    }

    @Override
    protected void update() {
        // Stops the refresh indicator first, then replaces all rows; an empty datalist switches to
        // the empty-page view.
        refreshComplete();
        if (mAdapter != null && datalist != null) {
            mAdapter.clear();
            mAdapter.addAll(datalist);
            setPageNull(datalist.size() == 0);
        }
    }

    class ListAdapter extends JZInquiryAdapter<FormFileBean, RecyclerView.ViewHolder> {

        public ListAdapter(Context context, JZOnItemClickListener mDefaultBaseView) {
            super(context, mDefaultBaseView);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View view = View.inflate(mContext, R.layout.adapter_item_form_file, null);
            return new ListAdapterHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {
            ListAdapterHolder holder = (ListAdapterHolder) h;
            // The position is stored both in the holder, for onClick, and as the checkbox tag,
            // which onCheckedChanged reads to find its bean.
            holder.position = position;
            holder.checkBox.setTag(position);
            FormFileBean formFileBean = getItem(position);
            if (formFileBean == null || holder.iconTextView == null) {
                return;
            }

            //设置图标
            String name = formFileBean.getFileName();
            String iconTextID = "";
            // The icon view maps the file name to an icon name and then to a glyph code; with no
            // name the icon text is empty.
            if (name != null && !name.isEmpty()) {
                String iconName = holder.iconTextView.getIconNameByFileName(name);
                iconTextID = holder.iconTextView.getTextCode(iconName);
            } else {
                iconTextID = "";
            }
            holder.iconTextView.setText(iconTextID);

            //设置文件名
            holder.textView.setText(formFileBean.getFileName());

            /**
             * 设置状态
             */
            String path = formFileBean.getLocalName();
            // A file counts as downloaded when a file with the bean's local name exists in the
            // download folder.
            boolean is = FileUtil.isBuildFile(FileUtil.getDownLoadPath(), path);
            if (is) {
                 holder.status.setText("已下载");
            } else {
                holder.status.setText("未下载");
            }

            /**
             * 文件类型
             */
            String fileName = formFileBean.getFileName();
            String tpye = FileUtil.getFileTypeByFileName(fileName);
            holder.type.setText(tpye);

            /**
             * 文件大小
             */
            String lengthS = formFileBean.getFileLength();
            // The length is treated as a byte count in text form: below 1024*1024 it is shown in
            // K, otherwise in M, passed through MathUtil.keepDecimals with 2 places. For example,
            // 512000 gives 512000/1024 = 500.0 K, and 3145728 gives 3145728/1048576 = 3.0 M.
            if(lengthS == null){
                holder.size.setText("大小: 未知");
            }else{
                double length = Double.valueOf(lengthS);
                if(length < 1024 * 1024){
                    double data = 1.0*length/1024;
                    holder.size.setText("大小: "+ MathUtil.keepDecimals(data+"",2)+" K");
                }else{
                    double data = 1.0*length/(1024*1024);
                    holder.size.setText("大小: "+ MathUtil.keepDecimals(data+"",2)+" M");
                }
            }

            // Checkboxes appear only in edit mode.
            if (isEidtMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The listener is detached while the bound state is applied, so binding does not
            // run onCheckedChanged.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(formFileBean.isCheck());
            holder.checkBox.setOnCheckedChangeListener(holder);
        }


        public class ListAdapterHolder extends JZViewHolder implements View.OnClickListener,
                CompoundButton.OnCheckedChangeListener {
            TextView size;
            TextView type;
            TextView status;
            JZIconTextView iconTextView;
            TextView textView;
            CheckBox checkBox;
            int position;

            public ListAdapterHolder(View itemView) {
                super(itemView);
                setSelector(EModuleType.FORM);
                // A tap on the row goes to onClick, while the checkbox gets its own listener
                // below.
                itemView.setOnClickListener(this);

                iconTextView = (JZIconTextView) itemView.findViewById(R.id.icontext);
                textView = (TextView) itemView.findViewById(R.id.textView);
                textView.setLines(2);
                iconTextView.setTextSize(getActivity().getResources().getInteger(R.integer.JZ_Global_Icon_Text_Size_Big));
                status = (TextView) itemView.findViewById(R.id.status);
                type = (TextView) itemView.findViewById(R.id.type);
                size = (TextView) itemView.findViewById(R.id.size);
                checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                checkBox.setOnCheckedChangeListener(this);
            }


            @Override
            public void onClick(View view) {
                // Outside edit mode the tap opens or downloads the file through the item listener.
                // In edit mode it toggles this row's checkbox, which then runs onCheckedChanged.
                if (mListener != null) {
                    if (!isEidtMode) {
                        mListener.onItemClick(view, position);
                    } else {
                        CheckBox box = (CheckBox) view.findViewById(R.id.checkBox);
                        if (box != null) {
                            box.setChecked(!box.isChecked());
                        }
                    }
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position comes from the tag set in callOnBindViewHolder, not from the holder
                // field.
                int position = (int) buttonView.getTag();
                FormFileBean instanceData = getItem(position);
                // The bean's flag is set before the file check. When the file is missing,
                // setChecked(false) re-enters this method with false and resets the flag, so a
                // file that is not downloaded never stays checked.
                instanceData.setCheck(isChecked);
                boolean is = FileUtil.isBuildFile(FileUtil.getDownLoadPath(), instanceData.getLocalName());
                if (!is) {//本地文件不存在
                    buttonView.setChecked(false);
                    StringUtil.showToast(mContext, "未下载文件不能本地删除");
                    return;
                }
                // deleteList gets each bean at most once from here, and the action bar then
                // receives its new size.
                if (isChecked) {
                    if (!deleteList.contains(instanceData)) {
                        deleteList.add(instanceData);
                    }
                } else {
                    if (deleteList.contains(instanceData)) {
                        deleteList.remove(instanceData);
                    }
                }
                EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar",
                        "UPDATA_EDIT_TOTAL", deleteList.size(), FragmentID));
            }
        }

    }

    @Override
    public String getTitleName() {
        return getActivity().getResources().getString(R.string.form_file_list);
    }

    @Override
    public ArrayList setBarMenuTpye() {
        ArrayList<String> mMenuTypeStrs = new ArrayList<>();
        // The action bar offers only the delete entry.
        mMenuTypeStrs.add(MENU_KEY_DELETE);
        return mMenuTypeStrs;
    }

    /**
     * Each listener callback is wrapped in an EventOrder from TAG to TAG that carries bigType and
     * the row position, so the result is handled in onEventMainThread; progress is only printed.
     */
    private void download(FormFileBean formFileBean, final int position){
        FormFileDownloadReqs formFileDownloadReqs = new FormFileDownloadReqs(getActivity());
        formFileDownloadReqs.getData(formFileBean,position, new RedirectDownLoadListener() {
            @Override
            public void onDownLoadStarted(String requstUrl, String bigType, String smallType, int position) {
                EventOrder eventOrder = new EventOrder(TAG,TAG,"DownLoadStarted",bigType);
                eventOrder.setPosition(position);
                EventBusUtil.post(null,eventOrder);
            }

            @Override
            public void onDownLoadFailed(String requstUrl, String bigType, String smallType, int position, Exception e) {
                EventOrder eventOrder = new EventOrder(TAG,TAG,"DownLoadFailed",bigType);
                eventOrder.setPosition(position);
                EventBusUtil.post(null,eventOrder);
            }

            @Override
            public void onDownLoadComplete(String requstUrl, String bigType, String smallType, int position) {
                EventOrder eventOrder = new EventOrder(TAG,TAG,"DownLoadComplete",bigType);
                eventOrder.setPosition(position);
                EventBusUtil.post(null,eventOrder);
            }

            @Override
            public void onDownLoadProgress(String Url, String bigType, String smallType, int currentBytes, int totalBytes, int position) {
                System.out.println("Progress >> "+currentBytes+" / "+totalBytes);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // An existing local copy opens at once; otherwise a download starts, and its
        // DownLoadComplete event opens the file when it finishes.
        FormFileBean formFileBean = datalist.get(position);
        String name = formFileBean.getLocalName();
        boolean is = FileUtil.isBuildFile(FileUtil.getDownLoadPath(),name);
        if(is){
            IntentUtil.openFile(getActivity(),new File(FileUtil.getDownLoadPath(),name), formFileBean.getFileName());
        }else{
            download(formFileBean,position);
        }
    }
}
