package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs;

import com.huawei.iotplatform.security.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

/**
 * Hichain Protocol Version Information
 *
 */
public class VersionInfo {
    /**
     * Log tag
     */
    private static final String TAG = "HichainDevAuthVersion";

    /**
     * Key names are shared by the JSON constructor and both serializers, so renaming one breaks
     * reading what the other wrote.
     */
    private static final String CURRENT_VERSION = "currentVersion";

    private static final String MIN_VERSION = "minVersion";

    private static final String SUPPORT_VERSION = "supportVersions";

    /**
     * Current version of the device
     */
    private String mCurrentVersion;

    /**
     * Minimum version number supported
     */
    private String mSupportMinVersion;

    /**
     * Support version list
     */
    private List<String> mSupportVersionList;

    /**
     * VersionInfo constructor
     *
     */
    public VersionInfo() {
    }

    /**
     * Constructor with params
     *
     * @param currentVersion     current version
     * @param supportMinVersion  minimum supported Version
     * @param supportVersionList support version list
     */
    public VersionInfo(String currentVersion, String supportMinVersion, List<String> supportVersionList) {
        this.mCurrentVersion = currentVersion;
        this.mSupportMinVersion = supportMinVersion;
        // The list is kept by reference, so later changes to the caller's list show up here.
        this.mSupportVersionList = supportVersionList;
    }

    /**
     * VersionInfo constructor from Json
     *
     * @param jsonVersion version information as Json object
     */
    public VersionInfo(@NonNull JSONObject jsonVersion) {
        // A null object leaves every field null, including the support list.
        if (jsonVersion == null) {
            return;
        }

        // If the current version is missing, getString throws before the minimum version is read,
        // so both stay unset. The separate try below still reads the list.
        try {
            this.mCurrentVersion = jsonVersion.getString(CURRENT_VERSION);
            this.mSupportMinVersion = jsonVersion.getString(MIN_VERSION);
        } catch (JSONException e) {
            LogUtil.error(TAG, "generate version info object from json object error");
        }

        try {
            // The list is created before the lookup, so a missing or bad "supportVersions" entry
            // leaves a list rather than null. An error partway through the loop keeps the entries
            // already added.
            this.mSupportVersionList = new ArrayList<>(0);
            JSONArray jsonArrayVersions = jsonVersion.getJSONArray(SUPPORT_VERSION);
            if (jsonArrayVersions == null) {
                LogUtil.error(TAG, "get support version failed");
            } else {
                for (int i = 0; i < jsonArrayVersions.length(); ++i) {
                    String version = jsonArrayVersions.getString(i);
                    this.mSupportVersionList.add(version);
                }
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "no support version list");
        }
    }

    /**
     * get current version
     *
     * @return string current version
     */
    public String getCurrentVersion() {
        return this.mCurrentVersion;
    }

    /**
     * get json of version information
     *
     * @return JSONObject
     */
    public JSONObject getJsonVersionInfo() {
        JSONObject jsonVersionInfo = new JSONObject();
        try {
            // A null version is omitted from the output rather than written as a null value.
            jsonVersionInfo.put(CURRENT_VERSION, this.mCurrentVersion);
            jsonVersionInfo.put(MIN_VERSION, this.mSupportMinVersion);

            JSONArray jsonArrayVersionList = new JSONArray();
            // A null list omits the "supportVersions" key entirely, while an empty list writes an
            // empty array.
            if (this.mSupportVersionList == null) {
                LogUtil.error(TAG, "support version list is null");
            } else {
                for (String version : this.mSupportVersionList) {
                    jsonArrayVersionList.put(version);
                }
                jsonVersionInfo.put(SUPPORT_VERSION, jsonArrayVersionList);
            }
        } catch (JSONException e) {
            LogUtil.error(TAG, "get json version information failed");
        }
        return jsonVersionInfo;
    }

    /**
     * get json  version information with no support list
     *
     * @return JSONObject
     */
    public JSONObject getJsonVersionInfoNoSupportList() {
        // This method never writes "supportVersions", even when a list is present.
        JSONObject jsonVersionInfo = new JSONObject();
        try {
            jsonVersionInfo.put(CURRENT_VERSION, this.mCurrentVersion);
            jsonVersionInfo.put(MIN_VERSION, this.mSupportMinVersion);
        } catch (JSONException e) {
            LogUtil.error(TAG, "get json version information failed");
        }
        return jsonVersionInfo;
    }

    /**
     * Get supported minimum version
     *
     * @return supported minimum Version
     */
    public String getSupportMinVersion() {
        return this.mSupportMinVersion;
    }

    /**
     * get support list version
     *
     * @return a list of support version
     */
    public List<String> getSupportVersionList() {
        // The live list is returned, not a copy. It is null after the no-argument constructor or a
        // null list in the other constructor.
        return this.mSupportVersionList;
    }

    /**
     * set current version
     *
     * @param currentVersion version information
     */
    public void setCurrentVersion(String currentVersion) {
        this.mCurrentVersion = currentVersion;
    }

    /**
     * set supported minimum version
     *
     * @param supportMinVersion minimum support version
     */
    public void setSupportMinVersion(String supportMinVersion) {
        this.mSupportMinVersion = supportMinVersion;
    }

    /**
     * set support version list
     *
     * @param supportVersionList support version list
     */
    public void setSupportVersionList(List<String> supportVersionList) {
        this.mSupportVersionList = supportVersionList;
    }
}
