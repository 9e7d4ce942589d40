/*
 * Collects a list of scope strings with no duplicates and packs it into a Bundle, together with a
 * fixed client version and, when one exists, the binder of the HiLinkServiceClient result
 * callback. Call addScope as often as needed before createParameters, which reads the list as it
 * stands at that moment.
 */
package com.huawei.ailife.service.kit.model;

import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import unnamed.HiLinkServiceClient;

/**
 * 获取快服务injection参数的Builder类
 *
 */
public class AiLifeServiceParamBuilder {
    /**
     * Stays null until the first addScope call, even one whose value is empty.
     */
    public List<String> mScope;

    /**
     * 添加权限，空值忽略，重复值只保留一个
     *
     * @param scope scope的具体值
     * @return Builder
     */
    public AiLifeServiceParamBuilder addScope(String scope) {
        if(mScope == null) {
            mScope = new ArrayList<>();
        }
        if(TextUtils.isEmpty(scope)) {
            return this;
        }
        if(!mScope.contains(scope)) {
            mScope.add(scope);
        }
        return this;
    }

    /**
     * 创建启动参数
     *
     * @return Bundle
     */
    public Bundle createParameters() {
        Bundle bundle = new Bundle();
        bundle.putString("scope",
                JSON.toJSONString(getScope()));
        bundle.putInt("clientVersion",
                10);

        // 传递客户端回调Binder
        IInterface resultCallback = HiLinkServiceClient.getInstance().getResultCallback();
        // The clientBinder key is left out of the Bundle entirely when no result callback is
        // registered.
        if(resultCallback != null) {
            bundle.putBinder("clientBinder", resultCallback.asBinder());
        }
        return bundle;
    }

    public List<String> getScope() {
        return mScope;
    }
}
