/*
 * Lets a RecyclerView's items be reordered by long-press drag in all four directions, with swiping
 * turned off. While the user drags, onMove only tells the adapter that a row moved and leaves the
 * stored list unchanged. onSelectedChanged records the position where the drag began, and
 * clearView passes that start position and the final position to the RequestDouble callback so the
 * caller can apply the move.
 */
package com.daltevo.askwind.util;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.daltevo.askwind.doctor.huanzhe.HuifuListAct;

import java.util.List;

public class MyItemTouchHelperNew extends ItemTouchHelper.Callback {
    private List<?> list;
    private HuifuListAct.lhdswipadapter recycleViewAdapter;
    Activity activity;
    /**
     * Stays -1 until the first selection, so a clearView that ran before any selection would
     * report -1 as the start.
     */
    private int longClickPosition = -1;//刚开始拖动的位置
    private RequestDouble<Integer, Integer> mRequestResult;//result:一次拖动后取到的两个位置

    public MyItemTouchHelperNew(Activity activity, List<?> list, HuifuListAct.lhdswipadapter recycleViewAdapter, RequestDouble<Integer, Integer> result) {
        this.list = list;
        this.recycleViewAdapter = recycleViewAdapter;
        this.activity = activity;
        mRequestResult = result;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are passed as 0, so items can only be dragged, never swiped away.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // 最终的标记
        // makeMovementFlags 这个函数我们用来标记我们的拖动方向是什么。
        return makeMovementFlags(dragFlags, 0);
    }

    /***
     *
     * @param viewHolder   拖动的holder
     * @param target       目标holder
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Stops a scrolling parent from taking over the gesture while an item is being dragged.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);//父容器不拦截触摸事件

        // 当一个元素被移动到了另一个位置的时候会调用此方法,这里需要获取两个PositionName
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动VieHolder的position
        int toPosition = target.getAdapterPosition();//得到目标VieHolder的position
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
            }
        }
        getMovementFlags(recyclerView, viewHolder);
        //通知adapter内部数据交换，这个方法在drag和swip中必须调用
        recycleViewAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * 长按拖动打开
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 在选中视图
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper also calls this with a null holder when the drag ends, and the check
        // keeps the recorded start position from being cleared then.
        if (viewHolder != null) {
            longClickPosition = viewHolder.getAdapterPosition();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // By release time the adapter position reflects every notifyItemMoved call, so dragging
        // item 2 down past two rows reports (2, 4).
        int endPosition = viewHolder.getAdapterPosition();
        if (mRequestResult != null) {
            mRequestResult.result(longClickPosition, endPosition);//把出发位置和结束位置回调出去
        }
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * Generic two-value callback; here it carries the start and end positions of one drag.
     */
    public interface RequestDouble<First, Second> {
        /**
         * 返回参数
         */
        void result(First first, Second second);
    }

}
