/*
 * Holds an ASN.1 sequence of two-element key/value sequences, built from one pair, parallel
 * arrays, a Hashtable of strings, or an existing sequence. Each constructor sets encodable, which
 * toAsn1Primitive returns unchanged.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class NameValueSequence extends AbstractEncodable {
    public Asn1Sequence encodable = null;

    public NameValueSequence(Asn1Element key, Asn1Element value) {
        Asn1EncodableVector vec = new Asn1EncodableVector(2);
        vec.add(key);
        vec.add(value);
        // The single pair is wrapped in an outer sequence, so it has the same shape as the
        // multi-pair constructors: a sequence of pairs.
        this.encodable = new DerSequence(new DerSequence(vec));
    }

    public NameValueSequence(Asn1Element[] keys, Asn1Element[] values) {
        Asn1EncodableVector vec = new Asn1EncodableVector(keys.length);
        // Pairs keys[i] with values[i]; values shorter than keys throws
        // ArrayIndexOutOfBoundsException, extra values are ignored, and empty arrays give an empty
        // sequence.
        for (int i = 0; i != keys.length; i++) {
            Asn1EncodableVector v = new Asn1EncodableVector(2);
            v.add(keys[i]);
            v.add(values[i]);
            vec.add(new DerSequence(v));
        }
        this.encodable = new DerSequence(vec);
    }

    public NameValueSequence(Hashtable ht) {
        Asn1EncodableVector vec = new Asn1EncodableVector(ht.size());
        Enumeration e = ht.keys();
        while (e.hasMoreElements()) {
            // Keys and values are cast to String, and both become object identifiers; pair order
            // follows the Hashtable enumeration, not insertion order.
            String id = (String) e.nextElement();
            String val = (String) ht.get(id);
            Asn1EncodableVector v = new Asn1EncodableVector(2);
            v.add(new ObjectIdentifier(id));
            v.add(new ObjectIdentifier(val));
            vec.add(new DerSequence(v));
        }
        this.encodable = new DerSequence(vec);
    }

    public NameValueSequence(Asn1Sequence s) {
        this.encodable = s;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return this.encodable;
    }

    /**
     * Returns an existing instance as is and null for null; any other object is wrapped as
     * whatever Asn1Sequence.getInstance makes of it.
     */
    public static NameValueSequence getInstance(Object o) {
        if (o instanceof NameValueSequence) {
            return (NameValueSequence) o;
        }
        if (o != null) {
            return new NameValueSequence(Asn1Sequence.getInstance(o));
        }
        return null;
    }
}
