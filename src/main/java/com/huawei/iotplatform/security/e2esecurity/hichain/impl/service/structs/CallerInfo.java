/*
 * Identifies a caller by a service id byte array and a package name string, and is passed to each
 * KeyManager call. The service id is copied in and out, and a null id leaves it unset so it reads
 * back as an empty array.
 */
package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import androidx.annotation.NonNull;

/**
 * This class describes the caller's infomation.
 *
 */
public class CallerInfo {
    private byte[] mServiceId;

    private String mPackageName;

    public CallerInfo(@NonNull byte[] serviceId, String packageName) {
        if (serviceId != null) {
            mServiceId = serviceId.clone();
        }
        // The package name is stored as given and may be null.
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public byte[] getServiceId() {
        if (mServiceId == null) {
            return new byte[0];
        }

        return mServiceId.clone();
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setServiceId(@NonNull byte[] serviceId) {
        if (serviceId != null) {
            mServiceId = serviceId.clone();
        }
    }

}
