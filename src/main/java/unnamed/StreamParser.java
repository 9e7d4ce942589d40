/*
 * Parses objects from a stream singly or all at once, failing with StreamParsingException.
 */
package unnamed;

import java.util.Collection;

import org.bouncycastle.util.StreamParsingException;

public interface StreamParser {

    Object read()
            throws StreamParsingException;

    Collection readAll()
            throws StreamParsingException;
}
