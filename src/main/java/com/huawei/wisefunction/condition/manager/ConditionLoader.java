/*
 * Resolves condition metadata classes by delegating each file name to the shared
 * ConditionClassResolver instance, while directory loading stays with the inherited ResourceLoader
 * behavior.
 */
package com.huawei.wisefunction.condition.manager;

import android.content.Context;

import com.huawei.wisefunction.engine.ResourceLoader;

/**
 * Condition loader
 */
public final class ConditionLoader extends ResourceLoader {
    @Override
    public void load(String dir) {
        super.load(dir);
    }

    @Override
    public Class<?> loadMetadata(Context context, String fileName) {
        return ConditionClassResolver.getInstance().resolveClass(context, fileName);
    }
}
