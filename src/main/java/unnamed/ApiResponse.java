/*
 * Holds a reply made of an overall return code and description plus a list of per-request results.
 * Each result has its own return code, description and list of DeviceIdentity items. The JsonKey
 * names map the fields to responseList, description, retCode and dataList. The two-argument
 * constructors start with empty lists, and the setters and three-argument constructors replace
 * them with whatever list is passed, null included.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ApiResponse<T extends DeviceIdentity> {

    @JsonKey("responseList")
    private List<ApiResult<T>> responseList = new ArrayList(0);

    @JsonKey("description")
    private String description;

    @JsonKey("retCode")
    private int retCode;

    public ApiResponse(int i, String str) {
        this.retCode = i;
        this.description = str;
    }

    public ApiResponse(int i, String str, List<ApiResult<T>> list) {
        this(i, str);
        // The caller's list is stored by reference, so later changes to it show in this response.
        this.responseList = list;
    }

    public static class ApiResult<T extends DeviceIdentity> {

        @JsonKey("dataList")
        private List<T> dataList;

        @JsonKey("description")
        private String description;

        @JsonKey("retCode")
        private int retCode;

        public ApiResult(int i, String str) {
            this.dataList = new ArrayList(0);
            this.retCode = i;
            this.description = str;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this result.
         */
        public List<T> getDataList() {
            return this.dataList;
        }

        public String getDescription() {
            return this.description;
        }

        public int getRetCode() {
            return this.retCode;
        }

        public void setDataList(List<T> list) {
            this.dataList = list;
        }

        public void setDescription(String str) {
            this.description = str;
        }

        public void setRetCode(int i) {
            this.retCode = i;
        }

        public ApiResult(int i, String str, List<T> list) {
            this(i, str);
            // Replaces the empty default list with the given one, which is stored by reference.
            this.dataList = list;
        }
    }

    public String getDescription() {
        return this.description;
    }

    public List<ApiResult<T>> getResponseList() {
        return this.responseList;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setResponseList(List<ApiResult<T>> list) {
        this.responseList = list;
    }

    public void setRetCode(int i) {
        this.retCode = i;
    }
}
