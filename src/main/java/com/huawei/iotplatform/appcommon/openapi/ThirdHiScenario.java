/*
 * Scene provider the host supplies through AiLifeCoreManager.setHiScenario, which hands it to
 * HouseSceneClient; both methods answer through callbacks.
 */
package com.huawei.iotplatform.appcommon.openapi;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SceneInfoEntity;

import java.util.List;

public interface ThirdHiScenario
{
    void getAiLfeHouseScene(String homeId, BaseCallback<List<SceneInfoEntity>> baseCallback);

    void executeAiLfeHouseScene(String sceneId, BaseCallback<String> baseCallback);
}
