/*
 * Stacks a full-size LoadingView over the content in a FrameLayout. showLoading and hideLoading
 * only toggle that view's visibility.
 */
package widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.melsalia.ZainSam3hom.ui.widget.LoadingView;

/**
 * Lays a LoadingView over a content view. The LoadingView shows, loading, until hideLoading.
 */
public class ViewDecorator {
    private final Context context;
    /**
     * Null until wrap runs, so showLoading, hideLoading and getLoadingView all need wrap called
     * first.
     */
    private LoadingView loadingView;

    public ViewDecorator(Context context) {
        this.context = context;
    }

    public View wrap(View content) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(context, null);
        // Added after the content, so it draws on top and covers the content while visible.
        frame.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
