/*
 * Terminal link of the number chain: it accepts any type string left unmatched and throws
 * FgcArgsException, so unknown types fail instead of being dropped.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.wisefunction.exception.FgcArgsException;

public class UnsupportedNumberHandler extends NumberHandler {

    @Override
    public boolean accepts(String type) {
        return true;
    }

    @Override
    public <T> void putNumber(T subscription, String key, Number value) {
        throw new FgcArgsException("illegal input digital param type");
    }
}
