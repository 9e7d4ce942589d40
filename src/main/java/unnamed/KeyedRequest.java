/*
 * Abstract request that passes its flag to the BooleanParameter constructor and keeps a fixed
 * KeyDomainParameters, readable through the public field or getKey.
 */
package unnamed;

/**
 * 请求
 *
 */
public abstract class KeyedRequest extends BooleanParameter {
    public final KeyDomainParameters key;

    public KeyedRequest(final boolean flag, final KeyDomainParameters key) {
        super(flag);
        this.key = key;
    }

    /**
     * 获取 KeyDomainParameters
     *
     * @return KeyDomainParameters
     */
    public KeyDomainParameters getKey() {
        return key;
    }
}
