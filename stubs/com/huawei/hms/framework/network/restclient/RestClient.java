// Stand-in for the HMS network kit's RestClient (outside code): turns an annotated service
// interface into HTTP calls against a base URL, over its HttpClient.
package com.huawei.hms.framework.network.restclient;

import com.huawei.hms.framework.network.restclient.annotate.Body;
import com.huawei.hms.framework.network.restclient.annotate.GET;
import com.huawei.hms.framework.network.restclient.annotate.Header;
import com.huawei.hms.framework.network.restclient.annotate.POST;
import com.huawei.hms.framework.network.restclient.annotate.PUT;
import com.huawei.hms.framework.network.restclient.annotate.Path;
import com.huawei.hms.framework.network.restclient.annotate.Query;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.framework.network.restclient.hwhttp.Request;
import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.restclient.hwhttp.ResponseBody;
import com.huawei.hms.network.restclient.anno.HeaderMap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RestClient {
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "RestClient");
        thread.setDaemon(true);
        return thread;
    });

    private final HttpClient httpClient;

    private final String baseUrl;

    private final List<Converter.Factory> converterFactories;

    private RestClient(Builder builder) {
        this.httpClient = builder.httpClient == null ? new HttpClient.Builder().build() : builder.httpClient;
        this.baseUrl = builder.baseUrl;
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public Builder newBuilder() {
        Builder builder = new Builder().httpClient(httpClient).baseUrl(baseUrl);
        builder.converterFactories.addAll(converterFactories);
        return builder;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("service must be an interface");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return new ServiceSubmit<>(buildRequest(method, args == null ? new Object[0] : args),
                        responseType(method));
            });
    }

    private Request buildRequest(Method method, Object[] args) throws IOException {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(GET.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else if (method.isAnnotationPresent(PUT.class)) {
            httpMethod = "PUT";
            path = method.getAnnotation(PUT.class).value();
        } else {
            throw new IllegalArgumentException("no http method on " + method.getName());
        }
        StringBuilder query = new StringBuilder();
        Request.Builder builder = new Request.Builder().method(httpMethod);
        RequestBody body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                Object arg = args[i];
                if (annotation instanceof Path) {
                    path = path.replace("{" + ((Path) annotation).value() + "}", encode(String.valueOf(arg)));
                } else if (annotation instanceof Query) {
                    if (arg != null) {
                        query.append(query.length() == 0 ? "" : "&").append(encode(((Query) annotation).value()))
                                .append('=').append(encode(String.valueOf(arg)));
                    }
                } else if (annotation instanceof Header) {
                    if (arg != null) {
                        builder.addHeader(((Header) annotation).value(), String.valueOf(arg));
                    }
                } else if (annotation instanceof HeaderMap) {
                    if (arg instanceof Map) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                            builder.addHeader(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof Body) {
                    body = convertBody(arg);
                }
            }
        }
        String url = join(baseUrl, path);
        if (query.length() > 0) {
            url = url + (url.endsWith("?") ? "" : (url.contains("?") ? "&" : "?")) + query;
        }
        return builder.url(url).requestBody(body).build();
    }

    @SuppressWarnings("unchecked")
    private RequestBody convertBody(Object arg) throws IOException {
        if (arg == null) {
            return null;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(arg.getClass());
            if (converter != null) {
                return ((Converter<Object, RequestBody>) converter).convert(arg);
            }
        }
        throw new IllegalArgumentException("no converter for " + arg.getClass().getName());
    }

    private Object convertResponse(Type type, ResponseBody body) throws IOException {
        if (type == ResponseBody.class) {
            return body;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type);
            if (converter != null) {
                return converter.convert(body);
            }
        }
        throw new IllegalArgumentException("no converter for " + type.getTypeName());
    }

    private static Type responseType(Method method) {
        Type type = method.getGenericReturnType();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }

    private static String join(String base, String path) {
        if (base == null || base.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            return base + "/" + path;
        }
        return base + path;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private final class ServiceSubmit<T> implements Submit<T> {
        private final Request request;

        private final Type responseType;

        private volatile com.huawei.hms.framework.network.restclient.hwhttp.Submit call;

        ServiceSubmit(Request request, Type responseType) {
            this.request = request;
            this.responseType = responseType;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Response<T> execute() throws IOException {
            call = httpClient.newSubmit(request);
            com.huawei.hms.framework.network.restclient.hwhttp.Response raw = call.execute();
            ResponseBody body = raw.getBody();
            if (!raw.isOK()) {
                return new Response<>(raw.getCode(), raw.getMessage(), null, body == null ? null : body.bytes());
            }
            T value = body == null ? null : (T) convertResponse(responseType, body);
            return new Response<>(raw.getCode(), raw.getMessage(), value, null);
        }

        @Override
        public void enqueue(ResultCallback<T> callback) {
            CALLBACK_EXECUTOR.execute(() -> {
                Response<T> response;
                try {
                    response = execute();
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResponse(response);
            });
        }

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }
    }

    public static final class Builder {
        private HttpClient httpClient;

        private String baseUrl;

        private final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
