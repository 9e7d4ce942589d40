/*
 * Parameter spec that names a key parameter set and carries the resolved parameters as a
 * SignatureTriple, plus product, type and id strings. The string constructors resolve the name
 * through KeyParamsUtil, first as an OID and then as a name, and throw if neither finds a set.
 * equals and hashCode use the triple, deviceType and deviceId but leave out productId.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class NamedKeySpec implements AlgorithmParameterSpec, EntityInfoSource {

    public SignatureTriple deviceInfo;

    public String deviceType;

    public String productId;

    public String deviceId;

    /**
     * Builds from a ready triple: productId and deviceId stay null and deviceType gets the default
     * OID.
     */
    public NamedKeySpec(SignatureTriple signatureTriple) {
        this.deviceInfo = signatureTriple;
        this.deviceType = OidConstants2.OID_30_1.getId();
        this.deviceId = null;
    }

    /**
     * Picks a constructor by which optional parts are present: all three ids when there is an
     * encoding name, otherwise two when there is a provider name, otherwise only the name.
     */
    public static NamedKeySpec fromKeyInfo(KeyInfo keyInfo) {
        if (keyInfo.getEncodingName() != null) {
            return new NamedKeySpec(keyInfo.getName().getId(), keyInfo.getProviderName().getId(), keyInfo.getEncodingName().getId());
        }
        if (keyInfo.getProviderName() != null) {
            return new NamedKeySpec(keyInfo.getName().getId(), keyInfo.getProviderName().getId());
        }
        // Here deviceType is null, unlike the one-argument string constructor, which supplies the
        // default OID.
        return new NamedKeySpec(keyInfo.getName().getId(), null, null);
    }

    public NamedKeySpec(String productId) {
        this(productId, OidConstants2.OID_30_1.getId());
    }

    public NamedKeySpec(String productId, String deviceType) {
        this(productId, deviceType, null);
    }

    public NamedKeySpec(String productId, String deviceType, String deviceId) {
        KeyParams keyParams;
        try {
            // A string that is not OID syntax makes ObjectIdentifier throw
            // IllegalArgumentException, which sends control to the name lookup.
            keyParams = KeyParamsUtil.get(new ObjectIdentifier(productId));
        } catch (IllegalArgumentException e) {
            // Not an OID string; try resolving it as a name instead
            ObjectIdentifier objectIdentifier = KeyParamsUtil.getOid(productId);
            if (objectIdentifier != null) {
                keyParams = KeyParamsUtil.get(objectIdentifier);
                // The name is replaced by the resolved identifier's id, so that id is what gets
                // stored as productId.
                productId = objectIdentifier.getId();
            } else {
                keyParams = null;
            }
        }
        if (keyParams == null) {
            // Reached both when an OID has no parameter set and when a name is unknown.
            throw new IllegalArgumentException("no key parameter set for passed in name/OID.");
        }
        this.deviceInfo = new SignatureTriple(keyParams.getP(), keyParams.getQ(), keyParams.getCurve());
        this.productId = productId;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    @Override // unnamed.EntityInfoSource
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override // unnamed.EntityInfoSource
    public String getDeviceType() {
        return this.deviceType;
    }

    @Override // unnamed.EntityInfoSource
    public SignatureTriple getDeviceInfo() {
        return this.deviceInfo;
    }

    @Override // unnamed.EntityInfoSource
    public String getProductId() {
        return this.productId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NamedKeySpec)) {
            return false;
        }
        NamedKeySpec namedKeySpec = (NamedKeySpec) obj;
        // productId is not compared, so a spec built from a name and one built from its OID are
        // equal when the other fields match.
        if (this.deviceInfo.equals(namedKeySpec.deviceInfo)) {
            String type = this.deviceType;
            String otherType = namedKeySpec.deviceType;
            // The reference check also treats two nulls as equal.
            if (type == otherType || (type != null && type.equals(otherType))) {
                String id = this.deviceId;
                String otherId = namedKeySpec.deviceId;
                if (id == otherId || (id != null && id.equals(otherId))) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String type = this.deviceType;
        // A null string adds 0, which matches equals treating two nulls as equal.
        int hashCode = this.deviceInfo.hashCode() ^ (type != null ? type.hashCode() : 0);
        String str = this.deviceId;
        return hashCode ^ (str != null ? str.hashCode() : 0);
    }
}
