/*
 * Converts vectors of 256-coefficient polynomials to and from byte arrays, with all sizes taken
 * from a CoefficientSource. It produces fixed 320-byte blocks for a key vector, a six-part array
 * of packed vectors, and a ciphertext made of a seed prefix, compressed polynomials, and a sparse
 * list of non-zero coefficient positions followed by running counts. validateCiphertext reads back
 * the ciphertext layout that packCiphertext writes and rejects any encoding whose counts, position
 * order or padding break that layout.
 */
package unnamed;

public class KeyBundleCodec {
    /**
     * The output is getPublicKeyLength() minus 32 bytes long, and block i starts at i*320, so each
     * toBytes() result must hold at least 320 bytes and K*320 must fit in the output.
     */
    public static byte[] packPolyBytes(PolyVectorK poly, CoefficientSource source){
        // Serialize vector of polynomials, 320 bytes each
        byte[] r = new byte[source.getPublicKeyLength() - 32];
        byte[] c;
        for (int i = 0; i < source.getK(); i++) {
            c = poly.get(i).toBytes();
            System.arraycopy(c, 0, r, i * 320, 320);
        }
        return r;
    }

    /**
     * Part order is z, syseed, h, then vmM packed at the packed length per entry, pv2 packed the
     * same way, and pv at 416 bytes per entry. The first three arrays are stored as references,
     * not copies, and unpackTransferParts uses the same strides.
     */
    public static byte[][] buildTransferParts(byte[] z, byte[] h, byte[] syseed, PolyVectorK pv, PolyVectorL vmM, PolyVectorK pv2, CoefficientSource source)
    {

        byte[][] pm = new byte[6][];
        pm[0] = z;
        pm[1] = syseed;
        pm[2] = h;
        pm[3] = new byte[source.getL() * source.getPackedPolyLength()];
        for (int i = 0; i < source.getL(); i++) {
            vmM.get(i).packInto(pm[3], i * source.getPackedPolyLength());
        }
        pm[4] = new byte[source.getK() * source.getPackedPolyLength()];
        for (int i = 0; i < source.getK(); i++) {
            pv2.get(i).packInto(pm[4], i * source.getPackedPolyLength());
        }
        pm[5] = new byte[source.getK() * 416];
        for (int i = 0; i < source.getK(); i++) {
            pv.get(i).packWideInto(pm[5], i * 416);
        }
        return pm;
    }

    public static byte[] packCiphertext(byte[] c2, PolyVectorL vr, PolyVectorK v, CoefficientSource source)
    {
        byte[] q = new byte[source.getOutputLength()];
        // The first getSeedLength() bytes of c2 lead the output; the compressed vr polynomials
        // follow them.
        System.arraycopy(c2, 0, q, 0, source.getSeedLength());
        // Convert vr to bytes and copy to resulting c2 array at offset
        int offset = source.getSeedLength();
        for(int i = 0; i < source.getL(); i++)
        {
            System.arraycopy(vr.get(i).toCompressedBytes(), 0, q, i * source.getCompressedPolyLength() + offset, source.getCompressedPolyLength());
        }

        // Clear the area for the coefficient positions and the per-polynomial counts
        for (int i = 0; i < source.getMaxNonZero() + source.getK(); i++)
        {
            q[source.getL() * source.getCompressedPolyLength() + offset + i] = 0;
        }

        // Store the positions of the non-zero coefficients of v, then the running count after
        // each polynomial
        int f = 0;
        // f is the running total of non-zero coefficients across all polynomials. For example, if
        // v[0] is non-zero at 3 and 7 and v[1] at 5, the position bytes are 3, 7, 5 and the counts
        // are 2, 3. The total is assumed not to exceed getMaxNonZero().
        for (int i = 0; i < source.getK(); i++)
        {
            // for each monomial
            for (int j = 0; j < 256; j++)
            {
                if(v.get(i).getCoefficient(j) != 0) q[source.getL() * source.getCompressedPolyLength() + offset + f++] = (byte)j;
            }
            q[source.getL() * source.getCompressedPolyLength() + offset + source.getMaxNonZero() + i] = (byte)f;
        }
        return q;
    }

    /**
     * Fills the given vector in place and returns that same object.
     */
    public static PolyVectorK unpackPolyBytes(PolyVectorK poly, byte[] pv, CoefficientSource source)
    {
        // Deserialize vector of polynomials
        for (int i = 0; i < source.getK(); i++)
        {
            poly.get(i).fromBytes(ByteUtils4.copyOfRange(pv, i * 320, (i + 1) * 320 + 32));
        }

        return poly;
    }

    public static void unpackTransferParts(PolyVectorK sp2, PolyVectorL sk2, PolyVectorK sp, byte[] tmpPm0, byte[] tmpPm1, byte[] tmpPm2 , CoefficientSource source)
    {
        for (int i = 0; i < source.getL(); i++)
        {
            sk2.get(i).unpackFrom(tmpPm1, i * source.getPackedPolyLength());
        }

        for (int i = 0; i < source.getK(); i++)
        {
            sp.get(i).unpackFrom(tmpPm2, i * source.getPackedPolyLength());
        }
        for (int i = 0; i < source.getK(); i++)
        {
            sp2.get(i).unpackWideFrom(tmpPm0, i * 416);
        }
    }

    /**
     * Returns false on the first layout violation, and mw and lw may be partly filled when that
     * happens.
     */
    public static boolean validateCiphertext(PolyVectorL mw, PolyVectorK lw, byte[] c2, CoefficientSource source){
        int offset = source.getSeedLength();
        int off3 = 0;
        // Deserialize vr and convert to polynomials
        for (int i = 0; i < source.getL(); i++)
        {
            mw.get(i).fromCompressedBytes(ByteUtils4.copyOfRange(c2, i * source.getCompressedPolyLength() + offset, (i + 1) * source.getCompressedPolyLength() + offset));
        }
        // Start of the coefficient positions
        int l2 = source.getL() * source.getCompressedPolyLength() + offset;
        // Decode each monomial in v and validate
        for (int u = 0; u < source.getK(); u++)
        {
            // initialize polynomial
            for (int j = 0; j < 256; j++)
            {
                lw.get(u).setCoefficient(j, 0);
            }
            // validate that the count is in range and the positions are in strictly ascending order
            if((c2[l2 + source.getMaxNonZero() + u] & 0xFF) < off3 || (c2[l2 + source.getMaxNonZero() + u] & 0xFF) > source.getMaxNonZero()) return false;
            // For polynomial u, the positions read lie between the previous cumulative count and
            // this one. With counts 2 then 3, u=0 reads position bytes 0 and 1, and u=1 reads byte
            // 2.
            for (int off2 = off3; off2<(c2[l2 + source.getMaxNonZero() + u] & 0xFF); off2++)
            {
                // The off2 > off3 guard compares positions only within one polynomial, so the next
                // polynomial may start again at a low position.
                if(off2 > off3 && (c2[l2 + off2] & 0xFF) <= (c2[l2 + off2 - 1] & 0xFF)) return false;
                // Each listed position becomes coefficient 1, because only positions, not values,
                // are encoded.
                lw.get(u).setCoefficient(c2[l2 + off2] & 0xFF, 1);
            }
            // Carries the cumulative count forward, so the next polynomial's count may not be
            // smaller.
            off3 = c2[l2 + source.getMaxNonZero() + u];
        }
        // Assert that all leftover position bytes are 0x00
        for (; off3 < source.getMaxNonZero(); off3++)
            if((c2[l2 + off3] & 0xFF) != 0) return false;

        return true;
    }

}
