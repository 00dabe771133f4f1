// Stand-in for EaseSmileUtils of the Hyphenate EaseUI kit, not on Maven Central. The kit's emoji images
// are not here, so the text comes back as it is, without smileys put in.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
