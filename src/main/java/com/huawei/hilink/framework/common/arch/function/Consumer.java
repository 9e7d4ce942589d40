package com.huawei.hilink.framework.common.arch.function;

/**
 * 参数消费接口
 */
public interface Consumer<E> {
    /**
     * 消费参数
     *
     * @param e 参数
     */
    void consume(E e);
}
