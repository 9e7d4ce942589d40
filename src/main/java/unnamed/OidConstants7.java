/*
 * A shared catalog of certificate-related object identifiers, exposed as interface constants,
 * which are implicitly public, static and final. Each constant is either built from a full dotted
 * string or derived by calling branch on an earlier constant with a suffix such as "1" or "6.3".
 * Several roots have no derived constants: PKIX_OCSP, ALTERNATE_LOGIN, PGP_ROOT, PGP_EXTENSION,
 * MS_ROOT and VENDOR_OID_R.
 */
package unnamed;

public interface OidConstants7 {

    /**
     * Interface fields are initialized in textual order, so a base must be declared above every
     * constant that branches from it. Otherwise branch would be called on null and initialization
     * of the interface would fail.
     */
    ObjectIdentifier NETSCAPE = new ObjectIdentifier("2.16.840.1.113730.1");

    /**
     * The NETSCAPE group has eight branches, with suffixes 1 to 4, 7, 8, 12 and 13.
     */
    ObjectIdentifier NETSCAPE_CERT_TYPE = NETSCAPE.branch("1");

    ObjectIdentifier NETSCAPE_BASE_URL = NETSCAPE.branch("2");

    ObjectIdentifier NETSCAPE_REVOCATION_URL = NETSCAPE.branch("3");

    ObjectIdentifier NETSCAPE_CA_REVOCATION_URL = NETSCAPE.branch("4");

    ObjectIdentifier NETSCAPE_RENEWAL_URL = NETSCAPE.branch("7");

    ObjectIdentifier NETSCAPE_CA_POLICY_URL = NETSCAPE.branch("8");

    ObjectIdentifier NETSCAPE_SSL_SERVER_NAME = NETSCAPE.branch("12");

    ObjectIdentifier NETSCAPE_COMMENT = NETSCAPE.branch("13");

    ObjectIdentifier ENTRUST = new ObjectIdentifier("2.16.840.1.113733.1");

    /**
     * ENTRUST's six branches all use two-part suffixes, running from 6.3 to 8.1.
     */
    ObjectIdentifier ENTRUST_VERSION = ENTRUST.branch("6.3");

    ObjectIdentifier ENTRUST_POLICY = ENTRUST.branch("6.9");

    ObjectIdentifier ENTRUST_EXTENSION = ENTRUST.branch("6.11");

    ObjectIdentifier ENTRUST_ATTRIBUTE = ENTRUST.branch("6.13");

    ObjectIdentifier ENTRUST_SIGNING = ENTRUST.branch("6.15");

    ObjectIdentifier ENTRUST_ENCRYPTION = ENTRUST.branch("8.1");

    ObjectIdentifier VERISIGN_ROOT = new ObjectIdentifier("2.16.840.1.113719");

    ObjectIdentifier VERISIGN_EXTENSION = VERISIGN_ROOT.branch("1.9.4.1");

    /**
     * RSA_DSI has two branches, each with a two-part suffix.
     */
    ObjectIdentifier RSA_DSI = new ObjectIdentifier("1.2.840.113533.7");

    ObjectIdentifier RSA_PKCS = RSA_DSI.branch("65.0");

    ObjectIdentifier RSA_ALGORITHM = RSA_DSI.branch("66.10");

    ObjectIdentifier PKIX_OCSP = new ObjectIdentifier("1.3.6.1.5.5.8.1.2");

    ObjectIdentifier ALTERNATE_LOGIN = new ObjectIdentifier("1.3.6.1.4.1.188.7.1.1.2");

    /**
     * This is a two-level chain: IBM_ROOT branches to IBM_SECURITY, and the four certificate
     * constants below branch from IBM_SECURITY.
     */
    ObjectIdentifier IBM_ROOT = new ObjectIdentifier("1.3.6.1.4.1.3029");

    ObjectIdentifier IBM_SECURITY = IBM_ROOT.branch("1");

    ObjectIdentifier IBM_CERT_POLICY = IBM_SECURITY.branch("1.1");

    ObjectIdentifier IBM_CERT_TYPE = IBM_SECURITY.branch("1.2");

