/*
 * Passes a block cipher engine, and optionally a feedback size, to the base mode, and overrides
 * init so that it keeps no state.
 */
package unnamed;

public class ContentLayer extends CipherModeBase {
    public ContentLayer(BlockCipherEngine cipher) {
        super(cipher);
    }

    public ContentLayer(BlockCipherEngine cipher, int feedbackSize) {
        super(cipher, feedbackSize);
    }

    // The parameters are ignored.
    @Override
    public void init(CipherParams params) {

    }
}
