/*
 * Draws its item strings centred and holds the selected index, which setItems and setCurrentItem
 * clamp to the list. During a drag, offset shifts the drawn rows, and each half row crossed moves
 * the index by one. On release the offset is reset and the listener is always called, even if the
 * index did not change.
 */
package com.daltevo.askwind.doctor.view.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.daltevo.askwind.doctor.view.pickerview.builder.BasePickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One picker column: five rows with the selected item in the middle between two divider lines.
 * Dragging moves the selection row by row; the listener hears the new position on release.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;
    private static final int COLOR_OUTER = 0xFFA8A8A8;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final BasePickerBuilder<?> o;
    private final String label;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Row height in px is the text size times the spacing multiplier, e.g. 18 sp at scaled density
     * 3.0 is 54 px, and times 1.6 that is 86.4 px.
     */
    private final float itemHeight;
    private List<String> items = new ArrayList<>();
    private int current;
    private float offset, lastY;
    private OnItemSelectedListener listener;

    public WheelView(Context context, BasePickerBuilder<?> o, String label) {
        super(context);
        this.o = o;
        this.label = label == null ? "" : label;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(o.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity);
        itemHeight = paint.getTextSize() * o.lineSpacingMultiplier;
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Keeps the index inside the new list; an empty list gives 0, since max(0, -1) is 0.
        current = Math.max(0, Math.min(current, items.size() - 1));
        invalidate();
    }

    public void setCurrentItem(int index) {
        current = Math.max(0, Math.min(index, items.size() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(o.dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        // Shift from a row's centre to its text baseline, so the text sits midway between the
        // dividers.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        // Draws one extra row past each edge, from -3 to 3, so rows that slide in during a drag
        // are already drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = current + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            boolean center = i == 0;
            paint.setColor(center ? o.textColorCenter : COLOR_OUTER);
            String text = items.get(index) + (center || !o.centerLabel ? label : "");
            canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + offset + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the gesture once a drag starts on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down past half a row selects the previous item and moves the offset
                // back by one row; at the first item the index stays where it is.
                while (offset > itemHeight / 2 && current > 0) {
                    current--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && current < items.size() - 1) {
                    current++;
                    offset += itemHeight;
                }
                // At either end the offset is held to half a row, so the list cannot be pulled
                // past its first or last item.
                offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                if (listener != null) {
                    listener.onItemSelected(current);
                }
                break;
        }
        invalidate();
        return true;
    }
}
