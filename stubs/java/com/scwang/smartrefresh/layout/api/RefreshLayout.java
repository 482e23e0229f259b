/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): the refresh layout as its
 * listeners see it. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Ends the running refresh after delayed milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the running load-more after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
