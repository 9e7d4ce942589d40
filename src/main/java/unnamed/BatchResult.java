/*
 * Carries a batch result to and from JSON through fastjson: a flag for whether the whole batch
 * failed, and a list of failure entries, one per device. Each value is both a public field and a
 * getter/setter pair annotated with the same JSON key, so fastjson uses identical key names
 * whichever access path it takes.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BatchResult {

    /**
     * Stays null unless it is set or the parsed JSON carries the key, so readers must handle null
     * as well as an empty list.
     */
    @JSONField(name = "failedList")
    public List<FailedDevice> failedList;

    /**
     * Defaults to false when never set.
     */
    @JSONField (name = "allFailed")
    public boolean allFailed;

    @JSONField(name = "failedList")
    public List<FailedDevice> getFailedList() {
        return failedList;
    }

    @JSONField (name = "allFailed")
    public boolean isAllFailed() {
        return allFailed;
    }

    @JSONField(name = "failedList")
    public void setFailedList(List<FailedDevice> failedList) {
        this.failedList = failedList;
    }

    @JSONField (name = "allFailed")
    public void setAllFailed(boolean allFailed) {
        this.allFailed = allFailed;
    }

    public static class FailedDevice {
        @JSONField(name = "devId")
        public String devId;

        @JSONField(name = "statusCode")
        public int statusCode;

        @JSONField(name = "errorCode")
        public int errorCode;

        @JSONField(name = "errorMsg")
        public String errorMsg;

        /**
         * Leaves every field at its default, which gives the JSON library a no-argument way to
         * create the object before filling its fields.
         */
        public FailedDevice() {}

        @JSONField(name = "devId")
        public String getDevId() {
            return devId;
        }

        @JSONField(name = "errorCode")
        public int getErrorCode() {
            return errorCode;
        }

        @JSONField(name = "errorMsg")
        public String getErrorMsg() {
            return errorMsg;
        }

        @JSONField(name = "statusCode")
        public int getStatusCode() {
            return statusCode;
        }

        @JSONField(name = "devId")
        public void setDevId(String devId) {
            this.devId = devId;
        }

        @JSONField(name = "errorCode")
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        @JSONField(name = "errorMsg")
        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        @JSONField(name = "statusCode")
        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        /**
         * The int argument is ignored, so the result matches the no-argument constructor, with
         * null strings and zero codes.
         */
        public FailedDevice(int i) {}
    }
}
