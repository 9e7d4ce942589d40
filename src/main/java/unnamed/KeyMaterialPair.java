package unnamed;

/**
 * Immutable pair of local and remote key material. Any of the four may be null, so callers must
 * check each one.
 */
public class KeyMaterialPair {

    @MayBeNull
    public final IntegerKeyframes localKey;

    @MayBeNull
    public final IntegerKeyframes remoteKey;

    @MayBeNull
    public final FloatKeyframeAnimation localCert;

    @MayBeNull
    public final FloatKeyframeAnimation remoteCert;

    public KeyMaterialPair(@MayBeNull final IntegerKeyframes localKey, @MayBeNull final IntegerKeyframes remoteKey,
        @MayBeNull final FloatKeyframeAnimation localCert, @MayBeNull final FloatKeyframeAnimation remoteCert) {
        this.localKey = localKey;
        this.remoteKey = remoteKey;
        this.localCert = localCert;
        this.remoteCert = remoteCert;
    }
}
