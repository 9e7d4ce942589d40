/*
 * Callback with one no-argument method, called to report completion without result data.
 */
package unnamed;

public interface InitCallback
{
    void onComplete();
}
