/*
 * Drag callback for a RecyclerView: every cell can be dragged up, down, left or right after a long
 * press, and swiping is off. onMove only moves the row on screen through notifyItemMoved.
 * onSelectedChanged records where the drag began, and clearView passes that start together with
 * the final position to the RequestDouble callback.
 */
package com.daltevo.askwind.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.daltevo.askwind.doctor.huanzhe.HomeAdapter;

import java.util.List;

/**
 * Drag-only callback for the menu grid (HomeAdapter): long-press moves a cell, and the start and
 * end adapter positions of a drag are reported once it ends. The HomeAdapter twin of
 * MyItemTouchHelperNew.
 */
public class MyItemTouchHelper extends ItemTouchHelper.Callback {
    private List<?> list;
    private HomeAdapter adapter;
    Activity activity;
    private int longClickPosition = -1;
    private MyItemTouchHelperNew.RequestDouble<Integer, Integer> mRequestResult;

    public MyItemTouchHelper(Activity activity, List<?> list, HomeAdapter adapter, MyItemTouchHelperNew.RequestDouble<Integer, Integer> result) {
        this.activity = activity;
        this.list = list;
        this.adapter = adapter;
        mRequestResult = result;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Keeps parent views from intercepting the touch stream while a cell is being dragged.
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // onSelectedChanged is also called with a null holder when the drag ends, and this check
        // keeps the start position from being overwritten then.
        if (viewHolder != null) {
            longClickPosition = viewHolder.getAdapterPosition();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (mRequestResult != null) {
            // For example, a cell picked up at 2 and dropped at 5 reports (2, 5); the end is the
            // holder's adapter position after all the moves.
            mRequestResult.result(longClickPosition, viewHolder.getAdapterPosition());
        }
        super.clearView(recyclerView, viewHolder);
    }
}
