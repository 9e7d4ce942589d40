package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.eclipse.californium.core.coap.Option;

public class CustomCoapDataParser extends CoapDataParser {
    public static final String TAG = "gkb";

    @Override // unnamed.CoapDataParser
    public Option createOption(int optionNumber, byte[] optionBody) {
        Log.info(true, TAG, "CustomUdpDataParser createOption");
        Option option = new Option(optionNumber);
        option.setValue(optionBody);
        return option;
    }
}
