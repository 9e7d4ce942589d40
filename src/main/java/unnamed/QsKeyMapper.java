package unnamed;

import com.android.systemui.plugins.carqs.CarQSGrid;

import java.util.function.Function;

/**
 * Maps a car quick-settings grid to its QS key.
 */
public final class QsKeyMapper implements Function<CarQSGrid, String> {
    public QsKeyMapper(int i) {
    }

    @Override
    public final String apply(CarQSGrid grid) {
        return grid.getQSKey();
    }
}
