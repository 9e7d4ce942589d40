/*
 * Adapts DeviceExceptionHandlerUtils.j into a JsonObjectConverter.ObjectParser and returns
 * whatever it produces for the given JSONObject.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.utils.DeviceExceptionHandlerUtils;

/**
 * 从 JSONObject 解析设备异常信息
 *
 */
public final class DeviceExceptionCallback implements JsonObjectConverter.ObjectParser {
    public DeviceExceptionCallback() {
    }

    @Override
    public final Object parse(JSONObject input) {
        return DeviceExceptionHandlerUtils.j(input);
    }

    /**
     * The int argument is ignored; this builds the same parser as the no-arg constructor.
     */
    public DeviceExceptionCallback(int i) {
    }
}
