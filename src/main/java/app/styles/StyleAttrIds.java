package app.styles;

import com.melsalia.ZainSam3hom.R;


/**
 * The styled attributes the custom views read, in index order.
 */
public final class StyleAttrIds {
    /**
     * Digit background, digit text color, digit text size. res/values/public.xml fixes them at the
     * entries ResourceIds names; Debian's aapt gives attributes type 0x01, so the ids read 0x7f01xxxx.
     */
    public static final int[] pinViewAttrs = R.styleable.PinView;

    /**
     * Message text color, button background, button text color, whether to use these.
     */
    public static final int[] loadingViewAttrs = R.styleable.LoadingView;
}