    ObjectIdentifier IBM_CERT_EXTENSION = IBM_SECURITY.branch("1.3");

    ObjectIdentifier IBM_CERT_ATTRIBUTE = IBM_SECURITY.branch("1.4");

    /**
     * NETSCAPE_IBM_ROOT carries nine attribute branches, and IBM_ATTR_SUBGROUP sits one level
     * deeper, below IBM_ATTR_GROUP.
     */
    ObjectIdentifier NETSCAPE_IBM_ROOT = new ObjectIdentifier("1.3.6.1.4.1.1722.12.2");

    ObjectIdentifier IBM_ATTR_NAME = NETSCAPE_IBM_ROOT.branch("1.5");

    ObjectIdentifier IBM_ATTR_VALUE = NETSCAPE_IBM_ROOT.branch("1.8");

    ObjectIdentifier IBM_ATTR_TYPE = NETSCAPE_IBM_ROOT.branch("1.12");

    ObjectIdentifier IBM_ATTR_FLAG = NETSCAPE_IBM_ROOT.branch("1.16");

    ObjectIdentifier IBM_ATTR_ID = NETSCAPE_IBM_ROOT.branch("2.4");

    ObjectIdentifier IBM_ATTR_DATE = NETSCAPE_IBM_ROOT.branch("2.5");

    ObjectIdentifier IBM_ATTR_SIZE = NETSCAPE_IBM_ROOT.branch("2.7");

    ObjectIdentifier IBM_ATTR_LEVEL = NETSCAPE_IBM_ROOT.branch("2.8");

    ObjectIdentifier IBM_ATTR_GROUP = NETSCAPE_IBM_ROOT.branch("3");

    ObjectIdentifier IBM_ATTR_SUBGROUP = IBM_ATTR_GROUP.branch("8");

    ObjectIdentifier PGP_ROOT = new ObjectIdentifier("1.3.6.1.4.1.11591.4.11");

    ObjectIdentifier PGP_EXTENSION = new ObjectIdentifier("1.3.6.1.4.1.18227.2.1");

    ObjectIdentifier MS_ROOT = new ObjectIdentifier("2.16.840.1.114027.80.4.1");

    ObjectIdentifier VENDOR_OID_R = new ObjectIdentifier("2.16.840.1.113894.746875.1.1");

    /**
     * MS_POLICY is a root separate from MS_ROOT. Its sixteen branches use the single suffixes 1 to
     * 16 in order.
     */
    ObjectIdentifier MS_POLICY = new ObjectIdentifier("2.16.840.1.114027.80.8.1");

    ObjectIdentifier MS_POLICY_ONE = MS_POLICY.branch("1");

    ObjectIdentifier MS_POLICY_TWO = MS_POLICY.branch("2");

    ObjectIdentifier MS_POLICY_THREE = MS_POLICY.branch("3");

    ObjectIdentifier MS_POLICY_FOUR = MS_POLICY.branch("4");

    ObjectIdentifier MS_POLICY_FIVE = MS_POLICY.branch("5");

    ObjectIdentifier MS_POLICY_SIX = MS_POLICY.branch("6");

    ObjectIdentifier MS_POLICY_SEVEN = MS_POLICY.branch("7");

    ObjectIdentifier MS_POLICY_EIGHT = MS_POLICY.branch("8");

    ObjectIdentifier MS_POLICY_NINE = MS_POLICY.branch("9");

    ObjectIdentifier MS_POLICY_TEN = MS_POLICY.branch("10");

    ObjectIdentifier MS_POLICY_ELEVEN = MS_POLICY.branch("11");

    ObjectIdentifier MS_POLICY_TWELVE = MS_POLICY.branch("12");

    ObjectIdentifier MS_POLICY_THIRTEEN = MS_POLICY.branch("13");

    ObjectIdentifier MS_POLICY_FOURTEEN = MS_POLICY.branch("14");

    ObjectIdentifier MS_POLICY_FIFTEEN = MS_POLICY.branch("15");

    ObjectIdentifier MS_POLICY_SIXTEEN = MS_POLICY.branch("16");
}
