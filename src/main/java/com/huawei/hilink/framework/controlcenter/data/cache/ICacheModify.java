package com.huawei.hilink.framework.controlcenter.data.cache;

import java.util.List;

/**
 * 抽象缓存更改类
 */
public interface ICacheModify<T> {
    /**
     * 清除缓存列表
     */
    void delete();

    /**
     * 删除数据
     *
     * @param query 数据key
     */
    void deleteById(String query);

    /**
     * 查找数据的key
     *
     * @param data 数据
     * @return result
     */
    String findKey(T data);

    /**
     * 获取所有的设备数据列表数据
     *
     * @return 列表
     */
    List<T> get();

    /**
     * 获取一个对象数据
     *
     * @param id 数据key
     * @return 数据
     */
    T get(String id);

    /**
     * 获取初始化的数据列表
     *
     * @return 列表
     */
    List<T> getInitData();

    /**
     * 是否为空
     *
     * @return true/false
     */
    boolean isEmpty();

    /**
     * 数据是否存在
     *
     * @param key id
     * @return true/false
     */
    boolean isExistData(String key);

    /**
     * 添加一个数据
     *
     * @param device 数据
     */
    void put(T device);

    /**
     * 设置数据列表
     *
     * @param list 列表数据
     */
    void set(List<T> list);

    /**
     * 设置缓存管理
     *
     * @param cacheModify 缓存管理器
     */
    void setCacheModify(ICacheModify<T> cacheModify);
}
