package com.huawei.wisefunction.condition.manager;

import android.content.Context;

import com.huawei.wisefunction.engine.ClassResolver;
import com.huawei.wisefunction.engine.ResourceLoader;
import com.huawei.wisefunction.framework.invoker.ConditionInvoker;

/**
 * Resolves condition names, or condition metadata file names, to the condition classes the
 * invoker runs.
 */
public final class ConditionClassResolver implements ClassResolver {
    private static final ConditionClassResolver INSTANCE = new ConditionClassResolver();

    private ConditionClassResolver() {
    }

    public static ConditionClassResolver getInstance() {
        return INSTANCE;
    }

    @Override
    public Class<?> resolveClass(String typeName, Object... arguments) {
        return ConditionInvoker.loadConditionClass(typeName, arguments);
    }

    /**
     * The class of the condition named by the file, without its extension.
     */
    public Class<?> resolveClass(Context context, String fileName) {
        return resolveClass(ResourceLoader.baseName(fileName));
    }
}
