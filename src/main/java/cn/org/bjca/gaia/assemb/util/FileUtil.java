/*
 * Static helpers to create a directory tree and to find the parent directory of a file path.
 */
package cn.org.bjca.gaia.assemb.util;

import java.io.File;

public class FileUtil {

    public static void confirmDir(String dir) {
        new File(dir).mkdirs();
    }

    public static String getDirPathFromFilePath(String path) {
        // A relative path is resolved against the working directory first.
        return new File(path).getAbsoluteFile().getParent();
    }
}
