package unnamed;

public final class AlgorithmUtils
{
    /**
     * Registers the class, then returns prefix plus the OID's string form.
     */
    public static String registerAlgorithm(AlgorithmRegistry configurer, final String algorithmName, final String className, String prefix, ObjectIdentifier oid)
    {
        configurer.addAlgorithm(algorithmName, className);
        StringBuilder stringBuilder = new StringBuilder(prefix);
        stringBuilder.append(oid);
        return stringBuilder.toString();
    }
}
