/*
 * Checked exception that pairs its message with an int return code, read back through
 * getReturnCode.
 */
package com.huawei.iotplatform.appcommon.base.speke.api.exception;

public class NegotiateException extends Exception {
    private static final long serialVersionUID = 616289018370913298L;

    private int mReturnCode;

    public NegotiateException(int paramInt, String paramString) {
        super(paramString);
        mReturnCode = paramInt;
    }

    public int getReturnCode() {
        return mReturnCode;
    }
}
