/*
 * Callback contract with three refresh type keys, used by DataProcessManager to notify views of
 * data and panel-close events.
 */
package com.huawei.hiscenario.hiplay.manager;

/**
 * 数据刷新的监听器
 */
public interface DataChangeListener {
    String CURRENT_DATA = "currentData";
    String CANDIDATE_DATA = "candidateData";
    String ALL_DATA = "allData";

    /**
     * 数据刷新返回
     *
     * @param type 刷新后的类型
     */
    void onDataRefresh(String type);

    /**
     * 当panel选项收起
     */
    void onPanelClose();
}
