package com.huawei.hilink.framework.credential.callback;

import java.util.List;
import java.util.Map;

/**
 * 设备能力回调
 */
public interface CharacteristicsCallback {
    /**
     * 加载数据结果
     *
     * @param characteristics 指定产品型号，英文逗号分隔，返回能力列表中挑选的能力值
     * @param profile 返回能力列表
     */
    void onResult(Map<String, List<String>> characteristics, Map<String, List<Map<String, String>>> profile);
}
