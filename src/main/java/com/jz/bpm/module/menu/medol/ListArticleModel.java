/*
 * Queries a paged list of articles by a query key and three filters: onlyToMe (default true),
 * toBeApproved (default false) and type (default 1). getData and getMore build the same parameters
 * but hand them to different base methods of JZListInquiryModel. onSuccess runs the base handling
 * first and then rebuilds datalist from "data". It then calls setRoleAction with the whole dto,
 * stores the list through MessageManage and notifies the listener with the class's simple name.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.menu.entity.ListArticleItemBean;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文件公告等列表
 */
public class ListArticleModel extends JZListInquiryModel<ListArticleItemBean> {
    public static final String TAG = "ListArticleModel";

    boolean onlyToMe = true;

    boolean toBeApproved = false;
    int type = 1;


    public ListArticleModel(Context context, JZNetRequestListener listener) {
        super(context, listener);
    }


    /**
     * The filters are read when the request is built, so setter changes apply only to later
     * requests.
     */
    public void getData(String queryKey){
        RequestParams params = new RequestParams();
        params.put("action", "getListArticle");
        params.put("queryKey", queryKey);
        params.put("onlyToMe", onlyToMe);
        params.put("toBeApproved", toBeApproved);
        params.put("type", type);
        getData(params);
    }

    /**
     * Only the base method differs from getData, and so does any paging state it keeps.
     */
    public void getMore(String queryKey){
        RequestParams params = new RequestParams();
        params.put("action", "getListArticle");
        params.put("queryKey", queryKey);
        params.put("onlyToMe", onlyToMe);
        params.put("toBeApproved", toBeApproved);
        params.put("type", type);
        getMore(params);
    }


    @Override
    protected void getNetDataFinish() {

    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        super.onSuccess(dtoJsonObject);

        JSONArray dataJsonArray = dtoJsonObject.getJSONArray("data");
        // The clear comes after super.onSuccess, so whatever that call leaves in datalist is
        // replaced by this response's items. This holds after getMore as well.
        datalist.clear();
        for(int i = 0; i < dataJsonArray.length(); i ++){
            JSONObject item = dataJsonArray.getJSONObject(i);
            ListArticleItemBean itemBean = GlobalVariable.getGson().fromJson(item.toString(), ListArticleItemBean.class);
            datalist.add(itemBean);
        }
        setRoleAction(dtoJsonObject);
        // Whatever is saved here becomes MessageManage's article list, replacing it each time.
        MessageManage.saveAricleDataList(datalist);
        mJzNetRequestListener.onDownLoadComplete(ListArticleModel.class.getSimpleName(),null);
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {

    }

    public boolean isToBeApproved() {
        return toBeApproved;
    }

    public void setToBeApproved(boolean toBeApproved) {
        this.toBeApproved = toBeApproved;
    }

    public boolean isOnlyToMe() {
        return onlyToMe;
    }

    public void setOnlyToMe(boolean onlyToMe) {
        this.onlyToMe = onlyToMe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
