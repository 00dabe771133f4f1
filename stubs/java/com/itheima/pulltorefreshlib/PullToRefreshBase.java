// Stand-in for PullToRefreshBase of the itheima pull-to-refresh library (com.itheima.pulltorefreshlib),
// not on Maven Central: a vertical LinearLayout holding the refreshable view. A long enough drag down
// that starts at the top calls onPullDownToRefresh, a drag up that starts at the bottom calls
// onPullUpToRefresh (as the mode allows); no further pull is taken until onRefreshComplete().
package com.itheima.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, atStart, atEnd;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            atStart = !refreshableView.canScrollVertically(-1);
            atEnd = !refreshableView.canScrollVertically(1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !refreshing) {
            float dy = e.getY() - downY, min = 60 * getResources().getDisplayMetrics().density;
            if (dy > min && atStart && (mode == Mode.BOTH || mode == Mode.PULL_FROM_START)) {
                refreshing = true;
                listener.onPullDownToRefresh(this);
            } else if (dy < -min && atEnd && (mode == Mode.BOTH || mode == Mode.PULL_FROM_END)) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        return super.dispatchTouchEvent(e);
    }
}
