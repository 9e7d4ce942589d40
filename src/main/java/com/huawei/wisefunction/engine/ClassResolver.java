package com.huawei.wisefunction.engine;

/**
 * Maps a type name, plus optional arguments, to a Class.
 */
public interface ClassResolver {

    /**
     * resolve class
     *
     * @param typeName  typeName
     * @param arguments args
     * @return 返回类容器
     * @hide
     */
    Class<?> resolveClass(String typeName, Object... arguments);
}
