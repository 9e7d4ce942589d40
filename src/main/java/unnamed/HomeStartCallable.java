/*
 * A ClientManager.Callable that casts the object it receives to ClientInfoEntity and passes it to
 * HomeManager.startFromEntity; the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;

public final class HomeStartCallable implements ClientManager.Callable {
    public HomeStartCallable() {
    }

    @Override // com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager.Callable
    public final void call(Object obj) {
        // A non-null object of another type throws ClassCastException before startFromEntity runs.
        HomeManager.startFromEntity((ClientInfoEntity) obj);
    }

    public HomeStartCallable(int i) {
    }
}
