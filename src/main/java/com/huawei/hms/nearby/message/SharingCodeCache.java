package com.huawei.hms.nearby.message;

import java.util.HashMap;
import java.util.Map;

/**
 * App messages found under one sharing code, by sequence number, with the code's last bitmap.
 */
public class SharingCodeCache {
    private final Map<Integer, CloudAppMsgResponseInfo> messages = new HashMap<>();

    private String bitmap;

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public Map<Integer, CloudAppMsgResponseInfo> getMessages() {
        return messages;
    }

    public void putMessage(CloudAppMsgResponseInfo message) {
        messages.put(message.getMsgSeq(), message);
    }

    public void removeMessage(int seq) {
        messages.remove(seq);
    }
}
