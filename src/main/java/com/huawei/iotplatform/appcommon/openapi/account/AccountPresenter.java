/*
 * Account source the host implements. AiLifeCoreManager.init stores it through AccountFacade and
 * routes TopoManager's login queries to isHuaweiIdLogined and onHuaweiIdLoginState.
 */
package com.huawei.iotplatform.appcommon.openapi.account;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import java.util.List;

public interface AccountPresenter
{
    void getAccountAuthInfo(String accessToken, List<String> deviceInfoScopeList, BaseCallback<AccountInfo> callback);

    String getCountryCode();

    void getLoginResult(int forceRefresh, BaseCallback<AccountInfo> callback);

    boolean isHuaweiIdLogined();

    boolean isLoginSuccess();

    void onHuaweiIdLoginState(BaseCallback<Boolean> callback);

    void refreshLoginInfo(int tokenType, BaseCallback<AccountInfo> callback);
}
