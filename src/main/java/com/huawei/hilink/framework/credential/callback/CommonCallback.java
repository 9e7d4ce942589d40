package com.huawei.hilink.framework.credential.callback;

import androidx.annotation.Nullable;

/**
 * 操作结果回调接口
 */
public interface CommonCallback {
    /**
     * 0：操作成功
     * 其他：服务端错误码
     *
     * @param resultCode status
     * @param reason 错误原因
     * @param result 返回的data数据
     */
    void onResult(int resultCode, String reason, @Nullable Object result);
}
