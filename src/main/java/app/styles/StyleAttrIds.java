package app.styles;

import com.melsalia.ZainSam3hom.R;


/**
 * The styled attributes the custom views read, in index order.
 */
public final class StyleAttrIds {
    /**
     * Digit background, digit text color, digit text size.
     */
    public static final int[] pinViewAttrs = R.styleable.PinView;

    /**
     * Message text color, button background, button text color, whether to use these.
     */
    public static final int[] loadingViewAttrs = R.styleable.LoadingView;
}
