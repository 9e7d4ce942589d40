/*
 * Holds a PEM object's type, header list and content bytes, and provide() returns the holder
 * itself. Headers are wrapped in an unmodifiable list, so a null list makes the constructor throw
 * NullPointerException. The content array is stored as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.util.io.pem.PemGenerationException;

public class PemObjectHolder implements PemObjectProvider {
    public static final List EMPTY_HEADERS;
    public String type;
    public List headers;
    public byte[] content;

    public PemObjectHolder(String type, List headers, byte[] content) {
        this.type = type;
        this.headers = Collections.unmodifiableList(headers);
        this.content = content;
    }

    public PemObjectHolder(String type, byte[] content) {
        // Starts with no headers by wrapping the shared empty EMPTY_HEADERS list.
        this(type, EMPTY_HEADERS, content);
    }

    @Override
    public PemObjectHolder provide() throws PemGenerationException {
        return this;
    }

    public byte[] getContent() {
        return this.content;
    }

    public List getHeaders() {
        return this.headers;
    }

    public String getType() {
        return this.type;
    }

    static {
        List list = new ArrayList();
        EMPTY_HEADERS = Collections.unmodifiableList(list);
    }
}
