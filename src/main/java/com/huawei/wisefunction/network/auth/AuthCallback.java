package com.huawei.wisefunction.network.auth;

import com.huawei.wisefunction.hilink.AuthNotifier;

/**
 * The interface Auth callback.
 */
public interface AuthCallback extends AuthNotifier {
}
