/*
 * Text field that refuses paste, copy and cut from its text context menu and handles every other
 * menu action as EditText does.
 */
package com.huawei.hilink.framework.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SafeEditText extends EditText {

    public SafeEditText(Context context) {
        super(context);
    }

    public SafeEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false reports the action as not handled, and skipping super leaves both the
        // text and the clipboard unchanged.
        if (id == android.R.id.paste) {
            return false;
        }
        if (id == android.R.id.copy) {
            return false;
        }
        if (id == android.R.id.cut) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

}
