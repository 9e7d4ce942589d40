package com.huawei.hilink.framework.iotplatform.push.callback;

import androidx.annotation.Nullable;

/**
 * Common callback.
 */
public interface CommonCallback {
    /**
     * 返回操作结果，用于携带查询结果
     *
     * @param resultCode 结果编码
     * @param msg 关联结果编码的提示信息
     * @param data 回调对象数据
     */
    void onResult(int resultCode, String msg, @Nullable Object data);
}
