package unnamed;

import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.Mac;
import javax.crypto.SecretKey;

import org.eclipse.californium.scandium.dtls.ClientHello;
import org.eclipse.californium.scandium.dtls.cipher.CipherSuite;

// Stateless DTLS cookie generator based on an HMAC over the peer address and the client hello.
public class DtlsCookieGenerator {
    /**
     * 60 seconds, i.e. 60_000_000_000 ns. Each key signs new cookies for that long.
     */
    public static final long KEY_LIFETIME_NANOS;

    public final ReentrantReadWriteLock keyLock = new ReentrantReadWriteLock();

    public final SecureRandom random = new SecureRandom();

    /**
     * Reused buffer for the 32 key bytes. It is only written while the write lock is held.
     */
    public final byte[] keyBytes = new byte[32];
    public long keyExpiry;
    public SecretKey oldKey;
    public SecretKey newKey;

    static {
        KEY_LIFETIME_NANOS = TimeUnit.SECONDS.toNanos(60);
    }

    public final SecretKey getPreviousKey() {
        keyLock.readLock().lock();
        try {
            return oldKey;
        } finally {
            keyLock.readLock().unlock();
        }
    }

    // Rotates to a new key once the current one expired; the replaced key is kept as the previous key.
    public final SecretKey rotateKeyIfExpired() {

        // now is read once before locking, so both checks and the new expiry use the same instant.
        // Testing now - keyExpiry < 0 instead of now < keyExpiry stays correct if nanoTime wraps.
        keyLock.readLock().lock();
        long now = TimeSource.nanoTime();
        try {
            SecretKey localKey = newKey;
            if (localKey != null && now - keyExpiry < 0) {
                // have a valid key
                return localKey;
            }
        } finally {
            keyLock.readLock().unlock();
        }

        // Checked again under the write lock because another thread may have rotated the key
        // between releasing the read lock and taking the write lock.
        keyLock.writeLock().lock();
        try {
            SecretKey localKey = newKey;
            if (localKey != null && now - keyExpiry < 0) {
                // have a valid key
                return localKey;
            }
            random.nextBytes(keyBytes);
            keyExpiry = now + KEY_LIFETIME_NANOS;
            // The key being replaced becomes the previous key, and the one before it is dropped.
            oldKey = newKey;
            newKey = ConnectionUtil.createSecretKey(keyBytes, "MAC");
            return newKey;
        } finally {
            keyLock.writeLock().unlock();
        }
    }

    // HMAC over the client IP, the client port and the client hello data.
    public final byte[] computeCookie(InetSocketAddress peerAddress, ClientHello message,
            SecretKey hmacKey) throws GeneralSecurityException {
        // The Mac is per thread, so it must be initialised on every call and concurrent calls
        // share no state.
        Mac hmac = CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256.getThreadLocalMac();
        hmac.init(hmacKey);

        hmac.update(peerAddress.getAddress().getAddress());
        int port = peerAddress.getPort();
        // The port goes in as two bytes, high byte first, so 5684 becomes 0x16, 0x34.
        hmac.update((byte) (port >>> 8));
        hmac.update((byte) port);
        message.updateForCookie(hmac);
        return hmac.doFinal();
    }

    public byte[] generateCookie(InetSocketAddress peerAddress, ClientHello message) throws GeneralSecurityException {
        SecretKey currentKey = rotateKeyIfExpired();
        return computeCookie(peerAddress, message, currentKey);
    }

    // computes the cookie with the previous key, or returns null if there is none
    public byte[] getCookie(InetSocketAddress peerAddress, ClientHello message) throws GeneralSecurityException {
        // Lets a cookie made with the key in use before the last rotation still be matched.
        SecretKey previousKey = getPreviousKey();
        if (previousKey != null) {
            return computeCookie(peerAddress, message, previousKey);
        }
        return null;
    }
}
