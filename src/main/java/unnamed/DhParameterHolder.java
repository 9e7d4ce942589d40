/*
 * Extends the JCE Diffie-Hellman parameter spec, which holds the prime p, the generator g and the
 * private-value length l, with a subgroup order, a generation seed and counter, and an optional
 * validation object. It converts to and from DhDomainParameters. Every shorter constructor funnels
 * into the six-argument one, which defaults seed to null and counter and l to 0.
 */
package unnamed;

import java.math.BigInteger;

import javax.crypto.spec.DHParameterSpec;

public class DhParameterHolder extends DHParameterSpec {
    public final BigInteger subgroupOrder;
    public final BigInteger seed;
    public final int counter;
    public ParamValidation validationParams;

    public DhParameterHolder(BigInteger p, BigInteger subgroupOrder, BigInteger g) {
        this(p, subgroupOrder, g, null, 0, 0);
    }

    public DhParameterHolder(BigInteger p, BigInteger subgroupOrder, BigInteger g, int l) {
        this(p, subgroupOrder, g, null, 0, l);
    }

    public DhParameterHolder(BigInteger p, BigInteger subgroupOrder, BigInteger g, BigInteger seed, int l) {
        this(p, subgroupOrder, g, seed, 0, l);
    }

    /**
     * Only p, g and l go to DHParameterSpec, so code that reads this object as a plain
     * DHParameterSpec sees none of the other three values.
     */
    public DhParameterHolder(BigInteger p, BigInteger subgroupOrder, BigInteger g, BigInteger seed, int counter, int l) {
        super(p, g, l);
        this.subgroupOrder = subgroupOrder;
        this.seed = seed;
        this.counter = counter;
    }

    public DhParameterHolder(DhDomainParameters dhParams) {
        this(dhParams.getP(), dhParams.getSubgroupOrder(), dhParams.getG(), dhParams.getSeed(), dhParams.getCounter(), dhParams.getL());
        // validationParams is set after the chained call because that constructor takes no such
        // argument; every other constructor leaves it null.
        validationParams = dhParams.getValidationParams();
    }

    public DhDomainParameters toParameterSpec() {
        // The argument order differs from this class's constructors: g comes before the subgroup
        // order, and counter comes before l.
        return new DhDomainParameters(getP(), getG(), subgroupOrder, counter, getL(), seed, validationParams);
    }

    public BigInteger getSeed() {
        return seed;
    }

    public int getCounter() {
        return counter;
    }

    public BigInteger getSubgroupOrder() {
        return subgroupOrder;
    }
}
