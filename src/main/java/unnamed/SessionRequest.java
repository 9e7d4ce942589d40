/*
 * Session request that keeps its config and reads the session flag from it on each getSession
 * call.
 */
package unnamed;

public class SessionRequest extends SessionBase {
  public final SessionConfig config;

  public SessionRequest(SessionConfig config, Digest paramDigest) {
    super(config, paramDigest);
    this.config = config;
  }

  public BooleanParameter getSession() {
    return this.config.getSession();
  }
}
