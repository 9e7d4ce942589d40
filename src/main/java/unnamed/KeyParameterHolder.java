/*
 * Pairs a KeyParams object with the boolean flag that the constructor passes up to
 * BooleanParameter.
 */
package unnamed;

public class KeyParameterHolder extends BooleanParameter
{
    public KeyParams key;
    
    public KeyParameterHolder(final boolean ext, final KeyParams key) {
        super(ext);
        this.key = key;
    }
    
    public KeyParams getKey() {
        return this.key;
    }
}
