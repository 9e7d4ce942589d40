/*
 * Static health-care entry points. Each one forwards its arguments, unchanged and in order, to the
 * HealthServiceManager singleton and answers only through the BaseCallback passed in. The class
 * holds no state and checks no arguments. The calls cover notification settings, cared persons and
 * contacts, sleep and breathing data, health events and summaries, and binding of health devices.
 * The manager method called often has a different name from the entry point, so behaviour must be
 * read from the HealthServiceManager method named in each body.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.BaseInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsSingleEventEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsSummaryEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepDetailEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepFragmentEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SumSleepReportEntity;

import java.util.List;

import unnamed.BreatheData;
import unnamed.CloudCaredPersonEntity;
import unnamed.ContactHolder;
import unnamed.HealthServiceManager;
import unnamed.NotifySwitchConfig;

public class HealthCareApi {

    /**
     * The settings come back typed as NotifySwitchConfig from queryHealthState, keyed by
     * serviceId.
     */
    public static void getNotifySettings(String serviceId, BaseCallback<NotifySwitchConfig> callback) {
        HealthServiceManager.getInstance().queryHealthState(serviceId, callback);
    }
    /**
     * The deviceId and data pair goes to disableService here and to enableService in
     * setNotifySettingsExtend, so the two setters differ only in the target.
     */
    public static void setNotifySettings(String deviceId, String data, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().disableService(deviceId, data, callback);
    }
    /**
     * deviceId and deviceSn are passed to modifyDeviceInfo in that order.
     */
    public static void getVerifyCode(String deviceId, String deviceSn, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().modifyDeviceInfo(deviceId, deviceSn, callback);
    }
    /**
     * cloudUserInfoStr is sent as an already-serialised string; this class builds or checks
     * nothing in it.
     */
    public static void modifyCaredPerson(String homeId, String param, String cloudUserInfoStr, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().updateCaredPerson(homeId, param, cloudUserInfoStr, callback);
    }
    /**
     * Cared persons are listed by queryDeviceList as CloudCaredPersonEntity items.
     */
    public static void queryCaredPerson(String deviceId, BaseCallback<List<CloudCaredPersonEntity>> callback) {
        HealthServiceManager.getInstance().queryDeviceList(deviceId, callback);
    }
    public static void deleteCaredPerson(String caredId, String caredUid, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().deleteCaredPerson(caredId, caredUid, callback);
    }

    /**
     * The list is passed as given, so the caller's element order is the sequence sent to
     * queryDevicesByIds.
     */
    public static void changeHsCardSequence(List<String> serialArray, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().queryDevicesByIds(serialArray, callback);
    }
    /**
     * Contacts come back wrapped in a ContactHolder from queryDeviceDetail.
     */
    public static void getContactList(String userId, BaseCallback<ContactHolder> callback) {
        HealthServiceManager.getInstance().queryDeviceDetail(userId, callback);
    }
    public static void getSleepReport(int missCount, String sn, long curStep, long tricepsPower, BaseCallback<List<SumSleepReportEntity>> callback){
        // The count, serial and two long values reach the manager in the same order they are
        // received.
        HealthServiceManager.getInstance().getSleepReport(missCount,sn,curStep,tricepsPower,callback);
    };
    public static void querySleepDetail(String deviceId,String sn, long lastTimestamp,long heartRate, BaseCallback<List<SleepDetailEntity.SleepDetail>> callback){
        // Like querySleepFragment below, this takes deviceId, serial and timestamp; the fifth
        // value differs between the two (heart rate here, sleep phase there). Both pass it
        // unchanged.
        HealthServiceManager.getInstance().querySleepDetail(deviceId,sn,lastTimestamp,heartRate,callback);
    }
    public static void querySleepFragment(String deviceId, String sn, long lastTimestamp,long sleepPhase, BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback){
        HealthServiceManager.getInstance().querySleepFragment(deviceId,sn,lastTimestamp,sleepPhase,callback);

    }

    /**
     * notifyEventRead is served by queryCaredPerson (NotifyEventReadTask). updateEventReadFlag below is served by
     * queryHealthInfo.
     */
    public static void notifyEventRead(String ownerId, BaseCallback<String> callback) {
        // Sends only the owner id; the callback's String is whatever the manager returns.
        HealthServiceManager.getInstance().queryCaredPerson(ownerId, callback);
    }
    public static void modifyContact(String mId, String userId, BaseCallback<String> callback) {
        // Contact edits and deletes go to the Raw cared-person methods with both ids in the given
        // order.
        HealthServiceManager.getInstance().modifyCaredPersonRaw(mId, userId, callback);
    }
    public static void deleteContact(String userId, String contactId, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().deleteCaredPersonRaw(userId, contactId, callback);
    }
    public static void closeService(String homeId, String deviceId, String fiedls, BaseCallback<String> callback) {
        // homeId, deviceId and the field string go to queryDeviceStatusById in that order.
        HealthServiceManager.getInstance().queryDeviceStatusById(homeId, deviceId, fiedls, callback);
    }
    public static void resetServiceData(String eventId, BaseCallback<String> callback) {
        // Reset is keyed by one event id string passed to queryDeviceStatus.
        HealthServiceManager.getInstance().queryDeviceStatus(eventId, callback);
    }

    public static void querySleepDetailEx(String deviceId, BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        // The Ex variants take only deviceId and use the FromJson manager methods. They yield the
        // same element types as querySleepDetail and querySleepFragment, so callers can share
        // handling of both results.
        HealthServiceManager.getInstance().getSleepDetailFromJson(deviceId, callback);
    }
    public static void querySleepFragmentEx(String deviceId, BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        HealthServiceManager.getInstance().getSleepFragmentFromJson(deviceId, callback);
    }
    public static void notifyMistakeReport(String caredId, BaseCallback<String> callback) {
        // Calls the same queryCaredPerson overload as notifyEventRead, so at this level the two
        // differ only by the id name the caller uses.
        HealthServiceManager.getInstance().queryCaredPerson(caredId, callback);
    }
    public static void getHealthEvent(int eventId, String eventName, BaseCallback<HsSingleEventEntity> callback) {
        // The event is identified by an int id plus a name and comes back as one
        // HsSingleEventEntity.
        HealthServiceManager.getInstance().getHealthEvent(eventId, eventName, callback);
    }

    public static void addCaredPerson(String caredId, String caredName, int role, String caredUid,  BaseCallback<CloudCaredPersonEntity> callback) {
        // The int role is passed between the name and caredUid; the new person comes back as a
        // CloudCaredPersonEntity from queryDeviceSetting.
        HealthServiceManager.getInstance().queryDeviceSetting(caredId, caredName, role, caredUid, callback);
    }
    public static void addContact(String userId, String contactType, String relation, BaseCallback<String> callback) {
        // The three strings go to sendDeviceCommand in the order userId, contact type, relation.
        HealthServiceManager.getInstance().sendDeviceCommand(userId, contactType, relation, callback);
    }

    public static void setNotifySettingsExtend(String deviceId, String data, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().enableService(deviceId, data, callback);
    }
    public static void openService(String deviceId, String stack, BaseCallback<BaseInfoEntity> callback) {
        // Opening the service is forwarded to queryBaseInfo, whose BaseInfoEntity is the only
        // result.
        HealthServiceManager.getInstance().queryBaseInfo(deviceId, stack, callback);
    }

    public static void getSummaryList(int carePerson, String flag, String eventId, BaseCallback<List<HsSummaryEntity>> callback) {
        // The int, flag and event id are passed to getSummaryData unchanged.
        HealthServiceManager.getInstance().getSummaryData(carePerson, flag, eventId, callback);
    }

    public static void queryBreathFrequency(String deviceSn,  BaseCallback<BreatheData> callback){
        // Breathing data is looked up by device serial alone through queryHealthData.
        HealthServiceManager.getInstance().queryHealthData(deviceSn,callback);
    }

    public static void bindHealthDevice(String status, String phone, String cardName, BaseCallback<String> callback) {
        // Binding and unbinding call manager methods of the same names, with string arguments in
        // the given order.
        HealthServiceManager.getInstance().bindHealthDevice(status, phone, cardName, callback);
    }
    public static void unbindHealthDevice(String deviceSn, String userSn, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().unbindHealthDevice(deviceSn, userSn, callback);
    }
    public static void updateEventReadFlag(String stack, BaseCallback<String> callback) {
        HealthServiceManager.getInstance().queryHealthInfo(stack, callback);
    }
}
