/*
 * Holds the app's push-related message data (reminders, to-do items and articles) in static lists
 * and fetches it through request models that report back to this object. updata starts the three
 * fetches. onDownLoadComplete then stores the reminder or to-do list from the matching model and
 * passes the request name on to every registered JZNetRequestListener. An unregister completion
 * triggers the log-off request. Nearly all state is static, so every instance and caller shares
 * the same lists, models and listeners.
 */
package com.jz.bpm.component.controller;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.model.LogOffModel;
import com.jz.bpm.component.model.TerminalUnRegisterModel;
import com.jz.bpm.module.menu.entity.ListArticleItemBean;
import com.jz.bpm.module.menu.entity.MessageBean;
import com.jz.bpm.module.menu.entity.TodoItemBean;
import com.jz.bpm.module.menu.medol.GetMyMessageModel;
import com.jz.bpm.module.menu.medol.ListArticleModel;
import com.jz.bpm.module.menu.medol.TodoListModel;
import com.jz.bpm.module.menu.medol.UpdateMessageStatusModel;

import java.util.ArrayList;

/**
 * 推送消息的管理类
 */
public class MessageManage implements JZNetRequestListener {
    /**
     * Built once by getDefault; the context passed on later calls is ignored.
     */
    private static MessageManage          defaultInstance;
    static Context                        mContext;
    static ArrayList<MessageBean>         remindDataList;
    static ArrayList<TodoItemBean>        todoDataList;
    static ArrayList<ListArticleItemBean> articleDataList    = new ArrayList<>();
    static TodoListModel                  mTodoListModel;
    static LogOffModel                    mLogOffModel;
    static TerminalUnRegisterModel        mTerminalUnRegisterModel;
    static GetMyMessageModel              myMessageModel;
    static UpdateMessageStatusModel       mUpdateMessageStatusModel;
    static ListArticleModel               mListArticleModel;
    static ArrayList<JZNetRequestListener> listenerArrayList = new ArrayList<>();

    /**
     * Each model gets this instance as its callback, and every construction replaces the static
     * models, so the newest instance receives their results.
     */
    public MessageManage(Context context) {
        mContext = context;
        mTodoListModel = new TodoListModel(mContext, this); //获取待办数据
        myMessageModel = new GetMyMessageModel(mContext, this); // 获取提醒数据
        mLogOffModel = new LogOffModel(mContext, this);
        mTerminalUnRegisterModel = new TerminalUnRegisterModel(mContext, this);

        mUpdateMessageStatusModel = new UpdateMessageStatusModel(mContext, this);
        mListArticleModel = new ListArticleModel(mContext, this);
    }

