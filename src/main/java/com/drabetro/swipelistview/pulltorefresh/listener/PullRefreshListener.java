/*
 * Declares two refresh callbacks, one for a header pull-down and one for a footer load-more.
 */
package com.drabetro.swipelistview.pulltorefresh.listener;

public interface PullRefreshListener {
    /**
     * 顶部下拉刷新监听事件
     */
    public void onHeaderRefresh();

    /**
     * 上拉加载后的底部刷新监听事件
     */
    public void onFooterRefresh();
}
