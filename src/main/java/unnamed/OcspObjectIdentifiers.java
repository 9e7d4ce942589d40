/*
 * OCSP object identifiers, all under the arc 1.3.6.1.5.5.7.48.1: the root itself and its sub-arcs
 * 1 through 9.
 */
package unnamed;

public interface OcspObjectIdentifiers
{
    static final ObjectIdentifier ocspRoot = new ObjectIdentifier("1.3.6.1.5.5.7.48.1");
    static final ObjectIdentifier ocspBasic = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.1");
    static final ObjectIdentifier ocspNonce = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.2");
    static final ObjectIdentifier ocspCrlId = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.3");
    static final ObjectIdentifier ocspAcceptableResponses = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.4");
    static final ObjectIdentifier ocspNoCheck = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.5");
    static final ObjectIdentifier ocspArchiveCutoff = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.6");
    static final ObjectIdentifier ocspServiceLocator = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.7");
    /**
     * The last two are branched from ocspRoot instead of written as literals, giving ...48.1.8 and
     * ...48.1.9. They rely on ocspRoot being initialised first, which the declaration order
     * guarantees.
     */
    static final ObjectIdentifier ocspSubtypeEight = OcspObjectIdentifiers.ocspRoot.branch("8");
    static final ObjectIdentifier ocspSubtypeNine = OcspObjectIdentifiers.ocspRoot.branch("9");
}
