/*
 * Issues a token, returned as a ValueMap, for a subject's access to a given resource.
 */
package unnamed;

import java.security.Principal;

public interface TokenProvider {

    ValueMap issueToken(Principal subject, Object resource);
}
