/*
 * Key material kept as 3-D short arrays and built in one of three ways. It can be parsed from
 * bytes, copied from a seed plus five matrices, or assembled from twelve blocks into
 * compressedData. When the source parameters are CLASSIC, the bytes hold only the upper triangle
 * of numK dim×dim matrices; otherwise they hold a seed followed by five encoded matrices that must
 * use every byte. getEncoded picks its output with the same version test.
 */
package unnamed;

public class ShortTensorKeyParameters
    extends SizedWrapper
{
    public short[][][] compressedData;

    public byte[] seed;

    public short[][][] matrixA;

    public short[][][] matrixB;

    public short[][][] matrixC;

    public short[][][] matrixD;

    public short[][][] matrixE;


    public ShortTensorKeyParameters(
        TensorParameters parameter,
        byte[] bs)
    {
        super(false, parameter);
        int numK = parameter.getMatrixCount();
        int dim = parameter.getDimension();
        if (getSource().getVersion() == TensorVersion.CLASSIC)
        {
            compressedData = new short[numK][dim][dim];
            int offf = 0;

            for (int i = 0; i < dim; i++)
            {
                for (int j = 0; j < dim; j++)
                {
                    // The matrix index is innermost, so bytes interleave across matrices. For numK
                    // = 2 and dim = 2 the order is [0][0][0], [1][0][0], [0][0][1], [1][0][1],
                    // [0][1][1], [1][1][1]: six bytes, with [*][1][0] set to 0 without reading a
                    // byte. Masking with 0xFF keeps each entry in 0..255. This branch does no
                    // length check, so extra trailing bytes are ignored.
                    for (int i0 = 0; i0 < numK; i0++)
                    {
                        // only the upper triangle is stored
                        if (i > j)
                        {
                            compressedData[i0][i][j] = 0;
                            continue;
                        }



                        compressedData[i0][i][j] = (short)(bs[offf] & 0xFF);
                        offf++;
                    }

                }
            }

        }
        else
        {
            seed = ByteArrays.copyOfRange(bs, 0, parameter.getSeedLength());
            matrixA = new short[parameter.getN2()][parameter.getN1()][parameter.getN3()];
            matrixB = new short[parameter.getN2()][parameter.getN2()][parameter.getN2()];
            matrixC = new short[parameter.getN2()][parameter.getN2()][parameter.getN3()];
            matrixD = new short[parameter.getN2()][parameter.getN3()][parameter.getN3()];
            matrixE = new short[parameter.getN3()][parameter.getN3()][parameter.getN3()];


            // Each decode returns the number of bytes it read, so off walks through A, B, C, D and
            // E in turn. The flag is true exactly for B, D and E, whose last two dimensions are
            // equal.
            int off = parameter.getSeedLength();


            off += TensorUtil.decode(matrixA, bs, off, false);
            off += TensorUtil.decode(matrixB, bs, off, true);
            off += TensorUtil.decode(matrixC, bs, off, false);
            off += TensorUtil.decode(matrixD, bs, off, true);
            off += TensorUtil.decode(matrixE, bs, off, true);

            // Any bytes left after E are rejected, so an encoding of the wrong length does not
            // parse silently.
            if (off != bs.length)
            {
                throw new IllegalArgumentException("unparsed data in key encoding");
            }
        }
    }

    public ShortTensorKeyParameters(
        TensorParameters parameter,
        byte[] seed,
        short[][][] matrixA,
        short[][][] matrixB,
        short[][][] matrixC,
        short[][][] matrixD,
        short[][][] matrixE)
    {
        super(false, parameter);
        // The seed is cloned into a separate array, so later changes to the caller's seed do not
        // reach this object.
        this.seed = (byte[])seed.clone();
        this.matrixA = TensorUtil.cloneArray(matrixA);
        this.matrixB = TensorUtil.cloneArray(matrixB);
        this.matrixC = TensorUtil.cloneArray(matrixC);
        this.matrixD = TensorUtil.cloneArray(matrixD);
        this.matrixE = TensorUtil.cloneArray(matrixE);
    }

    public ShortTensorKeyParameters(
        TensorParameters parameter,
        short[][][] a11,
        short[][][] a12,
        short[][][] a13,
        short[][][] a21,
        short[][][] a22,
        short[][][] a23,
        short[][][] a31,
        short[][][] a32,
        short[][][] b11,
        short[][][] b12,
        short[][][] b21,
        short[][][] b22)
    {
        super(false, parameter);
        int n1 = parameter.getN1();
        int n2 = parameter.getN2();
        int n3 = parameter.getN3();

        // Slices p < n2 get a11|a12|a13 in the first n1 rows, a21|a22 from column n1 in the next
        // n2 rows, and a23 from column n1+n2 in the last n3 rows. Slices n2 and up repeat this
        // pattern with a31|a32|b11, b12|b21 and b22. Cells left of each diagonal block stay 0. For
        // example, with n1 = 1, n2 = 2 and n3 = 3, row 0 fills columns 0, 1–2 and 3–5. The writes
        // reach row and column n1+n2+n3−1 and slice n2+n3−1. seed and matrixA through matrixE stay
        // null.
        this.compressedData = new short[parameter.getMatrixCount()][parameter.getDimension()][parameter.getDimension()];

        for (int p = 0; p < n2; p++)
        {
            for (int i = 0; i < n1; i++)
            {
                System.arraycopy(a11[p][i], 0, this.compressedData[p][i], 0, n1);
                System.arraycopy(a12[p][i], 0, this.compressedData[p][i], n1, n2);
                System.arraycopy(a13[p][i], 0, this.compressedData[p][i], n1 + n2, n3);
            }

            for (int i = 0; i < n2; i++)
            {
                System.arraycopy(a21[p][i], 0, this.compressedData[p][i + n1], n1, n2);
                System.arraycopy(a22[p][i], 0, this.compressedData[p][i + n1], n1 + n2, n3);
            }

            for (int i = 0; i < n3; i++)
            {
                System.arraycopy(a23[p][i], 0, this.compressedData[p][i + n1 + n2], n1 + n2, n3);
            }
        }

        for (int p = 0; p < n3; p++)
        {
            for (int i = 0; i < n1; i++)
            {
                System.arraycopy(a31[p][i], 0, this.compressedData[p + n2][i], 0, n1);
                System.arraycopy(a32[p][i], 0, this.compressedData[p + n2][i], n1, n2);
                System.arraycopy(b11[p][i], 0, this.compressedData[p + n2][i], n1 + n2, n3);
            }
            for (int i = 0; i < n2; i++)
            {
                System.arraycopy(b12[p][i], 0, this.compressedData[p + n2][i + n1], n1, n2);
                System.arraycopy(b21[p][i], 0, this.compressedData[p + n2][i + n1], n1 + n2, n3);
            }

            for (int i = 0; i < n3; i++)
            {
                System.arraycopy(b22[p][i], 0, this.compressedData[p + n2][i + n1 + n2], n1 + n2, n3);
            }
        }


    }


    public byte[] getEncoded()
    {
        if (getSource().getVersion() != TensorVersion.CLASSIC)
        {
            return ByteArrays.concatenate(ByteArrays.concatenate(ByteArrays.concatenate(ByteArrays.concatenate(ByteArrays.concatenate(seed, TensorUtil.encode(matrixA, false)), TensorUtil.encode(matrixB, true)), TensorUtil.encode(matrixC, false)), TensorUtil.encode(matrixD, true)), TensorUtil.encode(matrixE, true));
        }
        else
        {
            return TensorUtil.encode(compressedData, true);
        }
    }

    public short[][][] getCompressedData()
    {
        // Passes the field through TensorUtil.cloneArray instead of returning the field itself.
        return TensorUtil.cloneArray(compressedData);
    }
}
