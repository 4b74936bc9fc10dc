/*
 * Compound view that inflates a layout holding a ViewSwitcher, a message text and a button, and
 * shows either a loading child or the message-and-button child. Colors and the button background
 * come from styled attributes, resolved through the loadingViewStyle theme attribute and then the
 * JarvisTheme_LoadingView style. Callers then drive the view with configure or the individual
 * setters.
 */
package com.melsalia.ZainSam3hom.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melsalia.ZainSam3hom.R;

import app.styles.StyleAttrIds;

public class LoadingView extends FrameLayout {

    private ViewSwitcher switcher;
    private TextView messageView;
    private Button button;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, R.attr.loadingViewStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        inflate(getContext(), R.layout.jarvis_loading_view, this);

        int style = R.style.JarvisTheme_LoadingView;

        // The R.styleable.LoadingView indices below are read from this array, so
        // StyleAttrIds.loadingViewAttrs must list the attributes in that styleable's order. The
        // array is recycled once reading ends.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrIds.loadingViewAttrs, defStyleAttr, style);

        switcher = findViewById(R.id.loading_view_switcher);
        messageView = findViewById(R.id.loading_view_message);
        button = findViewById(R.id.loading_view_button);

        // When loadingUseAttributes is false, the text colors and button background are not read from
        // attributes, and the layout's own values stay.
        if(a.getBoolean(R.styleable.LoadingView_loadingUseAttributes, true)) {
            // If the color attributes are missing, the text colors fall back to the blue_500 and
            // white color resources.
            messageView.setTextColor(a.getColor(R.styleable.LoadingView_loadingMessageTextColor,
                    getResources().getColor(R.color.blue_500)));
            button.setTextColor(a.getColor(R.styleable.LoadingView_loadingButtonTextColor,
                    getResources().getColor(R.color.white)));

            Drawable buttonBackground = a.getDrawable(R.styleable.LoadingView_loadingButtonBackground);
            // Without a background attribute, the layout's own button background is kept.
            if(buttonBackground!= null) {
                button.setBackgroundDrawable(buttonBackground);
            }
        }

        a.recycle();
    }

    /**
     * Sets all three parts in one call; passing a null listener clears the button's click handler.
     */
    public void configure(boolean isLoading, String message, OnClickListener buttonClickListener) {
        setLoading(isLoading);
        setMessage(message);
        setButtonOnClickListener(buttonClickListener);
    }

    public Button getButton() {
        return button;
    }

    public void setButtonOnClickListener(final OnClickListener buttonClickListener) {
        button.setOnClickListener(buttonClickListener);
    }

    public void setDisplayButton(boolean displayButton) {
        button.setVisibility(displayButton ? VISIBLE : GONE);
    }

    public void setLoading(boolean isLoading) {
        // setDisplayedChild selects by child index: 0 while loading, 1 otherwise.
        switcher.setDisplayedChild(isLoading ? 0 : 1);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
