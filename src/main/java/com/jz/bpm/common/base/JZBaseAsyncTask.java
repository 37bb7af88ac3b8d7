/*
 * Fixes AsyncTask's parameter, progress and result types to EventOrder and makes subclasses
 * implement all four callbacks, including onPreExecute and onProgressUpdate, which AsyncTask
 * itself leaves optional.
 */
package com.jz.bpm.common.base;

import android.os.AsyncTask;

import com.jz.bpm.common.entity.order.EventOrder;

public abstract class JZBaseAsyncTask extends AsyncTask<EventOrder, EventOrder, EventOrder> {
	

	@Override
	protected abstract EventOrder doInBackground(EventOrder... params);
	
	@Override
	protected abstract void onPostExecute(EventOrder result);
	
	@Override
	protected abstract void onPreExecute();
	
	@Override
	protected abstract void onProgressUpdate(EventOrder... values);
	
	
}
