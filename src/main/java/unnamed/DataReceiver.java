/*
 * Treats each received byte message as one leading sign byte followed by a payload. Messages that
 * cannot hold both are rejected before anything is passed on.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.softnet.connect.DataCallback;
import com.huawei.softnet.connect.DataPayload;

/**
 * Forwards received byte messages to its NanDiscoveryManager. Every other
 * callback does nothing and returns 0.
 */
public class DataReceiver implements DataCallback {

    public final NanDiscoveryManager manager;

    public DataReceiver(NanDiscoveryManager manager) {
        this.manager = manager;
    }

    @Override
    public String onCommonUpdate(String s) {
        return "";
    }

    @Override
    public int onByteReceive(String peerId, String sessionId, byte[] data, int len, String est) {
        if (TextUtils.isEmpty(peerId)) {
            Log.warn(true, NanDiscoveryManager.getTag(), new Object[] {"onDataReceive peerId is empty"});
            return -1;
        }

        Log.info(true, NanDiscoveryManager.getTag(), new Object[] {"onDataReceive peerId:", peerId});
        // A len of 1 would hold only the sign byte, so at least two bytes are required.
        if (len <= 1) {
            Log.warn(true, NanDiscoveryManager.TAG, new Object[] {"onDataReceive len is ", len});
            return -1;
        }
        if (data == null || data.length < len) {
            Log.warn(true, NanDiscoveryManager.TAG, new Object[] {"data is invalid peerId:", peerId});
            return -1;
        }

        // For data {7, 1, 2} with len 3, sign is 7 and temp receives {1, 2}. Any bytes past len
        // are ignored.
        byte sign = data[0];
        byte[] temp = new byte[len - 1];
        System.arraycopy(data, 1, temp, 0, len - 1);
        manager.onByteReceived(peerId, sign, temp);
        return 0;
    }

    @Override
    public int onBlockReceive(String s, String s1, byte[] bytes, int i, String s2) {
        return 0;
    }

    @Override
    public int onFileReceive(String s, String s1, String s2, String s3) {
        return 0;
    }

    @Override
    public int onSendFileStateUpdate(String s, String s1, int i, String s2) {
        return 0;
    }

    @Override
    public int onStreamReceive(String s, String s1, DataPayload dataPayload, String s2) {
        return 0;
    }
}
