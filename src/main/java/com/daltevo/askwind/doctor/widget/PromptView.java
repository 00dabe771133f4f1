/*
 * Lays its entries out as equal cells, each as wide as the widest text plus padding, on a rounded
 * translucent background with a short grey line between neighbours. On release, the tap's x
 * position picks the cell, whose index goes to the listener.
 */
package com.daltevo.askwind.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dark rounded bar of menu entries side by side (e.g. "复制 | 撤回"); tapping an entry reports its
 * index.
 */
public class PromptView extends View {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final RectF mRect = new RectF();
    private String[] mContentArray = new String[0];
    private OnItemClickListener mListener;

    public PromptView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContentArray(String[] contentArray) {
        mContentArray = contentArray;
        requestLayout();
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private float itemWidth() {
        float max = 0;
        for (String s : mContentArray) {
            max = Math.max(max, mPaint.measureText(s));
        }
        // Cell width is the widest entry plus 24 dp, e.g. texts up to 40 px at density 2.0 give 88
        // px.
        return max + 24 * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is set by the entries and 40 dp of height; the parent's measure specs are
        // ignored.
        setMeasuredDimension((int) (itemWidth() * mContentArray.length), (int) (40 * mDensity));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.parseColor("#CC000000"));
        canvas.drawRoundRect(mRect, 6 * mDensity, 6 * mDensity, mPaint);
        float w = itemWidth();
        // Moves from the vertical centre of the bar to the text baseline.
        float baseline = getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < mContentArray.length; i++) {
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mContentArray[i], w * i + w / 2, baseline, mPaint);
            if (i > 0) {
                mPaint.setColor(Color.GRAY);
                // A separator goes before each entry but the first, over the middle half of the
                // height.
                canvas.drawLine(w * i, getHeight() / 4f, w * i, getHeight() * 3 / 4f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is acted on; returning true for every event consumes the down event,
        // which is needed for the release to arrive here.
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null && mContentArray.length > 0) {
            // The cell index comes from x, e.g. 88 px cells and a tap at x 150 give 1.
            int index = (int) (event.getX() / itemWidth());
            if (index >= 0 && index < mContentArray.length) {
                mListener.onItemClick(index);
            }
        }
        return true;
    }
}
