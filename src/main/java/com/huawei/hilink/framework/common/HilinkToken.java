/*
 * Wraps a caller's binder token bytes as a map key compared by content. The constructor and the
 * getter both copy the array, so later changes on either side never alter a stored key, and equals
 * and hashCode both use the array contents.
 */
package com.huawei.hilink.framework.common;

import java.util.Arrays;

/**
 * HilinkToken为Binder的token
 *
 */
public class HilinkToken {
    public byte[] token;

    /**
     * HilinkToken的构造函数
     *
     * @param data byte
     */
    public HilinkToken(byte[] data) {
        this.token = data == null ? null : data.clone();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null) {
            return false;
        } else if (getClass() != object.getClass()) {
            return false;
        } else if (object instanceof HilinkToken) {
            return Arrays.equals(this.token, ((HilinkToken) object).token);
        } else {
            return false;
        }
    }

    public byte[] getToken() {
        // A null token is returned as an empty array, never null.
        return token == null ? new byte[] {} : token.clone();
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal arrays give equal hashes, and a null token hashes to 31.
        return 31 + Arrays.hashCode(this.token);
    }
}
