package com.jz.bpm.common.base.JZInterface;

import android.view.View;

/**
 * Item click of RecyclerView adapters.
 */
public interface JZOnItemClickListener {

	void onItemClick(View view, int position);
}
