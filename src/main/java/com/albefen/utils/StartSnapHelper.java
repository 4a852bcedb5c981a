/*
 * Snaps a list that uses LinearLayoutManager so the chosen item's leading edge lines up with the
 * start of the padded content area, rather than the center that LinearSnapHelper uses.
 * findSnapView picks the first visible item if at least half of it still shows, otherwise the next
 * item. It picks nothing once the last item is fully visible, so the list can rest at its end.
 * calculateDistanceToFinalSnap returns the offset from that item's start to the container start,
 * and the orientation helpers are created lazily and cached per axis.
 */
package com.albefen.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper
{

    /**
     * Each helper is bound to the layout manager passed on first use and is reused afterwards.
     */
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // 获取child到parent左边的距离
        final int childStart = helper.getDecoratedStart(targetView);
        // 获取parent内容区域左边到parent的距离
        final int containerStart = helper.getStartAfterPadding();
        // The result is positive when the child starts after the content start. For example, a
        // child at 40 with 16 of padding gives 24, and scrolling by 24 aligns the two.
        return childStart - containerStart;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);

    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // An axis the manager cannot scroll stays 0, so snapping only moves along scrollable axes.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    private View getStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChildPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            // 获取最后一个view，判断是否滑动到最后一条
            int lastChildPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // Once the last item is fully visible, no snap view is returned, so the list is not
            // pulled back from its end. With no items, count minus one equals NO_POSITION (-1), so
            // this also returns null.
            if ((layoutManager.getItemCount() - 1) == lastChildPosition) {
                return null;
            }
            if (firstChildPosition == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChildPosition);
            // 判断是否滑过一半，确定显示哪一条
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    // findViewByPosition returns null if the next position is not laid out, and
                    // then no snap happens.
                    return layoutManager.findViewByPosition(firstChildPosition + 1);
                }
            }
        }
        // Layout managers other than LinearLayoutManager fall back to the parent's choice.
        return super.findSnapView(layoutManager);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Horizontal scrolling takes priority; a manager that scrolls in neither direction is
        // measured vertically.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return getStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return getStartView(layoutManager, getVerticalHelper(layoutManager));
            }

        } else {
            return super.findSnapView(layoutManager);
        }
    }
}
