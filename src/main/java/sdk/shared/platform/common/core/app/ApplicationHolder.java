package sdk.shared.platform.common.core.app;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

/**
 * Holds the application context for the shared platform code.
 */
public final class ApplicationHolder {
    private ApplicationHolder() {
    }

    public static Context getContext() {
        return DensityUtilsBase.getAppContext();
    }
}
