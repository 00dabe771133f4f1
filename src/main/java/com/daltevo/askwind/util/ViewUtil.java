/*
 * Screen metrics and small UI helpers for the app. A static initializer captures the display
 * density and pixel size from the application resources when the class is first used. dip2px,
 * px2dip and the ratio constants use that captured data rather than the Context passed in. The
 * toast methods reuse one lazily created Toast, updating its text and showing it again, while
 * getDisplayWidth and getDisplayHeight query the window manager each time they are called.
 */
package com.daltevo.askwind.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;

public class ViewUtil {
    private static final float SCREEN_DENSITY;
    public static final int SCREEN_WIDTH;
    public static final int SCREEN_HEIGHT;
    public static final float WIDTH_HEIGHT_RATIO;
    public static final float HEIGHT_WIDTH_RATIO;

    static {
        DisplayMetrics metrics = MyAppliation.getApplication().getResources().getDisplayMetrics();
        SCREEN_DENSITY = metrics.density;
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        WIDTH_HEIGHT_RATIO = SCREEN_WIDTH * 1.0f / SCREEN_HEIGHT;
        HEIGHT_WIDTH_RATIO = SCREEN_HEIGHT * 1.0f / SCREEN_WIDTH;
    }

    public static RecyclerViewDivider getDefaultListDivider(Context context) {
        return getDefaultListDivider(context, context.getResources().getColor(R.color.common_list_divider_color));
    }

    /**
     * Gives the divider a 20dp margin, converted to pixels with the cached density.
     */
    public static RecyclerViewDivider getDefaultListDivider(Context context, int color) {
        RecyclerViewDivider divider = new RecyclerViewDivider(context, 0, 1, color);
        int padding = ViewUtil.dip2px(context, 20);
        divider.setMargin(padding);
        return divider;
    }

    // 配置recyclerView
    public static void configRecyclerView(XRecyclerView recyclerView) {
        recyclerView.getFootView();
    }

    /**
     * convert dip or dp to pix
     */
    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: at
        // density 1.5, 3dp is 4.5, plus 0.5 makes 5.0, so 5px.
        return (int) (dip * SCREEN_DENSITY + 0.5f);
    }

    public static int px2dip(Context context, int px){
        return (int) (px/SCREEN_DENSITY + 0.5f);
    }

    private static Toast mToast = null;

    /**
     * Builds the shared Toast on first use, using the application context rather than an Activity.
     */
    private static void makeToast() {
        if (mToast == null) {
            mToast = Toast.makeText(MyAppliation.getApplication(), "", Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(String msg) {
        makeToast();
        mToast.setText(msg);
        mToast.show();
    }

    public static void showToast(int resId) {
        makeToast();
        mToast.setText(resId);
        mToast.show();
    }
    /**
     * Reads the default display size at call time, so unlike SCREEN_WIDTH it reflects the current
     * orientation.
     */
    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        return size.x;
    }

    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        return size.y;
    }
}
