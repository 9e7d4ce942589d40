/*
 * Card variant that returns true from isDeleteDisabled, so the inherited card skips delete and
 * click binding and hides itself from accessibility.
 */
package com.huawei.hilink.framework.plugin.next;

import android.content.Context;

import com.huawei.hilink.framework.controlcenter.data.ListDataItem;

public class NextCandidateCardView extends HarmonyNextDeviceCardView {
    public NextCandidateCardView(Context cContext, Context vContext, ListDataItem listDataItem) {
        super(cContext, vContext, listDataItem);
    }

    @Override
    public boolean isDeleteDisabled() {
        return true;
    }
}
