/*
 * Declares identifier constants under two roots: OIDGB_ROOT, built from a seven-arc dotted string,
 * and OID_TOP_ARC, built from the single arc 1. Every other constant comes from calling branch on
 * an earlier constant with a dotted suffix. Each value therefore depends on its parent being
 * initialized first. The interface declares no methods.
 */
package unnamed;

public interface UkrainianOids {
    /**
     * Parent of every constant down to the KP group; it must stay declared above them, because
     * interface fields are initialized in textual order.
     */
    public static final ObjectIdentifier OIDGB_ROOT = new ObjectIdentifier("1.2.804.2.1.1.1");
    public static final ObjectIdentifier OID_APP_ATTR131 = OIDGB_ROOT.branch("1.3.1.1");
    public static final ObjectIdentifier OID_APP_ATTR1311611 = OIDGB_ROOT.branch("1.3.1.1.1.1");
    public static final ObjectIdentifier OID_CERT_ATTR121 = OIDGB_ROOT.branch("1.2.2.1");
    public static final ObjectIdentifier OID_CERT_ATTR122 = OIDGB_ROOT.branch("1.2.2.2");
    public static final ObjectIdentifier OID_CERT_ATTR123 = OIDGB_ROOT.branch("1.2.2.3");
    public static final ObjectIdentifier OID_CERT_ATTR124 = OIDGB_ROOT.branch("1.2.2.4");
    public static final ObjectIdentifier OID_CERT_ATTR125 = OIDGB_ROOT.branch("1.2.2.5");
    public static final ObjectIdentifier OID_CERT_ATTR126 = OIDGB_ROOT.branch("1.2.2.6");
    /**
     * A grid under suffix 1.1.3, where the fourth arc runs 1 to 10 and the fifth 1 to 3, giving
     * thirty constants named by joining the arcs.
     */
    public static final ObjectIdentifier OID_KP11311 = OIDGB_ROOT.branch("1.1.3.1.1");
    public static final ObjectIdentifier OID_KP11312 = OIDGB_ROOT.branch("1.1.3.1.2");
    public static final ObjectIdentifier OID_KP11313 = OIDGB_ROOT.branch("1.1.3.1.3");
    public static final ObjectIdentifier OID_KP11321 = OIDGB_ROOT.branch("1.1.3.2.1");
    public static final ObjectIdentifier OID_KP11322 = OIDGB_ROOT.branch("1.1.3.2.2");
    public static final ObjectIdentifier OID_KP11323 = OIDGB_ROOT.branch("1.1.3.2.3");
    public static final ObjectIdentifier OID_KP11331 = OIDGB_ROOT.branch("1.1.3.3.1");
    public static final ObjectIdentifier OID_KP11332 = OIDGB_ROOT.branch("1.1.3.3.2");
    public static final ObjectIdentifier OID_KP11333 = OIDGB_ROOT.branch("1.1.3.3.3");
    public static final ObjectIdentifier OID_KP11341 = OIDGB_ROOT.branch("1.1.3.4.1");
    public static final ObjectIdentifier OID_KP11342 = OIDGB_ROOT.branch("1.1.3.4.2");
    public static final ObjectIdentifier OID_KP11343 = OIDGB_ROOT.branch("1.1.3.4.3");
    public static final ObjectIdentifier OID_KP11351 = OIDGB_ROOT.branch("1.1.3.5.1");
    public static final ObjectIdentifier OID_KP11352 = OIDGB_ROOT.branch("1.1.3.5.2");
    public static final ObjectIdentifier OID_KP11353 = OIDGB_ROOT.branch("1.1.3.5.3");
    public static final ObjectIdentifier OID_KP11361 = OIDGB_ROOT.branch("1.1.3.6.1");
    public static final ObjectIdentifier OID_KP11362 = OIDGB_ROOT.branch("1.1.3.6.2");
    public static final ObjectIdentifier OID_KP11363 = OIDGB_ROOT.branch("1.1.3.6.3");
    public static final ObjectIdentifier OID_KP11371 = OIDGB_ROOT.branch("1.1.3.7.1");
    public static final ObjectIdentifier OID_KP11372 = OIDGB_ROOT.branch("1.1.3.7.2");
    public static final ObjectIdentifier OID_KP11373 = OIDGB_ROOT.branch("1.1.3.7.3");
    public static final ObjectIdentifier OID_KP11381 = OIDGB_ROOT.branch("1.1.3.8.1");
    public static final ObjectIdentifier OID_KP11382 = OIDGB_ROOT.branch("1.1.3.8.2");
    public static final ObjectIdentifier OID_KP11383 = OIDGB_ROOT.branch("1.1.3.8.3");
    public static final ObjectIdentifier OID_KP11391 = OIDGB_ROOT.branch("1.1.3.9.1");
    public static final ObjectIdentifier OID_KP11392 = OIDGB_ROOT.branch("1.1.3.9.2");
    public static final ObjectIdentifier OID_KP11393 = OIDGB_ROOT.branch("1.1.3.9.3");
    /**
     * A two-digit fourth arc makes the joined name ambiguous: 113101 here means 1.1.3.10.1, so
     * check the suffix when adding entries.
     */
    public static final ObjectIdentifier OID_KP113101 = OIDGB_ROOT.branch("1.1.3.10.1");
    public static final ObjectIdentifier OID_KP113102 = OIDGB_ROOT.branch("1.1.3.10.2");
    public static final ObjectIdentifier OID_KP113103 = OIDGB_ROOT.branch("1.1.3.10.3");
    /**
     * Each TOP_ARC constant branches one arc from the constant whose name is one digit shorter,
     * e.g. OID_TOP_ARC12 takes 2 on OID_TOP_ARC1.
     */
    public static final ObjectIdentifier OID_TOP_ARC = new ObjectIdentifier("1");
    public static final ObjectIdentifier OID_TOP_ARC1 = OID_TOP_ARC.branch("1");
    public static final ObjectIdentifier OID_TOP_ARC12 = OID_TOP_ARC1.branch("2");
    public static final ObjectIdentifier OID_TOP_ARC2 = OID_TOP_ARC.branch("2");
    public static final ObjectIdentifier OID_TOP_ARC21 = OID_TOP_ARC2.branch("1");
}
