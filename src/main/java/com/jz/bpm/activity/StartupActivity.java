/*
 * Shows a random saying and its author, loaded from the saying.json asset, then moves to the login
 * page in one of three ways. It moves at once on resume when the "ISSHOW_SAYING" preference is
 * true, when the next text is tapped, or when AutoPass finishes its 5-second wait. The checkbox
 * writes that preference into the "user_info" preferences. intoLoginActivity sets isFinish, and
 * AutoPass checks it before navigating, so a page that has already left does not navigate a second
 * time.
 */
package com.jz.bpm.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseActivity;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.util.AssetsUtil;
import com.jz.bpm.util.MathUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartupActivity extends JZBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context mContext;
    private TextView sayingTextView;
    private TextView peopleTextView;
    private CheckBox mCheckBox;
    private TextView nextText;
    //用户信息
    SharedPreferences sp;

    @Override
    public void onEvent(EventOrder event) {
        super.onEvent(event);
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        sp = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        View startView = View.inflate(mContext, R.layout.activity_startup, null);
        setContentView(startView);

        sayingTextView = (TextView) startView.findViewById(R.id.saying);
        peopleTextView = (TextView) startView.findViewById(R.id.people);
        mCheckBox = (CheckBox) startView.findViewById(R.id.isShow);
        mCheckBox.setOnCheckedChangeListener(this);
        nextText = (TextView) startView.findViewById(R.id.nextText);
        nextText.setOnClickListener(this);
        saying();
    }

    private void saying() {
        // An empty or missing array leaves the layout's default text in place.
        JSONArray array = AssetsUtil.getJSONArrayInAssets(mContext, "saying.json");
        if (array == null || array.length() == 0)
            return;

        // The index comes from MathUtil.random with the array length. optJSONObject returns null
        // when there is no object at that index, and the null check below handles that.
        int random = MathUtil.random(array.length());
        try {
            JSONObject object = array.optJSONObject(random);
            if (object != null) {
                // getString throws JSONException when a key is missing; the exception is caught
                // below, and the views keep their layout text.
                String saying = object.getString("Saying");
                String people = object.getString("People");
                if (saying != null && people != null) {
                    sayingTextView.setText(saying);
                    peopleTextView.setText(people);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // sp is first assigned in onCreate and again here, and onCheckedChanged writes through it.
        // A restored check state can toggle the box before the page is resumed.
        sp = mContext.getSharedPreferences("user_info", mContext.MODE_PRIVATE);
        // Defaults to false, so the saying is shown until the box has been checked.
        boolean isShow = sp.getBoolean("ISSHOW_SAYING", false);
        if (isShow) {
            intoLoginActivity();
        }

        // Started even after intoLoginActivity has run above, and a new timer starts on each
        // resume; onPostExecute relies on isFinish to avoid a second navigation.
        new AutoPass().execute("");
    }

    class AutoPass extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Sleeps on the background thread; onPostExecute then runs on the main thread
                // after about 5000 ms.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips navigation if the button or the preference has already left the page.
            if (!isFinish) {
                intoLoginActivity();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * False until intoLoginActivity runs; read by AutoPass.onPostExecute.
     */
    boolean isFinish;

    private void intoLoginActivity() {
        isFinish = true;
        // Passes true, so the login page runs auto login.
        LoginActivity.toLoginActivity(this, true);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == mCheckBox) {
            // commit writes synchronously, so the value is saved before the next onResume reads
            // it.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("ISSHOW_SAYING", isChecked);
            editor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextText) {
            intoLoginActivity();
        }
    }
}
