/*
 * Handles a cross-process callback: each language-settings change is logged and then triggers
 * delete on the shared ProfileManager instance.
 */
package com.huawei.hilink.framework.cross;

import com.huawei.hilink.framework.controlcenter.data.profile.ProfileManager;
import com.huawei.hilink.framework.iotplatform.cross.IIotCrossCommunicationCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * The processing class of the cross-process callback interface between IOTPlatform
 * and HiLinkFramework
 */
public class IotCrossCommunicationImpl implements IIotCrossCommunicationCallback {
    public static final String TAG = "IotCrossCommunicationImpl";

    @Override
    public void onLanguageSettingsChanged() {
        Log.info(true, TAG, "HiPlay, onLanguageSettingsChanged");
        // Runs on every notification without checking the new language, so each change causes one
        // delete.
        ProfileManager.getInstance().delete();
    }
}
