package unnamed;

/**
 * Microsoft OBJECT IDENTIFIERs.
 */
public interface MicrosoftOids {
    /**
     * 1.3.6.1.4.1.311
     * Microsoft root object identifier.
     */
    ObjectIdentifier MS_ROOT_OID = new ObjectIdentifier("1.3.6.1.4.1.311");
    /**
     * 1.3.6.1.4.1.311.20.2
     */
    ObjectIdentifier OID_20_2 = MS_ROOT_OID.branch("20.2");
    /**
     * 1.3.6.1.4.1.311.21.1
     */
    ObjectIdentifier OID_21_1 = MS_ROOT_OID.branch("21.1");
    /**
     * 1.3.6.1.4.1.311.21.2
     */
    ObjectIdentifier OID_21_2 = MS_ROOT_OID.branch("21.2");
    /**
     * 1.3.6.1.4.1.311.21.4
     */
    ObjectIdentifier OID_21_4 = MS_ROOT_OID.branch("21.4");
    /**
     * 1.3.6.1.4.1.311.21.7
     */
    ObjectIdentifier OID_21_7 = MS_ROOT_OID.branch("21.7");
    /**
     * 1.3.6.1.4.1.311.21.10
     */
    ObjectIdentifier OID_21_10 = MS_ROOT_OID.branch("21.10");
}
