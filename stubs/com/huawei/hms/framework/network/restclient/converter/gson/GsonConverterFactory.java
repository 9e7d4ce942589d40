// Stand-in for the HMS network kit's Gson converter (outside code): JSON bodies through Gson.
package com.huawei.hms.framework.network.restclient.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.hms.framework.network.restclient.Converter;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public final class GsonConverterFactory extends Converter.Factory {
    private static final String JSON_TYPE = "application/json; charset=UTF-8";

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type) {
        return body -> {
            try {
                return gson.fromJson(new String(body.bytes(), StandardCharsets.UTF_8), type);
            } catch (JsonParseException e) {
                throw new IOException("illegal json body", e);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type) {
        return (Converter<Object, RequestBody>) value ->
                RequestBody.create(JSON_TYPE, gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
