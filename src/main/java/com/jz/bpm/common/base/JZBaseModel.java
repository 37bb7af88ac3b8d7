/*
 * Base class for data models. It loads one JSON object from the network or from a local file and
 * passes it to the subclass's callback. getData picks the source from runType. The local path is
 * built from the directory that mPathType selects plus FileName. Both network overloads skip a new
 * request while isLoading is true; the handler sets the flag in onStart and clears it in onFinish
 * just before getNetDataFinish. Failures show a toast and send KEY_GETDATA_ERROR to the listener.
 * JZNetError reports back through defaultCallback, which starts a login when told to.
 */
package com.jz.bpm.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.net.HttpAsyncCallBackHandler;
import com.jz.bpm.common.net.JZNetError;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.model.LoginModel;
import com.jz.bpm.util.Debug.DebugUtil;
import com.jz.bpm.util.FileUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.NetUtil;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JZBaseModel implements JZDefaultCallbackListener {
	
	protected Context mContext;
	protected JZNetRequestListener mJzNetRequestListener;
	protected JZNetError mError;
	public static final String TAG = "JZBaseModel";
	public boolean isLoading = false;
	public SharedPreferences shared;
	public SharedPreferences.Editor editor;
	 public static enum EPathType{
		 FORM_TPL,WF_TPL,CACHE,NULL
	 }
	 protected int total;//总数据量
	/**
	 * While this is NULL, getFilePath returns null and toSaveLocalFile writes nothing; subclasses
	 * set it before getData so that local reads point at a directory.
	 */
	private EPathType mPathType = EPathType.NULL;
	protected String FileName = "默认文件";//默认
	/**
	 * Any value other than 1 to 4 falls into the empty default branch of getData, so nothing is
	 * loaded and no callback runs.
	 */
	private int  runType = 3;//runType = 1 : 有网络则执行网络请求，无网络执行本地请求 ，默认执行网络请求
						  //runType = 2: 本地有数据，优先返回本地，本地没有执行网络请求
						  //runType = 3 : 有网络则执行网络请求，无网络逻辑不作处理，默认执行网络请求
						  //runType = 4 : 只执行本地方法
	
	public static final String KEY_GETDATA_FINISH = "GETDATA_FINISH";
	public static final String KEY_GETDATA_ERROR = "GETDATA_ERROR";

	/**
	 * 内部回调
	 * @param data
	 * @throws JSONException 
	 */
	protected abstract void callback(JSONObject data) throws JSONException;
	/**
	 * 任务回调
	 */
	protected  abstract void getNetDataFinish();
	
	
	
	public JZBaseModel(Context context){
		mContext = context;
		mError = new JZNetError(mContext);
		mError.setListener(this);
		// Every model opens the same private preferences file, and the editor is created once
		// here, so edits made through it stay pending until a caller commits or applies them.
		shared = mContext.getSharedPreferences(GlobalConstant.P_USERINFO, Context.MODE_PRIVATE);
		editor = shared.edit();
	}
	
	public JZBaseModel(Context context,
                       JZNetRequestListener listener) {
		mContext = context;
		mJzNetRequestListener = listener;
		mError = new JZNetError(mContext);
		mError.setListener(this);
		shared = mContext.getSharedPreferences(GlobalConstant.P_USERINFO, Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	
	@Override
	public void defaultCallback(String eventType, EventOrder eventOrder) {
		// Only the "请登录" event is handled: it starts a fresh LoginModel with no listener. The
		// request that failed is not repeated here.
		if(eventType.equals("请登录")){
			LoginModel loginModel = new LoginModel(mContext, null);
			loginModel.getData();
		}
	}
	
	
	protected void getDefaultDate(RequestParams params){
		// Posts to the fixed service endpoint and still obeys the current runType.
		getData(params, "/BPMService/BPMServiceHandler.ashx");
	}
	
	/**
	 * 在runType = 1的情况下，优先执行网络请求，若无网络连接，执行本地请求
	 * 在runType = 2的情况下，本地有数据，优先返回本地数据，本地没有数据再执行网络
	 * 在runType = 3的情况下，无论本地有没有数据，优先执行网络请求
	 * 在runType = 4的情况下，只执行本地请求
	 * */
	protected void getData(RequestParams params,String connector) {
		// Example: with runType 2 and a readable JSON file, the callback gets the file contents
		// and no request is sent; if the file is missing or does not parse, getLocalData returns
		// null and the network is used.
		switch (runType) {
			case 1:
				if (NetUtil.isNetworkAvailable(mContext)) {
					getNetData(params,connector);
				} else {
					// Offline here, and in case 4, callback receives null whenever the file cannot
					// be read or parsed, so callback implementations must accept null.
					toCallback(getLocalData(getFilePath(),FileName));
				}
				break;
			case 2:
				JSONObject localJson = getLocalData(getFilePath(),FileName);
				if (localJson != null) {
					toCallback(localJson);
				} else{
					getNetData(params,connector);
				}
				break;
			case 3:
				getNetData(params,connector);
				break;
			case 4:
				JSONObject localJson2 = getLocalData(getFilePath(),FileName);
				toCallback(localJson2);
				break;
			default:
				break;
		}
	}
	/**
	 * 获取本地数据
	 **/
	protected JSONObject getLocalData() {
		// Calls getFileName() rather than reading the field, so a subclass that overrides
		// getFileName changes which file is read here.
		return getLocalData(getFilePath(),getFileName());
	}
	/**
	 * 获取网络数据
	 **/
	protected void getNetData(String url,RequestParams params) {
		// This overload sends through postSimple with the full url and drops a call made during
		// loading without logging it. Note its parameter order is (url, params), the reverse of
		// the (params, connector) overload.
		if(!isLoading){
			GlobalVariable.asyncHttpClient.postSimple(url, params, mContext,new HttpAsyncCallBackHandler() {	
				@Override
				protected void onSuccess(JSONObject data) {
					try {
						// Unlike the other overload, this path does not run onSuccessByAll and
						// does not update the session id.
						toCallback(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onStart() {
					super.onStart();
					// The guard is raised only when the handler starts, not when getNetData is
					// called.
					isLoading = true;
				}
	
				@Override
				public void onFinish() {
					super.onFinish();
					isLoading = false;
					// isLoading is cleared before getNetDataFinish runs, so that hook can start
					// another request without being blocked.
					getNetDataFinish();
				}
	
				@Override
				public void onFailure(
                        int statusCode,
                        Header[] headers,
                        Throwable throwable,
                        JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					doOnFailure(throwable);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
									  String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					doOnFailure(throwable);
				}
	
				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					// Only this overload reports progress; subclasses receive it by overriding
					// callOnProgress.
					callOnProgress(bytesWritten, totalSize);
				}
				
			});
		}
		
	}
	
	/**
	 * Empty hook that subclasses may override.
	 */
	public void callOnProgress(long bytesWritten, long totalSize){
		
	}
	/**
	 * 获取网络数据
	 **/
	protected void getNetData(RequestParams params,String connector) {
		if(!isLoading){
			
			GlobalVariable.asyncHttpClient.post(connector, params, mContext, new HttpAsyncCallBackHandler() {
				@Override
				protected void onSuccess(JSONObject data) {
					try {
						// onSuccessByAll runs before the session id is read. If "sessionId" is
						// absent, getString throws JSONException, which is only logged, and
						// finally still passes the response to callback.
						onSuccessByAll(data);
						GlobalVariable.SESSION_ID = data.getString("sessionId");
					} catch (JSONException e) {
						Logger.e(e, "");
					}catch (Exception e) {
						Logger.e(e, "");
					} finally {
						toCallback(data);
					}
				}
	
				@Override
				public void onStart() {
					super.onStart();
					isLoading = true;
				}
	
				@Override
				public void onFinish() {
					super.onFinish();
					isLoading = false;
					getNetDataFinish();
				}
	
	
				@Override
				public void onFailure(
                        int statusCode,
                        Header[] headers,
                        Throwable throwable,
                        JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					doOnFailure(throwable);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
									  String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					doOnFailure(throwable);
				}
				
				
	
			});
		} else {
			// A duplicate request is logged only in debug mode; otherwise it is dropped silently.
			if (DebugUtil.isDebugMode(mContext)) {
				LoggerUtil.v(TAG, "此网络请求已经在加载中" + params.toString());
			}
		}
	}
	
	private void doOnFailure(Throwable throwable){
		// Only these three exception types show a toast. Every failure, whatever its type, still
		// sends KEY_GETDATA_ERROR with null data to the listener, if one is set.
		if (throwable instanceof ConnectTimeoutException) {
			StringUtil.showToast(mContext, "链接超时");
		} else if (throwable instanceof HttpResponseException) {
			StringUtil.showToast(mContext,
					"网络错误,请重试");
		} else if (throwable instanceof JSONException) {
			StringUtil.showToast(mContext,
					"网络数据错误");
		}
		if (mJzNetRequestListener != null) {
			mJzNetRequestListener.onDownLoadComplete(
					KEY_GETDATA_ERROR, null);
		}
	}
	
	/**
	 * Empty hook that runs for every successful response of the (params, connector) overload,
	 * before the session id is stored.
	 */
	protected void onSuccessByAll(JSONObject json){
		
	}
	
	protected void toCallback(JSONObject data) {
		try {
			// Errors thrown by the subclass callback are printed and swallowed, so they never
			// reach the network handler or the caller of getData.
			callback(data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * 从本地获取数据
	 **/
	protected JSONObject getLocalData(String path,String fileName) {
		JSONObject dataJson = null;
		// If the file is missing or cannot be read, nothing is appended here; the parse below then
		// fails and the method returns null instead of throwing.
		String localString = "";
		File JsonFile;
		try {
			JsonFile = new File(path, fileName);
			FileReader fileReader = new FileReader(JsonFile);
			BufferedReader br = new BufferedReader(fileReader);
			String tmpLine;
			while ((tmpLine = br.readLine()) != null) {
				// Line breaks are dropped, which is harmless for JSON laid out over several lines,
				// because breaks between tokens carry no meaning.
				localString += tmpLine;
			}
			br.close();
			fileReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (localString != null) {
			try {
				dataJson = new JSONObject(localString);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return dataJson;
	}
	
	
	/**
	 * 获取文件路径
	 * @return
	 */
	protected String getFilePath(){
		String path = null;
		// An explicit null and EPathType.NULL both produce a null path.
		if (mPathType != null){
			if(mPathType.equals(EPathType.FORM_TPL)){
				path = FileUtil.getAbsolutePath(GlobalConstant.FormTpl);
			}else if(mPathType.equals(EPathType.WF_TPL)){
				path = FileUtil.getAbsolutePath(GlobalConstant.WFTpl);
			}else if(mPathType.equals(EPathType.CACHE)) {
				path = FileUtil.getAbsolutePath(GlobalConstant.Cache);
			}
		}
		return path;
	}
	
	
	
	/**
	 * 保存JSON数据到本地
	 * */
	protected void toSaveLocalFile(JSONObject data) {
		// Saving is skipped while no directory type has been chosen.
		if(!mPathType.equals(EPathType.NULL) )
		saveIntoLocalFile(data, getFilePath(), FileName);
	}
	
	
	/**
	 * 保存JSON数据到本地
	 * 
	 * */
	protected void saveIntoLocalFile(JSONObject data,String filePath,String fileName) {
		FileWriter jsonFileWriter = null;
		try {
			// 初始化目录
			FileUtil.initFile(filePath);
			File storesDirectory = new File(filePath, fileName);
			jsonFileWriter = new FileWriter(storesDirectory);
			// FileWriter(File) truncates any existing file, so each save replaces the previous
			// contents.
			jsonFileWriter.write(data.toString());
			jsonFileWriter.flush();
			jsonFileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}
	

	
	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}
	
	
	
	public int getTotal() {
		return total;
	}

	/**
	 * The base class only stores this count; subclasses are expected to fill it from their
	 * responses.
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	public EPathType getmPathType() {
		return mPathType;
	}

	public void setmPathType(EPathType mPathType) {
		this.mPathType = mPathType;
	}

	public int getRunType() {
		return runType;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public JZNetRequestListener getmJzNetRequestListener() {
		return mJzNetRequestListener;
	}

	public void setmJzNetRequestListener(JZNetRequestListener mJzNetRequestListener) {
		this.mJzNetRequestListener = mJzNetRequestListener;
	}

	
}
