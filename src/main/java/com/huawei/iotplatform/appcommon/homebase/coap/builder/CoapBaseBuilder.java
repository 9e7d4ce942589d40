/*
 * Adds CoAP-specific parts to BaseBuilder: result codes, a whitespace stripper, and reading the
 * device sequence number from option 0x805 of a response. The integrity and sequence checks here
 * reject only a null message, and makeCoapRequest returns its request unchanged.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.builder;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;

import unnamed.CoapResponseMessage;

public abstract class CoapBaseBuilder extends BaseBuilder {

    public static final int COAP_SUCCESS = 0;

    public static final int COAP_ERROR_CHECK_REQNO = 1;

    public static final int COAP_ERROR_CHECK_HMAC = 2;

    public static final int COAP_ERROR_PRASER_BODY = 3;

    public static final int COAP_ERROR_TIMEOUT = 4;

    public static final int COAP_ERROR_CHECK_SESSION = 5;

    public static final int COAP_OPTION_SEQUENCE_NUM_ID = 0x805;

    private static final long serialVersionUID = 208636061776253481L;

    private static final String TAG = CoapBaseBuilder.class.getSimpleName();

    /**
     * The \s* alternative already covers tabs, CR and LF; it also matches empty runs, which
     * replaceAll replaces with nothing.
     */
    private static final Pattern REPLACE_BLANK_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * 移除字符串的空格
     * <p>
     * type String input
     *
     * @return type String onput
     */
    public static String replaceBlank(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // For example, " a b\tc\n" becomes "abc"; null or empty input gives "".
        return REPLACE_BLANK_PATTERN.matcher(str).replaceAll("");
    }

    public boolean checkDataIntegrity(CoapResponseMessage coapMessage) {
        return coapMessage != null;
    }

    public boolean checkOptSeq(CoapResponseMessage coapMessage) {
        return coapMessage != null;
    }

    public int getDeviceSeq(CoapResponseMessage coapMessage) {
        int deviceReqNo = -1;
        if (coapMessage == null || coapMessage.getOptions() == null) {
            return deviceReqNo;
        }
        // binarySearch needs a list ordered by option number, which asSortedList provides; the
        // probe Option carries only the number 0x805.
        List<Option> options = coapMessage.getOptions().asSortedList();
        int index = Collections.binarySearch(options, new Option(COAP_OPTION_SEQUENCE_NUM_ID));
        if (index >= 0) {
            // Returns that option's integer value; -1 means there was no message, no options, or
            // no 0x805 option.
            deviceReqNo = options.get(index).getIntegerValue();
        }
        return deviceReqNo;
    }

    public Request makeCoapRequest(Request request, int methodTurnOn) {
        return request;
    }

    public void setMaintanceData() {
    }

    public BaseEntityModel makeResponseEntityEx(CoapResponseMessage coapMessage) {
        return null;
    }

    public void setTimeout(long timeInterval) {
        // Replaces the value the builder set, in the same millisecond unit as defaultTimeout.
        defaultTimeout = timeInterval;
    }
}
