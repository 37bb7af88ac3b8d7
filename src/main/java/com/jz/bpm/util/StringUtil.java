/*
 * String helpers for login input checks, splitting and joining with delimiters, trimming
 * characters, literal replacement, and turning a month/day/year string into a JSONObject. The
 * input checks and NetUtil's connectivity checks report problems through showToast, and
 * getFileType builds on the regex split in analysisStringData. delayInput hands text to a listener
 * after a delay through an Android Handler. Nothing is shared between calls.
 */
package com.jz.bpm.util;

import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.jz.bpm.R;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串处理工具类
 * 
 * @use 文本框输入字符串的处理<br>
 * 
 */
public class StringUtil {

	/**
	 * 验证用户名是否输入~
	 * 
	 * @param EditText
	 *            userNameEditText 文本输入框组件对象，必选参数
	 * @param Context
	 *            context 组件上下文 ，必选参数
	 */
	public static boolean userNameInput(EditText userNameEditText,Context context) {
		boolean mJudgeResult = false;
		String userNameString = userNameEditText.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as missing and shows the
		// toast.
		if (userNameString == null || userNameString.equals("")) {
			showToast(context,context.getResources()
						.getText(R.string.judge_edtitext_input_username_input_null)
						.toString());
		} else {
			mJudgeResult = true;
		}
		return mJudgeResult;
	}

	/**
	 * 验证密码是否输入
	 * 
	 * @param EditText
	 *            userPasswordEditText 文本输入框组件对象，必选参数
	 * @param Context
	 *            context 组件上下文 ，必选参数
	 */
	public static boolean passwordInput(EditText userPasswordEditText,
			Context context) {
		boolean mJudgeResult = false;
		String userPasswordString = userPasswordEditText.getText().toString()
				.trim();
		// Trimmed as in userNameInput, so a password of only spaces is rejected.
		if (userPasswordString == null || userPasswordString.equals("")) {
			showToast(context,context.getResources()
						.getText(R.string.judge_edtitext_input_password_input_null)
						.toString());
		} else {
			mJudgeResult = true;
		}
		return mJudgeResult;
	}

	/**
	 * 验证字符串是否为空<br>
	 * 
	 * @param String
	 *            mInPutString 字符串，必选参数
	 * @param Context
	 *            context 组件上下文 ，可选参数
	 * @return boolean 布尔型，true为字符串为空，false无数据
	 */
	public static boolean isNullByInputString(String mInPutString,
			Context context) {
		boolean mJudgeResult = false;
		// There is no trimming here, so " " is not empty, unlike in the two input checks above.
		if (mInPutString == null || mInPutString.equals("")) {
			mJudgeResult = true;
		}
		return mJudgeResult;
	}
	/**
	 * 打印输出系统时间
	 */
	public static void showTime() {
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");// 设置日期格式

		// new Date()为获取当前系统时间
		System.out.println(" [log] Time now : " + df.format(new Date()));
	}
	
	
	/**
	 * 日历数据转换方法
	 * 
	 * @param String
	 *            data 字符串日历（月/日/年），必选参数
	 * @return JSONObject 包含Day、Month、Year的JSONObject，格式不符时返回null
	 */
	public static JSONObject getCalendarData(String data) {
		JSONObject returnObject = null;
		// The expected order is month/day/year: "3/15/2020" gives Day 15, Month 3, Year 2020. A
		// non-numeric part gives null, while a null data throws.
		String[] Data = data.split("/");
		// 根据参数返回正确的日历数据JSONOBject
		if (Data.length == 3) {
			try {
				int Day = Integer.valueOf(Data[1]);
				int Month = Integer.valueOf(Data[0]);
				int Year = Integer.valueOf(Data[2]);
				// JSONObject返回
				returnObject = new JSONObject();
				returnObject.put("Day", Day);
				returnObject.put("Month", Month);
				returnObject.put("Year", Year);
			} catch (NumberFormatException e) {
				returnObject = null;
			} catch (JSONException e) {
				e.printStackTrace();
				returnObject = null;
			}
		}
		// Null also comes back when the part count is not three: "3/15" has two parts, and split
		// drops trailing empties, so "3/15/" has two as well.
		return returnObject;

	}

	/**
	 * 验证输入天数是否合法
	 * 
	 * @param int demand 验证数字，必选参数
	 * @return boolean 验证结果，true为合法
	 */
	public static boolean isRightDayByCalendar(int demand) {
		// The bounds are inclusive and are not tied to a month. The result is printed as well as
		// returned.
		System.out.println(demand <= 31 && demand >= 1);
		return demand <= 31 && demand >= 1;

	}

