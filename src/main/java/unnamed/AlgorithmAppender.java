package unnamed;

public final class AlgorithmAppender
{
    /**
     * Existing buffer content prefixes the registered name; the caller must use the returned fresh
     * builder.
     */
    public static StringBuilder appendAlgorithm(StringBuilder scratchBuffer, Asn1ObjectIdentifier oid, AlgorithmRegistry params, String baseAlgorithm, String defaultAlgorithm)
    {
        scratchBuffer.append(oid);
        params.addAlgorithm(scratchBuffer.toString(),
                baseAlgorithm);
        scratchBuffer = new StringBuilder(defaultAlgorithm);
        return scratchBuffer;
    }
}
