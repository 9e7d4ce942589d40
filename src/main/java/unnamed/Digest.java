/*
 * Contract for incremental message digests: feed bytes, finish into an output buffer, reset.
 */
package unnamed;

public interface Digest
{
	void update(final byte b);
	
	void update(final byte[] bArray, final int off, final int len);
	
	int doFinal(final byte[] bArray, final int off);
	
	void reset();
	
	String getAlgorithmName();
	
	int getDigestSize();

}
