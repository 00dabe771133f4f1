/*
 * An EditText that, after being inflated from XML, replaces its typeface with the app's custom
 * bold or normal font.
 */
package com.daltevo.askwind.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.daltevo.askwind.util.FontUtils;

/**
 * @ClassName: CustomEditText
 * @Description: 自定义EditText
 */

public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the exact DEFAULT_BOLD instance maps to bold, and every other typeface maps to
        // normal. The swap happens only after inflation, not for views built in code.
        if (getPaint().getTypeface() == Typeface.DEFAULT_BOLD) {
            this.setTypeface(FontUtils.getBoldTypeFace());
        } else {
            this.setTypeface(FontUtils.getNormalTypeFace());
        }
    }

}
