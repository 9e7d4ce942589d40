/*
 * Wraps one ErrorInfo as the outcome of an operation; the constructor and setter take it as
 * non-null, and the getter returns the stored object itself.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.adapter.entity;

import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.ErrorInfo;

import androidx.annotation.NonNull;

/**
 * The result of an operation.
 */
public class OperationResult {
    /**
     * The error info of the operation
     */
    private ErrorInfo mResult;

    public OperationResult(@NonNull ErrorInfo result) {
        mResult = result;
    }

    public ErrorInfo getResult() {
        return mResult;
    }

    public void setResult(@NonNull ErrorInfo mResult) {
        this.mResult = mResult;
    }
}
