/*
 * Builds the request URL for the BPM service from JSON parameters, checks for an active
 * connection, and downloads a file on a background thread while reporting to a
 * RedirectDownLoadListener. The connectivity check exists as an instance method that uses the
 * stored Context and as a static one that takes a Context, and both show a toast when offline.
 * downloadThread is static and keeps no state between calls.
 */
package com.jz.bpm.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.component.callback.RedirectDownLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接工具类
 */
public class NetUtil {
	private Context mContext;
	/**
	 * UI线程(主线程)
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * 进度条Bar;
	 */

	private ProgressBar mProgressBar;
	/**
	 * 下载对话框
	 */
	private Dialog mDialog;
	/**
	 * 是否取消更新
	 */
	private static boolean cancelDownload = false;
	/**
	 * 进度
	 */
	private static int progress;

	public NetUtil(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 返回连接BPM服务器的请求
	 * 
	 * @param mObject
	 *            请求参数，JSONObject类型，转换为URL参数
	 * @return String类型 ，这个请求字符串直接可用于网络请求
	 */
	public static String getNetReqs(JSONObject mObject) {
		if (mObject != null) {
			try {
				// Pairs follow the JSONObject's key order, the first after "?" and the rest after
				// "&", with key and value both URL-encoded: {"a":"1","b":"x y"} gives
				// ...?a=1&b=x+y. An empty object leaves the URL ending at "?". A null object or a
				// failed read returns null.
				String mReqString = GlobalConstant.SERVICE_URL
						+ "/BPMService/BPMServiceHandler.ashx" + "?";
				int number = 0;
				Iterator<String> keys = mObject.keys();
				while (keys.hasNext()) {
					number++;
					String key = keys.next();
					String value = mObject.getString(key);
					String temp = URLEncoder.encode(key, "UTF-8") + "="
							+ URLEncoder.encode(value, "UTF-8");
					if (number == 1) {
						mReqString += temp;
					} else {
						mReqString += "&" + temp;
					}
				}
				return mReqString;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Https to Http
	 */
	public void HttpsToHttp() {
	}

	/**
	 * 判断网络连接是否开启
	 */
	public boolean isNetworkAvailable() {
		boolean ret = false;
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// True only when an active network exists and reports itself connected. Otherwise a
			// toast is shown, so the caller must be on a thread that can show one. A null context
			// gives false with no toast.
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
				ret = true;
			} else {
				StringUtil.showToast(
						mContext,
						mContext.getResources().getString(
								R.string.no_network_connection_toast));
			}
		}
		return ret;
	}

	/**
	 * 静态方法，判断网络连接是否开启
	 * 
	 * @param context
	 *            组件上下文
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean ret = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// Same rule as the instance method, for callers that hold no NetUtil.
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
				ret = true;
			} else {
				StringUtil.showToast(context,
						context.getResources().getString(
								R.string.no_network_connection_toast));
			}
		}
		return ret;
	}

	/**
	 * 判断是否为WIFI网络（目前始终返回false）
	 */
	public boolean isWIFINetwork() {
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			mConnectivityManager.getActiveNetworkInfo();
		}
		return false;
	}

	/**
	 * 下载
	 * 
	 * @param String
	 *            URL 必选参数
	 * @param String
	 *            fileName 必选参数
	 * @param String path必选参数
	 * @param int AfterDo 下载完成，是否打开
	 */
	public void download(String URL, String fileName, String path, int AfterDo) {
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
		/** 暂未实现 **/
	}

	/**
	 * 下载线程
	 * 
	 * @param String
	 *            fileUrl, String fileName 必选参数
	 * @param int
	 *            p 可选参数
	 */

	public static void downloadThread(final String fileUrl,
			final String fileName, final int p,
			final RedirectDownLoadListener redirectDownLoadListener) {
		Thread t = new Thread() {
			public void run() {
				super.run();
				String updateDir = null;
				// Any exception from here on, including one thrown by a listener callback such as
				// onDownLoadComplete, is reported through onDownLoadFailed. updateDir is still
				// null if the failure came before it was set.
				try {
					// When external storage is not mounted, nothing is downloaded and no listener
					// method is called.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						updateDir = FileUtil.getDownLoadPath();
						File updateFile = new File(updateDir);
						// 判空，判断目录是否存在
						if (!updateFile.exists()) {
							updateFile.mkdirs();
						}
						// Callbacks run on this background thread in this order: started, progress
						// after each chunk, then complete or failed.
						redirectDownLoadListener.onDownLoadStarted(fileUrl,
								fileName, updateDir, p);
						HttpURLConnection conn = (HttpURLConnection) new URL(
								fileUrl).openConnection();
						InputStream is = null;
						FileOutputStream fos = null;
						try {
							conn.connect();
							// length is the Content-Length header, -1 when the server omits it.
							// count is cumulative, so progress is count/length.
							int length = conn.getContentLength();
							is = conn.getInputStream();
							File file = new File(updateDir, fileName);
							// A file with the same name in the download directory is overwritten.
							fos = new FileOutputStream(file);
							int count = 0;
							byte buf[] = new byte[1024];
							while (true) {
								int numread = is.read(buf);
								if (numread == -1) {
									break;
								} else {
									count += numread;
									fos.write(buf, 0, numread);
									redirectDownLoadListener.onDownLoadProgress(
											fileUrl, fileName, updateDir, count,
											length, p);
								}
							}
							fos.close();
							is.close();
							redirectDownLoadListener.onDownLoadComplete(fileUrl,
									fileName, updateDir, p);
						} finally {
							// This block runs on every path, so the streams are closed and the
							// connection dropped even after a failure.
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
								}
							}
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
								}
							}
							conn.disconnect();
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					redirectDownLoadListener.onDownLoadFailed(fileUrl,
							fileName, updateDir, p, e);
				} catch (IOException e) {
					e.printStackTrace();
					redirectDownLoadListener.onDownLoadFailed(fileUrl,
							fileName, updateDir, p, e);
				} catch (Exception e) {
					e.printStackTrace();
					redirectDownLoadListener.onDownLoadFailed(fileUrl,
							fileName, updateDir, p, e);
				}

			}
		};
		t.start();
	}

}
