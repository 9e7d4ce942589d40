/*
 * Reads text files and writes text into the app cache directory, with failures logged or printed
 * rather than thrown. A static enabled flag gates writeCacheFile, which checks it first; readFile
 * does not consult it. Writes need appContext to be set beforehand. LogHelper forwards its tag and
 * message to Android Log at the matching level.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class CacheFileUtil
{
    public static final String TAG = "Util";

    public static final int MAX_SIZE = 26;

    /**
     * Static and shared by all callers. Only writeCacheFile checks it, so turning it off stops
     * writes but not reads.
     */
    public static boolean enabled = true;

    /**
     * Must be assigned before writeCacheFile can write; while it is null, writes are skipped
     * without any error.
     */
    public static Context appContext;

    public static void setEnabled(boolean enabled) {
        CacheFileUtil.enabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String readFile(File file) {
        // Returned for a null or missing file, so callers get an empty string rather than null.
        String content = "";
        if (null == file || !file.exists()) {
            return content;
        }

        StringBuilder contentBuf = new StringBuilder();

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Line terminators are dropped, so a file holding "a", a newline, then "b" yields
                // "ab".
                contentBuf.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If reading fails partway, the text read before the failure is still returned.
        return contentBuf.toString();
    }

    /** writes the text to a file in the app cache directory, replacing an existing one */
    public static void writeCacheFile(String cacheFileName, String log) {
        if (!isEnabled()) {
            return;
        }

        FileOutputStream freader = null;
        try {
            if (appContext != null && appContext.getCacheDir() != null) {
                String path = appContext.getCacheDir().getAbsolutePath();

                File cacheFile = new File(path + "/" + cacheFileName);

                LogHelper.checkEnabled(TAG, cacheFile.getAbsolutePath());

                // An existing file is removed before the new stream is opened, so the new content
                // replaces it.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                freader = new FileOutputStream(cacheFile);
                // getBytes encodes with the platform default charset.
                freader.write(log.getBytes());
            }
        } catch (Exception e) {
            // Failures are logged, not thrown, so callers cannot tell whether the write happened.
            LogHelper.logError(TAG, e.toString());
        } finally {
            try {
                freader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class LogHelper {
        public static void logInfo(String tag, String msg) {
            Log.i(tag, msg);
        }

        public static void logWarn(String tag, String msg) {
            Log.w(tag, msg);
        }

        public static void logError(String tag, String msg) {
            Log.e(tag, msg);
        }

        public static void checkEnabled(String tag, String msg) {
            isDebugEnabled();
        }
    }
}
