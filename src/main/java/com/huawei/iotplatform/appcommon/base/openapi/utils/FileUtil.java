/*
 * Static helpers that read whole streams, app assets, app-private files and files on disk into
 * strings or byte arrays, and that save bitmaps as PNG. Every reader passes its opened stream to
 * getContent or getByteContent, which copy it in 4096-byte chunks and, for text, decode it as
 * UTF-8. Failures are logged and turned into an empty string, a 10-byte zero array or false rather
 * than thrown. The output-stream openers are the exception: they pass IOException on to the
 * caller.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.BaseDeviceEnvironment;
import unnamed.StreamUtils;
import androidx.annotation.NonNull;
import org.apache.commons.io.FileUtils;

public class FileUtil {
    public static final String TAG = "FileUtil";

    public static final String ENCODING_UTF8 = "utf-8";

    public static final int BUFFER_SIZE = 4096;

    public static final int PNG_QUALITY = 100;

    public static final int END_OF_STREAM = -1;

    public static final int DEFAULT_INT = 0;

    public static final String EMPTY_STRING = "";

    public static OutputStream getSecureOutputStream(File file)
            throws IOException {
        return getSecureOutputStream(file, false);
    }

    public static OutputStream getSecureOutputStream(@NonNull File file, boolean isAppend)
            throws IOException {
        // A null file gives a null stream instead of an exception, so callers must check the
        // result before writing.
        if (file == null) {
            return null;
        }

        // The commons-io call creates missing parent directories. It throws IOException if the
        // target is a directory or cannot be written.
        return FileUtils.openOutputStream(file, isAppend);
    }

    /**
     * The type string only picks the log tag, falling back to TAG when it is null or empty. Close
     * failures are logged and swallowed, which lets this run inside finally blocks.
     */
    public static void closeStream(OutputStream outputStream, String type) {
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            String tag = TextUtils.isEmpty(type) ? TAG : type;
            Log.error(true, tag, new Object[]{"close OutputStream exception"});
        }
    }

    /**
     * Returns an empty string both for a null stream and on any read error, so a failure looks the
     * same as an empty source. Closing the BufferedInputStream also closes the caller's stream.
     */
    public static String getContent(InputStream inputStream) {
        if (inputStream == null) {
            return EMPTY_STRING;
        }
        try (BufferedInputStream bis = new BufferedInputStream(inputStream);
                ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buff = new byte[BUFFER_SIZE];
            int len;
            // Only len bytes are copied each round because read may fill the buffer partly.
            // Decoding happens once at the end, so a multi-byte character split across two chunks
            // stays intact.
            while ((len = bis.read(buff)) != END_OF_STREAM) {
                bos.write(buff, DEFAULT_INT, len);
            }
            byte[] result = bos.toByteArray();
            return new String(result, ENCODING_UTF8);
        } catch (IOException e) {
            Log.error(TAG, new Object[]{"Read write stream failed."});
        }
        return EMPTY_STRING;
    }

    /**
     * Does the same chunked copy as getContent but returns the raw bytes. A null stream yields a
     * new 10-byte zero array. A read error yields that same array too, because result is only
     * replaced after the whole copy succeeds.
     */
    public static byte[] getByteContent(InputStream inputStream) {
        byte[] result = new byte[10];
        if (inputStream == null) {
            Log.warn(true, TAG, new Object[]{"getByteContent inputStream is null"});
            return result;
        }
        try (BufferedInputStream bis = new BufferedInputStream(inputStream);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buff = new byte[BUFFER_SIZE];
            int len;

            while ((len = bis.read(buff)) != END_OF_STREAM) {
                bos.write(buff, DEFAULT_INT, len);
            }

            result = bos.toByteArray();
        } catch (IOException e) {
            Log.error(true, TAG, new Object[]{"getByteContent Read write stream failed"});
        }

        return result;
    }

    /**
     * Opens the asset through the app context held by BaseDeviceEnvironment. A missing context,
     * Resources or AssetManager each give an empty string. assets.open throws IOException for an
     * unknown asset name, which is logged and also ends in an empty string.
     */
    public static String getContentFromAssetsFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Log.error(true, TAG, new Object[]{"getContentFromAssetsFile,fileName is empty"});
            return EMPTY_STRING;
        }
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            return EMPTY_STRING;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return EMPTY_STRING;
        }
        AssetManager assets = resources.getAssets();
        if (assets == null) {
            return EMPTY_STRING;
        }
        InputStream inputStream = null;
        String json = EMPTY_STRING;
        try {
            inputStream = assets.open(fileName);
            json = getContent(inputStream);
        } catch (IOException e) {
            Log.error(TAG, new Object[]{"IOException"});
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.error(TAG, new Object[]{"close failed"});
                }
            }
        }
        return json;
    }

    /**
     * Reads a file from the app's private files directory in one read. content is set only when
     * readFully returns exactly buffer.length bytes, so a short read, a null context or an empty
     * name all return an empty string.
     */
    public static String getStringFileFromData(Context context, String fileName) {
        String content = EMPTY_STRING;

        if (context != null && !TextUtils.isEmpty(fileName)) {
            try (FileInputStream inStream = context.openFileInput(fileName)) {
                if (inStream != null) {
                    // The buffer size comes from available(), and reads fill it.
                    byte[] buffer = new byte[inStream.available()];
                    if (StreamUtils.readFully(inStream, buffer) == buffer.length) {
                        content = new String(buffer, "UTF-8");
                    }
                }
            } catch (IOException e) {
                Log.error(true, TAG, new Object[]{"getStringFileFromData error"});
            }
        }
        return content;
    }

    /**
     * A null or missing file returns the 10-byte zero array without opening anything. The file can
     * still vanish or be unreadable after the exists check, which surfaces as
     * FileNotFoundException.
     */
    public static byte[] readDataForByte(File file) {
        byte[] result = new byte[10];
        if (file == null || !file.exists()) {
            Log.warn(true, TAG, new Object[]{"readDataForByte file is null or file not exists"});
            return result;
        }

        try (FileInputStream inputStream = new FileInputStream(file)) {
            result = getByteContent(inputStream);
        } catch (FileNotFoundException e) {
            Log.error(true, TAG, new Object[]{"readDataForByte FileNotFoundException"});
        } catch (IOException e) {
            Log.error(true, TAG, new Object[]{"readDataForByte IOException"});
        }
        return result;
    }

    /**
     * Decodes the file as UTF-8 and trims surrounding whitespace, so "\n{\"a\":1}\n" becomes
     * "{\"a\":1}". A null or missing file gives an empty string.
     */
    public static String readJsonData(File file) {
        String content = EMPTY_STRING;
        if (file == null || !file.exists()) {
            Log.warn(true, TAG, new Object[]{"readJsonData file is null or file not exists"});
            return content;
        }

        try (FileInputStream inputStream = new FileInputStream(file)) {
            String json = getContent(inputStream);
            content = json.trim();
        } catch (FileNotFoundException e) {
            Log.error(true, TAG, new Object[]{"readJsonData FileNotFoundException"});
        } catch (IOException e) {
            Log.error(true, TAG, new Object[]{"readJsonData IOException"});
        }
        return content;
    }

    /**
     * Writes the bitmap as PNG to dirPath/fileName and replaces any existing file. It returns
     * compress's result, so true means the encoding succeeded, and any earlier failing step
     * returns false.
     */
    public static boolean saveBitmapFile(String dirPath, String fileName, Bitmap bitmap) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName) || bitmap == null) {
            Log.error(true, TAG, new Object[]{"saveBitmapFile parameter passed error"});
            return false;
        }

        File dirFile = new File(dirPath);
        // mkdirs is only tried when the directory is absent, and its failure aborts before any
        // file is touched.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            Log.error(true, TAG, new Object[]{"saveBitmapFile mkdirs failed"});
            return false;
        }

        File bitmapFile = new File(dirFile, fileName);
        // Deleting first means a failed delete stops the save and leaves the old file in place.
        if (bitmapFile.exists() && !bitmapFile.delete()) {
            Log.error(true, TAG, new Object[]{"saveBitmapFile delete failed"});
            return false;
        }

        OutputStream out = null;
        try {
            out = FileUtils.openOutputStream(bitmapFile);
            boolean isCompressed = bitmap.compress(Bitmap.CompressFormat.PNG, PNG_QUALITY, out);
            out.flush();
            return isCompressed;
        } catch (IOException e) {
            Log.error(true, TAG, new Object[]{"saveBitmapFile save failed"});
        } finally {
            // closeStream accepts null, which covers the case where openOutputStream threw before
            // out was assigned.
            closeStream(out, TAG);
        }
        return false;
    }
}
