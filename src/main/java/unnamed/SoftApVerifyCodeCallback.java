/*
 * Handles registration events for a soft-AP device being added, acting on the manager it is given;
 * only errors and a received verify code do anything. On error it queues message 1 on the
 * manager's work handler and reports a failure statistic. On a verify code in workflow 0, it fills
 * registration info with the device id, verify code, pre-shared key, cloud hosts and cloud
 * settings, stores it as JSON in the manager, queues message 0 and reports status 230.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.deviceadd.logic.SoftApRegisterInfo;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.HashMap;

public class SoftApVerifyCodeCallback implements AddDeviceManager.DeviceRegisterCallback2 {

   public final AddSoftApDeviceManager manager;

   public SoftApVerifyCodeCallback(AddSoftApDeviceManager manager) {
      this.manager = manager;
   }

   @Override
   public void onDeviceInfo(AgentActiveResult result) {
   }

   @Override
   public void onRegisterError(int errorCode) {
      // Without a handler nothing is queued or reported, only a warning logged.
      if(AddSoftApDeviceManager.getWorkflowHandler(this.manager) == null) {
         Log.warn(true, AddSoftApDeviceManager.LOG_TAG, new Object[]{"onFailure mHandler is null"});
      } else {
         // Removing pending copies first leaves a single message 1 queued however often errors
         // arrive.
         this.manager.workHandler.removeMessages(1);
         this.manager.workHandler.sendEmptyMessage(1);
         StatisticsReporter.reportObjects(Boolean.FALSE, AddSoftApDeviceManager.LOG_TAG, "errcd=a0001000002", "|get verify code failed");
      }

   }

   @Override
   public void onRegisterSuccess(BaseEntityModel model, String deviceId, String message) {
   }

   @Override
   public void onSessionCreated(CoapSession session) {
   }

   @Override
   public void onStatusChanged(int status) {
   }

   @Override
   public void onVerifyCode(GetVerifyCodeEntity entity) {
      if(entity != null && AddSoftApDeviceManager.getAddDeviceInfo(this.manager) != null) {
         // Only workflow 0 with a handler may go on. Anything else is logged and ignored.
         if(this.manager.workHandler == null || this.manager.workflow != 0) {
            Log.warn(true, AddSoftApDeviceManager.LOG_TAG, new Object[]{"onGetVerifyCodeSuccess mHandler is null or mWorkflow is error. mWorkflow: ", Integer.valueOf(this.manager.workflow)});
         } else {
            SoftApRegisterInfo registerInfo = new SoftApRegisterInfo();
            registerInfo.setDeviceId(entity.getDeviceId());
            // The device id is kept both in the registration info and in the manager's device
            // info.
            this.manager.addDeviceInfo.setDeviceId(entity.getDeviceId());
            registerInfo.setVerifyCode(entity.getVerifyCode());
            HashMap<String, String> hostMap = DeviceAddConfig.getHostInfoMap();
            // Keys "0", "1" and "2" give the cloud, primary and standby URLs; a missing key sets
            // null.
            String cloudUrl = hostMap.get("0");
            String cloudPrimaryUrl = hostMap.get("1");
            String cloudStandbyUrl = hostMap.get("2");
            registerInfo.setCloudUrl(cloudUrl);
            registerInfo.setCloudPrimaryUrl(cloudPrimaryUrl);
            registerInfo.setCloudStandbyUrl(cloudStandbyUrl);
            registerInfo.setPsk(entity.getPsk());
            NetInfoSnapshot cloudConfig = DeviceAddConfig.createCloudConfig();
            DeviceAddConfig.fillCountryCode(cloudConfig);
            // With no cloud config only device id, verify code, URLs and key are set; app name,
            // service name, URL keys and country code stay unset.
            if(cloudConfig != null) {
               registerInfo.setAppName(cloudConfig.getAppName());
               registerInfo.setServiceName(cloudConfig.getServiceName());
               registerInfo.setCloudPrimaryUrlKey(cloudConfig.getCloudPrimaryUrlKey());
               registerInfo.setCloudStandbyUrlKey(cloudConfig.getCloudStandbyUrlKey());
               registerInfo.setCountryCode(cloudConfig.getCountryCode());
            }

            // The JSON text is stored before message 0 is sent, so it is already in place when the
            // handler receives that message.
            this.manager.registerInfo = JSON.toJSONString(registerInfo);
            // Removing pending copies first keeps a single message 0 queued when verify codes
            // repeat.
            this.manager.workHandler.removeMessages(0);
            this.manager.workHandler.sendEmptyMessage(0);
            AddCallback statusCallback = this.manager.callback;
            if(statusCallback != null) {
               statusCallback.onStatusChanged(230);
            }
         }
      } else {
         Log.warn(true, AddSoftApDeviceManager.getTag(), new Object[]{"onGetVerifyCodeSuccess entity or mAddDeviceInfo is null"});
      }

   }
}
