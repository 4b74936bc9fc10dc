/*
 * Popup content from the popup endpoint: visible decides whether it is shown, and imageUrl and
 * message supply its image and text.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * The popup shown on the main screen when visible.
 */
public class PopupDetails {
    private boolean visible;
    private String imageUrl;
    private String message;

    public boolean isVisible() {
        return visible;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }
}
