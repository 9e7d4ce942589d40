/*
 * Lazily builds and caches parameters and a curve for subclasses that supply createParameters;
 * both getters are synchronized on the instance and reuse a cached value while its field is
 * non-null.
 */
package unnamed;

public abstract class CachedFactory {
    public ECParamsParser cachedParameters;
    public EcCurve cachedCurve;
    
    public abstract ECParamsParser createParameters();
    
    public synchronized ECParamsParser getParameters() {
        if (this.cachedParameters == null) {
            this.cachedParameters = this.createParameters();
        }
        return this.cachedParameters;
    }
    
    /**
     * Builds fresh parameters instead of reusing the cached ones, so getCurve can call
     * createParameters a second time.
     */
    public EcCurve createCurve() {
        return this.createParameters().getCurve();
    }
    
    public synchronized EcCurve getCurve() {
        if (this.cachedCurve == null) {
            this.cachedCurve = this.createCurve();
        }
        return this.cachedCurve;
    }
}
