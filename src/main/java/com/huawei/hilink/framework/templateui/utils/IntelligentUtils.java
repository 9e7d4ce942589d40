/*
 * Loads a file from the app's assets as text, via the application context from DeviceEnvironment,
 * and hands the opened stream to FileUtil.getContent for reading. An empty file name, a missing
 * asset manager or a failure to open the asset all yield an empty string. Callers therefore cannot
 * tell a missing file from an empty one.
 */
package com.huawei.hilink.framework.templateui.utils;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;
import java.io.InputStream;

import unnamed.DeviceEnvironment;

public class IntelligentUtils {
    public static final String TAG = IntelligentUtils.class.getSimpleName();

    /**
     * 通过文件名，读取assets下的文件，返回string
     *
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String getContentFromAssetsFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        AssetManager manager = DeviceEnvironment.getAppContext().getResources().getAssets();
        if (manager == null) {
            return "";
        }
        String content = "";
        InputStream inputStream = null;
        try {
            inputStream = manager.open(fileName);
            content = FileUtil.getContent(inputStream);
        } catch (IOException e) {
            Log.error(true, TAG, "getContentFromAssetsFile error!");
        } finally {
            // Stays null when open throws, so only a stream that was actually opened is closed
            // here.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG,"input stream close error!");
                }
            }
        }
        return content;
    }
}
