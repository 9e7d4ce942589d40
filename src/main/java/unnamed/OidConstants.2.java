package unnamed;

/**
 * Identifiers shared by implementers, built once at class initialization.
 */
public interface OidConstants
{
    public static final ObjectIdentifier OID_1 = new ObjectIdentifier("1.3.6.1.5.5.7.11.1");
    public static final ObjectIdentifier OID_2 = new ObjectIdentifier("1.3.6.1.5.5.7.11.2");
}
