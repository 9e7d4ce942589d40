/*
 * Keeps one cross-module callback for the whole process. The singleton stores the HiPlay callback
 * given to setHiPlayCallback and returns it from getHiPlayCallback, which yields null until a
 * callback has been set.
 */
package com.huawei.hilink.framework.iotplatform.cross;

/**
 * IOT 跨模块通信管理类
 *
 */
public class IotCrossCommunicationManager {
    private IIotCrossCommunicationCallback mHiPlayCallback;

    private IotCrossCommunicationManager() {
    }

    public static IotCrossCommunicationManager getInstance() {
        return IotCrossCommunicationManager.CrossModuleManagerHolder.getInstance();
    }

    public IIotCrossCommunicationCallback getHiPlayCallback() {
        return mHiPlayCallback;
    }

    public void setHiPlayCallback(IIotCrossCommunicationCallback callback) {
        mHiPlayCallback = callback;
    }

    /**
     * The nested class is initialized, and INSTANCE built, only on the first getInstance call, and
     * class loading makes that creation happen once.
     */
    private static class CrossModuleManagerHolder {
        private static final IotCrossCommunicationManager INSTANCE = new IotCrossCommunicationManager();

        public static IotCrossCommunicationManager getInstance() {
            return CrossModuleManagerHolder.INSTANCE;
        }
    }
}
