/*
 * Returns the current volume index of the audio stream whose numeric type arrives as the string
 * parameter "type". When "readCarVolumeProgress" is Boolean true, it also reads a volume progress
 * value for that stream and a chosen user and stores it through SpManager under the "sceneId" and
 * "key" parameters. The return value is still the plain stream volume. All argument checks run
 * before any system service is used, and a type string that is not a number raises -401.
 */
package com.huawei.wisefunction.action;

import android.media.AudioManager;

import com.huawei.android.app.HwMultiDisplayUserEx;
import com.huawei.android.os.UserHandleEx;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.SpManager;

public class GetVolume extends AbstractAction {
    public int execute(Event event, JSObject action) throws FgcActionException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(action, "illegal action param");
        checkIllegalArgument(JSObject.class, action.get("inputParameter"), "illegal input param");
        JSObject inputParams = (JSObject) action.get("inputParameter");
        checkIllegalArgument(String.class, inputParams.get("type"), "illegal type param");
        int streamType;
        try {
            // For example, "3" parses to 3, which AudioManager treats as STREAM_MUSIC.
            streamType = Integer.parseInt((String) inputParams.get("type"));
        } catch (NumberFormatException e) {
            throw new FgcActionException(-401, "illegal type format");
        }
        // Only a real Boolean enables the extra step. A missing value or the string "true" leaves
        // it false.
        Object readCarVolumeProgressObject = inputParams.get("readCarVolumeProgress");
        boolean readCarVolumeProgress = false;
        if (readCarVolumeProgressObject instanceof Boolean) {
            readCarVolumeProgress = (boolean) readCarVolumeProgressObject;
        }

        // A missing audio service ends the action with -106 before any volume is read.
        AudioManager am = AndroidUtil.getApplication().getSystemService(AudioManager.class);
        if (am == null) {
            throw ActionExceptionFactory.logAndCreateActionException("FGC_Action", "getVolumePercent audioManager is null", -106, "getVolumePercent audioManager is null");
        }
        int volume = am.getStreamVolume(streamType);
        Logger.info("FGC_Action", "stream type#" + streamType + ";volume#" + volume + ";readCarVolumeProgress#" + readCarVolumeProgress);
        if (readCarVolumeProgress) {
            String sceneId = inputParams.getString("sceneId");
            String key = inputParams.getString("key");
            // The calling process's user is the default. When multi-display users are enabled, it
            // is replaced by the top user for display type 1.
            int userId = UserHandleEx.myUserId();
            if (HwMultiDisplayUserEx.isMultiDisplayUserEnable()) {
                userId = HwMultiDisplayUserEx.getTopUserIdByDisplayType(1);
            }
            // The chosen user id is logged even when it is negative, before the check below.
            InfoLogger.logInfoWithNumber("getTopUserIdByDisplayType#userId=", userId, "FGC_TAG");
            // A negative id means no usable user, so the progress value is not stored and only an
            // error is logged. The action still returns the volume.
            if (userId >= 0) {
                int volumeProgress = AndroidUtil.getVolumeProgress(streamType, userId);
                SpManager.getInstance().putStorageValue(sceneId, key, volumeProgress);
            } else {
                Logger.error("FGC_Action", "readCarVolumeProgress#illegal userId");
            }
        }
        return volume;
    }
}
