/*
 * Feeds a ViewPager from a list of views built before the adapter is created. The page count is
 * the list size, and each page's key object is the view itself. Pages are attached to or detached
 * from the container by position. The constructor stores the caller's list, so later changes to
 * that list reach the adapter directly.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import androidx.annotation.NonNull;

/**
 * DisplayPagerAdapter
 */
public class DisplayPagerAdapter extends PagerAdapter {
    public static final String TAG = DisplayPagerAdapter.class.getSimpleName();

    /**
     * May be null; getCount, instantiateItem and destroyItem check for that and then behave as an
     * empty adapter.
     */
    public List<View> mViewList;

    /**
     * DisplayPagerAdapter
     *
     * @param viewList     viewList
     */
    public DisplayPagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        if (mViewList == null) {
            Log.warn(true, TAG, "getCount mViewList == null");
            return 0;
        }
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * instantiateItem
     *
     * @param container    container
     * @param position     position
     * @return Object
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A null list or a position past the end yields a plain placeholder object that matches no
        // view in isViewFromObject.
        if (mViewList == null || mViewList.size() <= position) {
            Log.warn(true, TAG, "instantiateItem mViewList == null");
            return new Object();
        }
        // The same view is both added and returned, which is what lets isViewFromObject recognise
        // the page.
        container.addView(mViewList.get(position), 0);
        return mViewList.get(position);
    }

    /**
     * destroyItem
     *
     * @param container     container
     * @param position      position
     * @param object        object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (mViewList == null || mViewList.size() <= position) {
            return;
        }
        // Removes by position rather than by the passed object; the two are the same view as long
        // as the list has not changed since the page was created.
        container.removeView(mViewList.get(position));
    }
}
