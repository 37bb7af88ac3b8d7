/*
 * Holds the caption, the operator spinner and its adapter for one report row. Subclasses add their
 * own views in initView, which runs after the base lookups.
 */
package com.jz.bpm.module.report.controller;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.component.adapter.TextCentreAdapter;

public abstract class ReportViewHolder extends RecyclerView.ViewHolder {
    TextView captionTV;
    protected String fieldId;
    TextCentreAdapter mSpinnerAdapter;
    Spinner spinner;

    public ReportViewHolder(View itemView) {
        super(itemView);
        // Any exception during view lookup is swallowed, leaving any field not yet found null.
        try {
            initBaseView(itemView);
            initView(itemView);
        } catch (Exception e) {

        }
    }

    protected void initBaseView(View itemView) {
        captionTV = (TextView) itemView.findViewById(R.id.caption_TV);
        spinner = (Spinner) itemView.findViewById(R.id.spinner);
    }

    protected abstract void initView(View itemView);

}
