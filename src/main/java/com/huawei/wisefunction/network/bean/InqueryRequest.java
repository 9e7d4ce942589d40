package com.huawei.wisefunction.network.bean;

import androidx.annotation.Keep;

import org.json.JSONArray;

/**
 * The type Inquery request.
 */
public class InqueryRequest {
    @Keep
    private final String intent;

    @Keep
    private final JSONArray slots;

    /**
     * Instantiates a new Inquery request.
     *
     * @param intent the intent
     * @param slots  the slots
     */
    public InqueryRequest(String intent, JSONArray slots) {
        this.intent = intent;
        // The array is stored by reference, so later changes by the caller show through in this
        // request.
        this.slots = slots;
    }

    /**
     * Gets intent.
     *
     * @return the intent
     */
    public String getIntent() {
        return intent;
    }


    /**
     * Gets slots.
     *
     * @return the slots
     */
    public JSONArray getSlots() {
        return slots;
    }
}
