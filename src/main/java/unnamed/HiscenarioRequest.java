/*
 * Groups the strategy, intent, session id and service callback of one HiscenarioDispatcher request
 * in final fields. The constructor stores its arguments as given, so nulls are not rejected.
 */
package unnamed;

import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 核心请求
 */
public final class HiscenarioRequest implements HiscenarioDispatcher.Request {
    /**
     * 请求策略
     */
    public final ActionStrategy strategy;
    /**
     * 请求意图
     */
    public final SafeIntent intent;
    /**
     * 请求id
     */
    public final String sessionId;
    /**
     * 服务调用回调
     */
    public final IHiscenarioServiceCallback callback;

    public HiscenarioRequest(ActionStrategy strategy, SafeIntent safeIntent, String sessionId,
        IHiscenarioServiceCallback callback) {
        this.strategy = strategy;
        this.intent = safeIntent;
        this.sessionId = sessionId;
        this.callback = callback;
    }
}
