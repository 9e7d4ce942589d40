/*
 * Holds GOST parameter data as an AlgorithmParameterSpec: key data comes either from a named
 * parameter set looked up in GostParameterSets or from raw bytes, plus optional user keying
 * material. Object identifiers map to set names through the static OID_NAMES table, which the
 * static block fills, and the getters hand back the arrays through ByteUtils4.cloneBytes.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

public class GostParameterSpec implements AlgorithmParameterSpec {
    public static Map OID_NAMES = new HashMap();
    public byte[] keyData;
    public byte[] userKeyingMaterial;

    public GostParameterSpec(String parSet) {
        this.userKeyingMaterial = null;
        this.keyData = null;
        this.keyData = GostParameterSets.get(parSet);
    }

    public GostParameterSpec(String parSet, byte[] userKeyingMaterial) {
        this(parSet);
        // Copies the caller's array so later changes to it do not reach this spec; a null argument
        // throws NullPointerException when its length is read.
        byte[] copy = new byte[userKeyingMaterial.length];
        this.userKeyingMaterial = copy;
        System.arraycopy(userKeyingMaterial, 0, copy, 0, userKeyingMaterial.length);
    }

    public GostParameterSpec(ObjectIdentifier algorithm, byte[] userKeyingMaterial) {
        // The OID is turned into a set name first, so an OID missing from OID_NAMES throws
        // IllegalArgumentException before any key data is looked up.
        this(getNameForOid(algorithm));
        this.userKeyingMaterial = ByteUtils4.cloneBytes(userKeyingMaterial);
    }

    public GostParameterSpec(byte[] keyData, byte[] userKeyingMaterial) {
        this(keyData);
        byte[] copy = new byte[userKeyingMaterial.length];
        this.userKeyingMaterial = copy;
        System.arraycopy(userKeyingMaterial, 0, copy, 0, userKeyingMaterial.length);
    }

    public GostParameterSpec(byte[] keyData) {
        this.userKeyingMaterial = null;
        this.keyData = null;
        byte[] copy = new byte[keyData.length];
        this.keyData = copy;
        System.arraycopy(keyData, 0, copy, 0, keyData.length);
    }

    public static String getNameForOid(ObjectIdentifier oid) {
        String ret = (String) OID_NAMES.get(oid);
        if (ret != null) {
            return ret;
        }
        throw new IllegalArgumentException(ObjectIdentifierConcat.appendObjectId("unknown OID: ", oid));
    }

    public byte[] getKeyData() {
        return ByteUtils4.cloneBytes(this.keyData);
    }

    public byte[] getUserKeyingMaterial() {
        return ByteUtils4.cloneBytes(this.userKeyingMaterial);
    }

    static {
        // Four OIDs map to E-A through E-D and one maps to Param-Z; these names are what the
        // String constructor passes to GostParameterSets.
        OID_NAMES.put(OidConstants2.OID_31_1, "E-A");
        OID_NAMES.put(OidConstants2.OID_31_2, "E-B");
        OID_NAMES.put(OidConstants2.OID_31_3, "E-C");
        OID_NAMES.put(OidConstants2.OID_31_4, "E-D");
        OID_NAMES.put(RosstandartOids.arc25112, "Param-Z");
    }
}
