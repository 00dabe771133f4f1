// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), not on Maven Central: a support
// RecyclerView that calls LoadingListener.onRefresh when pulled down at the top (or on refresh()) and
// onLoadMore when scrolling stops at the last item, and wraps the adapter to add a footer line that
// shows "加载中..." while loading more and "没有更多了" after setNoMore(true). No refresh header is
// added, so the app's adapter positions stay as they are.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_FOOT = Integer.MIN_VALUE + 1;

    private final TextView footView;
    private Adapter adapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingData, noMore;
    private float lastY = -1, pulled;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footView.setPadding(0, pad, 0, pad);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        updateFoot();
    }

    /** The footer is a text line, so the style changes nothing. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public View getFootView() {
        return footView;
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            refreshing = true;
            setNoMore(false);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingData = false;
        updateFoot();
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        updateFoot();
    }

    public void reset() {
        setNoMore(false);
        refreshComplete();
    }

    private void updateFoot() {
        boolean show = loadingMoreEnabled && (loadingData || noMore);
        footView.setText(noMore ? "没有更多了" : "加载中...");
        footView.setVisibility(show ? VISIBLE : GONE);
        footView.getLayoutParams().height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        footView.requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        super.setAdapter(new WrapAdapter(adapter));
    }

    /** Declared non-null (RecyclerView's is @Nullable) so that the app's Kotlin can call it directly. */
    @NonNull
    @Override
    public Adapter getAdapter() {
        return super.getAdapter();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || noMore || loadingData || refreshing || getChildCount() == 0) return;
        if (getChildAdapterPosition(getChildAt(getChildCount() - 1)) >= adapter.getItemCount() - 1) {
            loadingData = true;
            updateFoot();
            loadingListener.onLoadMore();
        }
    }

    /** Counts how far the list is pulled down while it is at its top; a long enough pull refreshes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || lastY < 0) {
            lastY = e.getRawY();
            pulled = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Unlike XRecyclerView, whose refresh header grows under the finger as the list is
            // pulled at its top, this stub moves nothing on screen. It only adds up the downward
            // drag in raw pixels while the list cannot scroll up, and drops the count to 0 once it
            // can scroll up again.
            pulled = canScrollVertically(-1) ? 0 : pulled + e.getRawY() - lastY;
            lastY = e.getRawY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && pulled > 60 * getResources().getDisplayMetrics().density) refresh();
            lastY = -1;
        }
        return super.dispatchTouchEvent(e);
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? TYPE_FOOT : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_FOOT ? new ViewHolder(footView) {
            } : inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position < inner.getItemCount()) inner.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.itemView != footView) inner.onViewRecycled(holder);
        }
    }
}
