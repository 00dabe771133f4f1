// Stand-in for PullToRefreshListView of the itheima pull-to-refresh library (com.itheima.pulltorefreshlib),
// not on Maven Central: a PullToRefreshBase around a ListView, which shows the adapter given to it.
package com.itheima.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
