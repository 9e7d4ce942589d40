/*
 * Groups ObjectIdentifier constants that are built from dotted-decimal strings under arc 1.3.14,
 * and each constant is named after an algorithm.
 */
package unnamed;

/**
 * Bag of ObjectIdentifiers.
 */
public interface ObjectIdentifiers3
{
    /**
     * Interface fields are implicitly public, static and final, so every ObjectIdentifier is
     * created once when the interface is initialised.
     */
    public static final ObjectIdentifier md4WithRsa = new ObjectIdentifier( "1.3.14.3.2.2" );
    public static final ObjectIdentifier md5WithRsa = new ObjectIdentifier( "1.3.14.3.2.3" );
    public static final ObjectIdentifier md4WithRsaEncryption = new ObjectIdentifier( "1.3.14.3.2.4" );
    public static final ObjectIdentifier desEcb = new ObjectIdentifier( "1.3.14.3.2.6" );
    public static final ObjectIdentifier desCbc = new ObjectIdentifier( "1.3.14.3.2.7" );
    public static final ObjectIdentifier desOfb = new ObjectIdentifier( "1.3.14.3.2.8" );
    public static final ObjectIdentifier desCfb = new ObjectIdentifier( "1.3.14.3.2.9" );
    public static final ObjectIdentifier desEde = new ObjectIdentifier( "1.3.14.3.2.17" );
    public static final ObjectIdentifier sha1 = new ObjectIdentifier( "1.3.14.3.2.26" );
    public static final ObjectIdentifier dsaWithSha1 = new ObjectIdentifier( "1.3.14.3.2.27" );
    public static final ObjectIdentifier sha1WithRsa = new ObjectIdentifier( "1.3.14.3.2.29" );
    public static final ObjectIdentifier elGamalAlgorithm = new ObjectIdentifier( "1.3.14.7.2.1.1" );
}
