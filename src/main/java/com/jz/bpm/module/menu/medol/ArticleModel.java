/*
 * Loads one announcement by id, along with its attachment list. getData posts "getArticle" with
 * the Id to the service handler path. callback reads the "dto" object and acts only when its
 * "success" flag is true. In that case it parses data.article into mArticleBean, rebuilds datalist
 * from the article's attachment string and then notifies the listener. getArticleString later
 * turns the loaded article's Title, Type and Content into a JSON string for display.
 */
package com.jz.bpm.module.menu.medol;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.menu.entity.ArticleBean;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取公告信息
 */
public class ArticleModel extends JZBaseModel {
    public ArticleBean mArticleBean;
    public ArrayList<FormFileBean> datalist  = new ArrayList<>();
    public ArticleModel(Context context) {
        super(context);
    }

    public void getData(String Id){
        RequestParams params = new RequestParams();
        params.put("action", "getArticle");
        params.put("Id", Id);
        // The handler path is given explicitly here, while the sibling models go through
        // getDefaultDate.
        getData(params, "/BPMService/BPMServiceHandler.ashx");
    }

    @Override
    protected void callback(JSONObject jsonObject) throws JSONException {
        JSONObject json = jsonObject.getJSONObject("dto");
        // When success is false nothing is parsed and the listener is not called, so mArticleBean
        // and datalist keep their earlier values.
        boolean success = json.getBoolean("success");
        if (success){
            doSuccess(json);
        }
    }


    @Override
    protected void getNetDataFinish() {

    }

    private void doSuccess(JSONObject json) throws JSONException {
        JSONObject data = json.getJSONObject("data");
        JSONObject articlejson = data.getJSONObject("article");
        mArticleBean = GlobalVariable.gson.fromJson(articlejson.toString(), ArticleBean.class);

        // This must run after mArticleBean is assigned, because initAttachments reads the
        // attachment string from it.
        initAttachments();
        mJzNetRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
    }

    /**
     * 获取文章的显示数据
     */
    public String getArticleString(){
        // The empty string is returned when no article has loaded yet or when building the JSON
        // fails.
        String articleS = "";
        if(mArticleBean != null){
            try {
                JSONObject object = new JSONObject();
                object.put("Title", mArticleBean.getTitle());
                object.put("Type", mArticleBean.getType());
                object.put("Content", mArticleBean.getContent());
                articleS = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return articleS;
    }


    /**初始化附件*/
    private void initAttachments(){
        String idsAndnames = mArticleBean.getAttachments();
        // The attachment value is split on the escaped pipe pattern into an ids part and a names
        // part. Each part is then split on commas, and entries are paired by index.
        if(idsAndnames !=null && !idsAndnames.equals("")){
            String[] data = StringUtil.analysisStringData(idsAndnames,"\\|");
            // Any split that does not give exactly two parts returns before the clear, so the
            // previous article's attachments stay in datalist.
            if(data.length == 2){
                datalist.clear();
                String idsS = data[0];
                String namesS = data[1];
                String[] ids = StringUtil.analysisStringData(idsS, ",");
                String[] names = StringUtil.analysisStringData(namesS,",");
                // Lists of different lengths leave datalist cleared but empty. For example, two
                // ids with one name add nothing.
                if(ids != null && names != null && ids.length == names.length){
                    int times = ids.length;
                    for(int i = 0; i < times; i++){
                        FormFileBean bean = new FormFileBean();
                        bean.setId(ids[i]);
                        bean.setLocalName(ids[i]);
                        bean.setFileName(names[i]);
                        bean.setInstanceId(names[i]);
                        datalist.add(bean);
                    }
                }
            }
        }
    }
}
