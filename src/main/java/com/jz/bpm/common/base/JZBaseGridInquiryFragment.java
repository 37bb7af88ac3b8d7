/*
 * Gives the RecyclerView of the generic JZListInquiryFragment the same vertical grid setup as
 * JZBaseGridFragment: the column count from the grid_spanCount resource, a MarginDecoration, and
 * spans per position from the subclass.
 */
package com.jz.bpm.common.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jz.bpm.R;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.component.other.MarginDecoration;

public abstract class JZBaseGridInquiryFragment<M> extends JZListInquiryFragment<M> {

    @Override
    protected void customRecyclerView(RecyclerView recyclerView) {
        if(recyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_spanCount));
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // GridLayoutManager accepts spans from 1 up to the span count; e.g. with 3 columns,
            // returning 3 gives a full-width item and returning 1 gives a single cell.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return gridGetSpanSize(position);
                }
            });
            recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        }
    }

    protected abstract int gridGetSpanSize(int position);

}