    public static MessageManage getDefault(Context context) {
        if (defaultInstance == null) {
            synchronized (MessageManage.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MessageManage(context);
                }
            }
        }
        return defaultInstance;
    }


    /**
     * 刷新数据
     */
    public void updata() {
        getMessageData();
        getTodoListData();
        getArticleData();
    }

    public void init() {
        // Empties the lists in place rather than replacing them; because onDownLoadComplete stores
        // the models' own dataList objects, clearing can empty those model lists too.
        if (remindDataList == null) {
            remindDataList = new ArrayList<>();
        }
        remindDataList.clear();
        if (todoDataList == null) {
            todoDataList = new ArrayList<>();
        }
        todoDataList.clear();
        if (articleDataList == null) {
            articleDataList = new ArrayList<>();
        }
        articleDataList.clear();
    }

    public void exit() {
        PushManager.stopWork(mContext); //停止推送服务
    }


    /**
     * 添加一个回调监听
     *
     * @param listener
     */
    public static void addListener(JZNetRequestListener listener) {

        if (listenerArrayList == null) {
            listenerArrayList = new ArrayList<>();
        }
        // Duplicates, judged by equals, are not added again, so a listener hears each result once.
        if (!listenerArrayList.contains(listener)) {
            listenerArrayList.add(listener);
        }
    }

    /**
     * 移除一个回调监听
     *
     * @param listener
     */
    public static void removeListener(JZNetRequestListener listener) {
        if (listenerArrayList == null) {
            listenerArrayList = new ArrayList<>();
        }
        // Removes the first entry equal to listener; a listener that is not registered is ignored.
        if (listenerArrayList.contains(listener)) {
            listenerArrayList.remove(listener);
        }


    }

    public void getTodoListData() {
        // Creates the model on demand when it is null, using the static context stored by the last
        // construction.
        if (mTodoListModel == null) {
            mTodoListModel = new TodoListModel(mContext, this);
        }
        mTodoListModel.getDate();
    }

    public void getMessageData() {
        if (myMessageModel == null) {
            myMessageModel = new GetMyMessageModel(mContext, this);
        }
        myMessageModel.getData();
    }

    public void getArticleData() {
        if (mListArticleModel == null) {
            mListArticleModel = new ListArticleModel(mContext, this);
        }
        mListArticleModel.getData("");
    }

    public static void saveRemindDataList(ArrayList<MessageBean> arrayList) { //刷新提醒消息数据
        // Stores the caller's list itself, so later getters return that same object.
        remindDataList = arrayList;
    }

    public static void saveTodoDataList(ArrayList<TodoItemBean> arrayList) { //刷新代办消息数据

        todoDataList = arrayList;
    }

    public static void saveAricleDataList(ArrayList<ListArticleItemBean> arrayList) { //刷新文章数据

        articleDataList = arrayList;
    }


    public static ArrayList<MessageBean> getRemindDataList() {
        if (remindDataList == null) {
            remindDataList = new ArrayList<>();
        }

        return remindDataList;
    }

    public static ArrayList<TodoItemBean> getTodoDataList() {
        if (todoDataList == null) {
            todoDataList = new ArrayList<>();
        }

        return todoDataList;
    }

    public static int getTodoSize() {
        int out = 0;
        if (todoDataList != null) {
            // Sums task counts rather than counting items: items with 3 and 2 tasks give 5, and a
            // null list gives 0.
            for (TodoItemBean singleTodoBean : todoDataList) {
                out += singleTodoBean.getTaskCount();
            }
        }
        return out;
    }

    public static int getArticleUnReadSize() {
        int out = 0;
        if (articleDataList != null) {
            for (ListArticleItemBean singleArticleBean : articleDataList) {
                // An article counts only if it is unread, approved and posted; failing any one
                // condition excludes it.
                if (!singleArticleBean.isReaded() && singleArticleBean.isApproved() && singleArticleBean.isPost()) {
                    out++;
                }
            }
        }
        return out;
    }


    private static String remindDataIds() { //id,id,id 格式

        // Joins ids with commas and no trailing comma: ids 5, 8 and 9 give "5,8,9", and a null or
        // empty list gives an empty string.
        String remindData = "";
        if (remindDataList != null && remindDataList.size() > 0) {
            for (int i = 0; i < remindDataList.size(); i++) {
                MessageBean messageBean = remindDataList.get(i);
                if (i == 0) {
                    remindData += messageBean.getId();
                } else {
                    remindData += "," + messageBean.getId();
                }
            }
        }

        return remindData;

    }

    public static void cleanRemindData() { //清空所有的提醒数据
        // Requires mUpdateMessageStatusModel to have been set by the constructor or its setter
        // before this static call.
        mUpdateMessageStatusModel.getData(remindDataIds());
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        // Dispatches on the name the model reports; reminder and to-do results are copied from the
        // model before listeners are told, so listeners that read the getters see the new data.
        if (reqsName.equals("GetMyMessageModel")) {
            remindDataList = myMessageModel.dataList;
            callBack("GetMyMessageModel");
        } else if (reqsName.equals("TodoListModel")) {
            todoDataList = mTodoListModel.dataList;
            callBack("TodoListModel");

        } else if (reqsName.equals("UnRegister_Finish")) {
            // Log-off starts only after the terminal unregister finishes, which keeps the two
            // requests in order.
            mLogOffModel.getData();
        } else if (reqsName.equals("LogOf_Finish")) {

        } else if (reqsName.equals(ListArticleModel.class.getSimpleName())) {
            // Article results are forwarded without touching articleDataList here.
            callBack(ListArticleModel.class.getSimpleName());
        }

    }

    private void callBack(String requestTag) {
        if (listenerArrayList == null) {
            listenerArrayList = new ArrayList<>();
        }
        // Listeners get the request name and a null order; a listener that adds or removes
        // listeners during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (JZNetRequestListener listener : listenerArrayList) {
            listener.onDownLoadComplete(requestTag, null);
        }

    }

    public static void setRemindDataList(ArrayList<MessageBean> remindDataList) {
        MessageManage.remindDataList = remindDataList;
    }

    public static void setTodoDataList(ArrayList<TodoItemBean> arrayList) {
        MessageManage.todoDataList = arrayList;
    }

    public static ArrayList<ListArticleItemBean> getArticleDataList() {
        // Unlike the reminder and to-do getters, this returns the field as is, including null
        // after setArticleDataList(null).
        return articleDataList;
    }

    public static void setArticleDataList(ArrayList<ListArticleItemBean> articleDataList) {
        MessageManage.articleDataList = articleDataList;
    }

    public static ListArticleModel getmListArticleModel() {
        return mListArticleModel;
    }

    public static void setmListArticleModel(ListArticleModel mListArticleModel) {
        MessageManage.mListArticleModel = mListArticleModel;
    }

    public static UpdateMessageStatusModel getmUpdateMessageStatusModel() {
        return mUpdateMessageStatusModel;
    }

    public static void setmUpdateMessageStatusModel(UpdateMessageStatusModel mUpdateMessageStatusModel) {
        MessageManage.mUpdateMessageStatusModel = mUpdateMessageStatusModel;
    }

    public static TerminalUnRegisterModel getmTerminalUnRegisterModel() {
        return mTerminalUnRegisterModel;
    }

    public static void setmTerminalUnRegisterModel(TerminalUnRegisterModel mTerminalUnRegisterModel) {
        MessageManage.mTerminalUnRegisterModel = mTerminalUnRegisterModel;
    }
}
