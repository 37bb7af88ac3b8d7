/*
 * Pop-up text editor for a single form field. open fills a MaterialEditText with the current value
 * and caption, applies the field's length and validation rules, and shows it with the soft
 * keyboard. The save button reports the edited text through the callback listener and then hides
 * the pop-up. mId is kept from open so the reply names which item was edited.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.StringUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import mehdi.sakout.fancybuttons.FancyButton;

public class GlobalEditTextPop  extends JZBasePanel {
	
	boolean isOpen = false;
	
	MaterialEditText editText;
	
	/**
	 * Per instance, so each pop-up keeps its own listener and field.
	 */
	JZDefaultCallbackListener mListener;
	
	FancyButton button;
	
	FormTplDataFieldsBean mFieldsBean;
	
	String mId;

	public GlobalEditTextPop(Context context, int width, int height, JZDefaultCallbackListener listener) {
		super(context, width, height);
		mListener = listener;
	}

	@Override
	public void onEvent(EventOrder event) {
		
	}

	@Override
	public void onEventMainThread(EventOrder event) {
		
	}

	@Override
	protected void setPopupView(View view) {
		editText = (MaterialEditText) view.findViewById(R.id.editText);
		editText.setMaxLines(3);
		editText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
		editText.setErrorColor(mContext.getResources().getColor(R.color.edittive_error_color));
		editText.setUnderlineColor(mContext.getResources().getColor(R.color.list_text_color));
		button = (FancyButton) view.findViewById(R.id.btn_spotify);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v == button)
				{
					// The callback tag and the order's command are both "SAVE_VALUE"; the order
					// carries the current text and the id given to the last open.
					mListener.defaultCallback("SAVE_VALUE", new EventOrder(GlobalEditTextPop.class.getSimpleName(), "VIEW", "SAVE_VALUE", editText.getText().toString(),mId));
					hide();
				}
			}
		});
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.panel_global_edittext, null);
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return null;
	}
	
	public void show()
	{
		showAtLocation();
		showSoftKeyBoard();

		isOpen = true;
	}
	
	public void hide()
	{
		close();
		
		hideSoftKeyBoard();
		
		isOpen = false;
	}
	
	public void open(FormTplDataFieldsBean fieldsBean,String value,String id)
	{
		// A null field bean is ignored, so the pop-up does not open at all; otherwise the bean's
		// caption becomes the label and hint.
		if(fieldsBean != null)
		{
			open(fieldsBean,value,id,fieldsBean.getCaption());
		}
	}
	
	/**
	 * value must not be null, as its length is read. The box opens holding it, with the cursor at
	 * its end.
	 */
	public void open(FormTplDataFieldsBean fieldsBean,String value,String id,String Caption)
	{
		mFieldsBean = fieldsBean;
		mId = id;
		// updata runs first, so this field's limit and validators replace those of the previously
		// opened field before the new value goes in.
		updata();
		editText.setText(value);
		editText.setSelection(value.length());
		editText.setFloatingLabelText(Caption);
		editText.setHint(Caption);
		show();
	}
	
	private void updata(){
		// With no field bean, the previous field's settings stay in effect.
		if(mFieldsBean != null)
		{
			editText.setMaxCharacters(mFieldsBean.getDataLength());
			editText.setTextSize(mContext.getResources().getInteger(R.integer.JZ_Global_Text_Size_Big));
			editText.clearValidators();
			String cellValueString = mFieldsBean.getValidateString();
			
			// An empty or missing rule turns auto-validation off, and the validators were cleared
			// just above, so no error shows.
			if(cellValueString == null || cellValueString.equals(""))
			{
				editText.setAutoValidate(false);
			}
			else
			{
				// The rule is split on "::". Three parts pass the third part to methodCheck as a
				// check name. Two parts form a regex validator: the regex is the first part with
				// its first and last characters removed, and the error message is the second part.
				// Any other count adds no validator but still turns auto-validation on.
				String[] validate_String = StringUtil.analysisStringData(cellValueString, "::");
				if(validate_String.length == 3)
				{
					methodCheck(validate_String[2]);
				}
				else if(validate_String.length == 2)
				{
					cellValueString = StringUtil.removeStringFirstAndLastChar(validate_String[0]);
					if(cellValueString != null && !cellValueString.equals(""))
					{
						cellValueString = StringUtil.replaceAll(cellValueString, "\\", "\\");
						editText.addValidator(new RegexpValidator(validate_String[1], cellValueString));
					}
				}
				editText.setAutoValidate(true);
			}
		}
	}
	
	/**
	 * 校验
	 * @param method_Name
	 */
	private void methodCheck(String method_Name)
	{
		if(method_Name.equals("ChineseIdCard"))
		{
			
		}
	}
	
	private void showSoftKeyBoard() {
        // Focus comes first so the keyboard opens for this field; SHOW_IMPLICIT requests it as an
        // implicit show rather than a forced one.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The edit text's window token tells the input manager which window's keyboard to
            // hide.
            editText.requestFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
