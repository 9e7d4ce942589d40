package unnamed;

import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;

import java.util.Objects;
import java.util.function.Predicate;

/**
 * Keeps only non-null enum values of a characteristic (used by TemplateParseEngine before sorting).
 * The int constructor argument has no effect.
 */
public final class EnumValueFilter implements Predicate<EnumInfo> {
    public EnumValueFilter() {
    }

    public EnumValueFilter(int variant) {
    }

    @Override
    public boolean test(EnumInfo info) {
        return Objects.nonNull(info);
    }
}
