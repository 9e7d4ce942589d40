/*
 * Holds patch metadata that Gson maps to the keys patchVer, patchSize and patchNum; all fields are
 * final.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PatchInfo {
    public static final PatchInfo DEFAULT =  new PatchInfo(33554432L, 10);

    @SerializedName("patchVer")
    private final String patchVersion;

    @SerializedName("patchSize")
    private final long patchSize;

    @SerializedName("patchNum")
    private final int patchNum;

    public PatchInfo(long patchSize, int patchNum) {
        // The constructor always sets the version to "0"; only the size and the count vary.
        this.patchVersion = "0";
        this.patchSize = patchSize;
        this.patchNum = patchNum;
    }

    public String getPatchVersion() {
        return this.patchVersion;
    }

    public long getPatchSize() {
        return this.patchSize;
    }

    public int getPatchNum() {
        return this.patchNum;
    }
}
