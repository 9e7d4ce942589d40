package com.huawei.hilink.framework.controlcenter.data.user;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;

/**
 * 首页的数据变化接口
 */
public interface DataChangeListener {
    /**
     * 表示同步去请求页面数据的字符
     */
    String CURRENT_DATA = "currentData";

    /**
     * 表示全部数据刷新完成
     */
    String ALL_DATA = "allData";

    /**
     * 表示是否还有场景卡片
     */
    String HAS_SCENES = "hasScenes";

    /**
     * 表示是否还有设备卡片
     */
    String HAS_DEVICES = "hasDevices";

    /**
     * 候选数据
     */
    String CANDIDATE_DATA = "candidateData";

    /**
     * 获取首页的数据
     */
    String DATA_HOME = "dataHome";

    /**
     * 首页数据顺序
     */
    String DATA_SEQUENCE = "dataSequence";

    /**
     * 指示首页数据已经调整完成
     */
    String DATA_SEQUENCE_CHANGED = "dataSequenceChanged";

    /**
     * 首页数据变化开始提示消息
     */
    void onDataLoading();

    /**
     * 首页数据添加监听
     *
     * @param key  对应界面的分组标志
     * @param item 被添加的数据
     */
    void onDataAdd(String key, ListDataItem item);

    /**
     * 首页数据更新监听
     *
     * @param key   对应界面的分组标志
     * @param index 被更新数据对应的索引位置
     * @param item  数据对象
     */
    void onDataUpdate(String key, int index, ListDataItem item);

    /**
     * 首页数据删除监听
     *
     * @param key   对应的key值
     * @param sn    需要删除的对象
     * @param index 需要删除的位置
     */
    void onDataRemove(String key, String sn, int index);

    /**
     * 首页刷新监听
     *
     * @param key 对应的key值
     */
    void onDataRefresh(String key);

    /**
     * 首页图片变化监听
     *
     * @param id   标识
     * @param url  图片的url
     * @param path 图片的路径
     */
    void onImageReady(String id, String url, String path);

    /**
     * 首页顺序调整
     */
    void onSequenceChanged();

    /**
     * 插件加载失败，需要更新UI展示一些错误信息
     *
     * @param intResult 结果码
     */
    void onPluginLoadFailed(int intResult);
}
