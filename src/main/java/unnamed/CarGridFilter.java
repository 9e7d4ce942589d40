package unnamed;

import com.android.systemui.plugins.carqs.CarQSGrid;
import com.huawei.hilink.framework.plugin.car.CarDeviceFilter;

import java.util.function.Predicate;

public final class CarGridFilter implements Predicate {
    public CarGridFilter() {}

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Throws ClassCastException when the element is not a CarQSGrid.
        return CarDeviceFilter.isSceneCard2((CarQSGrid) obj);
    }

    /**
     * The int argument is ignored.
     */
    public CarGridFilter(int i) {}
}
