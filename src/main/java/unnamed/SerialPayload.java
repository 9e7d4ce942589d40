/*
 * Holds an octet-string payload with an integer serial number and encodes them as a two-element
 * DER sequence. Instances come from a parsed sequence via getInstance or from raw bytes and a
 * block number.
 */
package unnamed;

import java.math.BigInteger;

public class SerialPayload extends AbstractEncodable {

    public Asn1OctetString payload;
    public Asn1Integer serialNumber;

    public SerialPayload(Asn1Sequence t) {
        // The cast throws ClassCastException when element 0 is not an octet string; sequence size
        // is not checked first.
        payload = (Asn1OctetString) t.getElement(0);
        serialNumber = Asn1Integer.getInstance(t.getElement(1));
    }

    public SerialPayload(byte[] hashablePart, int blockNumber) {
        payload = new Asn1SequenceImpl(hashablePart, 0);
        serialNumber = new Asn1Integer(blockNumber);
    }

    public static SerialPayload getInstance(Object o) {
        if (o instanceof SerialPayload) {
            return (SerialPayload) o;
        }
        // Unlike KeyEnvelope.getInstance, null input returns null here instead of throwing.
        if (o == null) {
            return null;
        }
        return new SerialPayload(Asn1Sequence.getInstance(o));
    }

    public byte[] getEncoded2() {
        return payload.getOctets();
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        Asn1EncodableVector v = new Asn1EncodableVector(2);
        v.add(payload);
        v.add(serialNumber);
        // Payload then serial number matches the element order the sequence constructor reads, so
        // an encoding parses back to the same fields.
        return new DerSequence(v);
    }

    public BigInteger getSerialNumber() {
        return serialNumber.getValue();
    }
}
