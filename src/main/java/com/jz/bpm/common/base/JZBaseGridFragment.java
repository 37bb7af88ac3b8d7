/*
 * Sets up the RecyclerView of a JZRecyclerFragment as a vertical grid whose column count comes
 * from the grid_spanCount integer resource, with the width of each item decided by the subclass.
 */
package com.jz.bpm.common.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.component.other.MarginDecoration;

public abstract class JZBaseGridFragment extends JZRecyclerFragment implements JZOnItemClickListener {

    @Override
    protected void customRecyclerView(RecyclerView recyclerView) {
        // A null RecyclerView is left untouched.
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_spanCount));
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Each position's span comes from gridGetSpanSize; e.g. with a span count of 2,
            // returning 2 makes an item fill its row, and returning 1 puts two items side by side.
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
