/*
 * Resolves action metadata classes by handing each file name to the shared ActionClassResolver
 * instance, while directory loading is left to ResourceLoader.
 */
package com.huawei.wisefunction.action.manager;

import android.content.Context;

import com.huawei.wisefunction.engine.ResourceLoader;

/**
 * Action loader
 */
public final class ActionLoader extends ResourceLoader {
    @Override
    public void load(String dir) {
        super.load(dir);
    }

    @Override
    public Class<?> loadMetadata(Context context, String fileName) {
        return ActionClassResolver.getInstance().resolveClass(context, fileName);
    }
}
