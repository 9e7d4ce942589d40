/*
 * String keys and int codes for requests, grouped by use: scope and service types, result codes,
 * request parameter names and skill parameter names.
 */
package unnamed;

public class ApiConstants4 {
    public static class ScopeType {
        public static final String DEVICE = "device";
        public static final String ALL = "all";
        public static final String TOP = "top";
        public static final String DELETE = "delete";
    }

    public static class ServiceType {
        /**
         * This has the same string as ScopeType.DEVICE, so a value of "device" alone cannot show
         * which group it came from.
         */
        public static final String DEVICE = "device";
        public static final String SERVICE = "service";
    }

    public static class ErrorCode {
        /**
         * Result codes are plain ints: 0 for success and 1 for failure, with no other value
         * defined here.
         */
        public static final int SUCCESS = 0;
        public static final int FAILED = 1;
    }

    public static class RequestParams {
        public static final String TYPE = "type";
        public static final String MSGTYPE = "messageType";
        public static final String MSGIDS = "msgIds";
        public static final String PAGE_SIZE = "pageSize";
        public static final String CURSOR = "cursor";
        public static final String DEVICE_ID = "deviceId";
        public static final String IS_READ = "isRead";
    }

    public static class SkillParams {
        public static final String SOURCE = "source";
        public static final String SKILLTYPE = "skillType";
        public static final String HOMESKILLID = "homeSkillId";
        public static final String CUSTOMDATA = "customData";
    }
}
