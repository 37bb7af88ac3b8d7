/*
 * Static Android view helpers: posting an EventOrder to the view event bus after a delay, setting
 * an adapter, resizing views and driving the shared progress bar from GlobalVariable.
 * showProgressBar sets that bar to 30 of 100, makes it visible and starts RunProgressBar, which
 * raises it by 10 every half second. closeProgressBar only hides the bar; it does not stop a
 * running task.
 */
package com.jz.bpm.util;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;

public class ViewUtil {

    public static final String TAG = "ViewUtil";

    /**
     * 延时触发发送数据
     */
    public static void delayToDo(final String subject, final String object, final String action, final String data, final int time) {
        // The sleep runs on a new thread so the caller is not blocked; if it is interrupted,
        // nothing is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    EventOrder eventOrder = new EventOrder(subject, object, action, null, data);
                    EventBusUtil.post(GlobalVariable.ViewEventBus, eventOrder);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void setAdapter(AbsListView view, BaseAdapter adapter) {
        try {
            // A null view or adapter is skipped silently, and exceptions are printed, not
            // rethrown.
            if (view != null && adapter != null) {
                view.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setViewRLayoutParams(View view, int height, int width) {
        try {
            // A null view or parent params of another type throws here and is caught, leaving the
            // view unchanged. Since -1 means keep the current value, MATCH_PARENT, which is also
            // -1, cannot be set this way.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (height != -1) {
                params.height = height;
            }
            if (width != -1) {
                params.width = width;
            }
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setViewLLayoutParams(View view, int height, int width) {
        try {
            // Same rules as the RelativeLayout variant, but for LinearLayout parents.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (height != -1) {
                params.height = height;
            }
            if (width != -1) {
                params.width = width;
            }
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Progress Bar
     */
    public static void showProgressBar() {
        RoundCornerProgressBar roundCornerProgressBar = GlobalVariable.getProgressBar();

        if (roundCornerProgressBar != null) {
            roundCornerProgressBar.setMax(100);
            // Starts at 30 to match the starting value inside RunProgressBar.
            roundCornerProgressBar.setProgress(30);
            roundCornerProgressBar.setVisibility(View.VISIBLE);
            RunProgressBar runProgressBar = new RunProgressBar();
            // Each call starts a separate task, so repeated calls run several tasks that update
            // the same bar.
            runProgressBar.execute();
        }
    }

    /**
     * 关闭Progress Bar
     */
    public static void closeProgressBar() {
        RoundCornerProgressBar roundCornerProgressBar = GlobalVariable.getProgressBar();

        if (roundCornerProgressBar != null) {
            // A running RunProgressBar keeps publishing progress to the hidden bar.
            roundCornerProgressBar.setVisibility(View.GONE);
        }
    }

    static class RunProgressBar extends AsyncTask<Void, Integer, String> {

        RoundCornerProgressBar roundCornerProgressBar = GlobalVariable.getProgressBar();

        public RunProgressBar() {
        }

        @Override
        protected String doInBackground(Void... params) {
            int progress = 30;
            // From 30 the loop publishes 40, 50, … 100, which is seven updates, and ends after
            // about 3.5 seconds.
            while (progress < 100) {
                progress += 10;
                try {
                    publishProgress(progress);
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the loop early and leaves the bar at its last value.
                    break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int progress = values[0];
            // onProgressUpdate runs on the UI thread, so the bar can be changed here.
            roundCornerProgressBar.setProgress(progress);
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println("out >>>>> onPostExecute " + s);
        }

        @Override
        protected void onPreExecute() {
            System.out.println("out >>>>> onPreExecute ");
        }
    }

}
