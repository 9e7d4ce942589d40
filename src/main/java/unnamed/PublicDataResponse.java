/*
 * Gson-mapped holder for a public data reply: a dataType string and a list of Values entries, each
 * pairing a string-to-string data map with an updateTime string. The SerializedName keys fix the
 * JSON names apart from the Java field names. Constructors and setters store the given references
 * as they are, with no checks.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class PublicDataResponse {
    @SerializedName("dataType")
    private String dataType;
    @SerializedName("values")
    private List<Values> values;

    /**
     * One timestamped entry of the reply; data holds its key/value pairs.
     */
    public static class Values {
        @SerializedName("data")
        private Map<String, String> data;
        @SerializedName("updateTime")
        private String updateTime;

        public Values(Map<String, String> map, String time) {
            this.data = map;
            this.updateTime = time;
        }

        public Map<String, String> getData() {
            return this.data;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }

        public void setData(Map<String, String> map) {
            this.data = map;
        }

        public void setUpdateTime(String time) {
            this.updateTime = time;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // The toString labels read mData and mUpdateTime, not the JSON keys data and
            // updateTime.
            sb.append("Values{mData=");
            sb.append(this.data);
            sb.append(", mUpdateTime='");
            // The update time and the closing "'}" are passed to the helper to finish the string.
            return VarargAppender.appendStringAndSuffix(sb, this.updateTime, "'}");
        }
    }

    public PublicDataResponse(String type, List<Values> list) {
        this.dataType = type;
        this.values = list;
    }

    public String getDataType() {
        return this.dataType;
    }

    public List<Values> getValues() {
        return this.values;
    }

    public void setDataType(String type) {
        this.dataType = type;
    }

    public void setValues(List<Values> list) {
        this.values = list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PublicDataResponse{dataType='");
        sb.append(this.dataType);
        sb.append("', values=");
        // The values list is handed to the helper together with the closing '}'.
        return StringBuilderAppender.appendListAndChar(sb, this.values, '}');
    }
}
