/*
 * Singleton that picks one of two fixed processors for a BleSpecData: the touch protocol processor
 * for special business, the business router for supported business, and null otherwise or for null
 * input.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.deviceadd.protocol.BleSpecData;

public final class BleProcessorSelector
{
    public static final BleProcessorSelector INSTANCE = new BleProcessorSelector();
    public final BleSpecDataProcessor firstProcessor = new BleTouchProtocolProcessor(0);
    public final BleSpecDataProcessor secondProcessor = new BleBusinessRouter();

    public static BleProcessorSelector getInstance()
    {
        return INSTANCE;
    }

    public BleSpecDataProcessor selectProcessor(BleSpecData dataLoader)
    {
        if (dataLoader == null) {
            return null;
        }

        // Special business is tested first, so data that is both goes to the first processor.
        if (dataLoader.isSpecialBusiness()) {
            return firstProcessor;
        }

        if (dataLoader.isSupportedBusiness()) {
            return secondProcessor;
        }

        return null;
    }
}
