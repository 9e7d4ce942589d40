/*
 * Registers and unregisters a custom awareness fence whose type comes from the fenceType argument.
 * register checks the type and the argument map, waits for pending phone permissions when the
 * fence concerns calls or phone state, and then builds a PendingIntent that starts CAEventService.
 * It registers the fence under this event's identifier. unregister drops the cached event and
 * removes the fence with the same identifier and type.
 */
package com.huawei.wisefunction.trigger;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.permission.PermissionManager;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceRegistry;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import androidx.annotation.RequiresApi;

/**
 * 定义：CA事件注册与反注册类
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class CAEvent extends EventRegistrar {

    @Override
    public boolean register() {
        String fenceType = getFenceType();
        // getFenceType returns "" for a missing or non-String argument, so that case aborts
        // registration.
        if (fenceType.equals("")) {
            return false;
        }

        Map<?, ?> args = getArgMap();
        if (args == null) {
            Logger.error("FGC_Event", "args map is null");
            return false;
        }

        // 等待电话权限配置完成再执行注册，最多等待30秒
        if ("phone_call_fence".equals(fenceType) || "phone_state_fence".equals(fenceType)) {
            // The latch serves only as a pass counter: each pass blocks for up to one second, then
            // counts down once. After 30 passes, about 30 seconds, the loop ends even if a
            // permission is still pending. An interrupt is only logged and still counts as a pass.
            final int untilTime = 30;
            CountDownLatch countDownLatch = new CountDownLatch(untilTime);
            while (PermissionManager.InstanceHolder.getInstance().isPending(Manifest.permission.READ_CALL_LOG)
                    || PermissionManager.InstanceHolder.getInstance()
                    .isPending(Manifest.permission.READ_PHONE_STATE)) {
                try {
                    countDownLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    Logger.error("FGC_Event", "InterruptedException");
                }
                countDownLatch.countDown();
                if (countDownLatch.getCount() <= 0) {
                    break;
                }
            }
        }
        Logger.info("FGC_Event", "CAEvent register fid#" + StringUtils.maskSensitive(getFlowId()));
        PendingIntent pendingIntent = createPendingIntent(AndroidUtil.getApplication());
        cacheEventType("cAEvent");
        AwarenessFenceRegistry registry = AwarenessFenceRegistry.RegistryHolder.getInstance();
        return registry.registerCustomFence(buildIdentifier(), fenceType, args, pendingIntent);
    }

    @Override
    public void unregister() {
        String fenceType = getFenceType();
        // An invalid fence type returns without touching the cache or the registry.
        if (fenceType.equals("")) {
            return;
        }
        replaceCachedEvent();
        AwarenessFenceRegistry.RegistryHolder.getInstance()
                .unregisterFence(buildIdentifier(), fenceType);
        Logger.info("FGC_Event", "CAEvent unregister fid#" + StringUtils.maskSensitive(getFlowId()));
    }

    public final PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, CAEventService.class);
        putEventExtras(intent);
        intent.putExtra("fenceType", getFenceType());
        // Besides the common event extras, the intent carries the fence type and the expression
        // for CAEventService to read.
        intent.putExtra("expression", getExpression());
        return PendingIntent.getForegroundService(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private String getFenceType() {
        Object fenceType = getArg("fenceType");
        if (!(fenceType instanceof String)) {
            Logger.error("FGC_Event", "illegal fenceType");
            return "";
        }
        return ((String) fenceType);
    }
}
