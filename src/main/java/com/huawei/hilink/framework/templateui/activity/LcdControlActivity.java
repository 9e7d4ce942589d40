/*
 * Drives a device control screen for LCD displays: it loads the template entities for the device's
 * product, turns each eligible one into a view model placed in the content layout, and keeps those
 * view models in step with device data and disable (grey-out) state. onCreate sets global
 * TemplateUtils flags before the superclass runs and expects templateEntities to be filled once
 * super.onCreate returns. loadDeviceTemplateConfig fills templateEntities, which initTemplateView,
 * computeCardLayout and shouldSkipTemplate all read. shouldSkipTemplate also records the
 * quick-menu template used by the title and may build a curtain view model, which changes how the
 * title refreshes. Per-template callbacks report disable data by position, and only the report for
 * the last position recomputes the disabled names and updates every view model.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.engine.TemplateParseEngine;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisableEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.LcdTemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.TemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.DarkModeUtils;
import com.huawei.hilink.framework.templateui.buildview.utils.ModuleViewLayoutAdapter;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.base.TitleView;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.progress.viewmodel.TitleCurtainViewModel;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ToastUtils;

/**
 * Control activity specialised for LCD screens; car builds and other devices differ in layout,
 * margins, dialog style and card sizing.
 */
public class LcdControlActivity extends BleBaseControlActivity {
    public static final String LOG_TAG = LcdControlActivity.class.getSimpleName();

    /**
     * 列表初始容量，初始容量为10
     */
    private static final int HASH_SET_INIT_CAPACITY = 10;

    /**
     * 当前容纳卡片数，小于1.1时为一行
     */
    public static final float SMALL_SPAN_LIMIT = 1.1f;

    /**
     * Bound in initContentView and given a car-system width through
     * TemplateUtils.setCarSystemViewWidth.
     */
    public View contentLayout3;

    public TitleView titleView;

    /**
     * Rebuilt from deviceEntity on every refreshDeviceTitle call, including each onUiUpdated.
     */
    public DeviceTitleEntity deviceTitleEntity;

    /**
     * Set only when the switch type is neither 3 nor 4; for those types it keeps whatever value a
     * previous refresh left, null at first.
     */
    public EnumFunctionModel enumFunctionModel;

    public List<BaseTemplateEntity> templateEntities;

    /**
     * Lazily built in getResources and cached, so the locale override below runs at most once per
     * instance.
     */
    public Resources customResources;

    /**
     * Union of the name lists of all stored disable entities; cleared and rebuilt only when the
     * last template position reports.
     */
    public List<String> disableNames = new ArrayList<>(HASH_SET_INIT_CAPACITY);

    /**
     * One slot per template index, filled with nulls on first use; becomes null for good once a
     * callback arrives with a non-empty deviceId, and from then on disable updates return early.
     */
    public List<DisableEntity> disableEntities = new ArrayList<>(HASH_SET_INIT_CAPACITY);

    /**
     * Holds models in template order, but skipped templates add no entry, so an index here need
     * not match a templateEntities position.
     */
    public List<BaseViewModel> viewModels = new ArrayList<>(HASH_SET_INIT_CAPACITY);

    /**
     * Non-null only after a PROGRESS template on a left-curtain device; while set, the title
     * refreshes through newRefreshView with viewModelList.
     */
    public TitleCurtainViewModel curtainViewModel;

    public final List<com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel> viewModelList =
        new ArrayList<>();

    /**
     * True when the summed card spans fit in two units on a non-car device; see computeCardLayout.
     */
    public boolean isBigCardLayout = false;

    /**
     * Only ever set to true, when the span total stays below SMALL_SPAN_LIMIT; big-card UI types
     * use it instead of isBigCardLayout.
     */
    public boolean isSingleRowLayout = false;

    @Override
    public void handleDeviceDeleted(DeviceDataChangeEntity changeEntity) {
        // Reacts only to deletion of this screen's own device; a null entity or another device id
        // is ignored.
        if (changeEntity != null && TextUtils.equals(deviceId, changeEntity.getDeviceId())) {
            ToastUtils.showToastRes(getApplicationContext(), R.string.hilinksvc_device_had_deleted);
            finishActivityOnUiThread(animatedView, this);
        }
    }

    @Override
    public void preInitView() {
        // Car builds use template margins of 48 total and 16 delta before any view is built.
        if (BaseDeviceUtil.isCar()) {
            TemplateUtils.setTotalMargin(48);
            TemplateUtils.setDeltaMargin(16);
        }
    }

