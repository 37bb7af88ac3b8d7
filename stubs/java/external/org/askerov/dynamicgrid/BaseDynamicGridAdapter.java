// Stands in for the askerov DynamicGrid base adapter: a list-backed BaseAdapter with stable ids.
package external.org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Object> mItems = new ArrayList<Object>();
    private final HashMap<Object, Long> mIdMap = new HashMap<Object, Long>();

    /**
     * Both constructors ignore columnCount, which the askerov adapter keeps and returns from
     * getColumnCount.
     */
    protected BaseDynamicGridAdapter(Context context, int columnCount) {
        mContext = context;
    }

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        mContext = context;
        for (Object item : items) {
            mIdMap.put(item, (long) mIdMap.size());
            mItems.add(item);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mIdMap.get(getItem(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public Context getContext() {
        return mContext;
    }
}
