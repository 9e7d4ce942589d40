/*
 * Key types whose codes 0 to 2 WhiteBox passes as the mode argument to the native calls in I.
 */
package com.huawei.iotplatform.security.whitebox.openapi;

public enum TypeEnum {
    TYPE_HOST_MASTER_KEY(0),
    TYPE_MEMBER_MASTER_KEY(1),
    TYPE_LOCAL_MASTER_KEY(2);

    private int mCode;

    TypeEnum(int code) {
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
