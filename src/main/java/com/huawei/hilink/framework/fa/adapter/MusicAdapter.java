/*
 * Pages a ViewPager through a list of prebuilt views: instantiateItem attaches the view at a
 * position and returns that same view as the page key, so isViewFromObject matches by identity,
 * and destroyItem detaches it.
 */
package com.huawei.hilink.framework.fa.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import androidx.annotation.NonNull;

/**
 * 音乐数据适配器
 */
public class MusicAdapter extends PagerAdapter {
    public List<View> views;

    public MusicAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (container == null || !(object instanceof View)) {
            return;
        }
        // Detaching is needed because a view can have only one parent, so adding it again later
        // would fail if it stayed attached.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return (views == null || views.isEmpty()) ? 0 : views.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (container == null || views == null || position < 0 || position >= views.size()) {
            return super.instantiateItem(container, position);
        }
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
