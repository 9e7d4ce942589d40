/*
 * Declares a parcelable profile entry: id, type, attribute map and count, enabled state, and
 * near-field and cloud needs.
 */
package com.huawei.profile.kv;

import android.os.Parcelable;

import java.util.Map;

public interface ProfileValue extends Parcelable {
    Map<String, Object> getAttributes();

    boolean isEnabled();

    int getCount();

    boolean isNeedNearField();

    boolean isNeedCloud();

    @Override
    String toString();

    String getType();

    String getId();
}
