// Stand-in for the softnet data callback (com.huawei.softnet.connect): the members the project's
// receiver implements.
package com.huawei.softnet.connect;

public interface DataCallback {
    String onCommonUpdate(String info);

    int onByteReceive(String peerId, String sessionId, byte[] data, int len, String extra);

    int onBlockReceive(String peerId, String sessionId, byte[] data, int len, String extra);

    int onFileReceive(String peerId, String sessionId, String fileName, String extra);

    int onSendFileStateUpdate(String peerId, String sessionId, int state, String extra);

    int onStreamReceive(String peerId, String sessionId, DataPayload payload, String extra);
}
