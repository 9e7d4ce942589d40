/*
 * SequencedBytes built from the given array with the fixed value -1L.
 */
package unnamed;

public class UnsequencedBytes extends SequencedBytes {

	public UnsequencedBytes(byte[] bytes) {
		super(bytes, -1L);
	}
}
