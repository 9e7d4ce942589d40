/*
 * Holds a single slot value; the builder stores it and build passes it on, null when value was
 * never called.
 */
package com.huawei.hiscenario.scenariohilinksrv.bean;

/**
 * One slot value of a cloud inquiry request.
 */
public class InquirySlot {
    private String value;

    public InquirySlot(String value) {
        this.value = value;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getValue() {
        return value;
    }

    /**
     * Builder of InquirySlot
     */
    public static class Builder {
        private String value;

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        /**
         * Each call returns a new slot with the builder's current value.
         */
        public InquirySlot build() {
            return new InquirySlot(value);
        }
    }
}
