package unnamed;

/**
 * 安全通用域埋点事件
 */
public class SecurityEvents {
    /**
     * 事件：同步HiLinkId成功
     */
    public static final String SYNC_HILINK_ID_SUCCESS_EVENT = "Security_SyncHiLinkIdSuccess";

    /**
     * 删除设备事件
     */
    public static final String DELETE_DEVICES_EVENT = "Security_DeleteDevices";
}
