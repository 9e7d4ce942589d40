package com.huawei.hilink.framework.credential.callback;

import com.huawei.hilink.framework.credential.entity.DeviceInfoEntity;

import java.util.Map;

/**
 * 数据对比回调
 */
public interface DataCompareCallback {
    /**
     * 对比结果
     *
     * @param reflush 首次和同步的值
     * @param delete 同步删除的值
     * @param add 同步新增的值
     */
    void onResult(Map<String, DeviceInfoEntity> reflush, Map<String, DeviceInfoEntity> delete,
        Map<String, DeviceInfoEntity> add);
}
