package com.huawei.ailife.service.kit.callback;

import com.huawei.ailife.service.kit.model.HomeInfo;

import java.util.List;

/**
 * The homes this application is authorized for changed.
 */
public interface AuthHomesListener {
    void onAuthHomesChanged(List<HomeInfo> homeInfos);
}
