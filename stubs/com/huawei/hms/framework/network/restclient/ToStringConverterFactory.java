// Stand-in for the HMS network kit's string converter (outside code): String bodies as UTF-8
// text.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class ToStringConverterFactory extends Converter.Factory {
    private static final String TEXT_TYPE = "text/plain; charset=UTF-8";

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
        if (type != String.class) {
            return null;
        }
        return body -> new String(body.bytes(), StandardCharsets.UTF_8);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type) {
        if (type != String.class) {
            return null;
        }
        return (Converter<String, RequestBody>) value ->
                RequestBody.create(TEXT_TYPE, value.getBytes(StandardCharsets.UTF_8));
    }
}
