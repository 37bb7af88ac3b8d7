/*
 * Popup panel for choosing images to upload. It inflates the panel_choose_image layout and keeps
 * its back button, path chooser, finish button and grid view in fields. Its event-bus handlers and
 * init have empty bodies.
 */
package com.jz.bpm.module.form.view.panel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.component.view.JZPopupWindow;

public class FormImageUploadingChoosePop extends JZBasePanel {
	ImageButton back;
	JZIconTextView filePachChoose;
	Button finishBtn;
	GridView gridView;

	public FormImageUploadingChoosePop(Context context) {
		super(context);
	}

	@Override
	public void onEvent(EventOrder event) {

	}

	@Override
	public void onEventMainThread(EventOrder event) {

	}

	/**
	 * Only looks the views up from the inflated layout and stores them in fields.
	 */
	@Override
	protected void setPopupView(View v) {
		back = (ImageButton) v.findViewById(R.id.imageButton);
		filePachChoose = (JZIconTextView) v.findViewById(R.id.file_path_choose);
		finishBtn = (Button) v.findViewById(R.id.button);
		gridView = (GridView) v.findViewById(R.id.gridView);
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.panel_choose_image, null);
	}

	@Override
	protected void init() {

	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		// Returns null here, as FormImageDetailPop does, so this panel supplies no JZPopupWindow
		// of its own.
		return null;
	}

}
