/*
 * Turns a list of device entities into selectable rows, each a DslDemoItemView showing an icon
 * loaded from a built CDN URL, a "prodId | name" label and a check mark. The list given to setData
 * is kept by reference, so the activity can change it and then call notifyDataSetChanged. A single
 * checked position (-1 for none) is set by the activity on row clicks and read back when a button
 * is pressed.
 */
package com.huawei.hilink.framework.dsl.demo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import unnamed.TwoStringBuilderConcat;
import unnamed.ThreeStringBuilderConcat;

/**
 * DSL demo设备列表的适配器
 */
public class DslDemoListAdapter extends BaseAdapter {
    public static final String TAG = DslDemoListAdapter.class.getSimpleName();

    public static final String ICON_PATH_SUFFIX = "/iconB.png";
    public static final String CDN_DOMAIN_NAME = "domain_ailife_smarthome_drcn";

    /**
     * -1 means no row is checked, so no row draws a check mark.
     */
    public int checkedPosition = -1;

    public Context context;
    public List<HiLinkDeviceEntity> devices = new ArrayList<>(10);

    /**
     * 做构造函数的时候保存一份当前上下文
     *
     * @param context 当前上下文
     */
    public DslDemoListAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public HiLinkDeviceEntity getItem(int position) {
        // Out-of-range positions, negative or past the end, return null instead of throwing.
        if (position < 0) {
            return null;
        }
        return (devices == null || position >= devices.size()) ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.info(true, TAG, "setData getView position = ", position);
        if (convertView == null) {
            // New rows are built with the application context, not the context passed to the
            // constructor.
            convertView = new DslDemoItemView(DeviceEnvironment.getAppContext());
        }
        if (position < 0) {
            return convertView;
        }
        DslDemoItemView itemView = null;
        if (convertView instanceof DslDemoItemView) {
            itemView = (DslDemoItemView) convertView;
        }
        if (devices == null || devices.size() <= position) {
            return convertView;
        }
        HiLinkDeviceEntity device = devices.get(position);
        if (device == null) {
            return convertView;
        }
        Log.info(true, TAG, "setData getView position = ",
                position, " | ", device.getProdId(), " | ", CommonLibUtil.fuzzyData(device.getDeviceName()));

        // A recycled view that is not a DslDemoItemView is returned unchanged.
        if (itemView == null) {
            return convertView;
        }
        itemView.setIcon(buildIconUrl(device.getProdId()));
        itemView.setItemName(device.getProdId() + " | " + device.getDeviceName());
        // Only one row can be checked. The activity calls notifyDataSetChanged after moving it so
        // that the old row is redrawn unchecked.
        itemView.setItemChecked(position == checkedPosition);
        return convertView;
    }

    /**
     * 设置列表数据时候会用到
     *
     * @param allDevices 所有可用的设备 sdk封装好的类型
     */
    public void setData(List<HiLinkDeviceEntity> allDevices) {
        if (allDevices == null) {
            Log.info(true, TAG, "setData devices == null");
            devices = new ArrayList<>(10);
        } else {
            // The caller's list is stored as is, not copied, so its later changes show up on the
            // next notify.
            devices = allDevices;
        }
        Log.info(true, TAG, "setData devices.size() ", devices.size());
        notifyDataSetChanged();
    }

    /**
     * 设置选中的条目
     *
     * @param position 选中的position
     */
    public void setCheckedPosition(int position) {
        Log.info(true, TAG, "setCheckedPosition position = ", position);
        checkedPosition = position;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Builds the icon URL as cdn + environment + path. The path is the key plus "/iconB.png", e.g.
     * key "ABC1" gives "ABC1/iconB.png". If the commercial CDN lookup returns empty, the address
     * is read from GRS instead.
     */
    public final String buildIconUrl(String spiliKey) {
        String path = TwoStringBuilderConcat.concat(spiliKey, ICON_PATH_SUFFIX);
        IotHostManager hostManager = IotHostManager.getInstance();
        String commercialCdnUrl = GrsCacheUtils.getUrlFromCommercialCdn(
                DeviceEnvironment.getAppContext(), CDN_DOMAIN_NAME);
        if (TextUtils.isEmpty(commercialCdnUrl)) {
            Log.info(true, TAG, "get DeviceIcon : url is empty");
            commercialCdnUrl = GrsCacheUtils.getUrlFromGrs(DeviceEnvironment.getAppContext(),
                    "com.huawei.cloud.hilink", "commercialCdnUrl");
        }
        String cdn = hostManager.getCdn(DeviceEnvironment.getAppContext(), commercialCdnUrl);
        String environment = hostManager.getEnvironment(DeviceEnvironment.getAppContext(),
                "/device/guide/");
        return ThreeStringBuilderConcat.concat(cdn, environment, path);
    }
}
