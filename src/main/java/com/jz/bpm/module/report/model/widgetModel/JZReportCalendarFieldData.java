/*
 * Holds the value of a report date or date-time field, keeping both the loaded value and the
 * edited value so the form can tell whether it changed. initData parses the incoming text into
 * dateTime and olsDateTime and clears both empty flags. updataDate, updataTime and updataCalendar
 * change only dateTime and isEmptyNew. returnViewValue formats the edited value for saving, and
 * isChange compares it with the loaded one.
 */
package com.jz.bpm.module.report.model.widgetModel;

import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.LoggerUtil;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class JZReportCalendarFieldData extends JZBaseViewData {

	public DateTime dateTime = new DateTime();
	public DateTime olsDateTime = new DateTime();

	/**
	 * The Old flag describes the value from initData and the New flag the edited value; both start
	 * true, meaning no value.
	 */
	boolean isEmptyOld = true;
	boolean isEmptyNew = true;

	public JZReportCalendarFieldData(FormTplDataFieldsBean formTplDataFieldsBean, JZDefaultCallbackListener callback) {
		super(formTplDataFieldsBean, callback);
	}

	@Override
	public void onEvent(EventOrder event) {

	}

	@Override
	public void onEventMainThread(EventOrder event) {

	}

	@Override
	public Object returnViewValue() {
		String str = "";
		// 判断为空的情况
		if (isEmptyNew) {

		} else {
			String timeZone = mFieldsBean.getTimeZone();
			// Any of these five time zone settings includes the clock time and gives yyyy-MM-dd
			// HH:mm:ss. Any other setting, or null, saves only yyyy-MM-dd.
			if (timeZone != null && (timeZone.equals("fulltime") || timeZone.equals("hour") || timeZone.equals("halfhour") || timeZone.equals("quarter") || timeZone.equals("hourminute"))) {
				str = dateTime.toString("yyyy-MM-dd HH:mm:ss");
			} else {
				str = dateTime.toString("yyyy-MM-dd");
			}
		}
		return str;
	}

	@Override
	public void initData(Object obj) throws Exception {
		String str = obj.toString();
		if (str != null) {
			try {
				// Flags are cleared before parsing, so they stay cleared even when a fallback
				// format is the one that matches. Formats are tried in order: MM/dd/yyyy HH:mm:ss,
				// then yyyy-MM-dd HH:mm:ss, then yyyy-MM-dd. Text in the last form fails the first
				// two patterns and is parsed by the third. If all three fail, only a stack trace
				// is printed and both times keep their earlier values.
				if (str != null && !str.equals("")) {
					isEmptyOld = false;
					isEmptyNew = false;
					dateTime = DateTime.parse(str, DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss"));
					olsDateTime = DateTime.parse(str, DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss"));
				}
			} catch (Exception e) {
				try {
					dateTime = DateTime.parse(str, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
					olsDateTime = DateTime.parse(str, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
				} catch (Exception e1) {
					try {
						dateTime = DateTime.parse(str, DateTimeFormat.forPattern("yyyy-MM-dd"));
						olsDateTime = DateTime.parse(str, DateTimeFormat.forPattern("yyyy-MM-dd"));
					} catch (Exception e3) {
						e3.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public boolean isChange() {
		// Example: with both flags false and equal instants, isEqual gives true and the negation
		// returns false. A switch from blank to set, or from set to blank, returns true without
		// comparing times.
		boolean isChage = true;
		if (isEmptyNew && isEmptyOld) {
			isChage = false;
		} else if (isEmptyOld && !isEmptyNew) {
			isChage = true;
		} else if (!isEmptyOld && isEmptyNew) {
			isChage = true;
		} else {
			isChage = dateTime.isEqual(olsDateTime);
			if (!isChage) {
				// 打印
				LoggerUtil.v("控件值修改", "新值：" + dateTime.toString() + ",原始值：" + olsDateTime.toString());
			}
			isChage = !isChage;
		}
		return isChage;
	}

	@Override
	public void setEmpty() {
		isEmptyNew = true;
		isEmptyOld = true;
		dateTime = new DateTime();
		olsDateTime = new DateTime();
		// With isEmptyNew now true, returnViewValue yields an empty string, so the stored view
		// value is cleared.
		saveViewData(returnViewValue().toString());
	}

	/*******************************************************************************
	 * 下列方法为处理业务逻辑的方法
	 ******************************************************************************/

	public String getCalenderText() {
		return isEmptyNew ? "" : dateTime.toString("yyyy-MM-dd");
	}

	public String getTimeText() {
		return isEmptyNew ? "" : dateTime.toString("HH:mm:ss");
	}

	public void updataDate(int year, int monthOfYear, int dayOfMonth) {
		isEmptyNew = false;
		// Joda's withDate keeps the time of day and takes a 1-based month, so 12 means December.
		dateTime = dateTime.withDate(year, monthOfYear, dayOfMonth);
	}

	public void updataTime(int hourOfDay, int minuteOfHour, int secondOfMinute) {
		isEmptyNew = false;
		// Milliseconds are reset to zero and the date part is kept.
		dateTime = dateTime.withTime(hourOfDay, minuteOfHour, secondOfMinute, 0);
	}

	/**
	 * method 解析时间控件的值，格式："2015-07-13 06:12:00"；mm/dd/yyyy HH:mm:ss 解析为Date格式
	 * 
	 * @param vauelStr
	 */
	public void updataCalendar(String vauelStr) {
		saveData(vauelStr);
	}

	private void saveData(String vauelStr) {
		try {
			// Null or empty text leaves the edited value and its flag unchanged. Only dateTime is
			// updated, so isChange still compares against the value from initData.
			if (vauelStr != null && !vauelStr.equals("")) {
				isEmptyNew = false;
				dateTime = DateTime.parse(vauelStr, DateTimeFormat.forPattern("MM/dd/yyyy HH:mm:ss"));
			}
		} catch (Exception e) {
			try {
				dateTime = DateTime.parse(vauelStr, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
			} catch (Exception e1) {
				try {
					dateTime = DateTime.parse(vauelStr, DateTimeFormat.forPattern("yyyy-MM-dd"));
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		}
	}

	public int getYear() {
		return dateTime.getYear();
	}

	public int getMonthOfYear() {
		return dateTime.getMonthOfYear();
	}

	public int getDayOfMonth() {
		return dateTime.getDayOfMonth();
	}

	public int getHourOfDay() {
		return dateTime.getHourOfDay();
	}

	public int getMinuteOfHour() {
		return dateTime.getMinuteOfHour();
	}

	public int getSecondOfMinute() {
		return dateTime.getSecondOfMinute();
	}
}
