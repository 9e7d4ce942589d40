/*
 * Builds and adjusts the container views that hold a group of cards. Group views exist only when
 * RenderUtils reports the "lcd" client type; for any other client, creation returns null. After
 * creation, card views are added to the container, and the group's height tag may be raised to
 * "high" when a display card is long. A map of card states decides whether all cards of a group
 * satisfy a relation; a DISABLE, LOCK or HIDE relation is then applied to the group view.
 */
package com.huawei.hilink.framework.templateui.dsl.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.DisplayCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.GroupView;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.lcdmodal.LcdGroupView;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.HashMap;
import java.util.List;

public class GroupBuilder {

    public static final String LOG_TAG = "GroupBuilder";

    /**
     * Returns null when either argument is null or the current client type has no group view.
     * Otherwise the new view is tagged with the group's type before it is returned.
     */
    public static ViewGroup create(Context context, Group group) {
        if (context == null || group == null) {
            return null;
        }
        GroupView groupView = createGroupView(context, group);
        if (groupView == null) {
            return null;
        }
        groupView.setGroupType(group.getType());
        return groupView;
    }

    /**
     * Only the "lcd" client type is supported. Any other value from RenderUtils.getClientType,
     * including null, gives a null result.
     */
    public static GroupView createGroupView(Context context, Group groupInfo) {
        String clientType = RenderUtils.getClientType();
        if (TextUtils.equals(clientType, "lcd")) {
            return newLcdGroupView(context, groupInfo);
        } else {
            return null;
        }
    }

    /**
     * Does nothing unless the container is a GroupView. Null entries are skipped, and the rest are
     * added in list order through addCardView, not plain ViewGroup.addView.
     */
    public static void addViews(ViewGroup container, List<View> views) {
        if (container == null || views == null || views.isEmpty()) {
            return;
        }
        if (!(container instanceof GroupView)) {
            return;
        }
        GroupView groupView = (GroupView) container;
        for (View view : views) {
            if (view == null) {
                continue;
            }
            groupView.addCardView(view);
        }
    }

    /**
     * groupInfo must be non-null because getLabel is called on it directly. The label is set only
     * when the group list location is exactly group_list_location_up; otherwise this method sets
     * no label.
     */
    public static GroupView newLcdGroupView(Context context, Group groupInfo) {
        LcdGroupView groupView = new LcdGroupView(context);
        // 设置group标签
        String labelText = groupInfo.getLabel();
        String groupListLocation = groupInfo.getGroupListLocation();
        if (TextUtils.equals(groupListLocation,
                "group_list_location_up")) {
            groupView.setGroupLabel(labelText);
        }
        ViewGroup.MarginLayoutParams layoutParams =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Values are in dp and converted to pixels. The top margin is 8 dp on 4-inch screens and
        // 12 dp otherwise; only the top margin is taken from this value.
        float groupTopBottomMargin = DensityUtils.is4InchesScreen(context)
                ? 8.0F : 12.0F;
        layoutParams.topMargin = DensityUtilsBase.dipToPx(groupTopBottomMargin);

        // Left and right margins share one value: 4 dp on 4-inch screens, 6 dp otherwise.
        float groupSpace = DensityUtils.is4InchesScreen(context)
                ? 4.0F : 6.0F;
        layoutParams.leftMargin = DensityUtilsBase.dipToPx(groupSpace);
        layoutParams.rightMargin = DensityUtilsBase.dipToPx(groupSpace);

        groupView.setLayoutParams(layoutParams);
        return groupView;
    }

    /**
     * 获取分组的高度标识
     * @param groupInfo            分组对象
     * @return 最新高度标识
     */
    public static String getGroupHeight(Group groupInfo) {
        // A null group yields an empty string instead of a height tag.
        if (groupInfo == null) {
            return "";
        }
        // On the lcd client, the height may be raised to "high" by getSemiGroupHeight3. Other
        // clients return the group's declared height unchanged.
        String clientType = RenderUtils.getClientType();
        if (TextUtils.equals(clientType, "lcd")) {
            return getSemiGroupHeight3(groupInfo);
        } else {
            return groupInfo.getHeight();
        }
    }

    /**
     * DISPLAY卡片内容超过三行时返回高卡片类型
     *
     * @param groupInfo group对象
     * @return 高度
     */
    public static String getSemiGroupHeight3(Group groupInfo) {
        // Groups with no cards keep their declared height.
        Card[] cards = groupInfo.getCards();
        if (cards == null || cards.length == 0) {
            return groupInfo.getHeight();
        }
        // The first card whose uiType is DISPLAY, that is a DisplayCard, and that has more than
        // three content rows makes the whole group "high". Both the uiType check and the
        // instanceof check must pass. For example, 4 contents return "high", while 3 keep the scan
        // going.
        for (Card card : cards) {
            if (card == null) {
                continue;
            }
            String uiType = card.getUiType();
            if (!TextUtils.equals(uiType, "DISPLAY")) {
                continue;
            }

            if (!(card instanceof DisplayCard)) {
                continue;
            }
            DisplayCard displayCard = (DisplayCard) card;
            List<JSONObject> contents = displayCard.getContents();
            if (contents == null || contents.size() <= 3) {
                continue;
            }
            Log.info(true, LOG_TAG, "getSemiGroupHeight() contents.length = ", contents.size());
            return "high";
        }
        return groupInfo.getHeight();
    }

    /**
     * 是否为组关系
     *
     * @param cardStateMap cardStateMap
     * @param group        group
     * @return 是否为组关系
     */
    public static boolean isGroupRelation(HashMap<String, Boolean> cardStateMap, Group group) {
        // A null or empty state map, or a null group, counts as no relation.
        if (cardStateMap == null || cardStateMap.isEmpty() || group == null) {
            return false;
        }
        Card[] cards = group.getCards();
        if (cards == null || cards.length == 0) {
            return false;
        }
        // Counts cards whose id maps to TRUE; ids missing from the map or mapped to false add
        // nothing.
        int count = 0;
        for (Card card : cards) {
            if (card == null) {
                continue;
            }
            Boolean isMatch = cardStateMap.get(card.getCardId());
            if (isMatch == null) {
                continue;
            }
            if (isMatch) {
                count++;
            }
        }
        // The relation holds only when the count equals the full array length, including null
        // slots. For example, three cards with two true entries return false.
        if (count == cards.length) {
            return true;
        }
        return false;
    }

    /**
     * 具体更改组的 UI状态
     *
     * @param relationType   关系类型
     * @param view           view
     * @param isSatisfyState isSatisfyState
     */
    public static void refreshGroupRelationUi(String relationType, ViewGroup view, boolean isSatisfyState) {
        // DISABLE and LOCK act only on GroupView instances, while HIDE works on any ViewGroup. Any
        // other relation type leaves the view unchanged.
        if (view == null) {
            return;
        }
        if (TextUtils.equals(relationType, "DISABLE")) {
            if (view instanceof GroupView) {
                GroupView groupView = (GroupView) view;
                groupView.setIsDisable(isSatisfyState);
            }
        } else if (TextUtils.equals(relationType, "LOCK")) {
            if (view instanceof GroupView) {
                GroupView groupView = (GroupView) view;
                groupView.setIsLock(isSatisfyState);
            }
        } else if (TextUtils.equals(relationType, "HIDE")) {
            // HIDE uses GONE, so the group gives up its layout space; a false state restores
            // VISIBLE.
            view.setVisibility(isSatisfyState ? View.GONE : View.VISIBLE);
        }
    }
}
