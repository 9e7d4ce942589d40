/*
 * Result of ScenariosService.getVaList for one scenario: a flag, one manual virtual app body and a
 * list of further bodies. Setters return this for chaining, and the list is stored and returned by
 * reference.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VirtualAppListRes {

    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean vaModel;

    private VirtualAppBody manualVa;

    private List<VirtualAppBody> vas;

    public VirtualAppBody getManualVa() {
        return manualVa;
    }

    public List<VirtualAppBody> getVas() {
        return vas;
    }

    public boolean isVaModel() {
        return vaModel;
    }

    public VirtualAppListRes setManualVa(VirtualAppBody manualVa) {
        this.manualVa = manualVa;
        return this;
    }

    public VirtualAppListRes setVaModel(boolean vaModel) {
        this.vaModel = vaModel;
        return this;
    }

    public VirtualAppListRes setVas(List<VirtualAppBody> vas) {
        this.vas = vas;
        return this;
    }
}
