/*
 * Keeps a user-editable list of servers in the "user_info" SharedPreferences and lets the user
 * pick one in a dialog of radio buttons. The constructor loads the list from the SERVER_ARRAY JSON
 * string and builds three dialogs. The main dialog can open an add-server dialog, and a long press
 * on an entry opens a delete dialog. Each change is written back and the buttons are rebuilt.
 * Pressing choose makes the checked entry the global server, stores it under SERVER_SAVE and posts
 * an event so the login screen refreshes.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.ServerBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginChooseServerDialog implements OnCheckedChangeListener, OnLongClickListener {

	public final String TAG = "LoginChooseServerDialog";

	private static final String ALI_URL = "http://www.service.example";
	private static final String UAT_URL = "http://uat.service.example";
	private static final String BPM_URL = "http://bpm.service.example";

	Context mContext;
	RadioGroup mRadioGroup;
	/**
	 * In-memory server list. A RadioButton's tag is its index here, so every change to the list
	 * must be followed by updata() to keep the tags in step.
	 */
	ArrayList<ServerBean> data;
	SharedPreferences sp;

	NiftyDialogBuilder dialogBuilder;

	NiftyDialogBuilder newServerDialogBuilder;

	NiftyDialogBuilder deleteDialogBuilder;

	EditText editTextUrl;
	EditText editTextUrlName;
	LinearLayout linearLayout;

	public LoginChooseServerDialog(Context context) {
		this.mContext = context;
		// This store holds both the server list (SERVER_ARRAY) and the chosen server
		// (SERVER_SAVE).
		this.sp = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		dialogBuilder = new NiftyDialogBuilder(mContext);
		newServerDialogBuilder = new NiftyDialogBuilder(mContext);
		deleteDialogBuilder = new NiftyDialogBuilder(mContext);
		editTextUrl = new EditText(mContext);
		editTextUrlName = new EditText(mContext);
		// init must run before initView, because initView builds the radio list from data through
		// createCellView and updata.
		init();
		initView();
	}

	// 从 sp 中获取服务器列表
	private void init() {
		data = new ArrayList<ServerBean>();
		// The "none" default marks that nothing is stored yet. That case seeds a single entry with
		// ALI_URL, which sits at index 0 and so cannot be deleted by a long press.
		String save = sp.getString("SERVER_ARRAY", "none");
		if (save.equals("none")) {
			ServerBean ali = new ServerBean(ALI_URL, "阿里云平台");
			data.add(ali);
		} else {
			// Each element is turned back into a string and read with Gson. On a JSONException,
			// entries parsed before the failure stay in data and the rest are dropped.
			try {
				JSONArray array = new JSONArray(save);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					ServerBean bean = GlobalVariable.gson.fromJson(object.toString(), ServerBean.class);
					data.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initView() {
		linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(editTextUrlName);
		linearLayout.addView(editTextUrl);
		editTextUrlName.setHint(mContext.getResources().getString(R.string.input_server_name));
		editTextUrl.setHint(mContext.getResources().getString(R.string.input_server_url));

		// Button1 opens the add-server dialog and Button2 applies the checked server. The body is
		// the radio group built by createCellView.
		dialogBuilder.withTitle(mContext.getResources().getString(R.string.server_choose)).withTitleColor("#FFFFFF")
				.withDividerColor("#11000000").withDialogColor("#FF48BDE3").withDuration(700).withEffect(Effectstype.Fliph)
				.withButton1Text(mContext.getResources().getString(R.string.add_server))
				.withButton2Text(mContext.getResources().getString(R.string.choose)).isCancelableOnTouchOutside(true)
				.setCustomView(createCellView(), mContext).setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showNewServerDialog();
					}
				}).setButton2Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setServerUrl();
					}
				});
	}

	public void show() {
		if (dialogBuilder != null)
			dialogBuilder.show();
	}

	private void showNewServerDialog() {
		// The same two EditTexts and layout are reused for every add, so they are cleared first to
		// drop the previous input.
		editTextUrl.setText("");
		editTextUrlName.setText("");
		newServerDialogBuilder.withTitle(mContext.getResources().getString(R.string.new_server)).withTitleColor("#FFFFFF")
				.withDividerColor("#11000000").withDialogColor("#FF48BDE3").withDuration(700).withEffect(Effectstype.Fliph)
				.withButton1Text(mContext.getResources().getString(R.string.back))
				.withButton2Text(mContext.getResources().getString(R.string.ok)).isCancelableOnTouchOutside(true)
				.setCustomView(linearLayout, mContext).setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						newServerDialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = editTextUrl.getText().toString().trim();
						String urlName = editTextUrlName.getText().toString().trim();
						ServerBean bean = new ServerBean(url, urlName);
						// The new entry is appended to data. It is then persisted and the radio
						// list rebuilt, so the new button gets its index tag.
						data.add(bean);
						newServerDialogBuilder.dismiss();
						save();
						updata();
					}
				}).show();
	}

	/**
	 * i is the tag of the long-pressed button, that is, its index in data when the list was last
	 * rebuilt.
	 */
	private void showDeleteDialog(final int i) {
		deleteDialogBuilder.withTitle(mContext.getResources().getString(R.string.delete_server)).withTitleColor("#FFFFFF")
				.withDividerColor("#11000000").withDialogColor("#FF48BDE3").withMessage("是否要删除服务器:" + data.get(i).getUrlName() + ",\n操作不可恢复.")
				.withDuration(700).withEffect(Effectstype.Fliph).withButton1Text(mContext.getResources().getString(R.string.back))
				.withButton2Text(mContext.getResources().getString(R.string.ok)).isCancelableOnTouchOutside(true)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After removal, save persists the shorter list and updata rebuilds the
						// buttons so tags match the shifted indices. For example, deleting index 1
						// of three entries makes the former index 2 become index 1.
						DataUtil.listRemove(data, i);
						save();
						updata();
						deleteDialogBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * Converts each bean with Gson and then JSONObject. An entry whose conversion throws is
	 * skipped and the others are kept.
	 */
	private void save() {
		JSONArray array = new JSONArray();
		for (ServerBean bean : data) {
			try {
				String objectS = GlobalVariable.gson.toJson(bean, ServerBean.class);
				JSONObject object = new JSONObject(objectS);
				array.put(object);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Nothing is written when the array ends up empty, so the previously stored list stays in
		// place.
		if (array.length() > 0) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("SERVER_ARRAY", array.toString());
			editor.commit();
		}
	}

	private void setServerUrl() {
		// getCheckedRadioButtonId gives -1 when nothing is checked. The lookup then yields null,
		// so the global server is left unchanged.
		RadioButton radioButton = ((RadioButton) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()));
		if (radioButton != null) {
			int p = (Integer) radioButton.getTag();
			ServerBean serverBean = data.get(p);
			// SERVICE_URL and the global bean are set before newClient is called. The choice is
			// stored under SERVER_SAVE, apart from the SERVER_ARRAY list.
			GlobalConstant.SERVICE_URL = serverBean.getUrl();
			GlobalVariable.setServerBean(serverBean);
			GlobalVariable.asyncHttpClient.newClient();
			String save = GlobalVariable.gson.toJson(data.get(p), ServerBean.class);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("SERVER_SAVE", save);
			editor.commit();
		}
		// The name-update event is posted and the dialog dismissed even when no button was
		// checked.
		updataServerName();
		dialogBuilder.dismiss();
	}

	private View createCellView() {
		mRadioGroup = new RadioGroup(mContext);
		mRadioGroup.setOnCheckedChangeListener(this);
		updata();
		return mRadioGroup;
	}

	private void updata() {
		// Rebuilds every button from scratch. Each button's tag is its position in data, which
		// setServerUrl and onLongClick read back.
		mRadioGroup.removeAllViews();
		int i = 0;
		for (i = 0; i < data.size(); i++) {
			RadioButton radioButton = new RadioButton(mContext);
			radioButton.setTag(Integer.valueOf(i));
			radioButton.setTextColor(mContext.getResources().getColor(R.color.white));
			radioButton.setText(data.get(i).getUrlName());
			radioButton.setOnLongClickListener(this);
			mRadioGroup.addView(radioButton);
		}
		// Checks the button whose name matches the current global server. If several entries share
		// that name, the RadioGroup keeps only the last one checked.
		for (i = 0; i < data.size(); i++) {
			if (data.get(i).getUrlName().equals(GlobalVariable.getServerBean().getUrlName())) {
				((RadioButton) mRadioGroup.getChildAt(i)).setChecked(true);
			}
		}
	}

	private void updataServerName() {
		// Tells LoginActivity to refresh its server name; the order carries no value.
		EventOrder order = new EventOrder("LoginChooseServerDialog", "LoginActivity", "UPDATA_SERVER_NAME", null);
		EventBusUtil.post(null, order);
	}

	/**
	 * Left empty: the selection is only read when the choose button is pressed.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public boolean onLongClick(View v) {
		try {
			RadioButton radioButton = (RadioButton) v;
			int i = (Integer) radioButton.getTag();
			// The entry at index 0 is refused deletion.
			if (i > 0) {
				showDeleteDialog(i);
			} else {
				StringUtil.showToast(mContext, "默认服务器不可删除");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true consumes the long press. This also happens when the cast or tag read
		// fails and the exception is only printed.
		return true;
	}

}
