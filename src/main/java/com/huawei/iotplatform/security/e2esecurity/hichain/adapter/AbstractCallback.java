package com.huawei.iotplatform.security.e2esecurity.hichain.adapter;

import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * Outgoing messages go through sendMsg, and onFinished reports the final result code once the
 * operation ends.
 */
public interface AbstractCallback
{
    /**
     * Sends a message to the peer.
     * 
     * @param msg message to send
     * @return whether the message was sent
     */
    boolean sendMsg(@NonNull JSONObject msg);
    
    /**
     * Called when the operation has finished.
     * 
     * @param result result code
     */
    void onFinished(int result);
}
