package com.huawei.hilink.framework.kit.callback;

import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.DeviceMovedEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.controlcenter.data.devicegroup.DeleteDeviceGroupMqttEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share.MemberInviteMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.MemberMqttEntity;
import com.huawei.hilink.framework.kit.entity.event.OtherSharedDeviceMqttEntity;
import com.huawei.hilink.framework.controlcenter.data.devicegroup.UpdateDeviceGroupMqttEntity;

import java.util.List;

/**
 * 事件解析回调接口
 */

public interface EventParseCallback {
    /**
     * 设备新增
     *
     * @param device HiLinkDeviceEntity
     */
    void onDeviceAdd(HiLinkDeviceEntity device);

    /**
     * 设备删除
     *
     * @param devMacId 设备ID
     */
    void onDeviceDelete(String devMacId);

    /**
     * 设备移动
     *
     * @param device 静态设备信息
     */
    void onDeviceMoved(String device, String roomId, String toId);

    /**
     * 设备移动
     *
     * @param deviceList 静态设备信息列表
     */
    void onDeviceMoved(List<DeviceMovedEntity> deviceList);

    /**
     * 设备更名
     *
     * @param devMacId 设备ID
     * @param devName 设备名称
     */
    void onDeviceNameChange(String devMacId, String devName);

    /**
     * 设备改变状态
     *
     * @param devMacId 设备ID
     * @param deviceOnline 设备当前状态“true”表示在线，“false”表示不在线
     */
    void onDeviceStatusChange(String devMacId, String deviceOnline);

    /**
     * 数据变化
     *
     * @param deviceDataChangeEntity 设备计算量化数据变化实体类
     */
    void onDeviceDataChange(DeviceDataChangeEntity deviceDataChangeEntity);

    /**
     * Home成员新增
     *
     * @param memberMqttEntity mqtt接收的用户数据实体类
     */

    void onHomeMemberAdd(MemberMqttEntity memberMqttEntity);

    /**
     * Home成员删除
     *
     * @param memberMqttEntity mqtt接收的用户数据实体类
     */
    void onHomeMemberDelete(MemberMqttEntity memberMqttEntity);

    /**
     * 软件版本更新
     */
    void onMainHelpUpdate();

    /**
     * 房间新增
     *
     * @param roomCloudEntity 房间实体类
     */
    void onRoomAdd(RoomCloudEntity roomCloudEntity);

    /**
     * 房间删除
     *
     * @param roomId 房间id
     */
    void onRoomDelete(String roomId);

    /**
     * 房间更名
     *
     * @param roomId 房间ID
     * @param roomName 房间名称
     */
    void onRoomNameChange(String roomId, String roomName);

    /**
     * 系统被移除
     *
     * @param id 系统唯一标识
     */
    void onSubsystemRemoved(String id);

    /**
     * 系统子设备拓扑变化
     *
     * @param id 系统唯一标识
     */
    void onSubsystemTopoChanged(String id);

    /**
     * 系统属性变化
     *
     * @param id 系统唯一标识
     */
    void onSubsystemAttrChanged(String id);

    /**
     * 系统被添加
     *
     * @param id 系统唯一标识
     */
    void onSubsystemAdded(String id);

    /**
     * 系统刷新
     *
     * @param id 系统唯一标识
     */
    void onSubsystemRefresh(String id);

    /**
     * Account changes
     */
    void onAccountDenial();

    /**
     * 注销通知
     */
    void onAccountUnsubscribe();

    /**
     * 邀请加入家庭
     *
     * @param inviteMembers mqtt接收的用户信息列表
     */
    void onInviteMembers(List<MemberInviteMqttEntity> inviteMembers);

    /**
     * 家庭共享成功
     *
     * @param sharedDeviceEntity 共享设备实体类
     */
    void onHomeDeviceShare(OtherSharedDeviceMqttEntity sharedDeviceEntity);

    /**
     * 家庭取消共享
     *
     * @param shardUnshareEntity mqtt 推送的用户信息实体类
     */
    void onHomeDeviceCancelShare(OtherSharedDeviceMqttEntity shardUnshareEntity);

    /**
     * 设备分组创建
     *
     * @param entity 数据实体类
     */
    void onDeviceGroupCreate(HiLinkDeviceEntity entity);

    /**
     * 设备分组信息更新
     *
     * @param entity 数据实体类
     */
    void onDeviceGroupUpdate(UpdateDeviceGroupMqttEntity entity);

    /**
     * 设备分组删除
     *
     * @param entity 数据实体类
     */
    void onDeviceGroupDelete(DeleteDeviceGroupMqttEntity entity);

    /**
     * 设备网关id改变
     *
     * @param devId 设备id
     * @param gatewayId 网关id
     */
    void onDeviceGateWayIdChange(String devId, String gatewayId);

    /**
     * 规则执行
     *
     * @param ruleId 规则id
     */
    void onRuleExecuted(String ruleId);

    /**
     * 其它设备登录
     *
     * @param message 信息
     */
    void onDuplicateLogin(String message);

    /**
     * 服务Token更新
     *
     * @param tokenType token类型
     */
    void onServiceTokenUpdate(int tokenType);

    /**
     * Hilink个人信息更新
     *
     * @param event 更新事件
     */
    void onProfileUpdate(String event);
}
