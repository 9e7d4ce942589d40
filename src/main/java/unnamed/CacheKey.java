package unnamed;

/**
 * Key made of two type descriptors and a name. Instances are immutable.
 */
public final class CacheKey<D, V> {
    /** {@code non-null;} key descriptor */
    public final TypeDescriptor<D> keySerializer;

    /** {@code non-null;} value descriptor */
    public final TypeDescriptor<V> valueSerializer;

    /** {@code non-null;} name */
    public final String name;

    /** {@code non-null;} name and value descriptor pair */
    public final NameAndType keyPair;

    /** {@code non-null;} combination of the key metadata and the pair */
    public final ObjectValue codec;

    /**
     * Constructs an instance.
     *
     * @param keySerializer {@code non-null;} key descriptor
     * @param valueSerializer {@code non-null;} value descriptor
     * @param name {@code non-null;} name
     */
    public CacheKey(TypeDescriptor<D> keySerializer, TypeDescriptor<V> valueSerializer, String name) {
        // All three arguments are checked up front, so every later method can dereference them.
        if (keySerializer == null || valueSerializer == null || name == null) {
            throw new NullPointerException();
        }

        this.keySerializer = keySerializer;
        this.valueSerializer = valueSerializer;
        this.name = name;
        // Derived once here. Instances are immutable, so keyPair and codec never go stale.
        this.keyPair = new NameAndType(new CstType(name), new CstType(valueSerializer.descriptor));
        this.codec = new ObjectValue(keySerializer.typeMetadata, keyPair, 0);
    }

    /**
     * Gets the key descriptor.
     *
     * @return {@code non-null;} the key descriptor
     */
    public TypeDescriptor<D> getKeySerializer() {
        return this.keySerializer;
    }

    /**
     * Gets the name.
     *
     * @return {@code non-null;} the name
     */
    public String getName() {
        return this.name; 
    }

    /**
     * Gets the value descriptor.
     *
     * @return {@code non-null;} the value descriptor
     */
    public TypeDescriptor<V> getValueSerializer() {
        return this.valueSerializer;
    }

    /**
     * Only the key descriptor and name are compared; two keys that differ only in value descriptor
     * are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof CacheKey) {
            CacheKey<?, ?> key = (CacheKey<?, ?>) other;
            return (key.keySerializer.equals(this.keySerializer)) &&
                    key.name.equals(this.name);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // 37 * name hash + key descriptor hash. The value descriptor is left out, matching equals.
        int result = keySerializer.descriptor.hashCode();
        result = 37 * name.hashCode() + result;
        return result;
    }

    @Override
    public String toString() {
        return keySerializer + "." + name;
    }
}
