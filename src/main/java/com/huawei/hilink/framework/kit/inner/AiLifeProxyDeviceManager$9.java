/*
 * Takes the string payload of a remote ICommCallback reply and turns it into a RuleInfoEntity with
 * RuleParseUtil, then hands that entity, with the code and message, to a BaseCallback.
 */
package com.huawei.hilink.framework.kit.inner;

import android.os.RemoteException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.rule.RuleInfoEntity;
import com.huawei.hilink.framework.kit.utils.RuleParseUtil;

class AiLifeProxyDeviceManager$9 extends ICommCallback.Stub {
    public final AiLifeProxyDeviceManager manager;
    public final BaseCallback callback;

    public AiLifeProxyDeviceManager$9(AiLifeProxyDeviceManager aiLifeProxyDeviceManager, BaseCallback cb) {
        this.manager = aiLifeProxyDeviceManager;
        this.callback = cb;
    }

    /**
     * Parsing runs before the callback fires, on the same thread. What a null or malformed result
     * yields is decided by RuleParseUtil.parseStringToRuleInfo. The requestId is dropped.
     */
    @Override
    public void onResult(String requestId, int code, String msg, String result) throws RemoteException {
        RuleInfoEntity entity = RuleParseUtil.parseStringToRuleInfo(result);
        this.callback.onResult(code, msg, entity);
    }
}
