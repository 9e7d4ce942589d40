/*
 * Adds the Bluetooth device name from the fence bundle to the event before forwarding it, and
 * drops the event when no name can be found.
 */
package com.huawei.wisefunction.trigger.callback;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.huawei.hiai.awareness.client.AwarenessFence;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.trigger.proxy.EventProxy;
import com.huawei.wisefunction.util.Logger;

/**
 * 蓝牙触发处理回调
 */
public class BluetoothCallback extends BaseFenceCallback {
    @Override
    public void onFenceTriggered(AwarenessFence awarenessFence, EventCache eventCache) {
        super.onFenceTriggered(awarenessFence, eventCache);
    }

    @Override
    public void fireEvent(AwarenessFence awarenessFence, EventCache eventCache, Event event) {
        BaseBundle bundle = awarenessFence.c.g();
        // A null bundle drops the event here, whereas the location and phone-state callbacks
        // forward it anyway.
        if (bundle == null) {
            Logger.info("FGC_Event", "receive ca bundle null, can't get bluetooth name");
            return;
        }
        // 蓝牙环境感知返回的名称信息，设置在bundle的"bluetoothName"字段中，在触发的时候，先获取bundle中 "bluetoothName"字段的信息
        // 如果没有则获取"name"字段的信息，并送入到逻辑时去使用
        String blueToothName = bundle.getString("bluetoothName", bundle.getString("name"));
        if (TextUtils.isEmpty(blueToothName)) {
            Logger.error("FGC_Event", "bluetooth name is empty");
        } else {
            Logger.info("FGC_Event", "receive bluetooth auto fire");
            event.set("blueName", blueToothName);
            EventProxy.getInstance().handleEvent(event);
        }
    }
}
