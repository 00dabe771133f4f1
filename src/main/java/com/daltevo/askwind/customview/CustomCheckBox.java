/*
 * A CheckBox that, after being inflated from XML, swaps its typeface for the app's custom bold or
 * normal font.
 */
package com.daltevo.askwind.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.daltevo.askwind.util.FontUtils;

/**
 * @ClassName: CustomCheckBox
 * @Description: 自定义CheckBox
 */

public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Compares by identity with DEFAULT_BOLD, so any other bold typeface gets the normal font.
        // onFinishInflate runs only on inflation, so instances created in code keep their default
        // font.
        if (getPaint().getTypeface() == Typeface.DEFAULT_BOLD) {
            this.setTypeface(FontUtils.getBoldTypeFace());
        } else {
            this.setTypeface(FontUtils.getNormalTypeFace());
        }
    }

}
