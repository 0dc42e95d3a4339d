/* Stand-in for the project's LoadView (com.cundong.recyclerview, not in upstream): "load more" for
 * a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter. When the list is scrolled
 * to its last item, holds at least one page and the state is Normal, it shows the loading footer
 * and calls LoadPage; the caller reports the outcome through LoadState (Normal = more may follow,
 * TheEnd = no more). */
package com.cundong.recyclerview;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadView {
    /** View tag key holding the RecyclerView's active scroll listener (outside app and framework id ranges). */
    private static final int KEY_LISTENER = 0x7e4c5601;

    public interface OnLoadRecyclerListener {
        void LoadPage(View view);
    }

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final int pageSize;
    private final boolean loadMore;
    private LoadingFooter.State state = LoadingFooter.State.Normal;
    private OnLoadRecyclerListener listener;

    public LoadView(Activity activity, RecyclerView recyclerView, int pageSize, boolean loadMore) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.pageSize = pageSize;
        this.loadMore = loadMore;
    }

    /** Gives the list a vertical LinearLayoutManager unless it already has one. */
    public void setLinearManager() {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    /** Installs the listener; a newer LoadView on the same list replaces the older one's scroll watch. */
    public void setOnLoadRecyclerListener(OnLoadRecyclerListener onLoadRecyclerListener) {
        listener = onLoadRecyclerListener;
        RecyclerView.OnScrollListener scroll = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy >= 0) loadIfAtEnd();
            }
        };
        Object old = recyclerView.getTag(KEY_LISTENER);
        if (old != null) recyclerView.removeOnScrollListener((RecyclerView.OnScrollListener) old);
        recyclerView.setTag(KEY_LISTENER, scroll);
        recyclerView.addOnScrollListener(scroll);
    }

    private void loadIfAtEnd() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!loadMore || listener == null || state != LoadingFooter.State.Normal
                || !(adapter instanceof HeaderAndFooterRecyclerViewAdapter) || !(lm instanceof LinearLayoutManager)
                || ((HeaderAndFooterRecyclerViewAdapter) adapter).innerAdapter.getItemCount() < pageSize
                || ((LinearLayoutManager) lm).findLastVisibleItemPosition() < lastItem((HeaderAndFooterRecyclerViewAdapter) adapter)) {
            return;
        }
        state = LoadingFooter.State.Loading;
        // Posted so the footer is not added while the list is still laying out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LoadState(LoadingFooter.State.Loading);
                listener.LoadPage(recyclerView);
            }
        });
    }

    /** Position of the last item before the loading footer. */
    private static int lastItem(HeaderAndFooterRecyclerViewAdapter adapter) {
        return adapter.getItemCount() - (adapter.getFooterView() != null ? 1 : 0) - 1;
    }

    /** Sets the state and shows it in the footer; a list shorter than one page gets no footer. */
    public void LoadState(LoadingFooter.State state) {
        this.state = state;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) return;
        HeaderAndFooterRecyclerViewAdapter outer = (HeaderAndFooterRecyclerViewAdapter) adapter;
        if (outer.innerAdapter.getItemCount() < pageSize) return;
        if (!(outer.getFooterView() instanceof LoadingFooter)) outer.addFooterView(new LoadingFooter(activity));
        ((LoadingFooter) outer.getFooterView()).setState(state);
    }
}
