/*
 * Script actions that save, read and delete values in the SpManager singleton, each addressed by a
 * sceneId and key pair read from the input parameters. Every method validates event and
 * actionParams with checkIllegalArgument before reading parameters. getData returns whatever
 * SpManager yields for the pair. Speaker.setVolume reads the same store when its progress source
 * is "storage".
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.SpManager;

/**
 * 数据中心，存储数据所依赖的动作
 */
public class StorageManager extends AbstractAction {
    /**
     * Parameter names read from the input; saveData uses all three, getData and deleteData use
     * sceneId and key.
     */
    public static final String KEY_KEY = "key";

    public static final String KEY_SCENE_ID = "sceneId";

    public static final String KEY_VALUE = "value";

    /**
     * 保存数据的接口函数
     *
     * @param event 事件
     * @param actionParams 动作参数
     * @throws FgcActionException ActionException
     */
    public void saveData(Event event, JSObject actionParams) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionParams, "illegal action param");
        JSObject eventParams = getInputParams(actionParams);
        // sceneId and key are not checked for blank values here; they are passed to SpManager as
        // read.
        String sceneId = eventParams.getString(KEY_SCENE_ID);
        String key = eventParams.getString(KEY_KEY);
        // The value is taken as a raw Object with no type check, so how it is stored is up to
        // SpManager.
        Object value = eventParams.get(KEY_VALUE);
        SpManager.getInstance().putStorageValue(sceneId, key, value);
    }

    /**
     * 查找数据的接口函数
     *
     * @param event 事件
     * @param actionParams 动作参数
     * @return 对应的字段值
     * @throws FgcActionException ActionException
     */
    public Object getData(Event event, JSObject actionParams) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionParams, "illegal action param");
        JSObject eventParams = getInputParams(actionParams);
        String sceneId = eventParams.getString(KEY_SCENE_ID);
        String key = eventParams.getString(KEY_KEY);

        // Returns the SpManager lookup directly, with no conversion or default added here.
        return SpManager.getInstance().getStorageValue(sceneId, key);
    }

    /**
     * 清除数据的接口函数
     *
     * @param event 事件
     * @param actionParams 动作参数
     * @throws FgcActionException ActionException
     */
    public void deleteData(Event event, JSObject actionParams) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(actionParams, "illegal action param");
        JSObject eventParams = getInputParams(actionParams);
        String sceneId = eventParams.getString(KEY_SCENE_ID);
        String key = eventParams.getString(KEY_KEY);

        // Removes the entry for this sceneId and key pair from SpManager.
        SpManager.getInstance().removeStorageKey(sceneId, key);
    }

}
