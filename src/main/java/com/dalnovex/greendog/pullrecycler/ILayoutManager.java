/*
 * Contract for the pull-to-refresh list's layout strategy: it attaches the adapter, reports the
 * last visible item position and exposes the underlying RecyclerView layout manager.
 */
package com.dalnovex.greendog.pullrecycler;

import android.support.v7.widget.RecyclerView;

public interface ILayoutManager {
    /**
     * 设置数据适配器
     */
    void setUpAdapter(BaseRecyclerListAdapter adapter);

    /**
     * 查找停留在屏幕上最后一个可视Item的position
     *
     * @return 返回最后一个可视Item的position
     */
    int findLastVisiblePosition();

    /**
     * 获取布局管理器
     */
    RecyclerView.LayoutManager getLayoutManager();
}
