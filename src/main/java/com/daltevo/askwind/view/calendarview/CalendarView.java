package com.daltevo.askwind.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Sunday-first month grid of the calendar's month. Dates in the selection (text in
 * getDateFormatPattern()) are drawn on a filled circle; while date changes are on and the view is
 * clickable, tapping a day adds it to or removes it from the selection.
 */
public class CalendarView extends View {
    private static final String PATTERN = "yyyyMMdd";
    private Calendar mCalendar = Calendar.getInstance();
    private final List<String> mSelected = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChangeDate = true;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
        requestLayout();
        invalidate();
    }

    public String getDateFormatPattern() {
        return PATTERN;
    }

    public void setSelectDate(List<String> dates) {
        mSelected.clear();
        mSelected.addAll(dates);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public void setChangeDateStatus(boolean changeDate) {
        mChangeDate = changeDate;
    }

    private int year() {
        return mCalendar.get(Calendar.YEAR);
    }

    private int month() {
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    private int blanks() {
        return DateUtils.getFirstDayWeek(year(), month()) % 7;
    }

    private int rows() {
        return (blanks() + DateUtils.getMonthDays(year(), month()) + 6) / 7;
    }

    private String dateText(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year(), month() - 1, day);
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(c.getTime());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = width / 7;
        setMeasuredDimension(width, resolveSize(cell * rows(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) rows();
        int days = DateUtils.getMonthDays(year(), month());
        for (int day = 1; day <= days; day++) {
            int index = blanks() + day - 1;
            float cx = (index % 7 + 0.5f) * cellW;
            float cy = (index / 7 + 0.5f) * cellH;
            boolean selected = mSelected.contains(dateText(day));
            if (selected) {
                mPaint.setColor(Color.parseColor("#1E88E5"));
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, mPaint);
            }
            mPaint.setColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mChangeDate || !isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int col = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) (event.getY() / (getHeight() / (float) rows()));
            int day = row * 7 + col - blanks() + 1;
            if (day >= 1 && day <= DateUtils.getMonthDays(year(), month())) {
                String date = dateText(day);
                if (!mSelected.remove(date)) {
                    mSelected.add(date);
                }
                invalidate();
            }
        }
        return true;
    }
}
