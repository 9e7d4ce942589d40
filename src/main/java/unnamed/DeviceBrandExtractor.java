package unnamed;

import com.huawei.hilink.framework.controlcenter.pcfilter.PcSupportBean;

import java.util.function.Function;

/**
 * Maps a supported PC entry to its brand.
 */
public final class DeviceBrandExtractor implements Function<PcSupportBean.DeviceBean, String> {
    public DeviceBrandExtractor(int i) {
    }

    @Override
    public final String apply(PcSupportBean.DeviceBean bean) {
        return bean.getBrand();
    }
}
