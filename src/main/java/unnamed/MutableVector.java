/*
 * Final subclass of ZucState whose copyMutable returns a new MutableVector built from this through
 * the ZucCipherCore constructor.
 */
package unnamed;

public final class MutableVector extends ZucState
{
    public MutableVector() {
    }
    
    public MutableVector(final int n) {
        super(n);
    }
    
    public MutableVector(final MutableVector mutableVector) {
        super((ZucCipherCore)mutableVector);
    }
    
    @Override
    public CopyableState copyMutable() {
        return new MutableVector((ZucCipherCore)this);
    }
    
    /**
     * Calls no explicit super, so ZucState's no-argument constructor runs and both arguments are
     * ignored.
     */
    public MutableVector(final int n, final int n2) {
    }
    
    public MutableVector(final ZucCipherCore zucCipherCore) {
        super(zucCipherCore);
    }
}
