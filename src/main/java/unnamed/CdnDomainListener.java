/*
 * Task that reacts to a CDN domain change by logging it and asking DeviceConfigApi to update its
 * configuration.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;

public class CdnDomainListener extends PriorityTask {

    public final HomeManager manager;

    public CdnDomainListener(HomeManager manager, int type) {
        super(type);
        this.manager = manager;
    }

    @Override
    public void execute(TaskPayload request) {
        // The payload is ignored, and the update runs on ThreadPoolUtil, so execute returns
        // without waiting for it.
        ThreadPoolUtil.execute(CdnDomainListener::refreshConfig);
    }

    public static void refreshConfig() {
        updateConfig();

    }

    public static void updateConfig() {
        Log.info(true, "HomeManager",
                new Object[]{"cdn domain change, update config"});
        DeviceConfigApi.updateConfig();
    }
}
