/*
 * Generates Diffie-Hellman key pairs. setListener stores the parameters and runs a constraint
 * check on them. getProvider then draws a random private value x, derives the public value y from
 * it, and pairs them as public and private keys over the same domain parameters.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class DhKeyPairGenerator
        implements AuthProvider
{
    /**
     * This is null until setListener is called, so getProvider must follow it.
     */
    public DhParameters parameters;

    public DhKeyPairGenerator() {}

    // 获取提供者
    @Override
    public SlotPair getProvider() {
        // DH密钥实现类
        DhKeyUtils dhKeyUtils = DhKeyUtils.DEFAULT;

        // DH域参数
        DhDomainParameters dhParams = parameters.getDomainParameters();

        // 生成大数对象A
        BigInteger x = dhKeyUtils.generateRandom(dhParams, parameters.getRandom());

        // 计算数对象B
        BigInteger y = dhKeyUtils.computePublicValue(dhParams, x);

        // 创建公钥与私钥对
        return new SlotPair(new DhPublicKey(y, dhParams), new DhPrivateKey(x, dhParams));
    }

    // 进行监听者设定
    @Override
    public void setListener(KeyGenParams params) {
        // 参数进行赋值
        parameters = (DhParameters)params;

        // 判断是否超过安全限制
        ServiceConstraints.check(
                new AlgorithmSpec(
                        "DHKeyGen",
                        SecurityStrengthUtils.getStrengthFromInteger(parameters.getDomainParameters().getModulus()),
                        parameters.getDomainParameters(),
                        CryptoServicePurpose.KEYGEN));
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public DhKeyPairGenerator(int i) {}
}
