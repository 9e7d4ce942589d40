/*
 * Helpers for the scene panel. They classify scenes by an int type, style the toggle icon of auto
 * scenes and prefetch scene icons on a thread pool. They also turn Gson-parsed JSON into CardInfo
 * lists with absolute icon URLs, filter out scenes already shown and set accessibility text on
 * scene cards. The methods are static and stateless. The icon rewriting in the two JSON converters
 * must run before loadSceneIcon, because loadSceneIcon passes the stored icon strings to the
 * download helper unchanged.
 */
package com.huawei.hiscenario.hiplay.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.bean.SceneListDataItem;
import com.huawei.hiscenario.hiplay.ui.bean.ShowScenarioInfo;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.hiscenario.hiplay.util.ThreadPoolUtil;
import com.huawei.hiscenario.scenarioservice.BaseCallback;
import com.huawei.hiscenario.scenarioservice.HiScenarioHelper;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.hiscenario.scenarioservice.util.Logger;
import com.huawei.hiscenario.scenarioservice.util.ScenarioCardLogoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.reflect.TypeToken;
import unnamed.ColorConverter;
import unnamed.StringResFormatter;

/**
 * 场景工具类
 *
 */
public class SceneUtil {
    private static final String TAG = "HiSceneUtil";


    /**
     * Alpha passed to ColorConverter.applyAlpha for the unchecked background color.
     */
    private static final int QUICK_MENU_CLOSE_BACKGROUND_ALPHA = 25;

    /**
     * 判断是否是自动场景
     *
     * @param sceneType 场景类型
     * @return boolean
     */
    public static boolean isAutoScene(int sceneType) {
        // Type 3 is the only value treated as auto. loadSceneIcon uses this check to skip such
        // cards.
        return 3 == sceneType;
    }

    /**
     * 判断是否是手动场景
     *
     * @param sceneType 场景类型
     * @return boolean
     */
    public static boolean isManualScene(int sceneType) {
        // Types 0 and 1 both count as manual.
        return 0 == sceneType
                || 1 == sceneType;
    }

    /**
     * 判断是否是空卡片View
     *
     * @param sceneType 场景类型
     * @return boolean
     */
    public static boolean isEmptyCardView(int sceneType) {
        // Type 2 marks the placeholder card. It is checked separately from the auto and manual
        // types.
        return 2 == sceneType;
    }

