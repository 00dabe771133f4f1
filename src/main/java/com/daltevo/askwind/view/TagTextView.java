package com.daltevo.askwind.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView showing a title led by its tags as small coloured badges; empty tags are skipped. */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentAndTag(String content, java.util.List<String> tags) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (tags != null) {
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                int start = text.length();
                text.append(" ").append(tag).append(" ");
                int end = text.length();
                text.setSpan(new BackgroundColorSpan(Color.parseColor("#1E88E5")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new RelativeSizeSpan(0.8f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(" ");
            }
        }
        text.append(content == null ? "" : content);
        setText(text);
    }
}