    @Override
    public Resources getResources() {
        // Resources are computed once; later calls return the cached object, so the configuration
        // update is not repeated.
        if (customResources == null) {
            Log.info(true, LOG_TAG, "LcdControlActivity getResources()");
            customResources = super.getResources();
            // When no template exists for the current product id and device type, the Locale.CHINA
            // locale is forced onto the cached resources so strings resolve in that locale.
            if (!DeviceTemplateMgr.hasTemplate(DeviceTemplateMgr.getProductId(),
                DeviceTemplateMgr.getDeviceType())) {
                Configuration configuration = customResources.getConfiguration();
                Locale locale = Locale.CHINA;
                configuration.setLocale(locale);
                customResources.updateConfiguration(configuration, customResources.getDisplayMetrics());
            }
        }
        return customResources;
    }

    @Override
    public int getDeviceCapLevel() {
        // Templates whose capLevel is above 2 are skipped in shouldSkipTemplate and left out of
        // the span sum in computeCardLayout.
        return 2;
    }

    @Override
    public int getContentViewLayout() {
        // Car builds use the plain LCD layout; all other devices use the vertical variant.
        if (BaseDeviceUtil.isCar()) {
            return R.layout.device_control_lcd_activity;
        } else {
            return R.layout.device_control_lcd_activity_vertical;
        }
    }