    /**
     * 设置自动场景图标
     *
     * @param context context
     * @param imageView imageView
     * @param isChecked isChecked
     */
    public static void setAutoSceneIcon(final Context context, ImageView imageView,
                                        boolean isChecked) {
        // Only a null context is checked. imageView and the system UI context are used without
        // checks.
        if (context == null) {
            return;
        }
        int colorId;
        int drawableId;
        // drawableId is reused. It first names the on or off button image set on the view, then
        // the background drawable that is tinted below.
        if (isChecked) {
            colorId = android.R.attr.colorPrimaryDark;
            drawableId = R.drawable.hiscene_btn_on;
            imageView.setImageResource(drawableId);
            drawableId = R.drawable.hiscene_auto_scene_on_background;
        } else {
            colorId = android.R.attr.colorPrimary;
            drawableId = R.drawable.hiscene_btn_off;
            imageView.setImageResource(drawableId);
            drawableId = R.drawable.hiscene_auto_scene_off_background;
        }
        Drawable drawable = context.getDrawable(drawableId);
        GradientDrawable gradientDrawable = null;
        Context sysContext = ControlCenterManager.getInstance().getSystemUiContext();
        // Tinted only when the background resource inflates to a GradientDrawable. Otherwise the
        // view keeps its current background.
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
            // Checked uses the normal base color. Unchecked uses the clear base color with alpha
            // 25 applied.
            gradientDrawable.setColor(
                    isChecked ? sysContext.getColor(R.color.control_center_base_color_normal)
                            : ColorConverter.applyAlpha(
                                    sysContext.getColor(R.color.control_center_base_color_clear),
                                    QUICK_MENU_CLOSE_BACKGROUND_ALPHA));
        }
        if (gradientDrawable != null) {
            imageView.setBackground(gradientDrawable);
        }
        // The icon tint comes from the theme attribute picked above, colorPrimaryDark when checked
        // or colorPrimary when not, resolved against the system UI context.
        imageView
                .setColorFilter(GuiUtil.getThemeColor(sysContext, colorId));
    }

    /**
     * 下载场景图标
     *
     * @param cardInfoList cardInfoList
     */
    public static void loadSceneIcon(List<CardInfo> cardInfoList) {
        // Returns without work when the list is null, when there is no helper, or when no card has
        // a linear icon.
        if (cardInfoList == null) {
            return;
        }
        HiScenarioHelper scenarioHelper =
                ControlCenterManager.getInstance().getHiScenarioHelper();
        if (scenarioHelper == null) {
            LogUtil.error(TAG, "load scene icon scenarioHelper is null");
            return;
        }
        List<String> sceneIconUrls = new ArrayList<>();
        for (CardInfo cardInfo : cardInfoList) {
            if (cardInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(cardInfo.getLinearIcon())) {
                continue;
            }
            // Cards of the auto type are skipped. loadSceneIcon downloads no images for them.
            if (isAutoScene(cardInfo.getType())) {
                continue;
            }
            // A card with a linear icon adds all four icon strings, even when its dark or gif
            // icons are empty.
            sceneIconUrls.add(cardInfo.getLinearIcon());
            sceneIconUrls.add(cardInfo.getDarkIcon());
            sceneIconUrls.add(cardInfo.getGifIcon());
            sceneIconUrls.add(cardInfo.getGifDarkIcon());
        }
        if (sceneIconUrls.isEmpty()) {
            LogUtil.info(TAG, "sceneIconUrls is empty");
            return;
        }
        // Removes repeated URLs, so two cards sharing one dark icon lead to a single download of
        // that icon.
        List<String> uniqueSceneIconUrls =
                sceneIconUrls.stream().distinct().collect(Collectors.toList());
        downloadIconImage(scenarioHelper, uniqueSceneIconUrls);
    }

    private static void downloadIconImage(HiScenarioHelper scenarioHelper,
                                          List<String> sceneIconUrls) {
        // The download runs on the shared thread pool, so loadSceneIcon returns at once. Success
        // is ignored and failure is only logged with its code.
        ThreadPoolUtil.execute(() -> scenarioHelper.downloadIconImages(sceneIconUrls, new BaseCallback<String>() {
            @Override
            public void onSuccess(String result) { }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil.error(TAG, "download icon image failed {}", errorCode);
            }
        }));
    }

    /**
     * 获取更新时间
     *
     * @return long
     * @param showString showString
     */
    public static long getLastUpdateTime(String showString) {
        // Returns 0 for an empty input or for JSON that Gson rejects, so a caller cannot tell
        // missing data from a stored update time of 0.
        if (TextUtils.isEmpty(showString)) {
            LogUtil.info(TAG, "response is empty");
            return 0;
        }
        Gson gson = new Gson();
        ShowScenarioInfo showScenarioResponse;
        try {
            showScenarioResponse = gson.fromJson(showString,
                    new TypeToken<ShowScenarioInfo>() { }.getType());
        } catch (JsonParseException | IllegalStateException e) {
            Logger.error("response parse error ", e.getMessage());
            return 0L;
        }
        return showScenarioResponse.getUpdateTime();
    }

    /**
     * 转化展示的场景数据为CardInfo
     *
     * @param showString showString
     * @return List<CardInfo>
     */
    public static List<CardInfo> showScenarios2CardInfo(String showString) {
        // Never returns null. An empty input, a parse error, or a missing scenarioBriefs list each
        // give a new empty list.
        if (TextUtils.isEmpty(showString)) {
            LogUtil.info(TAG, "response is empty");
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        ShowScenarioInfo showScenarioResponse;
        try {
            showScenarioResponse = gson.fromJson(showString,
                    new TypeToken<ShowScenarioInfo>() { }.getType());
        } catch (JsonParseException | IllegalStateException e) {
            Logger.error("response parse error ", e.getMessage());
            return new ArrayList<>();
        }
        // The returned list is the parsed list itself. Its cards are changed in place below.
        List<CardInfo> scenarioCardList = showScenarioResponse.getScenarioBriefs();
        if (scenarioCardList == null) {
            LogUtil.info(TAG, "scenarioCardList is null");
            return new ArrayList<>();
        }
        LogUtil.info(TAG, "show scenarioCardList size is ", scenarioCardList.size());
        // Each icon path is prefixed with the absolute base URL built from the card's logo path. A
        // base B and a dark icon "d.png" give "Bd.png". A list passed through this twice would be
        // prefixed twice.
        for (CardInfo cardInfo : scenarioCardList) {
            String basePath = cardInfo.getLogo();
            String lightIcon = cardInfo.getLinearIcon();
            String darkIcon = cardInfo.getDarkIcon();
            String gifIcon = cardInfo.getGifIcon();
            String gifDarkIcon = cardInfo.getGifDarkIcon();
            String baseUrl = ScenarioCardLogoUtil.getAbsoluteUrl(basePath);
            cardInfo.setDarkIcon(baseUrl + darkIcon);
            cardInfo.setGifIcon(baseUrl + gifIcon);
            cardInfo.setGifDarkIcon(baseUrl + gifDarkIcon);
            cardInfo.setLinearIcon(baseUrl + lightIcon);
        }
        return scenarioCardList;
    }

    /**
     * 转化所有的场景数据为CardInfo
     *
     * @param responseString responseString
     * @return List<CardInfo>
     */
    public static List<CardInfo> allScenarios2CardInfo(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            LogUtil.info(TAG, "response is empty");
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        List<CardInfo> scenarioCardList;
        try {
            // Expects a top-level JSON array of cards, unlike showScenarios2CardInfo, which reads
            // scenarioBriefs from an object.
            scenarioCardList = gson.fromJson(responseString, new TypeToken<List<CardInfo>>() { }.getType());
        } catch (JsonParseException | IllegalStateException e) {
            Logger.error("response parse error ", e.getMessage());
            return new ArrayList<>();
        }
        if (scenarioCardList == null) {
            LogUtil.info(TAG, "scenarioCardList is null");
            return new ArrayList<>();
        }
        LogUtil.info(TAG, "all scenarioCardList size is ", scenarioCardList.size());
        // Applies the same in-place icon prefixing as showScenarios2CardInfo.
        for (CardInfo cardInfo : scenarioCardList) {
            String basePath = cardInfo.getLogo();
            String lightIcon = cardInfo.getLinearIcon();
            String darkIcon = cardInfo.getDarkIcon();
            String gifIcon = cardInfo.getGifIcon();
            String gifDarkIcon = cardInfo.getGifDarkIcon();
            String baseUrl = ScenarioCardLogoUtil.getAbsoluteUrl(basePath);
            cardInfo.setDarkIcon(baseUrl + darkIcon);
            cardInfo.setGifIcon(baseUrl + gifIcon);
            cardInfo.setGifDarkIcon(baseUrl + gifDarkIcon);
            cardInfo.setLinearIcon(baseUrl + lightIcon);
        }
        return scenarioCardList;
    }

    /**
     * 取出场景的ID
     *
     * @param sceneInfoList sceneInfoList
     * @return List<String>
     */
    public static List<String> getSceneIds(List<CardInfo> sceneInfoList) {
        // Keeps the input order and any duplicate ids, and returns an empty list for null input.
        List<String> sceneIds = new ArrayList<>();
        if (sceneInfoList == null) {
            return sceneIds;
        }
        for (CardInfo sceneInfo : sceneInfoList) {
            sceneIds.add(sceneInfo.getScenarioCardId());
        }
        return sceneIds;
    }

    /**
     * 全量候选取差集
     *
     * @param candidateCardInfos candidateCardInfos
     * @param currentScenes currentScenes
     * @return List<CardInfo>
     */
    public static List<CardInfo> getCandidateCardInfos(List<CardInfo> candidateCardInfos,
                                                       List<CardInfo> currentScenes) {
        // When there are no current scenes, the candidate list is returned untouched.
        List<String> currentSceneIds = getSceneIds(currentScenes);
        if (currentSceneIds.isEmpty()) {
            return candidateCardInfos;
        }
        List<CardInfo> removeSceneCardInfos = new ArrayList<>();
        // Matches are collected first and removed after the loop, because removing while iterating
        // the same list would throw ConcurrentModificationException.
        for (CardInfo candidateCardInfo : candidateCardInfos) {
            if (currentSceneIds.contains(candidateCardInfo.getScenarioCardId())) {
                removeSceneCardInfos.add(candidateCardInfo);
            }
        }
        // Changes the caller's list and returns that same list. Candidates A, B and C with current
        // B leave A and C. removeAll drops every element equal to a collected card.
        candidateCardInfos.removeAll(removeSceneCardInfos);
        return candidateCardInfos;
    }

    /**
     * 判断是否为场景item数据
     *
     * @param sceneListDataItem sceneListDataItem
     * @return boolean
     */
    public static boolean isSceneListDataItem(SceneListDataItem sceneListDataItem) {
        if (sceneListDataItem == null) {
            return false;
        }
        // Data type 0 marks a scene item. A null item is not one.
        return sceneListDataItem.getDataType() == 0;
    }

    /**
     * 为指定view设置描述内容
     *
     * @param itemPosition  卡片位置
     * @param sceneItem view的内容来源
     * @param view 待设置描述内容的View
     * @param context 上下文
     */
    public static void setContentDescription(int itemPosition, SceneListDataItem sceneItem,
                                             View view, Context context) {
        if (sceneItem == null || sceneItem.getSceneItem() == null || view == null) {
            return;
        }

        // Cards at any other position get an empty description, which clears any text set before
        // on a reused view.
        String voiceTip = "";
        if (itemPosition == 0) {
            // The title followed by ", " is passed as the format argument. A title "Home" passes
            // "Home, ".
            StringBuilder builder = new StringBuilder().append(sceneItem.getSceneItem().getTitle()).append(", ");
            voiceTip = StringResFormatter.format(context, R.string.hiscene_hiplay_scene_card_voice_tip, builder);
        }

        view.setContentDescription(voiceTip);
    }
}
