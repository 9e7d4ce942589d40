/*
 * Splits a list of views into pages of viewCountOnEachPage views and shows them in a horizontal
 * pager. Each page is a CustomViewGroup whose column count equals the page size and which receives
 * this pager's divider and alignment settings. The inner adapter serves the pages straight from
 * pageGroups. Setters must be called before addViews, which rebuilds all pages from the current
 * settings; adapterNotifyData must then be called so the adapter refreshes. onMeasure sizes the
 * pager's height from its first child page.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 ViewPager
 *
 */
public class CustomViewPager extends HwViewPager
{
    public static final String LOG_TAG = CustomViewPager.class.getSimpleName();

    public static final int DEFAULT_MARGIN = 0;

    public static final int DEFAULT_PADDING = 0;

    public static final int DEFAULT_OFFSET = 0;

    public static final int DEFAULT_LINE_COLOR = 0x1a000000;

    public static final float DEFAULT_LINE_WIDTH = 0.5f;

    public static final int DEFAULT_VIEWS_PER_PAGE = 4;

    /**
     * The adapter reads this list directly, so its page count follows every change to it.
     */
    public List<ViewGroup> pageGroups;

    public List<View> views;

    public int viewCountOnEachPage;

    public int totalViewCount;

    public boolean boundaryLineVisible;

    public int boundaryLineColor;

    public float boundaryLineWidth;

    public boolean alignLeft;

    public HwPagerAdapter pagerAdapter;

    /**
     * CustomViewPager
     *
     * @param context 上下文
     */
    public CustomViewPager(Context context)
    {
        this(context, null);
    }

    /**
     * CustomViewPager
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        totalViewCount = 0;
        viewCountOnEachPage = DEFAULT_VIEWS_PER_PAGE;
        boundaryLineVisible = false;
        boundaryLineColor = DEFAULT_LINE_COLOR;
        boundaryLineWidth = DEFAULT_LINE_WIDTH;
        views = new ArrayList<>(10);
        pageGroups = new ArrayList<>(10);
        // Defaults to true here, while a CustomViewGroup built on its own defaults to centring.
        alignLeft = true;
        pagerAdapter = new HwPagerAdapter()
        {
            // Removes a page from the container only when the item is a View.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                // The passed item is removed, including pages dropped by
                // addViews.
                if (container == null || !(object instanceof View))
                {
                    return;
                }
                container.removeView((View) object);
            }

            @Override
            public int getCount()
            {
                return pageGroups.size();
            }

            @Override
            public int getItemPosition(Object object)
            {
                // POSITION_NONE makes the pager drop and recreate every page after a data change.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                // Out-of-range positions yield null and add nothing.
                if (position >= pageGroups.size() || position < 0)
                {
                    return null;
                }
                if (container != null)
                {
                    container.addView(pageGroups.get(position));
                }
                return pageGroups.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                // Pages are their own adapter objects, so identity matches a view to its item.
                return view == object;
            }
        };
        setAdapter(pagerAdapter);
    }

    /**
     * 计算标准高度
     *
     * @param heightMeasureSpec 高
     * @param firstChild 第一个子View
     * @return int 标准高度
     */
    public final int resolveHeight(int heightMeasureSpec, View firstChild)
    {
        // Returns the spec size when the mode is EXACTLY; otherwise it uses the first child's
        // measured height.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int maxAvailable = MeasureSpec.getSize(heightMeasureSpec);
        int childrenHeight = 0;
        if (mode != MeasureSpec.EXACTLY)
        {
            if (firstChild != null)
            {
                childrenHeight = firstChild.getMeasuredHeight();
            }
            switch (mode)
            {
                case MeasureSpec.AT_MOST:
                    // For an AT_MOST limit of 300 and a child of 128, this returns 128.
                    return Math.min(childrenHeight, maxAvailable);
                case MeasureSpec.UNSPECIFIED:
                default:
                    return childrenHeight;
            }
        }
        // 精准的MeasureSpec
        return maxAvailable;
    }

