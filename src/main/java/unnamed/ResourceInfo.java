/*
 * Holds three resource fields for Gson, which reads and writes each one under the JSON key named
 * in its SerializedName annotation. Each field has a plain getter and setter. Nothing is
 * validated, derived or checked for null, so callers get back exactly what the JSON or a setter
 * supplied.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ResourceInfo {
    @SerializedName("originId")
    private long originId;

    @SerializedName("resPath")
    private String resPath;

    @SerializedName("resRealPath")
    private String resRealPath;

    public String getResPath() {
        return resPath;
    }

    public String getResRealPath() {
        return resRealPath;
    }

    public long getOriginId() {
        return originId;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public void setResRealPath(String resRealPath) {
        this.resRealPath = resRealPath;
    }
}
