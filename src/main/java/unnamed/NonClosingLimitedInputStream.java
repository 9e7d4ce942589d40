/*
 * A length-limited stream built with setCloseUnderlying(false), which reports bytes left as limit
 * minus bytes read.
 */
package unnamed;

import java.io.InputStream;

@Deprecated
public class NonClosingLimitedInputStream extends LengthLimitedInputStream {
	public NonClosingLimitedInputStream(InputStream is, long length) {
		super(is, length);
		setCloseUnderlying(false);
	}

	public long getBytesRemaining() {
		return this.getLimit() - this.getBytesRead();
	}
}
