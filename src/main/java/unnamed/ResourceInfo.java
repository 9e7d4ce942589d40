package unnamed;

public class ResourceInfo {
    @JsonField("originId")
    private long originId;

    @JsonField("resPath")
    private String resPath;

    @JsonField("resRealPath")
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
