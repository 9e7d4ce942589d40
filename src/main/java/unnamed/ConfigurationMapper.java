/*
 * Maps a Configuration to the value of GuiUtil.getUiMode; apply casts its argument, so anything
 * other than a Configuration throws ClassCastException.
 */
package unnamed;

import android.content.res.Configuration;

import com.huawei.hilink.framework.plugin.util.GuiUtil;

import java.util.function.Function;

/**
 * Configuration映射类
 *
 */
public final class ConfigurationMapper implements Function {
    public ConfigurationMapper() {}

    @Override
    public final Object apply(Object param) {
        return GuiUtil.getUiMode((Configuration) param);
    }

    public ConfigurationMapper(int i) {}
}
