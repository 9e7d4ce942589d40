/*
 * Named Kyber parameter sets, each pairing a rank with a polynomial degree and an AES switch;
 * createEngine turns a set into a KyberEngine.
 */
package unnamed;

public class KyberParameters implements PqcParameters {
    /**
     * The presets differ only in rank: 2, 3 and 4.
     */
    public static final KyberParameters KYBER512 = new KyberParameters("kyber512", 2, 256, false);
    public static final KyberParameters KYBER768 = new KyberParameters("kyber768", 3, 256, false);
    public static final KyberParameters KYBER1024 = new KyberParameters("kyber1024", 4, 256, false);

    public final String name;
    public final int rank;
    public final int polyDegree;
    public final boolean useAes;

    public KyberParameters(String name, int rank, int polyDegree, boolean useAes) {
        this.name = name;
        this.rank = rank;
        this.polyDegree = polyDegree;
        this.useAes = useAes;
    }

    /**
     * Builds a new engine on every call, from rank and useAes alone.
     */
    public KyberEngine createEngine() {
        return new KyberEngine(rank, useAes);
    }

    public String getName() {
        return name;
    }

    public int getPolyDegree() {
        return polyDegree;
    }
}
