/*
 * Abstract base for certificate path validators: subclasses check a CertPath against a
 * trust-anchor path and checkers, throwing CertPathValidatorException, list their checkers, and
 * clone themselves.
 */
package unnamed;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;
import java.util.Collection;
import java.util.Set;

public abstract class CertPathValidatorBase
		implements Cloneable {
	public abstract void validate(ValidationParams params, CertPath path, CertPath trustAnchor, Collection checkers)
			throws CertPathValidatorException;

	public abstract Set getCheckers();

	@Override
	public abstract Object clone();
}
