package unnamed;
import org.bouncycastle.crypto.CipherParameters;

public class RainbowLayers
    implements CipherParameters {
    /**
     * Five strictly increasing values, so the default gives four stages.
     */
    public final int[] defaultLayers = {6, 12, 17, 22, 33};

    public int[] layers;

    /**
     * Constructor that sets the default layers 6, 12, 17, 22, 33, which give 4 stages.
     */
    public RainbowLayers() { layers = defaultLayers; }

    /**
     * Constructor with user defined layers.
     *
     * @param layers of Rainbow  v1 = layers[0]; v2 = layers[1] ... o = layers[layers.length-1]
     */
    public RainbowLayers(int[] layers) {
        this.layers = layers;
        validateLayers();
    }

    /**
     * Also reached from the array constructor; the default constructor skips it because its values
     * already pass.
     */
    public final void validateLayers() {
        if (layers == null) {
            throw new IllegalArgumentException("no layers defined.");
        }

        // A single value gives no stage, so at least two values are required.
        if (layers.length <= 1) {
            throw new IllegalArgumentException(
                "Rainbow needs at least 1 layer, such that v1 < v2.");
        }

        // Each value must be strictly greater than the one before, so equal neighbours fail too.
        // After this, getRange() is positive: for the defaults, 33 - 6 = 27.
        for (int inc = 0; inc < layers.length - 1; inc++) {
            if (layers[inc] >= layers[inc + 1]) {
                throw new IllegalArgumentException("v[i] has to be smaller than v[i+1]");
            }
        }
    }

    /**
     * @return Return the range of verifier in layers.
     */
    public int getRange() { return layers[layers.length - 1] - layers[0]; }

    /**
     * @return Return the count of stages to build key.
     */
    public int getStageCount() { return layers.length - 1; }

    /**
     * @return Return the layers v1, v2, ... , v(u-1), u as an int[] array.
     */
    public int[] getLayers() { return layers; }
}
