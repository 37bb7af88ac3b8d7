/*
 * Shows the profile tab with the user's name, organisation unit and position, and badges for
 * reminders, to-dos and unread notices, with rows leading to position switching, reminders, to-do,
 * notices and settings. Each onResume asks MessageManage to refetch all three data sets, then
 * shows the counts already held. As each request finishes, onDownLoadComplete refreshes only the
 * matching badge by request name. The fragment joins MessageManage's listeners in newData and
 * leaves in onDestroy. It joins UserManager's listeners when the view is created and leaves when
 * the view is destroyed.
 */
package com.jz.bpm.module.menu.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.activity.WorkActivity;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.menu.controller.activity.ChangPositionActivity;
import com.jz.bpm.module.menu.controller.activity.RemindActivity;
import com.jz.bpm.module.menu.controller.activity.SettingActivity;
import com.jz.bpm.module.menu.medol.ListArticleModel;
import com.jz.bpm.util.LoggerUtil;

import java.util.ArrayList;

public class MyFragment extends JZBaseFragment implements View.OnClickListener, JZNetRequestListener {
    public final static String TAG = "MyFragment";
    View headerView;
    RelativeLayout remindBg;
    RelativeLayout todoBg;
    RelativeLayout noticeBg;
    RelativeLayout setBg;
    TextView userName;
    TextView position;

    TextView numNotice;
    TextView numTodo;
    TextView numRemind;

    @Override
    public String getTAG() {
        return null;
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void newData() {
        MessageManage.addListener(this);
    }

    /**
     * getDefault is called before the static UserManager getters are read. Everything sits in one
     * try, so a missing user or position bean logs the error and also skips the three badge
     * refreshes that follow.
     */
    @Override
    protected void update() {
        try {
            UserManager.getDefault(getActivity());
            userName.setText(UserManager.getUserBean().getName());
            position.setText(UserManager.getPositionInfoBean().getOUName() + " - " + UserManager.getPositionInfoBean().getPositionName());
            updataNumRemind();
            updataUnmTodo();
            updataNotice();

        } catch (Exception e) {
            LoggerUtil.e(e.toString());
        }

    }

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    public ArrayList<String> setBarMenuTpye() {
        return null;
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

    /**
     * Inflates the layout, wires every navigation row to onClick, and finds the name, position and
     * badge views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my, container, false);
        headerView = mView.findViewById(R.id.header);
        headerView.setOnClickListener(this);
        remindBg = (RelativeLayout) mView.findViewById(R.id.remind_bg);
        remindBg.setOnClickListener(this);
        todoBg = (RelativeLayout) mView.findViewById(R.id.todo_bg);
        todoBg.setOnClickListener(this);
        noticeBg = (RelativeLayout) mView.findViewById(R.id.notice_bg);
        noticeBg.setOnClickListener(this);
        setBg = (RelativeLayout) mView.findViewById(R.id.set_bg);
        setBg.setOnClickListener(this);
        userName = (TextView) mView.findViewById(R.id.userName);
        position = (TextView) mView.findViewById(R.id.position);

        numNotice = (TextView) mView.findViewById(R.id.num_notice);
        numTodo = (TextView) mView.findViewById(R.id.num_todo);
        numRemind = (TextView) mView.findViewById(R.id.num_remind);

        // All badges start hidden and appear only once a non-zero count arrives.
        numNotice.setVisibility(TextView.GONE);
        numTodo.setVisibility(TextView.GONE);
        numRemind.setVisibility(TextView.GONE);

        JZIconTextView text = (JZIconTextView) headerView.findViewById(R.id.icon_text);

        // The header label is followed by the glyph that getTextCode returns for the
        // icon-angle-right name, and the size comes from the global text-size integer resource.
        text.setText("切换岗位 "+text.getTextCode("icon-angle-right"));
        text.setTextSize(getActivity().getResources().getInteger(R.integer.JZ_Global_Text_Size));
        text.setPadding(0,0,0,20);
        UserManager.addListener(this);

        return mView;
    }

    /**
     * Starts the message, to-do and article requests, then calls update immediately with whatever
     * counts are already held. The fresh values arrive later through onDownLoadComplete.
     */
    @Override
    public void onResume() {
        super.onResume();
        MessageManage.getDefault(getActivity()).getMessageData();
        MessageManage.getDefault(getActivity()).getTodoListData();
        MessageManage.getDefault(getActivity()).getArticleData();
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        UserManager.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MessageManage.removeListener(this);
        super.onDestroy();
    }

    /**
     * Views are matched by identity. To-do and notices both open WorkActivity with request code 1
     * and differ only in the TYPE extra. The other rows use plain startActivity.
     */
    @Override
    public void onClick(View v) {
        if (v == headerView) {
            Intent intent = new Intent(getActivity(), ChangPositionActivity.class);
            startActivity(intent);
        } else if (v == remindBg) {
            Intent intent = new Intent(getActivity(), RemindActivity.class);
            startActivity(intent);
        } else if (v == todoBg) {
            Intent intent = new Intent();
            intent.putExtra("TYPE", "TODO");
            intent.setClass(getActivity(), WorkActivity.class);
            startActivityForResult(intent, 1);
        } else if (v == noticeBg) {
            Intent intent = new Intent();
            intent.putExtra("TYPE", "NOTICE");
            intent.setClass(getActivity(), WorkActivity.class);
            startActivityForResult(intent, 1);
        } else if (v == setBg) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Request names are compared as plain strings, and each matching name refreshes only its own
     * badge. Unrecognised names are ignored.
     */
    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        if (reqsName.equals("GetMyMessageModel")) {
            updataNumRemind();
        } else if (reqsName.equals("TodoListModel")) {
            updataUnmTodo();
        } else if (reqsName.equals(ListArticleModel.class.getSimpleName())) {
            updataNotice();
        }
    }

    /**
     * The same show-or-hide rule applies to all three badges: a count of 0 hides the badge, and
     * any other count is shown as its decimal text.
     */
    private void updataNumRemind() {
        int remind = MessageManage.getRemindDataList().size();
        if (remind == 0) {
            numRemind.setVisibility(TextView.GONE);

        } else {
            numRemind.setVisibility(TextView.VISIBLE);
            numRemind.setText("" + remind);
        }
    }

    private void updataUnmTodo() {
        int todoI = MessageManage.getTodoSize();
        if (todoI == 0) {
            numTodo.setVisibility(TextView.GONE);
        } else {
            numTodo.setVisibility(TextView.VISIBLE);
            numTodo.setText("" + todoI);
        }
    }

    private void updataNotice() {
        int i = MessageManage.getArticleUnReadSize();
        if (i == 0) {
            numNotice.setVisibility(TextView.GONE);
        } else {
            numNotice.setText("" + i);
            numNotice.setVisibility(TextView.VISIBLE);
        }
    }
}
