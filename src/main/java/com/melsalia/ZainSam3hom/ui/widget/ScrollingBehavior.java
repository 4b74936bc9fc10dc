/*
 * AppBarLayout scrolling behavior that keeps the standard positioning below the app bar and can
 * also set a chosen view's bottom padding to that view's current top offset.
 */
package com.melsalia.ZainSam3hom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {

    private View targetView;

    public ScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when the behavior is created in code rather than from layout attributes.
     */
    public ScrollingBehavior() {

    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View view, View dependency) {

        boolean ret = super.onDependentViewChanged(parent, view, dependency);

        if(targetView != null) {
            // Example: with the target's top at 150 px, its bottom padding becomes 150 and the
            // other paddings stay. The result from super is returned unchanged.
            targetView.setPadding(targetView.getPaddingLeft(), targetView.getPaddingTop(), targetView.getPaddingRight(),
                    targetView.getTop());
        }
        return ret;
    }

}
