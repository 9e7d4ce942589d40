/*
 * Turns a zero-based card position in a two-column grid into a one-based row and column, and fills
 * both into a localized row/column format string for spoken accessibility text.
 */
package com.huawei.hilink.framework.plugin.util;

import android.content.Context;

import com.huawei.hilink.framework.controlcenter.R;

import java.util.Locale;

/**
 * 投放卡片对应的文字 Talkback 获取方法
 *
 */
public class CardPositionTextUtil {
    /**
     * 根据卡片位置获取不同的卡片对应的文字Talkback
     *
     * @param currentPosition int 卡片位置  0,1,2...n;一行显示两列
     * @return talkback字段如"第1行第1列"
     */
    public static String cardPositionText(int currentPosition,Context context) {
        if (currentPosition < 0 || context == null) {
            return "";
        }
        // Both branches equal position/2 + 1, and odd positions fall in column 2: position 3 gives
        // row 2, column 2, and position 4 gives row 3, column 1.
        int row = (currentPosition + 1)  % 2 == 0
                ? (currentPosition + 1)/2
                : currentPosition/2 + 1;
        int col = (currentPosition + 1)  % 2 == 0
                ? 2
                : 1;
        return String.format(Locale.ENGLISH,
                context.getString(R.string.card_row_col_text),
                String.valueOf(row),
                String.valueOf(col));
    }
}
