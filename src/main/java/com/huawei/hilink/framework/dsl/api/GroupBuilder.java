/*
 * Builds and updates the container view for a group of cards. create makes a group view on phone
 * clients only, tags it with the group type, and sizes it through RenderUtils from the span, the
 * height type and a pixel height computed here. addViews then fills the view with card views.
 * isGroupRelation decides from per-card validity whether a relation holds, and
 * refreshGroupRelationUi applies that result as dimming, a disable or lock flag, or hiding.
 */
package com.huawei.hilink.framework.dsl.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.DisplayCard;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.template.base.view.GroupView;
import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiGroupView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;
import java.util.List;

/**
 * DSL group creation class.
 *
 */
public class GroupBuilder {
    public static final String TAG = GroupBuilder.class.getSimpleName();

    /**
     * Returns null for a null context or group and on non-phone clients, so callers must check
     * before adding cards.
     */
    public static ViewGroup create(Context context, Group group) {
        if (context == null) {
            return null;
        }

        if (group == null) {
            return null;
        }

        GroupView view = createGroupView(context, group);
        if (view == null) {
            return null;
        }
        view.setGroupType(group.getType());

        // The sizing type can differ from group.getType(). When the group's own type is empty or
        // "0", it comes from the first card's UI type, whereas setGroupType above stores the raw
        // value.
        String groupType = getGroupType(group);
        RenderUtils.setContainerWidthBySpan(context, groupType, group.getSpan(), view);
        RenderUtils.setContainerHeightByHeightType(context, groupType,
                getHeight(group), view, getGroupHeight(context, view, group));

        Log.info(true, TAG, "groupType = ", group.getType(),
                " label ", group.getLabel(), " location", group.getGroupListLocation());
        return view;
    }

    public static GroupView createGroupView(Context context, Group group) {
        if (RenderUtils.isClientTypePhone()) {
            return createSemiGroupView(context, group);
        }
        return null;
    }

