/*
 * Holds a cipher algorithm, IV and key, and the IV and key accessors pass each array through
 * ByteArrayUtil.copyBytes on the way in and out.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.crypto.cipher.CipherAlg;

public class CipherParams {
    /**
     * Starts as CipherAlg.UNKNOWN, so code that never calls setCipherAlg reads UNKNOWN back.
     */
    public CipherAlg cipherAlg = CipherAlg.UNKNOWN;

    public byte[] iv;

    public byte[] key;

    public CipherAlg getCipherAlg() {
        return cipherAlg;
    }

    public byte[] getIv() {
        return ByteArrayUtil.copyBytes(iv);
    }

    public byte[] getKey() {
        return ByteArrayUtil.copyBytes(key);
    }

    public void setCipherAlg(CipherAlg cipherAlg) {
        this.cipherAlg = cipherAlg;
    }

    public void setIv(byte[] data) {
        this.iv = ByteArrayUtil.copyBytes(data);
    }

    public void setKey(byte[] data) {
        this.key = ByteArrayUtil.copyBytes(data);
    }
}
