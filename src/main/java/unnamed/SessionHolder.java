/*
 * Pairs a boolean format flag, passed to BooleanParameter, with a CipherParameterSet returned by
 * getSession.
 */
package unnamed;

public class SessionHolder extends BooleanParameter {
    public CipherParameterSet session;

    public SessionHolder(boolean format, CipherParameterSet set) {
        super(format);
        this.session = set;
    }

    public CipherParameterSet getSession() {
        return session;
    }
}
