/*
 * Builds a device control page out of template entries. loadDeviceTemplateConfig picks the entries
 * for the device's product. When the product has no template config, it falls back to the control
 * template merged with the device profile. initTemplateView turns each usable entry into a view
 * model through a panel factory, and updateUi pushes reported service data into those models. Each
 * model reports disable changes through a callback bound to its template index. The page stores
 * these per index and, once the last index reports, merges them into a name list that enables or
 * disables models by name.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.engine.TemplateParseEngine;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisableEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.PanelTemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.TemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;

/**
 * 新模板控制页面
 */
public class LiteControlActivity extends BaseControlActivity {
    public static final String TAG = "LiteControlActivity";

    /**
     * 当前收到的禁用项name集合，如果为空，则使能所有控件；否则，根据集合中信息设置对应控件的lockLayout为true
     */
    public List<String> mDisableNames = new ArrayList<>(10);

    /**
     * 条件禁用 mTemplateEntities 对应 disable 项，使用 index
     * 标识顺序，如果为 null，表示该项未配置禁用逻辑
     */
    public List<DisableEntity> mDisableEntities = new ArrayList<>(10);

    public LinearLayout mRootLayout;
    public HwAppBar mAppBar;

    /**
     * Filtered entries from loadDeviceTemplateConfig; their indices are the positions given to
     * callbacks, and their count sets the size of mDisableEntities.
     */
    public List<BaseTemplateEntity> mTemplateEntities;

    /**
     * Filled in entry order by initTemplateView, but quick-menu entries and entries above the
     * device cap level are skipped, so indices here do not match mTemplateEntities; null models
     * from the factory are added too.
     */
    public List<BaseViewModel> mViewModels = new ArrayList<>(10);

    /**
     * Ties a template index to disable notifications, so updateDisableData knows which slot of
     * mDisableEntities to replace.
     */
    public class TemplateViewCallBack implements TemplateViewCallback {
        public int position; // mTemplateEntities 索引顺序

        public TemplateViewCallBack(int pos) {
            position = pos;
        }

