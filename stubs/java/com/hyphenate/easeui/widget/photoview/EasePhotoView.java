// Stand-in for EasePhotoView of the Hyphenate EaseUI kit, not on Maven Central: an ImageView that shows
// the whole picture fitted to its bounds (no pinch zoom).
package com.hyphenate.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
