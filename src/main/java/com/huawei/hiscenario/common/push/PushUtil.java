/*
 * Decides from a JSON push payload whether the message has outlived its time-to-live. Only the
 * status-ongoing type with a params object is checked; every other outcome, including a
 * GsonUtilException while parsing, returns false.
 */
package com.huawei.hiscenario.common.push;

import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hiscenario.common.push.bean.PushMsg;

import java.util.Objects;

public class PushUtil {
    public static boolean isMsgExpire(String msg) {
        try {
            PushMsg message = GsonUtils.fromJson(msg, PushMsg.class);
            if (Objects.equals(message.getType(), "status-ongoing") && message.getParams() != null) {
                FastLogger.info("status-ongoing checking ttl, ts is:{}, ttl is:{}", message.getParams().getMsgTs(), message.getParams().getMsgTtl());
                // Elapsed milliseconds since msgTs; e.g. msgTs set 1000 ms ago with msgTtl 500
                // gives 1000 > 500, so expired, while equal values do not expire.
                long time = System.currentTimeMillis() - message.getParams().getMsgTs();
                if (time > message.getParams().getMsgTtl()) {
                    FastLogger.info("push message time out");
                    return true;
                }
            } else {
                FastLogger.warn("expire check is fail, will go, type is {}, param null is {}", message.getType(), message.getParams() == null);
            }
        } catch (GsonUtilException hiSceneryGsonException) {
            FastLogger.error("meet GsonUtilException");
        }
        return false;
    }
}
