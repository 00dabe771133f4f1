/*
 * Draws mCount circles centred in the view and sizes itself from the count in onMeasure. update()
 * changes both count and selection and asks for layout as well as a redraw, because the width
 * depends on the count; updatePosition() only redraws, since the size stays the same.
 */
package com.daltevo.askwind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Row of page dots under a banner; the selected page's dot is white, the others translucent. */
public class DotIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mSelected;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3 dp and gap 6 dp in pixels, e.g. 6 and 12 px at density 2.
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    public void update(int count, int selected) {
        mCount = count;
        mSelected = selected;
        requestLayout();
        invalidate();
    }

    public void updatePosition(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 4 dots at density 2 give a width of 4·12 + 3·12 = 84 px and a height of 12
        // + 24 = 36 px, each plus padding.
        int w = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius + 2 * mGap) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        // Starts at the first dot's centre so the row stays centred when the view is wider than
        // measured.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            // A selected index outside 0 to mCount-1 leaves every dot translucent.
            mPaint.setColor(i == mSelected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
