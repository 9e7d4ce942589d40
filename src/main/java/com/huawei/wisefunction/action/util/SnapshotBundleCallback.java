/*
 * Receives the answer to an awareness snapshot query and stores it as JSON in the owning
 * SnapshotQuery's result, under Code, Timestamp, Content and Content-Type. It then releases the
 * owner's latch so the waiting thread can read the result. Every path through onReceive counts the
 * latch down once. A null bundle is one such path, and it leaves result unchanged. Content is
 * decoded from bytes with the default charset for type 0, read as a String for type 3, and left
 * null for any other type.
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
 * SnapshotBundleCallback
 *
 */
public class SnapshotBundleCallback extends AwarenessService2.AwarenessCallback {
    public final SnapshotQuery owner;

    public SnapshotBundleCallback(SnapshotQuery snapshotQuery) {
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

        // A new object replaces result before any field is read, so a failed query still yields
        // JSON that carries its error code.
        owner.result = new JSONObject();

        int code = bundle.getInt("Code");
        int contentType = bundle.getInt("Content-Type");
        long timestamp = bundle.getLong("Timestamp");

        // A non-success code is only logged; content is still read and stored so the caller sees
        // the full reply.
        if (code != SnapshotQuery.SUCCESS_CODE) {
            Logger.error("FGC_Action", "query snapshot fail, error code: " + code);
        }

        String content = null;
        if (contentType == 0) {
            // 字节数组格式
            byte[] contentBytes = bundle.getByteArray("Content");
            content = contentBytes == null ? null : new String(contentBytes, Charset.defaultCharset());
        } else if (contentType == 3) {
            // string格式
            content = bundle.getString("Content");
        } else {
            Logger.error("FGC_Action",
                    "query snapshot unknown contentType#" + contentType);
        }

        try {
            owner.result.put("Code", code);
            owner.result.put("Timestamp", timestamp);
            // org.json drops the key when the value is null, so for an unknown type or missing
            // bytes the result has no Content entry.
            owner.result.put("Content", content);
            owner.result.put("Content-Type", contentType);
        } catch (JSONException e) {
            Logger.error("FGC_Action", "onReceive JSONException");
        } finally {
            // Counting down in finally releases the waiting thread even if a put fails.
            owner.latch.countDown();
        }
    }
}
