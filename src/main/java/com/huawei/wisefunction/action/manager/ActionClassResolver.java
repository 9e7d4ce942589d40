package com.huawei.wisefunction.action.manager;

import android.content.Context;

import com.huawei.wisefunction.engine.ClassResolver;
import com.huawei.wisefunction.engine.ResourceLoader;
import com.huawei.wisefunction.framework.invoker.ActionInvoker;

/**
 * Resolves action names, or action metadata file names, to the action classes the invoker runs.
 */
public final class ActionClassResolver implements ClassResolver {
    private static final ActionClassResolver INSTANCE = new ActionClassResolver();

    private ActionClassResolver() {
    }

    public static ActionClassResolver getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<?> resolveClass(String typeName, Object... arguments) {
        return ActionInvoker.findActionClass(typeName, arguments);
    }

    /**
     * The class of the action named by the file, without its extension.
     */
    public Class<?> resolveClass(Context context, String fileName) {
        return resolveClass(ResourceLoader.baseName(fileName));
    }
}
