/*
 * Mutable request body holding an intent, its slot list and a UI version number, filled either by
 * the full constructor or by setters after the no-argument one.
 */
package com.huawei.wisefunction.virtual.network;

import java.util.List;

public class InquiryReq {
    private String intent;
    private List<InquirySlot> slots;
    private int uiVersion;

    public InquiryReq() {
    }

    public InquiryReq(String intent, List<InquirySlot> slots, int uiVersion) {
        this.intent = intent;
        // The list is stored by reference, so later changes the caller makes to it show up in this
        // request.
        this.slots = slots;
        this.uiVersion = uiVersion;
    }

    public String getIntent() {
        return intent;
    }

    public List<InquirySlot> getSlots() {
        return slots;
    }

    public int getUiVersion() {
        return uiVersion;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setSlots(List<InquirySlot> slots) {
        this.slots = slots;
    }

    public void setUiVersion(int uiVersion) {
        this.uiVersion = uiVersion;
    }
}
