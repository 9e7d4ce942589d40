/*
 * Wraps PrivilegedSource.fetch in a PrivilegedAction and returns its result from run; the int
 * constructor ignores its argument.
 */
package unnamed;

import java.security.PrivilegedAction;

public final class PrivilegedFetcher implements PrivilegedAction {
        public PrivilegedFetcher() {}

        @Override
        public final Object run() {
            return PrivilegedSource.fetch();
        }

        public PrivilegedFetcher(int i) {}
    }
