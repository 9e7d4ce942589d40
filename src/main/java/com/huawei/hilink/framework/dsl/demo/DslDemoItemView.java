/*
 * One row of the demo device list, inflating a layout with an icon, a name and a check mark that
 * the adapter fills through the setters on every bind.
 */
package com.huawei.hilink.framework.dsl.demo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;

import androidx.annotation.NonNull;

/**
 * demo设备列表的条目
 */
public class DslDemoItemView extends RelativeLayout {
    public ImageView iconView;
    public TextView nameView;
    public ImageView checkView;

    public DslDemoItemView(@NonNull Context context) {
        this(context, null);
    }

    public DslDemoItemView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dsl_demo_item_view, this);
        iconView = findViewById(R.id.item_icon);
        nameView = findViewById(R.id.item_content);
        checkView = findViewById(R.id.item_rb);
    }

    /**
     * An empty URL leaves the current image untouched instead of clearing it.
     */
    public void setIcon(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        PicassoUtil.setImageViewByUrl(iconView, imageUrl);
    }

    public void setItemChecked(boolean check) {
        // The check mark is shown through the view's selected state, so its drawable decides the
        // look.
        checkView.setSelected(check);
    }

    public void setItemName(String name) {
        // An empty name still shows the row, with blank text.
        nameView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            nameView.setText("");
        }
    }
}
