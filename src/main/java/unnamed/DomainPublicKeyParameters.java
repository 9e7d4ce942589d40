/*
 * Holds five big-integer values (prime, subgroup order, generator, public value, cofactor)
 * alongside the key object passed to the base class, plus an optional validation object set after
 * construction. Equality and hashing cover the five values and the base class state but not the
 * validation object.
 */
package unnamed;

import java.math.BigInteger;

public class DomainPublicKeyParameters extends AsymmetricKeyParametersBase {
    public BigInteger prime;
    public BigInteger subgroupOrder;
    public BigInteger generator;
    public BigInteger publicValue;
    public BigInteger cofactor;
    /**
     * Not set by the constructor; stays null until setValidation is called.
     */
    public EcKeyParameters validation;

    public DomainPublicKeyParameters(SpekeSessionKeys publicKey, BigInteger prime, BigInteger subgroupOrder,
            BigInteger generator, BigInteger publicValue, BigInteger cofactor) {
        super(true, publicKey);
        this.prime = prime;
        this.subgroupOrder = subgroupOrder;
        this.generator = generator;
        this.publicValue = publicValue;
        this.cofactor = cofactor;
    }

    public BigInteger getPrime() {
        return this.prime;
    }

    public BigInteger getSubgroupOrder() {
        return this.subgroupOrder;
    }

    public BigInteger getGenerator() {
        return this.generator;
    }

    public BigInteger getPublicValue() {
        return this.publicValue;
    }

    public BigInteger getCofactor() {
        return this.cofactor;
    }

    public EcKeyParameters getValidation() {
        return this.validation;
    }

    public void setValidation(EcKeyParameters validation) {
        this.validation = validation;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        // Two instances are equal only when all five values match and the base class equals also
        // holds; a null or foreign argument gives false.
        if (obj instanceof DomainPublicKeyParameters) {
            DomainPublicKeyParameters other = (DomainPublicKeyParameters)obj;
            boolean matches;
            if (other.getPrime().equals(this.prime) && other
                    .getSubgroupOrder().equals(this.subgroupOrder) && other
                    .getGenerator().equals(this.generator) && other
                    .getPublicValue().equals(this.publicValue) && other
                    .getCofactor().equals(this.cofactor) && super
                    .equals(obj)) {
                matches = true;
            } else {
                matches = false;
            }

            result = matches;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // XORs the five value hashes with the base hash, matching the fields equals compares; both
        // methods dereference every value, so all five must be non-null.
        return this.prime.hashCode() ^ this.subgroupOrder.hashCode() ^ this.generator.hashCode() ^ this.publicValue
                .hashCode() ^ this.cofactor.hashCode() ^ super
                .hashCode();
    }
}
