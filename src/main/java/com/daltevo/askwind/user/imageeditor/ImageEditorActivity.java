/*
 * Lets the user drag and pinch-zoom a decoded image behind a square frame as wide as the window,
 * then crops the part inside that square and writes it as a JPEG. onCreate reads the source and
 * destination paths from the intent, polls the visible display frame on a worker thread until its
 * top is positive, then posts initView to the main thread. initView sizes the square, loads the
 * bitmap off the main thread, builds the starting matrix and only then attaches the touch
 * listener. onTouch keeps mMatrix and mCurrentScale in step, and the confirm button maps the
 * bitmap through that same matrix to find which bitmap pixels lie under the square.
 */
package com.daltevo.askwind.user.imageeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.util.ImageUtils;
import com.daltevo.askwind.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ImageEditorActivity extends BaseActivity implements View.OnTouchListener {

    private final String TAG = ImageEditorActivity.class.getSimpleName();

    /**
     * Visible display frame of the window. Its width is the side of the square, and its height
     * minus mTitleHeight is the band in which the square is centred vertically.
     */
    private Rect mFrameRect;
    private int mTitleHeight;

    public static final String SRC_FILE_PATH = "src_file_path";
    public static final String DST_FILE_PATH = "dst_file_path";
    private String mSrcFilePath;
    private String mDstFilePath;

    private View mBorderView;
    private ImageView mImageView;
    private Bitmap mBitmap;
    private Matrix mMatrix, mSavedMatrix;
    /**
     * mMinScale makes the bitmap's shorter side equal the square's side, so the image can always
     * cover the square. mMaxScale is ten times that. mCurrentScale is the scale committed after
     * the last gesture and excludes any pinch still in progress.
     */
    private float mMinScale, mMaxScale, mCurrentScale;
    /**
     * Set only in initView to place the image at its starting position; later panning lives only
     * in mMatrix.
     */
    private float mCurrentTranslateX, mCurrentTranslateY;
    // 触摸模式：没有事件、拖动、缩放
    private final int TOUCH_MODE_NONE = 0;
    private final int TOUCH_MODE_DRAG = 1;
    private final int TOUCH_MODE_ZOOM = 2;
    // 当前触摸模式
    private int mTouchMode = TOUCH_MODE_NONE;
    /**
     * Finger position at ACTION_DOWN; the drag offset is measured from here.
     */
    private float mTouchStartX, mTouchStartY;
    /**
     * Deltas of the current gesture relative to mSavedMatrix, reset on every ACTION_DOWN.
     */
    private float mTouchScale, mTouchTranslateX, mTouchTranslateY;
    private float mZoomStartDistance;
    /**
     * Midpoint of the two fingers when the pinch began; all scaling in the gesture pivots on this
     * fixed point.
     */
    private float mZoomCenterX, mZoomCenterY;

    /**
     * Created while the activity is constructed, so posted runnables run on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_editor);

        Button mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.confirm);

        mSrcFilePath = getIntent().getStringExtra(SRC_FILE_PATH);
        mDstFilePath = getIntent().getStringExtra(DST_FILE_PATH);

        LogUtil.debug(TAG, "src file path is " + mSrcFilePath);
        LogUtil.debug(TAG, "dst file path is " + mDstFilePath);

        // The loop retries immediately until the frame's top is positive, so initView sees the
        // final frame rather than one taken before the status bar is accounted for.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 状态栏高度变化滞后，所以需要循环等待
                mFrameRect = new Rect();
                do {
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(mFrameRect);

                } while (mFrameRect.top <= 0);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }
        }).start();

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片尚未加载成功时无法裁剪
                if (mBitmap == null) {
                    return;
                }
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        // Bitmap bounds in view coordinates under the current matrix; the offsets
                        // below are converted back to bitmap pixels by dividing by mCurrentScale,
                        // which matches the matrix because every gesture commits its clamped
                        // scale.
                        RectF imageRect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                        mMatrix.mapRect(imageRect);

                        // Example: scale 1.8 and mapped left edge at -90 gives leftShift 50 bitmap
                        // pixels; with square top 348 and mapped image top 168, topShift is 180 /
                        // 1.8 = 100.
                        int leftShift = (int) (-imageRect.left / mCurrentScale);
                        int topShift = (int) (((mFrameRect.height() - mTitleHeight - mFrameRect.width()) / 2 - imageRect.top)
                                / mCurrentScale);
                        // Source square side in bitmap pixels; a 1080 px frame at scale 1.8 gives
                        // 600, and the output bitmap uses that same size, so no resampling
                        // happens.
                        int targetWidth = (int) (mFrameRect.width() / mCurrentScale);

                        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetWidth, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(targetBitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        canvas.drawBitmap(
                                mBitmap,
                                new Rect(leftShift, topShift, leftShift + targetWidth, topShift + targetWidth),
                                new Rect(0, 0, targetWidth, targetWidth), paint);

                        // On any write error the task yields null, and onPostExecute shows
                        // edit_failed instead of finishing.
                        try {
                            FileOutputStream fos = new FileOutputStream(mDstFilePath);
                            targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                        return targetBitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result) {
                        super.onPostExecute(result);
                        hideLoading();

                        if (result == null) {
                            showToast(R.string.edit_failed);
                        } else {
                            // No data is attached; the caller reads the cropped file from the
                            // destination path it supplied.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showLoading();
                    }
                }.execute();
            }
        });

        View backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        // Reads the declared height from the layout params, not a measured one; a MATCH_PARENT or
        // WRAP_CONTENT value would arrive here as a negative constant.
        mTitleHeight = findViewById(R.id.navi_layout).getLayoutParams().height;

        getWindow().getDecorView().getWindowVisibleDisplayFrame(mFrameRect);

        mBorderView = findViewById(R.id.border_view);
        ViewGroup.LayoutParams layoutParams = mBorderView.getLayoutParams();
        // Makes the border view square, its side equal to the frame width.
        layoutParams.height = mFrameRect.width();
        mBorderView.setLayoutParams(layoutParams);

        mImageView = (ImageView) findViewById(R.id.imageView);

        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Both branches decode with 600 by 600 passed to ImageUtils. When rotation is
                // needed, the rotated pixels are written back over mSrcFilePath as PNG, so the
                // source file itself changes.
                if (ImageUtils.needRotate(mSrcFilePath)) {
                    try {
                        Bitmap targetBitmap = ImageUtils.getRotatedBitmap(mSrcFilePath, 600, 600);
                        if (targetBitmap == null) {
                            return null;
                        }

                        // 保存旋转后的图片，覆盖原文件
                        FileOutputStream fos = new FileOutputStream(mSrcFilePath);
                        targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        return targetBitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    return ImageUtils.decodeFile(new File(mSrcFilePath), 600, 600);
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                hideLoading();

                if (result == null) {
                    showToast(R.string.read_pic_failed);
                } else {
                    mBitmap = result;
                    mImageView.setImageBitmap(mBitmap);

                    // Portrait example: a 600x800 bitmap in a 1080 px wide frame gives mMinScale
                    // 1.8 and height 1440; the 360 px excess is split evenly, placing the image
                    // 180 px above the square's top.
                    if (mBitmap.getWidth() < mBitmap.getHeight()) {
                        // 如果图片是宽小于高，缩放适配框宽度
                        mMinScale = 1.0f * mFrameRect.width() / mBitmap.getWidth();
                        mCurrentTranslateX = 0;
                        float imageHeight = mBitmap.getHeight() * mMinScale;
                        mCurrentTranslateY = (mFrameRect.height() - mTitleHeight - mFrameRect.width()) / 2.0f
                                - (imageHeight - mFrameRect.width()) / 2;
                    } else {
                        // 如果图片是高小于宽，缩放适配框高度
                        mMinScale = 1.0f * mFrameRect.width() / mBitmap.getHeight();
                        float imageWidth = mBitmap.getWidth() * mMinScale;
                        mCurrentTranslateX = -(imageWidth - mFrameRect.width()) / 2;
                        mCurrentTranslateY = (mFrameRect.height() - mTitleHeight - mFrameRect.width()) / 2.0f;
                    }
                    mMaxScale = mMinScale * 10;
                    mCurrentScale = mMinScale;

                    mSavedMatrix = new Matrix();
                    mMatrix = new Matrix();
                    // 默认缩放至适配框大小
                    mMatrix.postScale(mCurrentScale, mCurrentScale);
                    mMatrix.postTranslate(mCurrentTranslateX, mCurrentTranslateY);
                    mImageView.setImageMatrix(mMatrix);

                    // Attached only after mBitmap and both matrices exist, because onTouch
                    // dereferences them unconditionally.
                    mImageView.setOnTouchListener(ImageEditorActivity.this);

                    LogUtil.debug(TAG, "min scale is " + mMinScale);
                    LogUtil.debug(TAG, "max scale is " + mMaxScale);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }
        }.execute();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // 单指按下
            mTouchStartX = event.getX();
            mTouchStartY = event.getY();
            // 设置当前事件处于拖动模式
            mTouchMode = TOUCH_MODE_DRAG;
            // Every move rebuilds mMatrix from this snapshot plus the gesture's deltas, so changes
            // do not pile up from event to event.
            mSavedMatrix.set(mMatrix);
            mTouchScale = 1.0f;
            mTouchTranslateX = 0f;
            mTouchTranslateY = 0f;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // 双指按下
            if (mTouchMode == TOUCH_MODE_DRAG) {
                float spacing = spacing(event);
                // Fingers closer than 10 px are ignored, which keeps the zoom divisor in ACTION_MOVE
                // away from zero.
                if (spacing > 10f) {
                    mZoomStartDistance = spacing;
                    mZoomCenterX = (event.getX(0) + event.getX(1)) / 2;
                    mZoomCenterY = (event.getY(0) + event.getY(1)) / 2;
                    // 设置当前事件处于缩放模式
                    mTouchMode = TOUCH_MODE_ZOOM;
                }
            }
            break;
        // Lifting any finger ends the gesture; mode becomes none, so the remaining finger's moves
        // are ignored until a new ACTION_DOWN.
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // 抬起事件
            if (mTouchMode != TOUCH_MODE_NONE) {
                mMatrix.set(mSavedMatrix);
                if (mTouchMode == TOUCH_MODE_ZOOM) {
                    // 如果之前是缩放事件，则要重新计算缩放比例等
                    float scale = mCurrentScale * mTouchScale;
                    if (scale > mMaxScale) {
                        mTouchScale = mMaxScale / mCurrentScale;
                        mCurrentScale = mMaxScale;
                    } else if (scale < mMinScale) {
                        mTouchScale = mMinScale / mCurrentScale;
                        mCurrentScale = mMinScale;
                    } else {
                        mCurrentScale = scale;
                    }
                    mMatrix.postScale(mTouchScale, mTouchScale, mZoomCenterX, mZoomCenterY);
                }
                // The drag offset is reapplied after scaling, matching the order used during
                // ACTION_MOVE.
                mMatrix.postTranslate(mTouchTranslateX, mTouchTranslateY);

                // 检测是否超出适配框
                RectF imageRect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                mMatrix.mapRect(imageRect);
                if (imageRect.left > 0) {
                    mMatrix.postTranslate(-imageRect.left, 0);
                }
                if (imageRect.right < mFrameRect.right) {
                    // 右侧未覆盖适配框，让右侧对齐
                    mMatrix.postTranslate(mFrameRect.right - imageRect.right, 0);
                }
                // 上下边缘未覆盖适配框时，对齐适配框
                if (imageRect.top > (mFrameRect.height() - mTitleHeight - mFrameRect.width()) / 2.0f) {
                    mMatrix.postTranslate(0, (mFrameRect.height() - mTitleHeight - mFrameRect.width()) / 2.0f
                            - imageRect.top);
                }
                if (imageRect.bottom < (mFrameRect.height() - mTitleHeight - mFrameRect.width()) / 2.0f
                        + mFrameRect.width()) {
                    mMatrix.postTranslate(
                            0,
                            (mFrameRect.height() - mTitleHeight - mFrameRect.width()) / 2.0f + mFrameRect.width()
                                    - imageRect.bottom);
                }
                mTouchMode = TOUCH_MODE_NONE;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // 移动事件
            if (mTouchMode == TOUCH_MODE_DRAG) {
                mMatrix.set(mSavedMatrix);
                mTouchTranslateX = event.getX() - mTouchStartX;
                mTouchTranslateY = event.getY() - mTouchStartY;
                mMatrix.postTranslate(mTouchTranslateX, mTouchTranslateY);

            } else if (mTouchMode == TOUCH_MODE_ZOOM) {
                mMatrix.set(mSavedMatrix);
                float newSpacing = spacing(event);
                // Skips the frame when both fingers share a point, which would otherwise collapse
                // the image to zero scale.
                if (newSpacing > 0) {
                    mTouchScale = newSpacing / mZoomStartDistance;
                    // 缩放的同时加上之前的平移
                    mMatrix.postScale(mTouchScale, mTouchScale, mZoomCenterX, mZoomCenterY);
                    mMatrix.postTranslate(mTouchTranslateX, mTouchTranslateY);
                }
            }
            break;
        default:
            break;
        }

        // Applied after every event, including ignored ones, so the view always shows mMatrix.
        mImageView.setImageMatrix(mMatrix);

        // 返回true才能继续收到后续的ACTION_MOVE等事件
        return (mTouchMode != TOUCH_MODE_NONE);
    }

    /**
     * Euclidean distance between pointers 0 and 1, e.g. offsets 30 and 40 give 50; it needs at
     * least two pointers, which holds on ACTION_POINTER_DOWN and during zoom moves.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
