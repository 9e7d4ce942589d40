/*
 * Holds a list of key purpose object identifiers in two forms: an encoded sequence and a hash
 * table used for membership checks. Each constructor fills both. The parsing constructor keeps the
 * given sequence and checks its elements, while the others build a new DER sequence from the
 * purposes. The static getInstance methods turn tagged objects, sequences or existing instances
 * into this type, and encoding hands back the stored sequence unchanged.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ExtendedKeyUsage extends AbstractEncodable {
    /**
     * Maps each purpose to itself, so hasPurpose is a single lookup. Equal purposes collapse to
     * one key, so a sequence listing one purpose twice gives size 1, while getPurposes returns two
     * entries.
     */
    public Hashtable purposeTable;
    public Asn1Sequence sequence;

    public ExtendedKeyUsage(Asn1Sequence asn1Sequence) {
        this.purposeTable = new Hashtable();
        this.sequence = asn1Sequence;
        Enumeration objects = asn1Sequence.getObjects();
        while (objects.hasMoreElements()) {
            Asn1Encodable asn1Encodable = (Asn1Encodable) objects.nextElement();
            // The check is on the primitive form rather than the element's class. Any
            // non-identifier stops construction with an exception, so no partly filled object is
            // returned.
            if (asn1Encodable.toPrimitive() instanceof ObjectIdentifier) {
                this.purposeTable.put(asn1Encodable, asn1Encodable);
            } else {
                throw new IllegalArgumentException("Only ASN1ObjectIdentifiers allowed in ExtendedKeyUsage.");
            }
        }
    }

    public ExtendedKeyUsage(KeyPurpose purpose) {
        this.purposeTable = new Hashtable();
        this.sequence = new DerSequence(purpose);
        this.purposeTable.put(purpose, purpose);
    }

    public ExtendedKeyUsage(Vector vector) {
        this.purposeTable = new Hashtable();
        Asn1EncodableVector asn1EncodableVector = new Asn1EncodableVector(vector.size());
        Enumeration elements = vector.elements();
        while (elements.hasMoreElements()) {
            // Each element is converted by KeyPurpose.fromObject before being added, and the new
            // sequence keeps the vector's order.
            KeyPurpose purpose = KeyPurpose.fromObject(elements.nextElement());
            asn1EncodableVector.add(purpose);
            this.purposeTable.put(purpose, purpose);
        }
        this.sequence = new DerSequence(asn1EncodableVector);
    }

    public ExtendedKeyUsage(KeyPurpose[] purposes) {
        this.purposeTable = new Hashtable();
        Asn1EncodableVector asn1EncodableVector = new Asn1EncodableVector(purposes.length);
        for (int i = 0; i != purposes.length; i++) {
            asn1EncodableVector.add(purposes[i]);
            this.purposeTable.put(purposes[i], purposes[i]);
        }
        this.sequence = new DerSequence(asn1EncodableVector);
    }

    public static ExtendedKeyUsage getInstance(TaggedObject taggedObject, boolean explicit) {
        return getInstance(Asn1Sequence.fromTagged(taggedObject, explicit));
    }

    /**
     * Returns the argument itself when it is already this type and null for null. Anything else is
     * parsed as a sequence, which runs the identifier check of the first constructor.
     */
    public static ExtendedKeyUsage getInstance(Object obj) {
        if (obj instanceof ExtendedKeyUsage) {
            return (ExtendedKeyUsage) obj;
        }
        if (obj != null) {
            return new ExtendedKeyUsage(Asn1Sequence.fromObject(obj));
        }
        return null;
    }

    public static ExtendedKeyUsage fromExtension(ExtensionList extensions) {
        return getInstance(ExtensionList.getParsedValue(extensions, Extensions.EXTENDED_KEY_USAGE));
    }

    public KeyPurpose[] getPurposes() {
        // The array is sized from the encoded sequence, not from the table, so duplicate purposes
        // are kept here.
        KeyPurpose[] purposes = new KeyPurpose[this.sequence.size()];
        Enumeration objects = this.sequence.getObjects();
        int i = 0;
        while (objects.hasMoreElements()) {
            purposes[i] = KeyPurpose.fromObject(objects.nextElement());
            i++;
        }
        return purposes;
    }

    public boolean hasPurpose(KeyPurpose purpose) {
        return this.purposeTable.get(purpose) != null;
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return this.sequence;
    }

    public int size() {
        return this.purposeTable.size();
    }
}
