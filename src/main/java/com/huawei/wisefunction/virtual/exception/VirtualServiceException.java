/*
 * Subclass of TipException whose single constructor hands only the message to the TipException
 * constructor.
 */
package com.huawei.wisefunction.virtual.exception;

import com.huawei.wisefunction.exception.TipException;

public class VirtualServiceException extends TipException {
    public static final long serialVersionUID = -5746236386548221840L;

    public VirtualServiceException(String message){
        super(message);
    }
}
