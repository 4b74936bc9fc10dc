/*
 * Makes an empty FrameLayout, hands it with the progress and toolbar flags and toolbar resource id
 * to setContentViewFromView, and returns that same frame.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsalia.ZainSam3hom.ui.BaseActivity;

public final class LayoutFactory {

    public static ViewGroup create(BaseActivity baseActivity, boolean showProgress, boolean showToolbar, int toolbarResId) {
        FrameLayout content = new FrameLayout(baseActivity);
        baseActivity.setContentViewFromView(content, showProgress, showToolbar, toolbarResId);
        return content;
    }
}
