/*
 * Builds a pull-to-refresh list screen that subclasses fill by supplying an adapter and a
 * data-loading method. onCreateView inflates the layout, sets up the PtrClassicFrameLayout with a
 * MaterialHeader, attaches the subclass adapter and a LinearLayoutManager to the RecyclerView, and
 * inserts any optional head and bottom views. Pulling down calls getDate(), and the header stays
 * open until refreshComplete() is called; a "GETDATA_ERROR" download result also closes it. Every
 * onResume schedules autoRefreshOnce() 150 ms later. Scroll events go to overridable hooks and to
 * positionChange, and pulling is only enabled while the first item is fully visible.
 */
package com.jz.bpm.component.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseFragment;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.controller.DisplayManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public abstract class JZRecyclerFragment extends JZBaseFragment implements PtrHandler, View.OnTouchListener, JZNetRequestListener {

    public static final String ORDER_INIT_FINISH = "INIT_FINISH";
    public static final String TAG = "JZRecyclerFragment";


    protected RecyclerView.Adapter mAdapter;
    protected PtrClassicFrameLayout mPtrFrameLayout;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    /**
     * Read only once, in onCreateView, so a subclass must set it before the view is created for it
     * to take effect.
     */
    protected int orientation = LinearLayoutManager.VERTICAL;
    /**
     * Called from onRefreshBegin each time a pull refresh starts; the work it starts should end in
     * refreshComplete(), or the header stays open because setKeepHeaderWhenRefresh(true) is set.
     */
    protected abstract void getDate();
    /**
     * Called once per onCreateView; the result is kept in mAdapter and set on the RecyclerView.
     */
    public abstract RecyclerView.Adapter getAdapter();
    /**
     * Run 150 ms after every onResume through postDelayed(), not only on first display.
     */
    protected abstract void autoRefreshOnce();


    /**
     * Called after every scroll with the LinearLayoutManager's fully visible range; either value
     * is RecyclerView.NO_POSITION (-1) when no item is fully visible.
     */
    public abstract void positionChange(int firstCompletelyVisibleItemPosition,int lastCompletelyVisibleItemPosition);

    @Override
    public String getTAG() {
        return null;
    }

    @Override
    protected void changeUIMode(int tpye) {

    }
    @Override
    protected void setLocation() {

    }
    @Override
    protected void changeNightMode(boolean isNight) {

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
    public void onEvent(EventOrder event) {
        super.onEvent(event);
    }

    public void onEventMainThread(EventOrder eventOrder) {
        super.onEventMainThread(eventOrder);
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        // Only this request name closes the header here, so successful loads must call
        // refreshComplete() themselves; reqsName must not be null, since equals is called on it.
        if (reqsName.equals("GETDATA_ERROR")) {
            refreshComplete();
        }

    }

    public void refreshComplete() {
        // The frame exists only after onCreateView, so calls made earlier do nothing.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    protected RecyclerView.ItemDecoration setItemDecoration() {
        return null;
    }

    /**
     * Hook consulted in onCreateView; returning null keeps a DefaultItemAnimator.
     */
    public RecyclerView.ItemAnimator setItemAnimator(){
        return null;
    }


    /**
     * Hook; a non-null view is added to the head_bg LinearLayout of the inflated layout.
     */
    protected View addHeadView() {
        return null;
    }

    /**
     * Hook; a non-null view is added to the bottom_bg LinearLayout.
     */
    protected View addBottomView() {
        return null;
    }

    /**
     * Forwarded from the RecyclerView scroll listener with the same arguments.
     */
    public void callOnScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * Forwarded on each scroll before the refresh toggle and positionChange run.
     */
    public void callOnScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    public void callOnTouch(View v, MotionEvent event) {

    }

    /**
     * Called as the last setup step of onCreateView, so changes here override the defaults set
     * above.
     */
    protected void customRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * Called just before customRecyclerView, after all pull-to-refresh defaults, so settings made
     * here win.
     */
    protected void customPtrClassicFrameLayout(PtrClassicFrameLayout ptrClassicFrameLayout) {

    }

    @Override
    protected void update() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_recycler, container, false);

        mPtrFrameLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.ptr_frame);
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        // 下拉刷新的布局
        mPtrFrameLayout.setResistance(1.5f); // 阻尼系数
        // The header must be pulled to 1.4 times its own height before releasing starts a refresh.
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.4f);
        // Both close durations are in milliseconds.
        mPtrFrameLayout.setDurationToClose(300);
        mPtrFrameLayout.setDurationToCloseHeader(800);
        // False means the refresh starts when the finger is released past the threshold, not as
        // soon as the threshold is reached.
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);

        MaterialHeader header = new MaterialHeader(getActivity());
        // The color array from resources becomes the spinner's color cycle.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Adds 15 dp above and 10 dp below the spinner, converted to pixels.
        header.setPadding(0, DisplayManager.dp2px(15), 0, DisplayManager.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);

        mPtrFrameLayout.setHeaderView(header);
        // Registering the header as a UI handler is what feeds it pull progress and refresh state
        // changes.
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setOnTouchListener(this);



        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // A non-null subclass animator replaces the default one.
        if(setItemAnimator() != null){
            mRecyclerView.setItemAnimator(setItemAnimator());
        }else {
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }


        // The false argument keeps items in normal, not reversed, order.
        mLayoutManager = new LinearLayoutManager(getActivity(), orientation, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                callOnScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                callOnScrolled(recyclerView, dx, dy);
                int firstCompletelyVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Example: once item 3 is the first fully visible item, pulling is disabled; back
                // at the top, the value is 0 and it is enabled again. When the flag is false, this
                // code leaves the frame's state alone, so setmPtrFrameLayoutEnable(false) holds.
                if (PtrFrameLayoutEnable) {
                    mPtrFrameLayout.setEnabled(firstCompletelyVisibleItemPosition == 0);
                }
                int lastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                positionChange(firstCompletelyVisibleItemPosition,lastCompletelyVisibleItemPosition);
            }
        });
        // Kept for setPageNull, which shows or hides this image.
        NullPage = (ImageView) mView.findViewById(R.id.image_null_page);

        View headView = addHeadView();
        if (headView != null) {

            LinearLayout headBg = (LinearLayout) mView.findViewById(R.id.head_bg);
            headBg.addView(headView);
        }


        View botView = addBottomView();
        if (botView != null) {

            LinearLayout botBg = (LinearLayout) mView.findViewById(R.id.bottom_bg);
            botBg.addView(botView);
        }

        customPtrClassicFrameLayout(mPtrFrameLayout);
        customRecyclerView(mRecyclerView);


        return mView;
    }

    /**
     * Posted on the frame so it runs on the UI thread after 150 ms; skipped if the view has not
     * been created.
     */
    protected void postDelayed() {

        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoRefreshOnce();
                }
            }, 150);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        postDelayed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        getDate();
    }

    /**
     * Gates the scroll listener's automatic enable and disable of the pull frame.
     */
    private boolean PtrFrameLayoutEnable = true;

    /**
     * Must be called after onCreateView, because mPtrFrameLayout is dereferenced without a null
     * check.
     */
    public void setmPtrFrameLayoutEnable(boolean enable) {
        PtrFrameLayoutEnable = enable;
        mPtrFrameLayout.setEnabled(enable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float mPosY = event.getRawY();
        float mPosX = event.getX();

        return true;
    }

    protected ImageView NullPage;
    /**
     * Does nothing until both views exist; true shows the empty-page image, false sets it to GONE
     * so it takes no layout space.
     */
    protected void setPageNull(boolean open){
        if(mRecyclerView!=null&&NullPage!=null){
            if(open){
                NullPage.setVisibility(View.VISIBLE);
            }else{
                NullPage.setVisibility(View.GONE);
            }
        }
    }

}
