/*
 * Immutable description of a device exception alert: a title, an exception code and message, an
 * alert type and an alarm level. Callers build it either through of(), which returns null instead
 * of an object when a required string is missing, or through the constructor, which stores every
 * argument as given. The getters and toString only read the final fields.
 */
package com.huawei.hilink.framework.fa.entity;

import androidx.annotation.NonNull;
import unnamed.TextFormatter;
import androidx.annotation.Nullable;

/**
 * This is responsible for device's exception alert information
 */
public class DeviceExceptionAlert {
    public static final String ALERT_TYPE_TEXT_NOTIFICATION = "textNotification";

    @NonNull
    public final String title;
    @NonNull
    public final String exceptionCode;
    @NonNull
    public final String exceptionMessage;
    @NonNull
    public final String alertType;
    @NonNull
    public final String alarmLevel;

    public DeviceExceptionAlert(
        @Nullable String title,
        @NonNull String exceptionCode,
        @NonNull String exceptionMessage,
        @NonNull String alertType,
        @Nullable String alarmLevel
    ) {
        this.title = title;
        this.exceptionCode = exceptionCode;
        this.exceptionMessage = exceptionMessage;
        this.alertType = alertType;
        this.alarmLevel = alarmLevel;
    }

    @Nullable
    public static DeviceExceptionAlert of(
        @Nullable String title,
        @Nullable String exceptionCode,
        @Nullable String exceptionMessage,
        @Nullable String alertType,
        @Nullable String alarmLevel
    ) {
        // Any one of these four being null yields null; for example, of("T", "E1", "msg", null,
        // "high") returns null. alarmLevel is not checked and is passed on as given.
        if (exceptionCode == null || exceptionMessage == null || alertType == null || title == null) {
            return null;
        }
        return new DeviceExceptionAlert(title, exceptionCode, exceptionMessage, alertType, alarmLevel);
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getExceptionCode() {
        return exceptionCode;
    }

    @NonNull
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    @NonNull
    public String getAlertType() {
        return alertType;
    }

    @NonNull
    public String getAlarmLevel() {
        return alarmLevel;
    }

    @SuppressWarnings("AbbreviationAsWordInName")
    @NonNull
    @Override
    public String toString() {
        // Builds the text from title through the "alarmLevel=" label, then hands the builder,
        // alarmLevel and the closing brace to TextFormatter.appendAndFinish to complete it.
        return TextFormatter.appendAndFinish(new StringBuilder("DeviceExceptionAlert{title=").append(title)
                .append(", exceptionCode=").append(exceptionCode)
                .append(", exceptionMessage=").append(exceptionMessage)
                .append(", alertType=").append(alertType)
                .append(", alarmLevel="), alarmLevel, '}');
    }
}