    /**
     * Appends pages to pageGroups without clearing it; addViews clears the list before calling.
     */
    public final void buildPages()
    {
        // A non-positive page size would divide by zero, so no pages are built.
        if (viewCountOnEachPage <= 0)
        {
            Log.warn(true, LOG_TAG, "mViewCountOnEachPage = ", viewCountOnEachPage);
            return;
        }
        // Rounds up: 10 views at 4 per page give 2 pages, plus 1 for the remaining 2 views.
        int numOfPages = totalViewCount / viewCountOnEachPage;
        if (totalViewCount % viewCountOnEachPage != 0)
        {
            numOfPages++;
        }
        int pageIndex = 0;
        while (pageIndex < numOfPages)
        {
            // 创建CustomViewGroup，设置一页的显示列数
            CustomViewGroup currentGroup = new CustomViewGroup(getContext());
            ViewGroup.LayoutParams viewGroupParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            currentGroup.setLayoutParams(viewGroupParam);
            // 一页的显示列数
            currentGroup.setColumn(viewCountOnEachPage);
            currentGroup.setAlignLeft(alignLeft);
            currentGroup.setBoundaryLineVisible(boundaryLineVisible);
            currentGroup.setBoundaryLineColor(boundaryLineColor);
            currentGroup.setBoundaryLineWidth(boundaryLineWidth);
            for (int viewIndex = 0; viewIndex < viewCountOnEachPage; viewIndex++)
            {
                // On the last page, slots past the total view count stay empty.
                if (pageIndex * viewCountOnEachPage + viewIndex >= totalViewCount)
                {
                    continue;
                }
                // 取出子View
                View currentView = views.get(viewCountOnEachPage * pageIndex + viewIndex);
                // 将子View放入当前页的CustomViewGroup中
                if (currentView != null)
                {
                    // Null entries are skipped, so a page can hold fewer views than its slots.
                    currentGroup.addView(currentView);
                }
            }
            // 将每页的CustomViewGroup放入pageGroups中
            pageGroups.add(currentGroup);
            pageIndex++;
        }
    }

    /**
     * 刷新界面
     */
    public void adapterNotifyData()
    {
        // Call after addViews so the pager reflects the rebuilt pages.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 添加View
     *
     * @param viewList view数组
     */
    public void addViews(List<View> viewList)
    {
        if (viewList == null)
        {
            return;
        }
        totalViewCount = viewList.size();
        for (ViewGroup viewGroup : pageGroups)
        {
            if (viewGroup == null)
            {
                continue;
            }
            // Detaches each view from its old page, because an Android view that still has a
            // parent cannot be added to a new page.
            viewGroup.removeAllViews();
        }
        pageGroups.clear();
        // Keeps the caller's list itself, and buildPages reads views from it by index.
        views = viewList;
        buildPages();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Children are measured first so resolveHeight can read the first page's measured height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int measureHeight = 0;
        if (childCount > 0)
        {
            measureHeight = resolveHeight(heightMeasureSpec, getChildAt(0));
        }
        // The default measurement runs first, and the width is then overridden with the spec size
        // and the height with the resolved value whenever that value is positive.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureHeight > 0)
        {
            setMeasuredDimension(maxWidth, measureHeight);
        }
    }

    /**
     * 设置分隔线颜色
     *
     * @param color 颜色
     */
    public void setBoundaryLineColor(int color)
    {
        // This and the other setters below take effect only at the next addViews.
        boundaryLineColor = color;
    }

    /**
     * 设置分隔线是否可见
     *
     * @param visible 可见
     */
    public void setBoundaryLineVisible(boolean visible)
    {
        boundaryLineVisible = visible;
    }

    /**
     * 设置分隔线宽度
     *
     * @param lineWidth 宽度
     */
    public void setBoundaryLineWidth(float lineWidth)
    {
        boundaryLineWidth = lineWidth;
    }

    /**
     * 设置居左
     *
     * @param left 是否居左
     */
    public void setAlignLeft(boolean left)
    {
        alignLeft = left;
    }

    /**
     * 设置每页显示几个view
     *
     * @param count 数量
     */
    public void setViewCountOnEachPage(int count)
    {
        viewCountOnEachPage = count;
    }
}
