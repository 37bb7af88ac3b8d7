/*
 * A panel with one text field and a confirm button that edits a value tagged with a
 * caller-supplied ID. show() stores the ID and listener, fills the field with the given text and
 * hint, and puts the cursor at the end. It then displays the panel at the anchor view and, after a
 * short wait on another thread, posts an event asking the report activity to open the soft
 * keyboard. Tapping the button returns the field's current text through the listener and closes
 * the panel. show() writes into the field that setPopupView found, so the popup view must be set
 * up first.
 */
package com.jz.bpm.module.report.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.util.EventBusUtil;

public class ActionBarInputEditPop extends JZBasePanel implements View.OnClickListener {

    ImageView sureBtn;
    EditText editText;

    JZDefaultCallbackListener listener;
    String ID;

    public ActionBarInputEditPop(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected JZPopupWindow initPopWindouw() {
        return null;
    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {

    }

    @Override
    protected void setPopupView(View popupView) {

        // Both views are looked up in the layout inflated by createCellView, so these ids must
        // exist in that layout.
        editText = (EditText)popupView.findViewById(R.id.editText);
        sureBtn = (ImageView)popupView.findViewById(R.id.button);
        sureBtn.setOnClickListener(this);

        // Touch-mode focusability lets the field take focus from a tap as well as from key
        // navigation.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);


    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.panel_report_search_edittext, null);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {

        // With no listener the tap does nothing and the panel stays open; the text is delivered,
        // and the panel closed, only when a listener is set.
        if(listener != null){
            // The order carries this class's simple name as sender, the ID passed to show(), the
            // type "EDITTEXT_TEXT" and the field's text as it is at the moment of the tap.
            listener.defaultCallback(ActionBarInputEditPop.class.getSimpleName(), new EventOrder(ActionBarInputEditPop.class.getSimpleName(), ID, "EDITTEXT_TEXT", editText.getText().toString()));

            close();
        }
    }

    public void show(String ID,JZDefaultCallbackListener listener,String editText,String hint,View pointView) {

        setID(ID);
        setListener(listener);

        this.editText.setHint(hint);
        this.editText.setText(editText);
        // The cursor goes after the preset text, so "abc" gives selection 3; the text argument
        // must not be null because length() is called on it.
        this.editText.setSelection(editText.length());

        showAtLocation(pointView, 0, 0, 48);


        // Ask the activity to open the soft keyboard once the popup is shown
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The wait runs off the UI thread; if it is interrupted, the keyboard request
                    // is not posted and only the stack trace is printed.
                    Thread.sleep(200);
                    EventBusUtil.post(null, new EventOrder(ReportActivity.class.getSimpleName(), ReportActivity.class.getSimpleName(), "SHOW_IMPUTMETHOD", ""));
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public JZDefaultCallbackListener getListener() {
        return listener;
    }

    public void setListener(JZDefaultCallbackListener listener) {
        this.listener = listener;
    }

    public EditText getEditText(){
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
