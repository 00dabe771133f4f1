/*
 * Reserves room for each divider in getItemOffsets and paints the line into that room in onDraw,
 * both driven by the same orientation flag and thickness. Each line spans the list's padded width
 * (or height) minus the margin at both ends. The colour is set once on a fill paint in the
 * constructor.
 */
package com.daltevo.askwind.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines of a RecyclerView list. Orientation 0 draws a horizontal line of the given
 * thickness under each row (for vertical lists); any other value draws a vertical line right of
 * each item. setMargin insets the lines at both ends.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMargin;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setMargin(int margin) {
        mMargin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 0) {
            // Every item gets this gap, the last one included, because no position check is made.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn only for rows currently laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == 0) {
                // The line starts just past the child's bottom margin, where the offset reserved
                // above begins.
                int top = child.getBottom() + lp.bottomMargin;
                // For example, a 1080 px wide list with no padding and a margin of 30 draws from x
                // = 30 to x = 1050.
                c.drawRect(parent.getPaddingLeft() + mMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - mMargin, top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + mMargin,
                        left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom() - mMargin, mPaint);
            }
        }
    }
}
