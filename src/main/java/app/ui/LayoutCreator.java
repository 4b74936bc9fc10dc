/*
 * Builds an activity's content container; DEFAULT routes the call to LayoutFactory.create by
 * method reference.
 */
package app.ui;

import android.view.ViewGroup;

import com.melsalia.ZainSam3hom.ui.BaseActivity;

public interface LayoutCreator {
    LayoutCreator DEFAULT = LayoutFactory::create;

    ViewGroup createLayout(BaseActivity baseActivity, boolean showProgress, boolean showToolbar, int toolbarResId);
}
