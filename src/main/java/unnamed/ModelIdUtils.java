package unnamed;

import com.huawei.hiaudiodevicekit.utils.product.Product;
import com.huawei.hiplayaudiokit.utils.product.ProductHelper;

/**
 * Model id checks for the audio devices, over the product table of hiplayaudiokit. The device
 * kit's table (same constant names) adds device type, protocol type and shape type.
 */
public class ModelIdUtils {
    /**
     * True when the model id names a product of the table that supports docking; false for a null,
     * empty or unknown id.
     */
    public static boolean isSupportedModel(String modelId) {
        return ProductHelper.isSupportDevice(modelId);
    }

    /**
     * Number of noise control modes (channels) of the model, or -1 when unknown.
     */
    public static int getChannelCount(String modelId) {
        Product product = getKitProduct(modelId);
        return product == null ? -1 : product.getNoiseCtrlModes();
    }

    /**
     * Shape type of the model, or "" when unknown.
     */
    public static String getProtocolName(String modelId) {
        Product product = getKitProduct(modelId);
        return product == null ? "" : product.getShapeType();
    }

    /**
     * 0 for the ANC state commands, 1 for the two-parameter commands, -1 when unknown.
     */
    public static int getProtocolType(String modelId) {
        Product product = getKitProduct(modelId);
        return product == null ? -1 : product.getProtocolType();
    }

    /**
     * Device type code of the model ("082" for earphones), or "" when unknown.
     */
    public static String getDeviceType(String modelId) {
        Product product = getKitProduct(modelId);
        return product == null ? "" : product.getDeviceType();
    }

    /**
     * The product id of the model (for example "ZA07"), or "" when unknown.
     */
    public static String getDeviceCategory(String modelId) {
        return ProductHelper.getProductIdByModelId(modelId);
    }

    /**
     * The device kit's product of the same name as the model's product, or null.
     */
    private static Product getKitProduct(String modelId) {
        com.huawei.hiplayaudiokit.utils.product.Product product = ProductHelper.getProductByModelId(modelId);
        if (product == null) {
            return null;
        }
        try {
            return Product.valueOf(product.name());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
