/*
 * Displays String items in the centred-text layout component_view_text_centre, one TextView per
 * cell. It can be built empty or from an existing list.
 */
package com.jz.bpm.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;

import java.util.ArrayList;

public class TextCentreAdapter extends JZBaseAdapter<String>{
    public TextCentreAdapter(Context context) {
        super(context);
    }
    public TextCentreAdapter(Context context , ArrayList list) {
        super(context , list);
    }

    @Override
    protected JZBaseAdapter<String>.JZCellHolder createCellHolder(View cellView) {
        TextHolder holder = new TextHolder();
        holder.textView = (TextView) cellView.findViewById(R.id.textView);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, JZCellHolder h) {
        TextHolder holder = (TextHolder) h;
        // The text comes from getItem(position) on the base adapter.
        holder.textView.setText(getItem(position));
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.component_view_text_centre,null);
    }

    /**
     * Every position reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class TextHolder extends JZCellHolder{
        TextView textView ;
    }
}
