/*
 * Runs one side of an STS-style key exchange. The constructor makes an ephemeral key pair.
 * computeShareKey stores the peer's ephemeral public key and derives a 16-byte session key with
 * HKDF-HmacSHA256. sign and verifyPeerSignature bind both ephemeral public keys to identity keys.
 * encrypt and decrypt use the session key. The order matters: computeShareKey comes before sign,
 * verifyPeerSignature, encrypt and decrypt, and setPrivateKey comes before sign. takeShareKey
 * comes last, because it wipes the key and the key pair.
 */
package unnamed;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.BoringSslException;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.CipherException;
import com.huawei.iotplatform.security.trustconnalg.openapi.crypto.HkdfAlgorithmException;

import java.util.Arrays;

/**
 * STS协议密钥交换类。
 */
public class StsKeyAgreement {
    public static final String TAG = "StsProtocolImpl";

    /**
     * HKDF output length in bytes, i.e. a 128-bit key.
     */
    public static final int SHARED_KEY_LENGTH = 16;

    // 客户端临时公私钥对
    public KeyAgreementUtil.KeyPairInfo exchangeKeyPair;

    // peer的临时公钥
    public byte[] peerPublicKey;

    /**
     * Identity signing key. setPrivateKey copies it in, and sign zeroes it after use.
     */
    public byte[] privateKey;

    // 共享密钥
    public byte[] shareKey;

    /**
     * STS协议密钥交换类构造方法
     */
    public StsKeyAgreement()
    {
        this.exchangeKeyPair = KeyAgreementUtil.generateKeyPair();
    }

    /**
     * 使用会话密钥对消息进行解密。
     *
     * @param encryptMessage 待解密的消息
     * @return 解密后的消息
     * @throws CipherException 加密异常
     */
    public byte[] decrypt(byte[] encryptMessage) throws CipherException
    {
        // Needs shareKey from computeShareKey. takeShareKey zeroes shareKey, so encryption and
        // decryption must happen before it.
        return AesGcmMessageCodec.decrypt(encryptMessage, shareKey);
    }

    /**
     * 使用会话密钥对消息进行加密。
     *
     * @param message 待加密的消息
     * @return 加密后的消息
     * @throws CipherException 加密异常
     */
    public byte[] encrypt(byte[] message) throws CipherException
    {
        return AesGcmMessageCodec.encrypt(message, shareKey);
    }

    /**
     * 获取密钥交换公钥
     *
     * @return byte[] 密钥交换公钥
     *
     */
    public byte[] getExchangePublicKey()
    {
        return this.exchangeKeyPair.getPublicKey();
    }

    /**
     * Sign交换公钥
     *
     * @return byte[] 签名
     *
     */
    public byte[] sign() throws BoringSslException
    {
        // 消息包含己方的公钥和对端的公钥
        byte[] signData = CommonUtil.concatenateAll(this.exchangeKeyPair.getPublicKey(), this.peerPublicKey);
        // Signs our public key followed by the peer's, so computeShareKey must already have stored
        // peerPublicKey.
        byte[] result = KeyAgreementUtil.signData(signData, this.privateKey);
        // The signing key is wiped after one use; a second sign needs setPrivateKey again.
        Arrays.fill(this.privateKey, (byte)0);

        return result;
    }

    /**
     * 取出共享密钥
     *
     * @return byte[] 共享密钥
     *
     */
    public byte[] takeShareKey()
    {
        // shareKey stays null until computeShareKey completes, so an early call logs and returns
        // an empty array.
        if (this.shareKey == null)
        {
            LogUtil.error(TAG, "ShareKey is null, call in order");
            return new byte[0];
        }
        // The caller gets a copy, while the stored key is zeroed and the key pair cleared.
        byte[] tmpShareKey = this.shareKey.clone();
        Arrays.fill(this.shareKey, (byte)0);
        this.exchangeKeyPair.clear();

        return tmpShareKey;
    }

    /**
     * 设置私钥。
     *
     * @param privateKey 私钥
     *
     */
    public void setPrivateKey(byte[] privateKey)
    {
        if (privateKey != null)
        {
            // A copy is kept, so sign's wipe never touches the caller's array. On null, an error
            // is logged and any earlier key is kept.
            this.privateKey = privateKey.clone();
            return;
        }

        LogUtil.error(TAG, "privateKey is null");
    }

    /**
     * 使用对端交换公钥和salt计算共享密钥
     *
     * @param peerExchangePublicKey peer的密钥交换公钥
     * @param salt 盐值
     *
     */
    public void computeShareKey(byte[] peerExchangePublicKey, byte[] salt)
            throws BoringSslException, HkdfAlgorithmException
    {
        if ((peerExchangePublicKey == null) || (salt == null))
        {
            throw new IllegalArgumentException("peerExchangePublicKey or salt is null");
        }

        byte[] priv = null;
        byte[] sharedSecret = null;

        try
        {
            // Kept for building the data in sign and verifyPeerSignature.
            this.peerPublicKey = peerExchangePublicKey.clone();

            priv = this.exchangeKeyPair.getPrivateKey();
            sharedSecret = KeyAgreementUtil.computeSharedSecret(priv, peerExchangePublicKey);

            this.shareKey = HkdfKeyDerivation.deriveKey(sharedSecret, salt, "HmacSHA256",
                    SHARED_KEY_LENGTH);
        } finally {
            // Runs even if derivation throws, so the raw shared secret and private key copies are
            // wiped on every exit.
            CommonUtil.clearBytes(sharedSecret);
            CommonUtil.clearBytes(priv);
        }
    }

    /**
     * 校验对端签名，验签成功，代表对端拥有响应的私钥
     *
     * @param signData 对端的签名数据
     * @param peerEdPublicKey 对端身份公钥
     * @return boolean 校验签名结果
     *
     */
    public boolean verifyPeerSignature(byte[] signData, byte[] peerEdPublicKey)
    {
        if (peerEdPublicKey == null)
        {
            LogUtil.error(TAG, "peerEdPublicKey is null");
            return false;
        }

        // Peer key first, then ours: the reverse of sign, matching what the peer signed from its
        // side.
        byte[] verifyData = CommonUtil.concatenateAll(this.peerPublicKey, this.exchangeKeyPair.getPublicKey());
        return KeyAgreementUtil.verifyData(verifyData, signData, peerEdPublicKey);
    }
}