    @Override
    public boolean isDialogStyle() {
        return !BaseDeviceUtil.isCar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dark mode and the LCD flag are global TemplateUtils state, set before super.onCreate so
        // they are already in place for any template work it triggers.
        TemplateUtils.setIsDarkMode(DarkModeUtils.isDarkMode(this));
        TemplateUtils.setIsLcd(true);
        super.onCreate(savedInstanceState);
        // Without a device or any template there is nothing to show: the user gets a toast, and
        // the return keeps the title refresh from running on missing data.
        if (deviceEntity == null || templateEntities == null || templateEntities.isEmpty()) {
            showTemplateNotExistToast();
            finish();
            return;
        }
        Log.info(true, LOG_TAG, "LcdControlActivity onCreate");
        // Needs titleView, which initContentView binds.
        refreshDeviceTitle();
        hideNavigationBar(this);
        loadThirdDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag("DeviceDetailControl");
        }
        // Restores a hidden root view and replays the dialog open animation.
        if (animatedView.getVisibility() == View.INVISIBLE) {
            animatedView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.dialog_open_enter);
            animatedView.startAnimation(animation);
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // animatedView is used by the root click handler, onResume, the deletion handler and
        // initTemplateView, so it must be bound here.
        animatedView = findViewById(R.id.activity_root);
        contentLayout3 = findViewById(R.id.lcd_content_layout);
        TemplateUtils.setCarSystemViewWidth(contentLayout3, LcdControlActivity.this);
        titleView = findViewById(R.id.activity_title_view);
        // Service status lists reported by the title go straight to updateServices.
        titleView.setTitleCallback(this::updateServices);
        titleView.setHotTag("DeviceDetailControl");
        // needRefresh is true only when the fallback control template was used (see
        // loadDeviceTemplateConfig); only then does the title log switch changes.
        if (needRefresh) {
            titleView.setSwitchListener(this::logSwitchChange);
        }
        animatedView.setOnClickListener(this::onRootClick);
        // The back button exists only in some layouts, hence the null check.
        View mBackIv = findViewById(R.id.small_lcd_back);
        if (mBackIv != null) {
            mBackIv.setOnClickListener(this::onBackClick);
        }
    }

    private void logSwitchChange(boolean isOn) {
        Log.info(true, LOG_TAG, "switchChange isOn:", isOn);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRootClick(View view) {
        // On car builds the root listener is removed before finishing, so further taps on the root
        // do nothing while the activity closes.
        if (BaseDeviceUtil.isCar()) {
            animatedView.setOnClickListener(null);
        }
        finish();
    }

    /**
     * Returns an empty list when no control adapter is registered; otherwise merges the entities
     * with the device profile looked up by product id.
     */
    public final List<BaseTemplateEntity> updateTemplateList(List<BaseTemplateEntity> baseTemplateEntities) {
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            return new ArrayList<>(0);
        }
        return TemplateParseEngine.updateDeviceTemplateEntityList(baseTemplateEntities,
            controlAdapter.getDeviceProfile(deviceEntity.getProdId()));
    }

    @Override
    public void loadDeviceTemplateConfig() {
        if (deviceEntity == null) {
            return;
        }
        // Reset to false first; it becomes true only when no configured template list exists and
        // the control template is used instead, which later turns off disable handling.
        needRefresh = false;
        List<BaseTemplateEntity> baseTemplateEntities =
            TemplateUtils.getTemplateConfigEntityList(deviceEntity.getProdId());
        if (baseTemplateEntities == null || baseTemplateEntities.isEmpty()) {
            needRefresh = true;
            baseTemplateEntities =
                TemplateUtils.getControlTemplateEntity(deviceEntity.getProdId(), deviceEntity.getDeviceType());
            baseTemplateEntities = updateTemplateList(baseTemplateEntities);
        }
        // The final list is filtered against the device entity, so templateEntities may be shorter
        // than the loaded list.
        templateEntities = TemplateParseEngine.filterDeviceTemplateEntityList(baseTemplateEntities,
            deviceEntity);
    }

    @Override
    public TemplateModelFactory getTemplateModelFactory() {
        return new LcdTemplateModelFactory();
    }

    /**
     * 刷新设备标题
     */
    private void refreshDeviceTitle() {
        if (deviceEntity == null) {
            return;
        }
        TemplateAdapter adapter = DeviceTemplateMgr.getTemplateInterface();
        // The cloud server URL becomes the domain only if no domain is set yet.
        if (adapter != null && TextUtils.isEmpty(BaseDeviceUtil.getDomain())) {
            BaseDeviceUtil.setDomain(adapter.getCloudServerUrl());
        }
        deviceTitleEntity = BaseDeviceUtil.convertToDeviceTitleEntity(LcdControlActivity.this, deviceEntity);
        Log.info(true, LOG_TAG, "mDeviceTitleEntity.getDeviceSwitchType() = ",
            deviceTitleEntity.getDeviceSwitchType());
        bindStatusCallback();
        // Switch types 3 and 4 get no enum function model in the title.
        if (deviceTitleEntity.getDeviceSwitchType() != 3
            && deviceTitleEntity.getDeviceSwitchType() != 4) {
            enumFunctionModel = createEnumFunctionModel();
        }
        // Which refresh path runs depends on whether shouldSkipTemplate built a curtain model.
        if (curtainViewModel == null) {
            titleView.refreshView(deviceTitleEntity, enumFunctionModel);
        } else {
            titleView.newRefreshView(deviceTitleEntity, viewModelList);
        }
    }

    private void bindStatusCallback() {
        // Without a BLE MAC the title gets no status callback and the title entity is not updated
        // for BLE.
        if (TextUtils.isEmpty(btMac)) {
            return;
        }
        titleView.setStatusCallback(this::onStatusChanged);
        updateTitleEntity(deviceTitleEntity);
    }

    public final void onStatusChanged() {
        connectBle();
    }

    @Override
    public void onUiUpdated() {
        refreshDeviceTitle();
    }

    /**
     * 创建EnumFunctionModel卡片
     *
     * @return EnumFunctionModel卡片
     */
    private EnumFunctionModel createEnumFunctionModel() {
        // templateEntity is the quick-menu template recorded by shouldSkipTemplate; the title gets
        // an enum function card only if that template's UI type is ENUM_FUNCTION.
        return (templateEntity != null
            && TextUtils.equals(templateEntity.getUiType(), "ENUM_FUNCTION"))
            ? new EnumFunctionModel(templateEntity, deviceEntity) : null;
    }

    private void onTitleCallback(List<ServiceEntity> servicesStatus) {
        updateServices(servicesStatus);
    }

    @Override
    public void initTemplateView() {
        Log.info(true, LOG_TAG, "initTemplateView");
        // Returns early when the content group, the device or the templates are missing, so no
        // view model is built.
        if (contentLayout == null || templateEntities == null || deviceEntity == null
            || templateEntities.isEmpty()) {
            Log.info(true, LOG_TAG, "initTemplateView mContentViewGroup == null");
            return;
        }
        updateContentViewMargin();
        // Layout mirroring is turned on only when the app language is exactly "ug-CN".
        TemplateUtils.setIsMirrorLanguage(TextUtils.equals(DeviceTemplateMgr.getAppLanguage(), "ug-CN"));
        TemplateModelFactory modelFactory = getTemplateModelFactory();
        if (modelFactory == null) {
            return;
        }

        // Computed before the loop because every card's big-card flag depends on it, and it may
        // also set isSingleRowLayout.
        isBigCardLayout = computeCardLayout();
        int size = templateEntities.size();
        TemplateInitParam.Builder builder = new TemplateInitParam.Builder();
        // i is the position in templateEntities, skipped entries included, so callback positions
        // always match template indices.
        for (int i = 0; i < size; i++) {
            BaseTemplateEntity templateEntity = templateEntities.get(i);
            if (shouldSkipTemplate(templateEntity)) {
                continue;
            }
            // The builder is reused across iterations and each setter is called again, so no value
            // leaks from the previous card. A PROGRESS, COLOUR or COLOR_TEMPERATURE card takes
            // isSingleRowLayout; any other card takes isBigCardLayout.
            builder.context(this).callback(createTemplateCallback(i)).deviceEntity(deviceEntity)
                .tag("DeviceDetailControl")
                .viewGroup(contentLayout).isBigCard(isBigCardUiType(templateEntity.getUiType())
                    ? isSingleRowLayout : isBigCardLayout).view(animatedView)
                .templateEntity(templateEntity);
            BaseViewModel baseViewModel = modelFactory.getTemplateView(builder.build());
            baseViewModel.setVisibleTag("DeviceDetailControl");
            if (!TextUtils.isEmpty(btMac)) {
                baseViewModel.setBleDeviceMac(btMac);
            }
            viewModels.add(baseViewModel);
        }
        // If every template was skipped, the screen closes because it has no cards to show.
        if (viewModels.isEmpty()) {
            finish();
        }
        // The size adapter is attached only in LCD mode on non-car builds; onCreate sets the LCD
        // flag to true.
        if (TemplateUtils.isLcd() && !BaseDeviceUtil.isCar()) {
            contentLayout.setSizeAdapter(new ModuleViewLayoutAdapter(contentLayout, viewModels));
        }
    }

    /**
     * The checks run in a fixed order: the quick-menu test comes before the capability test, so a
     * quick-menu template is recorded as templateEntity even if its capLevel is too high. When
     * several templates have quick menus, the last one wins.
     */
    public final boolean shouldSkipTemplate(BaseTemplateEntity entity) {
        if (entity == null) {
            return true;
        }
        if (entity.getQuickMenu() == 1) {
            templateEntity = entity;
            return true;
        }
        if (entity.getCapLevel() > getDeviceCapLevel()) {
            return true;
        }
        // On a left-curtain device a PROGRESS template is turned into the title curtain model
        // instead of a content card.
        if (TextUtils.equals(entity.getUiType(), "PROGRESS") && BaseDeviceUtil.isLeftCurtain(deviceEntity.getDeviceType())) {
            addProgressCurtainCard(entity);
            return true;
        }
        return false;
    }

    public final void addProgressCurtainCard(BaseTemplateEntity templateEntity) {
        if (!(templateEntity instanceof ProgressTemplateEntity)) {
            return;
        }
        ProgressTemplateEntity progressTemplateEntity = (ProgressTemplateEntity) templateEntity;
        List<ProgressTemplateCommand> commandList = progressTemplateEntity.getProgressTemplateCommandList();
        if (commandList == null || commandList.isEmpty()) {
            return;
        }
        // Only the first progress command is used; any others are ignored.
        ProgressTemplateCommand progressCommandEntity = commandList.get(0);
        ProgressCard card = new ProgressCard();
        card.setUiType("PROGRESS_CURTAINS");
        ProgressCommand progressCommand = new ProgressCommand();
        progressCommand.setServiceId(progressCommandEntity.getServiceId());
        progressCommand.setCharacterId(progressCommandEntity.getCharacteristic());
        progressCommand.setMax(progressCommandEntity.getMax());
        progressCommand.setMin(progressCommandEntity.getMin());
        progressCommand.setRatio(progressCommandEntity.getRatio());
        // Service, characteristic, max, min and ratio are copied from the template, while step and
        // scale are fixed at 1 and the command type at PROGRESS.
        progressCommand.setStep(1);
        progressCommand.setScale(1);
        progressCommand.setType("PROGRESS");
        card.setCommand(progressCommand);
        // The curtain model goes into viewModelList, which the title uses via newRefreshView; it
        // is not added to viewModels.
        curtainViewModel = new TitleCurtainViewModel(buildViewModeParam(card));
        viewModelList.add(curtainViewModel);
    }

    private ViewModeProduceParam buildViewModeParam(Card card) {
        ViewModeProduceParam.Builder builder = new ViewModeProduceParam.Builder();
        builder.context(LcdControlActivity.this).deviceEntity(deviceEntity).card(card)
            .visibleTag("DeviceDetailControl");
        return builder.build();
    }

    /**
     * Adds up the spans of the templates that pass the null, quick-menu and capability filters
     * used by shouldSkipTemplate, and returns false as soon as the sum exceeds 2. Example: spans
     * 0.5 and 0.5 give 1.0, which is below 1.1, so the layout is a single row and the method
     * returns true. Spans 1.0, 1.0 and 0.5 reach 2.5 at the third card, so it returns false. Car
     * builds always return false.
     */
    private boolean computeCardLayout() {
        if (BaseDeviceUtil.isCar()) {
            return false;
        }
        float span = 0.0f;
        for (BaseTemplateEntity entity : templateEntities) {
            if (entity == null) {
                continue;
            }
            if (entity.getQuickMenu() == 1) {
                continue;
            }
            if (entity.getCapLevel() > getDeviceCapLevel()) {
                continue;
            }
            span = span + entity.getSpan();
            if (span > 2.0f) {
                return false;
            }
        }
        // The limit is checked only after the whole list fits within 2 spans.
        if (span < SMALL_SPAN_LIMIT) {
            isSingleRowLayout = true;
        }
        return true;
    }

    /**
     * These UI types size themselves by the single-row flag rather than the big-card flag.
     */
    private boolean isBigCardUiType(String uiType) {
        return TextUtils.equals(uiType, "PROGRESS") ||
            TextUtils.equals(uiType, "COLOUR") ||
            TextUtils.equals(uiType, "COLOR_TEMPERATURE");
    }

    public final TemplateViewCallback createTemplateCallback(int position) {
        return new TemplateViewCallBack(position);
    }

    /**
     * Each instance carries the template position it was created for, so disable reports can be
     * stored by index.
     */
    public class TemplateViewCallBack implements TemplateViewCallback {
        public int position;

        public TemplateViewCallBack(int position) {
            this.position = position;
        }

        @Override
        public void onDisableChanged(String serviceId, DisableEntity disableEntity, String deviceId) {
            LcdControlActivity.getLogTag();
            updateDisableData(position, disableEntity, deviceId);
        }
    }

    /**
     * 根据模板的置灰更新置灰数据并刷新ui
     *
     * @param position      模板位置
     * @param disableEntity 置灰数据
     * @param deviceId      当前设备deviceId
     */
    public final void updateDisableData(int position, DisableEntity disableEntity, String deviceId) {
        // With fallback templates (needRefresh true) all disable reports are ignored.
        if (needRefresh) {
            Log.info(true, LOG_TAG, "updateDisableData isTypeConfig is true");
            return;
        }
        // A non-empty deviceId discards the disable list; this call and all later ones then return
        // at the null check below.
        if (!TextUtils.isEmpty(deviceId)) {
            disableEntities = null;
        }
        if (disableEntities == null) {
            return;
        }
        // Sized lazily to the template count so that set works for any valid index. Example: with
        // 3 templates the list becomes [null, null, null], and a report for position 1 fills the
        // middle slot.
        if (disableEntities.isEmpty()) {
            for (int j = 0; j < templateEntities.size(); j++) {
                disableEntities.add(null);
            }
        }
        // A position out of range is not stored, but it is still compared with the last index
        // below.
        if (position >= 0 && position < disableEntities.size()) {
            disableEntities.set(position, disableEntity);
        }
        // Reports for earlier positions only store their entity; the report for the last template
        // index rebuilds disableNames from every slot and refreshes the UI.
        if (position == templateEntities.size() - 1) {
            disableNames.clear();
            for (DisableEntity entity : disableEntities) {
                if (entity == null) {
                    continue;
                }
                List<String> names = entity.getNameList();
                if (names != null && !names.isEmpty()) {
                    disableNames.addAll(names);
                }
            }
            Log.info(true, LOG_TAG, "update mDisableNames = ", disableNames);
            refreshDisableState();
        }
    }

    public final void refreshDisableState() {
        // No disabled names means every view model is enabled again.
        if (disableNames.isEmpty()) {
            for (BaseViewModel viewModel : viewModels) {
                if (viewModel == null) {
                    continue;
                }
                viewModel.setIsDisableAndUpdateUi(false);
            }
        } else {
            Log.info(true, LOG_TAG, " mDisableNames = ", disableNames);
            for (BaseViewModel viewModel : viewModels) {
                if (viewModel == null) {
                    continue;
                }
                String serviceName = viewModel.getName();
                // A view model with no name keeps its current disabled state.
                if (TextUtils.isEmpty(serviceName)) {
                    continue;
                }
                boolean isDisable = false;
                // A view model is disabled when its name equals any entry; duplicate entries call
                // the disable setter again with the same value.
                for (String name : disableNames) {
                    if (TextUtils.isEmpty(name) || !TextUtils.equals(name, serviceName)) {
                        continue;
                    }
                    viewModel.setIsDisableAndUpdateUi(true);
                    isDisable = true;
                }
                if (!isDisable) {
                    viewModel.setIsDisableAndUpdateUi(false);
                }
            }
        }
    }

    /**
     * 根据不同环境设置相同热区
     *
     * @param gui  热区控件
     * @param name 热区描述信息
     */
    @Override
    public void setHotWords(View gui, String name) {
        if (gui == null) {
            return;
        }
        // The single-name variant wraps the name in a list and does nothing when no visible
        // adapter is registered.
        List<String> hotName = new ArrayList<>();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        hotName.add(name);
        visibleAdapter.setHotWord(getVisibleTag(), gui, "page", true, hotName);
    }

    /**
     * 根据不同环境设置相同热区
     *
     * @param gui   热区控件
     * @param names 热区描述信息
     */
    @Override
    public void setHotWords(View gui, List<String> names) {
        if (gui == null) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.setHotWord(getVisibleTag(), gui, "page", true, names);
    }

    @Override
    public void onDestroy() {
        Log.info(true, LOG_TAG, "Lcd control activity onDestroy");
        // View models are destroyed before the hot words are cleared and before the superclass
        // tears down.
        if (viewModels != null && !viewModels.isEmpty()) {
            for (BaseViewModel viewModel : viewModels) {
                if (viewModel == null) {
                    continue;
                }
                viewModel.onDestroyed();
            }
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            // Hot words of both the detail-control tag and the enum dialog tag are cleared.
            visibleAdapter.clearHotWord("DeviceDetailControl");
            visibleAdapter.clearHotWord("EnumDialog");
        }
        super.onDestroy();
    }

    @Override
    public boolean shouldFinishOnStop() {
        // The screen finishes whenever it stops.
        return true;
    }

    @Override
    public void updateUi(List<ServiceEntity> serviceEntities) {
        // The superclass runs first; then each model is refreshed from deviceEntity.
        super.updateUi(serviceEntities);
        for (BaseViewModel viewModel : viewModels) {
            if (viewModel == null) {
                Log.warn(true, LOG_TAG, "updateUi() baseViewModel == null");
                continue;
            }
            // The model data is updated even for cards that are not redrawn.
            BaseModel baseModel = viewModel.getBaseModel();
            if (baseModel != null) {
                baseModel.updateTemplateModel(deviceEntity);
            }
            // A card that is being controlled, either listed in ControlStatus or reporting
            // isControlling, keeps its view as it is, so incoming data does not override what the
            // user is changing.
            if (!ControlStatus.getInstance().contains(viewModel) && !viewModel.isControlling()) {
                viewModel.updateView();
            }
        }
        // The curtain model uses the newer ControlStatus check and is updated from the device's
        // current services.
        if (curtainViewModel != null
            && !ControlStatus.getInstance().containsNew(curtainViewModel)
            && !curtainViewModel.isControlling()) {
            curtainViewModel.updateUiByChange(deviceEntity.getServices());
        }
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    private void showTemplateNotExistToast() {
        if (templateEntities == null || templateEntities.isEmpty()) {
            // A profile load status of -5 selects the "template resource does not exist" message;
            // any other status shows the general "template does not exist" message.
            if (profileLoadStatus == -5) {
                ToastUtils.showToastRes(getApplicationContext(), R.string.device_alarm_template_resource_not_exist);
            } else {
                ToastUtils.showToastRes(getApplicationContext(), R.string.device_alarm_template_not_exist);
            }
        }
    }
}
