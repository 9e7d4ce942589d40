/*
 * Stateless static helpers for local file I/O: recursive or single deletion, channel-based
 * copying, whole-file and asset reading, stream reading and writing, existence checks, lexical
 * path normalization and RTL text marking. Failures are mostly swallowed: most methods log under
 * the Hiscenario_Backend tag and return false, null, an empty array or an empty string instead of
 * throwing. readFileInputStream hands an open stream to the caller. writeFile and readInputStream
 * close the stream they are given, so it cannot be reused afterwards.
 */
package com.huawei.hiscenario.common.file;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.util.SafeArray;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Locale;

/**
 * Io操作普通能力。
 *
 */
public class FileUtilsImpl {
    /**
     * A null or already missing file counts as success and returns true. For a directory, each
     * child is deleted first without checking its result, and the return value only says whether
     * the directory itself was removed, which fails if any child survived.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }

        if (!file.isFile()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File gameRecurveyFile : files) {
                    deleteFile(gameRecurveyFile);
                }
            }
            return file.delete();
        }

        boolean result = file.delete();
        if (!result) {
            FastLogger.eTag("Hiscenario_Backend", "Delete file failed.");
        }
        return result;
    }

    /**
     * Unlike the File overload, a missing path returns false. File.delete removes only files and
     * empty directories, so this overload does not recurse.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            boolean result = file.delete();
            if (!result) {
                FastLogger.eTag("Hiscenario_Backend", "delete file failed.");
            }
            return result;
        }
        return false;
    }

    /**
     * No exception escapes. Unsupported types are only logged, a RuntimeException switches the
     * logged message, and an IOException keeps the default one.
     */
    public static void close(Object objIo) {
        if (objIo == null) {
            return;
        }

        String errorInfo = "Close resource failed.";
        try {
            if (objIo instanceof OutputStream) {
                ((OutputStream) objIo).close();
            } else if (objIo instanceof InputStream) {
                ((InputStream) objIo).close();
            } else if (objIo instanceof Writer) {
                ((Writer) objIo).close();
            } else if (objIo instanceof Reader) {
                ((Reader) objIo).close();
            } else if (objIo instanceof HttpURLConnection) {
                ((HttpURLConnection) objIo).disconnect();
            } else if (objIo instanceof FileChannel) {
                ((FileChannel) objIo).close();
            } else {
                FastLogger.eTag("Hiscenario_Backend", "unknown type");
            }
            return;
        } catch (RuntimeException e) {
            errorInfo = "Function executed failed when close stream.";
        } catch (IOException unused) {
            // The default error message is logged below.
        }
        FastLogger.eTag("Hiscenario_Backend", errorInfo);
    }

    public static InputStream convertToInputStream(String data) {
        return new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Success means newPath ends up a non-empty regular file, so copying a zero-byte source
     * returns false even though the copy ran. With an empty argument nothing is copied, and the
     * result only says whether newPath already holds such a file.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return isFileExists(newPath);
        }
        FileChannel source = null;
        FileChannel destination = null;
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (!oldFile.exists()) {
            FastLogger.wTag("Hiscenario_Backend", "copyFile from File isnot exists!");
            return false;
        }

        try {
            source = new FileInputStream(oldFile).getChannel();
            destination = new FileOutputStream(newFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } catch (FileNotFoundException e) {
            FastLogger.eTag("Hiscenario_Backend", "Can not find the file.");
        } catch (IOException e) {
            FastLogger.eTag("Hiscenario_Backend", "Copy file failed.");
            return false;
        } finally {
            IoUtils.closeSecure(source);
            IoUtils.closeSecure(destination);
        }
        return isFileExists(newPath);
    }

    /**
     * Context.deleteFile works only inside the app's private files directory, so fileName must be
     * a bare name without path separators.
     */
    public static boolean deleteFileInDataFileDir(Context mContext, String fileName) {
        return mContext.deleteFile(fileName);
    }

