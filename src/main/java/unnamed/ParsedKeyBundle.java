/*
 * Holds an int, a QteslaPublicKey, an LmsTreeParameters set and a table of byte arrays, and
 * converts them to and from bytes. parse funnels byte arrays and other InputStreams into the
 * DataInputStream branch, which reads fields in a fixed order that getEncoded writes back. equals
 * and hashCode compare the byte arrays by content.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ParsedKeyBundle
    implements Encodable
{
    public final int qtesla;
    public final QteslaPublicKey params;
    public final LmsTreeParameters paramSet;
    public final byte[][] entries;

    public ParsedKeyBundle(int qtesla, QteslaPublicKey params, LmsTreeParameters paramSet, byte[][] entries)
    {
        this.qtesla = qtesla;
        this.params = params;
        this.paramSet = paramSet;
        this.entries = entries;
    }

    /**
     * DataInputStream is itself an InputStream, so it is tested first; otherwise it would go
     * through readAll and be read into memory before parsing.
     */
    public static ParsedKeyBundle parse(Object src)
        throws IOException
    {
        if (src instanceof ParsedKeyBundle)
        {
            // An existing bundle comes back as the same instance, not a copy.
            return (ParsedKeyBundle)src;
        }
        else if (src instanceof DataInputStream)
        {
            DataInputStream dataInputStream = (DataInputStream)src;

            int qtesla = dataInputStream.readInt();

            // The key is parsed from the same stream, so it has to consume exactly its own bytes
            // before the next readInt.
            QteslaPublicKey params = QteslaPublicKey.parse(src);

            LmsTreeParameters paramSet = LmsTreeParameters.fromType(dataInputStream.readInt());

            // The parameter set fixes both how many entries follow and each one's length; e.g. a
            // count of 4 and length 32 reads 128 more bytes.
            byte[][] entries = new byte[paramSet.getCount()][];

            for (int i = 0; i < entries.length; i++)
            {
                byte[] entry = new byte[paramSet.getEntryLength()];
                // readFully throws EOFException if the stream ends before the entry is full, so
                // truncated input fails instead of yielding a short entry.
                dataInputStream.readFully(entry);
                entries[i] = entry;
            }
            return new ParsedKeyBundle(qtesla, params, paramSet, entries);
        }
        else if (src instanceof byte[])
        {
            DataInputStream dataInputStream = null;
            try
            {
                dataInputStream = new DataInputStream(new ByteArrayInputStream((byte[])src));
                return parse(dataInputStream);
            }
            finally
            {
                if (dataInputStream != null)
                {
                    dataInputStream.close();
                }
            }

        }
        else if (src instanceof InputStream)
        {
            // The rest of the stream is read into a byte array and parsed through the byte[]
            // branch.
            return parse(StreamUtils.readAll((InputStream)src));
        }
        else
        {
            throw new IllegalArgumentException(StringConcatUtil.concat("cannot parse ", src));
        }
    }

    public QteslaPublicKey getParams()
    {
        return params;
    }

    public LmsTreeParameters getParamSet()
    {
        return paramSet;
    }

    public int getIndex()
    {
        return qtesla;
    }

    public byte[][] getEntries()
    {
        return entries;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ParsedKeyBundle that = (ParsedKeyBundle)o;

        if (qtesla != that.qtesla)
        {
            return false;
        }
        if (params != null ? !params.equals(that.params) : that.params != null)
        {
            return false;
        }
        if (paramSet != null ? !paramSet.equals(that.paramSet) : that.paramSet != null)
        {
            return false;
        }
        // deepEquals compares each entry's bytes; equals on the outer arrays would compare only
        // references.
        return Arrays.deepEquals(entries, that.entries);
    }

    @Override
    public byte[] getEncoded()
        throws IOException
    {
        // Writes the fields in the order parse reads them: the int, the key's encoding, the
        // parameter type code, then the entries.
        return new ByteWriter()
                .writeInt(qtesla)
                .writeBytes(params.getEncoded())
                .writeInt(paramSet.getType())
                .writeByteArrays(entries)
                .toByteArray();
    }

    @Override
    public int hashCode()
    {
        int result = qtesla;
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (paramSet != null ? paramSet.hashCode() : 0);
        // deepHashCode hashes entry contents, keeping hashCode consistent with the deepEquals
        // check in equals.
        result = 31 * result + Arrays.deepHashCode(entries);
        return result;
    }
}
