/*
 * Runs one awareness snapshot query synchronously. Both query methods build an AwarenessSnapshot
 * for the requested data-id in default mode and dispatch it through AwarenessConnector with a
 * callback bound to this object. They then block on latch until that callback stores result and
 * counts down. queryBundle pairs with SnapshotBundleCallback, which assembles fields from the
 * reply Bundle. queryJson pairs with SnapshotJsonCallback, which parses the reply content as JSON.
 */
package com.huawei.wisefunction.action.util;

import com.huawei.hiai.awareness.client.AwarenessSnapshot;
import com.huawei.wisefunction.action.ActionExceptionFactory;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.AwarenessResultWaiter;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import unnamed.AwarenessRequest;
import unnamed.AwarenessService2;

/**
 * SnapshotQuery 查询类
 *
 */
public class SnapshotQuery {
    /**
     * 默认快照ID
     */
    public static final int DEFAULT_SNAPSHOT_ID = 100000000;

    /**
     * 默认查询
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * 查询返回成功码
     */
    public static final int SUCCESS_CODE = 10000;

    /**
     * Starts at one and is never reset: once a callback counts it down, later waits return at
     * once, so each instance serves a single query.
     */
    public CountDownLatch latch = new CountDownLatch(1);

    /**
     * Written by the callback before it counts down latch and read by the querying thread after
     * the wait. It is null if no reply arrived in time or the callback did not set it.
     */
    public JSONObject result;

    /**
     * 查询快照数据，响应由Bundle中的各字段组装
     *
     * @param snapshotId snapshotId
     * @param params     params
     * @return 查询响应
     */
    public JSONObject queryBundle(int snapshotId, JSObject params) throws FgcActionException {
        AwarenessSnapshot snapshot = null;
        if (params == null) {
            // Without params, the request carries only the default snapshot id plus data-id and
            // mode.
            snapshot = AwarenessSnapshot.a(DEFAULT_SNAPSHOT_ID)
                    .g("data-id", snapshotId)
                    .g("mode", MODE_DEFAULT);
        } else {
            // With params, the script object's entries are added first, and data-id and mode are
            // set after them.
            snapshot = SnapshotUtil.buildSnapshot(params);
            snapshot.g("data-id", snapshotId)
                    .g("mode", MODE_DEFAULT);
        }

        SnapshotBundleCallback callback = new SnapshotBundleCallback(this);
        AwarenessResultWaiter waiter = new AwarenessResultWaiter();
        AwarenessRequest request = AwarenessRequest.create(snapshot, callback).setWaiter(waiter);
        boolean success = AwarenessConnector.getInstance().queryAwareness(request);
        // If queryAwareness reports false or the waiter reports no result, the query fails with
        // code -240 before any wait on latch.
        if (!success || !waiter.awaitResult()) {
            throw ActionExceptionFactory
                    .logAndCreateActionException("FGC_Action", "snapshotRequest dispatch failed",
                            -240, "dispatch snapshot error");
        }
        // awaitResponse waits at most 15 s and does not report a timeout, so result is returned as
        // it stands, which is null if nothing arrived.
        SnapshotUtil.awaitResponse(latch);
        return result;
    }

    /**
     * 查询快照数据，响应为JSON类型
     *
     * @param snapshotId snapshotId
     * @param params     params
     * @return 查询响应
     */
    public JSONObject queryJson(int snapshotId, JSObject params) throws FgcActionException {
        AwarenessSnapshot snapshot = null;

        if (params == null) {
            snapshot = AwarenessSnapshot.a(DEFAULT_SNAPSHOT_ID)
                    .g("data-id", snapshotId)
                    .g("mode", MODE_DEFAULT);
        } else {
            snapshot = SnapshotUtil.buildSnapshot(params);
            snapshot.g("data-id", snapshotId)
                    .g("mode", MODE_DEFAULT);
        }

        // Same flow as queryBundle, but the callback parses the reply content as JSON.
        SnapshotJsonCallback callback = new SnapshotJsonCallback(this);
        AwarenessResultWaiter waiter = new AwarenessResultWaiter();
        AwarenessRequest request = AwarenessRequest.create(snapshot, callback).setWaiter(waiter);
        boolean success = AwarenessConnector.getInstance().queryAwareness(request);
        if (!success || !waiter.awaitResult()) {
            throw ActionExceptionFactory
                    .logAndCreateActionException("FGC_Action", "snapshotRequest dispatch failed",
                            -240, "dispatch snapshot error");
        }
        SnapshotUtil.awaitResponse(latch);
        return result;
    }

    /**
     * Each call makes a new callback that writes into this query's result and latch.
     */
    public final AwarenessService2.AwarenessCallback newBundleCallback() {
        return new SnapshotBundleCallback(this);
    }

    public final AwarenessService2.AwarenessCallback newJsonCallback() {
        return new SnapshotJsonCallback(this);
    }
}
