/*
 * Feeds a RecyclerView with Wi-Fi access points as one flat list: the 2G list first, then the 5G
 * list. Each entry is wrapped in a WifiItem that records its band type and whether it closes its
 * band. updateItems rebuilds that list, and onBindViewHolder then fills each row from it. Status,
 * security and band texts are written in turn, with later steps overwriting earlier ones, and rows
 * the device cannot use are greyed out. The ssidSet, support5g and supportSae fields decide which
 * rows are disabled, and a listener set through setOnItemClickListener gets clicks and long clicks
 * with the row position.
 */
package com.huawei.hilink.framework.deviceaddui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.deviceaddui.bean.AccessPoint;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.annotation.NonNull;

/**
 * wifi连接适配器
 *
 */
public class WifiConnectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 默认透明度0
     */
    public static final float DEFAULT_ALPHA_ZERO = 0f;

    /**
     * 2g类型
     */
    public static final int VIEW_TYPE_2G = 0;

    /**
     * 5g类型
     */
    public static final int VIEW_TYPE_5G = 1;

    /**
     * 2g标题
     */
    public static final int VIEW_TYPE_HEADER_2G = 2;

    /**
     * 5g标题
     */
    public static final int VIEW_TYPE_HEADER_5G = 3;

    public static final String TAG = WifiConnectAdapter.class.getSimpleName();

    /**
     * Rows in display order. updateItems rebuilds this list in place, and every position-based
     * lookup reads it through getWifiItem.
     */
    public List<WifiItem> wifiItems = new ArrayList<>();

    /**
     * When false, 5G rows are still listed but are disabled and carry the not-support-5G text.
     */
    public boolean support5g;

    /**
     * When false, access points with security code 4 are disabled.
     */
    public boolean supportSae;

    /**
     * May stay null, in which case bindWifiItem attaches no click handlers.
     */
    public OnItemClickListener onItemClickListener;

    public Context context;

    public LayoutInflater layoutInflater;

    /**
     * SSIDs to mark unsupported: a row whose SSID is in this set is disabled with the warning
     * text. It is replaced only when updateItems gets a non-null set, so passing null keeps the
     * previous one.
     */
    public Set<String> ssidSet = new HashSet<>();

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param wifiList2g 2g热点信息
     * @param wifiList5g 5g热点信息
     * @param ssidSet ssid信息
     * @param support5g 是否支持5g wi-fi
     * @param supportSae 是否支持sae wi-fi
     */
    public WifiConnectAdapter(Context context, List<AccessPoint> wifiList2g,
        List<AccessPoint> wifiList5g, Set<String> ssidSet, boolean support5g, boolean supportSae) {
        this.context = context;
        this.support5g = support5g;
        this.supportSae = supportSae;
        // The inflater is obtained once here and reused for every view holder created later.
        this.layoutInflater = LayoutInflater.from(context);
        // Builds the initial rows; a null ssidSet here keeps the empty set the field starts with.
        updateItems(wifiList2g, wifiList5g, ssidSet);
    }

    /**
     * 更新wifi信息
     *
     * @param wifiList2g 2g热点信息
     * @param wifiList5g 5g热点信息
     * @param ssidSet ssid信息
     */
    public final void updateItems(List<AccessPoint> wifiList2g, List<AccessPoint> wifiList5g,
        Set<String> ssidSet) {
        // The list is cleared in place rather than replaced, so the same list object keeps backing
        // the adapter; the null branch covers the public field having been set to null.
        if (wifiItems == null) {
            wifiItems = new ArrayList<>();
        } else {
            wifiItems.clear();
        }
        if (ssidSet != null) {
            this.ssidSet = ssidSet;
        }
        // 2G entries are appended before 5G ones, which fixes the display order. For example, 3 2G
        // points and 2 5G points give rows 0-2 as 2G and rows 3-4 as 5G.
        addItems(wifiList2g, VIEW_TYPE_HEADER_2G, VIEW_TYPE_2G);
        addItems(wifiList5g, VIEW_TYPE_HEADER_5G, VIEW_TYPE_5G);
    }

    @Override
    public int getItemCount() {
        return wifiItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both band types share one layout; the band only changes how a row is bound.
        switch (viewType) {
            case VIEW_TYPE_2G: // fall through
            case VIEW_TYPE_5G:
                viewHolder = createDataViewHolder(parent);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is read again from the item at this position, so binding follows the current
        // data.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_2G:
            case VIEW_TYPE_5G:
                bindWifiItem(viewHolder, position, viewType);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to VIEW_TYPE_2G.
        int result = VIEW_TYPE_2G;
        WifiItem item = getWifiItem(position);
        if (item != null) {
            result = item.getViewType();
        }
        return result;
    }

    /**
     * 绑定wifi item holder
     *
     * @param viewHolder holder
     * @param position 位置
     * @param viewType item类型
     */
    public final void bindWifiItem(RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        // Null for positions outside the list, in which case nothing is bound.
        AccessPoint item = getItemEntity(position);
        if (item == null) {
            return;
        }

        // Only holders made by createDataViewHolder carry the row views used below.
        if (!(viewHolder instanceof WifiDataViewHolder)) {
            return;
        }
        WifiDataViewHolder holder = (WifiDataViewHolder) viewHolder;
        holder.ssidText.setText(item.getSsid());

        int apStatus = item.getApStatus();
        boolean isConnecting = item.isConnecting();
        boolean isConnected = item.isConnected();

        // Order matters here: each step may overwrite securityText, so the last one that applies
        // wins. For example, a 5G point with security 1 on a device without 5G is disabled by
        // setStatusText, gets the secured text from updateSecurityText, and ends with the
        // not-support-5G text from updateNot5gText.
        setStatusText(apStatus, viewType, holder);
        updateSecurityText(isConnected, isConnecting, item, holder);
        updateNot5gText(viewType, holder);
        updateDividerVisibility(holder, position);

        // 不支持的wi-fi置灰并提示
        if (ssidSet.contains(item.getSsid()) || !item.isSsidValid()) {
            // These checks run after the status and band texts, so the warning replaces them, and
            // disabling here overrides the enabled state chosen in setStatusText.
            holder.securityText.setText(R.string.fa_deviceadd_ui_not_support_wifi_warn);
            setItemEnabled(holder, false);
        }
        // The three checks are independent; any one that matches writes the same warning and
        // disables the row.
        if (isUnsupportSae(item.getSecurity())) {
            holder.securityText.setText(R.string.fa_deviceadd_ui_not_support_wifi_warn);
            setItemEnabled(holder, false);
        }
        if (isUnsupportEap(item.getSecurity())) {
            holder.securityText.setText(R.string.fa_deviceadd_ui_not_support_wifi_warn);
            setItemEnabled(holder, false);
        }
        // Listeners are set again on every bind, replacing those from the holder's previous row;
        // the callbacks report the position this bind was called with.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onItemLongClick(
                        viewHolder.itemView,
                        position);
                    // Returning true consumes the long press, so it does not also fire the click
                    // listener.
                    return true;
                }
            });
        }
    }

    /**
     * False for positions outside the list.
     */
    public final boolean isLastItemAt(int position) {
        boolean isLast = false;
        WifiItem item = getWifiItem(position);
        if (item != null) {
            isLast = item.isLast();
        }
        return isLast;
    }

    public final boolean is5gSupported() {
        return support5g;
    }

    /**
     * secret(3) EAP 不支持
     *
     * @param secret secret
     * @return boolean
     */
    public boolean isUnsupportEap(int secret) {
        // No support flag is checked, so a point with code 3 is disabled in every case.
        return secret == 3;
    }

    /**
     * secret(4) sae 不支持
     *
     * @param secret int
     * @return boolean
     */
    public boolean isUnsupportSae(int secret) {
        // A code 4 row is disabled only when supportSae is false and is usable otherwise.
        return (secret == 4) && !supportSae;
    }

    public final void setStatusText(
        int apStatus,
        int viewType,
        WifiDataViewHolder holder) {
        // The row is enabled explicitly in the other case because RecyclerView reuses holders, and
        // a holder disabled for an earlier row would otherwise stay greyed.
        if (viewType == VIEW_TYPE_5G && !is5gSupported()) {
            setItemEnabled(holder, false);
        } else {
            setItemEnabled(holder, true);
        }
        // Status codes 1 to 4 each map to a progress text; any other code leaves securityText
        // untouched here, for the later steps to fill.
        switch (apStatus) {
            case 1:
                holder.securityText.setText(context.getString(R.string.add_device_associating));
                break;
            case 2:
                holder.securityText.setText(context.getString(R.string.add_device_associated));
                break;
            case 3:
                holder.securityText.setText(context.getString(R.string.add_device_obtainip));
                break;
            case 4:
                holder.securityText.setText(context.getString(R.string.add_device_connected));
                break;
            default:
                break;
        }
    }

    public final void updateNot5gText(int viewType, WifiDataViewHolder holder) {
        // Uses the same condition setStatusText uses to disable the row, so a disabled 5G row
        // shows this text unless a later warning in bindWifiItem replaces it.
        if (viewType == VIEW_TYPE_5G && !is5gSupported()) {
            holder.securityText.setText(context.getString(R.string.add_device_not_support_5g));
        }
    }

    public final void updateSecurityText(boolean isConnected, boolean isConnecting,
        AccessPoint item, WifiDataViewHolder holder) {
        String tempText = null;
        // A connected point shows the connected text whatever apStatus wrote before. A connecting
        // point keeps the apStatus text, because neither branch writes for it.
        if (isConnected) {
            tempText = context.getString(R.string.add_device_connected);
            holder.securityText.setText(tempText);
        } else if (!isConnecting) {
            int security = item.getSecurity();
            // Codes 1 to 4 share the secured text and code 0 gets the open text; any other code
            // writes nothing.
            switch (security) {
                case 1:
                case 2:
                case 3:
                case 4:
                    tempText = context.getString(R.string.add_device_security);
                    holder.securityText.setText(tempText);
                    break;
                case 0:
                    tempText = context.getString(R.string.add_device_open);
                    holder.securityText.setText(tempText);
                    break;
                default:
                    break;
            }
        }
    }

    public final void updateDividerVisibility(@NonNull WifiDataViewHolder holder,
        final int position) {
        // Hides the divider on the last row of each band. In the 3+2 example, rows 2 and 4 have no
        // divider.
        if (isLastItemAt(position)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    public final void setItemEnabled(WifiDataViewHolder holder, boolean enabled) {
        Log.info(true, TAG, "setViewEnabled ", enabled);
        holder.ssidText.setEnabled(enabled);
        holder.securityText.setEnabled(enabled);
        // The icon only has its enabled state switched; unlike the two texts, it gets no alpha
        // change.
        holder.iconView.setEnabled(enabled);

        if (enabled) {
            holder.ssidText.setAlpha(1f);
            holder.securityText.setAlpha(1f);
        } else {
            // Disabled texts drop to 38% opacity. Enabled rows are reset to full opacity because
            // holders are reused.
            holder.ssidText.setAlpha(0.38f);
            holder.securityText.setAlpha(0.38f);
        }
    }

    @NonNull
    public final RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        View view;
        // Chooses the larger-text layout when DensityUtils.isBigFont() is true. Both layouts must
        // contain the four view ids that WifiDataViewHolder looks up.
        if (DensityUtils.isBigFont()) {
            view = layoutInflater.inflate(R.layout.add_device_choose_other_wifi_list_item_big_font,
                parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.add_device_choose_other_wifi_list_item, parent,
                false);
        }
        // The background is set in code, so it applies whichever layout was inflated.
        view.setBackgroundResource(R.drawable.add_device_wlan_item_bg);
        return new WifiDataViewHolder(view);
    }

    /**
     * 获取2g/5g数据类型
     *
     * @param list 需要设置的类型
     * @param headerViewType 列表类型
     * @param itemViewType 数据类型
     */
    public final void addItems(List<AccessPoint> list, int headerViewType, int itemViewType) {
        // A null or empty list adds nothing, so a band with no points adds no rows.
        if (isNotEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Only the final entry of each list is flagged last; for example, a 3-item list
                // yields the flags false, false, true.
                if (i == size - 1) {
                    wifiItems.add(new WifiItem(itemViewType, true, list.get(i)));
                } else {
                    wifiItems.add(new WifiItem(itemViewType, false, list.get(i)));
                }
            }
        }
    }

    public final boolean isNotEmpty(List<AccessPoint> wifiMeshItems) {
        return wifiMeshItems != null && !wifiMeshItems.isEmpty();
    }

    /**
     * 根据位置获取WifiItem数据
     *
     * @param position 位置
     * @return WifiItem 目标数据
     */
    public final WifiItem getWifiItem(int position) {
        WifiItem result = null;
        // The bounds check makes each position-based lookup return null instead of throwing when
        // the position is outside the list.
        if (position < getItemCount() && position >= 0) {
            result = wifiItems.get(position);
        }
        return result;
    }

    public AccessPoint getItemEntity(int position) {
        AccessPoint result = null;
        WifiItem item = getWifiItem(position);
        if (item != null) {
            result = item.getAccessPoint();
        }
        return result;
    }

    /**
     * Takes effect on rows bound after this call, since handlers are attached during binding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 列表点击监听
     *
     */
    public interface OnItemClickListener {
        /**
         * 列表点击回调函数
         *
         * @param view view
         * @param position 位置
         */
        void onItemClick(View view, int position);

        /**
         * 长按列表回调函数
         *
         * @param view view
         * @param position 位置
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * WifiDataViewHolder
     *
     */
    public class WifiDataViewHolder extends RecyclerView.ViewHolder {
        public TextView ssidText;

        public TextView securityText;

        public View divider;

        public ImageView iconView;

        /**
         * Private, so rows are created only through createDataViewHolder.
         */
        private WifiDataViewHolder(View itemView) {
            super(itemView);
            ssidText = itemView.findViewById(R.id.hwlistpattern_text1);
            securityText = itemView.findViewById(R.id.hwlistpattern_text2);
            divider = itemView.findViewById(R.id.line_divide_list_top);
            iconView = itemView.findViewById(R.id.hwlistpattern_icon_right);
            // Every row gets the same icon; only its enabled state varies from one bind to the
            // next.
            iconView.setImageResource(R.drawable.ic_wifi);
        }
    }

    /**
     * WifiItem
     *
     */
    public static class WifiItem {
        /**
         * 控件类型，2g，5g
         */
        public int viewType;

        /**
         * 是否是最后一个item
         */
        public boolean isLast;

        /**
         * wifi实体类
         */
        public AccessPoint accessPoint;

        /**
         * Private, so items are built only inside this adapter, by addItems.
         */
        private WifiItem(int type, boolean isLast, AccessPoint item) {
            this.viewType = type;
            this.isLast = isLast;
            this.accessPoint = item;
        }

        public int getViewType() {
            return viewType;
        }

        /**
         * These static helpers delegate to the instance getters and expect a non-null item.
         */
        public static AccessPoint accessPointOf(WifiItem item) {
            return item.getAccessPoint();
        }

        public static boolean isLastOf(WifiItem item) {
            return item.isLast();
        }

        public final AccessPoint getAccessPoint() {
            return accessPoint;
        }

        public final boolean isLast() {
            return isLast;
        }
    }

    /**
     * Delegates unchanged to updateItems, so the same null and ordering rules apply.
     */
    public void setWifiItems(List<AccessPoint> wifiList2g, List<AccessPoint> wifiList5g,
        Set<String> ssidSet) {
        updateItems(wifiList2g, wifiList5g, ssidSet);
    }
}
