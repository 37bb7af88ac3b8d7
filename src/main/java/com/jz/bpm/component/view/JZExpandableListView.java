package com.jz.bpm.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Only forwards the three standard constructors, so it can be inflated from XML or built in code.
 */
public class JZExpandableListView extends ExpandableListView {

    public JZExpandableListView(Context context) {
        super(context);
    }

    public JZExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JZExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
