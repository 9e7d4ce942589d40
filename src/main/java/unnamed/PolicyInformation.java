/*
 * Models an ASN.1 policy-information value: a required object identifier followed by an optional
 * sequence of qualifiers. Instances come from the two direct constructors or from getInstance.
 * getInstance passes null or an existing instance through and otherwise parses its input as a
 * sequence. toAsn1Primitive writes the same one- or two-element DER sequence back, and toString
 * shows the id with the qualifiers in brackets.
 */
package unnamed;

public class PolicyInformation extends AbstractEncodable {

  public ObjectIdentifier policyId;

  public Asn1Sequence policyQualifiers;

  public PolicyInformation(ObjectIdentifier objectIdentifier) {
    policyId = objectIdentifier;
  }

  public PolicyInformation(ObjectIdentifier objectIdentifier, Asn1Sequence bcASN1Sequence) {
    policyId = objectIdentifier;
    policyQualifiers = bcASN1Sequence;
  }

  public PolicyInformation(Asn1Sequence bcASN1Sequence) {
    // Sizes outside 1..2 are rejected; a three-element sequence, for example, throws
    // IllegalArgumentException before any field is set.
    if (bcASN1Sequence.size() < 1 || bcASN1Sequence.size() > 2) {
      throw new IllegalArgumentException(
          Asn1Messages.sizeMessage(bcASN1Sequence, new StringBuilder("Bad sequence size: ")));
    }
    policyId = ObjectIdentifier.getInstance(bcASN1Sequence.getObjectAt(0));
    // With a single element, policyQualifiers stays null.
    if (bcASN1Sequence.size() > 1) {
      policyQualifiers = Asn1Sequence.getInstance(bcASN1Sequence.getObjectAt(1));
    }
  }

  public static PolicyInformation getInstance(Object obj) {
    if (obj == null || (obj instanceof PolicyInformation)) {
      return (PolicyInformation) obj;
    }
    return new PolicyInformation(Asn1Sequence.getInstance(obj));
  }

  public ObjectIdentifier getPolicyId() {
    return policyId;
  }

  public Asn1Sequence getPolicyQualifiers() {
    return policyQualifiers;
  }

  @Override
  public Asn1Primitive toAsn1Primitive() {
    // Capacity 2 matches the most elements ever written; a null qualifiers field yields a
    // one-element sequence.
    Asn1EncodableVector vector = new Asn1EncodableVector(2);
    vector.add(policyId);
    Asn1Sequence qualifiers = this.policyQualifiers;
    if (qualifiers != null) {
      vector.add(qualifiers);
    }
    return new DerSequence(vector);
  }

  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append("Policy information: ");
    stringBuffer.append(policyId);
    if (policyQualifiers != null) {
      StringBuffer stringBuffer2 = new StringBuffer();
      int i = 0;
      // Each qualifier is converted through PolicyQualifier.getInstance and joined with ", ", so
      // two qualifiers print as [q1, q2].
      while (i < policyQualifiers.size()) {
        if (stringBuffer2.length() != 0) {
          stringBuffer2.append(", ");
        }
        stringBuffer2.append(PolicyQualifier.getInstance(policyQualifiers.getObjectAt(i)));
        i++;
      }
      stringBuffer.append("[");
      stringBuffer.append(stringBuffer2);
      stringBuffer.append("]");
    }
    return stringBuffer.toString();
  }
}
