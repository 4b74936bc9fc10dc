/*
 * Tracks paging state for a RecyclerView and calls onLoadMore when a downward scroll nears the end
 * of the list. The subclass fetches the page from getPage and reports back with nextPage or
 * setFinished, gating repeat calls through setLoading. reset goes back to page 1 and marks the
 * load as a refresh until a page arrives or paging finishes.
 */
package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list: asks for the next page when the last rows scroll into view, until finished.
 * Pages start at 1.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private int page = 1;
    private boolean loading;
    private boolean finished;
    private boolean refreshing;

    public EndlessScrollListener(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count, and no request fires while loading is true; loading changes
        // only through setLoading.
        if (loading || finished || dy <= 0) return;
        // With 20 items the trigger point is the last visible position reaching 17, two rows
        // before the final index 19.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1 - THRESHOLD) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
        finished = false;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public void nextPage() {
        page++;
        refreshing = false;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setFinished() {
        finished = true;
        refreshing = false;
    }

    /**
     * True from reset until nextPage or setFinished, which lets a subclass tell a refreshed first
     * page from an appended one.
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts again from page 1 as a refresh.
     */
    public void reset() {
        page = 1;
        finished = false;
        refreshing = true;
        // The loading flag isn't checked here, so this call fires even while a load is in
        // progress.
        onLoadMore();
    }
}
