package com.huawei.hilink.framework.templateui.adapter;

import com.huawei.hilink.framework.kit.callback.BaseCallback;

/**
 * Callback that forwards the result to the record view holder.
 */
public final class RecordResultCallback implements BaseCallback {
    public RecordResultCallback() {}

    // The parameter is ignored.
    public RecordResultCallback(int ignored) {}

    @Override
    public final void onResult(int resultCode, String message, Object data) {
        // Every result is passed on to logError, whatever its code.
        CameraRecordAdapter.RecordViewHolder.logError(resultCode, message, data);
    }
}