    /**
     * Resolves symbolic links and . or .. segments against the file system. Null input or an
     * IOException returns null.
     */
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            FastLogger.eTag("Hiscenario_Backend", "CanonicalPath is not available.");
            return null;
        }
    }

    /**
     * Reads the file in one channel read into a buffer sized to the file, so a 10-byte file gives
     * a 10-element array. A missing file, a zero-length file (where read returns 0) or any
     * exception leaves the empty array, so callers cannot tell an error from an empty file.
     */
    public static byte[] getFileBytes(String path) {
        byte[] result = {};
        FileInputStream fis = null;
        FileChannel fc = null;
        File file = new File(path);
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                fc = fis.getChannel();
                ByteBuffer buffer = ByteBuffer.allocate((int) fc.size());
                buffer.clear();
                int temp = fc.read(buffer);
                if (temp > 0) {
                    FastLogger.eTag("Hiscenario_Backend", "getFileBytes > 0");
                    result = buffer.array();
                }
            }
        } catch (RuntimeException e) {
            FastLogger.eTag("Hiscenario_Backend", "Function executed failed when getFileBytes.");
        } catch (Exception e) {
            FastLogger.eTag("Hiscenario_Backend", "GetFileBytes failed.");
        } finally {
            try {
                close(fc);
                close(fis);
            } catch (Exception e) {
                FastLogger.eTag("Hiscenario_Backend", "Close io stream failed.");
            }
        }
        return result;
    }

    /**
     * mode is the asset path opened through the AssetManager. Lines are concatenated without
     * separators and the result is trimmed, so a first line { and a second line "a":1} give
     * {"a":1}. On an IOException the builder is cleared and an empty string is returned.
     */
    public static String getJsonFromFile(Context context, String mode) {
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            inputStreamReader = new InputStreamReader(
                    context.getAssets().open(mode), StandardCharsets.UTF_8.name());
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString().trim();
        } catch (IOException e) {
            sb.delete(0, sb.length());
            FastLogger.eTag("Hiscenario_Backend", "Read file failed.");
        } finally {
            IoUtils.closeSecure(bufferedReader);
            IoUtils.closeSecure(inputStreamReader);
        }
        return sb.toString().trim();
    }

    /**
     * True only for an existing regular file with at least one byte, so directories and empty
     * files give false. The path is NFKC-normalized first, so a full-width solidus, for example,
     * becomes a plain slash before the lookup.
     */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String errorInfo = "File not exists.";
        try {
            File file =
                    new File(Normalizer.normalize(path, Normalizer.Form.NFKC));
            return file.exists() && file.isFile() && file.length() > 0;
        } catch (RuntimeException e) {
            errorInfo = "Function executed failed when validating file exist.";
        } catch (Exception e) {
            // The default error message is logged below.
        }
        FastLogger.eTag("Hiscenario_Backend", errorInfo);
        return false;
    }

    /**
     * An empty directory reports false just like a missing one. File.list returns null when the
     * directory cannot be read.
     */
    public static boolean isFolderExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String errorInfo = "File not exists.";
        try {
            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                return false;
            }
            String[] fileList = file.list();
            return !SafeArray.isEmpty(fileList);
        } catch (RuntimeException e) {
            errorInfo = "Function executed failed when validating file exist.";
        } catch (Exception e) {
            // The default error message is logged below.
        }
        FastLogger.eTag("Hiscenario_Backend", errorInfo);
        return false;
    }

    /**
     * Creates any missing parents too. A failure is only logged, so callers that need the
     * directory must check it themselves, and a null dir throws NullPointerException.
     */
    public static void makeSureFullDirExist(File dir) {
        if (!dir.exists() && !dir.mkdirs()) {
            FastLogger.eTag("Hiscenario_Backend", "Create dir failed.");
        }
    }

    /**
     * When the default locale lays text out right to left, the right-to-left mark U+200F is
     * inserted before each match of scenarioId. Otherwise msg is returned unchanged.
     */
    public static String mirrorDirection(String msg, String scenarioId) {
        String content = msg;
        Locale locale = Locale.getDefault();
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        if (View.LAYOUT_DIRECTION_RTL == layoutDirection) {
            content = content.replaceAll(scenarioId, "\u200F" + scenarioId);
        }
        return content;
    }

    /**
     * The caller owns the returned stream and must close it, for example with close. A path that
     * cannot be opened yields null instead of an exception.
     */
    public static InputStream readFileInputStream(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException ignored) {
            return null;
        }
    }

    /**
     * Decodes the stream as UTF-8 in 1024-char chunks and closes it when done; an IOException
     * returns null. Only the first readSize chars of each chunk are appended, so a final read of 3
     * chars adds just those 3 and none of the leftovers from the previous chunk.
     */
    public static String readInputStream(InputStream in) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder stringBuilder = new StringBuilder();
            char[] data = new char[1024];
            int readSize;
            while ((readSize = reader.read(data, 0, 1024)) != -1) {
                stringBuilder.append(SafeString.substring(new String(data), 0, readSize));
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            FastLogger.eTag("Hiscenario_Backend", "Read inputStream failed.");
        }
        return null;
    }

    /**
     * Empty arguments return false. Otherwise the result comes straight from File.renameTo, with
     * no logging on failure.
     */
    public static boolean renameFile(String newPath, String oldPath) {
        if (TextUtils.isEmpty(newPath) || TextUtils.isEmpty(oldPath)) {
            return false;
        }
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        return oldFile.renameTo(newFile);
    }

    /**
     * Copies is into path in 4 KB blocks, creating or truncating the file, and closing the
     * buffered wrapper also closes is. Any IOException returns false with a log and may leave a
     * partly written file.
     */
    public static boolean writeFile(String path, InputStream is) {
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
             FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            int readCount;
            byte[] buf = new byte[1024 * 4];
            while ((readCount = bufferedInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, readCount);
            }
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            FastLogger.eTag("Hiscenario_Backend", "Write file failed.");
            return false;
        }
    }

    /**
     * Normalizes lexically without touching the file system. NFKC folds compatibility characters,
     * then Path.normalize drops . segments and resolves name/.. pairs, so a/./b/../c becomes a/c,
     * while leading .. segments of a relative path remain. Empty or null input returns an empty
     * string.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static String sanitizeFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        String transformPath =
                Normalizer.normalize(filePath, Normalizer.Form.NFKC);

        return Paths.get(transformPath).normalize().toString();
    }
}
