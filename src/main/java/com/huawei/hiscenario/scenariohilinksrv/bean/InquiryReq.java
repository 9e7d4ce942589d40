/*
 * Holds the intent and slot list of an inquiry body; the builder collects both and hands them
 * unchanged to the constructor, so either stays null if never set.
 */
package com.huawei.hiscenario.scenariohilinksrv.bean;

import java.util.List;

/**
 * Body of a cloud inquiry: the intent to ask for and its slot values, in order.
 */
public class InquiryReq {
    private String intent;

    private List<InquirySlot> slots;

    public InquiryReq(String intent, List<InquirySlot> slots) {
        this.intent = intent;
        this.slots = slots;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getIntent() {
        return intent;
    }

    public List<InquirySlot> getSlots() {
        return slots;
    }

    /**
     * Builder of InquiryReq
     */
    public static class Builder {
        private String intent;

        private List<InquirySlot> slots;

        public Builder intent(String intent) {
            this.intent = intent;
            return this;
        }

        public Builder slots(List<InquirySlot> slots) {
            this.slots = slots;
            return this;
        }

        /**
         * Each call makes a new request that shares the builder's slot list rather than a copy.
         */
        public InquiryReq build() {
            return new InquiryReq(intent, slots);
        }
    }
}
