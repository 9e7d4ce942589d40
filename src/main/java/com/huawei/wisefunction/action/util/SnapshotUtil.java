/*
 * Builds awareness snapshot queries from a script object and limits how long a caller waits for
 * the answer. buildSnapshot starts from the default snapshot id and passes each String-keyed entry
 * through a newly built ParamDispatcher chain, which sets it on the snapshot. awaitResponse waits
 * on the latch that a response callback, such as SnapshotBundleCallback, releases.
 */
package com.huawei.wisefunction.action.util;

import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcArgsException;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.parambuild.ParamDispatcher;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * SnapshotUtil
 *
 */
public class SnapshotUtil {
    /**
     * buildSnapshot
     *
     * @param params JSObject
     * @return AwarenessSnapshot
     */
    public static AwarenessSnapshot buildSnapshot(JSObject params) {
        AwarenessSnapshot snapshot = AwarenessSnapshot.a(SnapshotQuery.DEFAULT_SNAPSHOT_ID);
        Map<?, ?> con = params.toMap();
        for (Map.Entry<?, ?> entry : con.entrySet()) {
            // Entries whose key is not a String are skipped without error.
            if (entry.getKey() instanceof String) {
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                try {
                    ParamDispatcher.buildChain().putParam(snapshot, key, val);
                } catch (FgcArgsException e) {
                    // One rejected entry aborts the whole build, and the original argument error
                    // is not passed on.
                    throw new FgcActionArgsException("illegal query input param.");
                }
            }
        }

        return snapshot;
    }

    /**
     * 等待查询结果
     *
     */
    public static void awaitResponse(CountDownLatch latch) {
        try {
            // The boolean from await is not checked, so after 15 seconds the caller goes on with
            // whatever result exists, possibly none.
            latch.await(15L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.warn("FGC_Action", "waitSnapshotQueryResponse#InterruptedException");
            // Restores the interrupt flag that await cleared, so code further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
