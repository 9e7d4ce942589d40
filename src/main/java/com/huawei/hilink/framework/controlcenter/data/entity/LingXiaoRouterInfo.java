/*
 * Plain holder for a count and a flag, with no JSON annotations, so any serialization uses the
 * default bean names.
 */
package com.huawei.hilink.framework.controlcenter.data.entity;

public class LingXiaoRouterInfo {
    private int mLingXiaoCount;

    private boolean mIsLingXiaoRouter = false;

    public int getLingXiaoCount() {
        return mLingXiaoCount;
    }

    public boolean isLingXiaoRouter() {
        return mIsLingXiaoRouter;
    }

    public void setLingXiaoCount(int lingXiaoCount) {
        mLingXiaoCount = lingXiaoCount;
    }

    public void setLingXiaoRouter(boolean lingXiaoRouter) {
        mIsLingXiaoRouter = lingXiaoRouter;
    }
}