    public static GroupView createSemiGroupView(Context context, Group group) {
        String label = group.getLabel();
        String groupListLocation = group.getGroupListLocation();
        SemiGroupView view = new SemiGroupView(context);
        // The label is shown only at the "group_list_location_up" position, while the background
        // is still chosen from the position string for every group.
        if (TextUtils.equals(groupListLocation, "group_list_location_up")) {
            view.setGroupLabel(label);
        }
        view.setGroupBackground(groupListLocation);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int bottom = 0;

        // A bottom margin is added only for an empty or null position or
        // "group_list_location_down", so a group at "group_list_location_up" gets 0. Without
        // resources the margin also stays 0.
        if (context != null && context.getResources() != null) {
            if (TextUtils.isEmpty(groupListLocation) ||
                    TextUtils.equals(groupListLocation, "group_list_location_down")) {
                bottom = (int) context.getResources().getDimension(R.dimen.semi_group_margin_bottom);
            }
        }

        layoutParams.setMargins(0, 0, 0, bottom);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static String getHeight(Group group) {
        if (group == null) {
            return "";
        }
        return group.getHeight();
    }

    public static String getGroupType(Group group) {
        if (group == null) {
            return "";
        }
        String groupType = group.getType();
        // Example: type "SWITCH" is returned as is, while "0", "" or null fall back to
        // cards[0].getUiType(). With no cards or a null first card the result is "", and only the
        // first card is consulted.
        if (!TextUtils.isEmpty(groupType) && !TextUtils.equals(groupType, "0")) {
            return groupType;
        }

        Card[] cards = group.getCards();
        if (cards == null || cards.length == 0 || cards[0] == null) {
            return "";
        }
        return cards[0].getUiType();
    }

    public static int getGroupHeight(Context context, GroupView groupView, Group group) {
        int labelHeight = groupView.getLabelHeight();
        int semiGroupHeight = getSemiGroupHeight2(context, group);
        return labelHeight + semiGroupHeight;
    }

    /**
     * Scans the cards in order and returns the navigation dimension at the first DISPLAY card, of
     * class DisplayCard, with more than three content entries; otherwise 0. Example: contents of
     * length 4 give semi_display_navigation_height, while length 3 adds nothing and the scan
     * continues.
     */
    public static int getSemiGroupHeight2(Context context, Group group) {
        Card[] cards = group.getCards();
        if (cards == null || cards.length == 0) {
            return 0;
        }

        for (Card iterationCard : cards) {
            if (iterationCard == null) {
                continue;
            }

            if (TextUtils.equals("DISPLAY", iterationCard.getUiType())
                    && iterationCard instanceof DisplayCard) {
                DisplayCard displayCard = (DisplayCard) iterationCard;

                JSONObject[] contents = displayCard.getContents();
                if (contents == null) {
                    continue;
                }

                int contentSize = 3;
                if (contents.length > contentSize) {
                    Log.info(true, TAG, "getSemiGroupHeight() contents.length = ", contents.length);
                    return (int) context.getResources().getDimension(R.dimen.semi_display_navigation_height);
                }
            }
        }
        return 0;
    }

    public static void addViews(ViewGroup group, List<View> views) {
        if (group == null) {
            return;
        }

        if (views == null) {
            return;
        }

        if (views.isEmpty()) {
            return;
        }

        // Cards are added only to a GroupView, since addCardView belongs to it; any other
        // ViewGroup is left unchanged, and null items are skipped while the rest keep list order.
        if (!(group instanceof GroupView)) {
            return;
        }

        GroupView groupView = (GroupView) group;
        for (View item : views) {
            if (item == null) {
                continue;
            }
            groupView.addCardView(item);
        }
    }


    /**
     * True only when every slot in the card array holds a card whose id maps to true in cardValid.
     * A null card, a missing id or a false value leaves count below cards.length. Example: three
     * cards valued true, true and missing give count 2, so the result is false.
     */
    public static boolean isGroupRelation(HashMap<String, Boolean> cardValid, Group group) {
        if (cardValid == null) {
            return false;
        }

        if (cardValid.isEmpty()) {
            return false;
        }

        if (group == null) {
            return false;
        }

        Card[] cards = group.getCards();
        if (cards == null) {
            return false;
        }

        if (cards.length == 0) {
            return false;
        }

        int count = 0;
        for (Card iterationCard : cards) {
            if (iterationCard == null) {
                continue;
            }

            Boolean valid = cardValid.get(iterationCard.getCardId());
            if (valid == null) {
                continue;
            }

            if (valid) {
                count++;
            }
        }

        if (count == cards.length) {
            return true;
        }
        return false;
    }

    /**
     * DISABLE and LOCK both dim the view to 0.4 alpha while the relation holds and restore 1
     * otherwise, then pass the flag to a GroupView. HIDE toggles between GONE and VISIBLE without
     * touching alpha. Any other relation, including null, leaves the view unchanged.
     */
    public static void refreshGroupRelationUi(String relation, ViewGroup view, boolean isGroupRelation) {
        if (view == null) {
            return;
        }

        if (TextUtils.equals(relation, "DISABLE")) {
            if (!isGroupRelation) {
                view.setAlpha(1f);
            } else {
                view.setAlpha(0.4f);
            }

            if (view instanceof GroupView) {
                ((GroupView) view).setIsDisable(isGroupRelation);
            }
        } else if (TextUtils.equals(relation, "LOCK")) {
            if (!isGroupRelation) {
                view.setAlpha(1f);
            } else {
                view.setAlpha(0.4f);
            }

            if (view instanceof GroupView) {
                ((GroupView) view).setIsLock(isGroupRelation);
            }
        } else if (TextUtils.equals(relation, "HIDE")) {
            if (!isGroupRelation) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                Log.info(true, TAG, "refreshGroupRelationUi hide view gone");
            }
        }
    }
}
