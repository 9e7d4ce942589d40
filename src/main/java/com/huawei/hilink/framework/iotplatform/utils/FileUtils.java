/*
 * Loads a bundled asset file as text. It reads the asset in 4096-byte chunks into an in-memory
 * buffer and decodes the collected bytes as UTF-8. Every failure path yields an empty string
 * instead of throwing.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static final String logTag = "FileUtils";
    public static final int noFlags = 0;
    public static final int endOfStreamMarker = -1;
    public static final int bufferSize = 4096;
    public static final String charsetName = "UTF-8";

    public static String readFile(Context context, String fileName) {
        // ret is replaced only after the whole stream has been read. So a null context, an empty
        // name, a missing asset manager or an IOException all return an empty string rather than
        // partial text.
        String ret = "";
        if (context == null) {
            return ret;
        }
        AssetManager assetManager = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                return ret;
            }
            assetManager = context.getAssets();
            if (assetManager == null) {
                return ret;
            }

            inputStream = assetManager.open(fileName);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte buffer[] = new byte[bufferSize];
            while (true) {
                // read returns how many bytes it actually filled, which can be fewer than the
                // buffer size, so only count bytes are copied. For example, a 5000-byte asset
                // could arrive as 4096 and then 904 bytes before -1.
                int count = inputStream.read(buffer, noFlags, bufferSize);
                if (count == endOfStreamMarker) {
                    break;
                }
                byteArrayOutputStream.write(buffer, noFlags, count);
            }
            ret = new String(byteArrayOutputStream.toByteArray(), charsetName);
        } catch (IOException e) {
            Log.error(logTag, "readFile IOException");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.error(logTag, "readFile close inputStream IOException");
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    Log.error(logTag, "readFile close outputStream IOException");
                }
            }
        }
        return ret;
    }
}
