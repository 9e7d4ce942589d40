/*
 * Renders a path expression from parallel arrays, starting at "$" and adding "[index]" for kinds 1
 * and 2 and ".name" for kinds 3 to 5.
 */
package unnamed;

public final class JsonPathBuilder {

    public static final int KIND_INDEX = 1;

    public static final int KIND_INDEX_ALT = 2;

    public static final int KIND_FIELD = 3;

    public static final int KIND_FIELD_ALT = 4;

    public static final int KIND_NAMED = 5;

    public static final int KIND_SIX = 6;

    public static final int KIND_SEVEN = 7;

    public static final int KIND_EIGHT = 8;

    /**
     * Reads entries 0 to count-1 of each array, so each needs at least count elements; kinds
     * {3,1}, names {"items",null} and indices {0,4} give "$.items[4]".
     */
    public static String buildPath(int count, int[] kinds, String[] names, int[] indices) {
        StringBuilder builder = new StringBuilder("$");
        for (int i = 0; i < count; i++) {
            int kind = kinds[i];
            if (kind == KIND_INDEX || kind == KIND_INDEX_ALT) {
                builder.append('[').append(indices[i]).append(']');
            } else if (kind == KIND_FIELD || kind == KIND_FIELD_ALT || kind == KIND_NAMED) {
                builder.append('.');
                String name = names[i];
                // A null name still leaves the dot; kinds outside 1 to 5 add nothing.
                if (name != null) {
                    builder.append(name);
                }
            }
        }
        return builder.toString();
    }
}
