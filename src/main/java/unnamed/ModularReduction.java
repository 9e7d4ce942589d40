package unnamed;

public class ModularReduction
{
    // Barrett reduction modulo 3329
    public static short barrettReduce(short a)
    {
        // 20159 is 2^26 / 3329 rounded; for a = 3329, t = 1 and the result is 0.
        final int v = 20159;
        short t;
        t = (short)(v * a >> 26);
        t *= 3329;
        return (short)(a - t);
    }

    // Montgomery reduction modulo 3329 with factor 2^16
    public static short montgomeryReduce(int a)
    {
        // 3329 * 62209 ≡ 1 mod 2^16.
        final int qInv = 62209;
        short t;
        t = (short)((short)a * qInv);
        t = (short)(a - t * 3329 >> 16);
        return t;
    }

    // Subtracts 3329 and adds it back if the result is negative
    public static short conditionalAddModulus(short a)
    {
        short d;
        d = (short)(a - 3329);
        d += (short)((d >> 15) & 3329);
        return d;
    }
}
