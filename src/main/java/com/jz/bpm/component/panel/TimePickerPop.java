/*
 * Popup with a time picker that shows hours, minutes and seconds for one view, identified by
 * View_ID. Back just closes the popup. Commit packs the picked time into JSON, posts it as a
 * SET_TIME order on the shared view event bus, then closes.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.util.EventBusUtil;

import external.TimePickerWithSeconds.com.ikovac.timepickerwithseconds.view.TimePicker;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePickerPop extends JZBasePanel implements OnClickListener {
	public final String TAG = "TimePickerPop";
	public String View_ID;
	public final String TYPE = "VIEW";
	Button backBtn;
	Button commitBtn;
	TimePicker timePicker;

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			close();
		}
		// The hour, minute and seconds go into a JSON object. If a JSONException occurs, later
		// keys are left out but the order is still posted.
		if (v == commitBtn) {
			JSONObject object = new JSONObject();
			int Hour = timePicker.getCurrentHour();
			int Minute = timePicker.getCurrentMinute();
			int Seconds = timePicker.getCurrentSeconds();
			try {
				object.put("Hour", Hour);
				object.put("Minute", Minute);
				object.put("Seconds", Seconds);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			EventOrder order = new EventOrder(TAG, TYPE, "SET_TIME", object, View_ID);
			// Posted on GlobalVariable.ViewEventBus with receiver TYPE and View_ID, so the
			// receiving view can match its id. The popup then closes.
			EventBusUtil.post(GlobalVariable.ViewEventBus, order);
			close();
		}
	}

	public TimePickerPop(Context mContext, String View_ID) {
		super(mContext);
		this.View_ID = View_ID;
	}

	@Override
	public void onEvent(EventOrder eventOrder) {
	}

	@Override
	public void onEventMainThread(EventOrder eventOrder) {
	}

	@Override
	protected void setPopupView(View popupView) {
		backBtn = (Button) popupView.findViewById(R.id.back_Btn);
		backBtn.setOnClickListener(this);
		
		commitBtn = (Button) popupView.findViewById(R.id.commit_Btn);
		commitBtn.setOnClickListener(this);
		
		timePicker = (TimePicker) popupView.findViewById(R.id.timePicker);
		// Uses the 24-hour display.
		timePicker.setIs24HourView(true);
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.panel_item_view_time_picker, null);
	}

	@Override
	protected void init() {
	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return null;
	}
}
