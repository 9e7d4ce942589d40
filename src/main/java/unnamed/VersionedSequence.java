/*
 * Models an ASN.1 SEQUENCE of version, integer type and algorithm identifier. It is built either
 * from values, with the version fixed at 0, or by parsing an existing sequence. It re-encodes the
 * three fields as DER in that same order.
 */
package unnamed;

public class VersionedSequence extends AbstractEncodable {
  public final AlgorithmIdentifier data;
  public final Asn1Integer version;
  public final int type;

  public VersionedSequence(int type, AlgorithmIdentifier algorithmIdentifier) {
    this.version = new Asn1Integer(0L);
    this.type = type;
    this.data = algorithmIdentifier;
  }

  public VersionedSequence(Asn1Sequence sequence) {
    // Fields are read by position 0, 1 and 2, matching the order toAsn1Primitive writes.
    this.version = Asn1Integer.getInstance(sequence.getObjectAt(0));
    this.type = IntegerUtil.getIntAt(sequence, 1);
    this.data = AlgorithmIdentifier.getInstance(sequence.getObjectAt(2));
  }

  /**
   * Returns the argument itself if it is already this type, null for null, and otherwise parses it
   * as a sequence.
   */
  public static VersionedSequence getInstance(Object obj) {
    if (obj instanceof VersionedSequence) {
      return (VersionedSequence) obj;
    }
    if (obj != null) {
      return new VersionedSequence(Asn1Sequence.getInstance(obj));
    }
    return null;
  }

  public AlgorithmIdentifier getData() {
    return this.data;
  }

  @Override // unnamed.AbstractEncodable
  public Asn1Primitive toAsn1Primitive() {
    Asn1EncodableVector vector = new Asn1EncodableVector();
    vector.add(this.version);
    // The int type is wrapped as a fresh Asn1Integer on each encoding.
    vector.add(new Asn1Integer(this.type));
    vector.add(this.data);
    return new DerSequence(vector);
  }

  public int getType() {
    return this.type;
  }
}
