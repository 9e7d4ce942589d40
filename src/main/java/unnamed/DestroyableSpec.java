package unnamed;

import java.security.spec.AlgorithmParameterSpec;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.security.auth.Destroyable;

/**
 *
 * AlgorithmParameterSpec 封装, 销毁后清空 key bytes 与 spec
 *
 */
public class DestroyableSpec implements AlgorithmParameterSpec, Destroyable
{
    /**
     * Destroy flag; once set it stays set.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);

    public volatile AlgorithmParameterSpec spec;
    public volatile byte[] keyBytes;

    public final boolean encoded;

    /**
     * 此实例销毁后,secretKeyBytes被置为null.
     * @param secretKeyBytes 算法key的Encoded bytes
     * @param secretKeyBytes2 params
     */
    public DestroyableSpec (byte[] secretKeyBytes, AlgorithmParameterSpec secretKeyBytes2)
    {
        // The encoded flag defaults to false.
        this (secretKeyBytes, false, secretKeyBytes2);
    }

    /**
     * 此实例销毁后,secretKeyBytes被置为null.
     * @param secretKeyBytes 算法key的Encoded bytes
     * @param encrypt 由 isEncoded() 返回的标志
     * @param secretKeyBytes2 params
     */
    public DestroyableSpec (byte[] secretKeyBytes, boolean encrypt, AlgorithmParameterSpec secretKeyBytes2)
    {
        // The array is kept, not copied. The caller's own array is the one destroy passes to
        // ByteUtil.wipe.
        this.keyBytes = secretKeyBytes;
        this.spec = secretKeyBytes2;
        this.encoded = encrypt;
    }

    public final void checkNotDestroyed ()
    {
        if (isDestroyed())
        {
            throw new IllegalStateException("spec has been destroyed");
        }
    }

    /**
     * 需要判空
     * 已销毁时抛出异常
     * @return 获取到的参数spec
     */
    public AlgorithmParameterSpec getSpec ()
    {
        // aParam may be null...
        AlgorithmParameterSpec param = this.spec;
        checkNotDestroyed();
        return param;
    }

    /**
     * 已销毁时抛出异常
     * @return byte[] 获取到的 key bytes
     */
    public byte[] getKeyBytes ()
    {
        byte[] keyBytes = this.keyBytes;
        checkNotDestroyed();
        return keyBytes;
    }

    /**
     * 构造时传入的标志
     * @return true or false
     */
    public boolean isEncoded ()
    {
        return encoded;
    }

    @Override
    public void destroy ()
    {
        // getAndSet lets only the first call wipe and clear, even when calls repeat or run
        // concurrently.
        if (! this.destroyed.getAndSet(true))
        {
            ByteUtil.wipe(keyBytes);
            keyBytes = null;
            spec = null;
        }
    }

    @Override
    public boolean isDestroyed ()
    {
        return this.destroyed.get();
    }
}
