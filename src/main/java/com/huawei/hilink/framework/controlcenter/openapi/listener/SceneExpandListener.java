package com.huawei.hilink.framework.controlcenter.openapi.listener;

/**
 * 功能描述：点击场景卡片上的展开事件通知
 *
 */
public interface SceneExpandListener {

    /**
     * 功能描述：点击场景卡片上的展开事件
     */
    void onSceneExpand();

}
