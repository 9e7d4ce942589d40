package unnamed;

/**
 * add a new event name
 * 定义埋点的名字
 */
public class EventNames {
    /**
     * definition of the device events<br>设备模块的事件
     */
    public static class DeviceEvents {
        /**
         * bind device<br>绑定设备
         */
        public static final String bindDevice = "bind_Device";

        /**
         * device adding<br>添加设备
         */
        public static final String deviceAdded = "device_Added";

        /**
         * device binding failed<br>绑定设备失败
         */
        public static final String bindDeviceFailed = "bind_Device_Failed";

        /**
         * third party device activated<br>三方设备已激活
         */
        public static final String thirdPartyDeviceActivated = "thirdPartyDeviceActivated";
    }

    /**
     * definition of the account events<br>账号模块的事件
     */
    public static class AccountEvents {

        /**
         * AT update failure
         */
        public static final String accountRefreshFail = "account_at_refresh_FAIL";

        /**
         * AT update success events
         */
        public static final String accountRefreshSuccess = "account_at_refresh_success";
    }

    /**
     * domain change
     */
    public static class DomainEvents {
        /**
         * domain name changed
         */
        public static final String domainChanged = "domain_Changed";
    }
}
