/*
 * Behaves exactly like Button: the three constructors and onFinishInflate only delegate to the
 * superclass.
 */
package com.daltevo.askwind.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * @ClassName: CustomButton
 * @Description: 自定义Button
 */

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
