/*
 * Tracks which RecyclerView item counts as the current one while the list scrolls, and can snap a
 * chosen item to the top. The attach and detach callbacks keep a cache of attached child views
 * keyed by the adapter position the listener supplies. onScrolled compares the two lowest-keyed
 * cached views to choose the current index and calls the callback only when that index changes. It
 * works only when added both as scroll listener and as child-attach listener, because the attach
 * callbacks fill the cache that onScrolled reads.
 */
package com.daltevo.askwind.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewLocator extends RecyclerView.OnScrollListener implements RecyclerView.OnChildAttachStateChangeListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private OnLocationChangedCallback mOnLocationChangedCallback;
    private GetViewPositonListener mListener;
    /**
     * SparseArray keeps its keys sorted, so keyAt(0) and keyAt(1) are the two lowest positions
     * among the attached views.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    /**
     * Starts at 0, so no callback fires for item 0 until some other index has been reported first.
     */
    private int mCurLocatorIndex = 0;

    public RecyclerViewLocator(RecyclerView recyclerView, LinearLayoutManager linearLayoutManager, GetViewPositonListener listener, OnLocationChangedCallback callback) {
        this.recyclerView = recyclerView;
        this.linearLayoutManager = linearLayoutManager;
        mListener = listener;
        mOnLocationChangedCallback = callback;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {//一个view添加到RecyclerView时调用
        // A recycled view can be attached again for a new position, so its old entry is removed
        // before it is stored under the new key.
        removeFromCache(view);
        int position = mListener.getViewPosition(view);
        // Views whose position is negative are not cached and never take part in choosing the
        // current index.
        if (position >= 0) {
            mViews.put(position, view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {//一个view从RecyclerView中移除时调用
        removeFromCache(view);
    }

    private void removeFromCache(View view) {
        int index = mViews.indexOfValue(view);
        if (index >= 0) {
            mViews.removeAt(index);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//当RecyclerView滚动变化时调用
        super.onScrolled(recyclerView, dx, dy);
        int currentLocatorIndex = mCurLocatorIndex;
        if (mViews.size() > 1) {
            View v1 = mViews.valueAt(0), v2 = mViews.valueAt(1);
            int index1 = mViews.keyAt(0), index2 = mViews.keyAt(1);
            // If the first view's top is at or below the list's top edge, it wins outright.
            if (v1.getTop() < 0) {
                // Example: a height of 200 with a top of -150 leaves 50 visible pixels.
                float v1VisibleHeight = v1.getHeight() + v1.getTop();//v1可见高度

                // Integer division sets the threshold: for a height of 200 it is 40, so 50 visible
                // pixels keeps index1 and 30 switches to index2.
                if (mCurLocatorIndex == index1) {//当前v1更优
                    if (v1VisibleHeight >= v1.getHeight() / 5)
                        currentLocatorIndex = index1;
                    else
                        currentLocatorIndex = index2;
                } else {
                    // The visible part of v2 is clipped at the RecyclerView's bottom edge.
                    int v2VisibleBottom = v2.getBottom() <= recyclerView.getHeight() ? v2.getBottom() : recyclerView.getHeight();
                    float v2VisibleHeight = v2VisibleBottom - v2.getTop();
                    // Otherwise the view showing the larger share of its own height wins; v1 at
                    // 50/200 = 0.25 against a fully visible v2 at 1.0 picks index2, and ties go to
                    // index1.
                    if ((v1VisibleHeight / v1.getHeight()) >= (v2VisibleHeight / v2.getHeight()))
                        currentLocatorIndex = index1;
                    else
                        currentLocatorIndex = index2;
                }
            } else
                currentLocatorIndex = index1;
        } else if (mViews.size() == 1)
            currentLocatorIndex = mViews.keyAt(0);

        if (currentLocatorIndex != mCurLocatorIndex) {
            mCurLocatorIndex = currentLocatorIndex;
            mOnLocationChangedCallback.onLocationChanged(mCurLocatorIndex);
        }
        if(moveToTop){
            moveToTop = false;
            // Turns adapter position index into an index among the child views now laid out.
            int n = index - linearLayoutManager.findFirstVisibleItemPosition();//findFirstVisibleItemPosition() index在屏幕中第几个位置
            // The flag is already cleared, so if the target is not among the current children, no
            // later scroll tries again.
            if ( 0 <= n && n < recyclerView.getChildCount()){//此时屏幕索引已到达
                //移动的到top的item
                int top = recyclerView.getChildAt(n).getTop();
                // Scrolling by the child's top offset moves its top to the list's top edge; a top
                // of 320 scrolls 320 pixels.
                recyclerView.scrollBy(0 , top);//滚动.
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//RecyclerView滚动状态的回调,通常每个滚动过程对应三个状态:SCROLL_STATE_DRAGGING，SCROLL_STATE_SETTLING，SCROLL_STATE_IDLE
        super.onScrollStateChanged(recyclerView, newState);
    }

    public interface GetViewPositonListener {
        int getViewPosition(View view);
    }

    public interface OnLocationChangedCallback {
        void onLocationChanged(int result);
    }

    private boolean moveToTop = false ;
    private int  index = 0;

    /**
     * Takes effect only at the next onScrolled call, together with the position set through
     * setIndex.
     */
    public void setMoveToTop(boolean moveToTop) {
        this.moveToTop = moveToTop;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
