/*
 * Request body for VirtualAppService.getDetail carrying the virtual app IDs to query.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

import java.util.Arrays;

import androidx.annotation.NonNull;

public class VirtualAppDetailReq {

    @Keep
    private String[] vaIds;

    public VirtualAppDetailReq setVaIds(final String[] vaIds) {
        // Copies the array and stores an empty one for null, so caller edits after the call leave
        // the request unchanged.
        this.vaIds = vaIds == null ? new String[0] : vaIds.clone();
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the content hash of the IDs instead of the IDs themselves; equal ID arrays print
        // the same number, and super.toString() runs only before setVaIds is called.
        final String[] ids = this.vaIds;
        if (ids != null) {
            return String.valueOf(Arrays.hashCode(ids));
        }
        return super.toString();
    }
}
