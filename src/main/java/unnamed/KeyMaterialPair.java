/*
 * Immutable bundle of a local and a remote keyframe set plus a local and a remote float keyframe
 * animation. Any of the four may be null, and each is stored as passed.
 */
package unnamed;

import androidx.annotation.Nullable;

public class KeyMaterialPair {

    @Nullable
    public final IntegerKeyframes localKey;

    @Nullable
    public final IntegerKeyframes remoteKey;

    @Nullable
    public final FloatKeyframeAnimation localCert;

    @Nullable
    public final FloatKeyframeAnimation remoteCert;

    public KeyMaterialPair(@Nullable final IntegerKeyframes localKey, @Nullable final IntegerKeyframes remoteKey,
        @Nullable final FloatKeyframeAnimation localCert, @Nullable final FloatKeyframeAnimation remoteCert) {
        this.localKey = localKey;
        this.remoteKey = remoteKey;
        this.localCert = localCert;
        this.remoteCert = remoteCert;
    }
}
