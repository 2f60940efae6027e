// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), the layout
// tag behind the app's RefreshLayout, which no registry here serves. (The served 2.x kernel is built
// against the old support library, which no registry here serves either.) Pull-to-refresh is
// androidx's SwipeRefreshLayout; load-more starts when the list is scrolled to its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::loadMoreAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /**
     * Shows the refresh spinner and refreshes, as a pull would; like the library, a layout not on
     * the window yet refreshes once it is (after its screen has set its page up).
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (isAttachedToWindow()) {
            if (refreshListener != null) refreshListener.onRefresh(this);
        } else {
            post(() -> {
                if (refreshListener != null) refreshListener.onRefresh(this);
            });
        }
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> setRefreshing(false), Math.max(0, delayed));
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(() -> loadingMore = false, Math.max(0, delayed));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private void loadMoreAtEnd() {
        if (!enableLoadMore || loadingMore || isRefreshing() || loadMoreListener == null) return;
        View content = null;  // the list: the child that is not the spinner (which moves after a refresh)
        for (int i = 0; i < getChildCount(); i++) {
            if (!getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) content = getChildAt(i);
        }
        if (content == null || content.canScrollVertically(1) || !content.canScrollVertically(-1)) return;
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }
}
