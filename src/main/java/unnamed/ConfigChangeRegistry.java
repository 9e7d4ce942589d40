package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import android.content.res.Configuration;

/**
 * 配置属性变化注册接口。
 * <p> 用于对配置属性变化进行注册和取消注册。
 */
public interface ConfigChangeRegistry {
    /**
     * 注册配置属性修改监听。
     * <p> 进行该操作，会在配置属性修改后，通知到监听者。
     * 需要在界面销毁时，把该监听取消注册。
     *
     * @param listener 监听者
     * @see #removeOnConfigurationChangedListener(Consumer)
     */
    void addOnConfigurationChangedListener(@NonNull Consumer<Configuration> listener);

    /**
     * 取消注册配置属性修改监听。
     * <p> 把之前注册的配置属性修改通知监听取消注册。
     *
     * @param listener 之前注册的监听
     * @see #addOnConfigurationChangedListener(Consumer)
     */
    void removeOnConfigurationChangedListener(@NonNull Consumer<Configuration> listener);
}
