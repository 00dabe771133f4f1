/*
 * Resolves the app's storage root once, when the class loads, and creates the root and its temp
 * folder there. It also creates a .nomedia marker in the root. The getters return these fixed File
 * objects, and loading the class requires the application instance to already exist.
 */
package com.daltevo.askwind.constants;

import android.os.Environment;

import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.util.LogUtil;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = "FileUtil";

    private static File ROOT_DIR;
    private static File TEMP_DIR;

    static {
        // On emulated storage the app-specific external files directory is used. Otherwise a named
        // folder inside internal files is used.
        if (Environment.isExternalStorageEmulated()) {  //外部存储为模拟存储时使用应用外部文件目录
            ROOT_DIR = MyAppliation.getApplication().getExternalFilesDir(null);
        } else {
            ROOT_DIR = new File(
                    MyAppliation.getApplication().getFilesDir(), "com.daltevo.askwind");
        }
        TEMP_DIR = new File(ROOT_DIR, "temp");

        if (!ROOT_DIR.exists()) {
            ROOT_DIR.mkdirs();
        }

        if (!TEMP_DIR.exists()) {
            TEMP_DIR.mkdirs();
        }

        LogUtil.debug(TAG, "ROOT_DIR = " + ROOT_DIR);

        // A .nomedia file tells the media scanner to skip this folder. A failure to create it is
        // only logged.
        final File noMedia = new File(ROOT_DIR, ".nomedia");
        if (!noMedia.exists()) {
            try {
                new File(ROOT_DIR, ".nomedia").createNewFile();
            } catch (IOException ex) {
                LogUtil.warn(TAG, "create .nomedia failed: " + ex);
            }
        }
    }

    public static File getAppRootDir() {
        return ROOT_DIR;
    }

    public static File getTempDir() {
        return TEMP_DIR;
    }
}
