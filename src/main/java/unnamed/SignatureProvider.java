package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

/**
 * 数字签名类provider实现类的接口定义.
 */
public interface SignatureProvider {
    /**
     * 获取指定签名算法的签名实例
     *
     * @param signAlg 签名算法
     * @return java.security.Signature的指定实现类实例
     * @throws NoSuchAlgorithmException signAlg对应算法不支持
     * @throws NoSuchProviderException      签名服务不存在
     */
    Signature getSignature(String signAlg) throws NoSuchAlgorithmException, NoSuchProviderException;
}
