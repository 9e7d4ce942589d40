/*
 * Immutable record of one device exception: a required code, plus an optional time and an optional
 * string-to-string payload. of() is the null-tolerant entry point and returns null when the code
 * is missing, while the constructor stores its arguments directly.
 */
package com.huawei.hilink.framework.fa.entity;

import java.time.LocalDateTime;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This is responsible for device's exceptions information
 */
public class DeviceExceptionInfo {
    @NonNull
    public final String exceptionCode;
    @Nullable
    public final LocalDateTime exceptionTime;
    @Nullable
    public final Map<String, String> payload;

    public DeviceExceptionInfo(
        @NonNull String exceptionCode, @Nullable LocalDateTime exceptionTime, @Nullable Map<String, String> payload
    ) {
        this.exceptionCode = exceptionCode;
        this.exceptionTime = exceptionTime;
        // The map is kept by reference, so later changes the caller makes to it show through
        // getPayload.
        this.payload = payload;
    }

    @Nullable
    public static DeviceExceptionInfo of(
        @Nullable String exceptionCode, @Nullable LocalDateTime exceptionTime, @Nullable Map<String, String> payload
    ) {
        if (exceptionCode == null) {
            return null;
        }
        return new DeviceExceptionInfo(exceptionCode, exceptionTime, payload);
    }

    @NonNull
    public String getExceptionCode() {
        return exceptionCode;
    }

    @Nullable
    public LocalDateTime getExceptionTime() {
        return exceptionTime;
    }

    @Nullable
    public Map<String, String> getPayload() {
        return payload;
    }

    @SuppressWarnings("AbbreviationAsWordInName")
    @NonNull
    @Override
    public String toString() {
        // String concatenation prints "null" for a missing time or payload, e.g.
        // DeviceExceptionInfo{exceptionCode=E1, exceptionTime=null, payload=null}.
        return "DeviceExceptionInfo{"
            + "exceptionCode="
            + exceptionCode
            + ", exceptionTime="
            + exceptionTime
            + ", payload="
            + payload
            + '}';
    }
}
