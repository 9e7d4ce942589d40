/*
 * Holds a biometric type as an ASN.1 choice, either a predefined integer code (0 fingerprint, 1
 * face) or an object identifier, kept in the single value field and encoded as that value's own
 * primitive.
 */
package unnamed;

public class BiometricType extends AbstractEncodable implements EncodableChoice {
  public Asn1Encodable value;
  
  public static final int TYPE_FINGERPRINT = 0;
  public static final int TYPE_FACE = 1;
  
  public BiometricType(int predefinedBiometricType) {
    // Only 0 and 1 pass; a code such as 2 throws IllegalArgumentException.
    if (predefinedBiometricType != 0 && predefinedBiometricType != 1)
      throw new IllegalArgumentException(StringFormatter.concat("unknow PredefinedBiometricType : ", predefinedBiometricType)); 
    this.value = new Asn1Integer(predefinedBiometricType);
  }
  
  public BiometricType(ObjectIdentifier oid) {
    this.value = oid;
  }
  
  public int getType() {
    // Valid only when isPredefined is true; for an OID value the cast throws ClassCastException.
    return ((Asn1Integer)this.value).getIntValue();
  }
  
  public static BiometricType getInstance(Object obj) {
    // Null comes back as null and an existing instance is returned itself; an Asn1Integer still
    // goes through the constructor's 0/1 check.
    if (obj == null || obj instanceof BiometricType)
      return (BiometricType)obj; 
    if (obj instanceof Asn1Integer) {
      int predefinedBiometricType = Asn1Integer.getInstance(obj).getIntValue();
      return new BiometricType(predefinedBiometricType);
    } 
    if (obj instanceof ObjectIdentifier) {
      ObjectIdentifier oid = ObjectIdentifier.getInstance(obj);
      return new BiometricType(oid);
    } 
    throw new IllegalArgumentException("unknown object in getInstance");
  }
  
  public boolean isPredefined() {
    return this.value instanceof Asn1Integer;
  }
  
  @Override
  public Asn1Primitive toAsn1Primitive() {
    return this.value.toAsn1Primitive();
  }
  
  public ObjectIdentifier getDataObject() {
    return (ObjectIdentifier)this.value;
  }
}
