/*
 * Receives device-registration events for a BLE device adder and turns them into messages on the
 * adder's handler, so the adder processes them on that handler's thread. The verify-code,
 * device-info and status events each remove any pending message of their kind before posting a new
 * one, so at most one of each waits in the queue. Registration errors post an empty message, while
 * session-created and register-success events are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/** 验证码回调 */
public class BleVerifyCodeCallback implements AddDeviceManager.DeviceRegisterCallback2
{
    /**
     * The adder whose handler and fields every event uses; set once in the constructor.
     */
    public final BleDeviceAdder device;

    public BleVerifyCodeCallback(BleDeviceAdder controller)
    {
        this.device = controller;
    }

    @Override
    public void onSessionCreated(CoapSession session) {

    }

    @Override
    public void onVerifyCode(GetVerifyCodeEntity entity)
    {
        if (entity == null || device.addDeviceInfo == null)
        {
            Log.warn(true, BleDeviceAdder.getTag(), "onGetVerifyCodeSuccess entity or mAddDeviceInfo is null");
            return;
        }
        this.device.handler.removeMessages(1007);
        Message message = Message.obtain();
        message.what = 1007;
        message.obj = entity;
        device.handler.sendMessage(message);
        // addCallback is optional; when present it gets status 1009 after the message is posted.
        if (device.addCallback != null)
        {
            device.addCallback.onStatusChanged(1009);
        }
    }

    @Override
    public void onRegisterSuccess(BaseEntityModel model, String deviceId, String serialNo) {

    }

    @Override
    public void onRegisterError(int code)
    {
        Handler handler = this.device.handler;
        if (handler == null)
        {
            Log.warn(true, BleDeviceAdder.LOG_TAG, "onFailure mHandler is null.");
            return;
        }
        handler.removeMessages(1012);
        this.device.handler.sendEmptyMessage(1012);
    }

    @Override
    public void onDeviceInfo(AgentActiveResult result)
    {
        if (result == null || this.device.addDeviceInfo == null)
        {
            Log.warn(true, BleDeviceAdder.getTag(),
                    "onGetVerifyCodeSuccess entity or mAddDeviceInfo is null");

            return;
        }
        // connectState is set to 2 before the device-info message is posted.
        this.device.connectState = 2;
        this.device.handler.removeMessages(1019);
        Message message = Message.obtain();
        message.what = 1019;
        message.obj = result;
        this.device.handler.sendMessage(message);
    }

    @Override
    public void onStatusChanged(int status)
    {
        this.device.handler.removeMessages(1020);
        Message message = Message.obtain();
        message.what = 1020;
        message.obj = status;
        // The one-second delay plus the earlier removeMessages means status changes within a
        // second replace each other, so only the latest is delivered.
        this.device.handler.sendMessageDelayed(message, 1000);
    }

}
