package unnamed;

import com.huawei.hiplayaudiokit.utils.product.ProductHelper;

/**
 * Model id checks for the audio devices, over the product table of hiplayaudiokit.
 */
public class ModelIdUtils {
    /**
     * True when the model id names a product of the table that supports docking; false for a null,
     * empty or unknown id.
     */
    public static boolean isSupportedModel(String modelId) {
        return ProductHelper.isSupportDevice(modelId);
    }
}
