/*
 * Builds the workflow header that shows importance and urgency flags. Each call inflates a new
 * layout and sets the icon glyphs, colours and labels. It then chooses one of two modes. In
 * editable mode both check boxes are shown and wired to the caller's listener. In read-only mode
 * the check boxes are hidden and only the rows whose flag is set are shown. One listener receives
 * changes from both boxes, so it must tell them apart by the button it is given.
 */
package com.jz.bpm.component.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.module.workflow.entity.WFDataBean;

/**
 * 获取流程选择组件
 */
public class JZWFChooseColumn {


    public View getView(Context mContext, WFDataBean mWFDataBean, CompoundButton.OnCheckedChangeListener listener) {


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and not attached, so the caller must add the returned view to
        // a container.
        View mView = inflater.inflate(R.layout.include_workflow_fragment_head, null, false);
        JZIconTextView iconImportance = (JZIconTextView) mView.findViewById(R.id.icon_importance);
        JZIconTextView iconUrgency = (JZIconTextView) mView.findViewById(R.id.icon_urgency);
        TextView textImportance = (TextView) mView.findViewById(R.id.text_importance);
        TextView textUrgency = (TextView) mView.findViewById(R.id.text_urgency);
        iconImportance.setText(iconImportance.getTextCode("icon-attention-circled"));
        iconImportance.setTextColor(mContext.getResources().getColor(R.color.red));
        textImportance.setText(mContext.getResources().getString(R.string.jz_workflow_text_importance));
        // The urgency glyph is looked up through iconImportance. getTextCode uses only the name
        // and the view's context, so either icon view gives the same character.
        iconUrgency.setText(iconImportance.getTextCode("icon-flash"));
        iconUrgency.setTextColor(mContext.getResources().getColor(R.color.darkorange));
        textUrgency.setText(mContext.getResources().getString(R.string.jz_workflow_text_urgency));

        LinearLayout importanceBg = (LinearLayout) mView.findViewById(R.id.importance_bg);
        LinearLayout urgencyBg = (LinearLayout) mView.findViewById(R.id.urgency_bg);

        CheckBox importanceCBox = (CheckBox) mView.findViewById(R.id.checkBox_importance);
        CheckBox urgencyCBox = (CheckBox) mView.findViewById(R.id.checkBox_urgency);


        // Status 4 or a start node makes the flags editable. For example, status 2 on a non-start
        // node with important true and urgent false shows the importance row, hides the urgency
        // row and hides both boxes.
        if (mWFDataBean.getStatus() == 4 || mWFDataBean.isStartNode()) {
            importanceCBox.setVisibility(View.VISIBLE);
            urgencyCBox.setVisibility(View.VISIBLE);
            importanceBg.setVisibility(View.VISIBLE);
            urgencyBg.setVisibility(View.VISIBLE);
            // Checked states are set before the listener is attached, so filling in the initial
            // values does not fire the caller's callback.
            importanceCBox.setChecked(mWFDataBean.isImportant());
            urgencyCBox.setChecked(mWFDataBean.isUrgent());
            importanceCBox.setOnCheckedChangeListener(listener);
            urgencyCBox.setOnCheckedChangeListener(listener);
        } else {
            importanceCBox.setVisibility(View.GONE);
            urgencyCBox.setVisibility(View.GONE);

            if (mWFDataBean.isImportant()) {
                importanceBg.setVisibility(View.VISIBLE);
            } else {
                importanceBg.setVisibility(View.GONE);
            }

            if (mWFDataBean.isUrgent()) {
                urgencyBg.setVisibility(View.VISIBLE);
            } else {
                urgencyBg.setVisibility(View.GONE);
            }


        }

        return mView;
    }
}
