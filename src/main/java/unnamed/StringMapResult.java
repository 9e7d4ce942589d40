package unnamed;

import java.util.Map;

/**
 * Async result holding a String-to-String map. The int argument is ignored.
 */
public final class StringMapResult
        extends AsyncResultBase<Map<String, String>> {
    public StringMapResult() {}

    public StringMapResult(int i) {}
}
