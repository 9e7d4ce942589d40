/*
 * Terminal link of the parameter chain: it accepts any remaining value, null included, and throws
 * FgcArgsException instead of storing it.
 */
package com.huawei.wisefunction.util.parambuild;

import com.huawei.wisefunction.exception.FgcArgsException;

public class UnsupportedParamHandler extends ParamHandler {

    @Override
    public boolean accepts(Object param) {
        return true;
    }

    @Override
    public <T> void putParam(T bundle, String key, Object param) {
        throw new FgcArgsException("illegal input param type");
    }
}
