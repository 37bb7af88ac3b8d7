// Stands in for the Maxwin XListView (modified, listener ids): pull down at the top refreshes, a footer loads more.
package external.maxwin.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    private IXListViewListener listener;
    private int listenerId;
    private TextView footer;
    private boolean refreshFired;

    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(IXListViewListener l, int id) {
        listener = l;
        listenerId = id;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && footer == null) {
            footer = new TextView(getContext());
            footer.setText("加载更多");
            footer.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLoadMore(listenerId);
                    }
                }
            });
            addFooterView(footer);
        } else if (!enable && footer != null) {
            removeFooterView(footer);
            footer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            refreshFired = false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Refresh fires on the first downward pull past the top during a touch, with no header or
        // release threshold as in the Maxwin view; refreshFired allows one call per finger-down.
        if (isTouchEvent && deltaY < 0 && !refreshFired && listener != null) {
            refreshFired = true;
            listener.onRefresh(listenerId);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }
}
