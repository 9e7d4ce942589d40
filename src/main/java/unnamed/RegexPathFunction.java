/*
 * Function that casts its argument to Path and returns the result of RegexFileFilter.a for it. The
 * int constructor ignores its argument.
 */
package unnamed;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.function.Function;

import org.apache.commons.io.filefilter.RegexFileFilter;

/** Serializable function that maps a path through RegexFileFilter. */
public final class RegexPathFunction implements Function, Serializable {

    public RegexPathFunction() {}

    @Override
    public final Object apply(Object file) {
        return RegexFileFilter.a((Path) file);
    }

    public RegexPathFunction(int i) {}
}
