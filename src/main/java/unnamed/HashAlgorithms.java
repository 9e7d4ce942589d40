/*
 * Names the standard message digest algorithms, from MD2 through the SHA-3 family, as strings in
 * the form MessageDigest.getInstance accepts.
 */
package unnamed;

public class HashAlgorithms {
    public static final String MD2 = "MD2";
    public static final String MD5 = "MD5";
    public static final String SHA_1 = "SHA-1";
    public static final String SHA_224 = "SHA-224";
    public static final String SHA_256 = "SHA-256";
    public static final String SHA_384 = "SHA-384";
    public static final String SHA_512 = "SHA-512";
    public static final String SHA_512_224 = "SHA-512/224";
    public static final String SHA_512_256 = "SHA-512/256";
    public static final String SHA3_224 = "SHA3-224";
    public static final String SHA3_256 = "SHA3-256";
    public static final String SHA3_384 = "SHA3-384";
    public static final String SHA3_512 = "SHA3-512";

    /**
     * Builds a new array on each call, so callers may change it freely; the order is MD2, MD5,
     * SHA-1, the SHA-2 sizes, then SHA-3.
     */
    public static String[] getAlgorithmNames() {
        return new String[]{MD2, MD5, SHA_1, SHA_224, SHA_256, SHA_384, SHA_512, SHA_512_224, SHA_512_256, SHA3_224, SHA3_256, SHA3_384, SHA3_512};
    }
}
