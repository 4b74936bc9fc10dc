/*
 * Builds a vertical LinearLayout with the inflated toolbar on top and the given content below it,
 * and keeps the toolbar for later lookup.
 */
package widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.melsalia.ZainSam3hom.ui.BaseActivity;

/**
 * Puts the toolbar layout above a content view.
 */
public class ToolbarDecorator {
    private final BaseActivity activity;
    private final int toolbarResId;
    /**
     * Null until wrap runs, and replaced on each later wrap.
     */
    private Toolbar toolbar;

    public ToolbarDecorator(BaseActivity activity, int toolbarResId) {
        this.activity = activity;
        this.toolbarResId = toolbarResId;
    }

    public View wrap(View content) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Inflating against layout without attaching lets the toolbar resource's layout attributes
        // take effect.
        toolbar = (Toolbar) activity.getLayoutInflater().inflate(toolbarResId, layout, false);
        layout.addView(toolbar);
        // Zero height with weight 1 makes the content fill all the height left under the toolbar.
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
