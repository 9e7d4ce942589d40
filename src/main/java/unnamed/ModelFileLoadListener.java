/*
 * Single-method callback signalling that a model file loaded successfully.
 */
package unnamed;

public interface ModelFileLoadListener {
    void modelFileLoadSuccess();
}
