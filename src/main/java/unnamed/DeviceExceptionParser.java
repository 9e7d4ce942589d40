/*
 * JSON parser that turns a JSON object into a device exception by delegating the whole conversion
 * to DeviceExceptionHandlerUtils.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.utils.DeviceExceptionHandlerUtils;

/**
 * Parse incoming DeviceExceptionParser JSON object and return DeviceException.
 */
public final class DeviceExceptionParser implements JsonUtils.ObjectParser {

    public DeviceExceptionParser() {
    }

    @Override
    public final Object parse(JSONObject jsonObject) {
        return DeviceExceptionHandlerUtils.parseDeviceException(jsonObject);
    }

    public DeviceExceptionParser(int i) {
    }
}
