// Stand-in for the secure SDK's FileUtil (outside code): rejects file paths that climb out of
// their directory with "..".
package com.huawei.secure.android.common.util;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
    private FileUtil() {
    }

    /**
     * False for an empty path or one with a ".." part; the canonical path is resolved as a check
     * that the path can name a file, which may throw IOException.
     */
    public static boolean filePathIsValidNew(String path) throws IOException {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        for (String part : path.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        new File(path).getCanonicalPath();
        return true;
    }
}
