/*
 * Loads the normal and bold typefaces from the assets fonts folder once, in a static initializer,
 * and hands out the same shared Typeface objects on every call.
 */
package com.daltevo.askwind.util;

import android.content.Context;
import android.graphics.Typeface;

import com.daltevo.askwind.app.MyAppliation;

import java.io.File;

public class FontUtils {
    private static final String TAG = "FontUtils";
    private final static Typeface normalTypeFace;
    private final static Typeface boldTypeFace;

    static {
        Context context = MyAppliation.getApplication();
        normalTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts"+ File.separator+"SourceHanSansSC-Normal.otf");
        boldTypeFace =  Typeface.createFromAsset(context.getAssets(),"fonts"+File.separator+"SourceHanSansSC-Bold.otf");
    }

    /**
     * Calling init forces the class to load, so both font files are read at a moment the caller
     * chooses rather than on the first getter call.
     */
    public static void init() {
        LogUtil.debug(TAG, "createRecord");
    }

    public static Typeface getBoldTypeFace() {
        return boldTypeFace;
    }

    public static Typeface getNormalTypeFace() {
        return normalTypeFace;
    }
}
