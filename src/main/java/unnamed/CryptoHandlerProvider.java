package unnamed;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/**
 * Supplies the handlers that sign data and check signatures; either getter may throw
 * CryptoException.
 */
public interface CryptoHandlerProvider {

    /**
     * 获取签名处理器
     *
     * @return 签名处理器
     * @throws CryptoException 异常
     */
    SigningHandler getSignHandler() throws CryptoException;

    /**
     * 获取验签处理器
     *
     * @return 验签处理器
     * @throws CryptoException 异常
     */
    VerificationHandler getVerifyHandler() throws CryptoException;

}
