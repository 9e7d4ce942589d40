package com.huawei.wisefunction.action;

import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

/**
 * appendEncodedAndLogInfo
 *
 */
public final class AppendInfoLogger {
    private AppendInfoLogger() {

    }

    /**
     * appendEncodedAndLogInfo
     *
     * @param encode encode
     * @param builder StringBuilder
     * @param tag Logger Tag
     */
    public static void appendEncodedAndLogInfo(String encode, StringBuilder builder, String tag) {
        builder.append(StringUtils.maskSensitive(encode));
        Logger.info(tag, builder.toString());
    }
}
