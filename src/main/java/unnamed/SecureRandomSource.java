/*
 * Passes the given SecureRandom to KeyGenParams together with 448.
 */
package unnamed;

import java.security.SecureRandom;

public class SecureRandomSource
		extends KeyGenParams
{
	public SecureRandomSource(SecureRandom random)
	{
		super(random, 448);
	}
}
