/*
 * Holds an algorithm value and its parameters as a pair, and converts between that pair and a
 * two-element ASN.1 sequence. The sequence constructor reads the elements in the same order that
 * toAsn1Primitive writes them. An encoded pair therefore parses back into the same
 * algorithm-then-parameters layout.
 */
package unnamed;

import java.util.Enumeration;

public class AlgorithmPair
    extends AbstractEncodable
    implements Asn1Convertible
{
    public vf algorithm;
    public vf parameters;

    public AlgorithmPair(
        vf     algId,
        vf     params)
    {
        this.algorithm = algId;
        this.parameters = params;
    }

    public AlgorithmPair(
        Asn1Sequence  seq)
    {
        Enumeration     e = seq.getObjects();
        // The first element must itself be a sequence. When its first item equals
        // KEY_DERIVATION_ID, the second item is parsed as KeyDerivationParams; any other
        // identifier goes through vf.B on the whole inner sequence.
        Asn1Sequence s = Asn1Sequence.getInstance(((Asn1Encodable)e.nextElement()).toPrimitive());
        if (s.getObjectAt(0).equals(Asn1Convertible.KEY_DERIVATION_ID))
        {
            algorithm = new vf(Asn1Convertible.KEY_DERIVATION_ID,
                    KeyDerivationParams.getInstance(s.getObjectAt(1)));
        }
        else
        {
            algorithm = vf.B(s);
        }

        // A sequence with fewer than two elements makes nextElement throw NoSuchElementException
        // here.
        parameters = vf.B(e.nextElement());
    }

    public static AlgorithmPair getInstance(
        Object  obj)
    {
        if (obj instanceof AlgorithmPair)
        {
            return (AlgorithmPair)obj;
        }
        else if (obj != null)
        {
            return new AlgorithmPair(Asn1Sequence.getInstance(obj));
        }

        return null;
    }

    public vf getAlgorithm()
    {
        return algorithm;
    }

    public vf getParameters()
    {
        return parameters;
    }

    @Override
    public Asn1Primitive toAsn1Primitive()
    {
        Asn1EncodableVector     v = new Asn1EncodableVector(2);

        v.add(algorithm);
        v.add(parameters);

        return new DerSequence(v);
    }
}
