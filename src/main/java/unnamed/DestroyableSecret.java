package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.DestroyFailedException;

/**
 * This class represents an opaque collection of bytes that contain secret (shared secrets & encapsulations) shared between client and server
 */
public class DestroyableSecret implements KemResult {

    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    public final byte[] data;
    public final byte[] encapsulation;

    public DestroyableSecret(byte[] data, byte[] encapsulation) {
        this.data = data;
        this.encapsulation = encapsulation;
    }

    public void checkNotDestroyed() {
        if (isDestroyed()) {
            throw new IllegalStateException("data has been destroyed");
        }
    }

    /**
     * Default destroy method The data in the buffer is simply wiped.
     */
    @Override
    public void destroy() throws DestroyFailedException {
        // getAndSet ensures the wipe runs once, even with repeated or concurrent calls.
        if (!destroyed.getAndSet(true)) {
            ByteUtils4.wipe(data);
            ByteUtils4.wipe(encapsulation);
        }
    }

    @Override
    public byte[] getSharedSecret() {
        // The copy is taken before the check. The flag is set before wiping, so a copy that
        // overlaps a wipe is followed by a failing check.
        byte[] newSharedSecret = ByteUtils4.copy(data);
        checkNotDestroyed();
        return newSharedSecret;
    }

    @Override
    public byte[] getEncapsulation() {
        // Same copy-then-check order as getSharedSecret.
        byte[] newSharedSecret = ByteUtils4.copy(encapsulation);
        checkNotDestroyed();
        return newSharedSecret;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed.get();
    }

}
