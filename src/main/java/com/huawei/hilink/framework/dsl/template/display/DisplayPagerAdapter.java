/*
 * Feeds a prebuilt list of views to a ViewPager, one page per list entry. The pager asks for the
 * count, then adds and removes pages by position. It matches each page to the key returned from
 * instantiateItem by identity.
 */
package com.huawei.hilink.framework.dsl.template.display;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class DisplayPagerAdapter extends PagerAdapter {
    public static final String TAG = "DisplayPagerAdapter";
    /**
     * Held as given, not copied; after changing the list, callers must call notifyDataSetChanged
     * so the pager sees the change.
     */
    public List<View> mViewList;

    /**
     * DisplayPagerAdapter
     *
     * @param viewList viewList View
     */
    public DisplayPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mViewList != null && mViewList.size() > position) {
            container.removeView(mViewList.get(position));
        }
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A null list or a position past its end yields a placeholder Object that equals no view,
        // so isViewFromObject never matches it.
        if (mViewList != null && mViewList.size() > position) {
            container.addView(mViewList.get(position), 0);
            return mViewList.get(position);
        }
        Log.warn(true, TAG, "instantiateItem mViewList == null");
        return new Object();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
