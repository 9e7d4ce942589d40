/*
 * Serializable logger base that keeps only a name; readResolve replaces each deserialized copy
 * with the logger LoggerFactory2 returns for that name.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class NamedSerialForm implements Logger2, Serializable {
    private static final long serialVersionUID = 7535258609338176893L;

    protected String name;

    @Override
    public String getName() {
        return name;
    }

    public Object readResolve() throws ObjectStreamException {
        return LoggerFactory2.getLogger(getName());
    }

}
