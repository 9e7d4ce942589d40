/*
 * Fills a 1088-byte buffer from random and copies 1024 of its bytes into a 1056-byte array. It
 * passes both, with digest, to z39.c, then wraps them in mt7 and lt7 inside an mp. Method b must
 * run first to set random and digest.
 */
package unnamed;

import java.security.SecureRandom;

public class SessionKeyGenerator implements np {
    private static final int DEFAULT_AUTH_BYTE_COUNT = 1024;
    public SecureRandom random;
    public x42 digest;

    public SessionKeyGenerator() {
    }

    @Override
    public mp a() {
        z39.a generatorParameters = new z39.a(0);

        byte[] sessionKeyTmp = new byte[1088];
        random.nextBytes(sessionKeyTmp);

        byte[] sessionKey = new byte[1056];
        // Copies bytes 32 to 1055 of the random buffer; the last 32 bytes of sessionKey are left
        // zero at this point.
        System.arraycopy(sessionKeyTmp, 32, sessionKey, 0, DEFAULT_AUTH_BYTE_COUNT);

        generatorParameters.a = 11;
        generatorParameters.b = 0;
        generatorParameters.c = 0;

        z39.c(new qu3(digest, null), sessionKey, DEFAULT_AUTH_BYTE_COUNT, 5, sessionKeyTmp, generatorParameters, sessionKey, 0);

        return new mp(new mt7(sessionKey, digest.b()),
                new lt7(sessionKeyTmp, this.digest.b()));
    }

    @Override
    public void b(pz4 param) {
        this.random = param.a();
        this.digest = ((qs7) param).c();
    }

    public SessionKeyGenerator(int i) {
    }
}
