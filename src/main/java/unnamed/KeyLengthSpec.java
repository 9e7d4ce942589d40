package unnamed;

import java.security.spec.AlgorithmParameterSpec;

/**
 * 密钥长度参数信息。
 * <p> 包含密钥的长度参数信息。
 */
public class KeyLengthSpec implements AlgorithmParameterSpec {
    /**
     * 密钥长度。
     */
    public int keySize;

    /**
     * 构造必要参数信息的实例。
     *
     * @param keySize 密钥长度。
     */
    public KeyLengthSpec(int keySize) {
        // Stored as given. There is no range or sign check.
        this.keySize = keySize;
    }

    /**
     * 获取密钥长度。
     *
     * @return 密钥的长度。
     */
    public int getKeySize() {
        return keySize;
    }
}
