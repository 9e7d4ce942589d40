package com.huawei.hilink.framework.fa.callback;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.lang.ref.SoftReference;

/**
 * 外部接口回调函数
 *
 */
public abstract class ResponseCallback<T> implements BaseCallback<Object> {
    /**
     * 软引用
     */
    public SoftReference<T> mSoftReference;

    /**
     * 背景：Callback中只能回调Object，回调的原值会丢失
     * 此类用于负责在回调中织入原值
     *
     * @param obj 列表、单体、其它对象
     */
    public ResponseCallback(T obj) {
        // Only a soft reference is held, so the original value can be reclaimed under memory
        // pressure before the result arrives.
        this.mSoftReference = new SoftReference<>(obj);
    }

    /**
     * 处理后台结果
     *
     * @param obj       原值
     * @param resultCode 错误码
     * @param msg       错误信息
     * @param data      返回数据
     */
    public abstract void handleResult(T obj, int resultCode, String msg, Object data);

    @Override
    public void onResult(int resultCode, String msg, Object data) {
        // A null here means the value was reclaimed; the result is then dropped and handleResult
        // is never called.
        T obj = mSoftReference.get();
        //防止原值不存在了
        if (obj != null) {
            this.handleResult(obj, resultCode, msg, data);
        }
    }
}
