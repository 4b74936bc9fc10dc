package app.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melsalia.ZainSam3hom.ui.BaseActivity;

public final class LayoutFactory {

    static {
        // reads the interface's instance so that LayoutCreator is initialised
        LayoutCreator creator = LayoutCreator.DEFAULT;
    }

    /**
     * Installs a new FrameLayout as the activity's content view, passing the three flags through,
     * and returns it for callers to fill.
     */
    public static ViewGroup create(BaseActivity baseActivity, boolean z, boolean z2, int i) {
        FrameLayout relativeLayout = new FrameLayout(baseActivity);
        baseActivity.setContentViewFromView(relativeLayout, z, z2, i);
        return relativeLayout;
    }
}
