package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;

/**
 * String处理工具类
 */
public class StringUtil {
    /**
     * 构造函数
     */
    public StringUtil() {
    }

    /**
     * 校验参数是长度是否合法
     *
     * @param params 校验参数
     * @param length 长度
     * @return 是否合法: true：合法；false：不合法
     */
    public static boolean checkParamIsLegal(String params, int length) {
        // Null or empty is never legal. Otherwise lengths up to and including the limit pass:
        // "abc" is legal with limit 3 and not with limit 2.
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        return !(params.length() > length);
    }
}
