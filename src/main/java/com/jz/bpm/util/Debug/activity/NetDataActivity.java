/*
 * Screen that shows the activity_test_newwork layout and looks up its textView on creation, with
 * no further behaviour.
 */
package com.jz.bpm.util.Debug.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseActivity;

public class NetDataActivity extends JZBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_newwork);
        TextView tvName = (TextView) findViewById(R.id.textView);

    }
}
