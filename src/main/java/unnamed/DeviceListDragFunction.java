/*
 * Function that casts its argument to DeviceListAdapter and returns
 * DragManager.unwrapDeviceAdapter's result; any other argument type throws ClassCastException.
 */
package unnamed;

import com.huawei.hilink.framework.plugin.ui.adapter.DeviceListAdapter;
import com.huawei.hilink.framework.plugin.ui.drag.DragManager;

import java.util.function.Function;

public final class DeviceListDragFunction implements Function {
    public DeviceListDragFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return DragManager.unwrapDeviceAdapter((DeviceListAdapter) obj);
    }

    /**
     * The int argument is ignored.
     */
    public DeviceListDragFunction(int i) {
    }
}
