/*
 * Base class for objects that turn themselves into an ASN.1 primitive. Subclasses supply only
 * toAsn1Primitive. Equality, hashing and both encoding paths all build that primitive fresh and
 * delegate to it, so two encodables are equal when their primitives are equal.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractEncodable
    implements Asn1Encodable, Encodable
{
    /** Checks whether the object is a byte array whose first byte equals the given value. */
    static public boolean hasFirstByte(Object object, int firstByte)
    {
        // The byte is sign-extended before the comparison, so a first byte of 0x80 matches -128
        // and not 128. An empty array throws ArrayIndexOutOfBoundsException.
        if (object instanceof byte[])
        {
            byte[] bytes = (byte[])object;
            return bytes[0] == firstByte;
        }
        else
        {
            return false;
        }
    }


    @Override
    abstract public Asn1Primitive toAsn1Primitive();

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // The other object may be any Asn1Encodable, not only a subclass of this class.
        if (!(o instanceof Asn1Encodable))
        {
            return false;
        }

        Asn1Encodable other = (Asn1Encodable)o;

        return toAsn1Primitive().isEqualTo(other.toAsn1Primitive());
    }

    @Override
    public byte[] getEncoded()
        throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The encoding is collected in memory, so the returned array holds the whole primitive.
        toAsn1Primitive().writeTo(bos);
        return bos.toByteArray();
    }

    @Override
    public int hashCode()
    {
        return toAsn1Primitive().hashCode();
    }

    public void writeTo(OutputStream out)
        throws IOException
    {
        toAsn1Primitive().writeTo(out);
    }

    public void writeTo(OutputStream out, String encoding)
        throws IOException
    {
        toAsn1Primitive().writeTo(out, encoding);
    }

    public byte[] getEncoded(String encoding)
        throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        toAsn1Primitive().writeTo(bos, encoding);
        return bos.toByteArray();
    }
}
