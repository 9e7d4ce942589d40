/*
 * Builds the CoAP request used to discover local devices: a non-confirmable GET to the well-known
 * core resource, tagged with the phone account in a custom option, with an empty body. Replies
 * come back as a string or as raw bytes, and both are turned into a CoapLocalDeviceDiscoverModel
 * by JSON parsing. The byte overload decodes as UTF-8 and hands off to the string overload.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapLocalDeviceDiscoverModel;

import java.nio.charset.StandardCharsets;

import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;

import unnamed.BaseDeviceEnvironment;

public class CoapLocalDeviceDiscoverBuilder extends CoapBaseBuilder
{
    private static final String TAG = "CoapLocalDeviceDiscoverBuilder";

    private static final long serialVersionUID = -6335868819142955110L;

    private String mRequestBody = "";

    public CoapLocalDeviceDiscoverBuilder()
    {
        // The query parameter st=localControl2 is part of the resource path sent in the GET.
        uri = "/.well-known/core?st=localControl2";
        // Discovery waits 1500 ms per request, shorter than the 5000 ms used by the register
        // builder.
        defaultTimeout = 1500L;
    }

    @Override
    public Request makeCoapRequest(Request CoAPRequest, int uiID)
    {
        // A new GET is built each time; the Request and uiID arguments are not read, so nothing
        // set on the argument carries over.
        Request request = Request.newGet();
        String token = BaseDeviceEnvironment.getPhoneAccount();

        // Custom option 2056 carries the phone account id, as in the other local control builders
        Option option =
                new Option(2056);
        option.setStringValue(token);

        request.getOptions().addOption(option);
        // NON makes the message non-confirmable, so CoAP sends no ACK and does no retransmission
        // for it.
        request.setType(CoAP.Type.NON);

        return request;
    }

    @Override
    public String makeRequestStream()
    {
        return mRequestBody;
    }

    @Override
    public BaseEntityModel makeResponseEntity(String result)
    {
        return JsonUtil.parseObject(result, CoapLocalDeviceDiscoverModel.class);
    }

    @Override
    public BaseEntityModel makeResponseEntity(byte[] data)
    {
        // Null or zero-length data goes down the same path as an empty string.
        if ((data == null) || (data.length == 0)) {
            return makeResponseEntity("");
        }
        return makeResponseEntity(new String(data, StandardCharsets.UTF_8));
    }
}
