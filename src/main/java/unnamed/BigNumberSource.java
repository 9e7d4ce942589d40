package unnamed;

import java.math.BigInteger;

/**
 * Tags a class which holds a big number or has similar functionality.
 *
 */
public interface BigNumberSource {

	/**
	 * Gets the number of bits required to represent the value of this tag.
	 * Behaves similar to {@link BigInteger#bitLength()}
	 * 
	 * @return the bit count.
	 */
	int getBitLength();

	/**
	 * Gets the number's value as {@link BigInteger}.
	 * 
	 * @return the number.
	 */
	BigInteger getBigValue();
}
