/*
 * Copies an incoming Intent and overrides its extra getters so that any RuntimeException raised
 * while reading an extra returns the caller's default, or null for object extras. Callers
 * therefore cannot tell a missing extra from one that failed to read.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import androidx.annotation.NonNull;

public class SafeIntent extends Intent {
    /**
     * The copy constructor carries over the source intent's action, data and extras, so the
     * wrapper reads the same values.
     */
    public SafeIntent(@NonNull Intent intent) {
        super(intent);
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException exception) {
            // For example, getIntExtra("k", 3) returns 3 both when "k" is absent and when reading
            // the extras throws.
            return defaultValue;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (RuntimeException exception) {
            return defaultValue;
        }
    }

    @Override
    public ArrayList<Integer> getIntegerArrayListExtra(String name) {
        try {
            return super.getIntegerArrayListExtra(name);
        } catch (RuntimeException exception) {
            // Null here means either a missing extra or a failed read, so callers must check for
            // null.
            return null;
        }
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (RuntimeException exception) {
            return null;
        }
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException exception) {
            return null;
        }
    }
}
