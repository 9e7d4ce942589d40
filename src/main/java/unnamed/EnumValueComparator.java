package unnamed;

import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;

import java.util.function.ToIntFunction;

/**
 * Sort key of an enum value: its numeric enum value (ascending order with Comparator.comparingInt).
 * The int constructor argument has no effect.
 */
public final class EnumValueComparator implements ToIntFunction<EnumInfo> {
    public EnumValueComparator() {
    }

    public EnumValueComparator(int variant) {
    }

    @Override
    public int applyAsInt(EnumInfo info) {
        return info.getEnumValue();
    }
}
