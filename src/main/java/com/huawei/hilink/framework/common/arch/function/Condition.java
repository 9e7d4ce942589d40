package com.huawei.hilink.framework.common.arch.function;

/**
 * 条件检查接口
 */
public interface Condition<T> {

    /**
     * 符合条件
     *
     * @param t 参数
     * @return 是否符合条件
     */
    boolean isSatisfy(T t);
}
