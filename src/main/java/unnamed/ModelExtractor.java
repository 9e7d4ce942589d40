package unnamed;

import com.huawei.hilink.framework.controlcenter.pcfilter.PcSupportBean;

import java.util.function.Function;

/**
 * Maps a supported PC entry to its model.
 */
public final class ModelExtractor implements Function<PcSupportBean.DeviceBean, String> {
    public ModelExtractor(int i) {
    }

    @Override
    public final String apply(PcSupportBean.DeviceBean bean) {
        return bean.getModel();
    }
}
