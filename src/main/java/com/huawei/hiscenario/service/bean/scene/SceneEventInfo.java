/*
 * Lombok data holder for one scene event, carrying its index, length, title and logic string.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class SceneEventInfo {
    private int eventIndex;
    private int eventLen;
    private String eventTitle;
    private String eventLogic;
}
