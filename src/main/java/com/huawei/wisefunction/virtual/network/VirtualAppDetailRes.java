/*
 * Response of VirtualAppService.getDetail mapping each virtual app ID to its VirtualAppCodeInfo.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

import java.util.Map;

import androidx.annotation.NonNull;

public class VirtualAppDetailRes {

    @Keep
    private Map<String, VirtualAppCodeInfo> vaId2CodeInfoMap;

    public Map<String, VirtualAppCodeInfo> getVaId2CodeInfoMap() {
        return vaId2CodeInfoMap;
    }

    @Override
    @NonNull
    public String toString() {
        // Gives an empty string for a null map and otherwise the map's hash code, never its
        // entries.
        final Map<String, VirtualAppCodeInfo> map = this.vaId2CodeInfoMap;
        if (map == null) {
            return "";
        } else {
            return String.valueOf(map.hashCode());
        }
    }
}
