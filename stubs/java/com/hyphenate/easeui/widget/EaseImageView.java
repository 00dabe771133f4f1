// Stand-in for EaseImageView of the Hyphenate EaseUI kit, not on Maven Central: an ImageView that draws
// its image clipped to a circle when setShapeType(1) is set.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EaseImageView extends ImageView {
    private final Path clip = new Path();
    private int shapeType;

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeType != 1) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
