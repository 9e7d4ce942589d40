/*
 * Holds a generator, an order and a prime as BigInteger values, plus an optional Extension2, and
 * exposes them through getters. Equality and hashing use only the generator, order and prime, so
 * two instances that differ only in their extension compare equal and hash alike.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerParams implements CipherParameters {
	public BigInteger generator;   //g
	public BigInteger order;   //q
	public BigInteger prime;   //p
	public Extension2 extension;

	/**
	 * Arguments arrive as generator, order, prime, and the extension stays null.
	 */
	public BigIntegerParams(BigInteger g, BigInteger q, BigInteger p) {
		this.prime = p;
		this.generator = g;
		this.order = q;
	}

	public BigIntegerParams(BigInteger generator, BigInteger order, BigInteger prime, Extension2 extension) {
		this.prime = prime;
		this.generator = generator;
		this.order = order;
		this.extension = extension;
	}

	public BigInteger getPrime() {
		return prime;
	}

	public BigInteger getGenerator() {
		return generator;
	}

	public BigInteger getOrder() {
		return order;
	}

	public Extension2 getExtension() {
		return extension;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BigIntegerParams))
			return false;
		BigIntegerParams o = (BigIntegerParams) obj;
		return (o.getGenerator().equals(generator) && o.getOrder().equals(order) && o.getPrime().equals(prime));
	}

	@Override
	public int hashCode() {
		return getGenerator().hashCode() ^ getOrder().hashCode() ^ getPrime().hashCode();
	}
}
