/*
 * A WebView that stops consuming a touch move once the finger has drifted more than 10 pixels
 * sideways from where it went down, so those moves are not treated as page touches.
 */
package com.daltevo.askwind.doctor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
    private float mLastX;//按下时的X坐标

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is measured against the press position, and only ACTION_DOWN updates
                // mLastX: down at 100 then a move to 111 returns false, while a move to 110 still
                // reaches the WebView because the test is strictly greater than 10.
                if ((event.getX() - mLastX > 10 || (mLastX - event.getX() > 10))) {
                    // 横向滑动超过10时不消耗该事件
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
