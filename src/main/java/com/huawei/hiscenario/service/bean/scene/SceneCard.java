package com.huawei.hiscenario.service.bean.scene;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 自定义场景面板列表中面板的信息
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class SceneCard {
    /**
     * 自定义面板id
     */
    private String scenarioCardId;
    /**
     * 模板面板id
     */
    private String templateCardId;
    /**
     * 面板版本
     */
    private int cardVersion;
    /**
     * 声控语音口令
     */
    private String manualVaId;
    /**
     * 面板卡片名
     */
    private String title;
    /**
     * 描述
     */
    private String description;
    /**
     * 面板图标
     */
    private String pictureUrl;
    /**
     * 面板类型
     */
    private Integer type;

}
