package unnamed;

/**
 * Maps a point to another point.
 */
public interface PacketTransformer {

    /**
     * @param packet the input point
     * @return the resulting point
     */
    CurvePoint transform(CurvePoint packet);
}
