/*
 * Builds a message by appending an IOException's string form straight after the given prefix.
 */
package unnamed;

import java.io.IOException;

public final class IoErrorMessages {
	public static String concatWithError(final String s, final IOException error) {
		final StringBuilder sb = new StringBuilder(s);
		sb.append(error);
		return sb.toString();
	}
}
