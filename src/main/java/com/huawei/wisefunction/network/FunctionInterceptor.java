/*
 * Narrows the shared headers to Authorization, with its "Bearer " prefix stripped, and x-uid; the
 * inherited removal step still clears every provider header name from the request first.
 */
package com.huawei.wisefunction.network;

public class FunctionInterceptor extends HeaderInterceptor {
    @Override
    public void addHeader(HeaderProvider.Visitor visitor) {
        super.addHeader((key, value) -> {
            //去除Authorization的前缀 "Bearer "
            if (NetConstants.HEADER_ACCESS_TOKEN.equals(key)) {
                visitor.visit(key, value.replace(NetConstants.HEADER_TOKEN_PREFIX, ""));
            }
            if (NetConstants.HEADER_X_UID.equals(key)) {
                visitor.visit(NetConstants.HEADER_X_UID, value);
            }
        });
    }
}
