/*
 * Receives an awareness snapshot reply whose Content bytes hold a JSON document, and parses it
 * into the owning SnapshotQuery's result for queryJson. Every path ends by counting down
 * owner.latch, so the waiting query is released whether the reply is missing, failed or
 * unparsable.
 */
package com.huawei.wisefunction.action.util;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hiai.awareness.client.AwarenessEnvelope;
import com.huawei.wisefunction.util.Logger;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AwarenessService2;

/**
 * SnapshotJsonCallback
 *
 */
public class SnapshotJsonCallback extends AwarenessService2.AwarenessCallback {
    public final SnapshotQuery owner;

    public SnapshotJsonCallback(SnapshotQuery snapshotQuery) {
        owner = snapshotQuery;
    }

    @Override
    public void onReceive(AwarenessEnvelope awarenessEnvelope) throws RemoteException {
        Bundle bundle = awarenessEnvelope.b();
        if (bundle == null) {
            Logger.error("FGC_Action", "query snapshot fail, bundle is null");
            owner.latch.countDown();
            return;
        }

        int code = bundle.getInt("Code");
        // Unlike the Bundle variant, a non-success code stops here without setting result, so a
        // fresh query returns null.
        if (code != SnapshotQuery.SUCCESS_CODE) {
            Logger.error("FGC_Action", "query snapshot fail, error code: " + code);
            owner.latch.countDown();
            return;
        }

        byte[] contentBytes = bundle.getByteArray("Content");
        // Decoded with the platform default charset; if parsing throws JSONException, result stays
        // unset.
        String content = new String(contentBytes, Charset.defaultCharset());
        try {
            owner.result = new JSONObject(content);
        } catch (JSONException e) {
            Logger.error("FGC_Action", "onReceive JSONException");
        } finally {
            owner.latch.countDown();
        }
    }
}
