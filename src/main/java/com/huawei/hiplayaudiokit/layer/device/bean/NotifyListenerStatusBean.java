/*
 * Holds a view tag string together with an INotifyListener and only stores and returns them, with
 * no checks on either value.
 */
package com.huawei.hiplayaudiokit.layer.device.bean;

import com.huawei.hiplayaudiokit.layer.device.listener.INotifyListener;

public class NotifyListenerStatusBean {
    public String viewTag;
    public INotifyListener mNotifyListener;

    public INotifyListener getNotifyListener() {
        return mNotifyListener;
    }

    public void setNotifyListener(INotifyListener notifyListener) {
        this.mNotifyListener = notifyListener;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

    public String getViewTag() {
        return viewTag;
    }
}
