package com.huawei.hilink.framework.templateui.callback;

/**
 * Un show callback interface
 */
public interface UnShowCallback {
    /**
     * Get filter version
     *
     * @return Filter version
     */
    int getFilterVersion();

    /**
     * Set filter version
     *
     * @param version filter version
     */
    void setFilterVersion(int version);

    /**
     * save filter json
     *
     * @param filter filter json content
     */
    void saveFilterJson(String filter);
}
