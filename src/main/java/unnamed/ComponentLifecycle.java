package unnamed;

import android.content.Context;

/**
 * 组件生命周期管理接口。
 */
public interface ComponentLifecycle {

    /**
     * 初始化组件。
     *
     * @param context Android 上下文
     */
    void init(Context context);

    /**
     * 销毁组件。
     */
    void destroy();
}
