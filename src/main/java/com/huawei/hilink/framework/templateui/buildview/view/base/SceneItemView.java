/*
 * Scene card that inflates `scene_item_view` into itself and keeps references to its layout, name,
 * icon and subtitle views. The setters write straight into those views. An empty subtitle hides
 * its row, and the background setter targets the inner layout rather than the card itself.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.PicassoUtil;

import androidx.annotation.Nullable;

/**
 * 场景item view
 *
 */
public class SceneItemView extends RelativeLayout {

    public View sceneLayout;

    public TextView sceneName;

    public ImageView sceneIcon;

    public TextView subTitleName;

    public Context context;

    public SceneItemView(Context context) {
        // Delegates with null attributes, so both constructors share one initialization path.
        this(context,null);
    }

    public SceneItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stored before `initViews`, which inflates with this context.
        this.context = context;
        initViews();
    }

    public void setSceneIcon(String url) {
        // Passes the URL, together with `R.drawable.ic_default`, to `PicassoUtil`.
        PicassoUtil.setImageViewByUrl(sceneIcon, url, R.drawable.ic_default);
    }

    public void setSceneIcon(int resId) {
        sceneIcon.setImageResource(resId);
    }

    public void setSceneTitle(String title) {
        sceneName.setText(title);
    }

    /**
     * This overload takes a string resource id, through `TextView.setText(int)`.
     */
    public void setSceneTitle(int title) {
        sceneName.setText(title);
    }

    public void setSceneSubTitle(String subTitle) {
        // A null or empty subtitle hides the row. A non-empty one sets the text and makes the row
        // visible again if it was hidden earlier.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleName.setVisibility(View.GONE);
        } else {
            subTitleName.setText(subTitle);
            subTitleName.setVisibility(View.VISIBLE);
        }
    }

    public final void initViews() {
        // Passing this view as the root attaches the inflated children to it and returns this
        // view, so the lookups below search this card.
        View view = LayoutInflater.from(context).inflate(R.layout.scene_item_view, this);
        this.sceneLayout = view.findViewById(R.id.scene_layout);
        this.sceneName = view.findViewById(R.id.scene_name);
        this.sceneIcon = view.findViewById(R.id.scene_icon);
        this.subTitleName = view.findViewById(R.id.sub_title_name);
    }

    /**
     * An overload taking a resource id, not an override of `View.setBackground(Drawable)`. It
     * colors only the inner scene layout.
     */
    public void setBackground(int backgroundId) {
        sceneLayout.setBackgroundResource(backgroundId);
    }
}