	/**
	 * 验证输入月份是否合法
	 * 
	 * @param int demand 验证数字，必选参数
	 * @return boolean 验证结果，true为合法
	 */
	public static boolean isRightMonthByCalendar(int demand) {
		System.out.println(demand >= 1 && demand <= 12);
		return demand >= 1 && demand <= 12;
	}

	/**
	 * 验证输入是否为合适年份
	 * 
	 * @param int demand 验证数字，必选参数
	 * @return boolean 验证结果，true为合法
	 */
	public static boolean isRightYearByCalendar(int demand) {
		System.out.println(demand >= 1900 && demand <= 2100);
		// Inclusive, so both 1900 and 2100 pass.
		return demand >= 1900 && demand <= 2100;

	}

	/**
	 * 按照分隔符 "|" 分隔字符串
	 * 
	 * @param String
	 *            data 待分隔字符串，必选参数
	 * @return String[] 字符串数组
	 */
	public static String[] analysisStringData(String Data) {
		String[] returnString = null;
		try {
			if (Data != null) {
				// The pipe is escaped because split takes a regex. "a||b" gives [a, , b], but
				// trailing empties are dropped, so "a|" gives [a]. A null input gives null.
				returnString = Data.split("\\|");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnString;
	}

	/**
	 * 按照指定分隔符分隔字符串
	 * 
	 * @param String
	 *            data 待分隔字符串，必选参数
	 * @Param String splitKey 分隔符（正则表达式），必选参数
	 * @return String[] 字符串数组
	 */
	public static String[] analysisStringData(String Data, String splitKey) {
		String[] returnString = null;
		try {
			if (Data != null) {
				// splitKey is a regex, so a dot must be passed as "\\.". An invalid pattern is
				// caught and the method returns null.
				returnString = Data.split(splitKey);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnString;
	}

	/**
	 * 将字符串列表转字符串
	 * 
	 * @param ArrayList<String> data
	 * @Param String splitKey 分隔符
	 * @return String
	 */
	public static String arrayListToString(ArrayList<String> Data,
			String splitKey) {
		String returnDataString = "";
		try {
			if (Data != null) {
				// ["a","b","c"] with "," gives "a,b,c". A null list gives "".
				for (int i = 0; i < Data.size(); i++) {
					if (i == 0) {
						returnDataString = Data.get(0).toString();
					} else {
						returnDataString += splitKey + Data.get(i).toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnDataString;
	}

	/**
	 * 将字符串数组转字符串
	 * 
	 * @param String
	 *            [] data
	 * @Param String splitKey 分隔符
	 * @return String
	 */
	public static String arrayStringToString(String[] Data, String splitKey) {
		String returnDataString = "";
		try {
			if (Data != null) {
				for (int i = 0; i < Data.length; i++) {
					if (i == 0) {
						returnDataString = Data[0];
					} else {
						returnDataString += splitKey + Data[i];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnDataString;
	}

	/**
	 * 去首位括号
	 * 
	 * @param String
	 *            data 带括号字符串
	 * @return String
	 */
	public static String removeStringFirstAndLastChar(String mInputString) {
		String mResultString = null;
		if (mInputString != null && mInputString.length() != 0) {
			StringBuilder mStringBuilder = new StringBuilder(mInputString);
			try {
				// The last character is removed before the first, so index 0 stays valid: "(abc)"
				// gives "abc". A one-character string becomes "" once the failed second delete is
				// caught. Null or "" returns null.
				mStringBuilder.deleteCharAt(mStringBuilder.length() - 1);
				mStringBuilder.deleteCharAt(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mResultString = mStringBuilder.toString();

		}

		return mResultString;
	}

	/**
	 * 去掉指定位置的字符
	 * 
	 * @param String
	 *            data 原字符串
	 * @return String
	 */
	public static String removeStringOneChar(String mInputString, int chat) {
		String mResultString = null;
		if (mInputString == null) {

		} else {
			StringBuilder mStringBuilder = new StringBuilder(mInputString);
			try {
				// An out-of-range index is caught and the string comes back unchanged. Null
				// returns null.
				mStringBuilder.deleteCharAt(chat);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mResultString = mStringBuilder.toString();

		}

		return mResultString;
	}

	/**
	 * 去字符串内容
	 * 
	 * @param String
	 *            data 原字符串
	 * @return String
	 */
	public static String removeString(String mInputString, int start, int end) {
		String mResultString = null;
		if (mInputString == null) {

		} else {
			StringBuilder mStringBuilder = new StringBuilder(mInputString);
			try {
				// end is exclusive and is cut down to the length: "abcdef" with 1 and 3 gives
				// "adef". A negative start, or a start past end, is caught and the input comes
				// back unchanged.
				mStringBuilder.delete(start, end);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mResultString = mStringBuilder.toString();
		}

		return mResultString;
	}

	/**
	 * 字符串替换
	 */
	public static String replaceAll(String oriString, String replaceA,
			String replaceB) {

		StringBuilder mStringBuilder = new StringBuilder(oriString);
		try {
			int index = mStringBuilder.indexOf(replaceA);
			while (index != -1) {
				mStringBuilder.replace(index, index + replaceA.length(),
						replaceB);
				// Matching is literal, not regex. Skipping past the inserted text keeps that text
				// from being matched again, so replacing "a" with "aa" in "ab" gives "aab" and
				// stops.
				index += replaceB.length();
				index = mStringBuilder.indexOf(replaceA, index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mStringBuilder.toString();
	}

	public static void showToast(Context context2, String string) {
		// Toast needs a thread with a Looper, usually the main thread.
		Toast.makeText(context2, string, Toast.LENGTH_LONG).show();
	}

	public static String getFileType(String fileName) {
		String fileType = "";
		try {
			// The last dot-separated part is the type: "a.b.pdf" gives "pdf". A name with no dot
			// gives the whole name. Null is caught and gives "".
			String[] spilts = analysisStringData(fileName, "\\.");
			fileType = spilts[spilts.length - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileType;
	}

	public static String getFileName(String filePath) {
		String[] spilts = analysisStringData(filePath, "/");

		// "/sdcard/doc/b.txt" gives "b.txt". A null path throws and is not caught, since the
		// indexing is outside any try.
		return spilts[spilts.length - 1];
	}

	/**
	 * 输入输出延时
	 */
	public static void delayInput(String content,
			JZDefaultCallbackListener listener,
			int time) {
		// The constructor schedules the callback itself, so the object does not need to be kept.
		@SuppressWarnings("unused")
		DelayInput delayInput = new DelayInput(content, listener, time);
	}

	static class DelayInput {
		String mText;
		int mTime;
		JZDefaultCallbackListener mListener;

		public DelayInput(
				String content,
				JZDefaultCallbackListener listener,
				int time) {
			mText = content;
			mListener = listener;
			mTime = time;
			run();
		}

		public void run() {
			// new Handler() binds to the calling thread's Looper, so delayInput must be called
			// from a thread that has one. The callback then runs on that thread after mTime
			// milliseconds. Earlier pending posts are not removed, so three quick calls fire three
			// callbacks.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {

				@Override
				public void run() {

					mListener.defaultCallback("DelayInput", new EventOrder(
							"DelayInput", null, "DelayInput", mText));
				}
			}, mTime);
		}
	}

	// 转换字符串中的双引号为单引号
	public static String dubleQuotationToSingleQuotation(String str) {
		// The replacement is literal, so a"b" becomes a'b'.
		return StringUtil.replaceAll(str, "\"", "'");
	}

	/**
	 * 获取Map的key值集合ArrayList；<br>
	 * **切记是Map，不是HashMap；<br>
	 * 
	 * @param mapObject
	 * @return ArrayList<String>
	 */
	@SuppressWarnings("rawtypes")
	public static ArrayList<String> getMapKeys(Map mapObject) {
		ArrayList<String> keyValues = new ArrayList<String>();
		// Keys come in the map's iteration order, each turned into text with toString. A null or
		// empty map returns an empty list, never null.
		if (mapObject != null && mapObject.size() != 0) {
			Set<String> keys = mapObject.keySet();
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				keyValues.add(key);
			}
		}

		return keyValues;

	}
	
	public static String StringRemoveZero(String content){
		// Only strings with a point are trimmed, so "100" stays as it is. Trailing zeros go first,
		// and the point stops that loop, so zeros before it survive: "12.500" gives "12.5",
		// "100.0" gives "100", and "0.00" gives "0". A null content throws.
		if(content.contains(".")){
			char lastChar = content.charAt(content.length()-1);
			while(lastChar == '0'){
				StringBuilder mStringBuilder = new StringBuilder(content);
				try {
					mStringBuilder.deleteCharAt(mStringBuilder.length()-1);
					content = mStringBuilder.toString();
					lastChar = content.charAt(content.length()-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(content.endsWith(".")){
				StringBuilder mStringBuilder = new StringBuilder(content);
				try {
					mStringBuilder.deleteCharAt(mStringBuilder.length()-1);
					content = mStringBuilder.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return content;
	}

}
