package unnamed;

import java.util.HashMap;

public final class IntegerMapping {

    /**
     * Public, so entries can be changed without going through putMapping.
     */
    public final HashMap<Integer, Integer> mappings = new HashMap<>();

    /**
     * Returns the value mapped to the given index, or -1 if there is none.
     * @param index the index to look up
     * @return the mapped value, or -1
     */
    public int getMapping(int index) {
        Integer i = mappings.get(index);
        // A stored -1 cannot be told apart from a missing index.
        return i == null ? -1 : i;
    }

    /**
     * Maps the given index to a value.
     * @param index the index
     * @param mappingValue the value to store for the index
     */
    public void putMapping(int index, int mappingValue) {
        // Overwrites any earlier value for the same index.
        mappings.put(index, mappingValue);
    }
}
