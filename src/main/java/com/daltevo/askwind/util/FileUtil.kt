/*
 * Builds an app-specific media directory under the external storage root, creating it when absent,
 * and returns its absolute path for the given type.
 */
package com.daltevo.askwind.util

import android.os.Environment
import com.daltevo.askwind.app.MyAppliation
import java.io.File

object FileUtil {
    fun getMediaFilePath(type: String): String {
        // Example: type "audio" gives <storage root>/<package name>/audio.
        val builder = StringBuffer(Environment.getExternalStorageDirectory().toString()).append(File.separator)
                .append(MyAppliation.getApplication().applicationInfo.packageName)
                .append(File.separator).append(type)
        val path = builder.toString()
        val fullPath: File = File(path)
        if (!fullPath.exists()) {
            fullPath.mkdirs()
        }
        return fullPath.absolutePath
    }
}
