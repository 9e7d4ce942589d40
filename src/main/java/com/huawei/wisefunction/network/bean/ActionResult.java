package com.huawei.wisefunction.network.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * The type Action result.
 */
public class ActionResult implements Serializable {
    /**
     * Fixed serial version. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -2692150902817085090L;
    private String actionId;

    /**
     * The error code is kept as a string, not a number.
     */
    private String errCode;

    /**
     * The constructor does not set this, so it is null until setExtension is called. Map is not
     * Serializable by type, so serialization succeeds only if the assigned map and its entries
     * are.
     */
    private Map<?, ?> extension;

    /**
     * Instantiates a new Action result.
     *
     * @param actionId the action id
     * @param errCode  the err code
     */
    public ActionResult(String actionId, String errCode) {
        this.actionId = actionId;
        this.errCode = errCode;
    }

    /**
     * Gets action id.
     *
     * @return the action id
     */
    public String getActionId() {
        return actionId;
    }

    /**
     * Gets err code.
     *
     * @return the err code
     */
    public String getErrCode() {
        return errCode;
    }

    /**
     * Gets extension.
     *
     * @return the extension
     */
    public Map<?, ?> getExtension() {
        return extension;
    }

    /**
     * Sets action id.
     *
     * @param actionId the action id
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Sets err code.
     *
     * @param errCode the err code
     */
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Sets extension.
     *
     * @param extension the extension
     */
    public void setExtension(Map<?, ?> extension) {
        this.extension = extension;
    }
}
