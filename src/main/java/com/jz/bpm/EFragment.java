/*
 * Subclasses JZRecyclerFragment with empty hooks and a null adapter; its getDate only calls
 * refreshComplete, so a data request ends at once without loading or showing anything.
 */
package com.jz.bpm;

import android.support.v7.widget.RecyclerView;

import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;

public class EFragment extends JZRecyclerFragment{
    @Override
    protected void autoRefreshOnce() {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    protected void update() {

    }

    @Override
    protected void getDate() {
        refreshComplete();
    }

    @Override
    public void newData() {

    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }
}