        @Override
        public void onDisableChanged(String changedTag, DisableEntity disable, String type) {
            getLogTag();
            dispatchDisableUpdate(LiteControlActivity.this, position, disable, type);
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    private TemplateViewCallback createTemplateViewCallback(int pos) {
        return new TemplateViewCallBack(pos);
    }

    @Override
    public void preInitView() {
        // 水平居中布局，一个控件（含标题）预留高度为48vp(32+8*2),每个控件之间间隔为12vp
        TemplateUtils.setTotalMargin(48);
        TemplateUtils.setDeltaMargin(12);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.device_control_panel_activity;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        mRootLayout = findViewById(R.id.activity_root);
        mAppBar = findViewById(R.id.activity_app_bar);
        // remindLayout comes from the base page and may be absent, so the margin is applied only
        // when it exists.
        if (remindLayout != null) {
            remindLayout.setStartAndEndMargin(
                    DensityUtilsBase.getDimensionPixelSize(R.dimen.lite_device_fault_remind_margin));
        }
    }

    /**
     * The title comes from deviceTag, or from the device name when the tag is empty; if both are
     * empty, the bar keeps its existing title, but the back listener is still set.
     */
    public final void initAppBar() {
        if (deviceEntity == null || mAppBar == null) {
            return;
        }
        String title = deviceTag;
        if (TextUtils.isEmpty(title)) {
            title = deviceEntity.getDeviceName();
        }
        if (!TextUtils.isEmpty(title)) {
            mAppBar.setTitle(title);
            // 设置标题字号
            mAppBar.setTitleSize(24);
        }
        mAppBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                finish();
            }
        });
    }

    @Override
    public void initTemplateView() {
        Log.info(true, TAG, new Object[] {"initTemplateView"});
        if (mTemplateEntities == null || contentLayout == null || deviceEntity == null || mTemplateEntities.isEmpty()) {
            Log.info(true, TAG, new Object[] {"initTemplateView mContentViewGroup == null"});
            return;
        }
        updateContentViewMargin();
        // 判断当前语言是否为需要镜像的语言
        TemplateUtils.setIsMirrorLanguage(TextUtils.equals(DeviceTemplateMgr.getAppLanguage(),
                "ug-CN"));
        TemplateModelFactory templateModelFactory = getTemplateModelFactory();
        if (templateModelFactory == null) {
            return;
        }
        int len = mTemplateEntities.size();
        for (int i = 0; i < len; i++) {
            BaseTemplateEntity item = mTemplateEntities.get(i);
            if (item == null) {
                Log.warn(true, TAG, new Object[] {"baseTemplateEntity == null"});
                continue;
            }
            // A quick-menu entry (value 1) is kept in templateEntity instead of becoming a view;
            // if several entries are quick-menu, the last one wins.
            if (item.getQuickMenu() == 1) {
                templateEntity = item;
            } else if (item.getCapLevel() <= getDeviceCapLevel()) { // 过滤掉mCapLevel值大于设备capLevel的卡片
                // The callback gets i, the index in mTemplateEntities, not the model's position in
                // mViewModels.
                BaseViewModel baseViewModel = templateModelFactory.getTemplateView(this, contentLayout, item,
                        deviceEntity, new TemplateViewCallBack(i));
                if (!TextUtils.isEmpty(btMac) && baseViewModel != null) {
                    baseViewModel.setBleDeviceMac(btMac);
                }
                mViewModels.add(baseViewModel);
            }
        }
        // If every entry was null, quick-menu or above the cap level, nothing can be shown and the
        // page closes.
        if (mViewModels.isEmpty()) {
            finish();
        }
    }

    @Override
    public void loadDeviceTemplateConfig() {
        HiLinkDeviceEntity deviceEntity = this.deviceEntity;
        if (deviceEntity == null) {
            Log.warn(true, TAG, new Object[] {"mDeviceEntity is null"});
            return;
        }
        // false marks that a product template config was found; updateDisableData drops every
        // disable event while this is true.
        needRefresh = false;
        List<BaseTemplateEntity> baseTemplateList = TemplateUtils.getTemplateConfigEntityList(
                deviceEntity.getProdId());
        // 未获取到模板配置时，使用控制模板并合入设备profile
        if (baseTemplateList == null || baseTemplateList.isEmpty()) {
            needRefresh = true;
            baseTemplateList = applyDeviceProfile(
                    TemplateUtils.getControlTemplateEntity(deviceEntity.getProdId(),
                            deviceEntity.getDeviceType()));
        }
        // Both paths end here, so the fallback list is filtered against the device the same way as
        // a configured one.
        mTemplateEntities = TemplateParseEngine.filterDeviceTemplateEntityList(baseTemplateList,
                deviceEntity);
    }

    private List<BaseTemplateEntity> applyDeviceProfile(List<BaseTemplateEntity> baseTemplateList) {
        BaseControlAdapter baseControlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        // Without an adapter the fallback yields an empty list, which then goes through the filter
        // and usually leaves nothing to show.
        if (baseControlAdapter == null) {
            return new ArrayList<>(0);
        }
        return TemplateParseEngine.updateDeviceTemplateEntityList(baseTemplateList,
                baseControlAdapter.getDeviceProfile(deviceEntity.getProdId()));
    }

    @Override
    public TemplateModelFactory getTemplateModelFactory() {
        return new PanelTemplateModelFactory();
    }

    /**
     * 将控件禁用状态变化分发给页面处理
     *
     * @param activity 控制页面
     * @param pos      模板项索引
     * @param disable  禁用配置
     * @param type     禁用变化标识
     */
    public static void dispatchDisableUpdate(LiteControlActivity activity, int pos, DisableEntity disable,
        String type) {
        activity.updateDisableData(pos, disable, type);
    }

    @Override
    public void updateUi(List<ServiceEntity> serviceEntities) {
        // The base update runs first; each model then refreshes its data from deviceEntity before
        // its view is redrawn.
        super.updateUi(serviceEntities);
        for (BaseViewModel viewModel : mViewModels) {
            if (viewModel == null) {
                Log.warn(true, TAG, new Object[] {"updateUi() viewModel == null"});
                continue;
            }
            BaseModel baseModel = viewModel.getBaseModel();
            if (baseModel != null) {
                baseModel.updateTemplateModel(deviceEntity);
            }
            // The model data is still refreshed above, but the view keeps the user's pending
            // change instead of showing the last reported value.
            if (ControlStatus.getInstance().contains(viewModel) || viewModel.isControlling()) {
                // 正在控制，忽略最后上报的属性
                continue;
            }
            viewModel.updateView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, new Object[] {"LiteControlActivity onCreate"});
        // The template list must already be loaded during super.onCreate; otherwise the page
        // closes before the app bar is set up.
        if (deviceEntity == null || mTemplateEntities == null || mTemplateEntities.isEmpty()) {
            finish();
            return;
        }
        initAppBar();
        hideNavigationBar(this);
    }

    /**
     * 收到设备删除通知
     */
    @Override
    public void handleDeviceDeleted(DeviceDataChangeEntity deviceDataChange) {
        // Only a deletion of this page's own device closes it; deviceDataChange must not be null.
        if (TextUtils.equals(deviceId, deviceDataChange.getDeviceId())) {
            ToastUtils.showToastRes(getApplicationContext(), R.string.hilinksvc_device_had_deleted);
            finishActivityOnUiThread(mRootLayout, this);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        // This clears the night bits and sets night-yes. For example, NIGHT_NO | TYPE_NORMAL
        // (0x11) becomes 0x21. It runs on every getResources call, so dark mode cannot be
        // overridden by the system setting.
        config.uiMode = (config.uiMode & (~Configuration.UI_MODE_NIGHT_MASK)) | Configuration.UI_MODE_NIGHT_YES;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // 强制使用深色模式，需要置该标识
        TemplateUtils.setIsDarkMode(true);
        return resources;
    }

    private void updateDisableData(int indexPos, DisableEntity disableEntity, String disableChangeTag) {
        // Disable data is only tracked when a product template config was found, not for the
        // fallback template.
        if (needRefresh) {
            Log.info(true, TAG, new Object[] {" updateDisableData isTypeConfig is true"});
            return;
        }
        // A non-empty change tag sets the list to null, so this call and every later one return at
        // the next check and no more disable data is collected.
        if (!TextUtils.isEmpty(disableChangeTag)) {
            mDisableEntities = null;
        }
        if (mDisableEntities == null) {
            return;
        }
        // On first use the list gets one null slot per template entry; for example, 4 entries give
        // [null, null, null, null].
        if (mDisableEntities.isEmpty()) {
            for (int i = 0; i < mTemplateEntities.size(); i++) {
                mDisableEntities.add(null);
            }
        }
        // An index outside the entry range is ignored but can still trigger the merge below if it
        // equals the last index.
        if (indexPos >= 0 && indexPos < mDisableEntities.size()) {
            mDisableEntities.set(indexPos, disableEntity);
        }

        // The names are rebuilt only when the last template index reports. With 4 entries, reports
        // for 0 to 2 are just stored and index 3 triggers the merge. The same name may appear more
        // than once.
        if (indexPos == mTemplateEntities.size() - 1) {
            mDisableNames.clear();
            for (DisableEntity disableObj : mDisableEntities) {
                if (disableObj == null) {
                    continue;
                }
                List<String> disableList = disableObj.getNameList();
                if (disableList != null && !disableList.isEmpty()) {
                    mDisableNames.addAll(disableList);
                }
            }
            Log.info(true, TAG, new Object[] {"update mDisableNames=", mDisableNames});
            refreshDisableState();
        }
    }

    private void refreshDisableState() {
        // An empty name list enables every non-null model.
        if (mDisableNames.isEmpty()) {
            // 为空，使能
            for (BaseViewModel viewModel : mViewModels) {
                if (viewModel == null) {
                    continue;
                }
                viewModel.setIsDisableAndUpdateUi(false);
            }
            return;
        }
        Log.info(true, TAG, new Object[] {" mDisableNames = ", mDisableNames});
        for (BaseViewModel viewModel : mViewModels) {
            if (viewModel == null) {
                continue;
            }
            // A model without a name is skipped and keeps whatever disable state it already had.
            String viewName = viewModel.getName();
            if (TextUtils.isEmpty(viewName)) {
                continue;
            }
            // 标记是否找到viewModel的匹配项的标识位
            boolean existDisableName = false;
            // The loop does not stop at a match, so a name listed twice disables the same model
            // twice.
            for (String disableName : mDisableNames) {
                if (!TextUtils.isEmpty(disableName) && TextUtils.equals(disableName, viewName)) {
                    viewModel.setIsDisableAndUpdateUi(true); // 置为禁用
                    existDisableName = true;
                }
            }
            // A named model with no match is enabled again, undoing an earlier disable.
            if (!existDisableName) { // 未找到匹配项，置使能
                viewModel.setIsDisableAndUpdateUi(false);
            }
        }
    }
}
