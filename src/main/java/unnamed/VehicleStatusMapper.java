/*
 * Function that casts its input to VehicleStatusData and returns the event that
 * VehicleExecuteStatus extracts from it; the int constructor ignores its argument.
 */
package unnamed;

import com.huawei.hiscenario.backend.util.vehicle.VehicleExecuteStatus;
import com.huawei.hiscenario.common.jdk8.Function;

public final class VehicleStatusMapper implements Function {
    public VehicleStatusMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return VehicleExecuteStatus.extractEvent((VehicleStatusData) obj);
    }

    public VehicleStatusMapper(int i) {
    }
}
