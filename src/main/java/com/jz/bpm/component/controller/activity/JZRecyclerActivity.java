/*
 * Base activity for screens that show a pull-to-refresh list: subclasses supply the model, adapter
 * and loading logic, and this class builds the layout and passes scroll, touch and refresh events
 * to overridable hooks. onCreateData stores the model from getModle. onCreate configures the pull
 * frame and RecyclerView, then calls the custom... hooks so subclasses can change those defaults,
 * and posts autoRefreshOnce to run 100 ms later. A completed pull calls getData, and the subclass
 * closes the header with refreshComplete, which also runs on a GETDATA_ERROR notification.
 */
package com.jz.bpm.component.controller.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.base.JZBaseToolbarActivity;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.component.view.GlobalEditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * RecyclerView基类
 */
public abstract class JZRecyclerActivity extends JZBaseToolbarActivity implements PtrHandler,JZNetRequestListener {

    public static final String TAG = "JZRecyclerActivity";
    public static final String ORDER_INIT_FINISH = "INIT_FINISH";
    protected RecyclerView recyclerView;
    protected ImageView NullPage;
    /**
     * Not assigned in this class; the scroll-position logic in onCreate runs only after a subclass
     * sets it.
     */
    protected LinearLayoutManager mLayoutManager;
    protected PtrClassicFrameLayout mPtrFrameLayout;
    protected RecyclerView.Adapter mAdapter;
    /**
     * Null until onCreateData stores the result of getModle.
     */
    protected JZBaseModel mBaseModel;

    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * modle 处理数据
     */
    public abstract JZBaseModel getModle();

    /**
     * 第一次自动执行一次下拉刷新
     */
    protected abstract void autoRefreshOnce();

    /**
     * 获取recyclerView项目的适配器
     */
    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Called from the scroll listener with the first and last completely visible adapter
     * positions, which are -1 when no item is fully visible.
     */
    public abstract void positionChange(int firstVisibleItemPosition, int lastVisibleItemPosition);

    public abstract void update();


    public void onDownLoadComplete(String reqsName, EventOrder order) {
        // Only the error notice is handled here; an override that skips super leaves the header
        // spinning after a failed load.
        if (reqsName.equals("GETDATA_ERROR")) {
            refreshComplete();
        }
    }



    /**
     * Called after the default setup in onCreate, so anything set in these hooks replaces those
     * defaults.
     */
    protected void customRecyclerView(RecyclerView recyclerView) {}

    protected void customPtrClassicFrameLayout(PtrClassicFrameLayout mPtrFrameLayout) {}

    protected void customBG(View bg){}

    /**
     * Returning null keeps the DefaultItemAnimator chosen in onCreate.
     */
    public RecyclerView.ItemAnimator setItemAnimator(){
        return null;
    };

    public void callOnScrollStateChanged(RecyclerView recyclerView, int newState){

    };

    public void callOnScrolled(RecyclerView recyclerView, int dx, int dy){

    };

    public void callOnTouch(View v, MotionEvent event){

    };

    /**
     * 添加头部VIEW
     */
    public View addHeadView() {
        return null;
    }

    /**
     * 添加底部VIEW
     */
    public View addBottomView() {
        return null;
    }

    @Override
    public void onCreateData() throws Exception {
        super.onCreateData();
        mBaseModel = getModle();
    }

    /**
     * 标记位置
     */
    private int orientation = Integer.MIN_VALUE;
    /**
     * When false, the scroll listener stops toggling the pull frame, so it keeps the state
     * setmPtrFrameLayoutEnable gave it.
     */
    private boolean PtrFrameLayoutEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        customBG(findViewById(R.id.bg));
        NullPage = (ImageView) findViewById(R.id.nullPage);

        // 下拉刷新部门
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        // The pull offset is the finger distance divided by 1.7, and it must reach 1.2 times the
        // header height for a release to start a refresh.
        mPtrFrameLayout.setResistance(1.7f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(600);
        // Refresh starts on release rather than as soon as the threshold is crossed, and the
        // header is not held open while refreshing.
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(false);
        // Posted with a delay so the first automatic refresh runs after onCreate has built the
        // header and list below.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefreshOnce();
            }
        }, 100);

        // The header both draws the pull indicator and, as a UI handler, follows the pull
        // progress.
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DisplayManager.dp2px(15f), 0, DisplayManager.dp2px(10f));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);

        // RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setAdapter(getAdapter());
        // setItemAnimator is called once to test for null and again to apply the result.
        if (setItemAnimator()!=null) {
            recyclerView.setItemAnimator(setItemAnimator());
        }else {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                callOnScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                callOnScrolled(recyclerView,dx,dy);

                // The frame is enabled only while item 0 is fully visible. For example, with item
                // 3 at the top, pulling down scrolls the list instead of refreshing. Exceptions
                // from the hooks are printed, not thrown.
                if (mLayoutManager != null) {
                    try {
                        int FirstCompletelyVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                        // 仅当列表位于顶部时允许下拉刷新
                        if (PtrFrameLayoutEnable)
                            mPtrFrameLayout.setEnabled(FirstCompletelyVisibleItemPosition==0);
                        int LastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        positionChange(FirstCompletelyVisibleItemPosition, LastCompletelyVisibleItemPosition);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                callOnTouch(v,event);

                // Returning false leaves the event unconsumed, so the RecyclerView still handles
                // scrolling.
                return false;
            }
        });
        customRecyclerView(recyclerView);


        customPtrClassicFrameLayout(mPtrFrameLayout);


        // 添加头部Banner
        View view = addHeadView();
        // A header or footer is added only when the subclass returns a view for it.
        if (view != null) {
            LinearLayout head_bg = (LinearLayout) findViewById(R.id.head_bg);
            head_bg.addView(view);
        }
        // 添加地步添加按钮等
        view = addBottomView();
        if (view != null) {
            LinearLayout bottom_bg = (LinearLayout) findViewById(R.id.bottom_bg);
            bottom_bg.addView(view);
        }

        // If the shared edit text fails to set up, the error is printed and the screen still
        // opens.
        try {
            GlobalEditText.newInstance(this,findViewById(R.id.global_edittext));
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onEvent(EventOrder event) {
        super.onEvent(event);
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The frame stays in its refreshing state until the subclass calls refreshComplete.
        getData();
    }

    /**
     * Stores the flag for the scroll listener and applies it at once; mPtrFrameLayout exists only
     * after onCreate.
     */
    public void setmPtrFrameLayoutEnable(boolean mPtrFrameLayoutEnable) {
        PtrFrameLayoutEnable = mPtrFrameLayoutEnable;
        mPtrFrameLayout.setEnabled(mPtrFrameLayoutEnable);
    }

    protected void refreshComplete() {
        // Does nothing before onCreate has found the frame.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    protected void setPageNull(boolean show) {
        // Does nothing before onCreate has found both views; hiding uses GONE, so the placeholder
        // takes no space.
        if (recyclerView != null && NullPage != null) {
            if (show) {
                NullPage.setVisibility(View.VISIBLE);
            } else {
                NullPage.setVisibility(View.GONE);
            }
        }
    }


}
