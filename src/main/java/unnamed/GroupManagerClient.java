package unnamed;

import com.huawei.hichain.inner.authgroup.GroupManagerNative;

/**
 * The native group manager of the in-app auth service.
 */
public final class GroupManagerClient {
    public GroupManagerClient(int unused) {
    }

    /**
     * Hands the peer's bind data of a request to the native group manager; returns its result code.
     */
    public static int processData(long requestId, byte[] data) {
        AuthLogger.info("GroupManager--boom", "processData");
        return GroupManagerNative.processGmData(GroupManagerNative.getGmInstance(), requestId, data);
    }
}
