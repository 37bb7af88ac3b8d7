/*
 * Pop-up date chooser that lets the user pick a day on either a CalendarView or a DatePicker and
 * posts the chosen date to the view event bus, tagged with View_ID. setPopupView wires the widgets
 * and calls changeView, which decides which one is visible, and setDate preloads both widgets.
 * commitData reads from whichever widget is showing, posts the date and closes. The year, month
 * and day fields hold the last CalendarView choice, with a 1-based month.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarViewPop extends JZBasePanel implements View.OnClickListener,CalendarView.OnDateChangeListener{
	
	public final String TAG = "CalendarViewPop";
	
	public final String TYPE = "VIEW";
	
	CalendarView calendarView;
	
	DatePicker datePicker;
	
	Button backBtn;
	
	public String View_ID;
	
	Button commitBtn;
	
	int Calendar_Year = 1970;
	
	int Calendar_Month = 1;
	
	int Calendar_Day = 1;
	
	/**
	 * True means commitData reads the DatePicker. It starts true and changeView flips it, so after
	 * setup it is false and the CalendarView shows.
	 */
	boolean show;
	
	public CalendarViewPop(Context context,String view_ID) {
		super(context);
		show = true;
		View_ID = view_ID;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.panel_item_view_calendar, null);
	}

	@Override
	protected void setPopupView(View view) {
		calendarView = (CalendarView) view.findViewById(R.id.calendarView);
		calendarView.setOnDateChangeListener(this);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		backBtn = (Button) view.findViewById(R.id.back_Btn);
		backBtn.setOnClickListener(this);
		
		commitBtn = (Button) view.findViewById(R.id.commit_Btn);
		commitBtn.setOnClickListener(this);
		changeView();
	}

	@Override
	protected void init() {
	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		if(backBtn == v)
		{
			close();
		}
		if(commitBtn == v)
		{
			commitData();
		}
	}
	
	public void commitData()
	{
		JSONObject json = new JSONObject();
		try {
			// DatePicker months are 0-based, so one is added; the other branch uses the stored
			// fields, which are already 1-based.
			if(show)
			{
				json.put("Day", datePicker.getDayOfMonth());
				json.put("Month", datePicker.getMonth() + 1);
				json.put("Year", datePicker.getYear());
			}
			else
			{
				json.put("Day", Calendar_Day);
				json.put("Month", Calendar_Month);
				json.put("Year", Calendar_Year);
			}
			
			EventBusUtil.post(GlobalVariable.ViewEventBus, new EventOrder("CalendarViewPop", "VIEW", "SET_DATE", json, View_ID));
			close();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEvent(EventOrder event) {
		
	}

	@Override
	public void onEventMainThread(EventOrder event) {
		
	}
	
	/**
	 * Each call swaps which widget is visible and toggles show to match; the hidden one is
	 * INVISIBLE, not GONE, so it still takes its layout space.
	 */
	public void changeView()
	{
		if(show)
		{
			show = false;
			calendarView.setVisibility(View.VISIBLE);
			datePicker.setVisibility(View.INVISIBLE);
		}
		else
		{
			show = true;
			datePicker.setVisibility(View.VISIBLE);
			calendarView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setDate(JSONObject json) throws JSONException {
		// 验证
		int Day = json.getInt("Day");
		int Month = json.getInt("Month");
		int Year = json.getInt("Year");

		// If any part fails its check, the stored date keeps its last value (starting from the
		// 1970, 1, 1 defaults), and both widgets are still set to it.
		if (StringUtil.isRightDayByCalendar(Day)
				&& StringUtil.isRightMonthByCalendar(Month)
				&& StringUtil.isRightYearByCalendar(Year)) {
			Calendar_Year = Year;
			Calendar_Month = Month;
			Calendar_Day = Day;
		}
		// Both widgets take a 0-based month, so Month 3 becomes index 2. They must already exist,
		// so setPopupView has to run before setDate.
		datePicker.updateDate(Calendar_Year, Calendar_Month - 1, Calendar_Day);
		
		Calendar cald = Calendar.getInstance();;
		cald.set(Calendar_Year,Calendar_Month - 1,Calendar_Day);
		long datetime = cald.getTimeInMillis();
		calendarView.setDate(datetime);
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month,int dayOfMonth) {
		Calendar_Year = year;
		// CalendarView months are 0-based, the stored month is 1-based
		Calendar_Month = month + 1;
		Calendar_Day = dayOfMonth;
	}

}
