/*
 * Receives the awareness snapshot reply for CAAwarenessSnapshot, copies the "state" field from its
 * JSON content into the owner, and releases the owner's latch so the waiting query can continue.
 */
package com.huawei.wisefunction.action;

import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hiai.awareness.client.AwarenessEnvelope;
import com.huawei.wisefunction.util.Logger;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AwarenessService2;

public class QueryCallback extends AwarenessService2.AwarenessCallback {

    /**
     * Shared with the querying thread: state is written and the latch counted down on this
     * callback's thread.
     */
    final CAAwarenessSnapshot owner;

    public QueryCallback(CAAwarenessSnapshot owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(AwarenessEnvelope awarenessEnvelope) throws RemoteException {
        Bundle bundle = awarenessEnvelope.b();
        // A null bundle, or a Code other than 10000, counts down without setting state, so the
        // waiter wakes early and sees "".
        if (bundle == null) {
            Logger.error("FGC_Action", "query snapshot fail, bundle is null");
            owner.latch.countDown();
            return;
        }
        int code = bundle.getInt("Code");
        if (code != 10000) {
            Logger.error("FGC_Action", "query snapshot fail");
            owner.latch.countDown();
            return;
        }
        byte[] content = bundle.getByteArray("Content");
        // The content bytes are decoded with the platform default charset before JSON parsing.
        String bundleContent = new String(content, Charset.defaultCharset());
        try {
            JSONObject jsonObject = new JSONObject(bundleContent);
            owner.state = jsonObject.getString("state");
        } catch (JSONException e) {
            Logger.error("FGC_Action", "onReceive JSONException");
        } finally {
            // The finally block releases the waiter whether or not parsing succeeded; a missing
            // "state" key leaves the previous value.
            owner.latch.countDown();
        }
    }
}
