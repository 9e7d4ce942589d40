/*
 * Finds the filter card configured for a product. getFilterCard gets the product's groups from
 * ModelParser and passes each group's cards to findFilterCard, stopping at the first group that
 * yields one. Null is returned when nothing matches.
 */
package com.huawei.hilink.framework.templateui.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

public class LiteControlUtils {
    public static final String TAG = LiteControlUtils.class.getSimpleName();

    /**
     * Returns the first non-null card whose UI type is "FILTER_ELEMENT" and which is also a
     * FilterCard instance. A card of that type but another class is passed over. A null or empty
     * array, or no match, gives null.
     */
    public static FilterCard findFilterCard(Card[] cards) {
        FilterCard result = null;
        if (cards == null || cards.length == 0) {
            Log.warn(true, TAG, "getFilterCard cards.length == 0");
            return null;
        }
        for (Card card : cards) {
            if (card == null) {
                Log.warn(true, TAG, "getFilterCard card == null");
                continue;
            }
            if (TextUtils.equals(card.getUiType(), "FILTER_ELEMENT") && card instanceof FilterCard) {
                result = (FilterCard) card;
                break;
            }
        }
        return result;
    }

    /**
     * 查找过滤替换卡片
     *
     * @param prodId 产品ID
     * @return FilterCard
     */
    public static FilterCard getFilterCard(String prodId) {
        List<Group> configGroupList = new ArrayList<>(1);
        Group[] mGroup = ModelParser.getGroupList(prodId, "", configGroupList).toArray(new Group[0]);
        if (mGroup.length == 0) {
            Log.warn(true, TAG, "getFilterCard mGroup.length == 0");
            return null;
        }
        FilterCard result = null;
        // Null groups are skipped, and the loop stops at the first non-null result, so the
        // earliest group holding a filter card wins.
        for (Group group : mGroup) {
            if (group == null) {
                continue;
            }
            Card[] cards = group.getCards();
            result = findFilterCard(cards);
            if (result != null) {
                break;
            }
        }
        return result;
    }
}
