/*
 * A RadioButton that, after being inflated from XML, swaps its typeface for the app's custom bold
 * or normal font.
 */
package com.daltevo.askwind.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.daltevo.askwind.util.FontUtils;

/**
 * @ClassName: CustomRadioButton
 * @Description: 自定义RadioButton
 */

public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Identity comparison means only Typeface.DEFAULT_BOLD selects the bold font. Views
        // created in code skip this step because onFinishInflate is not called for them.
        if (getPaint().getTypeface() == Typeface.DEFAULT_BOLD) {
            this.setTypeface(FontUtils.getBoldTypeFace());
        } else {
            this.setTypeface(FontUtils.getNormalTypeFace());
        }
    }

}
