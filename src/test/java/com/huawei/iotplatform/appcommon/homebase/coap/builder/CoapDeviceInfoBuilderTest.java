/*
 * Checks CoapDeviceInfoBuilder.makeResponseEntity, which turns a device's JSON reply into a
 * CoapDiscoverDeviceEntityModel and chooses its base URL. Each call fills the REPLY template with
 * a device type and passes a sender URL and a port. For device type "002" the URL is built from
 * the reply's devWanIp and that port. Other types keep the sender URL, or the reply's baseUrl when
 * the sender URL is null.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapDiscoverDeviceEntityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * During device add the app asks a device for its set-up info; the builder turns the JSON reply
 * into the model the add flow reads, and picks the address the next requests go to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoapDeviceInfoBuilderTest {
    /**
     * The %s slot takes the device type, the one field that changes which address is kept;
     * protType and centralCapability arrive as strings yet are expected back as ints.
     */
    private static final String REPLY = "{\"errcode\":0,\"devId\":\"d1\",\"devName\":\"Router\","
            + "\"devInfo\":{\"sn\":\"SN1\",\"devType\":\"%s\",\"manu\":\"001\",\"devWanIp\":\"10.0.0.9\","
            + "\"prodId\":\"P1\",\"protType\":\"2\"},\"centralCapability\":\"3\",\"baseUrl\":\"coap://reply\"}";

    private static CoapDiscoverDeviceEntityModel reply(String devType, String udpTargetUrl) {
        CoapDeviceInfoBuilder builder = new CoapDeviceInfoBuilder(null);
        return (CoapDiscoverDeviceEntityModel)
                builder.makeResponseEntity(String.format(REPLY, devType), udpTargetUrl, 5684);
    }

    @Test
    public void repeaterReplyFillsModelAndPointsAtItsOwnAddress() {
        CoapDiscoverDeviceEntityModel model = reply("002", "coap://sender:5683");

        assertEquals(0, model.getErrorCode());
        assertEquals("d1", model.getDeviceId());
        assertEquals("Router", model.getDevName());
        assertEquals("SN1", model.getDeviceInfo().getSerialNumber());
        assertEquals("P1", model.getDeviceInfo().getProductId());
        assertEquals(2, model.getDeviceInfo().getProtocolType());
        assertEquals(3, model.getCentralCapability());
        assertEquals("coap://10.0.0.9:5684", model.getBaseUrl());
    }

    @Test
    public void otherDevicesUseTheSenderThenTheReplyUrl() {
        assertEquals("coap://sender:5683", reply("00A", "coap://sender:5683").getBaseUrl());
        // A null sender URL falls back to the reply's own baseUrl.
        assertEquals("coap://reply", reply("00A", null).getBaseUrl());

        // An unreadable reply still gives a model, with no device info.
        CoapDiscoverDeviceEntityModel empty = (CoapDiscoverDeviceEntityModel)
                new CoapDeviceInfoBuilder(null).makeResponseEntity("not json", null, 0);
        assertNull(empty.getDeviceInfo());
        // Text that is not JSON still yields a model, with error code -1 and no device info.
        assertEquals(-1, empty.getErrorCode());
    }
}
