/*
 * Overrides Californium's UDP CoAP parsing so that each option is built directly from its option
 * number and raw bytes, logging every call; the code argument is ignored.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.network.serialization.UdpDataParser;

public class CustomCoapDataParser extends UdpDataParser {
    public static final String TAG = "gkb";

    @Override
    public Option createOption(int code, int optionNumber, byte[] optionBody) {
        Log.info(true, TAG, "CustomUdpDataParser createOption");
        Option option = new Option(optionNumber);
        option.setValue(optionBody);
        return option;
    }
}
