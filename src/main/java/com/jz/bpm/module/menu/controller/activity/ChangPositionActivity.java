/*
 * Screen for switching the user's position. It lists the positions held in
 * UserManager.positionInfoBean, and a tap sends the chosen UserPositionsBean to
 * ChangePositionModel. The activity registers itself as the model's network listener. When the
 * GETDATA_FINISH result arrives, it re-initializes UserManager and closes. The adapter is built
 * from the same list that the click handler indexes, so row positions match list indices.
 */
package com.jz.bpm.module.menu.controller.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseStableIdAdapter;
import com.jz.bpm.common.base.JZBaseToolbarActivity;
import com.jz.bpm.common.entity.UserPositionsBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.model.http.ChangePositionModel;

import java.util.ArrayList;

/**
 * 切换岗位
 */

public class ChangPositionActivity extends  JZBaseToolbarActivity  implements AdapterView.OnItemClickListener, JZNetRequestListener {
    public final String TAG = "SlidingMenuChangPosition";
    ArrayList<UserPositionsBean> dataList ;
    ListView listView ;
    SlidingMenuChangPositionJZBaseStableIdAdapter adapter;
    ChangePositionModel mModel;

    @Override
    public void onEvent(EventOrder eventOrder) {
        super.onEvent(eventOrder);
    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {
        super.onEventMainThread(eventOrder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_position);
        // positionInfoBean must already be loaded; if it is null this line throws before the
        // layout is wired up.
        dataList = UserManager.positionInfoBean.getUserPositions();
        adapter = new SlidingMenuChangPositionJZBaseStableIdAdapter(this,dataList);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mModel = new ChangePositionModel(this);
        // Registering this activity as the listener routes the finished request back to
        // onDownLoadComplete.
        mModel.setmJzNetRequestListener(this);
    }
    @Override
    public String setTitle() {
        return getResources().getString(R.string.ActionBarName_change_position);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position indexes dataList directly, so the list must not change between
        // display and tap.
        if (mModel!=null){
            UserPositionsBean bean =dataList.get(i);
            mModel.getData(bean);
        }
    }


    class  SlidingMenuChangPositionJZBaseStableIdAdapter extends JZBaseStableIdAdapter{

        public SlidingMenuChangPositionJZBaseStableIdAdapter(Context context, ArrayList datalist) {
            super(context, datalist);
        }

        @Override
        protected JZCellHolder createCellHolder(View view) {
            SlidingMenuChangPositionHolder mViewHolder = new SlidingMenuChangPositionHolder();
            mViewHolder.textView = (TextView) view.findViewById(R.id.textView);
            return mViewHolder;
        }

        @Override
        protected View bindData(int i, View view, ViewGroup viewGroup, JZCellHolder jzCellHolder) {
            // With a null list the row is left unfilled; otherwise each row shows the position's
            // name.
            if (dataList!= null){
                SlidingMenuChangPositionHolder holder = (SlidingMenuChangPositionHolder) jzCellHolder;
                UserPositionsBean userPositionsBean = (UserPositionsBean) dataList.get(i);
                holder.textView.setText(userPositionsBean.getPositionName());
            }
            return null;
        }

        @Override
        public View createCellView() {
            return mInflater.inflate(R.layout.component_view_text,null);
        }

        public class SlidingMenuChangPositionHolder extends JZCellHolder{
            TextView textView;
        }
    }

    @Override
    public void onDownLoadComplete(String requestName, EventOrder eventOrder) {
        // Only the GETDATA_FINISH result acts, and any other request name is ignored. UserManager
        // is re-initialized first, and then the activity closes.
        if (requestName.equals("GETDATA_FINISH")){
            UserManager.getDefault(this).init();
            finish();
        }
    }
}
