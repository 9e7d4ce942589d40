package com.huawei.hilink.framework.templateui.database.cache;

import java.util.List;

/**
 * 持久化缓冲接口类
 */
public interface ICacheModify<T> {
    /**
     * 清除当前缓冲内缓存的数据
     */
    void delete();

    /**
     * 删除缓冲中的指定数据
     *
     * @param id 需要删除数据的key值
     */
    void deleteById(String id);

    /**
     * 判断当前缓冲是否为空
     */
    boolean isEmpty();

    /**
     * 获取当前缓冲中，指定key值的数据是否存在
     *
     * @param id 要查找数据的key值
     */
    boolean isExistData(String id);

    /**
     * 获取初始数据源
     */
    List<T> getInitData();

    /**
     * 指定key的数据
     *
     * @param key 唯一标识
     */
    T get(String key);

    /**
     * 获取所有的数据
     */
    List<T> get();

    /**
     * 获取缓存对象的 Key
     *
     * @param data 缓存实例
     */
    String findKey(T data);

    /**
     * 新增或更新缓存中的数据
     *
     * @param data 实例对象
     */
    void put(T data);

    /**
     * 全量刷新缓存列表
     */
    void set(List<T> data);

    /**
     * 设置缓存修改器
     */
    void setCacheModify(ICacheModify<T> modifier);
}
