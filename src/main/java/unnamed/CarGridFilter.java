/*
 * Predicate over CarQSGrid items that delegates entirely to CarDeviceFilter.isSceneGrid, accepting
 * only grids which that call reports as scene grids.
 */
package unnamed;

import com.android.systemui.plugins.carqs.CarQSGrid;
import com.huawei.hilink.framework.plugin.car.CarDeviceFilter;

import java.util.function.Predicate;

public final class CarGridFilter implements Predicate<CarQSGrid> {
    public CarGridFilter() {}

    @Override // java.util.function.Predicate
    public final boolean test(CarQSGrid obj) {
        return CarDeviceFilter.isSceneGrid(obj);
    }

    public CarGridFilter(int i) {}
}
